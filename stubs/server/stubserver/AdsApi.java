// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

/**
 * api/Ads/* paths: each "api/Ads/Get{position}" answers the AdInfo list of that position (ads
 * whose AP_Code is the position, shown and current, by AD_Sort). AD_Body is the picture and
 * AD_Extra3 the route GoodsNavigator.openAdRoute follows ("good-3", "cate-2", "page-sale", ...).
 */
final class AdsApi {
    private AdsApi() {
    }

    static void register(Router r) {
        position(r, "Home_M_SY_LBT");   // home banner carousel
        position(r, "Home_M_SY_CATE");  // home category icons
        position(r, "Home_ACT");        // home activity list
        position(r, "Home_PIN");        // picture over the home group-buying section
        position(r, "Home_SPECIAL");    // picture over the home special-sale section
        position(r, "Shop_TOP_DZ");     // banner pictures a shop owner picks from (ShopSettingActivity)
        r.add("api/Ads/GetCategory_Top_Pic", AdsApi::categoryTop);
    }

    private static void position(Router r, final String position) {
        r.add("api/Ads/Get" + position, req -> Reply.ok(Model.ads(req.store(), position)));
    }

    /** GetCategory_Top_Pic?gcId= : one AdInfo, the first current Category_Top_Pic ad of the top category AD_Extra1; State 0 when it has none. */
    static Reply categoryTop(Req req) {
        int gcId = req.requiredInt("gcId");
        for (com.alibaba.fastjson.JSONObject a : Model.ads(req.store(), "Category_Top_Pic"))
            if (a.getIntValue("AD_Extra1") == gcId) return Reply.ok(a);
        return Reply.fail("该分类暂无广告");
    }
}
