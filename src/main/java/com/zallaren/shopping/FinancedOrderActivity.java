/*
 * Runs the payment screen for one order that arrives as an intent extra. onCreate binds views and
 * requests the user; the user reply (what 777) drives updateViews, which fills the layout by order
 * type and starts the countdown. Checkbox clicks set payMethod, and the confirm button posts the
 * payment, with the response class chosen by that method. handleMessage then routes the reply
 * through lastPayMethod to the Alipay SDK, the WeChat pay activity or a success tip. All network
 * and SDK results come back on the one handler, told apart by their what codes, and the fields
 * orderInfo, userInfo, payMethod and lastPayMethod are shared across these steps.
 */
package com.zallaren.shopping;

import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alipay.sdk.pay.demo.AliPayInfo;
import com.alipay.sdk.pay.demo.PayResult;
import com.alipay.sdk.pay.demo.util.AliPayUtils;
import com.zallaren.base.BaseActivity;
import com.zallaren.base.user.UserApi;
import com.zallaren.entity.OrderResultInfo;
import com.zallaren.entity.UserInfo;
import com.zallaren.entity.WXReturnModel;
import com.zallaren.m.R;
import com.zallaren.m.wxapi.WXPayEntryActivity;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.DialogUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

import java.util.HashMap;
import java.util.Map;

public class FinancedOrderActivity extends BaseActivity implements View.OnClickListener{

    private TextView moneyText1;
    private TextView moneyText2;

    private View payTypeLayout;//支付方式
    private CheckBox weixinCheck;//微信勾选
    private CheckBox alipayCheck;
    private CheckBox commissionCheck;
    private TextView timeText;
    private TextView orderMoneyText;//订单金额
    private TextView totalMoneyText;//实付金额
    private TextView commissionText;//当前佣金
    private LinearLayout countDownLayout;
    private LinearLayout noCountDownLayout;
    private LinearLayout countDownPayLayout;
    private LinearLayout payLayout;
    private LinearLayout countDownRemindLayout;
    private LinearLayout paySubmitLayout;
    private TextView orderCodeText;
    private TextView orderWogNoText;
    private TextView remindText;
    private TextView refuseText;
    private TextView wxPayCodeText;
    private TextView zfbPayCodeText;
    private TextView yhkPayCodeText;
    private TextView sellerMsgText;

    /**
     * Set from the intent extra in onCreate and replaced by each order reload that parses. It is
     * null only when the extra was missing, and then submitPayment and updateViews return at once.
     */
    OrderResultInfo orderInfo;

    private LinearLayout refuseLayout;
    private TextView refuseReasonText;
    /**
     * Holds all three payment checkboxes so selectPayType can clear them together; their order in
     * the array does not matter.
     */
    private CheckBox[] payTypeChecks;
    private UserInfo userInfo;
    /**
     * The what codes tell replies apart on the shared handler: 888 is the payment post, 999 the
     * state change, 666 the order reload, the literal 777 the user info and 1 the Alipay SDK
     * result.
     */
    private final int payPostWhat = 888;
    /**
     * 201 is WeChat, 202 Alipay and 203 commission balance, as set in onClick. The value 1 is set
     * only for a type -1 order with nothing left to pay. The default 201 matches weixinCheck being
     * checked in bindViews.
     */
    private int payMethod = 201;//默认微信支付

    private final int setStateWhat = 999;
    private final int orderLoadWhat = 666;
    /**
     * Copied from payMethod when the payment is posted, so the reply is handled for the method
     * actually sent even if the user switches checkbox while the request is pending.
     */
    private int lastPayMethod;
    /**
     * 微信支付的信息
     */
    private WXReturnModel wxPayInfo;
    private AliPayInfo aliPayInfo;

    private String extraText = "";

    /**
     * Fetches the order by its id with type=0. The reply arrives under orderLoadWhat, parsed as
     * OrderResultInfo.
     */
    final void loadOrder(){
        HttpUtils.showLoading(this);
        NetworkRequests.getRequest("api/Order/GetOrderById/" + orderInfo.getId()+"?type=0", handler, orderLoadWhat,OrderResultInfo.class,this.toString());
    }

    /**
     * Asks the server to set state 2 on the order's WID for the current user, so a logged-in user
     * is required because getUser() is dereferenced. The reply body is not read: the setStateWhat
     * case only toasts and reloads the order.
     */
    final void requestSetState(){
        HttpUtils.showLoading(this);
        HashMap<String,Object> map=new HashMap<>();
        Class<?> cla=payMethod==201?WXReturnModel.class: AliPayInfo.class;
        String url="api/User/GetSetWSate?UserID="
                + UserManager.getInstance().getUser().getUserID()
                + "&WID=" + orderInfo.getWID() + "&State=2";
        OrderApi.getWithClass(url, handler, setStateWhat, map,cla, this.toString());
    }

    /**
     * Does nothing when logged out. Because only the 777 reply calls updateViews, a logged-out
     * user sees an unfilled screen.
     */
    private void loadUser(){
        if(UserManager.getInstance().isLoggedIn()){
            UserApi.getUserInfo("api/User/GetByUserId?userId="+ UserManager.getInstance().getUser().getUserID(), handler,777,this.toString());
        }
    }

    /**
     * Sends the order type back with result code 13 and closes this screen. The Intent only
     * carries result data and is not started here: type -1 names the lucky-order confirm class,
     * every other type the goods confirm class, and only type 3 adds the order code.
     */
    final void returnToConfirm(){
        Intent intent = new Intent(this,orderInfo.getType()==-1? ConfirmLuckOrderActivity.class:ConfirmGoodsOrderActivity.class) ;
        if(orderInfo.getType()==3){
            intent.putExtra("EXTRA_DATA", orderInfo.getCode());
        }
        intent.putExtra("EXTRA_TYPE", orderInfo.getType());
        setResult(13, intent);
        finish();
    }

    /**
     * Stops when there is no order or when the countdown has run out, which is when
     * PayCountDownTimer.onFinish has written "已结束" into timeText. Otherwise it posts the user,
     * method, order id and flag. The reply is parsed as WXReturnModel for 201 and as AliPayInfo
     * for every other method, including 203 and 1.
     */
    private void submitPayment() {
        if(orderInfo==null){
            return;
        }
        if(timeText.getText().toString().equals("已结束")){
            ToastUtil.show("订单已结束");
            return;
        }
        HttpUtils.showLoading(this);
        HashMap<String,Object> map=new HashMap<>();
        map.put("UserId", UserManager.getInstance().getUser().getUserID());
        map.put("PayMethod",payMethod);
        map.put("OrderId", orderInfo.getId());
        map.put("Flag",orderInfo.getFlag());
        lastPayMethod=payMethod;
        Class<?> cla=payMethod==201?WXReturnModel.class: AliPayInfo.class;
        OrderApi.postWithClass("api/Order/PostPayOrder",handler,payPostWhat,map,cla, this.toString());
    }

    /**
     * Needs userInfo to be non-null; it is called only from the 777 case after a non-null reply.
     * Each call first resets the layouts to the plain pay view, then branches on the order type.
     */
    private void updateViews(){
        if(orderInfo==null){
            return;
        }
        countDownLayout.setVisibility(View.GONE);
        countDownPayLayout.setVisibility(View.GONE);
        noCountDownLayout.setVisibility(View.VISIBLE);
        payLayout.setVisibility(View.VISIBLE);
        paySubmitLayout.setVisibility(View.VISIBLE);

        commissionText.setText(""+userInfo.getMoney());
        // Replays a click for the order's saved method, which sets both the checkbox and
        // payMethod. A saved 202 therefore selects Alipay, while any unknown value keeps the
        // current choice.
        if(orderInfo.getPayMethod()==201){
            onClick(weixinCheck);
        }
        if(orderInfo.getPayMethod()==203){
            onClick(commissionCheck);
        }
        if(orderInfo.getPayMethod()==202){
            onClick(alipayCheck);
        }

        if(orderInfo.getType()==-1){
            countDownTimer=new PayCountDownTimer(orderInfo.getMillisecondTime(),1000);
            countDownTimer.start();
            // The order money is truncated to int and the deduction is the smaller of money and
            // coins: with money 50.8 and 30 coins the deduction is 30, and with 80 coins it is 50.
            int money=(int)orderInfo.getMoney();
            int money2=userInfo.getCoins();
            int kou_amount=money2>money?money:money2;//  抵扣

            moneyText1.setVisibility(View.GONE);
            moneyText2.setText("伙拼劵余额抵扣 "+kou_amount+" 元（余："+userInfo.getCoins()+"元现金券）");
            orderMoneyText.setText(money + "元");
            totalMoneyText.setText("¥" + orderInfo.getPay());
            // When nothing is left to pay, the method choice is hidden and payMethod becomes 1.
            // handleMessage treats a successful reply for 1 the same as one for 203.
            payTypeLayout.setVisibility(orderInfo.getPay()!=0?View.VISIBLE:View.GONE);
            if(orderInfo.getPay()==0){
                payMethod=1;
            }
        }else if(orderInfo.getType()==5){
            ClipboardManager cmb = (ClipboardManager)
                    getApplicationContext().getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
            countDownLayout.setVisibility(View.VISIBLE);
            noCountDownLayout.setVisibility(View.GONE);
            countDownPayLayout.setVisibility(View.VISIBLE);
            payLayout.setVisibility(View.GONE);
            countDownRemindLayout.setVisibility(View.VISIBLE);
            orderCodeText.setText(""+orderInfo.getId());
            orderWogNoText.setText(orderInfo.getWWogNo());
            countDownTimer=new PayCountDownTimer(orderInfo.getMillisecondTime(),1000);
            countDownTimer.start();
            moneyText1.setText("运费： "+orderInfo.getShipping()+" 元");
            moneyText2.setText("消费券抵扣: "+orderInfo.getDiscount()+" 元");
            orderMoneyText.setText(orderInfo.getMoney() + "元");
            totalMoneyText.setText("¥" + orderInfo.getPay());

            paySubmitLayout.setVisibility(View.GONE);
            if(TextUtils.isEmpty(orderInfo.getWWeChat())){
                findViewById(R.id.copyWxLayout).setVisibility(View.GONE);
            }else{
                findViewById(R.id.copyWxLayout).setVisibility(View.VISIBLE);
                wxPayCodeText.setText(orderInfo.getWWeChat());
            }
            if(TextUtils.isEmpty(orderInfo.getWAliPay())){
                findViewById(R.id.copyZfbLayout).setVisibility(View.GONE);
            }else{
                findViewById(R.id.copyZfbLayout).setVisibility(View.VISIBLE);
                zfbPayCodeText.setText(orderInfo.getWAliPay());
            }
            if(TextUtils.isEmpty(orderInfo.getWBankNo())){
                findViewById(R.id.copyyhkLayout).setVisibility(View.GONE);
            }else{
                findViewById(R.id.copyyhkLayout).setVisibility(View.VISIBLE);
                yhkPayCodeText.setText(orderInfo.getWBankNo());
            }

            sellerMsgText.setText("卖家信息 ID:"+orderInfo.getWLUserID()+" 电话:"+orderInfo.getWLphone());

            // The remind action appears and gets its listener only when WState is 1; the refuse
            // action is shown in both cases.
            if(orderInfo.getWState()==1){
                remindText.setVisibility(View.VISIBLE);
                refuseText.setVisibility(View.VISIBLE);
                remindText.setOnClickListener(new FinancedPayClickListener(this));
            }else{
                remindText.setVisibility(View.GONE);
                refuseText.setVisibility(View.VISIBLE);
            }
            // An empty Werr means the order has not been rejected, so the pay and confirm area
            // stays visible. Otherwise the reason is shown and that area is hidden.
            if(TextUtils.isEmpty(orderInfo.getWerr())){
                refuseLayout.setVisibility(View.GONE);

                countDownPayLayout.setVisibility(View.VISIBLE);
                findViewById(R.id.confirmRefusePayLayout).setVisibility(View.VISIBLE);
            }else{
                refuseLayout.setVisibility(View.VISIBLE);
                refuseReasonText.setText(orderInfo.getWerr());

                countDownPayLayout.setVisibility(View.GONE);
                findViewById(R.id.confirmRefusePayLayout).setVisibility(View.GONE);
            }

            refuseText.setOnClickListener(new FinancedConfirmClickListener(this));

            // All three copy rows share the one clipboard manager fetched above.
            findViewById(R.id.copyWxLayout).setOnClickListener(new CopyWeChatListener(this,cmb));
            findViewById(R.id.copyZfbLayout).setOnClickListener(new CopyAliPayListener(this,cmb));
            findViewById(R.id.copyyhkLayout).setOnClickListener(new CopyBankNoListener(this,cmb));

        }else{
            // Every other type shows the shipping and voucher lines alongside the order and paid
            // amounts.
            countDownTimer=new PayCountDownTimer(orderInfo.getMillisecondTime(),1000);
            countDownTimer.start();
            moneyText1.setText("运费： "+orderInfo.getShipping()+" 元");
            moneyText2.setText("消费券抵扣: "+orderInfo.getDiscount()+" 元");
            orderMoneyText.setText(orderInfo.getMoney() + "元");
            totalMoneyText.setText("¥" + orderInfo.getPay());
        }
    }

    /**
     * Must run before any view field is used. onCreate calls it only when the order extra is
     * present.
     */
    private void bindViews(){
        timeText=(TextView)findViewById(R.id.tv_financed_time);
        orderMoneyText=(TextView)findViewById(R.id.tv_order_money);
        moneyText1=(TextView)findViewById(R.id.tv_financed_money1);
        moneyText2=(TextView)findViewById(R.id.tv_financed_money2);
        totalMoneyText=(TextView)findViewById(R.id.tv_sp_allmoney);
        commissionText=(TextView)findViewById(R.id.tv_yj_money);
        countDownLayout=(LinearLayout)findViewById(R.id.jsqLayout);
        noCountDownLayout=(LinearLayout)findViewById(R.id.notjsqLayout);
        countDownPayLayout=(LinearLayout)findViewById(R.id.jsqPayLayout);
        refuseLayout=(LinearLayout)findViewById(R.id.werrLayout);
        refuseReasonText=(TextView)findViewById(R.id.werrText);
        payLayout=(LinearLayout)findViewById(R.id.payLayout);
        paySubmitLayout=(LinearLayout)findViewById(R.id.paySubmitLayout);
        countDownRemindLayout=(LinearLayout)findViewById(R.id.jsqRemindLayout);
        orderCodeText=(TextView)findViewById(R.id.tv_order_code);
        orderWogNoText=(TextView)findViewById(R.id.tv_order_wogno);
        remindText=(TextView)findViewById(R.id.remindText);
        refuseText=(TextView)findViewById(R.id.refuseText);
        wxPayCodeText=(TextView)findViewById(R.id.wxPayCode);
        zfbPayCodeText=(TextView)findViewById(R.id.zfbPaycode);
        yhkPayCodeText=(TextView)findViewById(R.id.yhkPaycode);
        sellerMsgText=(TextView)findViewById(R.id.sellerMsgText);
        ((TextView)this.findViewById(R.id.bt_go)).setText("确认支付");


        // Clicks on all three checkboxes and on R.id.bt_go reach this activity's onClick.
        payTypeLayout=findViewById(R.id.ll_financed_type);
        weixinCheck=(CheckBox)findViewById(R.id.ck_financed_weixin);
        alipayCheck=(CheckBox)findViewById(R.id.ck_financed_zhifubao);
        commissionCheck=(CheckBox)findViewById(R.id.ck_financed_yj);
        weixinCheck.setChecked(true);//默认微信

        payTypeChecks=new CheckBox[]{weixinCheck,commissionCheck,alipayCheck};
        CommonUtils.setClickListenersForViews(this,payTypeChecks);

        CommonUtils.setClickListenersForActivity(this,this,new int[]{R.id.rl_address,R.id.bt_go});
    }

    /**
     * The tip dialog is the common end of the success paths in handleMessage and of result code
     * 13.
     */
    private void showTipDialog(){
        DialogUtils.showTipDialog(this, 0, "温馨提示",
                " 1、支付完成后，把此产品分享朋友圈将获得佣金；\n 2、确认收货后，评论晒单将获得消费劵！", new FinancedDialogCallback(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not the request code. The WeChat pay screen is started
        // for result with request code 78.
        if(resultCode==13){
           showTipDialog();
        }
    }

    /**
     * A CheckBox toggles itself before onClick runs, so tapping the checked one would clear it.
     * selectPayType checks it again, keeping exactly one checked.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_go://提交支付
                submitPayment();
                break;
            case R.id.ck_financed_weixin:
                selectPayType(weixinCheck);
                payMethod=201;
                break;
            case R.id.ck_financed_zhifubao:
                selectPayType(alipayCheck);
                payMethod=202;
                break;
            case R.id.ck_financed_yj:
                selectPayType(commissionCheck);
                payMethod=203;
                break;

            default:
                break;
        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_financed);
        TopBarHelper.setTitle(this, "支付");

        // If the extra is missing, no views are bound and no user is requested; only a toast and
        // the no-data state are shown.
        if(getIntent().getSerializableExtra("PUT_ORDERRESULT_INFO") != null){
            orderInfo = (OrderResultInfo)getIntent().getSerializableExtra("PUT_ORDERRESULT_INFO");
            bindViews();
            loadUser();
        }else{
            ToastUtil.show("订单异常");
            HttpUtils.showNoDataState(this);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick from writing into timeText after the activity is gone.
        if(countDownTimer!=null){
            countDownTimer.cancel();
        }
    }

    @Override
    protected void handleMessage(Message msg){
        super.handleMessage(msg);
        switch (msg.what){
            case orderLoadWhat://加载订单
                HttpUtils.dismissLoadingDialog();
                if(!(msg.obj instanceof OrderResultInfo)){
                    ToastUtil.show(msg.obj instanceof String?(String)msg.obj:"加载订单失败");
                    break;
                }
                orderInfo=(OrderResultInfo)msg.obj;
                int state=orderInfo.getPayState();
                // States 0 and 1 both reload the user, whose reply re-renders the screen; state 2
                // returns to the confirm page. Any other state does nothing.
                switch (state){
                    case 0://加载用户信息
                        loadUser();
                        break;
                    case 1:
                        loadUser();
                        break;
                    case 2://返回确认页
                        returnToConfirm();
                        break;
                }
                break;
            case 777://加载用户
                // arg1 1001 marks success; any other reply is ignored without a message.
                if (msg.arg1 == 1001){
                    if (msg.obj != null){
                        userInfo = (UserInfo)msg.obj;
                        updateViews();
                    }
                }
                break;
            case payPostWhat:
                HttpUtils.dismissLoadingDialog();
                if (msg.arg1 == 1001)
                {
                    if (msg.obj != null){
                        // The branch is chosen by lastPayMethod: 202 hands the order to the Alipay
                        // SDK, 201 opens the WeChat pay screen, and 203 or 1 are already paid on
                        // the server.
                        if(lastPayMethod==202){
                            aliPayInfo = (AliPayInfo) msg.obj;
                            AliPayUtils.aliPay(this, handler, aliPayInfo, 1);
                        }
                        if(lastPayMethod==201){
                            wxPayInfo = (WXReturnModel) msg.obj;
                            Intent intent = new Intent(this, WXPayEntryActivity.class);
                            intent.putExtra("PUT_WXPAY",wxPayInfo);
                            startActivityForResult(intent, 78);
                        }
                        if(lastPayMethod==203||lastPayMethod==1){
                            ToastUtil.show("支付成功！");
                            showTipDialog();
                        }

                        // Returning here skips the failure-message path below.
                        return;
                    }

                }

                // Reached on a failed or empty reply. A message containing "OK" still counts as a
                // successful payment.
                String message=msg.obj!=null?(String)msg.obj:"请求支付失败!";
                if(message.contains("OK")){
                    ToastUtil.show("支付成功！");
                    showTipDialog();
                }else{//订单支付失败
                    ToastUtil.show(message);
                }
                break;
            case setStateWhat://设置订单状态
                HttpUtils.dismissLoadingDialog();
                ToastUtil.show("操作成功");
                loadOrder();
                break;
            case 1://支付宝
                // The Alipay call above passes what 1, so its result map is posted to this case.
                PayResult aliPayResult = new PayResult((Map<String, String>)msg.obj);
                aliPayResult.getResult();
                String resultStatus = aliPayResult.getResultStatus();
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {

                    ToastUtil.show("支付成功");
                    showTipDialog();
                } else {
                    ToastUtil.show("支付失败");
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears all three payment checkboxes, then checks the chosen one.
     */
    private void selectPayType(CheckBox changedCheck){
        for (CheckBox check:payTypeChecks){
            check.setChecked(false);
        }
        changedCheck.setChecked(true);
    }

    /**
     * Replaced with a new timer on each updateViews call.
     */
    PayCountDownTimer countDownTimer;
    /**
     * Ticks once a second, showing the remaining time through CommonUtils.formatDuration. Its
     * final text "已结束" is what submitPayment checks to refuse late payments.
     */
    private class PayCountDownTimer extends CountDownTimer {

        public PayCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval); //参数（总时长,间隔时间）
        }

        @Override
        public void onFinish() {
            timeText.setText("已结束");
        }

        @Override
        public void onTick(long millisUntilFinished) {
            timeText.setText(CommonUtils.formatDuration(millisUntilFinished));
        }
    }
}
