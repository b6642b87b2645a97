// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONObject;

/** api/Shop/* paths: a user's shop ("shops") and the goods it sells ("shopGoods"). */
final class ShopApi {
    private ShopApi() {
    }

    static void register(Router r) {
        r.add("api/Shop/GetUserShop", ShopApi::userShop);
    }

    /** GetUserShop?userId= : UserShopInfo, Count being the goods in the shop; State 0 without a shop. */
    static Reply userShop(Req req) {
        Store s = req.store();
        int userId = req.intParam("userId", 0);
        if (userId <= 0) return Reply.fail("请先登录");
        JSONObject shop = s.table("shops").first("UserID", userId);
        if (shop == null) return Reply.fail("您还没有开通店铺");
        JSONObject out = Model.copy(shop);
        out.put("Count", s.table("shopGoods").where("ShopID", shop.getIntValue("ShopID")).size());
        return Reply.ok(out);
    }
}
