// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

/** api/Order/* paths ("orders", their Items, "luckyCodes"; never marks an order paid: see StubServer.markOrderPaid). None served yet; each area adds its paths here. */
final class OrderApi {
    private OrderApi() {
    }

    static void register(Router r) {
        // lucky-draw details (area C)
        r.add("api/Order/GetByUserAndLucky", OrderApi::userLuckyOrders);
    }

    // ---- lucky-draw details (area C) ----

    /** GetByUserAndLucky?userId=&luckyId= : UserOrderInLucky, the period (Lucky) and the user's paid orders in it with their codes (Order). */
    static Reply userLuckyOrders(Req req) {
        Store s = req.store();
        LuckyApi.drawDue(s);
        int userId = Model.requireUser(s, req.requiredInt("userId")).getIntValue("UserID");
        com.alibaba.fastjson.JSONObject lucky = s.table("luckies").require(req.requiredInt("luckyId"), "伙拼期不存在");
        com.alibaba.fastjson.JSONObject g = s.table("goods").require(lucky.getIntValue("GoodsID"), "商品不存在");
        com.alibaba.fastjson.JSONObject out = new com.alibaba.fastjson.JSONObject(true);
        out.put("Lucky", Model.luckyGoods(s, g, lucky, userId));
        out.put("Order", LuckyApi.luckyOrders(s, lucky, userId));
        return Reply.ok(out);
    }
}
