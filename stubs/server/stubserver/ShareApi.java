// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** api/Share/* paths (posts in "shares"). */
final class ShareApi {
    private ShareApi() {
    }

    static void register(Router r) {
        // goods details (area C)
        r.add("api/Share/GetByGoodsId", ShareApi::byGoods);
        r.add("api/Share/Get", ShareApi::list);
        r.add("api/Share/GetById/{id}", ShareApi::byId);
        r.add("api/Share/PostShare", ShareApi::post);
    }

    // ---- goods details (area C) ----

    /**
     * GetByGoodsId?goodsId=&pageIndex=&userId= : ShowListInfo list (share) of the goods' shown
     * posts (State 1), newest first, paged.
     */
    static Reply byGoods(Req req) {
        Store s = req.store();
        int goodsId = s.table("goods").require(req.requiredInt("goodsId"), "商品不存在").getIntValue("GoodsID");
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject p : s.table("shares").where("GoodsID", goodsId)) if (p.getIntValue("State") == 1) posts.add(p);
        posts.sort(Comparator.comparingLong((JSONObject p) -> -Times.parse(p.getString("CreateAt"))));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : req.page(posts)) out.add(share(s, p));
        return Reply.ok(out);
    }


    /**
     * ShowListInfo of a post: ShareImage is its pictures joined with "∞" (the app splits it);
     * Nick and Image (the avatar) are the poster's; Name is the goods' name; for a lucky-draw
     * period, Number, Count and Code (the winning code, once drawn) are the period's.
     */
    static JSONObject share(Store s, JSONObject row) {
        JSONObject c = Model.copy(row);
        JSONArray images = row.getJSONArray("ShareImages");
        if (images != null) c.put("ShareImage", String.join("∞", images.toJavaList(String.class)));
        JSONObject user = s.table("users").get(row.getIntValue("UserID"));
        if (user != null) {
            c.put("Nick", user.getString("Nick"));
            c.put("Image", user.getString("Image"));
        }
        JSONObject goods = s.table("goods").get(row.getIntValue("GoodsID"));
        if (goods != null) c.put("Name", goods.getString("Name"));
        JSONObject lucky = s.table("luckies").get(row.getIntValue("LuckID"));
        if (lucky != null) {
            c.put("Number", lucky.getString("Number"));
            c.put("Count", lucky.getIntValue("Count"));
            if (lucky.getIntValue("LuckyState") == 2) c.put("Code", lucky.getString("LuckCode"));
        }
        if (!c.containsKey("UpdateAt")) c.put("UpdateAt", row.getString("CreateAt"));
        return c;
    }

    /** Get?pageIndex=[&UserId=] : ShowListInfo list of shown posts (State 1), of one user when given, newest first, paged. */
    static Reply list(Req req) {
        Store s = req.store();
        int userId = req.intParam("UserId", 0);
        if (userId != 0) Model.requireUser(s, userId);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : s.table("shares").rows())
            if (r.getIntValue("State") == 1 && (userId == 0 || r.getIntValue("UserID") == userId)) rows.add(r);
        Collections.sort(rows, Comparator.<JSONObject>comparingLong(r -> -Times.parse(r.getString("CreateAt")))
                .thenComparingInt(r -> -r.getIntValue("ShareID")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : req.page(rows)) out.add(share(s, r));
        return Reply.ok(out);
    }

    /** GetById/{id} : one ShowListInfo. */
    static Reply byId(Req req) {
        JSONObject r = req.store().table("shares").get(req.pathIdInt());
        if (r == null || r.getIntValue("State") != 1) return Reply.fail("晒单不存在");
        return Reply.ok(share(req.store(), r));
    }

    /**
     * PostShare {Title, Detail, ShareImage: [urls], OrderId, OPID, LuckyId, UserId} : a new shown
     * post of the user's paid order (its item OPID, or its first) or of a lucky-draw period the
     * user won; each goods of an order, or period, is posted once, the order's line then showing
     * posted (ShipState 3, 已晒单 in the orders list). Replies the new ShareID.
     */
    static Reply post(Req req) {
        Store s = req.store();
        int userId = req.requiredInt("UserId");
        Model.requireUser(s, userId);
        String title = req.str("Title", ""), detail = req.str("Detail", "");
        if (title.isEmpty()) return Reply.fail("晒单评价不能为空");
        if (detail.isEmpty()) return Reply.fail("晒单心得不能为空");
        JSONArray images = req.body().getJSONArray("ShareImage");
        if (images == null || images.isEmpty()) return Reply.fail("请至少提交一张晒单图片");
        int orderId = req.intParam("OrderId", 0), opId = req.intParam("OPID", 0), luckId = req.intParam("LuckyId", 0);
        int goodsId;
        JSONObject item = null;
        if (orderId > 0) {
            JSONObject order = s.table("orders").get(orderId);
            if (order == null || order.getIntValue("UserID") != userId) return Reply.fail("订单不存在");
            if (order.getIntValue("PayState") != 1) return Reply.fail("订单未支付");
            for (Object o : order.getJSONArray("Items")) {
                JSONObject it = (JSONObject) o;
                if (opId == 0 || it.getIntValue("OPID") == opId) {
                    item = it;
                    break;
                }
            }
            if (item == null) return Reply.fail("订单商品不存在");
            goodsId = item.getIntValue("GoodsID");
            opId = item.getIntValue("OPID");
            if (luckId == 0) luckId = order.getIntValue("LuckID");
        } else if (luckId > 0) {
            JSONObject lucky = s.table("luckies").require(luckId, "期号不存在");
            if (lucky.getIntValue("WinUserID") != userId) return Reply.fail("未中奖，不能晒单");
            goodsId = lucky.getIntValue("GoodsID");
        } else {
            return Reply.fail("晒单商品不存在");
        }
        for (JSONObject r : s.table("shares").where("UserID", userId)) {
            boolean same = orderId > 0 ? r.getIntValue("OrderID") == orderId && r.getIntValue("GoodsID") == goodsId
                    : r.getIntValue("OrderID") == 0 && r.getIntValue("LuckID") == luckId;
            if (same) return Reply.fail("已经晒过单了");
        }
        JSONObject row = new JSONObject(true);
        row.put("UserID", userId);
        row.put("GoodsID", goodsId);
        row.put("LuckID", luckId);
        row.put("OrderID", orderId);
        row.put("OPID", opId);
        row.put("Title", title);
        row.put("Detail", detail);
        row.put("ShareImages", new JSONArray(new ArrayList<Object>(images)));
        row.put("State", 1);
        row.put("IsThird", 0);
        row.put("CreateAt", Times.nowText());
        s.table("shares").insert(row);
        if (orderId > 0) item.put("ShipState", 3);
        return Reply.ok(row.getIntValue("ShareID"), "晒单成功");
    }
}
