/*
 * Shows a confirmation screen for one goods item passed in the launching intent, then submits it
 * as a lucky order. onCreate reads the item and builds the views, bindGoods puts it in cartItems
 * and wires the go button, and submitOrder posts cartItems with handler message what 0.
 * handleMessage then either opens FinancedOrderActivity with the order result or toasts the
 * failure. When that screen returns, this one finishes as well, passing result code 13 back up.
 */
package com.zallaren.shopping;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseActivity;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.OrderResultInfo;
import com.zallaren.m.R;
import com.zallaren.utils.CartManager;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmLuckOrderActivity extends BaseActivity {
    TextView titleView;
    TextView moneyView;
    TextView biView;

    TextView countView;

    SimpleDraweeView imageView;

    /**
     * Items to submit; filled only by bindGoods, so it normally holds just goodsInfo.
     */
    private List<GoodsDetailsInfo> cartItems = new ArrayList<>();

    private GoodsDetailsInfo goodsInfo;

    private LinearLayout luckLayout;

    private TextView totalMoneyView;
    private View goButton;

    private OrderResultInfo orderResult;


    /**
     * Sends one JSON object per cart item with LuckyId, GoodsId and Count, plus the current user's
     * ID. The reply reaches handleMessage as what 0, which also closes the loading dialog shown
     * here.
     */
    final void submitOrder() {

        if (cartItems.size() == 0) {
            ToastUtil.show("没有发现选取的商品!");
        } else {

            HttpUtils.showLoading(this);
            HashMap<String, Object> params = new HashMap<>();

            JSONArray array = new JSONArray();
            for (GoodsDetailsInfo goods : cartItems) {
                JSONObject obj = new JSONObject();
                try {
                    obj.put("LuckyId", goods.getLuckID());
                    obj.put("GoodsId", goods.getGoodsID());
                    obj.put("Count", goods.getPurchaseNumber());
                    // The object is added only after all three puts succeed, so an item whose put
                    // throws is left out of the request.
                    array.put(obj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            params.put("Cart", array);
            params.put("UserId", UserManager.getInstance().getUser().getUserID());

            OrderApi.requestOrder("api/Order/PostLuckyOrder", handler, 0, params, toString());
        }
    }

    /**
     * The total shown is the goods' unit price alone, not multiplied by a count. A null goodsInfo
     * toasts an error and returns before the go button gets its listener, so nothing can be
     * submitted.
     */
    private void bindGoods() {
        if (goodsInfo == null) {
            ToastUtil.show("订单异常");
            return;
        }
        totalMoneyView.setText("¥" + goodsInfo.getUnit());
        cartItems.add(goodsInfo);
        for (GoodsDetailsInfo info : cartItems) {
            luckLayout.addView(createItemView(info));
        }
        goButton.setOnClickListener(new ConfirmLuckOrderClickListener(this));
    }

    private void initViews() {
        luckLayout = (LinearLayout) findViewById(R.id.ll_luck_order);
        totalMoneyView = ((TextView) findViewById(R.id.tv_sp_allmoney));
        goButton = findViewById(R.id.bt_go);
        luckLayout.setBackgroundResource(R.color.bg_default);
        bindGoods();
    }

    /**
     * Reached when FinancedOrderActivity (request 11) returns; result 13 is passed on to this
     * screen's caller with an empty intent, and any other result just closes this screen.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 13) {
            setResult(13, new Intent());
            finish();
        } else {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_confirm_luck);
        TopBarHelper.setTitle(this, "订单确认");
        // Null when the extra is missing; bindGoods checks for that.
        goodsInfo = (GoodsDetailsInfo) getIntent().getSerializableExtra("PUT_HP_INFO");
        initViews();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 0) {
            HttpUtils.dismissLoadingDialog();
            // Success needs arg1 1001 and a non-null obj; the submitted items then leave the
            // shared cart before the result is handed to the next screen.
            if (msg.arg1 == 1001 && msg.obj != null) {
                CartManager.getInstance().removeLuckys(cartItems);
                orderResult = (OrderResultInfo) msg.obj;
                Intent intent = new Intent(this, FinancedOrderActivity.class);
                intent.putExtra("PUT_ORDERRESULT_INFO", orderResult);

                startActivityForResult(intent, 11/*requestCode*/);
                ToastUtil.show("生成订单成功!");

            } else {
                // On failure obj, when present, is cast to String and shown as the message.
                ToastUtil.show(msg.obj != null ? (String) msg.obj : "生成订单失败！");
            }

        }

    }

    /**
     * With a new FrameLayout as root, View.inflate attaches the item layout to it and returns that
     * wrapper. The view fields are reassigned on each call, so they end up holding the last item's
     * views.
     */
    private View createItemView(GoodsDetailsInfo goods) {

        View view = View.inflate(this, R.layout.item_confirm_luck, new FrameLayout(this));

        titleView = (TextView) view.findViewById(R.id.tv_confirm_luck_title);
        moneyView = (TextView) view.findViewById(R.id.tv_confirm_luck_money);
        biView = (TextView) view.findViewById(R.id.tv_confirm_luck_bi);
        countView = (TextView) view.findViewById(R.id.tv_goods_order_count);
        imageView = (SimpleDraweeView) view.findViewById(R.id.img_confirm_luck);

    /* 给购买价设置横线 */
        moneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // This replaces the flags set just above, keeping strike-through and adding anti-aliasing.
        moneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

        titleView.setText(goods.getName());

        moneyView.setText("购买价：¥" + goods.getPrice());

        biView.setText("伙拼价：" + goods.getUnit());

        countView.setText(" ");
        ImageUtils.displayFrescoImage(goods.getImage(), imageView);

        return view;
    }


}
