/*
 * Shows a full-width popup for transferring commission. The popup dims the host activity window to
 * 0.7 alpha while showing and restores full alpha on dismiss. The confirm button hands the entered
 * amount and the phone text to a ResponseCallback set through setCallback. The cancel button
 * closes the popup, and the name button opens UpdataNameActivity with the current user's friend id
 * and nickname. Callers fill the displayed values through setCommission and the public TextView
 * fields.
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
 * 转账佣金弹窗
 */
public class AccountCommissionPopup extends PopupWindow implements View.OnClickListener {
    /**
     * Filled by setCommission with the formatted transferable amount.
     */
    public TextView commissionText;//可转账佣金金额
    private EditText amountInput;//转账金额
    public TextView phoneText;
    public TextView userCodeText;
    private View contentView;
    private int popupType = 0;


    public TextView accountNameText;
    public LinearLayout nicknameLayout;
    private ResponseCallback callback;

    Activity activity;

    public AccountCommissionPopup(Activity activity, int popupType) {
        super(activity);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);//聚焦
        setOutsideTouchable(true);//设置外部点击关闭
        this.activity = activity;
        this.popupType = popupType;
        // The layout is inflated with the application context and no parent. All child views come
        // from this contentView through initViews.
        contentView = View.inflate(MApplication.getAppContext(),
                R.layout.pop_account_commission, null);
        setOutsideTouchable(true);//设置外部点击关闭
        setBackgroundDrawable(new ColorDrawable(activity.getResources().getColor(R.color.colorless)));
        this.setContentView(contentView);
        initViews();
    }

    @Override
    public void dismiss() {
        // Restores full window alpha before closing, so every close path that goes through
        // dismiss() undoes the dimming from showAtLocation.
        CommonUtils.setWindowAlpha(activity, 1f);
        super.dismiss();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_pop_assing:
                if (callback != null) {
                    // The amount is parsed to an int by CommonUtils.getIntValue, and two empty
                    // strings fill the callback's last two parameters. Confirm does not close the
                    // popup, so the callback owner decides when to dismiss. With no callback set,
                    // confirm does nothing.
                    callback.onResponse(CommonUtils.getIntValue(amountInput), phoneText.getText().toString(), "", "");
                }
                break;

            case R.id.tv_pop_cancel: //取消按钮销毁窗口
                dismiss();
                break;

            case R.id.tv_update_name: {
                Intent intent = new Intent(activity, UpdataNameActivity.class);  //用户名
                // A friend id of 0 is sent as an empty string, and any other value as its decimal
                // text, for example 123 becomes "123".
                intent.putExtra("PUT_USERID", (UserManager.getInstance().getUser().getFriend() != 0 ? ("" + UserManager.getInstance().getUser().getFriend()) : ""));
                intent.putExtra("PUT_USERNEME", UserManager.getInstance().getUser().getNick());
                activity.startActivity(intent);
                break;
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // Dims the activity window before showing. dismiss() is what puts the alpha back to 1.
        CommonUtils.setWindowAlpha(activity, 0.7f);
        super.showAtLocation(parent, gravity, x, y);
    }

    private void initViews() { //初始化控件
        commissionText = contentView.findViewById(R.id.tv_pop_money);//佣金
        amountInput = contentView.findViewById(R.id.ed_acount_money);

        phoneText = contentView.findViewById(R.id.accountTeleEdit); //电话号码
        userCodeText = contentView.findViewById(R.id.usercodeEdit);
        nicknameLayout = contentView.findViewById(R.id.nicknameLayout);
        accountNameText = contentView.findViewById(R.id.accountnameText);
        // The same onClick handles all three ids and tells them apart by view id.
        CommonUtils.setClickListenersById(contentView, this,
                new int[]{R.id.tv_update_name, R.id.tv_pop_assing, R.id.tv_pop_cancel});


        // Each text change in the user-code field goes to a UserCodeWatcher built with this popup.
        userCodeText.addTextChangedListener(new UserCodeWatcher(this));
    }

    public void setCommission(String commission) { //设置可转账金额
        // The value is inserted unchanged into the label, for example "12.5" becomes
        // "可转账佣金：12.5元".
        commissionText.setText("可转账佣金：" + commission + "元");
    }

    //设置回调方法
    public void setCallback(ResponseCallback callback) {
        // Replaces any earlier callback. Passing null turns confirm into a no-op.
        this.callback = callback;
    }

}
