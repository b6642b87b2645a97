/*
 * Shows the signed-in user's profile above a grid of goods fetched page by page, and runs the
 * avatar change from photo to upload. The vip flag, read from UserManager.hasGrade(), decides
 * which header the grid carries: mineView when true, headerView otherwise, and onResume swaps them
 * when the flag has changed. Each network request passes handler and a what code, and
 * handleMessage dispatches the replies: 0, 1 and 2 for goods pages, userByIdWhat then userInfoWhat
 * for the profile, and uploadImageWhat then updateImageWhat for the avatar. The avatar path runs
 * through PhotoChoiceListener, onActivityResult, ImageRotateTask and cropPhoto before the upload
 * starts.
 */
package com.zallaren.m_mine.close;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import app.status.UrlBuilder;
import com.zallaren.base.BaseIndexFragment;
import com.zallaren.base.adapter.BaseViewHolder;
import com.zallaren.base.adapter.ListBaseAdapter;
import com.zallaren.base.master.MainActivity;
import com.zallaren.base.user.LoginActivity;
import com.zallaren.base.user.UserApi;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.UserInfo;
import com.zallaren.goods.GoodsRequests;
import com.zallaren.m.R;
import com.zallaren.m_discovery.show.MyShowListActivity;
import com.zallaren.m_discovery.show.ShowListApi;
import com.zallaren.m_mine.FriendActivity;
import com.zallaren.m_mine.UpdataNameActivity;
import com.zallaren.m_mine.UserSettingActivity;
import com.zallaren.m_mine.goods_ticket.MyTicketActivity;
import com.zallaren.m_mine.goodsorindiana.DealCodeActivity;
import com.zallaren.m_mine.goodsorindiana.GetGoodsCodeActivity;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.m_mine.goodsorindiana.IndianaActivity;
import com.zallaren.m_mine.goodsorindiana.LuckyCodeActivity;
import com.zallaren.m_mine.my_money_related.MoneyRelatedActivity;
import com.zallaren.m_mine.shop.CouponsRechargeActivity;
import com.zallaren.utils.CropIntentFactory;
import com.zallaren.utils.DesEncryptor;
import com.zallaren.utils.DialogUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.utils.title.TopBarHelper;
import com.zallaren.view.HeaderGridView;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayout;
import com.zallaren.view.swipy_refresh_layout.SwipyRefreshLayoutDirection;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * 我的
 */

public class C_MineFragment extends BaseIndexFragment implements View.OnClickListener, SwipyRefreshLayout.OnRefreshListener, AdapterView.OnItemClickListener {

    /**
     * Header inflated from fragment_mine_close and attached when vip is true; it holds the four
     * balance counters read by onClick.
     */
    private View mineView;
    private SimpleDraweeView avatarView;
    private TextView nameText;
    private TextView idText;
    private TextView couponText;
    private TextView coinText;
    private TextView voucherText;
    private TextView moneyText;


    /**
     * Views of headerView (header_mine_no), attached when vip is false; the userByIdWhat reply
     * fills these and the mineView fields alike, so whichever header is attached shows current
     * data.
     */
    private SimpleDraweeView headerAvatarView;
    private TextView headerNameText;
    private TextView headerIdText;
    /**
     * In this header the balance shown is the user's coupon value, not the money value.
     */
    TextView balanceText;


    private View upNameView;
    private View couponsView;
    private View showListView;
    private View userSettingView;
    private View vipView;


    /**
     * All these codes share one switch in handleMessage with the goods codes 0, 1 and 2 and with
     * 4104, so each must stay distinct from those.
     */
    private final int uploadImageWhat = 187;
    private final int updateImageWhat = 186;
    private final int userInfoWhat = 188;
    private final int userByIdWhat = 189;

    /**
     * Order matters: PhotoChoiceListener treats position 0 as the camera and 1 as the gallery.
     */
    private final String[] choiceItems = new String[]{"拍照", "从相册选取"};
    /**
     * Set by PhotoChoiceListener when the camera is chosen; read by the 151 result and again when
     * message 4104 starts the crop.
     */
    File cameraFile;

    View headerView;
    HeaderGridView gridView;


    /**
     * Shared with the adapter and read by GoodsHolder to find the last row, so it is changed in
     * place and never replaced.
     */
    private List<GoodsDetailsInfo> goodsList = new ArrayList<>();
    private GoodsAdapter adapter;

    /**
     * True from the crop result until the upload or the PUT reply ends; while set, loadUserInfo
     * sends nothing and user replies leave the views alone, so the old avatar is not drawn over
     * the new one.
     */
    private boolean uploading = false;
    /**
     * Cached copy of hasGrade() used by onResume to notice a change and swap headers.
     */
    private boolean vip = false;

    /**
     * One-based page sent to the goods query; a TOP refresh resets it to 1, a BOTTOM refresh
     * increments it, and a failed BOTTOM reply decrements it again.
     */
    private int pageIndex2 = 1;
    /**
     * Stays 0 until the first successful account lookup; after that each userByIdWhat reply stops
     * sending the extra GetByAccount request.
     */
    private int userInfoLoaded = 0;


    /**
     * URL returned by the upload, kept so the updateImageWhat reply can display it once the PUT
     * succeeds.
     */
    private String avatarUrl = "";

    public C_MineFragment() {

    }

    /**
     * Starts the profile chain: the GetByUserId reply arrives as userByIdWhat, fills both headers,
     * and may in turn request GetByAccount.
     */
    private void loadUserInfo() {
        if (UserManager.getInstance().isLoggedIn() && !uploading) {
            String url = "api/User/GetByUserId?userId=" + UserManager.getInstance().getUser().getUserID();
            UserApi.getUserInfo(url, handler, userByIdWhat, toString());
        }
    }

    /**
     * Also looks up gridView and sets the top bar, so it must run before onCreateView touches
     * gridView.
     */
    private void initHeaderView() {
        gridView = (HeaderGridView) rootView.findViewById(R.id.gridview);
        TopBarHelper.hideBackButton(rootView);
        TopBarHelper.setTitle(rootView, "我的");

        headerView = View.inflate(getActivity(), R.layout.header_mine_no, null);
        headerAvatarView = (SimpleDraweeView) headerView.findViewById(R.id.img_mine_head);
        // An empty URL shows the default head image until a user reply supplies the real one.
        ImageUtils.displayCircleImage("", headerAvatarView, R.drawable.ic_defalt_header);
        headerNameText = (TextView) headerView.findViewById(R.id.tv_mine_name);
        headerIdText = (TextView) headerView.findViewById(R.id.tv_mine_id);
        balanceText = (TextView) headerView.findViewById(R.id.tv_mine_xfqye);

        int[] ids = new int[]{
                R.id.img_mine_head, R.id.rl_up_name, R.id.tv_mine_add_xfq,
                R.id.ll_mine_xfq, R.id.ll_mine_shaidan, R.id.ll_mine_gouwu,
        };
        // Clicks on these ids reach onClick, which first requires a logged-in user.
        CommonUtils.setClickListenersById(headerView, this, ids);
    }

    /**
     * Rebuilt by onResume when switching to the vip header, so every field here points at the
     * newest inflated views.
     */
    private void initMineView() {
        mineView = View.inflate(getActivity(), R.layout.fragment_mine_close, null);
        avatarView = (SimpleDraweeView) mineView.findViewById(R.id.img_mine_head);
        ImageUtils.displayCircleImage("", avatarView, R.drawable.ic_defalt_header);
        nameText = (TextView) mineView.findViewById(R.id.tv_mine_name);
        idText = (TextView) mineView.findViewById(R.id.tv_mine_id);
        couponText = (TextView) mineView.findViewById(R.id.tv_mine_xfq);

        moneyText = (TextView) mineView.findViewById(R.id.tv_mine_yj);
        coinText = (TextView) mineView.findViewById(R.id.tv_mine_dbb);
        voucherText = (TextView) mineView.findViewById(R.id.tv_mine_hb);

        upNameView = mineView.findViewById(R.id.rl_up_name);
        couponsView = mineView.findViewById(R.id.ll_coupons);
        showListView = mineView.findViewById(R.id.ll_showlist);
        userSettingView = mineView.findViewById(R.id.ll_usersetting);
        vipView = mineView.findViewById(R.id.img_mine_vip);

        int[] ids = new int[]{
                R.id.click1, R.id.click2, R.id.click3, R.id.click4,
                R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4,
                R.id.ll_prizes,R.id.ll_goods_ticket,R.id.ll_friend, R.id.ll_help,
        };
        CommonUtils.setClickListenersById(mineView, this,ids );

        // These five views are not in the id list above, so their listeners are set one by one.
        avatarView.setOnClickListener(this);
        upNameView.setOnClickListener(this);
        couponsView.setOnClickListener(this);
        showListView.setOnClickListener(this);
        userSettingView.setOnClickListener(this);
    }

    private void showAvatarPicker() {
        // PhotoChoiceListener receives the chosen row and starts the camera or the gallery.
        DialogUtils.showListDialog(getActivity(), "", choiceItems, new PhotoChoiceListener(this));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 4100 is the gallery pick, 151 the camera capture and 4101 the crop produced by
        // cropPhoto.
        switch (requestCode) {
            case 4100:
                // A cancelled pick returns no data, and then nothing further happens.
                if (null == data) {
                    return;
                }
                // The picked image goes straight to the crop; only camera photos pass through the
                // rotation step.
                cropPhoto(data.getData());
                break;
            case 151:
                //拍照
                if (null != cameraFile && resultCode == Activity.RESULT_OK) {
                    String filePath = cameraFile.getPath();
                    if (!StringUtils.isEmpty(filePath)) {

                        HttpUtils.showLoading(getActivity());
                        // Rotation runs on a worker thread; it ends by sending 4104 or posting
                        // PhotoErrorTask to handler, and both paths dismiss this loading dialog.
                        new Thread(new ImageRotateTask(filePath)).start();
                    }
                }
                break;
            case 4101:
                try {
                    if (data != null) {
                        // The cropped image comes back as a Bitmap in the "data" extra.
                        Bitmap bitmap = data.getParcelableExtra("data");
                        // The crop is written to luckyHeader.jpg, decoded again with a 240 by 240
                        // sampling target, and written over the same file, so the smaller image is
                        // the one uploaded.
                        String tempFile = CommonUtils.saveBitmapToFile(getActivity(), "luckyHeader.jpg", bitmap, true);
                        bitmap = CommonUtils.decodeSampledBitmap(tempFile, 240.0F, 240.0F);
                        String outputFile = CommonUtils.saveBitmapToFile(getActivity(), "luckyHeader.jpg", bitmap, true);
                        String[] imageFiles = new String[]{outputFile};
                        HttpUtils.showLoading(getActivity());
                        // Set before the upload starts so that user replies arriving meanwhile do
                        // not redraw the old avatar.
                        uploading = true;
                        // The reply comes back as uploadImageWhat with the uploaded URLs.
                        ShowListApi.uploadFiles(imageFiles, handler, uploadImageWhat, "header", C_MineFragment.this.toString());
                    } else {
                        ToastUtil.show("操作失败，请稍后重试。");
                    }
                } catch (Exception e) {
                    ToastUtil.show("操作失败，请稍后重试。");
                    e.printStackTrace();
                }
                break;
            default:
                // Any other request code is matched on resultCode instead: a resultCode equal to
                // userByIdWhat with EXTRA_DATA true resets both headers to the default image,
                // empty name and ID, and zero counters.
                if (resultCode == userByIdWhat && data != null) {
                    boolean success = data.getBooleanExtra("EXTRA_DATA", false);
                    if (success) {
                        ImageUtils.displayCircleImage("", avatarView, R.drawable.ic_defalt_header);
                        nameText.setText("");
                        idText.setText("");
                        couponText.setText("0");
                        coinText.setText("0");
                        voucherText.setText("0");

                        ImageUtils.displayCircleImage("", headerAvatarView, R.drawable.ic_defalt_header);
                        headerNameText.setText("");
                        headerIdText.setText("");
                        balanceText.setText("0.00");
                    }

                }
                break;
        }
    }


    @Override
    public void onClick(View v) {
        // Every click needs a logged-in user; otherwise the login screen opens and no case below
        // runs.
        if (!UserManager.getInstance().isLoggedIn()) {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            return;
        }

        Intent intent = null;

        switch (v.getId()) {
            case R.id.img_mine_head:// 换头像
                showAvatarPicker();
                break;
            // ll1 to ll4 open MoneyRelatedActivity with RELATED_TYPE 11 to 14 and the matching
            // counter's shown text: coupon, coins, voucher and money respectively.
            case R.id.ll1:
                intent = new Intent(getActivity(), MoneyRelatedActivity.class);
                intent.putExtra("PUT_MONEY_COUNT", couponText.getText());
                intent.putExtra("RELATED_TYPE", 11);
                startActivity(intent);
                break;
            case R.id.ll2:
                intent = new Intent(getActivity(), MoneyRelatedActivity.class);
                intent.putExtra("RELATED_TYPE", 12);
                intent.putExtra("PUT_MONEY_COUNT", coinText.getText());
                startActivity(intent);
                break;
            case R.id.ll3:
                intent = new Intent(getActivity(), MoneyRelatedActivity.class);
                intent.putExtra("RELATED_TYPE", 13);
                intent.putExtra("PUT_MONEY_COUNT", voucherText.getText());
                startActivity(intent);
                break;
            case R.id.ll4:
                intent = new Intent(getActivity(), MoneyRelatedActivity.class);
                intent.putExtra("RELATED_TYPE", 14);
                intent.putExtra("PUT_MONEY_COUNT", moneyText.getText());
                startActivity(intent);
                break;
            case R.id.rl_up_name:
                // A vip user edits the name directly; everyone else is sent to settings with
                // request code 12.
                if (vip) {
                    intent = new Intent(getActivity(), UpdataNameActivity.class);
                    String account = "";
                    // A friend value of 0 sends an empty PUT_USERID; for example 42 is sent as
                    // "42".
                    if (UserManager.getInstance().getUser().getFriend() != 0) {
                        account = UserManager.getInstance().getUser().getFriend() + "";
                    }

                    intent.putExtra("PUT_USERID", account);
                    intent.putExtra("PUT_USERNEME", UserManager.getInstance().getUser().getNick());
                    startActivity(intent);
                } else {
                    startActivityForResult(new Intent(getActivity(), UserSettingActivity.class), 12);
                }
                break;
            case R.id.ll_coupons:
                startActivity(new Intent(getActivity(), CouponsRechargeActivity.class));
                break;
            case R.id.ll_showlist:
                startActivity(new Intent(getActivity(), MyShowListActivity.class));
                break;
            case R.id.ll_usersetting:
                startActivityForResult(new Intent(getActivity(), UserSettingActivity.class), 12);
                break;

            case R.id.click1:
                startActivity(new Intent(getActivity(), LuckyCodeActivity.class));
                break;

            case R.id.click2:
                startActivity(new Intent(getActivity(), IndianaActivity.class));
                break;

            case R.id.click3:
                startActivity(new Intent(getActivity(), GetGoodsCodeActivity.class));
                break;

            case R.id.click4:
                startActivity(new Intent(getActivity(), DealCodeActivity.class));
                break;
            // Opens the same screen as ll_coupons.
            case R.id.tv_mine_add_xfq:
                startActivity(new Intent(getActivity(), CouponsRechargeActivity.class));
                break;

            // Same action as ll1, started from the non-vip header.
            case R.id.ll_mine_xfq:
                intent = new Intent(getActivity(), MoneyRelatedActivity.class);
                intent.putExtra("PUT_MONEY_COUNT", couponText.getText());
                intent.putExtra("RELATED_TYPE", 11);
                startActivity(intent);
                break;
            case R.id.ll_mine_shaidan:
                startActivity(new Intent(getActivity(), MyShowListActivity.class));
                break;
            case R.id.ll_mine_gouwu:
                startActivity(new Intent(getActivity(), GetGoodsCodeActivity.class));
                break;
            case R.id.ll_prizes:
                if (UserManager.getInstance().isLoggedIn()) {
                    // The web link is built from the user ID and opened through GoodsNavigator.
                    String url = UrlBuilder.rotateUrl(UserManager.getInstance().getUser().getUserID());
                    GoodsNavigator.openWebLink(getActivity(), url);
                }
                break;
            case R.id.ll_help:
                //帮助
                String url = UrlBuilder.helpUrl;
                GoodsNavigator.openWebLink(getActivity(), url);
                break;
            case R.id.ll_goods_ticket:
                startActivity(new Intent(getActivity(), MyTicketActivity.class));
                break;
            case R.id.ll_friend:
                startActivity(new Intent(getActivity(), FriendActivity.class));
                break;
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is assigned here and later read by the top bar helpers.
        rootView = View.inflate(getActivity(), R.layout.fragment_gridview, null);
        // The vip flag is read once here; onResume checks it again each time the fragment is
        // shown.
        vip = UserManager.getInstance().hasGrade();
        // goodsList is a field and survives view recreation, so it is emptied here to keep page 1
        // from being appended twice.
        goodsList.clear();
        initMineView();
        // Both headers are built and only one is attached; removing the other first keeps a header
        // from being added twice.
        initHeaderView();

        if (vip) {
            gridView.removeHeaderView(headerView);
            // Passing false makes the header row unselectable.
            gridView.addHeaderView(mineView, null, false);
        } else {
            gridView.removeHeaderView(mineView);
            gridView.addHeaderView(headerView, null, false);
        }

        adapter = new GoodsAdapter(goodsList);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Passes this fragment as the refresh listener, so swipes reach onRefresh.
        initRefreshLayout(this);
        // Type 0 clears the list, resets to page 1, and appends the reply under what 0.
        reloadGoods(0);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the header about to be attached is rebuilt, and loadUserInfo then refreshes it on
        // every resume.
        if (vip != UserManager.getInstance().hasGrade()) {
            vip = UserManager.getInstance().hasGrade();
            if (vip) {
                gridView.removeHeaderView(headerView);
                initMineView();
                gridView.addHeaderView(mineView, null, false);
            } else {
                gridView.removeHeaderView(mineView);
                initHeaderView();
                gridView.addHeaderView(headerView, null, false);
            }
        }
        loadUserInfo();
    }

    /**
     * The what argument (0, 1 or 2) is the message code for the reply, so handleMessage knows
     * whether to append or replace. The URL carries pageIndex2, the page to fetch.
     */
    private void loadGoodsPage(int what) {
        String url = "api/Goods/GetByLike?userId=" + UserManager.getInstance().getUser().getUserID() + "&pageIndex=" + pageIndex2;
        GoodsRequests.getGoodsDetailsInfo(url, handler, what, toString());
    }

    /**
     * Type 0 clears and appends from the first page, type 1 has its list cleared in handleMessage
     * when the reply arrives, and type 2 shows the refresh spinner.
     */
    protected void reloadGoods(int type) {
        // Type 1 leaves pageIndex2 as it is, so it reloads whichever page was last requested.
        switch (type) {
            case 0:
                goodsList.clear();
                pageIndex2 = 1;
                break;
            case 1:
                break;
            case 2:// 上拉
                refreshLayout.setRefreshing(true);
                break;
        }
        loadGoodsPage(type);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Every reply stops the spinner, including replies that are not about goods.
        refreshLayout.setRefreshing(false);
        switch (msg.what) {
            case 0:
                // Code 1001 marks success, with obj holding GoodsDetailsInfo items; on failure obj
                // is an error string, or null, which shows an empty toast.
                if (msg.arg1 == 1001 && msg.obj != null) {
                    goodsList.addAll((Collection) msg.obj);
                    if (goodsList.size() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show(msg.obj != null ? (String) msg.obj : "");
                }
                break;
            case 1:
                // The list is cleared before the result is checked, so a failed TOP refresh leaves
                // the grid empty.
                goodsList.clear();
                adapter.notifyDataSetChanged();
                if (msg.arg1 == 1001 && msg.obj != null) {
                    goodsList.addAll((Collection) msg.obj);
                    if (goodsList.size() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil.show(msg.obj != null ? (String) msg.obj : "");
                }
                break;
            case 2:
                if (msg.arg1 == 1001 && msg.obj != null) {
                    goodsList.addAll((Collection) msg.obj);
                    if (goodsList.size() > 0) {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // Undoes the increment from the BOTTOM pull so the next pull asks for the same
                    // page: for example 2 goes to 3, fails, and returns to 2.
                    pageIndex2--;
                    ToastUtil.show(msg.obj != null ? (String) msg.obj : "");
                }
                break;
            case userByIdWhat:
                // The badge follows the stored user's grade whether or not this reply succeeded.
                vipView.setVisibility(UserManager.getInstance().hasGrade() ? View.VISIBLE : View.GONE);
                switch (msg.arg1) {
                    case 1001:
                        // Skipped during an avatar upload so the reply's old image does not
                        // replace the one being uploaded.
                        if (msg.obj != null && !uploading) {
                            UserInfo userInfo = (UserInfo) msg.obj;
                            nameText.setText(userInfo.getNick());
                            idText.setText("ID: " + userInfo.getUserID());
                            couponText.setText(userInfo.getCoupon() + "");
                            coinText.setText(userInfo.getCoins() + "");
                            voucherText.setText(userInfo.getVoucher() + "");
                            moneyText.setText(userInfo.getMoney() + "");

                            ImageUtils.displayCircleImage(userInfo.getImage(), avatarView, R.drawable.ic_defalt_header);
                            ImageUtils.displayCircleImage(userInfo.getImage(), headerAvatarView, R.drawable.ic_defalt_header);
                            headerNameText.setText(userInfo.getNick());
                            headerIdText.setText("ID: " + userInfo.getUserID());
                            balanceText.setText(userInfo.getCoupon() + "");
                        }
                        break;
                }
                // Runs after every userByIdWhat reply, successful or not, until one GetByAccount
                // reply succeeds; the phone number is sent encrypted with DesEncryptor.
                if (UserManager.getInstance().isLoggedIn() && userInfoLoaded == 0) {
                    String url = "api/User/GetByAccount?account=" + DesEncryptor.encrypt(UserManager.getInstance().getUser().getPhone());
                    UserApi.getUserInfo(url, handler, userInfoWhat, toString());
                }
                break;
            case userInfoWhat:
                HttpUtils.dismissLoadingDialog();
                switch (msg.arg1) {
                    case 1001:
                        if (msg.obj != null) {
                            userInfoLoaded = 1;
                            UserInfo userInfo = (UserInfo) msg.obj;
                            // Replaces the stored user, so later hasGrade() calls see the new
                            // data; the vip flag itself is only compared again in onResume.
                            UserManager.getInstance().setUser(userInfo);
                            vipView.setVisibility(UserManager.getInstance().hasGrade() ? View.VISIBLE : View.GONE);
                        }
                        break;
                }
                break;
            case uploadImageWhat:
                // Success needs code 1001 and an array of URLs; only the first URL is used,
                // matching the single file sent.
                boolean result = msg.arg1 == 1001 & msg.obj != null;
                if (result) {
                    String[] imageUrls = (String[]) msg.obj;
                    avatarUrl = imageUrls[0];
                    HashMap<String, Object> params = new HashMap<>();
                    params.put("UserImageUrl", avatarUrl);
                    // Sends the new URL as UserImageUrl in a PUT; the reply arrives as
                    // updateImageWhat.
                    NetworkRequests.authorizeRequest("api/User/PutUpdateUserImage/" + UserManager.getInstance().getUser().getUserID()
                            , handler, updateImageWhat, params, "PUT", toString());
                } else {
                    // With no PUT to wait for, the upload ends here and the user views may be
                    // refreshed again.
                    uploading = false;
                    HttpUtils.dismissLoadingDialog();
                    ToastUtil.show(msg.obj != null ? (String) msg.obj : "修改头像失败！");
                }
                break;
            case updateImageWhat:
                HttpUtils.dismissLoadingDialog();
                // The upload ends here whether the PUT succeeded or failed.
                uploading = false;
                if (msg.arg1 == 1001) {
                    // Clears Fresco's caches so a cached copy is not shown in place of the new
                    // avatar.
                    Fresco.getImagePipeline().clearCaches();

                    ImageUtils.displayCircleImage(avatarUrl, avatarView, R.drawable.ic_defalt_header);
                    ImageUtils.displayCircleImage(avatarUrl, headerAvatarView, R.drawable.ic_defalt_header);
                    ToastUtil.show("修改头像成功！");
                } else {
                    ToastUtil.show(msg.obj != null ? (String) msg.obj : "修改头像失败！");
                }
                break;
            // Sent by ImageRotateTask 300 ms after the photo is ready; the camera file, rotated or
            // not, is then cropped.
            case 4104:
                HttpUtils.dismissLoadingDialog();
                cropPhoto(Uri.fromFile(cameraFile));
                break;
        }

        // After a goods reply, a list size that is a nonzero multiple of 10 allows pulling up for
        // another page: for example 20 gives BOTH, while 23 or 0 gives TOP.
        if (msg.what == 2 || msg.what == 1 || msg.what == 0) {
            if (goodsList.size() != 0 && goodsList.size() % 10 == 0) {
                refreshLayout.setDirection(SwipyRefreshLayoutDirection.BOTH);
            } else {
                refreshLayout.setDirection(SwipyRefreshLayoutDirection.TOP);
            }
        }
    }

    @Override
    protected void onMainActivityReady(MainActivity mainActivity) {
        TopBarHelper.hideBackButton(rootView);
        TopBarHelper.setTitle(rootView, "我的");
    }


    /**
     * Requests a square crop with a 10:10 aspect ratio and 300 by 300 output; the result returns
     * as 4101.
     */
    private void cropPhoto(Uri uri) {
        int width = 300;
        int height = 300;
        Intent photoIntent = CropIntentFactory.createCropIntent(getActivity(), uri);
        photoIntent.putExtra("aspectX", 10);
        photoIntent.putExtra("aspectY", 10);
        photoIntent.putExtra("outputX", width);
        photoIntent.putExtra("outputY", height);
        startActivityForResult(photoIntent, 4101);
    }

    @Override
    public void onRefresh(SwipyRefreshLayoutDirection direction) {
        switch (direction) {
            case BOTH:

                break;
            case TOP:
                pageIndex2 = 1;
                loadGoodsPage(1);
                break;
            case BOTTOM:
                pageIndex2++;
                loadGoodsPage(2);
                break;
        }
    }


    /**
     * Runs off the main thread and reports back only through handler, either as message 4104 or by
     * posting PhotoErrorTask.
     */
    class ImageRotateTask implements Runnable {

        private String path;

        public ImageRotateTask(String path) {
            this.path = path;
        }

        @Override
        public void run() {
            // Only 90, 180 and 270 rewrite the file; any other value sends it on to the crop
            // unchanged.
            int exifRotation = ImageUtils.getExifRotation(path);
            if (exifRotation == 90 || exifRotation == 180 || exifRotation == 270) {
                Matrix matrix = new Matrix();
                matrix.postRotate(exifRotation);
                BitmapFactory.Options opts = new BitmapFactory.Options();
                // The first decode only fills outWidth and outHeight; the second decodes the
                // pixels with the same options, so the rectangle passed to createBitmap covers the
                // whole image.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(path, opts);
                opts.inJustDecodeBounds = false;
                Bitmap sourceBitmap = BitmapFactory.decodeFile(path, opts);
                Bitmap bitmap = Bitmap.createBitmap(sourceBitmap, 0, 0,
                        opts.outWidth, opts.outHeight, matrix, true);
                // Overwrites the original file as JPEG at quality 30; an empty returned path
                // counts as failure.
                boolean isFailed = StringUtils.isEmpty(ImageUtils.saveBitmapAsJpeg(bitmap, path, 30));
                if (isFailed) {
                    handler.post(new PhotoErrorTask(this));
                } else {
                    handler.sendEmptyMessageDelayed(4104, 300);
                }

            } else {
                handler.sendEmptyMessageDelayed(4104, 300);
            }
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Binds goodsList to the grid and creates one GoodsHolder for each row view.
     */
    private class GoodsAdapter extends ListBaseAdapter {

        public GoodsAdapter(List list) {
            super(list);
        }

        @Override
        public BaseViewHolder getHolder() {
            return new GoodsHolder();
        }
    }

    /**
     * Shows one goods cell; its padding and divider depend on the row's position in goodsList.
     */
    private class GoodsHolder extends BaseViewHolder<GoodsDetailsInfo> {

        /**
         * 商品图片
         */
        SimpleDraweeView imageView;
        /**
         * 商品名字
         */
        TextView titleText;
        /**
         * 商品价格
         */
        TextView moneyText;

        /**
         * Shows the goods score followed by the points label.
         */
        TextView scoreText;

        /**
         * Visible only under the last item of the list.
         */
        View dividerView;

        @Override
        public View createView() {
            View convertView = View.inflate(getActivity(), R.layout.item_mine_gridview_goods, null);

            imageView = (SimpleDraweeView) convertView.findViewById(R.id.img_mine_goods);
            titleText = (TextView) convertView.findViewById(R.id.tv_home_grid_title);
            moneyText = (TextView) convertView.findViewById(R.id.tv_grid_money);
            scoreText = (TextView) convertView.findViewById(R.id.tv_grid_score);
            dividerView = convertView.findViewById(R.id.v_1);


            return convertView;
        }

        @Override
        public void refreshView() {
            GoodsDetailsInfo goodsDetailsInfo = getData();

            ImageUtils.displayFrescoImage(goodsDetailsInfo.getImage(), imageView);

            titleText.setText(goodsDetailsInfo.getName());
            moneyText.setText(goodsDetailsInfo.getPrice() + "");
            scoreText.setText(goodsDetailsInfo.getScore() + "积分");

            // Odd positions get 10 dp of right padding and even ones 10 dp of left padding; for
            // example position 3 pads right and position 4 pads left.
            if (getPosition() != 0 && getPosition() % 2 != 0) {
                getRootView().setPadding(0, 0, CommonUtils.dpToPx(10.0F), 0);

            } else {
                getRootView().setPadding(CommonUtils.dpToPx(10.0F), 0, 0, 0);
            }
            // For example, with 5 items only position 4 shows the divider.
            dividerView.setVisibility(getPosition() != goodsList.size() - 1 ? View.GONE : View.VISIBLE);
        }
    }
}
