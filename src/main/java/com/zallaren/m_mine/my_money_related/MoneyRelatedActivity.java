/*
 * Shows the money stream for the balance picked by the RELATED_TYPE extra. A header holds the
 * amount and a collapsible summary; type 14 adds withdraw, transfer and filter controls, and type
 * 15 adds withdraw. setAmountText fixes streamCate, which every stream, explanation and submission
 * URL reuses. Each request posts its reply to handler under a what code, and handleMessage routes
 * the reply to the header or the popups. A withdraw or transfer reply triggers a list refresh and
 * a user reload, and the reload's reply updates the cached user and the header amount.
 */
package com.zallaren.m_mine.my_money_related;

import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseListActivity;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.base.user.UserApi;
import com.zallaren.entity.UserInfo;
import com.zallaren.entity.UserStream;
import com.zallaren.entity.XJBankMsg;
import com.zallaren.m.R;
import com.zallaren.m_mine.UserRequests;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.popup.AccountCommissionPopup;
import com.zallaren.view.popup.PopupHelper;
import com.zallaren.view.popup.WithdrawPopup;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class MoneyRelatedActivity extends BaseListActivity<UserStream> implements PopupHelper.OnPopupInflateListener {
    /**
     * These are the what codes of handler replies. Codes 26 (withdraw explanation) and 20
     * (transfer target lookup) appear as literals in the request methods and in handleMessage.
     */
    final private int requestCodeCarry = 10;
    final private int requestCodeTransfer = 21;

    final private int requestCodeExplan = 110;
    final private int requestCodeBankInfo = 120;
    final private int requestCodeUserInfo = 189;
    /*
     * 拿来判断是消费券、伙拼劵、红包、佣金、货款、批发券
     */
    int relatedType = -1;

    /**
     * headerView
     */
    View headerView;
    private TextView amountText;
    private TextView amountDecimalText;
    TextView summaryText;
    /*
     * 转账弹窗
     */
    private AccountCommissionPopup transferPopup;
    /*
     * 提现弹窗
     */
    WithdrawPopup withdrawPopup;
    /*
     * 转账 user
     */
    UserInfo transferUser;
    /**
     * flag object, 当操作失败时不刷新列表
     */
    boolean skipRefreshOnError = false;
    /*
     * 流水类别，作为接口的 Cate / state 参数
     */
    int streamCate = 0;
    /**
     * This is the lower bound for a withdrawal, and CarryAmountCallback accepts only amounts above
     * it. Type 15 sets 10, while type 14 and the unlisted types keep 0.
     */
    int minCarryAmount = 0;
    /**
     * Holds the text of the what-110 reply. SummaryToggleListener requests it again whenever it is
     * empty.
     */
    String explanation;
    /**
     * summary 是否隐藏
     */
    boolean summaryHidden = false;

    /**
     * withdrawPopup is created only by showWithdrawPopup, so it is null until the first withdraw
     * tap. From then on, refreshName runs on every resume.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (withdrawPopup != null) {
            withdrawPopup.refreshName();
        }
    }

    /**
     * Wraps the inherited items list, so each row the list holds is drawn by a StreamViewHolder.
     */
    @Override
    protected BaseAdapter createAdapter() {
        return new StreamAdapter(items);
    }

    /**
     * relatedType is read before setAmountText, whose switch picks the title, summary, streamCate
     * and header controls from it. The header views, summaryText included, are found first because
     * setAmountText writes to them.
     */
    @Override
    protected void beforeViews() {
        relatedType = getIntent().getIntExtra("RELATED_TYPE", -1);
        headerView = LayoutInflater.from(this).inflate(R.layout.head_related_code, null, false);

        amountText = (TextView) headerView.findViewById(R.id.tv_count);
        amountDecimalText = (TextView) headerView.findViewById(R.id.tv_count_);
        TextView clickSummary = (TextView) headerView.findViewById(R.id.tv_click_summary);
        summaryText = (TextView) headerView.findViewById(R.id.tv_summary);

        setAmountText(getIntent().getStringExtra("PUT_MONEY_COUNT"));

        clickSummary.setOnClickListener(new SummaryToggleListener(this));
        // The summary label and the arrow both flip the shared summaryHidden flag, so they stay in
        // step whichever one is tapped.
        headerView.findViewById(R.id.img_arrow_bottmo).setOnClickListener(new ArrowToggleListener(this));
    }

    @Override
    protected void afterViews() {
        listView.setBackgroundResource(R.color.bg_default);
    }

    @Override
    protected View getHeaderView() {
        return headerView;
    }

    /**
     * 加载提现说明
     */
    public void initView() {
        // Cate is fixed at 1 here, and the reply arrives as what 26 for the withdraw popup. In
        // this class, only showWithdrawPopup calls this, and it does so after the popup exists.
        String url = "api/user/GetUserMoneyCashExplan?Cate=1";
        NetworkRequests.authorizeRequest(url, handler, 26, null, "GET", this.toString());
    }

    /**
     * Splits the amount at the first decimal point between the integer view and the decimal view:
     * "12.50" gives "12" and ".50". A value without a point goes whole into amountText and leaves
     * amountDecimalText as it was. handleMessage calls this again after each user reload, so the
     * switch below reruns and resets the same views and listeners.
     */
    private void setAmountText(final String strAmount) {
        if (!StringUtils.isEmpty(strAmount) && strAmount.contains(".")) {
            amountText.setText(strAmount.split("\\.")[0]);
            amountDecimalText.setText("." + strAmount.split("\\.")[1]);
        } else {
            amountText.setText(strAmount);
        }

        switch (relatedType) {
            case 11:
                TopBarHelper.setTitle(this, "消费券");
                summaryText.setText(getResources().getString(R.string.coupons_summary));
                streamCate = 2;
                break;
            case 12:
                TopBarHelper.setTitle(this, "伙拼劵");
                summaryText.setText(getResources().getString(R.string.indiana_summary));
                streamCate = 3;
                break;
            case 13:
                TopBarHelper.setTitle(this, "红包");
                summaryText.setText(getResources().getString(R.string.packets_summary));
                streamCate = 4;
                break;
            // No summary text is set for this type, so summaryText shows the layout's text until a
            // what-110 reply replaces it.
            case 14: {
                TopBarHelper.setTitle(this, "佣金");
                minCarryAmount = 0;
                streamCate = 1;
                headerView.findViewById(R.id.ll_yj_taken).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.ll_yj_zhuanzhang).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.selectMoneyLabelText).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.v_1).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.ll_yj_taken).setOnClickListener(new ResetCommissionListener(this));
                headerView.findViewById(R.id.ll_yj_zhuanzhang).setOnClickListener(new ShowTransferPopupListener(this));
                headerView.findViewById(R.id.selectMoneyLabelText).setOnClickListener(new SelectMoneyLabelListener(this));
            }
            break;
            case 15:
                TopBarHelper.setTitle(this, "货款");
                // The guarantee, fee and carryable values are read from the cached user only when
                // this switch runs, which includes each user reload.
                minCarryAmount = 10;
                summaryText.setText(getResources().getString(R.string.supplier_summary));
                streamCate = 5;
                ((TextView) headerView.findViewById(R.id.tv_guaranteeMoney)).setText(UserManager.getInstance().getUser().getSecurity() + "");
                ((TextView) headerView.findViewById(R.id.tv_service_money)).setText(UserManager.getInstance().getUser().getTechnicalFee() + "");
                ((TextView) headerView.findViewById(R.id.tv_current_money)).setText(getCarryableMoney() + "");
                headerView.findViewById(R.id.ll_yj_taken).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.v_1).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.ll_2).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.ll_3).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.ll_yj_taken).setOnClickListener(new ResetSupplierListener(this));
                break;
            case 7:
                TopBarHelper.setTitle(this, "批发券");
                summaryText.setText(getResources().getString(R.string.wholesale_summary));
                streamCate = 7;
                break;
        }
    }

    /**
     * Returns cost minus security, floored at 0. Cost 120 with security 50 gives 70; cost 30 with
     * security 50 gives 0.
     */
    private double getCarryableMoney() {
        double sum = UserManager.getInstance().getUser().getCost() - UserManager.getInstance().getUser().getSecurity();
        return sum < 0 ? 0 : sum;
    }

    @Override
    protected void onItemSelected(UserStream item, int position) {
        if (relatedType == 14) { // 佣金流水
            item.getOutType();
        }
        if (relatedType == 15) { // 货款流水
            item.getOutType();
        }
    }

    /**
     * The base class handles the message first, and hideLoadState runs after every case, including
     * the default one.
     */
    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 26: // 提现说明
                if (msg.obj != null) {
                    String strtext = (String) msg.obj;
                    withdrawPopup.explainText.setText(strtext);
                }
                break;
            case requestCodeExplan:
                // Stores the explanation and shows it. A null reply leaves explanation empty, so
                // the next summary tap requests it again.
                explanation = (String) msg.obj;
                summaryText.setText(explanation);
                break;
            case requestCodeBankInfo:
                // An arg1 of 1001 marks success in every reply handled here. The bank details
                // prefill the withdraw popup that showWithdrawPopup created before calling
                // loadBankInfo.
                if (msg.arg1 == 1001 && msg.obj != null) {
                    XJBankMsg tempBankMsg = (XJBankMsg) msg.obj;
                    withdrawPopup.bankNameText.setText(tempBankMsg.getBankName());
                    withdrawPopup.bankNoText.setText(tempBankMsg.getBankNo());
                    withdrawPopup.nameText.setText(tempBankMsg.getUserName());
                }
                break;
            case requestCodeCarry:
                HttpUtils.dismissLoadingDialog();
                // After a failure, the list is still refreshed unless skipRefreshOnError is set.
                // The listeners that open the popups clear that flag first.
                boolean refresh = true;
                if (msg.arg1 == 1001) { // 成功
                    ToastUtil.show("提现成功！");
                } else { // 失败
                    ToastUtil.show(msg.obj != null ? (String) msg.obj : "提现失败！");
                    refresh = !skipRefreshOnError;
                }

                if (refresh) {
                    onRefresh(SwipyRefreshLayoutDirection.TOP);
                    // Reloads the user under what 189, so the cached balances and the header
                    // amount match the server after the change.
                    UserApi.getUserInfo("api/User/GetByUserId?userId=" + UserManager.getInstance().getUser().getUserID(), handler, requestCodeUserInfo, this.toString());
                }
                break;
            case requestCodeTransfer:
                HttpUtils.dismissLoadingDialog();
                boolean refresh2 = true;
                if (msg.arg1 == 1001) {
                    ToastUtil.show("转账成功！");
                } else {
                    ToastUtil.show(msg.obj != null ? (String) msg.obj : "转账失败！");
                    refresh2 = !skipRefreshOnError;
                }

                if (refresh2) {
                    onRefresh(SwipyRefreshLayoutDirection.TOP);
                    UserApi.getUserInfo("api/User/GetByUserId?userId=" + UserManager.getInstance().getUser().getUserID(), handler, requestCodeUserInfo, this.toString());
                }
                break;
            case requestCodeUserInfo:
                // Copies the new balances into the cached user, then redraws the header. Type 14
                // shows money and every other type shows cost.
                if (msg.arg1 == 1001 && msg.obj != null) {
                    UserInfo tempUser = (UserInfo) msg.obj;
                    UserManager.getInstance().getUser().setCoupon(tempUser.getCoupon());
                    UserManager.getInstance().getUser().setCoins(tempUser.getCoins());
                    UserManager.getInstance().getUser().setMoney(tempUser.getMoney());
                    UserManager.getInstance().getUser().setSecurity(tempUser.getSecurity());
                    UserManager.getInstance().getUser().setTechnicalFee(tempUser.getTechnicalFee());
                    UserManager.getInstance().getUser().setCost(tempUser.getCost());
                    UserManager.getInstance().getUser().setWholesale(tempUser.getWholesale());

                    if (relatedType == 14) {
                        setAmountText(tempUser.getMoney() + "");
                    } else {
                        setAmountText(tempUser.getCost() + "");
                    }
                }
                break;
            case 20: // 转账对象
                // This is the reply to loadUserById. On failure, transferUser is cleared, so
                // TransferCallback cannot submit to the user found by an earlier lookup.
                if (msg.arg1 == 1001 && msg.obj != null) {
                    this.transferUser = (UserInfo) msg.obj;
                    transferPopup.nicknameLayout.setVisibility(View.VISIBLE);
                    transferPopup.accountNameText.setText(this.transferUser.getNick());
                } else {
                    ToastUtil.show("用户不存在！");
                    this.transferUser = null;
                    transferPopup.nicknameLayout.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }
        HttpUtils.hideLoadState(this);
    }

    /**
     * show transfer popup, the parameters are not used.
     */
    final void showTransferPopup(final double balance, final int bankCode, int requestCode) {
        // One popup is reused across taps, but each call installs a new TransferCallback. For type
        // 14, the amount shown is amountText, which holds only the integer part (for example "12"
        // of "12.50"); other types show the carryable money.
        if (this.transferPopup == null) {
            this.transferPopup = new AccountCommissionPopup(this, relatedType);
        }
        this.transferPopup.setCallback(new TransferCallback(this));
        this.transferPopup.setCommission(relatedType == 14 ? amountText.getText().toString() : getCarryableMoney() + "");
        this.transferPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * show withdraw popup
     *
     * @param balance     withdraw balance.
     * @param bankCode    bank code.
     * @param requestCode 0: amount entered by the user, otherwise balance
     */
    void showWithdrawPopup(final double balance, final int bankCode, int requestCode) {
        // The popup is created once and reused. Each call asks again for the bank info (what 120)
        // and the explanation (what 26), whose replies fill the popup after it is shown. It also
        // installs a new CarryAmountCallback with this call's requestCode, balance and bankCode,
        // and bankCode is later sent as usid.
        if (this.withdrawPopup == null) {
            this.withdrawPopup = new WithdrawPopup(this, relatedType);
        }

        loadBankInfo();
        initView();
        this.withdrawPopup.setCallback(new CarryAmountCallback(this, requestCode, balance, bankCode));
        this.withdrawPopup.setWithdrawInfo(balance, requestCode);
        this.withdrawPopup.setCommission(relatedType == 14 ? amountText.getText().toString() : getCarryableMoney() + "");
        this.withdrawPopup.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Looks up a transfer target, and the reply comes back as what 20. The id is form-encoded, so
     * "a b" is sent as "a+b".
     */
    public void loadUserById(final String userId) {
        UserApi.getUserInfo("api/User/GetByUserId?userId=" + encodeQueryValue(userId), handler, 20, this.toString());
    }

    /**
     * Form-encodes one query value as UTF-8, so "a&b" becomes "a%26b". String.valueOf turns null
     * into the text "null" instead of throwing. Every Java platform must support UTF-8, so the raw
     * fallback is not expected to run.
     */
    private static String encodeQueryValue(final String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
     * The reply comes back as what 120 and fills the bank name, number and holder in the withdraw
     * popup.
     */
    private void loadBankInfo() {
        String url = "api/Order/GetCashMoneyBankInfo?Uid=" + UserManager.getInstance().getUser().getUserID();
        UserApi.getXJBankMsg(url, handler, requestCodeBankInfo, this.toString());
    }

    /**
     * Requests the explanation for the current streamCate; the what-110 reply replaces the summary
     * text. fetchData calls this with every page, and SummaryToggleListener calls it while the
     * text is empty.
     */
    final void loadExplan() {
        String url = "api/user/GetUserStreamExplan?Cate=" + streamCate;
        NetworkRequests.authorizeRequest(url, handler, requestCodeExplan, null, "GET", this.toString());
    }

    /**
     * submit cash money
     *
     * @param money  cash money.
     * @param bankId bank subcode.
     * @param bankNo bank number.
     * @param bankName bank name.
     * @param userName user name.
     */
    final void submitCashMoney(double money, int bankId, final String bankNo, final String bankName, final String userName) {
        // CarryAmountCallback calls this directly for type 14, passing the bank details the popup
        // reported. Text values are encoded and numbers appended as they are, so 88 is sent as
        // Money=88.0. The reply comes back as what 10.
        HttpUtils.showLoading(this);
        String carryCashUrl = "api/Order/GetSubCashMoney?userId=" + UserManager.getInstance().getUser().getUserID()
                + "&Money=" + money
                + "&UserName=" + encodeQueryValue(userName)
                + "&usid=" + bankId // bankSubId
                + "&Cate=" + streamCate
                + "&bankNo=" + encodeQueryValue(bankNo)
                + "&bankName=" + encodeQueryValue(bankName);
        NetworkRequests.authorizeRequest(carryCashUrl, handler, requestCodeCarry, null, "GET", this.toString());
    }

    /**
     * submit transfer
     *
     * @param money transfer money.
     * @param userphone receive person phone.
     */
    void submitTransfer(final double money, final String userphone) {
        // transferUser must be set, and TransferCallback checks this before calling. Cate is fixed
        // at 1, not streamCate; the request is a POST, and the reply comes back as what 21.
        HttpUtils.showLoading(this);
        String transferUrl = "api/order/SubTransferMoney?uid=" + UserManager.getInstance().getUser().getUserID() + "&Money=" + money
                + "&Tuid=" + transferUser.getUserID() + "&tuphone=" + encodeQueryValue(userphone) + "&Cate=1";
        NetworkRequests.authorizeRequest(transferUrl, handler, requestCodeTransfer, null, "POST", this.toString());
    }

    /**
     * submit carry
     *
     * @param money carry money.
     * @param bankCode bank code.
     */
    void submitCarry(final double money, final int bankCode) {
        // Reached from the confirmation dialog for types other than 14. The account name is the
        // cached user's nick, bankCode is sent as usid and streamCate as Cate. The reply comes
        // back as what 10, like submitCashMoney's.
        HttpUtils.showLoading(this);
        String carryUrl = "api/Order/GetCarryMoney?userId=" + UserManager.getInstance().getUser().getUserID()
                + "&money=" + money
                + "&userName=" + encodeQueryValue(UserManager.getInstance().getUser().getNick())
                + "&usid=" + bankCode
                + "&Cate=" + streamCate;
        NetworkRequests.authorizeRequest(carryUrl, handler, requestCodeCarry, null, "GET", this.toString());
    }

    /**
     * Builds the request from the inherited page index and the current carryFilter, so later pages
     * keep any filter that was chosen. The caller's what code is passed through, and the
     * explanation is reloaded with each page.
     */
    @Override
    protected void fetchData(int what) {
        String url = "api/User/GetUserStreamRecord?userId=" + UserManager.getInstance().getUser().getUserID()
                + "&state=" + streamCate + "&pageIndex=" + page + "&carryMoney=" + carryFilter;
        UserRequests.requestStream(url, handler, what, this.toString());
        loadExplan();
    }

    /**
     * Fills the filter popup that SelectMoneyLabelListener opens. The first row clears the filter
     * and the second selects the withdraw filter, and each gets the window so it can close it. The
     * tag is not read.
     */
    @Override
    public void onInflate(PopupWindow window, View layout, int tag) {

        TextView tv1 = (TextView) layout.findViewById(R.id.text1);
        tv1.setText("全 部");
        layout.findViewById(R.id.layout1).setOnClickListener(new AllFilterListener(this, window));

        TextView tv2 = (TextView) layout.findViewById(R.id.text2);
        tv2.setText("提 现");
        layout.findViewById(R.id.layout2).setOnClickListener(new com.zallaren.m_mine.my_money_related.WithdrawFilterListener(this, window));
    }

    /**
     * The stream filter sent as carryMoney: AllFilterListener sets 0 and WithdrawFilterListener
     * sets 1. Because fetchData reads it, the filter also holds for refreshes and later pages.
     */
    int carryFilter = 0;

    private class StreamAdapter extends ListBaseAdapter<UserStream> {

        public StreamAdapter(List<UserStream> myBlockDatas) {
            super(myBlockDatas);
        }

        @Override
        public BaseViewHolder<UserStream> getHolder() {
            return new StreamViewHolder();
        }
    }

    /**
     * Holds one row's views. createView finds them once, and refreshView binds them again to
     * getData() each time it runs.
     */
    private class StreamViewHolder extends BaseViewHolder<UserStream> {
        SimpleDraweeView iconView;
        TextView typeText;
        TextView moneyText;
        TextView timeText;
        View retryView;

        @Override
        public View createView() {
            View view = LayoutInflater.from(MoneyRelatedActivity.this).inflate(R.layout.item_mina_dealcode, null, false);

            iconView = (SimpleDraweeView) view.findViewById(R.id.img_deal);
            typeText = (TextView) view.findViewById(R.id.tv_deal_type);
            timeText = (TextView) view.findViewById(R.id.tv_deal_time);
            moneyText = (TextView) view.findViewById(R.id.tv_deal_money);
            retryView = view.findViewById(R.id.tv_retry);

            return view;
        }

        @Override
        public void refreshView() {
            UserStream item = getData();
            if (item.getType() == 1) { // 1：收入，其它：支出
                moneyText.setTextColor(getResources().getColor(R.color.green));
                moneyText.setText("＋" + item.getMoney());
            } else {
                moneyText.setTextColor(getResources().getColor(R.color.red));
                moneyText.setText("－" + item.getMoney());
            }
            typeText.setText(item.getExplan());
            timeText.setText(item.getCreateAt());

            // Only these two pairs, type 14 with outType 103 and type 15 with outType 501, can
            // show the retry marker.
            final boolean isSpendCommission = relatedType == 14 && item.getOutType() == 103; // 佣金转到现金
            final boolean isSupplyPet = relatedType == 15 && item.getOutType() == 501; // 货款转到现金

            // 没有流水号的转现金记录显示重试
            if (StringUtils.isEmpty(item.getCode()) && (isSpendCommission || isSupplyPet)) {
                retryView.setVisibility(View.VISIBLE);
                iconView.setVisibility(View.GONE);
            } else {
                retryView.setVisibility(View.GONE);
                iconView.setVisibility(View.VISIBLE);
                // The icon follows the item's own cate, not the page type. Cate 7 reuses the
                // cate-1 icon, and any other value sets no image.
                switch (item.getCate()) {
                    case 1: // 佣金
                        ImageUtils.displayFrescoPlaceholder(null, iconView, R.drawable.ic_stream_money);
                        break;
                    case 2: // 消费券
                        ImageUtils.displayFrescoPlaceholder(null, iconView, R.drawable.ic_stream_coupons);
                        break;
                    case 3: // 伙拼劵
                        ImageUtils.displayFrescoPlaceholder(null, iconView, R.drawable.ic_stream_indiana);
                        break;
                    case 4: // 红包
                        ImageUtils.displayFrescoPlaceholder(null, iconView, R.drawable.ic_stream_packets);
                        break;
                    case 5: // 货款
                        ImageUtils.displayFrescoPlaceholder(null, iconView, R.drawable.ic_stream_invoice);
                        break;
                    case 7: // 批发券
                        ImageUtils.displayFrescoPlaceholder(null, iconView, R.drawable.ic_stream_money);
                        break;
                    default:
                        break;
                }
            }

        }
    }
}
