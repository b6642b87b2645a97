/*
 * Static helpers that turn ids, URLs and ad route strings into Intents and start the matching
 * screen from the given Activity. Most helpers store their Intent in the shared static lastIntent
 * before starting it, so after such a call it holds the Intent just built. openAdRoute builds a
 * local Intent instead and leaves lastIntent alone. The detail overloads all funnel into the
 * four-argument openGoodsDetails, which picks the screen by goods type and fills in the type id
 * default. openAdRoute parses a "kind-value" string and then starts a screen, sends a goods lookup
 * request, or does nothing.
 */
package com.zallaren.m_mine.goodsorindiana;

import android.app.Activity;
import android.content.Intent;

import com.zallaren.base.user.LoginActivity;
import com.zallaren.entity.GoodsCateTreeInfo;
import com.zallaren.goods.details.CashingDetailsActivity;
import com.zallaren.goods.details.EnjoyOnSaleDetailsActivity;
import com.zallaren.goods.details.FightGroupsDetailsActivity;
import com.zallaren.goods.details.HpingMemberActivity;
import com.zallaren.goods.details.LuckDetailsActivity;
import com.zallaren.goods.details.OnlyByGoodsDetailsActivity;
import com.zallaren.m_discovery.activities.ActivityesActivity;
import com.zallaren.m_discovery.show.MyShowListActivity;
import com.zallaren.m_discovery.show.ShowOrderActivity;
import com.zallaren.m_mine.address.ChooseAddressActivity;
import com.zallaren.m_type.GoodsTypeSecondActivity;
import com.zallaren.sliding_menu.EnjoyOnSaleActivity;
import com.zallaren.sliding_menu.FightGroupsActivity;
import com.zallaren.sliding_menu.LuckPlayActivity;
import com.zallaren.sliding_menu.NewArrivalActivity;
import com.zallaren.utils.CommonUtils;
import com.zallaren.utils.CommonWebActivity;
import com.zallaren.utils.HttpUtils;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.StringUtils;
import com.zallaren.utils.UserManager;

/**
 * 商品详情跳转
 */
public class GoodsNavigator {
    /**
     * Written by every helper except openAdRoute, and read by nothing in this class.
     * openGoodsDetails sets it to null when the goods type has no screen, so in that case it does
     * not keep an Intent from an earlier call.
     */
    public static Intent lastIntent;

    /**
     * typeId is forwarded unchanged, so a caller's -1 still becomes 0 in the lucky branch of
     * openGoodsDetails.
     */
    public static void openLuckDetails(Activity activity, int goodsId, int typeId) {
        openGoodsDetails(activity, 1, goodsId, typeId);
    }

    /**
     * Passes -1 as the type id. For goods types 0 and 1 that becomes 0; for the other types -1 is
     * sent as is.
     */
    public static void openGoodsDetails(Activity activity, int goodsType, int goodsId) {
        openGoodsDetails(activity, goodsType, goodsId, -1);
    }

    /**
     * Goods types 0 and 1 both open the lucky details screen, types 2 to 5 each have their own
     * screen, and any other value starts nothing. Example: (activity, 3, 88, -1) starts
     * EnjoyOnSaleDetailsActivity with goods id 88 and type id -1, while (activity, 1, 88, -1)
     * starts LuckDetailsActivity with type id 0.
     */
    public static void openGoodsDetails(Activity activity, int goodsType, int goodsId, int typeId) {
        // Cleared first so that an unmatched type leaves it null and the start below is skipped.
        lastIntent = null;
        switch (goodsType) {
            case 1:
            case 0:
                lastIntent = new Intent(activity, LuckDetailsActivity.class);
                // Only the lucky screen turns the -1 "no type" marker into 0.
                if (typeId == -1)
                    typeId = 0;
                break;
            case 2:
                lastIntent = new Intent(activity, OnlyByGoodsDetailsActivity.class);
                break;
            case 3:
                lastIntent = new Intent(activity, EnjoyOnSaleDetailsActivity.class);
                break;
            case 4:
                lastIntent = new Intent(activity, FightGroupsDetailsActivity.class);
                break;
            case 5:
                lastIntent = new Intent(activity, CashingDetailsActivity.class);
                break;
        }

        // Logged on every call, including calls with unmatched types.
        LogUtils.logError("goodsId:" + goodsId);

        if (lastIntent != null) {
            lastIntent.putExtra("PUT_GOODSID_EXTRA", goodsId);
            lastIntent.putExtra("PUT_TYPEID_EXTRA", typeId);
            activity.startActivity(lastIntent);
        }
    }


    /**
     * The URL travels as EXTRA_DATA, the same key openAdRoute uses for "site" routes.
     */
    public static void openWebLink(Activity activity, String url) {
        lastIntent = new Intent(activity, CommonWebActivity.class);
        lastIntent.putExtra("EXTRA_DATA", url);
        LogUtils.logError("WebLink:" + url);
        activity.startActivity(lastIntent);
    }

    /**
     * Same as openGoodsDetails with type 1 and no type id, so the lucky screen gets type id 0.
     */
    public static void openLuckDetailsById(Activity activity, int mid) {
        openGoodsDetails(activity, 1, mid, -1);
    }

    /**
     * The extras keys do not follow the parameter names: uid is stored as PUT_OPID and sidNum as
     * PUT_LUCKID.
     */
    public static void openShowOrder(Activity activity, int orderId, int uid, int sidNum, String image) {
        lastIntent = new Intent(activity, ShowOrderActivity.class);

        lastIntent.putExtra("PUT_IMGURL", image);

        lastIntent.putExtra("PUT_ORDERID", orderId);
        lastIntent.putExtra("PUT_LUCKID", sidNum);
        lastIntent.putExtra("PUT_OPID", uid);

        activity.startActivity(lastIntent);
    }

    /**
     * opId is passed under the PUT_SKU_ID key.
     */
    public static void openChooseAddress(Activity activity, int lukyId, int opId) {
        lastIntent = new Intent(activity, ChooseAddressActivity.class);
        lastIntent.putExtra("PUT_LUCKY_ID", lukyId);
        lastIntent.putExtra("PUT_SKU_ID", opId);
        activity.startActivity(lastIntent);
    }


    /**
     * A route looks like "kind-value", e.g. "cate-12" or "page-sale"; the value is all after the
     * first "-". A missing value makes parts[1] throw, and the catch below only logs it.
     */
    public static void openAdRoute(Activity activity, String route) {
        // A null activity or an empty route returns at once, so no Intent is built and nothing is
        // logged.
        if (activity == null || StringUtils.isEmpty(route)) return;
        try {
            // The limit of 2 keeps any later dashes inside the value, e.g. "site-a-b" gives kind
            // "site" and value "a-b".
            String[] parts = route.split("-", 2);
            // Branches that start their own screens or send a request leave this null, so the
            // start at the end is skipped for them, as it is for an unknown kind.
            Intent intent = null;
            switch (parts[0]) {
                case "cate"://分类 后面代分类id
                    GoodsCateTreeInfo info = new GoodsCateTreeInfo();
                    // "cate-12" gives a category model with GCID 12, which is passed to the
                    // second-level type screen.
                    info.setGCID(CommonUtils.parseIntOrDefault(parts[1]));
                    intent = new Intent(activity, GoodsTypeSecondActivity.class);
                    intent.putExtra("PUT_GOODS_TYPE_MODEL", info);
                    break;
                case "good": // 商品 后面代商品id
                    // No Intent is built here. The loading dialog is shown, and the GET result is
                    // handled by GoodsDetailCallback, with the request tagged by
                    // activity.toString().
                    HttpUtils.showLoading(activity);
                    HttpUtils.get("api/Goods/GetById?goodsId=" + parts[1] + "&userId="
                            + UserManager.getInstance().getUser().getUserID(), new GoodsDetailCallback(activity), activity.toString());
                    break;
                case "page": // 页面
                    // The value is compared after StringUtils.changeCase(value, false). Each
                    // matching key starts its screen directly, and an unmatched key starts
                    // nothing.
                    String key = StringUtils.changeCase(parts[1], false);
                    if (key.equals("sale"))//一元乐享
                        activity.startActivity(new Intent(activity, EnjoyOnSaleActivity.class));
                    if (key.equals("duo")) {//伙拼大奖
                        // If isLuckType is false, the lucky play list opens. Otherwise a
                        // logged-out user is sent to login and a logged-in user to the lucky code
                        // screen.
                        if (!UserManager.getInstance().isLuckType()) {//是游客
                            activity.startActivity(new Intent(activity, LuckPlayActivity.class));
                        } else if (!UserManager.getInstance().isLoggedIn())//还没有登录
                            activity.startActivity(new Intent(activity, LoginActivity.class));
                        else//已经登录
                            activity.startActivity(new Intent(activity, LuckyCodeActivity.class));
                    }
                    if (key.equals("new"))//新品首发
                        activity.startActivity(new Intent(activity, NewArrivalActivity.class));
                    key.equals("rank");//排行榜
                    if (key.equals("pin"))//拼团
                        activity.startActivity(new Intent(activity, FightGroupsActivity.class));
                    if (key.equals("vip"))//限时开抢
                        activity.startActivity(new Intent(activity, ActivityesActivity.class));
                    break;
                case "site"://外链
                    intent = new Intent(activity, CommonWebActivity.class);
                    intent.putExtra("EXTRA_DATA", parts[1]);
                    break;
                case "keys"://关键字
                    info = new GoodsCateTreeInfo();
                    info.setKeyWord(parts[1]);
                    intent = new Intent(activity, GoodsTypeSecondActivity.class);
                    intent.putExtra("PUT_GOODS_TYPE_MODEL", info);
                    break;
                // "luckId-7" opens the member screen with huo pin id 7, parsed the same way as the
                // category id.
                case "luckId"://huopin
                    intent = new Intent(activity, HpingMemberActivity.class);
                    intent.putExtra("PUT_HUO_PINID", CommonUtils.parseIntOrDefault(parts[1]));
                    break;
            }
            if (intent != null)
                activity.startActivity(intent);
        } catch (Exception e) {
            // Any exception thrown in the branches above ends here and is only logged, so the user
            // sees nothing.
            LogUtils.logError("Error：广告内容切割异常!");
        }
    }

    public static void openMyShows(Activity activity) {
        lastIntent = new Intent(activity, MyShowListActivity.class);
        activity.startActivity(lastIntent);
    }

}
