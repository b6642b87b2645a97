/*
 * Builds an order-confirmation screen from either a positive cart total or one of four serialized
 * goods extras, and records which path was taken in orderType. After the goods rows are shown,
 * requests are chained through the shared handler: multi-line paths fetch user info to work out
 * coupon deduction, shipping, payable amount and the payment and delivery choices, then fetch the
 * address list, while single-item paths go straight to addresses. Clicking bt_go posts the order
 * built from selectedAddress, payMethodId, orderType and goodsList. The submit reply then either
 * posts a direct pay request or opens FinancedOrderActivity, whose result comes back through
 * onActivityResult to close the screen or pass a result to the caller.
 */
package com.zallaren.shopping;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.AliPayInfo;
import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseActivity;
import com.zallaren.base.user.UserApi;
import com.zallaren.entity.AddressInfo;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.GoodsInfo;
import com.zallaren.entity.OrderResultInfo;
import com.zallaren.entity.UserInfo;
import com.zallaren.goods.details.FightGroupsDetailsActivity;
import com.zallaren.goods.details.GroupsMemberActivity;
import com.zallaren.m.R;
import com.zallaren.m_mine.UserRequests;
import com.zallaren.m_mine.address.ChooseAddressActivity;
import com.zallaren.utils.CartManager;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click listener, so one onClick serves the address row, the submit button and
 * every payment and delivery check box registered in bindViews.
 */
public class ConfirmGoodsOrderActivity extends BaseActivity implements View.OnClickListener{

    private TextView luggageView,goodsMoneyView,maxCountView,xfqView,manView,phoneView,addressView,noGoodsYjView,giftXfqView,usePfqView,getPfqView;
    private LinearLayout goodsLayout,payLayout,c2cPayLayout;
    private CheckBox couponCheck,weixinCheck,c2cCheck,noGoodsYjCheck,jishiquGmCheck,msyFhCheck;
    CheckBox yjCheck,zhifubaoCheck;
    /**
     * Message codes passed to each request and matched in handleMessage, so each must stay
     * distinct from the others.
     */
    private final int submitOrderCode = 13, addressCode = 14, userInfoCode = 15, yjMoneyCode = 16, prizeCode = 17,groupCode=18;
    private List<GoodsDetailsInfo> goodsList = new ArrayList<GoodsDetailsInfo>();
    private TextView titleView,summaryView,cartMoneyView,countView,remarkView;
    private SimpleDraweeView goodsImage;
    TextView allMoneyView;
    private AddressInfo selectedAddress;
    private OrderResultInfo orderResult;
    /**
     * totalPrice is the goods subtotal before coupon and shipping. It comes from the intent on the
     * cart path, is computed on the group and enjoy paths, and stays 0 on the prize and cash-area
     * paths. couponUsed starts as the user's coupon balance and is then capped at the deductible
     * amount.
     */
    private double totalPrice = 0,couponUsed = 0;
    /**
     * payAmount is totalPrice minus couponUsed plus the largest line shipping, floored at 0; both
     * fields are set only in the userInfoCode branch.
     */
    double payAmount = 0,totalWithShipping = 0;
    /**
     * Non-null only on single-item paths; handleMessage and onActivityResult test it to tell cart
     * orders apart.
     */
    GoodsDetailsInfo selectedGoods = null;
    /**
     * orderType is 0 cart, 4 prize extra, 1 cash area, 3 group, 2 enjoy, and -1 when no extra
     * matched. payMethodId starts at 201 to match the box checked by default, and is replaced by
     * onClick, by the prize path (212) or by the user-info branch (213, 217).
     */
    int orderType = -1,payMethodId = 201;
    /**
     * -1 keeps IsWholesaleShoppingWay out of the submitted map; the delivery boxes set it to 0 or
     * 1.
     */
    private int wholesaleWay = -1;
    /**
     * Each array is one exclusive group for selectPayBox or selectDeliveryBox.
     */
    private CheckBox[] payCheckBoxes,deliveryCheckBoxes;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_order);
        TopBarHelper.setTitle(this, "订单确认");
        bindViews();
    }



    /**
     * Binds views, then picks the entry path from the intent and starts that path's loading. Click
     * listeners are registered in every branch except the error one, so on bad input the submit
     * button does nothing.
     */
    private void bindViews() {
        manView = (TextView) findViewById(R.id.tv_goods_order_man);
        phoneView = (TextView) findViewById(R.id.tv_goods_order_phone);
        addressView = (TextView) findViewById(R.id.tv_goods_order_address);
        luggageView = (TextView) findViewById(R.id.tv_goods_order_luggage);
        xfqView = (TextView) findViewById(R.id.tv_goods_order_xfq);
        giftXfqView = (TextView) findViewById(R.id.tv_goods_order_zsxfq);
        //批发券文字提示
        usePfqView = (TextView) findViewById(R.id.txt_use_pfq);
        getPfqView = (TextView) findViewById(R.id.txt_get_pfq);

        goodsMoneyView = (TextView) findViewById(R.id.tv_goods_order_money);
        maxCountView = (TextView) findViewById(R.id.tv_goods_order_maxcount);
        allMoneyView = (TextView) findViewById(R.id.tv_sp_allmoney);
        noGoodsYjView =(TextView) findViewById(R.id.tv_order_nogoods_yj);

        couponCheck = (CheckBox) findViewById(R.id.ck_goods_order_xfq);
        weixinCheck = (CheckBox) findViewById(R.id.ck_financed_weixin);
        c2cCheck = (CheckBox) findViewById(R.id.ck_financed_c2c);
        yjCheck = (CheckBox) findViewById(R.id.ck_financed_yj);
        remarkView = (TextView) findViewById(R.id.tv_remark);
        jishiquGmCheck = (CheckBox) findViewById(R.id.ck_jishiqu_gm);
        msyFhCheck = (CheckBox) findViewById(R.id.ck_msy_fh);
        payLayout = (LinearLayout) findViewById(R.id.payLayout);
        c2cPayLayout = (LinearLayout) findViewById(R.id.c2cPayLayout);

        noGoodsYjCheck = (CheckBox) findViewById(R.id.ck_goods_order_nogoods_yj);
        zhifubaoCheck = (CheckBox) findViewById(R.id.ck_financed_zhifubao);
        goodsLayout = (LinearLayout) findViewById(R.id.ll_goods);
        // Checked here so the visible choice agrees with the initial payMethodId of 201.
        weixinCheck.setChecked(true);
        payCheckBoxes = new CheckBox[]{weixinCheck,yjCheck,zhifubaoCheck,c2cCheck};
        deliveryCheckBoxes = new CheckBox[]{jishiquGmCheck,msyFhCheck};
        // 购物车
        Intent intent = getIntent();
        // The extra defaults to 0 when absent, so only a positive total selects the cart path.
        // Otherwise the serialized extras are tried in order and the first present one wins.
        totalPrice = intent.getDoubleExtra("PUT_GOODS_OREDER", 0.00);
        if (0<totalPrice) {
            orderType = 0;
            goodsMoneyView.setText(totalPrice + "");
            // Only checked cart entries become order lines; they are taken out of the cart only
            // after a successful submit.
            for (GoodsDetailsInfo g : CartManager.getInstance().getModel().getCarts()) {
                if (g.isCartCheck()) goodsList.add(g);
            }
            showGoodsList();
            CommonUtils.setClickListenersForViews(this, payCheckBoxes);
            CommonUtils.setClickListenersForViews(this, deliveryCheckBoxes);
            CommonUtils.setClickListenersForActivity(this, this, new int[]{R.id.rl_address, R.id.bt_go});
        }else if(null!=intent.getSerializableExtra("PUT_GODDS_DOLEPRIZE_GOODSINFO")){
            orderType=4;
            payMethodId=212;
            selectedGoods=(GoodsDetailsInfo)intent.getSerializableExtra("PUT_GODDS_DOLEPRIZE_GOODSINFO");
            // Shipping is forced to 0 before showSingleGoods reads it, so the total shows 0 with
            // the free-shipping label, and the payment section is hidden because the method is
            // fixed at 212.
            selectedGoods.getGoodsSKU().setSkuShipping(0.00);
            findViewById(R.id.ll_financed_type).setVisibility(View.GONE);
            goodsList.add(selectedGoods);
            goodsMoneyView.setText("0");
            showSingleGoods();
            CommonUtils.setClickListenersForViews(this, payCheckBoxes);
            CommonUtils.setClickListenersForViews(this, deliveryCheckBoxes);
            CommonUtils.setClickListenersForActivity(this, this, new int[]{R.id.rl_address, R.id.bt_go});
        }
        else if(null!=intent.getSerializableExtra("PUT_GODDS_CASHINGAREA_GOODSINFO")){
            orderType = 1;
            selectedGoods = (GoodsDetailsInfo) intent.getSerializableExtra("PUT_GODDS_CASHINGAREA_GOODSINFO");
            goodsList.add(selectedGoods);
            goodsMoneyView.setText("0");
            showSingleGoods();
            // Uses yjMoneyCode, whose branch only fills tv_yj_money and leaves the coupon and
            // amount fields alone.
            loadYjMoney();
            CommonUtils.setClickListenersForViews(this, payCheckBoxes);
            CommonUtils.setClickListenersForViews(this, deliveryCheckBoxes);
            CommonUtils.setClickListenersForActivity(this, this, new int[]{R.id.rl_address, R.id.bt_go});
        } else if(null!=intent.getSerializableExtra("PUT_GODDS_GROUP_GOODSINFO")) { //拼团提交订单
            orderType = 3;
            selectedGoods = (GoodsDetailsInfo) intent.getSerializableExtra("PUT_GODDS_GROUP_GOODSINFO");
            goodsList.add(selectedGoods);

            LogUtils.logError("getLeaderPay:"+selectedGoods.getLeaderPay());
            LogUtils.logError("getLeaderPayLimit:"+selectedGoods.getLeaderPayLimit());
            LogUtils.logError("getLeaderSorce:"+selectedGoods.getLeaderSorce());
            LogUtils.logError("getPcode:"+selectedGoods.getPcode());
            LogUtils.logError("getLeaderMoney:"+selectedGoods.getLeaderMoney());


            //判断是否需要团长定价
            applyLeaderPrice();
            showNoGoodsYj();
            // Read after applyLeaderPrice may have replaced the SKU price. The subtotal is the
            // single SKU price, not multiplied by purchaseNumber as on the enjoy path.
            totalPrice=selectedGoods.getGoodsSKU().getSkuPrice();
            goodsMoneyView.setText(totalPrice + "");
            LogUtils.logError("拼团"+totalPrice);
            showGoodsList();
            CommonUtils.setClickListenersForViews(this, payCheckBoxes);
            CommonUtils.setClickListenersForViews(this, deliveryCheckBoxes);
            CommonUtils.setClickListenersForActivity(this, this, new int[]{R.id.rl_address, R.id.bt_go});
        }
        else if(null!=intent.getSerializableExtra("PUT_GODDS_ENJOY_GOODSINFO")){
            orderType = 2;
            LogUtils.logError("temai" + totalPrice);
            selectedGoods = (GoodsDetailsInfo) intent.getSerializableExtra("PUT_GODDS_ENJOY_GOODSINFO");
            goodsList.add(selectedGoods);
            // Example: SKU price 20 and purchaseNumber 3 give a subtotal of 60.
            totalPrice=selectedGoods.getGoodsSKU().getSkuPrice()*selectedGoods.getPurchaseNumber();
            goodsMoneyView.setText(totalPrice + "");
            showGoodsList();
            CommonUtils.setClickListenersForViews(this, payCheckBoxes);
            CommonUtils.setClickListenersForViews(this, deliveryCheckBoxes);
            CommonUtils.setClickListenersForActivity(this, this, new int[]{R.id.rl_address, R.id.bt_go});
        }
        else{
            // Unrecognised input leaves orderType at -1 and shows the no-data state.
            ToastUtil.show("数据异常");
            HttpUtils.showNoDataState(this);

        }

    }

    /**
     * Rewrites the shared SKU price and score only when getPcode is empty, leaderPay is at least
     * 0, and leaderPayLimit is 0, or 1 for a leader, or 2 for a non-leader. Example: limit 2 with
     * a leader user keeps the original price. Later reads of the SKU all see the change.
     */
    private void applyLeaderPrice() {
        //有团长定价，而且在定价范围内
        if (StringUtils.isEmpty(selectedGoods.getPcode())&&selectedGoods.getLeaderPay()>=0&&
                (selectedGoods.getLeaderPayLimit()==0||(selectedGoods.getLeaderPayLimit()==1&&UserManager.getInstance().isLeader())||(selectedGoods.getLeaderPayLimit()==2&&!UserManager.getInstance().isLeader()))
                ) {
            selectedGoods.getGoodsSKU().setSkuPrice(selectedGoods.getLeaderPay());
            selectedGoods.getGoodsSKU().setSkuScore(selectedGoods.getLeaderSorce());
        }

    }

    /**
     * Shows the don't-ship row only for an empty pcode, leaderSend 1, positive leaderMoney and a
     * leader user; noGoodsYjCheck is then sent as IsLeaderSend.
     */
    private void showNoGoodsYj() {

        //显示不发货赚取佣金
        if (StringUtils.isEmpty(selectedGoods.getPcode())
                &&selectedGoods.getLeaderSend()==1
                &&selectedGoods.getLeaderMoney()>0
                &&UserManager.getInstance().isLeader()) {
            findViewById(R.id.ll_order_nogoods_yj).setVisibility(View.VISIBLE);
            noGoodsYjView.setText("不发货，赚取每笔订单"+selectedGoods.getLeaderMoney()+"佣金");
        }

    }

    /**
     * Same endpoint as loadUserInfo; only the message code differs, and that code picks which
     * handler branch consumes the reply.
     */
    private void loadYjMoney() {
        String url = new StringBuilder("api/User/GetByUserId").append("?userId=").append(UserManager.getInstance().getUser().getUserID()).toString();
        UserApi.getUserInfo(url, handler, yjMoneyCode, this.toString());

    }

    private void loadUserInfo() {
        String url = new StringBuilder("api/User/GetByUserId").append("?userId=").append(UserManager.getInstance().getUser().getUserID()).toString();
        UserApi.getUserInfo(url, handler, userInfoCode, this.toString());
    }


    /**
     * Sums purchaseNumber and adds one row per line. Only a non-empty list starts loading and the
     * user-info request, so an empty selection shows count 0 and never loads addresses.
     * couponCheck is checked before its listener is attached in the userInfoCode branch.
     */
    private void showGoodsList() {

        int count = 0;
        if(0!=goodsList.size()) {
            for (GoodsInfo g : goodsList) {
                count += g.getPurchaseNumber();
                goodsLayout.addView(createGoodsView(g));
            }
            HttpUtils.showLoadingState(this);
            loadUserInfo();
        }
        maxCountView.setText("共" + count + "件商品   合计: ");
        couponCheck.setChecked(true);

    }

    /**
     * Each case matches one request code; arg1 1001 with a non-null obj is treated as success.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case submitOrderCode:
                if (msg.arg1 == 1001 && null != msg.obj) {
                    // Only cart orders have no single selected item, so only they take the ordered
                    // items out of the cart.
                    if(null==selectedGoods){
                        CartManager.getInstance().removeCarts(goodsList);
                    }
                    orderResult = (OrderResultInfo) msg.obj;
                    // Prize and full-coupon group orders post the pay request at once and return
                    // before dismissLoadingDialog, so the dialog stays up until the prizeCode or
                    // groupCode branch dismisses it.
                    if(orderResult.getType()==4)//兑奖
                    {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("UserId", UserManager.getInstance().getUser().getUserID());
                        map.put("PayMethod", 212);
                        map.put("OrderId", orderResult.getId());
                        map.put("Flag", orderResult.getFlag());
                        OrderApi.postWithClass("api/Order/PostPayOrder", handler, prizeCode, map, AliPayInfo.class, this.toString());
                        return;
                    }
                    else if(orderResult.getPayMethod()==213){
                        //拼团全额使用消费券直接走支付
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("UserId", UserManager.getInstance().getUser().getUserID());
                        map.put("PayMethod", 213);
                        map.put("OrderId", orderResult.getId());
                        map.put("Flag", orderResult.getFlag());
                        OrderApi.postWithClass("api/Order/PostPayOrder", handler, groupCode, map, AliPayInfo.class, this.toString());
                        return;
                    }else{
                        // All other successful orders continue in FinancedOrderActivity with
                        // request code 3; its result arrives in onActivityResult.
                        Intent intent1 = new Intent(this, FinancedOrderActivity.class);
                        intent1.putExtra("PUT_ORDERRESULT_INFO", orderResult);
                        startActivityForResult(intent1, 3);
                    }

                } else {
                    // On failure obj, when present, is the server's message string.
                    ToastUtil.show(null == msg.obj ? "提交订单失败！" : (String) msg.obj);
                }

                HttpUtils.dismissLoadingDialog();
                break;
            case addressCode:
                HttpUtils.hideLoadState(this);
                if (msg.arg1 == 1001 && null != msg.obj) {
                    // Keeps the last address in list order whose getIsDefault() is 0. If none
                    // matches, the chooser opens with request code 7 and the address fields stay
                    // empty.
                    List<AddressInfo> findAddress = (List<AddressInfo>) msg.obj;
                    for (AddressInfo address : findAddress)
                        if (address.getIsDefault() == 0) {
                            selectedAddress = address;
                        }
                    if (null == selectedAddress) {
                        startActivityForResult(new Intent(this, ChooseAddressActivity.class), 7);
                        return;
                    }
                    addressView.setText(selectedAddress.getProvinceName() + " " + selectedAddress.getCityName() + " "
                            + selectedAddress.getDistrictName() + " " + selectedAddress.getAddress());
                    manView.setText(selectedAddress.getReciverName());
                    phoneView.setText(selectedAddress.getReciverPhone());
                } else {
                    // A failed or null reply also sends the user to the chooser.
                    startActivityForResult(new Intent(this, ChooseAddressActivity.class), 7);
                }
                break;
            case userInfoCode://获取用户信息
                if ((msg.arg1 == 1001) && null != msg.obj) {
                    UserInfo userInfo = (UserInfo) msg.obj;
                    couponUsed = userInfo.getCoupon();
                    // zk sums the absolute value of negative per-line coupons times count,
                    // jstcoupon sums the positive ones, and shing keeps the largest shipping
                    // rather than a sum. Example: lines with coupons -5×2 and +3×1 and shipping 8
                    // and 10 give zk 10, jstcoupon 3 and shing 10.
                    double shing = 0.0, zk = 0.0,jstcoupon=0.0;
                    int pratice=0,gift = 0;
                    for (GoodsDetailsInfo g : goodsList) {
                        if (g.getGoodsSKU().getCoupon() < 0) {
                            zk += Math.abs(g.getGoodsSKU().getCoupon() * g.getPurchaseNumber());
                        } else {
                            jstcoupon += g.getGoodsSKU().getCoupon() * g.getPurchaseNumber();
                        }
                        if (g.getGoodsSKU().getSkuShipping() > shing) {
                            shing = g.getGoodsSKU().getSkuShipping();
                        }
                        // gift and pratice are assigned, so each holds the voucher times count of
                        // the last line with a positive or a negative voucher.
                        if(0<g.getGoodsSKU().getWholesaleVoucher()){
                            gift = g.getGoodsSKU().getWholesaleVoucher()*g.getPurchaseNumber();
                        }
                        if(0>g.getGoodsSKU().getWholesaleVoucher()){
                            pratice = g.getGoodsSKU().getWholesaleVoucher()*g.getPurchaseNumber();
                        }
                    }
                    if (pratice!=0) {
                        usePfqView.setVisibility(View.VISIBLE);
                        usePfqView.setText("注:批发区产品消耗" + pratice + "批发券");
                    }
                    if (gift!=0) {
                        getPfqView.setVisibility(View.VISIBLE);
                        getPfqView.setText("注:集市区产品赠送" + gift + "批发券");
                    }
                    // Example: a balance of 50 with zk 10 caps couponUsed at 10.
                    if (couponUsed >= zk) couponUsed = zk;
                    xfqView.setText("消费券可抵扣  ¥" + couponUsed);
                    giftXfqView.setText("赠送消费券"+jstcoupon);
                    // Example: totalPrice 100, couponUsed 10 and shing 10 give 100; a negative
                    // result is floored to 0.
                    payAmount = CommonUtils.subtractDouble(totalPrice, couponUsed)+shing;
                    totalWithShipping = totalPrice+shing;
                    if (payAmount<0) payAmount=0;
                    allMoneyView.setText("¥"+payAmount);
                    luggageView.setText("运费: " + (shing > 0 ? shing + "元" : "包邮"));
                    ((TextView) findViewById(R.id.tv_yj_money)).setText(userInfo.getMoney() + "");

                    //拼团全额使用消费券直接走支付
                    if(orderType==3&&payAmount==0){
                        // 213 makes the submit reply take the direct pay branch.
                        payMethodId=213;
                        findViewById(R.id.ll_financed_type).setVisibility(View.GONE);//拼团使用消费券直接走支付
                    }
                    // A single line of count 1 with a positive voucher switches to the c2c layout
                    // with 217, which overrides a 213 set just above. The else branch leaves
                    // payMethodId unchanged.
                    if(goodsList.size()==1&&goodsList.get(0).getPurchaseNumber()==1&&goodsList.get(0).getGoodsSKU().getWholesaleVoucher()>0){
                        payLayout.setVisibility(View.GONE);
                        c2cPayLayout.setVisibility(View.VISIBLE);
                        selectPayBox(c2cCheck);
                        payMethodId=217;
                    }else{
                        payLayout.setVisibility(View.VISIBLE);
                        c2cPayLayout.setVisibility(View.GONE);
                        selectPayBox(weixinCheck);
                    }
                    // The delivery row is hidden, and wholesaleWay stays -1, when any line has a
                    // voucher of 0 or more. It is shown with choice 0 only when every line's
                    // voucher is negative.
                    if(hasWholesaleVoucher()){
                        findViewById(R.id.ll_delivery_type).setVisibility(View.GONE);
                    }else {
                        findViewById(R.id.ll_delivery_type).setVisibility(View.VISIBLE);
                        wholesaleWay = 0;
                        selectDeliveryBox(jishiquGmCheck);
                    }
                    // Attached only here, after couponUsed and payAmount have values.
                    couponCheck.setOnCheckedChangeListener(new ConfirmOrderCheckListener(this));
                    // Chained after user info so that the addressCode branch hides the loading
                    // state started in showGoodsList.
                    loadAddressList();
                } else {
                    // On failure the address list is never requested.
                    HttpUtils.showNoDataState(this);
                    ToastUtil.show(null == msg.obj ? "获取订单信息失败！" : (String) msg.obj);
                }
                break;
            case yjMoneyCode:
                if (msg.arg1 == 1001 && null != msg.obj) {
                    UserInfo userInfo = (UserInfo) msg.obj;
                    ((TextView) findViewById(R.id.tv_yj_money)).setText(userInfo.getMoney() + "");
                }
                break;
            case prizeCode:
                HttpUtils.dismissLoadingDialog();
                //领取奖品成功
                if (msg.arg1 == 1001) {
                    // A reply without 1001 still counts as success when its message contains "OK".
                    this.finish();
                    ToastUtil.show("领取奖品成功！");
                } else {
                    String msg_ = (null == msg.obj) ? "领取奖品失败!" : (String) msg.obj;
                    if (msg_.contains("OK")) {
                        ToastUtil.show("领取奖品成功！");
                        this.finish();
                    } else {
                        ToastUtil.show(msg_);
                    }
                }
                break;
            case groupCode:
                HttpUtils.dismissLoadingDialog();
                //开团成功
                if (msg.arg1 == 1001) {
                    // Passes orderResult's code back to the caller before closing.
                    finishWithResult();
                    ToastUtil.show("开团成功！");
                    this.finish();
                } else {
                    String msg_ = (null == msg.obj) ? "开团失败!" : (String) msg.obj;
                    if (msg_.contains("OK")) {
                        finishWithResult();
                        ToastUtil.show("开团成功！");
                        this.finish();
                    } else {
                        ToastUtil.show(msg_);
                    }
                }
                break;
        }


    }

    /**
     * 是否有商品的批发券数量不小于0
     */
    private boolean hasWholesaleVoucher() {
        if(null==goodsList&&0==goodsList.size()){
            return true;
        }
        // True as soon as any line's voucher is 0 or more; false when every line's voucher is
        // negative.
        boolean flag = false;
        for(int i = 0;i<goodsList.size();i++){
            if(0<=goodsList.get(i).getGoodsSKU().getWholesaleVoucher()){
                flag = true;
            }
        }
        return flag;
    }

    /**
     * The reply is handled in the addressCode branch.
     */
    private void loadAddressList() {
        String url = new StringBuilder("api/User/GetUserAddList").append("?userId=").append(UserManager.getInstance().getUser().getUserID()).toString();
        UserRequests.requestAddress(url, handler, addressCode, this.toString());
    }


    /**
     * View.inflate attaches the row to the new FrameLayout and returns that FrameLayout, so
     * findViewById searches the row and the wrapper has no parent yet for goodsLayout.addView. The
     * row fields are overwritten on each call, so they end up pointing at the last row built.
     */
    private View createGoodsView(GoodsInfo goods) {
        View view = View.inflate(this, R.layout.item_goods_order, new FrameLayout(this));
        goodsImage = (SimpleDraweeView) view.findViewById(R.id.img_cart);
        titleView = (TextView) view.findViewById(R.id.tv_cart_title);
        summaryView = (TextView) view.findViewById(R.id.tv_cart_summary);
        cartMoneyView = (TextView) view.findViewById(R.id.tv_cart_money);
        countView = (TextView) view.findViewById(R.id.tv_goods_order_count);
        ImageUtils.displayFrescoImage(goods.getImage(), goodsImage);
        titleView.setText(goods.getName());
        summaryView.setText(goods.getGoodsSKU().getAttrName() + "   " + goods.getGoodsSKU().getAttrDetails());
        // Shows goods.getPrice(), not the SKU price that applyLeaderPrice may have replaced.
        cartMoneyView.setText( goods.getPrice() + "");
        countView.setText("×" + goods.getPurchaseNumber());
        return view;
    }


    /**
     * Any result code other than 13 closes the screen, including a return from the chooser or from
     * FinancedOrderActivity. With 13, an address extra fills the address fields; otherwise an
     * EXTRA_TYPE differing from the -12 default passes the result up and closes, and anything else
     * leaves the screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 13) {
            if (null != data && null != data.getSerializableExtra("PUT_CHOOSE_ADDRESS")) {
                selectedAddress = (AddressInfo) data.getSerializableExtra("PUT_CHOOSE_ADDRESS");
                addressView.setText(selectedAddress.getProvinceName() + " " + selectedAddress.getCityName() + " "
                        + selectedAddress.getDistrictName() + " " + selectedAddress.getAddress());
                manView.setText(selectedAddress.getReciverName());
                phoneView.setText(selectedAddress.getReciverPhone());
            }
            else if (null != data&&-12 != data.getIntExtra("EXTRA_TYPE",-12)) {
                if (null!=selectedGoods) {
                    // The result intent targets GroupsMemberActivity when getGoodsSource is 1 and
                    // FightGroupsDetailsActivity otherwise; only group orders forward EXTRA_DATA.
                    Intent intent = new Intent(this, selectedGoods.getGoodsSource()==1?GroupsMemberActivity.class:FightGroupsDetailsActivity.class);
                    if(orderType==3) intent.putExtra("EXTRA_DATA", data.getStringExtra("EXTRA_DATA"));
                    setResult(13, intent);
                }
                finish();
            }
        } else {
            finish();
        }
    }


    /**
     * 开团返回销毁界面
     */
    private void finishWithResult() {
        // Does nothing without orderResult; otherwise builds the same caller result as
        // onActivityResult, taking EXTRA_DATA from orderResult.getCode().
        if(null==orderResult){
            return ;
        }
        if (null!=selectedGoods) {
            Intent intent = new Intent(this, selectedGoods.getGoodsSource()==1?GroupsMemberActivity.class:FightGroupsDetailsActivity.class);
            if(orderType==3) intent.putExtra("EXTRA_DATA", orderResult.getCode());
            setResult(13, intent);
        }
        finish();
    }


    /**
     * Requires a selected address, then builds the form map from the current screen state; the
     * reply is handled in the submitOrderCode branch.
     */
    private void submitOrder() {
        if (null == selectedAddress) {
            ToastUtil.show("请先选择一个收货地址");
            return;
        }
        HttpUtils.showLoading(this);
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("UserId", UserManager.getInstance().getUser().getUserID());
        map.put("IsCoupon", couponCheck.isChecked() ? 1 : 0);
        map.put("AddressId", selectedAddress.getUAID());
        map.put("PayMethodId", payMethodId);
        map.put("OrderType", orderType);
        map.put("Remark",remarkView.getText().toString()+"");
        map.put("IsLeaderSend", noGoodsYjCheck.isChecked()?1:0);
        // PinCode is sent only for a single item with a non-empty pcode.
        if (null!=selectedGoods&&!StringUtils.isEmpty(selectedGoods.getPcode())) {//团长提交时带上
            map.put("PinCode", selectedGoods.getPcode());
        }

        JSONArray jsonArray = new JSONArray();
        JSONObject json = null;
        // Each line becomes an object with GoodsId, SkuId and Count; a JSONException drops only
        // that line.
        for (GoodsDetailsInfo goods : goodsList) {
            json = new JSONObject();
            try {
                json.put("GoodsId", goods.getGoodsID());
                json.put("SkuId", goods.getGoodsSKU().getSkuID());
                json.put("Count", goods.getPurchaseNumber());
                jsonArray.put(json);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        map.put("Cart",jsonArray);
        // Sent only once a delivery choice exists, that is 0 or 1.
        if(-1<wholesaleWay)map.put("IsWholesaleShoppingWay",wholesaleWay);
        OrderApi.postOrder("api/Order/PostBuyOrder", handler, submitOrderCode, map, this.toString());

    }

    @Override
    public void onClick(View v) {
        // Payment boxes update both the visible selection and payMethodId: 201, 202, 203 and 217
        // match the weixin, zhifubao, yj and c2c boxes. Delivery boxes set wholesaleWay.
        switch (v.getId()) {
            case R.id.rl_address:
                startActivityForResult(new Intent(this, ChooseAddressActivity.class), 7);
                break;
            case R.id.bt_go:
                submitOrder();
                break;
            case R.id.ck_financed_weixin:
                selectPayBox(weixinCheck);
                payMethodId = 201;
                break;
            case  R.id.ck_financed_zhifubao:
                selectPayBox(zhifubaoCheck);
                payMethodId = 202;
                break;
            case R.id.ck_financed_yj:
                selectPayBox(yjCheck);
                payMethodId = 203;
                break;
            case  R.id.ck_financed_c2c:
                selectPayBox(c2cCheck);
                payMethodId = 217;
                break;
            case R.id.ck_jishiqu_gm:
                wholesaleWay = 0;
                selectDeliveryBox(jishiquGmCheck);
                break;
            case  R.id.ck_msy_fh:
                wholesaleWay = 1;
                selectDeliveryBox(msyFhCheck);
                break;
			default:
				break;
		}
    }

    /**
     * Used by the prize and cash-area paths and does nothing on null. It hides the coupon row,
     * shows shipping as the total, and skips user info by going straight to addresses.
     */
    private void showSingleGoods() {
        if (null != selectedGoods) {
            goodsLayout.addView(createGoodsView(selectedGoods));
            maxCountView.setText("共1件商品   合计: ");
            findViewById(R.id.ll_xfq).setVisibility(View.GONE);
            allMoneyView.setText("¥" + selectedGoods.getGoodsSKU().getSkuShipping());
            luggageView.setText("运费: " + (selectedGoods.getGoodsSKU().getSkuShipping()>0?selectedGoods.getGoodsSKU().getSkuShipping()+"元":"包邮"));
            HttpUtils.showLoadingState(this);
            loadAddressList();
        }
    }

    /**
     * A click toggles the box before onClick runs, so all boxes are cleared and the clicked one
     * re-checked; clicking the current choice therefore leaves it selected.
     */
    private void selectPayBox(CheckBox checkBox) {
        for(CheckBox c:payCheckBoxes){c.setChecked(false);}
        checkBox.setChecked(true);
    }
    /**
     * Same exclusive selection for the delivery group.
     */
    private void selectDeliveryBox(CheckBox checkBox) {
        for(CheckBox c:deliveryCheckBoxes){
            c.setChecked(false);
        }
        checkBox.setChecked(true);
    }
}
