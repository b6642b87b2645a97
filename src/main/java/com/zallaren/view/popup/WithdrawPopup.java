/*
 * Shows a full-width withdrawal popup, using commission wording when popupType is 14 and
 * goods-payment wording otherwise. It dims the host activity to 0.7 alpha while showing and
 * restores it on dismiss. setWithdrawInfo switches between a first request, where the amount is
 * typed in, and a retry, where the amount is fixed in the label and the input is hidden. Confirm
 * hands the typed amount, bank number, bank name and holder name to the ResponseCallback. Cancel
 * closes the popup, and the name button opens UpdataNameActivity.
 */
package com.zallaren.view.popup;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.callback.ResponseCallback;
import com.zallaren.base.master.MApplication;
import com.zallaren.m.R;
import com.zallaren.m_mine.UpdataNameActivity;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.UserManager;

/**
 * 提现弹窗：佣金、货款
 */
public class WithdrawPopup extends PopupWindow implements View.OnClickListener {
    public TextView titleText;
    public LinearLayout hintLayout;
    public TextView moneyText;
    public TextView nameText;
    public TextView amountLabel;
    public TextView explainText;
    public TextView bankNoText;
    public TextView bankNameText;
    private EditText amountInput;
    private ResponseCallback callback;

    private View contentView;
    /**
     * Set once in the constructor. 14 selects the commission texts in setWithdrawInfo and
     * setCommission.
     */
    private int popupType = 0;
    private Activity activity;

    public WithdrawPopup(Activity activity, int popupType) {
        super(activity);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        this.activity = activity;
        this.popupType = popupType;
        // The layout is inflated with the application context and no parent. All child views come
        // from this contentView through initViews.
        this.contentView = View.inflate(MApplication.getAppContext(),
                R.layout.pop_commission, null);
        setOutsideTouchable(true); //外部可以点击关闭
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorless))); //背景
        setContentView(this.contentView);
        initViews();

    }

    private void initViews() {


        this.titleText = (TextView) this.contentView.findViewById(R.id.tv_title);
        this.moneyText = (TextView) this.contentView.findViewById(R.id.tv_pop_money); //显示用户提现/货款可用金额
        this.nameText = (TextView) this.contentView.findViewById(R.id.tv_pop_name); //显示姓名
        this.amountInput = (EditText) this.contentView.findViewById(R.id.ed_pop_money); //显示提现/货款填写金额
        this.bankNoText = (TextView) this.contentView.findViewById(R.id.bankNoEdit); //显示银行卡
        this.bankNameText = (TextView) this.contentView.findViewById(R.id.bankNameEdit); //银行卡名字
        amountLabel = this.contentView.findViewById(R.id.tv_1);
        hintLayout = this.contentView.findViewById(R.id.tx_hint_layout);
        this.explainText = (TextView) this.contentView.findViewById(R.id.xiongjinexplainText); //熊金说明
        // The same onClick handles all three ids and tells them apart by view id.
        CommonUtils.setClickListenersById(this.contentView,
                this, new int[]{R.id.tv_update_name, R.id.tv_pop_assing, R.id.tv_pop_cancel});
    }

    /**
     * flag 0 sets up a fresh request, and any other value sets up a retry of withdrawAmount.
     */
    public void setWithdrawInfo(double withdrawAmount, int flag) {  //设置申请提现的界面
        String title = "货款提现";
        if (popupType == 14) {
            title = "佣金提现";
        }
        if (flag == 0) {
            titleText.setText(title);
            amountLabel.setText("提现金额 : ");
            moneyText.setVisibility(View.VISIBLE);
            amountInput.setVisibility(View.VISIBLE);
            // The hint row is only made visible here. The retry branch leaves it as it was.
            hintLayout.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(title + "重试");
            // The double is concatenated into the label, so 100 shows as "提现金额 : 100.0".
            amountLabel.setText("提现金额 : " + withdrawAmount);
            moneyText.setVisibility(View.INVISIBLE);
            // moneyText becomes INVISIBLE and keeps its space, while the input becomes GONE and
            // takes no space.
            amountInput.setVisibility(View.GONE);
        }
        // The name is read fresh from UserManager on every call.
        refreshName();//刷新名字
        // Puts the cursor at the end of whatever amount is already in the field.
        amountInput.setSelection(amountInput.getText().toString().length());
    }
    @Override
    public void dismiss() {
        // Restores full window alpha before closing, so every close path that goes through
        // dismiss() undoes the dimming.
        CommonUtils.setWindowAlpha(activity, 1f);
        super.dismiss();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pop_assing:
                if (callback != null) {
                    // The amount is parsed to an int by CommonUtils.getIntValue, and the other
                    // three values are the texts currently shown. Confirm does not close the
                    // popup, and with no callback set it does nothing.
                    callback.onResponse(CommonUtils.getIntValue(amountInput), bankNoText.getText().toString(),
                            bankNameText.getText().toString(), nameText.getText().toString());
                }
                break;
            case R.id.tv_pop_cancel:
                dismiss();
                break;
            case R.id.tv_update_name: {
                Intent intent = new Intent(activity, UpdataNameActivity.class);
                // A friend id of 0 is sent as an empty string, and any other value as its decimal
                // text.
                intent.putExtra("PUT_USERID", (UserManager.getInstance().getUser().getFriend() != 0 ? ("" + UserManager.getInstance().getUser().getFriend()) : ""));
                intent.putExtra("PUT_USERNEME", UserManager.getInstance().getUser().getNick());
                activity.startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims the activity window before showing. dismiss() sets the alpha back to 1.
        CommonUtils.setWindowAlpha(activity, 0.7f);
        super.showAtLocation(parent, gravity, x, y);
    }

    public void refreshName() {
        // Calling this again after the name screen returns shows the updated nickname.
        nameText.setText(UserManager.getInstance().getUser().getNick());
    }

    public void setCommission(String money) {
        String head = "可提现货款 : ";
        if (popupType == 14) {
            head = "可提现佣金 : ";
        }
        // For example, with popupType 14, "50" shows as "可提现佣金 : 50元".
        moneyText.setText(head + money + "元");
    }

    //设置回调方法
    public void setCallback(ResponseCallback callback) {
        // Replaces any earlier callback. Passing null turns confirm into a no-op.
        this.callback = callback;
    }
}
