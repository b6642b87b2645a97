// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

/** api/Lucky/* paths (periods in "luckies", codes in "luckyCodes"). None served yet; each area adds its paths here. */
final class LuckyApi {
    private LuckyApi() {
    }

    static void register(Router r) {
        r.add("api/Lucky/GetLuckyReceipt", LuckyApi::luckyReceipt);
    }

    /** GetLuckyReceipt?LuckyId=&userId= : confirms receipt of a prize the user won, once shipped (luckies.PrizeShipState 1 to 2). */
    static Reply luckyReceipt(Req req) {
        com.alibaba.fastjson.JSONObject l = req.store().table("luckies").get(req.requiredInt("LuckyId"));
        if (l == null || l.getIntValue("WinUserID") != req.requiredInt("userId")) return Reply.fail("奖品不存在");
        if (l.getIntValue("PrizeShipState") != 1 || !l.containsKey("PrizeShipState")) return Reply.fail("奖品还未发货");
        l.put("PrizeShipState", 2);
        return Reply.ok("确认收货成功");
    }
}
