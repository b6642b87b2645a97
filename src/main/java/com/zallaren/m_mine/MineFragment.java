/*
 * Drives the account tab: it shows the signed-in user's profile, balances and badges, opens the
 * account sub-screens, and lets the user replace their avatar. Every network reply comes back
 * through the shared handler to handleMessage, where the WHAT_ constants tell the replies apart.
 * onResume refreshes the views from the cached user in UserManager each time the tab returns and
 * starts a fresh user-info fetch. Changing the avatar runs as a chain: the camera or the gallery,
 * then a crop (4101), a file upload (WHAT_HEADER_UPLOAD) and a PUT that stores the new URL
 * (WHAT_HEADER_SAVE). The QR-code popups are built from the first successful reply and reused on
 * later taps.
 */
package com.zallaren.m_mine;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.zallaren.base.BaseIndexFragment;
import com.zallaren.base.master.MApplication;
import com.zallaren.base.master.MainActivity;
import com.zallaren.base.user.LoginActivity;
import com.zallaren.base.user.RegisterActivity;
import com.zallaren.base.user.UserApi;
import com.zallaren.entity.UserInfo;
import com.zallaren.entity.UserShopInfo;
import com.zallaren.m.R;
import com.zallaren.m_discovery.show.MyShowListActivity;
import com.zallaren.m_discovery.show.ShowListApi;
import com.zallaren.m_mine.goods_ticket.MyTicketActivity;
import com.zallaren.m_mine.goodsorindiana.GetGoodsCodeActivity;
import com.zallaren.m_mine.goodsorindiana.GoodsNavigator;
import com.zallaren.m_mine.goodsorindiana.GroupsGoodsCodeActivity;
import com.zallaren.m_mine.goodsorindiana.IndianaActivity;
import com.zallaren.m_mine.goodsorindiana.LuckyCodeActivity;
import com.zallaren.m_mine.my_money_related.MoneyRelatedActivity;
import com.zallaren.m_mine.shop.MyShopActivity;
import com.zallaren.m_mine.shop.WxCodeActivity;
import com.zallaren.utils.CameraUtils;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.CropIntentFactory;
import com.zallaren.utils.DialogUtils;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.ImageUploadTask;
import com.zallaren.utils.ImageUtils;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.ToastUtil;
import com.zallaren.utils.UserManager;
import com.zallaren.view.popup.QrCodePopupWindow;
import com.zallaren.view.popup.ShopCodePopup;
import app.status.AppPaths;
import app.status.UrlBuilder;

import java.io.File;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends BaseIndexFragment implements View.OnClickListener {

    /**
     * Message codes for replies posted to the shared handler; handleMessage switches on these, so
     * each value must stay distinct from the others and from the literal 4104 used for the camera
     * task.
     */
    private final int WHAT_SHOP = 12;
    private final int WHAT_USER = 189;
    private final int WHAT_SHOP_QRCODE = 11;
    private final int WHAT_HEADER_UPLOAD = 187;
    private final int WHAT_HEADER_SAVE = 186;
    /**
     * Cached after the first successful WHAT_SHOP reply so later taps show it without a request;
     * onActivityResult clears it when a returning screen sets EXTRA_DATA, which forces a refetch
     * on the next tap.
     */
    private QrCodePopupWindow wxCodePopup;
    /**
     * Created on the first successful WHAT_SHOP_QRCODE reply and then reused; a tap on ll_erweima
     * fetches only while it is still null.
     */
    private ShopCodePopup qrCodeImagePopup;
    private SimpleDraweeView headImage;
    private ImageView messageIcon;
    private ImageView vipIcon;
    private TextView idText;
    private TextView activeText;
    private TextView shopTimeText;
    private TextView leaderText;
    private TextView agentText;
    private TextView nameText;
    private TextView loginText;
    private TextView registerText;
    TextView shopPfjText;
    TextView shopCouponText;
    TextView shopSupplierText;
    TextView shopCommissionText;
    private TextView xjqMoneyText;
    private View shopLayout;
    private View goodsLayout;
    private View xjqMoneyLayout;
    private boolean needsLoginRedirect = true;

    private LinearLayout couponLayout;
    private LinearLayout wxCodeLayout;
    private LinearLayout customerLayout;
    private LinearLayout qrCodeLayout;
    private ImageView diamondIcon1;
    private ImageView diamondIcon2;
    private ImageView diamondIcon3;
    private ImageView diamondIcon4;
    private ImageView diamondIcon5;



    /**
     * Requests the shop QR code for the signed-in user's own ID and sends nothing when signed out;
     * the reply arrives as WHAT_SHOP_QRCODE with a JSON string as msg.obj.
     */
    private void requestShopQrcode() {
        if (UserManager.getInstance().isLoggedIn()) {
            NetworkRequests.authorizeRequest("api/Shop/GetShopQrcode?userId=" + UserManager.getInstance().getUser().getUserID(),
                    handler, WHAT_SHOP_QRCODE, null, "GET", toString());
        }
    }

    /**
     * Looks up the shop of the account held in the user's friend field, not the user's own ID, and
     * parses the reply into UserShopInfo. refreshShopViews hides the button that triggers this
     * when the friend value is 0.
     */
    private void requestShop() {
        NetworkRequests.getRequest(
                "api/Shop/GetShop?userId=" + UserManager.getInstance().getUser().getFriend(),
                handler, WHAT_SHOP, UserShopInfo.class, toString());
    }

    /**
     * Signed in, it fetches the full user record, which arrives as WHAT_USER; signed out, it hides
     * the active, agent and leader badges, because no reply will come to set them.
     */
    private void requestUserInfo() {
        if (UserManager.getInstance().isLoggedIn()) {
            UserApi.getUserInfo("api/User/GetByUserId?userId=" + UserManager.getInstance().getUser().getUserID(), handler, WHAT_USER, toString());
        } else {
            activeText.setVisibility(View.GONE);
            agentText.setVisibility(View.GONE);
            leaderText.setVisibility(View.GONE);
        }
    }

    /**
     * Must run before onResume or onCountChanged, since both write to these fields without null
     * checks; onCreateView calls it right after inflating.
     */
    private void bindViews() {

        headImage = (SimpleDraweeView) rootView.findViewById(R.id.img_mine_head);
        vipIcon = (ImageView) rootView.findViewById(R.id.img_mine_vip);
        messageIcon = (ImageView) rootView.findViewById(R.id.img_message);
        idText = (TextView) rootView.findViewById(R.id.tv_mine_id);
        activeText = (TextView) rootView.findViewById(R.id.tv_mine_active);
        leaderText = (TextView) rootView.findViewById(R.id.tv_is_leader);
        agentText = (TextView) rootView.findViewById(R.id.tv_is_agent);
        shopTimeText = (TextView) rootView.findViewById(R.id.tv_mine_shop_time);
        nameText = (TextView) rootView.findViewById(R.id.tv_mine_name);
        loginText = (TextView) rootView.findViewById(R.id.tv_mine_login);
        registerText = (TextView) rootView.findViewById(R.id.tv_mine_register);
        xjqMoneyText = (TextView) rootView.findViewById(R.id.tv_xjq_money);
        diamondIcon1 = (ImageView) rootView.findViewById(R.id.zuanshi1);
        diamondIcon2 = (ImageView) rootView.findViewById(R.id.zuanshi2);
        diamondIcon3 = (ImageView) rootView.findViewById(R.id.zuanshi3);
        diamondIcon4 = (ImageView) rootView.findViewById(R.id.zuanshi4);
        diamondIcon5 = (ImageView) rootView.findViewById(R.id.zuanshi5);
        shopLayout = rootView.findViewById(R.id.ll_dianpu);
        goodsLayout = rootView.findViewById(R.id.ll_huoping);
        xjqMoneyLayout = rootView.findViewById(R.id.ll_xjq_money);
        shopPfjText = (TextView) rootView.findViewById(R.id.tv_shop_pfj);
        shopCouponText = (TextView) rootView.findViewById(R.id.tv_shop_xfq);
        shopSupplierText = (TextView) rootView.findViewById(R.id.tv_shop_Supplier);
        shopCommissionText = (TextView) rootView.findViewById(R.id.tv_shop_yj);
        couponLayout = (LinearLayout) rootView.findViewById(R.id.minecouponLayout);
        wxCodeLayout = (LinearLayout) rootView.findViewById(R.id.ll_wx_code);
        customerLayout = (LinearLayout) rootView.findViewById(R.id.ll_my_kehu);
        qrCodeLayout = (LinearLayout) rootView.findViewById(R.id.ll_erweima);

        // One listener handles every entry; onClick tells them apart by view ID and checks sign-in
        // for all but ll_women.
        CommonUtils.setClickListenersById(rootView, this, new int[]{
                R.id.bt_wx_code,
                R.id.tv_mine_login,
                R.id.tv_mine_register,
                R.id.img_mine_head,
                R.id.ll_goumai,
                R.id.ll_pingtuan,
                R.id.ll_huoping,
                R.id.ll_xinyun,
                R.id.ll_shaidan,
                R.id.ll_shiwuquan,
                R.id.ll_dianpu,
                R.id.ll_shezhi,
                R.id.ll_zixun,
                R.id.ll_women,
                R.id.ll_xjq_money,
                R.id.ll_wx_code,
                R.id.ll_my_kehu,
                R.id.ll_erweima,
        });

    }
    /**
     * Both rows start hidden so that a role change between resumes leaves no stale row showing.
     * Only a leader without a grade sees the shop row, relabelled for commission; a graded user
     * gets the shop label but the row stays hidden.
     */
    private void refreshShopViews() {
        shopLayout.setVisibility(View.GONE);
        xjqMoneyLayout.setVisibility(View.GONE);
        if (UserManager.getInstance().hasGrade()) {
            TextView textView = (TextView) rootView.findViewById(R.id.dianpuText);
            textView.setText("我的店铺");
            shopLayout.setVisibility(View.GONE);
        }
        else if (UserManager.getInstance().isLeader()) {
            shopLayout.setVisibility(View.VISIBLE);
            shopTimeText.setVisibility(View.GONE);
            TextView dianpuText = (TextView) rootView.findViewById(R.id.dianpuText);
            dianpuText.setText("团长佣金");
        }
        else {
            shopLayout.setVisibility(View.GONE);
        }
        // Fetched on every refresh, so badges and the coupon amount follow the server rather than
        // the cached user.
        requestUserInfo();
        // The button fetches the friend's shop code through requestShop, so it is offered only
        // when a friend ID other than 0 is set.
        boolean isVisible = UserManager.getInstance().getUser().getFriend() != 0;
        rootView.findViewById(R.id.bt_wx_code).setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }



    /**
     * Set when the user chooses the camera. It is read when the capture returns (151) and again
     * when the 4104 message asks for the crop, so it must outlive both steps.
     */
    private File cameraImageFile;

    // 151: camera capture, 4100: gallery pick, 4101: cropped header image
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != 151) {
            if (requestCode != 4100) {
                if (requestCode != 4101) {
                    // Any other request code, such as 123 for login or 12 for settings, lands
                    // here; a result code of 189 from those screens sends the main activity to its
                    // rl_main tab through a made-up view carrying that ID.
                    if (resultCode == 189) {
                        if (data != null) {
                            if (data.getBooleanExtra("EXTRA_DATA", false)) {
                                wxCodePopup = null;
                            }
                        }
                        View view = new View(MApplication.getAppContext());
                        view.setId(R.id.rl_main);
                        MainActivity activity = (MainActivity) getActivity();
                        activity.onClick(view);
                    }
                } else {
                    try {
                        if (data != null) {
                            Bitmap headBitmap = data.getParcelableExtra("data");
                            // The cropped bitmap from the "data" extra is written to
                            // luckyHeader.jpg, read back downsampled to about 240 by 240, and
                            // written again to the same name, so the upload sends the smaller
                            // image.
                            headBitmap = CommonUtils.decodeSampledBitmap(CommonUtils.saveBitmapToFile(getActivity(), "luckyHeader.jpg", headBitmap, true), 240.0F, 240.0F);
                            String headFilePath = CommonUtils.saveBitmapToFile(getActivity(), "luckyHeader.jpg", headBitmap, true);
                            HttpUtils.showLoading(getActivity());
                            // The loading dialog stays up through both the upload and the PUT; the
                            // WHAT_HEADER_UPLOAD failure branch or the WHAT_HEADER_SAVE reply
                            // closes it.
                            isUploadingHeader = true;
                            ShowListApi.uploadFiles(new String[] {headFilePath}, handler, WHAT_HEADER_UPLOAD, "header", toString());
                        } else {
                            ToastUtil.show("操作失败，请稍后重试。");
                        }
                    } catch (Exception e) {
                        ToastUtil.show("操作失败，请稍后重试。");
                        e.printStackTrace();
                    }
                }
            } else if (resultCode == Activity.RESULT_OK && data != null) {
                // The gallery path can be null when the provider gives no DATA column, in which
                // case the gallery failure toast is shown.
                String path = getImagePathFromIntent(data);
                // A readable path goes to the same square crop as the camera photo, which returns
                // under 4101.
                if (path != null) {
                    cropImage(new File(path));
                } else {
                    ToastUtil.show("打开图库失败");
                }
            } else {
                ToastUtil.show("打开图库失败");
            }
        } else if (cameraImageFile != null && resultCode == Activity.RESULT_OK) {
            String path = cameraImageFile.getPath();
            if (!StringUtils.isEmpty(path)) {
                HttpUtils.showLoading(getActivity());
                // Runs off the main thread with what code 4104; handleMessage answers 4104 by
                // closing the loading dialog and cropping cameraImageFile.
                new Thread(new ImageUploadTask(path, handler, 4104)).start();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Checked before the sign-in test so that signed-out users can still open the help page.
        if (v.getId() == R.id.ll_women) {
            GoodsNavigator.openWebLink(getActivity(), UrlBuilder.helpIndexUrl());
            return;
        } else if (!UserManager.getInstance().isLoggedIn()) {
            // Signed out, any other tap opens the register screen only when it came from the
            // register text; every other tap opens login under request code 123.
            needsLoginRedirect = true;
            if (v.getId() == R.id.tv_mine_register) {
                startActivity(new Intent(getActivity(), RegisterActivity.class));
            } else {
                startActivityForResult(new Intent(getActivity(), LoginActivity.class), 123);
            }
            return;
        }
        switch (v.getId()) {
            case R.id.img_mine_head:
                // Starts what onActivityResult handles: the camera (151) or the gallery (4100).
                DialogUtils.showListDialog(getActivity(), "", new String[]{"拍照", "从相册选取"}, new DialogUtils.ItemClickCallback() {
                    @Override
                    public void onItemClick(int position) {
                        if (position == 0) cameraImageFile = CropIntentFactory.takePhoto(MineFragment.this, AppPaths.filesDir + "/images/");
                        else CameraUtils.pickPhoto(MineFragment.this, 4100);
                    }
                });
                break;
            case R.id.bt_wx_code:
                // The first tap shows loading and fetches; the WHAT_SHOP reply builds, caches and
                // shows the popup, and later taps just show the cached one.
                if (wxCodePopup == null) {
                    HttpUtils.showLoading(getActivity());
                    requestShop();
                }
                else {
                    wxCodePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.ll_dianpu:
                // The grade check comes first, so a graded user who is also a leader goes to the
                // shop screen, which matches the row's label in refreshShopViews.
                if (UserManager.getInstance().hasGrade()) {
                    startActivity(new Intent(getActivity(), MyShopActivity.class));
                } else if (UserManager.getInstance().isLeader()) {
                    Intent intent = new Intent(getActivity(), MoneyRelatedActivity.class);
                    // Type 14 opens the commission view; the cached balance is passed as a string,
                    // for example 35.5 becomes "35.5".
                    intent.putExtra("RELATED_TYPE", 14);
                    intent.putExtra("PUT_MONEY_COUNT", "" + UserManager.getInstance().getUser().getMoney());
                    startActivity(intent);
                }
                break;
            case R.id.ll_erweima:
                if (qrCodeImagePopup == null) {
                    HttpUtils.showLoading(getActivity());
                    requestShopQrcode();
                } else {
                    qrCodeImagePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                }
                break;
            case R.id.ll_shiwuquan:
                startActivity(new Intent(getActivity(), MyTicketActivity.class));
                break;
            case R.id.ll_xjq_money:
                Intent intent = new Intent(getActivity(), MoneyRelatedActivity.class);
                intent.putExtra("RELATED_TYPE", 11);
                // Uses the coupon from the last WHAT_USER reply, or 0.0 if none has come yet; for
                // example a coupon of 12.5 gives "12.5 " with a trailing space.
                intent.putExtra("PUT_MONEY_COUNT", "" + (userInfo != null ? userInfo.getCoupon() : 0d) + " ");
                startActivity(intent);
                break;
            case R.id.ll_shaidan:
                startActivity(new Intent(getActivity(), MyShowListActivity.class));
                break;
            case R.id.ll_huoping:
                startActivity(new Intent(getActivity(), LuckyCodeActivity.class));
                break;
            case R.id.ll_xinyun:
                startActivity(new Intent(getActivity(), IndianaActivity.class));
                break;
            case R.id.ll_pingtuan:
                startActivity(new Intent(getActivity(), GroupsGoodsCodeActivity.class));
                break;
            case R.id.ll_goumai:
                startActivity(new Intent(getActivity(), GetGoodsCodeActivity.class));
                break;
            case R.id.ll_shezhi:
                needsLoginRedirect = true;
                // Opened for a result under request code 12, so a result code of 189 from settings
                // reaches the main-activity switch in onActivityResult.
                startActivityForResult(new Intent(getActivity(), UserSettingActivity.class), 12);
                break;
            case R.id.ll_women:
                GoodsNavigator.openWebLink(getActivity(), UrlBuilder.helpIndexUrl());
                break;
            case R.id.ll_zixun:
                GoodsNavigator.openWebLink(getActivity(), UrlBuilder.serviceUrl());
                break;
            case R.id.ll_wx_code:
                startActivity(new Intent(getActivity(), WxCodeActivity.class));
                break;
            case R.id.ll_my_kehu:
                startActivity(new Intent(getActivity(), FriendActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * Holds the URL returned by the upload between the WHAT_HEADER_UPLOAD and WHAT_HEADER_SAVE
     * replies, so the save step can store and show the same URL.
     */
    private String uploadedImageUrl = "";
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; the view is kept in rootView for the lookups in bindViews and
        // the other methods.
        rootView = inflater.inflate(R.layout.fragment_mine, null);
        bindViews();
        return rootView;
    }

    @Override
    public void onResume() {
        // Runs before super.onResume, so the shop rows and the user-info request are set up from
        // the current sign-in state first.
        refreshShopViews();
        super.onResume();
        LogUtils.logError("mine: onResume");
        // Signed out, the labels become the login and register prompts, a default avatar is shown,
        // and the sections that need an account are hidden.
        if (!UserManager.getInstance().isLoggedIn()) {
            idText.setText("");
            nameText.setText("");
            loginText.setText("登录");
            registerText.setText("注册");
            ImageUtils.displayFrescoImage("http://img05.shop-images.example//images/bbfa6458-b67c-4659-8285-60ac56d1095d.jpg!100.100", headImage);
            vipIcon.setVisibility(View.GONE);
            couponLayout.setVisibility(View.GONE);
            wxCodeLayout.setVisibility(View.GONE);
            customerLayout.setVisibility(View.GONE);
            qrCodeLayout.setVisibility(View.GONE);
        } else {
            // Avatar, nick and ID are filled from UserManager on every resume, so a new name or
            // avatar kept there shows.
            ImageUtils.displayFrescoImage(UserManager.getInstance().getUser().getImage(), headImage);
            nameText.setText(UserManager.getInstance().getUser().getNick());
            idText.setText("ID:" + UserManager.getInstance().getUser().getUserID());
            UserManager.getInstance().hasGrade();
            vipIcon.setVisibility(View.GONE);
            loginText.setText("");
            registerText.setText("");
            // The four balances come from the cached user, not from the WHAT_USER reply, so they
            // show whatever UserManager held at resume time.
            shopCouponText.setText(UserManager.getInstance().getUser().getCoupon() + "");
            shopCommissionText.setText(UserManager.getInstance().getUser().getMoney() + "");
            shopSupplierText.setText(UserManager.getInstance().getUser().getCost() + "");
            shopPfjText.setText(UserManager.getInstance().getUser().getWholesale() + "");
            couponLayout.setVisibility(View.VISIBLE);
            wxCodeLayout.setVisibility(View.VISIBLE);
            customerLayout.setVisibility(View.VISIBLE);
            qrCodeLayout.setVisibility(View.VISIBLE);

            // New click listeners are attached on each resume and replace those set before; each
            // one is given this fragment.
            rootView.findViewById(R.id.ll_shop_xfq).setOnClickListener(new MoneyInfoClickListener(this));
            rootView.findViewById(R.id.ll_shop_yj).setOnClickListener(new MoneyRewardClickListener(this));
            rootView.findViewById(R.id.ll_shop_Supplier).setOnClickListener(new MoneyPointClickListener(this));
            rootView.findViewById(R.id.ll_shop_pfj).setOnClickListener(new MoneyCountClickListener(this));
        }
    }

    @Override
    protected void onMainActivityReady(MainActivity activity) {

    }

    @Override
    protected void handleMessage(Message msg) {
        switch (msg.what) {
            case WHAT_USER:
                // An arg1 of 1001 is treated as success here and in the other cases; any other
                // value leaves the badges as they were.
                if (msg.arg1 == 1001) {
                    if (msg.obj != null) {
                        userInfo = (UserInfo) msg.obj;
                        xjqMoneyText.setText(userInfo.getCoupon() + "元");
                        // The active badge needs three things: no expiry notice pending, the
                        // luck-type flag on the cached user, and "true" in the fetched record's
                        // isActive. The leader and agent badges below read the cached user
                        // instead.
                        if (!UserManager.getInstance().getUser().isShowExpireText() && UserManager.getInstance().getUser().isLuckType() && userInfo.getIsActive().equals("true")) {
                            activeText.setVisibility(View.VISIBLE);
                        } else {
                            activeText.setVisibility(View.GONE);
                        }
                        if (UserManager.getInstance().isLeader()) {
                            leaderText.setVisibility(View.VISIBLE);
                        } else {
                            leaderText.setVisibility(View.GONE);
                        }
                        if (UserManager.getInstance().getUser().getIsAgent().equals("true")) {
                            agentText.setVisibility(View.VISIBLE);
                        } else {
                            agentText.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            case WHAT_SHOP:
                HttpUtils.dismissLoadingDialog();
                if (msg.arg1 == 1001) {
                    if (msg.obj != null) {
                        UserShopInfo userShopInfo = (UserShopInfo) msg.obj;
                        // A new popup replaces any earlier one and is kept in wxCodePopup; the
                        // return skips the failure toast.
                        wxCodePopup = new QrCodePopupWindow(getActivity());
                        wxCodePopup.setQrcode(userShopInfo.getQrcode());
                        wxCodePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        return;
                    }
                }
                // On failure msg.obj is taken as an error text; when it is null a fixed message is
                // shown.
                ToastUtil.show(msg.obj == null ? "获取导师二维码失败！" : (String) msg.obj);
                break;
            case WHAT_SHOP_QRCODE:
                HttpUtils.dismissLoadingDialog();
                if (msg.arg1 == 1001) {
                    if (msg.obj != null) {
                        JSONObject objMain = null;
                        try {
                            // The reply body is a JSON string; its ImageUrl field is the image the
                            // popup shows.
                            objMain = new JSONObject((String) msg.obj);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        String qrcode = objMain.optString("ImageUrl");
                        // Made once and reused, so later replies only swap the image shown.
                        if (qrCodeImagePopup == null) {
                            qrCodeImagePopup = new ShopCodePopup(getActivity());
                        }
                        qrCodeImagePopup.showCode(qrcode);
                        qrCodeImagePopup.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                        return;
                    }
                }
                ToastUtil.show("获取二维码失败!");
                break;
            case 4104:
                HttpUtils.dismissLoadingDialog();
                cropImage(cameraImageFile);
                break;
            case WHAT_HEADER_UPLOAD:
                if (msg.obj != null && msg.arg1 == 1001) {
                    // The upload reply holds an array of URLs, one per file sent; the first is the
                    // single avatar file, which is then stored on the account by the PUT below.
                    uploadedImageUrl = ((String[]) msg.obj)[0];
                    HashMap params = new HashMap<>();
                    params.put("UserImageUrl", uploadedImageUrl);
                    NetworkRequests.authorizeRequest(
                            "api/User/PutUpdateUserImage/" + UserManager.getInstance().getUser().getUserID(),
                            handler, WHAT_HEADER_SAVE, params, "PUT", toString());
                } else {
                    isUploadingHeader = false;
                    HttpUtils.dismissLoadingDialog();
                    ToastUtil.show(msg.obj == null ? "修改头像失败！" : (String) msg.obj);
                }
                break;
            case WHAT_HEADER_SAVE:
                HttpUtils.dismissLoadingDialog();
                isUploadingHeader = false;
                if (msg.arg1 == 1001) {
                    // Updating the cached user as well means the next onResume, which draws the
                    // avatar from UserManager, shows the new image.
                    UserManager.getInstance().getUser().setImage(uploadedImageUrl);
                    ImageUtils.displayFrescoImage(uploadedImageUrl, headImage);
                    ToastUtil.show("修改头像成功！");
                } else {
                    ToastUtil.show(msg.obj == null ? "修改头像失败！" : (String) msg.obj);
                }
                break;
        }
    }

    @Override
    public void onCountChanged(int count) {
        super.onCountChanged(count);
        LogUtils.logError("mine: onFragmentShow");
        LogUtils.logError("mine showexpiretext:" + UserManager.getInstance().getUser().isShowExpireText());
        // The expiry notice shows only for users flagged as expired whose grade is not 2; for
        // example grade 2 with the flag set keeps the VIP icon and hides the expiry text.
        boolean showExpire = UserManager.getInstance().getUser().isShowExpireText() && UserManager.getInstance().getUser().getGrade() != 2;
        vipIcon.setBackgroundResource(showExpire ? R.drawable.ic_mine_no_vip : R.drawable.ic_mine_vip);
        if(UserManager.getInstance().getUser().getGrade() ==1)
        {
            xjqMoneyLayout.setVisibility(View.GONE);
            // Of the badge images, only the first is chosen by state, from the isActive flag; each
            // badge's visibility is set the same way in both branches.
            if(UserManager.getInstance().getUser().getIsActive().equals("true"))
            {
                diamondIcon1.setVisibility(View.GONE);
                diamondIcon1.setImageResource(R.drawable.zuanshixx);
            }else{
                diamondIcon1.setVisibility(View.GONE);
                diamondIcon1.setImageResource(R.drawable.zuanshi);
            }

            if(UserManager.getInstance().getUser().getIsLeader().equals("true"))
            {
                diamondIcon2.setVisibility(View.GONE);
            }else{
                diamondIcon2.setVisibility(View.GONE);
            }
            if(UserManager.getInstance().getUser().getIsAgent().equals("true"))
            {
                diamondIcon3.setVisibility(View.GONE);
            }else{
                diamondIcon3.setVisibility(View.GONE);
            }
            if(UserManager.getInstance().getUser().getIsOper().equals("true"))
            {
                diamondIcon4.setVisibility(View.GONE);
            }else{
                diamondIcon4.setVisibility(View.GONE);
            }
            if(UserManager.getInstance().getUser().getIsPar().equals("true"))
            {
                diamondIcon5.setVisibility(View.GONE);
            }else{
                diamondIcon5.setVisibility(View.GONE);
            }
        }else{
            xjqMoneyLayout.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the text's space in the layout when there is no notice;
        // the leader check below then removes it fully.
        shopTimeText.setVisibility(showExpire ? View.VISIBLE : View.INVISIBLE);
        shopTimeText.setText("您的店铺于\n" + UserManager.getInstance().getUser().getExpireDate() + "已过期");
        if (UserManager.getInstance().isLeader()) {
            shopTimeText.setVisibility(View.GONE);
        }
    }


    private UserInfo userInfo;
    private boolean isUploadingHeader = false;

    /**
     * A 10:10 aspect gives a square crop, scaled to 300 by 300; the result comes back to
     * onActivityResult under request code 4101.
     */
    private void cropImage(File file) {
        Intent intent = CropIntentFactory.createCropIntent(getActivity(), Uri.fromFile(file));
        intent.putExtra("aspectX", 10);
        intent.putExtra("aspectY", 10);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        startActivityForResult(intent, 4101);
    }

    /**
     * Turns the picked image's URI into a file path by reading the provider's DATA column. On API
     * 19 and up, only documents from the media and downloads providers are handled; any other
     * document URI or a non-content scheme returns null.
     */
    private String getImagePathFromIntent(Intent data) {
        String imagePath = null;
        Uri uri = data.getData();
        if (Build.VERSION.SDK_INT >= 19) {
            if (DocumentsContract.isDocumentUri(getActivity(), uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                    // Media document IDs take the form type:number, for example "image:42", which
                    // becomes the selection _id=42 on the external images table.
                    String id = docId.split(":")[1];
                    String selection = MediaStore.Images.Media._ID + "=" + id;
                    imagePath = queryDataColumn(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    // A download document id that is not numeric leaves the path null.
                    try {
                        Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(docId));
                        imagePath = queryDataColumn(contentUri, null);
                    } catch (NumberFormatException e) {
                        imagePath = null;
                    }
                }
            } else if ("content".equals(uri.getScheme())) {
                imagePath = queryDataColumn(uri, null);
            }
        } else {
            imagePath = queryDataColumn(uri, null);
        }
        return imagePath;
    }

    /**
     * Returns the DATA value from the first matching row, or null when the query gives no cursor
     * or no rows; the cursor is always closed once it is obtained.
     */
    private String queryDataColumn(Uri uri, String selection) {
        String path = null;
        Cursor cursor = getActivity().getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
            cursor.close();
        }
        return path;
    }
}
