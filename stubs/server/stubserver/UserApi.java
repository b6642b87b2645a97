// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

/** api/User/* paths. Accounts and passwords arrive DES-encrypted (see Des). */
final class UserApi {
    private UserApi() {
    }

    static void register(Router r) {
        r.add("api/User/PostLogin", UserApi::login);
        r.add("api/User/GetLogin", UserApi::login);
        r.add("api/User/GetByAccount", UserApi::byAccount);
        r.add("api/User/GetByUserId", UserApi::byUserId);
        r.add("api/User/GetUserBuyRecord", UserApi::buyRecord);
        r.add("api/User/GetLuckyRecord", UserApi::luckyRecord);
        r.add("api/User/GetOrderRecord", UserApi::orderRecord);
        r.add("api/User/GetUserPinRecord", UserApi::pinRecord);
        r.add("api/User/GetUserStreamRecord", UserApi::streamRecord);
        r.add("api/User/GetVoucher", UserApi::vouchers);
        r.add("api/User/GetVoucherById/{id}", UserApi::voucherById);
        r.add("api/User/GetToPinMoney", UserApi::toPinMoney);
        r.add("api/User/GetGiftBase", UserApi::giftBase);
        r.add("api/User/GetUserMoneyCashExplan", req -> explan(req, "cash"));
        r.add("api/User/GetUserStreamExplan", req -> explan(req, "stream"));
    }

    /**
     * Login check: POST {"Account": DES(phone), "Password": DES(password)}, or GET with
     * ?account=&pwd=. The app's source has no login caller (LoginActivity and UserApi are
     * missing), so this path is the stand-in's choice. Replies UserInfo.
     */
    static Reply login(Req req) {
        String account = Des.decrypt(req.param("Account"));
        String password = Des.decrypt(req.param("Password") != null ? req.param("Password") : req.param("pwd"));
        if (account == null || password == null) return Reply.fail("账号或密码格式错误");
        JSONObject u = req.store().table("users").first("Phone", account);
        if (u == null || !password.equals(u.getString("Password"))) return Reply.fail("账号或密码错误");
        if (u.getIntValue("State") != 1) return Reply.fail("账号已被禁用");
        return Reply.ok(Model.user(u));
    }

    /** GetByAccount?account=DES(phone) : UserInfo. */
    static Reply byAccount(Req req) {
        String account = Des.decrypt(req.param("account"));
        if (account == null) return Reply.fail("账号格式错误");
        JSONObject u = req.store().table("users").first("Phone", account);
        return u == null ? Reply.fail("用户不存在") : Reply.ok(Model.user(u));
    }

    /** GetByUserId?userId= : UserInfo. */
    static Reply byUserId(Req req) {
        return Reply.ok(Model.user(Model.requireUser(req.store(), req.requiredInt("userId"))));
    }

    // ---- the user's records (area F) ----

    private static final Comparator<JSONObject> NEWEST = Comparator.<JSONObject>comparingLong(r -> -Times.parse(r.getString("CreateAt")));

    /**
     * GetUserBuyRecord?userId=&state=&pageIndex= : UserBuy list, one row per order line, newest
     * first, lucky-draw orders left out. state -1 all but deleted, else the order's code
     * (OrderApi.buyState): 0 unpaid, 3 to ship, 4 shipped, 8 received.
     */
    static Reply buyRecord(Req req) {
        Store s = req.store();
        JSONObject user = Model.requireUser(s, req.requiredInt("userId"));
        int state = req.intParam("state", -1);
        List<JSONObject> orders = new ArrayList<>(s.table("orders").where("UserID", user.getIntValue("UserID")));
        Collections.sort(orders, NEWEST.thenComparingInt(o -> -o.getIntValue("OrderID")));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : orders) {
            int code = OrderApi.buyState(o);
            if (o.getIntValue("Type") < 0 || code == 2 || (state != -1 && code != state)) continue;
            JSONObject address = s.table("addresses").get(o.getIntValue("UAID"));
            for (JSONObject item : OrderApi.items(o)) {
                JSONObject r = new JSONObject(true);
                r.put("OSID", o.getIntValue("OrderID"));
                r.put("OPID", item.getIntValue("OPID"));
                r.put("OSNO", o.getString("Code"));
                r.put("SCNO", o.getString("SCNO"));
                r.put("SCName", o.getString("SCName"));
                r.put("GoodsID", item.getIntValue("GoodsID"));
                r.put("Name", item.getString("Name"));
                r.put("Image", item.getString("Image"));
                r.put("SKU", item.getString("SKU"));
                r.put("Price", item.getDoubleValue("Price"));
                r.put("COUNT", item.getIntValue("Count"));
                r.put("Money", Math.round(item.getDoubleValue("Price") * item.getIntValue("Count") * 100) / 100.0);
                r.put("Type", o.getIntValue("Type"));
                r.put("SettleState", item.getIntValue("SettleState"));
                r.put("shipState", code);
                r.put("ship_State", OrderApi.lineState(o, item));
                if (address != null) {
                    r.put("NICK", address.getString("ReciverName"));
                    r.put("Phone", address.getString("ReciverPhone"));
                    r.put("AllAddress", address.getString("ProvinceName") + address.getString("CityName") + address.getString("DistrictName") + address.getString("Address"));
                }
                rows.add(r);
            }
        }
        return Reply.ok(req.page(rows));
    }

    /**
     * UserOrderDto of a lucky-draw period for the user: State is the period's LuckyState,
     * NowLuckID the goods' current period (0 once off sale), Nick/LuckCode the winner's. For a
     * period the user won, ShipState is the prize's (luckies.PrizeShipState: -1 unclaimed, 0 to
     * ship, 1 shipped, 2 received), IsShaidan whether it was shown, PinType 1 once turned into
     * commission, PinMoney the commission it is worth.
     */
    static JSONObject luckyRow(Store s, JSONObject lucky, int userId) {
        JSONObject g = s.table("goods").get(lucky.getIntValue("GoodsID"));
        JSONObject r = new JSONObject(true);
        r.put("LuckID", lucky.getIntValue("LuckID"));
        r.put("GoodsID", lucky.getIntValue("GoodsID"));
        r.put("Number", lucky.getString("Number"));
        r.put("Name", g == null ? "" : g.getString("Name"));
        r.put("Image", g == null ? "" : g.getString("Image"));
        r.put("Price", g == null ? 0 : g.getDoubleValue("Price"));
        r.put("Unit", lucky.getIntValue("Unit"));
        r.put("Count", lucky.getIntValue("Count"));
        r.put("NowCount", lucky.getIntValue("NowCount"));
        r.put("State", lucky.getIntValue("LuckyState"));
        JSONObject current = Model.onSale(g) ? Model.currentLucky(s, g.getIntValue("GoodsID")) : null;
        r.put("NowLuckID", current == null ? 0 : current.getIntValue("LuckID"));
        int mine = 0;
        for (JSONObject c : s.table("luckyCodes").where("LuckID", lucky.getIntValue("LuckID"))) if (c.getIntValue("UserID") == userId) mine++;
        r.put("MyCount", mine);
        r.put("OpenMillisecondTime", lucky.getIntValue("LuckyState") == 1 ? Times.until(lucky.getString("OpenAt")) : 0);
        r.put("UpdateAt", lucky.getString("OpenAt"));
        JSONObject winner = s.table("users").get(lucky.getIntValue("WinUserID"));
        if (winner != null) {
            r.put("UserID", winner.getIntValue("UserID"));
            r.put("Nick", winner.getString("Nick"));
            r.put("LuckCode", lucky.getIntValue("LuckCode"));
        }
        boolean won = winner != null && winner.getIntValue("UserID") == userId;
        r.put("IsLuck", won ? 1 : 0);
        if (won) {
            r.put("ShipState", lucky.containsKey("PrizeShipState") ? lucky.getIntValue("PrizeShipState") : -1);
            boolean shown = false;
            for (JSONObject sh : s.table("shares").where("LuckID", lucky.getIntValue("LuckID"))) if (sh.getIntValue("UserID") == userId) shown = true;
            r.put("IsShaidan", shown ? 1 : 0);
            r.put("PinType", lucky.getIntValue("PinType"));
            r.put("PinMoney", lucky.getDoubleValue("PinMoney"));
        }
        return r;
    }

    /** The tab code of a won prize, as the app's OrderStateMapper computes it (TState). */
    static int prizeTab(JSONObject row) {
        int ship = row.getIntValue("ShipState"), tab = 0;
        if (ship == 0) tab = 1;
        else if (ship == 1) tab = 2;
        else if (ship == 2 && row.getIntValue("IsShaidan") < 1) tab = 3;
        if (row.getIntValue("IsShaidan") > 0) tab = 4;
        if (row.getIntValue("PinType") == 1) tab = 5;
        return tab;
    }

    /**
     * GetLuckyRecord?userId=&state=&pageIndex= : UserOrderDto list of the periods the user won,
     * newest first; state -1 all, else the prize's tab (prizeTab: 0 unclaimed, 1 to ship, 2
     * shipped, 3 to show).
     */
    static Reply luckyRecord(Req req) {
        Store s = req.store();
        int userId = Model.requireUser(s, req.requiredInt("userId")).getIntValue("UserID");
        int state = req.intParam("state", -1);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject l : s.table("luckies").where("WinUserID", userId)) {
            JSONObject r = luckyRow(s, l, userId);
            if (state == -1 || prizeTab(r) == state) rows.add(r);
        }
        Collections.sort(rows, Comparator.comparingInt(r -> -r.getIntValue("LuckID")));
        return Reply.ok(req.page(rows));
    }

    /**
     * GetOrderRecord?userId=&state=&pageIndex= : UserOrderDto list of the periods the user holds
     * codes in, newest first; state -1 all, else the LuckyState (0 selling, 1 drawing, 2 drawn).
     */
    static Reply orderRecord(Req req) {
        Store s = req.store();
        int userId = Model.requireUser(s, req.requiredInt("userId")).getIntValue("UserID");
        int state = req.intParam("state", -1);
        Set<Integer> ids = new TreeSet<>(Comparator.reverseOrder());
        for (JSONObject c : s.table("luckyCodes").where("UserID", userId)) ids.add(c.getIntValue("LuckID"));
        List<JSONObject> rows = new ArrayList<>();
        for (int id : ids) {
            JSONObject l = s.table("luckies").get(id);
            if (l != null && (state == -1 || l.getIntValue("LuckyState") == state)) rows.add(luckyRow(s, l, userId));
        }
        return Reply.ok(req.page(rows));
    }

    /**
     * GetUserPinRecord?userId=&state=&pageIndex= : GroupsCodeInfo list of the user's group-buying
     * orders (POID the order id), newest first; state is the tab: 0 all, 1 unpaid, 2 forming, 3
     * done, 4 failed (OrderApi.pinOrderState).
     */
    static Reply pinRecord(Req req) {
        Store s = req.store();
        int userId = Model.requireUser(s, req.requiredInt("userId")).getIntValue("UserID");
        int tab = req.intParam("state", 0);
        List<JSONObject> orders = new ArrayList<>(s.table("orders").where("UserID", userId));
        Collections.sort(orders, NEWEST.thenComparingInt(o -> -o.getIntValue("OrderID")));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : orders) {
            int st = OrderApi.pinOrderState(s, o);
            if (o.getIntValue("Type") != 3 || st == -2) continue;
            if (tab == 1 && st != 0 || tab == 2 && st != 2 || tab == 3 && st != 3 || tab == 4 && st != 4 && st != 5) continue;
            List<JSONObject> items = OrderApi.items(o);
            JSONObject item = items.isEmpty() ? new JSONObject() : items.get(0);
            JSONObject group = s.table("pinGroups").first("Code", o.getString("PCode"));
            int leader = 0;
            if (group != null) for (JSONObject m : Model.members(group)) if (m.getIntValue("UserID") == userId) leader = m.getIntValue("IsLeader");
            JSONObject r = new JSONObject(true);
            r.put("POID", o.getIntValue("OrderID"));
            r.put("OrderID", o.getIntValue("OrderID"));
            r.put("PinID", o.getIntValue("PinID"));
            r.put("Code", o.getString("PCode"));
            r.put("PayNumber", o.getString("Code"));
            r.put("GoodsID", item.getIntValue("GoodsID"));
            r.put("GName", item.getString("Name"));
            r.put("GImage", item.getString("Image"));
            r.put("GPrice", item.getDoubleValue("Price"));
            r.put("SkuTxt", item.getString("SKU"));
            r.put("Money", o.getDoubleValue("Money"));
            r.put("Total", o.getDoubleValue("Pay"));
            r.put("Shipping", o.getDoubleValue("Shipping"));
            r.put("Discount", o.getDoubleValue("Discount"));
            r.put("IsLeader", leader);
            r.put("State", st);
            r.put("UserID", userId);
            rows.add(r);
        }
        return Reply.ok(req.page(rows));
    }

    /** Money records that are withdrawals: commission (103), supplier payments (501), others (2). */
    static boolean isWithdrawal(JSONObject stream) {
        int t = stream.getIntValue("OutType");
        return t == 2 || t == 103 || t == 501;
    }

    /**
     * GetUserStreamRecord?userId=&state=&pageIndex=&carryMoney= : UserStream list, newest first;
     * state 0 all, else the kind (Cate: 1 commission, 2 coupons, 3 lucky coupons, 4 red packets,
     * 5 supplier payments, 7 wholesale); carryMoney 1 withdrawals only.
     */
    static Reply streamRecord(Req req) {
        Store s = req.store();
        int userId = Model.requireUser(s, req.requiredInt("userId")).getIntValue("UserID");
        int cate = req.intParam("state", 0);
        boolean carry = req.intParam("carryMoney", 0) == 1;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : s.table("streams").where("UserID", userId)) {
            if ((cate == 0 || r.getIntValue("Cate") == cate) && (!carry || isWithdrawal(r))) rows.add(r);
        }
        Collections.sort(rows, NEWEST.thenComparingInt(r -> -r.getIntValue("USID")));
        return Reply.ok(req.page(rows));
    }

    /**
     * A goods ticket (vouchers of Type 2) as VoucherBase, with its owner's nick and picture;
     * State 1 unused, 2 used, 0 expired (also an unused one past Expired).
     */
    static JSONObject voucher(Store s, JSONObject v) {
        JSONObject r = Model.copy(v);
        if (r.getIntValue("State") == 1 && Times.until(r.getString("Expired")) == 0) r.put("State", 0);
        JSONObject owner = s.table("users").get(v.getIntValue("UserID"));
        if (owner != null) {
            r.put("UserNick", owner.getString("Nick"));
            r.put("UserImage", owner.getString("Image"));
        }
        return r;
    }

    /** GetVoucher?userId=&state=&pageIndex= : the user's goods tickets, state 0 usable, 1 used or expired. */
    static Reply vouchers(Req req) {
        Store s = req.store();
        int userId = Model.requireUser(s, req.requiredInt("userId")).getIntValue("UserID");
        boolean usable = req.intParam("state", 0) == 0;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject v : s.table("vouchers").where("UserID", userId)) {
            if (v.getIntValue("Type") != 2) continue;
            JSONObject r = voucher(s, v);
            if ((r.getIntValue("State") == 1) == usable) rows.add(r);
        }
        Collections.sort(rows, NEWEST);
        return Reply.ok(req.page(rows));
    }

    /** GetVoucherById/{id}?userId= : one of the user's goods tickets. */
    static Reply voucherById(Req req) {
        Store s = req.store();
        JSONObject v = s.table("vouchers").get(req.pathIdInt());
        if (v == null || v.getIntValue("Type") != 2 || v.getIntValue("UserID") != req.intParam("userId", 0))
            return Reply.fail("实物券不存在");
        return Reply.ok(voucher(s, v));
    }

    /**
     * GetToPinMoney?userId=&LuckID= : turns an unclaimed prize the user won into commission
     * (luckies.PinMoney added to users.Money, recorded); refused once claimed or turned.
     */
    static Reply toPinMoney(Req req) {
        Store s = req.store();
        JSONObject u = Model.requireUser(s, req.requiredInt("userId"));
        JSONObject l = s.table("luckies").get(req.requiredInt("LuckID"));
        if (l == null || l.getIntValue("WinUserID") != u.getIntValue("UserID")) return Reply.fail("奖品不存在");
        if (l.getIntValue("PinType") == 1 || (l.containsKey("PrizeShipState") && l.getIntValue("PrizeShipState") != -1)
                || l.getDoubleValue("PinMoney") <= 0) return Reply.fail("该奖品不能转换佣金");
        l.put("PinType", 1);
        u.put("Money", Math.round((u.getDoubleValue("Money") + l.getDoubleValue("PinMoney")) * 100) / 100.0);
        OrderApi.stream(s, u, 1, 1, 1, l.getDoubleValue("PinMoney"), u.getDoubleValue("Money"), "LK" + l.getString("Number"), "伙拼奖品转佣金", 0);
        return Reply.ok("转换佣金成功");
    }

    /** GetGiftBase?userId= : DolePrizeInfo, the shop owner's gifts left to claim (Count) of Total ("gifts"). */
    static Reply giftBase(Req req) {
        JSONObject g = req.store().table("gifts").first("UserID", req.requiredInt("userId"));
        return g == null ? Reply.fail("暂无店主礼包") : Reply.ok(g);
    }

    /** The text of this kind ("cash": withdrawal notes, "stream": a money kind's notes) for Cate, from "explans". */
    static Reply explan(Req req, String kind) {
        int cate = req.intParam("Cate", 0);
        for (JSONObject e : req.store().table("explans").where("Kind", kind))
            if (e.getIntValue("Cate") == cate) return Reply.ok(e.getString("Text"));
        return Reply.fail("暂无说明");
    }
}
