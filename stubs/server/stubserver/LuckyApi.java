// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import java.util.HashSet;
import java.util.Set;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** api/Lucky/* paths (periods in "luckies", codes in "luckyCodes"). Each area adds its paths here. */
final class LuckyApi {
    private LuckyApi() {
    }

    static void register(Router r) {
        r.add("api/Lucky/GetByNewList", LuckyApi::byNewList);
        r.add("api/Lucky/GetLuckyDetail", LuckyApi::luckyDetail);
        r.add("api/Lucky/GetLuckyReceipt", LuckyApi::luckyReceipt);
    }

    /**
     * GetByNewList?pageIndex= : GoodsDetailsInfo list of the periods drawing or drawn, the drawing
     * ones first (soonest to open), then the drawn ones (latest first). As the countdown list
     * (CountdownAdapter) reads them, State is 1 while drawing (OpenMillisecondTime counts to the
     * draw) and 2 once drawn (Nick and LuckCode are the winner's), UpdateAt the draw time. Paged.
     */
    static Reply byNewList(Req req) {
        Store s = req.store();
        List<JSONObject> periods = new ArrayList<>();
        for (JSONObject l : s.table("luckies").rows())
            if (l.getIntValue("LuckyState") >= 1 && s.table("goods").get(l.getIntValue("GoodsID")) != null) periods.add(l);
        Collections.sort(periods, Comparator.<JSONObject>comparingInt(l -> l.getIntValue("LuckyState"))
                .thenComparingLong(l -> (l.getIntValue("LuckyState") == 1 ? 1 : -1) * Times.parse(l.getString("OpenAt"))));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject l : req.page(periods)) {
            JSONObject c = Model.luckyGoods(s, s.table("goods").get(l.getIntValue("GoodsID")), l, 0);
            c.put("State", l.getIntValue("LuckyState") == 1 ? 1 : 2);
            c.put("UpdateAt", l.getString("OpenAt"));
            out.add(c);
        }
        return Reply.ok(out);
    }


    // ---- lucky-draw details (area C) ----

    /**
     * Draws every period whose draw time (OpenAt) has come: the winning code is the period's code
     * at the index (sum of its codes) mod (their number), its owner the winner (WinUserID); a period
     * nobody holds a code of gets 10000001 + (OpenAt in seconds) mod Count and no winner. The
     * period then reads LuckyState 2.
     */
    static void drawDue(Store s) {
        for (JSONObject l : s.table("luckies").rows()) {
            if (l.getIntValue("LuckyState") != 1 || Times.parse(l.getString("OpenAt")) < 0 || Times.until(l.getString("OpenAt")) > 0) continue;
            List<JSONObject> codes = s.table("luckyCodes").where("LuckID", l.getIntValue("LuckID"));
            long sum = 0;
            for (JSONObject c : codes) sum += c.getLongValue("Code");
            if (codes.isEmpty()) {
                l.put("LuckCode", 10000001L + Times.parse(l.getString("OpenAt")) / 1000 % Math.max(1, l.getIntValue("Count")));
                l.put("WinUserID", 0);
            } else {
                JSONObject win = codes.get((int) (sum % codes.size()));
                l.put("LuckCode", win.getLongValue("Code"));
                l.put("WinUserID", win.getIntValue("UserID"));
            }
            l.put("LuckyState", 2);
        }
    }

    /** OrderInfo of a paid lucky-draw order: Count its codes, Code them joined by ",", IsLuck 1 when it holds the winning code. */
    static JSONObject luckyOrder(Store s, JSONObject order, JSONObject lucky) {
        JSONObject o = Model.copy(order);
        o.remove("Items");
        StringBuilder code = new StringBuilder();
        int count = 0, isLuck = 0;
        for (JSONObject c : s.table("luckyCodes").where("OrderID", order.getIntValue("OrderID"))) {
            if (c.getIntValue("LuckID") != lucky.getIntValue("LuckID")) continue;
            code.append(count++ == 0 ? "" : ",").append(c.getLongValue("Code"));
            if (lucky.getIntValue("LuckyState") == 2 && c.getLongValue("Code") == lucky.getLongValue("LuckCode")) isLuck = 1;
        }
        o.put("Code", code.toString());
        o.put("Count", count);
        o.put("IsLuck", isLuck);
        o.put("GoodsID", lucky.getIntValue("GoodsID"));
        return o;
    }

    /** The paid lucky-draw orders (Type -1) of a period, oldest first; of one user when userId > 0. */
    static List<JSONObject> luckyOrders(Store s, JSONObject lucky, int userId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject o : s.table("orders").where("LuckID", lucky.getIntValue("LuckID"))) {
            if (o.getIntValue("Type") != -1 || o.getIntValue("PayState") != 1) continue;
            if (userId > 0 && o.getIntValue("UserID") != userId) continue;
            out.add(luckyOrder(s, o, lucky));
        }
        return out;
    }

    /**
     * GetLuckyDetail?luckyId= : HpingMemberInfo of a period: Goods (the goods in this period),
     * Lucky (the period, State its LuckyState), List_order (its paid orders), List_order_user (their
     * users, once each) and OpenMillisecondTime (left until the draw while drawing).
     */
    static Reply luckyDetail(Req req) {
        Store s = req.store();
        drawDue(s);
        JSONObject lucky = s.table("luckies").require(req.requiredInt("luckyId"), "伙拼期不存在");
        JSONObject g = s.table("goods").require(lucky.getIntValue("GoodsID"), "商品不存在");
        JSONObject out = new JSONObject(true);
        out.put("Goods", Model.luckyGoods(s, g, lucky, 0));
        JSONObject period = Model.copy(lucky);
        period.put("State", lucky.getIntValue("LuckyState"));
        out.put("Lucky", period);
        List<JSONObject> orders = luckyOrders(s, lucky, 0);
        List<JSONObject> users = new ArrayList<>();
        Set<Integer> seen = new HashSet<>();
        for (JSONObject o : orders) {
            JSONObject u = s.table("users").get(o.getIntValue("UserID"));
            if (u != null && seen.add(o.getIntValue("UserID"))) users.add(Model.user(u));
        }
        out.put("List_order", orders);
        out.put("List_order_user", users);
        out.put("OpenMillisecondTime", lucky.getIntValue("LuckyState") == 1 ? Times.until(lucky.getString("OpenAt")) : 0);
        return Reply.ok(out);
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
