/*
 * Paged list of the user's income and expense records for one tab. The tab index stored by
 * newInstance selects the server state code for each page request, results come back through the
 * shared handler, and a private adapter and holder draw each UserStream as a signed, colored
 * amount with its description, time and category icon.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseGoodsListFragment;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.UserStream;
import com.zallaren.m.R;
import com.zallaren.m_mine.UserRequests;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.UserManager;

import java.util.List;

/**
 * 收支明细的fragment
 */
public class DealCodeFragment extends BaseGoodsListFragment<UserStream> {
    /**
     * Indexed by tab position: tabs 0 to 4 send state 0, 1, 2, 3, 5, so tab 4 sends 5. Ordinary
     * users get four tabs, so only the supplier list reaches the last entry.
     */
    private int[] stateCodes = new int[] {0, 1, 2, 3, 5};

    /**
     * The tab index travels in the arguments bundle under FRAGMENT_TYPE, so it survives fragment
     * re-creation.
     */
    public static BaseGoodsListFragment newInstance(int type) {
        DealCodeFragment fragment = new DealCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("FRAGMENT_TYPE", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void fetchData(int pageIndex) {
        // The URL carries the user ID, the tab's state code and the page field; pageIndex and the
        // fragment's string form go to requestStream along with the shared handler.
        UserRequests.requestStream("api/User/GetUserStreamRecord?userId=" + UserManager.getInstance().getUser().getUserID() + "&state=" + stateCodes[getTotalCount()] + "&pageIndex=" + page, handler, pageIndex, this.toString());
    }

    @Override protected BaseAdapter createAdapter() {
        return new DealCodeAdapter(items);
    }

    /**
     * Returns the tab index, or 0 (the first tab) when the argument is absent; fetchData indexes
     * stateCodes with it.
     */
    @Override protected int getTotalCount() {
        return getArguments().getInt("FRAGMENT_TYPE", 0);
    }

    /**
     * Adapter over the fragment's shared items list, giving each row a new DealCodeHolder.
     */
    private class DealCodeAdapter extends ListBaseAdapter<UserStream> {

        public DealCodeAdapter(List<UserStream> datas) {
            super(datas);
        }

        @Override public BaseViewHolder<UserStream> getHolder() {
            return new DealCodeHolder();
        }
    }

    private class DealCodeHolder extends BaseViewHolder<UserStream> {

        SimpleDraweeView imageView;
        TextView moneyText;
        TextView typeText;
        TextView timeText;

        @Override public View createView() {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_mina_dealcode, null, false);
            imageView = (SimpleDraweeView) view.findViewById(R.id.img_deal);
            typeText = (TextView) view.findViewById(R.id.tv_deal_type);
            timeText = (TextView) view.findViewById(R.id.tv_deal_time);
            moneyText = (TextView) view.findViewById(R.id.tv_deal_money);
            return view;
        }

        /**
         * Type 1 shows a red plus amount and any other type a green minus amount; for example type
         * 1 with money 20 shows ＋20.
         */
        @Override public void refreshView() {
            UserStream stream = getData();
            if (stream.getType() == 1) {
                moneyText.setTextColor(getResources().getColor(R.color.red));
                moneyText.setText("＋" + stream.getMoney());
            } else {
                moneyText.setTextColor(getResources().getColor(R.color.green));
                moneyText.setText("－" + stream.getMoney());
            }
            typeText.setText(stream.getExplan());
            timeText.setText(stream.getCreateAt());
            // Categories 2 and 7 share the coupon icon; category 6 or any unlisted value leaves
            // the image as it was.
            int type = stream.getCate();
            switch (type) {
                case 1:
                    ImageUtils.displayFrescoPlaceholder(null,imageView, R.drawable.ic_stream_money);
                    break;
                case 2:
                    ImageUtils.displayFrescoPlaceholder(null,imageView, R.drawable.ic_stream_coupons);
                    break;
                case 3:
                    ImageUtils.displayFrescoPlaceholder(null,imageView, R.drawable.ic_stream_indiana);
                    break;
                case 4:
                    ImageUtils.displayFrescoPlaceholder(null,imageView, R.drawable.ic_stream_packets);
                    break;
                case 5:
                    ImageUtils.displayFrescoPlaceholder(null,imageView, R.drawable.ic_stream_invoice);
                    break;
                case 7:
                    ImageUtils.displayFrescoPlaceholder(null,imageView, R.drawable.ic_stream_coupons);
                    break;
            }
        }
    }

}
