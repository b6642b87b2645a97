/*
 * Shows the lucky (伙拼) cart: a list of GoodsDetailsInfo with per-row checkboxes, quantity editing
 * and a running sum in 伙拼币. While logged in, onResume refills goodsList from CartManager's luckys,
 * and onPause writes it back. Fragment-level and row-level listeners are separate classes handed
 * this fragment or a row holder. They work through shared fields such as goodsList, adapter,
 * allMoneyText, createTime and selectedPosition. updateEmptyState switches between an empty hint
 * with a go-home link and the list with its checkout bar.
 */
package com.zallaren.shopping;

import android.os.Bundle;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseFragment;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.GoodsInfo;
import com.zallaren.m.R;
import com.zallaren.utils.CartManager;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物车Fragment(伙拼)
 */
public class LuckyCartFragment extends BaseFragment {
    /**
     * Cleared and refilled in place on resume, never reassigned, and handed to CartManager on
     * pause.
     */
    List<GoodsDetailsInfo> goodsList = new ArrayList<>();
    LuckyCartAdapter adapter;
    private CheckBox checkBoxAll;
    private ListView listView;
    TextView allMoneyText;
    private View goButton;
    private View defaultView, goHomeView, darkView, buttonLayout;

    /**
     * Created during field initialization, before any view exists. They receive this fragment and
     * read its fields only when fired.
     */
    View.OnClickListener goClickListener = new CartCheckoutClickListener(this);
    CompoundButton.OnCheckedChangeListener checkAllListener = new CartSelectAllListener(this);
    View.OnClickListener goHomeClickListener = new CartEmptyClickListener(this);


    //判断全部伙拼状态是否为空
    private void updateEmptyState() {
        // Both conditions are needed to show the list, so a logged-out user sees the empty hint
        // even if CartManager still holds luckys.
        if (UserManager.getInstance().isLoggedIn() && CartManager.getInstance().getModel().getLuckys().size() > 0) {
            defaultView.setVisibility(View.INVISIBLE);
            goHomeView.setVisibility(View.INVISIBLE);
            darkView.setVisibility(View.VISIBLE);
            buttonLayout.setVisibility(View.VISIBLE);
        } else {
            defaultView.setVisibility(View.VISIBLE);
            goHomeView.setVisibility(View.VISIBLE);
            darkView.setVisibility(View.INVISIBLE);
            buttonLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Must run after rootView is inflated, which onCreateView ensures. It also builds the adapter
     * over goodsList and wires the three fragment-level listeners.
     */
    private void initViews() {
        allMoneyText = (TextView) rootView.findViewById(R.id.tv_sp_allmoney);
        goButton = rootView.findViewById(R.id.bt_go);
        checkBoxAll = (CheckBox) rootView.findViewById(R.id.checkBox_sp_all);
        listView = (ListView) rootView.findViewById(R.id.list);
        defaultView = rootView.findViewById(R.id.tv_default);
        goHomeView = rootView.findViewById(R.id.tv_go_home);
        buttonLayout = rootView.findViewById(R.id.ll_bt);
        darkView = rootView.findViewById(R.id.v_dark);
        adapter = new LuckyCartAdapter(goodsList);
        listView.setAdapter(adapter);
        goButton.setOnClickListener(goClickListener);
        checkBoxAll.setOnCheckedChangeListener(checkAllListener);
        goHomeView.setOnClickListener(goHomeClickListener);
    }

    /**
     * Sums unit times purchase number over checked items only, shows the sum after the 伙拼币 prefix,
     * and returns it. For example, checked items of 10 × 3 and 5 × 2 give 40, and unchecked items
     * add nothing. A null or empty list gives 0.
     */
    final int updateTotalMoney() {
        int sum = 0;
        if (goodsList != null && goodsList.size() > 0) {
            for (final GoodsInfo item : goodsList) {
                if (item.isCartCheck()) {
                    sum = sum + item.getUnit() * item.getPurchaseNumber();
                }
            }
        }
        allMoneyText.setText("伙拼币" + sum);
        return sum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the root tag's layout params are not resolved against a
        // container.
        rootView = inflater.inflate(R.layout.frgment_shopping_list, null);
        // Disables the layout's refreshLayout view; data here comes only from CartManager in
        // onResume.
        rootView.findViewById(R.id.refreshLayout).setEnabled(false);
        initViews();
        return rootView;
    }

    @Override
    public void onPause() {
        // Hands the current list, with its edited counts and check states, to CartManager before
        // super.onPause.
        CartManager.getInstance().setLuckys(goodsList);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // When logged in, always reloads from CartManager. When logged out, clears only if rows
        // are showing, so the adapter is not notified needlessly.
        if (UserManager.getInstance().isLoggedIn()) {
            goodsList.clear();
            if (CartManager.getInstance().getModel().getLuckys() != null && CartManager.getInstance().getModel().getLuckys().size() > 0) {
                goodsList.addAll(CartManager.getInstance().getModel().getLuckys());
            }
            adapter.notifyDataSetChanged();
            // Recomputed because check states arrive along with the reloaded items.
            updateTotalMoney();
        } else if (goodsList.size() > 0) {
            goodsList.clear();
            adapter.notifyDataSetChanged();
            updateTotalMoney();
        }
        // Runs in every branch, so the empty hint follows login state even when the list was
        // already empty.
        updateEmptyState();
    }

    /**
     * Adapter over goodsList whose rows come from a new LuckyCartItemHolder on each getHolder
     * call.
     */
    class LuckyCartAdapter extends ListBaseAdapter<GoodsDetailsInfo> {
        public LuckyCartAdapter(List<GoodsDetailsInfo> list) {
            super(list);
        }

        @Override
        public BaseViewHolder<GoodsDetailsInfo> getHolder() {
            return new LuckyCartItemHolder();
        }
    }

    /**
     * createTime starts at construction time, so it is non-zero. A selectedPosition of -1 means
     * refreshView gives focus back to no row's count field.
     */
    long createTime = System.currentTimeMillis();
    int selectedPosition = -1;

    /**
     * Each holder owns its listener instances, and those listeners reach the row data through
     * getData().
     */
    class LuckyCartItemHolder extends BaseViewHolder<GoodsDetailsInfo> {
        /**
         * Explicit outer reference so the separate listener classes can reach the fragment through
         * the holder.
         */
        final LuckyCartFragment fragment = LuckyCartFragment.this;
        CheckBox checkBox;
        SimpleDraweeView imageView;
        TextView titleView, countView, nowCountView, luckyMoneyView, luckyCountView;
        EditText countEdit;
        private View rowLayout, leftButton, rightButton;

        /**
         * One listener of each kind per holder, each given this holder, so it acts on whichever
         * item the holder is bound to when it fires.
         */
        CompoundButton.OnCheckedChangeListener checkedListener = new GoodsCheckChangeListener(this);
        View.OnLongClickListener longClickListener = new DeleteGoodsLongClickListener(this);
        View.OnClickListener detailClickListener = new GoodsBuyClickListener(this);
        View.OnClickListener leftClickListener = new MinusClickListener(this);
        View.OnClickListener rightClickListener = new PlusClickListener(this);
        View.OnTouchListener touchListener = new CartTouchListener(this);
        TextWatcher textWatcher = new PurchaseCountWatcher(this);

        /**
         * Private, so only code inside LuckyCartFragment, such as getHolder, creates holders.
         */
        private LuckyCartItemHolder() {
        }

        @Override
        public View createView() {
            // Inflated without a parent. The row's views are found once here and reused by each
            // refreshView.
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_lucky_cart, null, false);
            checkBox = (CheckBox) view.findViewById(R.id.checkBox_crat);
            rowLayout = view.findViewById(R.id.rl_getgoods);
            countEdit = (EditText) view.findViewById(R.id.edt_cart);
            leftButton = view.findViewById(R.id.tv_goodscart_left);
            rightButton = view.findViewById(R.id.tv_goodscart_right);
            imageView = (SimpleDraweeView) view.findViewById(R.id.img_cart);
            titleView = (TextView) view.findViewById(R.id.tv_cart_title);
            countView = (TextView) view.findViewById(R.id.tv_cart_count);
            nowCountView = (TextView) view.findViewById(R.id.tv_cart_nowcount);
            luckyMoneyView = (TextView) view.findViewById(R.id.tv_cart_lucky_money);
            luckyCountView = (TextView) view.findViewById(R.id.tv_cart_lucky_count);
            return view;
        }

        @Override
        public void refreshView() {
            GoodsDetailsInfo item = getData();
            ImageUtils.displayFrescoImage(item.getImage(), imageView);
            titleView.setText(item.getName());
            countView.setText("" + item.getCount());
            // Shows what remains: count minus nowCount, for example 100 and 37 give 63.
            nowCountView.setText("" + (item.getCount() - item.getNowCount()));
            luckyMoneyView.setText(item.getUnit() + "伙拼币");
            luckyCountView.setText("" + item.getPurchaseNumber());
            // On a reused holder, the watcher from an earlier bind is already attached, so this
            // setText reaches PurchaseCountWatcher.
            countEdit.setText("" + item.getPurchaseNumber());
            // setChecked runs before this bind sets checkedListener. On a reused holder, the
            // listener from the earlier bind is already set and fires if the state differs.
            checkBox.setChecked(item.isCartCheck());
            countEdit.addTextChangedListener(textWatcher);
            countEdit.setOnTouchListener(touchListener);
            // Restores focus, with the cursor at the end of the text, only on the row whose
            // position equals selectedPosition.
            if (selectedPosition != -1 && selectedPosition == getPosition()) {
                countEdit.requestFocus();
                countEdit.setSelection(countEdit.getText().length());
            }
            titleView.setOnClickListener(detailClickListener);
            imageView.setOnClickListener(detailClickListener);


            // Long press anywhere on the row layout opens the delete path; the left and right
            // buttons step the quantity down and up.
            rowLayout.setOnLongClickListener(longClickListener);
            leftButton.setOnClickListener(leftClickListener);
            rightButton.setOnClickListener(rightClickListener);
            checkBox.setOnCheckedChangeListener(checkedListener);
        }
    }
}
