/*
 * Lists the goods of one shop category page by page and sends shelf-status changes for single
 * goods. The category (a GoodsIfication) and a flag arrive in the arguments from newInstance.
 * loadPage sends the category id and the flag to GetShopGoods, and ShopGoodsAdapter renders each
 * GoodsBase with its prices, commission range and an action label chosen by the flag.
 * postGoodsFlag posts a change for one goods id. Its reply arrives in handleMessage under
 * postRequestCode, which hides the loading dialog, reloads page 1 on success and shows the server
 * message as a toast.
 */
package com.zallaren.m_mine.shop;

import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseRecyclerFragment;
import com.zallaren.base.adapter.HeaderFooterRecyclerAdapter;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.GoodsBase;
import com.zallaren.entity.GoodsIfication;
import com.zallaren.m.R;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

import java.util.HashMap;
import java.util.List;

public class ShopGoodsItemFragment extends BaseRecyclerFragment<GoodsBase> {

    @Override
    public void onItemClick(int position, Object object) {
        GoodsBase goodsBase = (GoodsBase) object;
        // Opens the detail screen for the tapped goods, passing its isBuy value along with its id.
        GoodsNavigator.openGoodsDetails(getActivity(), goodsBase.getIsBuy(), goodsBase.getGoodsID());
    }

    @Override
    protected void initViews() {
        TopBarHelper.hideTopBar(rootView);
    }

    @Override
    protected void initData() {
        recyclerView.setBackgroundResource(R.color.white);
    }

    @Override
    protected HeaderFooterRecyclerAdapter createAdapter() {
        return new ShopGoodsAdapter(dataList);
    }

    @Override
    protected View getEmptyView() {
        return null;
    }

    @Override
    protected int getTabItemCount() {
        // Returns the index that ShopGoodsPagesFragment.createFragments stored on the category,
        // which is this fragment's tab position.
        return getIfication().getTabItemCount();
    }


    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new LinearLayoutManager(getActivity());
    }

    protected GoodsIfication getIfication() {
        // Reads the category stored by newInstance; the fragment must be created through
        // newInstance, because getArguments is used without a null check.
        return (GoodsIfication) getArguments().getSerializable("FRAGMENT_TYPE");
    }

    @Override
    protected void loadPage(int pageNum) {
        // pageNum becomes the handler request code, while pageIndex comes from the inherited page
        // field.
        NetworkRequests.sendRequest("api/Shop/GetShopGoods?userId="
                + UserManager.getInstance().getUser().getUserID()
                + "&cateId=" + getIfication().getGCID() + "&flag=" + getFlag()
                + "&pageIndex=" + page, handler, pageNum, GoodsBase.class, toString(), null);
    }

    private int getFlag() {
        return getArguments().getInt("EXTRA_DATA", 0);
    }

    public static BaseRecyclerFragment newInstance(GoodsIfication ification, int flag) {
        ShopGoodsItemFragment fragment = new ShopGoodsItemFragment();
        Bundle args = new Bundle();
        args.putSerializable("FRAGMENT_TYPE", ification);
        args.putInt("EXTRA_DATA", flag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void handleMessage(Message msg) {
        // The base class handles the page responses first; this switch only adds the reply to a
        // shelf change.
        super.handleMessage(msg);
        switch (msg.what) {
            case postRequestCode:
                HttpUtils.dismissLoadingDialog();
                // On success the list is requested again from page 1 so it reflects the change.
                if (msg.arg1 == 1001) {
                    //上架/下架成功
                    loadPage(1);
                }
                // The toast shows the payload as a String, or an empty message when there is none;
                // it appears on success and on failure alike.
                ToastUtil.show(msg.obj != null ? (String) msg.obj : "");
                break;
        }
    }

    class ShopGoodsAdapter extends HeaderFooterRecyclerAdapter<GoodsBase> {

        final ShopGoodsItemFragment fragment = ShopGoodsItemFragment.this;
        int flag;

        public ShopGoodsAdapter(List<GoodsBase> dataList) {
            super(dataList);
            // The flag is read once when the adapter is built, so every row in this fragment shows
            // the same action label.
            this.flag = getFlag();
        }

        @Override
        public RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(MApplication.getAppContext())
                    .inflate(R.layout.item_shop_goods, parent, false);
            return new ShopGoodsViewHolder(view);
        }

        @Override
        public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, GoodsBase goodsBase) {
            ShopGoodsViewHolder holder = (ShopGoodsViewHolder) viewHolder;
            ImageUtils.displayFrescoImage(goodsBase.getImage(), holder.image);
            holder.titleText.setText(goodsBase.getName());
            holder.priceText.setText(goodsBase.getPrice1() + "");
            // The second price row appears only for a positive price; zero or a negative value
            // sets it to GONE, so a recycled row does not keep a stale value.
            if(goodsBase.getPrice2()>0){
                holder.price2Layout.setVisibility(View.VISIBLE);
                holder.price2Text.setText(goodsBase.getPrice2() + "");
            }else{
                holder.price2Layout.setVisibility(View.GONE);
            }
            holder.profitText.setText("佣金:" + goodsBase.getProfit_min() + "-" + goodsBase.getProfit_max() + "元");
            holder.shopCountText.setText(goodsBase.getShopCount() + "");

            CommonUtils.setGoodsTagVisibility(holder.itemView, goodsBase.getIsBuy());
            // Flag 0 shows the off-shelf label, and any other flag shows the on-shelf label.
            holder.typeText.setText(flag == 0 ? "下架" : "上架");
            holder.typeText.setOnClickListener(new ShopGoodsItemClickListener(this, goodsBase));
            // The copy button is hidden when the goods has no detail entries.
            holder.copyButton.setVisibility(goodsBase.getGoodsDetailCount() == 0 ? View.GONE : View.VISIBLE);
            holder.copyButton.setOnClickListener(new OptimizationGoodsClickListener(this, goodsBase));
        }


        class ShopGoodsViewHolder extends HeaderFooterViewHolder {

            SimpleDraweeView image;
            TextView titleText;
            TextView priceText;
            TextView profitText;
            TextView shopCountText;
            TextView typeText;

            LinearLayout price1Layout;
            LinearLayout price2Layout;
            TextView price2Text;

            View copyButton;

            public ShopGoodsViewHolder(View itemView) {
                super(itemView);
                image = (SimpleDraweeView) itemView.findViewById(R.id.img_shop_head);
                titleText = (TextView) itemView.findViewById(R.id.tv_fight_shop_title);
                priceText = (TextView) itemView.findViewById(R.id.tv_money);
                shopCountText = (TextView) itemView.findViewById(R.id.tv_shops_count);
                profitText = (TextView) itemView.findViewById(R.id.tv_profits);
                typeText = (TextView) itemView.findViewById(R.id.tv_shop_type);

                price1Layout = (LinearLayout) itemView.findViewById(R.id.price1Layout);
                price2Layout = (LinearLayout) itemView.findViewById(R.id.price2Layout);
                price2Text = (TextView) itemView.findViewById(R.id.tv_dianzhu_money);

                copyButton = itemView.findViewById(R.id.bt_copy);
            }
        }
    }

    private final int postRequestCode = 108;
    /**
     * One map is reused for every post; postGoodsFlag clears it first so no key from an earlier
     * call is carried over.
     */
    private HashMap<String, Object> requestParams = new HashMap<>();

    /**
     * Sends one goods id with its new flag to PostShopGoods. The loading dialog shown here is
     * dismissed in handleMessage when the postRequestCode reply arrives.
     */
    void postGoodsFlag(int goodsId, int flag) {
        requestParams.clear();
        requestParams.put("UserId", UserManager.getInstance().getUser().getUserID());
        requestParams.put("GoodsId", goodsId);
        requestParams.put("Flag", flag);
        HttpUtils.showLoading(getActivity());
        NetworkRequests.postRequest("api/Shop/PostShopGoods", handler, postRequestCode, requestParams, String.class, toString());
    }
}
