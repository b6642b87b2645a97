/*
 * Shows the shopping cart as a list over cartItems, a working copy of CartManager's carts.
 * onResume copies the carts in and unchecks every item when logged in, and onPause hands the list
 * back to CartManager. updateTotalPrice sums the checked items and shows the result, and
 * updateBottomView switches between the empty-cart prompt and the checkout bar. The adapter makes
 * one CartItemHolder per row; refreshView rebinds that row's data and listeners, and puts focus
 * back on the row whose quantity is being edited.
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
import com.zallaren.m.R;
import com.zallaren.utils.CartManager;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.UserManager;

import java.util.ArrayList;
import java.util.List;

//购物车
public class GoodsCartFragment extends BaseFragment{
    private View checkoutButton;
    TextView totalPriceText;
    private ListView listView;
    private View goHomeView;
    private View defaultView;
    private View bottomBar;
    private View darkView;
    private CheckBox selectAllCheck;

    /**
     * The adapter's backing list. It stays the same object for the fragment's life and is cleared
     * and refilled in place, so the adapter sees changes after notifyDataSetChanged.
     */
    List<GoodsDetailsInfo> cartItems=new ArrayList<GoodsDetailsInfo>();
    GoodsCartAdapter cartAdapter;

    /**
     * These listeners are built when the fragment is constructed and each receives the fragment.
     */
    View.OnClickListener checkoutClickListener=new GoodsCartCheckoutListener(this);
    CompoundButton.OnCheckedChangeListener selectAllListener=new GoodsCartCheckAllListener(this);
    View.OnClickListener goHomeListener=new GoodsCartEmptyClickListener(this);

    /**
     * Decides from CartManager's carts rather than cartItems: the checkout bar shows only for a
     * logged-in user with a non-empty cart.
     */
    private void updateBottomView(){
        if(UserManager.getInstance().isLoggedIn()&&CartManager.getInstance().getModel().getCarts().size() > 0){
            defaultView.setVisibility(View.INVISIBLE);
            goHomeView.setVisibility(View.INVISIBLE);
            darkView.setVisibility(View.VISIBLE);
            bottomBar.setVisibility(View.VISIBLE);
        }else {
            defaultView.setVisibility(View.VISIBLE);
            goHomeView.setVisibility(View.VISIBLE);
            darkView.setVisibility(View.INVISIBLE);
            bottomBar.setVisibility(View.INVISIBLE);
        }
    }

    private void initViews(){
        totalPriceText = (TextView)rootView.findViewById(R.id.tv_sp_allmoney);
        checkoutButton = rootView.findViewById(R.id.bt_go);
        defaultView= rootView.findViewById(R.id.tv_default);
        goHomeView=rootView.findViewById(R.id.tv_go_home);
        bottomBar= rootView.findViewById(R.id.ll_bt);
        darkView= rootView.findViewById(R.id.v_dark);
        selectAllCheck= (CheckBox) rootView.findViewById(R.id.checkBox_sp_all);
        listView= (ListView) rootView.findViewById(R.id.list);
        // The adapter wraps cartItems itself.
        cartAdapter =new GoodsCartAdapter(cartItems);
        listView.setAdapter(cartAdapter);

        checkoutButton.setOnClickListener(checkoutClickListener);
        selectAllCheck.setOnCheckedChangeListener(selectAllListener);

        goHomeView.setOnClickListener(goHomeListener);
    }

    /**
     * Adds price times quantity for the checked items only. For example, one checked item at 12.5
     * with quantity 3 and one unchecked item gives 37.5, shown as "¥37.50". An empty or null list
     * gives 0.
     */
    final double updateTotalPrice(){
        double cost = 0;
        if (cartItems != null && cartItems.size() > 0)
        {
            for (GoodsDetailsInfo data : cartItems)
            {
                if (data.isCartCheck()){
                    cost = CommonUtils.addDouble(cost, data.getPrice() * data.getPurchaseNumber());
                }

            }
        }
        totalPriceText.setText("¥" + String.format("%.2f", cost));
        // Returns the total rounded to two decimals through the same format used for display.
        return Double.parseDouble(String.format("%.2f", cost));


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates without a parent. The refresh layout is disabled, so pull-to-refresh is off for
        // this list.
        rootView = inflater.inflate(R.layout.frgment_shopping_list,
                null);
        rootView.findViewById(R.id.refreshLayout).setEnabled(false);
        initViews();
        return rootView;
    }

    long createdTime;
    {
        // This instance initializer runs at construction, recording when the fragment was created.
        createdTime = System.currentTimeMillis();
    }

    //当前获得焦点的条目位置，-1 表示没有
    int focusedPosition = -1;

    /**
     * Binds one row of the cart.
     */
    public class CartItemHolder extends  BaseViewHolder<GoodsDetailsInfo>{
        /**
         * Gives the listener classes the enclosing fragment.
         */
        final GoodsCartFragment fragment = GoodsCartFragment.this;
        SimpleDraweeView imageView;
        TextView titleText,summaryText,moneyText;
        EditText countEdit;
        private CheckBox checkBox;
        private View getGoodsLayout;
        private View rightButton,leftButton;

        /**
         * Listeners are created once per holder with the holder passed in, and are reattached on
         * each refreshView.
         */
        CompoundButton.OnCheckedChangeListener checkListener=new GoodsCartItemCheckListener(this);
        View.OnClickListener clickListener=new GoodsCartBuyClickListener(this);
        View.OnClickListener getGoodsClickListener=new GoodsCartDetailClickListener(this);
        View.OnClickListener leftClickListener=new GoodsCartMinusListener(this);
        View.OnLongClickListener longClickListener=new GoodsCartLongClickListener(this);
        View.OnClickListener rightClickListener=new GoodsCartPlusListener(this);
        View.OnTouchListener touchListener=new GoodsCartTouchListener(this);
        TextWatcher textWatcher=new PurchaseNumberWatcher(this);


        @Override
        public View createView() {
            View convertView= LayoutInflater.from(getActivity().getApplication()).inflate(R.layout.item_goodscart,null);
            imageView= (SimpleDraweeView)convertView.findViewById(R.id.img_cart);
            titleText= (TextView) convertView.findViewById(R.id.tv_cart_title);
            summaryText= (TextView) convertView.findViewById(R.id.tv_cart_summary);
            moneyText= (TextView) convertView.findViewById(R.id.tv_cart_money);
            checkBox=(CheckBox)convertView.findViewById(R.id.checkBox_crat);
            getGoodsLayout=convertView.findViewById(R.id.rl_getgoods);
            countEdit= (EditText) convertView.findViewById(R.id.edt_cart);
            leftButton=convertView.findViewById(R.id.tv_goodscart_left);
            rightButton=convertView.findViewById(R.id.tv_goodscart_right);
            return convertView;
        }
        @Override
        public void refreshView() {
            // Rows are reused, so each field is reset from the current item on every bind.
            GoodsDetailsInfo item= getData();
            countEdit.setText(""+item.getPurchaseNumber());
            checkBox.setChecked(item.isCartCheck());
            ImageUtils.displayFrescoImage(item.getImage(),imageView);
            titleText.setText(item.getName());
            if(item.getGoodsSKU()!=null){
                summaryText.setText(item.getGoodsSKU().getAttrDetails());
            }
            moneyText.setText(""+item.getPrice());
            titleText.setOnClickListener(clickListener);
            imageView.setOnClickListener(clickListener);
            getGoodsLayout.setOnLongClickListener(longClickListener);
            getGoodsLayout.setOnClickListener(getGoodsClickListener);
            leftButton.setOnClickListener(leftClickListener);
            rightButton.setOnClickListener(rightClickListener);
            checkBox.setOnCheckedChangeListener(checkListener);
            countEdit.addTextChangedListener(textWatcher);
            countEdit.setOnTouchListener(touchListener);
            //对焦后赋值重新赋值
            if(focusedPosition!=-1&&focusedPosition==getPosition()){
                LogUtils.logError("cueentCount:"+focusedPosition );
                countEdit.requestFocus();
                countEdit.setSelection(countEdit.getText().length());
            }
        }

    }

    public class GoodsCartAdapter extends ListBaseAdapter<GoodsDetailsInfo>{
        public GoodsCartAdapter(List<GoodsDetailsInfo> list) {
            super(list);
        }
        @Override
        public BaseViewHolder getHolder() {
            // Each call returns a new holder.
            return new CartItemHolder();
        }
    }

    @Override
    public void onPause() {
        // Hands the current list, with any quantity and check changes, to CartManager before the
        // fragment pauses.
        CartManager.getInstance().setCarts(cartItems);
        super.onPause();
    }

    @Override
    public void onResume() {
        // When logged in, the list is rebuilt from CartManager on every resume and all items are
        // unchecked, so the total starts at "¥0". When logged out, any items are cleared and the
        // total recomputed, which gives ¥0.00.
        super.onResume();
        if (UserManager.getInstance().isLoggedIn()){
            cartItems.clear();
            if (CartManager.getInstance().getModel().getCarts() != null && CartManager.getInstance().getModel().getCarts().size() > 0)
            cartItems.addAll(CartManager.getInstance().getModel().getCarts());
            if (cartItems != null && cartItems.size() > 0){
                for (GoodsDetailsInfo data : cartItems){
                    data.setIsCartCheck(false);
                }
                totalPriceText.setText("¥" + "0");
                cartAdapter.notifyDataSetChanged();
            }
        }else{
            if(cartItems.size()>0){
                cartItems.clear();
                cartAdapter.notifyDataSetChanged();
                updateTotalPrice();
            }
        }
        // Runs in both branches so the bottom bar matches the login and cart state.
        updateBottomView();
    }


}
