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
    }

    private static void position(Router r, final String position) {
        r.add("api/Ads/Get" + position, req -> Reply.ok(Model.ads(req.store(), position)));
    }
}
