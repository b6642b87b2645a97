/*
 * Shows the current user's profile and shop expiry, together with the date ten years past it, and
 * lets the user join the plan. Users without a grade are sent to CouponsRechargeActivity. Graded
 * users go through a chain of steps: post a recharge order, then on its reply post a pay order for
 * that order id, then launch WXPayEntryActivity with the returned payment model. The loading
 * dialog shown on the tap stays up across both requests until the pay reply or a recharge failure.
 */
package com.zallaren.m_mine.shop;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseActivity;
import com.zallaren.entity.Temp_RechargeOrder;
import com.zallaren.entity.WXReturnModel;
import com.zallaren.m.R;
import com.zallaren.m.wxapi.WXPayEntryActivity;
import com.zallaren.shopping.OrderApi;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;

public class TenyearActivity extends BaseActivity {

    private SimpleDraweeView headImage;
    private TextView nameText, idText, shopTimeText, expectTimeText;
    private View vipView;

    /**
     * These request codes tag handler messages, so handleMessage can tell the recharge reply from
     * the pay reply.
     */
    private final int rechargeRequestCode = 15;
    private final int payRequestCode = 16;

    private void initViews() {
        TopBarHelper.setTitle(this, "十年计划");
        headImage = (SimpleDraweeView) findViewById(R.id.img_mine_head);
        nameText = (TextView) findViewById(R.id.tv_mine_name);
        idText = (TextView) findViewById(R.id.tv_mine_id);
        shopTimeText = (TextView) findViewById(R.id.tv_shop_time);
        expectTimeText = (TextView) findViewById(R.id.tv_expect_time);
        vipView = findViewById(R.id.img_mine_vip);

        ImageUtils.displayFrescoImage(UserManager.getInstance().getUser().getImage(), headImage);
        nameText.setText(UserManager.getInstance().getUser().getNick());
        idText.setText("ID：" + UserManager.getInstance().getUser().getUserID());
        // INVISIBLE keeps the badge's space in the layout for users without a grade.
        vipView.setVisibility(UserManager.getInstance().hasGrade() ? View.VISIBLE : View.INVISIBLE);

        shopTimeText.setText("有效期至：" + UserManager.getInstance().getShopInfo().getExpireDate());

        findViewById(R.id.bt_join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!UserManager.getInstance().hasGrade())
                    startActivity(new Intent(TenyearActivity.this, CouponsRechargeActivity.class));
                else {
                    HttpUtils.showLoading(TenyearActivity.this);
                    HashMap<String, Object> feedPay = new HashMap<>();
                    feedPay.put("UserId", UserManager.getInstance().getUser().getUserID());
                    // Pay method 201 and amount 6000 are fixed; the same method id is sent again
                    // as PayMethod with the pay order.
                    feedPay.put("PayMethodId", 201);
                    feedPay.put("Money", 6000);
                    OrderApi.postRechargeOrder("api/Order/PostRechargeOrder", handler, rechargeRequestCode, feedPay, toString());
                }
            }
        });

        // 到期日顺延十年
        try {
            Calendar calendar = Calendar.getInstance();
            // Parsing expects yyyy-MM-dd. Any other format throws, the catch swallows it, and
            // expectTimeText is left unset.
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
            calendar.setTime(format.parse(UserManager.getInstance().getShopInfo().getExpireDate()));
            // Calendar.add clamps the day when needed, so a leap-day expiry becomes the 28th of
            // February ten years on.
            calendar.add(Calendar.YEAR, 10);
            expectTimeText.setText(format.format(calendar.getTime()).toString());
        } catch (Exception e) {

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the result code is checked, not requestCode 78, so any screen started for a result
        // that returns 13 shows the toast.
        if (resultCode == 13)
            ToastUtil.show("加盟成功！");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tenyear);
        initViews();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case rechargeRequestCode:
                // The recharge order's id feeds the pay request. The loading dialog is left
                // showing because another request follows.
                if (msg.arg1 == 1001 && msg.obj != null) {
                    Temp_RechargeOrder rechargeOrder = (Temp_RechargeOrder) msg.obj;
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("UserId", UserManager.getInstance().getUser().getUserID());
                    map.put("PayMethod", 201);
                    map.put("Flag", 2);
                    map.put("OrderId", rechargeOrder.getR_id());
                    OrderApi.postWithClass("api/Order/PostPayOrder", handler, payRequestCode, map, WXReturnModel.class, this.toString());
                } else {
                    HttpUtils.dismissLoadingDialog();
                    ToastUtil.show(msg.obj == null ? "提交订单失败！" : (String) msg.obj);
                }
                break;
            case payRequestCode:
                // Dismissed here for both outcomes, closing the dialog opened by the join tap.
                HttpUtils.dismissLoadingDialog();
                if (msg.arg1 == 1001 && msg.obj != null) {
                    WXReturnModel wxModel = (WXReturnModel) msg.obj;
                    Intent intent = new Intent(this, WXPayEntryActivity.class);
                    intent.putExtra("PUT_WXPAY", wxModel);
                    // The payment model goes to the pay screen as an extra under PUT_WXPAY; the
                    // outcome comes back through onActivityResult.
                    startActivityForResult(intent, 78);
                } else
                    ToastUtil.show(msg.obj == null ? "请求支付失败!" : msg.obj.toString());
                break;
        }
    }
}
