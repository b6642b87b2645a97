// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** api/Order/* paths ("orders", their Items, "luckyCodes"; never marks an order paid: see StubServer.markOrderPaid). None served yet; each area adds its paths here. */
final class OrderApi {
    private OrderApi() {
    }

    static void register(Router r) {
        r.add("api/Order/PutBuyOrderState/{id}", OrderApi::putBuyOrderState);
        r.add("api/Order/RefundApply", OrderApi::refundApply);
        r.add("api/Order/GetByUserAndLucky", OrderApi::byUserAndLucky);
        r.add("api/Order/GetCashMoneyBankInfo", OrderApi::bankInfo);
        r.add("api/Order/GetSubCashMoney", OrderApi::subCashMoney);
        r.add("api/Order/GetCarryMoney", OrderApi::carryMoney);
        r.add("api/Order/SubTransferMoney", OrderApi::transferMoney);
        r.add("api/Order/PostRechargeOrder", OrderApi::rechargeOrder);
    }

    // ---- the user's orders (area F): states as the order list (GetGoodsCodeFragment) reads them ----

    /**
     * UserBuy.ShipState of an order, the code the list's tabs filter by (OrderStatusText.
     * refundStatusText): 0 unpaid, 1 cancelled, 2 deleted, 9 done, else by shipping: 3 paid and
     * to ship, 4 shipped, 8 received (to review).
     */
    static int buyState(JSONObject order) {
        int state = order.getIntValue("State");
        if (state == 1 || state == 2 || state == 9) return state;
        if (order.getIntValue("PayState") == 0) return 0;
        int ship = order.getIntValue("ShipState");
        return ship == 0 ? 3 : ship == 1 ? 4 : 8;
    }

    /**
     * UserBuy.Ship_State of an order line: the line's own ShipState once it has one (2 received,
     * -1 refund asked), else the order's (0 to ship, 1 shipped, 2 received).
     */
    static int lineState(JSONObject order, JSONObject item) {
        return item.containsKey("ShipState") ? item.getIntValue("ShipState") : order.getIntValue("ShipState");
    }

    /** The user's order and line with this OPID, or a State 0 reply. */
    static JSONObject[] requireLine(Store s, int userId, int opId) {
        for (JSONObject o : s.table("orders").where("UserID", userId)) {
            for (JSONObject item : items(o)) if (item.getIntValue("OPID") == opId) return new JSONObject[]{o, item};
        }
        throw new Reply.Failure("订单不存在");
    }

    static List<JSONObject> items(JSONObject order) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = order.getJSONArray("Items");
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /**
     * PUT PutBuyOrderState/{id} {UserId, State, Type, OPId?}. Type 0, an order (OSID): State 1
     * cancels an unpaid order, 2 deletes a cancelled or finished one, 8 with OPId confirms
     * receipt of that shipped line (the order is received once no line is still on its way).
     * Type 1, a group-buying order (POID): -1 cancels it while unpaid, -2 deletes it once
     * cancelled or its group failed.
     */
    static Reply putBuyOrderState(Req req) {
        Store s = req.store();
        int userId = req.requiredInt("UserId");
        int state = req.requiredInt("State");
        JSONObject order = s.table("orders").get(req.pathIdInt());
        if (order == null || order.getIntValue("UserID") != userId || order.getIntValue("State") == 2)
            return Reply.fail("订单不存在");
        if (req.intParam("Type", 0) == 1) {
            if (order.getIntValue("Type") != 3) return Reply.fail("订单不存在");
            int pinState = pinOrderState(s, order);
            if (state == -1 && pinState == 0) {
                order.put("State", 1);
                return Reply.ok("订单已取消");
            }
            if (state == -2 && (pinState == -1 || pinState == 4 || pinState == 5)) {
                order.put("State", 2);
                return Reply.ok("订单已删除");
            }
            return Reply.fail("当前状态不能进行此操作");
        }
        int now = buyState(order);
        if (state == 1) {
            if (now != 0) return Reply.fail("订单已付款，不能取消");
            order.put("State", 1);
            return Reply.ok("订单已取消");
        }
        if (state == 2) {
            boolean over = now == 1 || now == 9;
            if (!over && now == 8) {
                over = true;
                for (JSONObject item : items(order)) {
                    int line = lineState(order, item);
                    if (line != 3 && line != -3) over = false;
                }
            }
            if (!over) return Reply.fail("订单进行中，不能删除");
            order.put("State", 2);
            return Reply.ok("订单已删除");
        }
        if (state == 8) {
            JSONObject item = requireLine(s, userId, req.requiredInt("OPId"))[1];
            if (lineState(order, item) != 1 || order.getIntValue("State") != 0)
                return Reply.fail("商品还未发货");
            item.put("ShipState", 2);
            boolean onTheWay = false;
            for (JSONObject other : items(order)) if (lineState(order, other) == 1) onTheWay = true;
            if (!onTheWay) order.put("ShipState", 2);
            return Reply.ok("确认收货成功");
        }
        return Reply.fail("参数错误: State");
    }

    /**
     * POST RefundApply?userId=&orderId=OPID&r_text= : asks a refund of a paid line not yet
     * received and not settled (the list offers it then); the line goes to -1 (asked).
     */
    static Reply refundApply(Req req) {
        JSONObject[] line = requireLine(req.store(), req.requiredInt("userId"), req.requiredInt("orderId"));
        JSONObject order = line[0], item = line[1];
        int now = buyState(order), ship = lineState(order, item);
        if ((now != 3 && now != 4) || (ship != 0 && ship != 1) || item.getIntValue("SettleState") != 0)
            return Reply.fail("该订单不能申请退款");
        item.put("ShipState", -1);
        item.put("RefundText", req.str("r_text", ""));
        return Reply.ok("申请退款成功，请等待审核");
    }

    /**
     * GroupsCodeInfo.State of a group-buying order (OrderStatusText.paymentStatusText): -2
     * deleted, -1 cancelled, 0 unpaid, then by its group: 2 forming, 3 done, 4 failed.
     */
    static int pinOrderState(Store s, JSONObject order) {
        if (order.getIntValue("State") == 2) return -2;
        if (order.getIntValue("State") == 1) return -1;
        if (order.getIntValue("PayState") == 0) return 0;
        JSONObject group = s.table("pinGroups").first("Code", order.getString("PCode"));
        int g = group == null ? 0 : group.getIntValue("State");
        return g == 1 ? 3 : g == 2 ? 4 : 2;
    }

    /**
     * GetByUserAndLucky?userId=&luckyId= : UserOrderInLucky, the period (Lucky) and the user's
     * paid lucky-draw orders in it (Order), each with its codes joined by commas (Code), Count
     * and IsLuck.
     */
    static Reply byUserAndLucky(Req req) {
        Store s = req.store();
        int userId = req.requiredInt("userId");
        JSONObject lucky = s.table("luckies").require(req.requiredInt("luckyId"), "伙拼不存在");
        JSONObject goods = s.table("goods").require(lucky.getIntValue("GoodsID"), "商品不存在");
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject o : s.table("orders").where("LuckID", lucky.getIntValue("LuckID"))) {
            if (o.getIntValue("Type") != -1 || o.getIntValue("PayState") != 1 || o.getIntValue("UserID") != userId) continue;
            JSONObject r = Model.copy(o);
            r.remove("Items");
            StringBuilder codes = new StringBuilder();
            int count = 0, isLuck = 0;
            for (JSONObject c : s.table("luckyCodes").where("OrderID", o.getIntValue("OrderID"))) {
                if (c.getIntValue("LuckID") != lucky.getIntValue("LuckID")) continue;
                codes.append(count++ == 0 ? "" : ",").append(c.getLongValue("Code"));
                if (lucky.getIntValue("LuckyState") == 2 && c.getLongValue("Code") == lucky.getLongValue("LuckCode")) isLuck = 1;
            }
            r.put("Code", codes.toString());
            r.put("Count", count);
            r.put("IsLuck", isLuck);
            r.put("GoodsID", goods.getIntValue("GoodsID"));
            orders.add(r);
        }
        JSONObject out = new JSONObject(true);
        out.put("Lucky", Model.luckyGoods(s, goods, lucky, userId));
        out.put("Order", orders);
        return Reply.ok(out);
    }

    // ---- money: withdraw, transfer, recharge ----

    /** GetCashMoneyBankInfo?Uid= : XJBankMsg, the bank account last used (empty until one is). */
    static Reply bankInfo(Req req) {
        JSONObject u = Model.requireUser(req.store(), req.requiredInt("Uid"));
        JSONObject out = new JSONObject(true);
        out.put("BankName", u.getString("Bank"));
        out.put("UserName", u.getString("bankCardUserName"));
        out.put("BankNo", u.getString("bankCardNo"));
        return Reply.ok(out);
    }

    /** A money amount from the request, refused when not above 0. */
    static double amount(Req req, String name) {
        double money = req.doubleParam(name, 0);
        if (money <= 0) throw new Reply.Failure("金额必须大于0");
        return money;
    }

    /** Adds a money record (UserStream) of the user; Type 1 in, 2 out. */
    static JSONObject stream(Store s, JSONObject user, int type, int cate, int state, double money, double balance, String code, String explan, int outType) {
        JSONObject r = new JSONObject(true);
        r.put("USID", 0);
        r.put("UserID", user.getIntValue("UserID"));
        r.put("Type", type);
        r.put("Cate", cate);
        r.put("State", state);
        r.put("Money", money);
        r.put("Balance", balance);
        r.put("Code", code);
        r.put("Explan", explan);
        r.put("AddType", type == 1 ? 1 : 0);
        r.put("OutType", outType);
        r.put("CreateAt", Times.nowText());
        return s.table("streams").insert(r);
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /**
     * GET GetSubCashMoney?userId=&Money=&UserName=&usid=&Cate=1&bankNo=&bankName= : withdraws
     * commission (users.Money) to the bank account; refused over the balance or without an
     * account. Keeps the account for next time and records a withdrawal (OutType 103).
     */
    static Reply subCashMoney(Req req) {
        Store s = req.store();
        JSONObject u = Model.requireUser(s, req.requiredInt("userId"));
        double money = amount(req, "Money");
        String bankNo = req.str("bankNo", ""), bankName = req.str("bankName", ""), name = req.str("UserName", "");
        if (bankNo.isEmpty() || bankName.isEmpty()) return Reply.fail("请填写银行卡号和开户银行");
        if (money > u.getDoubleValue("Money")) return Reply.fail("可提现佣金不足");
        u.put("Money", round(u.getDoubleValue("Money") - money));
        u.put("bankCardNo", bankNo);
        u.put("Bank", bankName);
        u.put("bankCardUserName", name);
        stream(s, u, 2, 1, 0, money, u.getDoubleValue("Money"), "TX" + System.currentTimeMillis(), "佣金提现", 103);
        return Reply.ok("提现申请已提交");
    }

    /**
     * GET GetCarryMoney?userId=&money=&userName=&usid=&Cate=5 : withdraws supplier payments,
     * at most users.Cost less Security; records a withdrawal (OutType 501).
     */
    static Reply carryMoney(Req req) {
        Store s = req.store();
        JSONObject u = Model.requireUser(s, req.requiredInt("userId"));
        double money = amount(req, "money");
        if (money > u.getDoubleValue("Cost") - u.getDoubleValue("Security")) return Reply.fail("可提现货款不足");
        u.put("Cost", round(u.getDoubleValue("Cost") - money));
        stream(s, u, 2, 5, 0, money, u.getDoubleValue("Cost"), "TX" + System.currentTimeMillis(), "货款提现", 501);
        return Reply.ok("提现申请已提交");
    }

    /**
     * POST SubTransferMoney?uid=&Money=&Tuid=&tuphone=&Cate=1 : moves commission to another
     * user, whose phone must match; refused over the balance.
     */
    static Reply transferMoney(Req req) {
        Store s = req.store();
        JSONObject from = Model.requireUser(s, req.requiredInt("uid"));
        JSONObject to = Model.requireUser(s, req.requiredInt("Tuid"));
        double money = amount(req, "Money");
        if (from == to) return Reply.fail("不能转账给自己");
        if (!req.str("tuphone", "").equals(to.getString("Phone"))) return Reply.fail("收款人手机号不正确");
        if (money > from.getDoubleValue("Money")) return Reply.fail("可转账佣金不足");
        from.put("Money", round(from.getDoubleValue("Money") - money));
        to.put("Money", round(to.getDoubleValue("Money") + money));
        String code = "ZZ" + System.currentTimeMillis();
        stream(s, from, 2, 1, 1, money, from.getDoubleValue("Money"), code, "佣金转账给 " + to.getString("Nick"), 102);
        stream(s, to, 1, 1, 1, money, to.getDoubleValue("Money"), code, "收到 " + from.getString("Nick") + " 的佣金转账", 0);
        return Reply.ok("转账成功");
    }

    /**
     * POST PostRechargeOrder {UserId, PayMethodId, Money} : Temp_RechargeOrder, a recharge
     * (shop opening 300, ten-year plan 6000) waiting for payment (state 0) in "recharges".
     */
    static Reply rechargeOrder(Req req) {
        Store s = req.store();
        JSONObject u = Model.requireUser(s, req.requiredInt("UserId"));
        JSONObject r = new JSONObject(true);
        r.put("r_id", 0);
        r.put("r_uid", u.getIntValue("UserID"));
        r.put("r_recharge_money", amount(req, "Money"));
        r.put("r_out_no", "CZ" + System.currentTimeMillis());
        r.put("r_pay_method", req.intParam("PayMethodId", 201));
        r.put("r_datetime", Times.nowText());
        r.put("r_stream_id", 0);
        r.put("state", 0);
        return Reply.ok(s.table("recharges").insert(r));
    }
}
