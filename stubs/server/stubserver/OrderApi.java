// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * api/Order/* paths ("orders", their Items, "luckyCodes", "recharges"). A balance (203) payment
 * and a zero-amount settlement pay an order from the user's own Money, coupons and coins (the
 * app's own ledger); WeChat and Alipay leave it unpaid (a test may call StubServer.markOrderPaid).
 */
final class OrderApi {
    private OrderApi() {
    }

    static void register(Router r) {
        r.add("api/Order/PostBuyOrder", OrderApi::postBuyOrder);
        r.add("api/Order/PostLuckyOrder", OrderApi::postLuckyOrder);
        r.add("api/Order/PostPayOrder", OrderApi::postPayOrder);
        r.add("api/Order/GetPayState", OrderApi::getPayState);
        r.add("api/Order/GetOrderById/{id}", OrderApi::getOrderById);
        r.add("api/Order/GetByUserAndLucky", OrderApi::userLuckyOrders);
        r.add("api/Order/PutBuyOrderState/{id}", OrderApi::putBuyOrderState);
        r.add("api/Order/RefundApply", OrderApi::refundApply);
        r.add("api/Order/GetCashMoneyBankInfo", OrderApi::bankInfo);
        r.add("api/Order/GetSubCashMoney", OrderApi::subCashMoney);
        r.add("api/Order/GetCarryMoney", OrderApi::carryMoney);
        r.add("api/Order/SubTransferMoney", OrderApi::transferMoney);
        r.add("api/Order/PostRechargeOrder", OrderApi::rechargeOrder);
    }

    // ---- area D: checkout and pay ----

    /** Minutes an order may wait for its payment (OrderResultInfo.MillisecondTime counts down to it). */
    static final int PAY_MINUTES = 30;

    /** The OrderType a recharge's WeChat or Alipay pay reply carries, which GetPayState is asked with. */
    static final int RECHARGE_TYPE = 6;

    /**
     * PostBuyOrder {UserId, AddressId, OrderType (0 cart, 1 cashing, 2 special, 3 group, 4 prize),
     * PayMethodId, IsCoupon, Remark, IsLeaderSend, PinCode?, IsWholesaleShoppingWay?,
     * Cart: [{GoodsId, SkuId, Count}]} : creates an unpaid order and replies OrderResultInfo.
     * Line price: the SKU's (type 0), the running special sale's (2), the campaign's (3), 0 for
     * cashing and prize (1, 4, which pay shipping only, prize not even that); type 1 uses one of
     * the user's unused goods tickets (vouchers Type 2: State 2, OSID the order), type 4 one of
     * the shop owner's gifts (gifts.Count). A group order (3) keeps the code of the group it joins
     * (PinCode), a member of that group being refused, else the code of the group it opens once
     * paid ("PT" and its id). Shipping is the highest SKU shipping; with IsCoupon the user's
     * coupons pay up to the sum of the SKUs' negative Coupon values times counts (Discount).
     * Stock is taken at once: the SKU's, and for types 2 and 3 the special sale's or campaign's
     * own Stock too. PayMethodId 217 (C2C, market area) makes a Type 5 order matched to another
     * user's pending withdrawal (streams OutType 2, State 0), whose accounts the buyer pays to (W*
     * fields).
     */
    static Reply postBuyOrder(Req req) {
        Store s = req.store();
        JSONObject user = Model.requireUser(s, req.requiredInt("UserId"));
        int userId = user.getIntValue("UserID");
        JSONObject address = s.table("addresses").get(req.intParam("AddressId", 0));
        if (address == null || address.getIntValue("UserID") != userId) return Reply.fail("请先选择一个收货地址");
        int type = req.intParam("OrderType", -1);
        if (type < 0 || type > 4) return Reply.fail("订单类型错误");
        JSONArray cart = cartOf(req);
        if (cart.isEmpty()) return Reply.fail("没有发现选取的商品!");
        List<JSONObject> items = new ArrayList<>();
        List<JSONObject> skus = new ArrayList<>(), campaigns = new ArrayList<>();
        BigDecimal money = BigDecimal.ZERO, deductible = BigDecimal.ZERO;
        double shipping = 0;
        JSONObject pin = null, ticket = null, gift = null;
        if (type == 1) {
            for (JSONObject v : s.table("vouchers").where("UserID", userId))
                if (ticket == null && v.getIntValue("Type") == 2 && v.getIntValue("State") == 1 && Times.until(v.getString("Expired")) > 0) ticket = v;
            if (ticket == null) return Reply.fail("实物券不足");
        }
        if (type == 4) {
            gift = s.table("gifts").first("UserID", userId);
            if (gift == null || gift.getIntValue("Count") < 1) return Reply.fail("店主礼包已领完");
        }
        if (type == 3 && inGroup(s.table("pinGroups").first("Code", req.str("PinCode", "")), userId)) return Reply.fail("您已在该团中");
        for (int i = 0; i < cart.size(); i++) {
            JSONObject line = cart.getJSONObject(i);
            JSONObject g = s.table("goods").get(line.getIntValue("GoodsId"));
            if (!Model.onSale(g)) return Reply.fail("商品已下架");
            JSONObject sku = s.table("skus").get(line.getIntValue("SkuId"));
            if (sku == null || sku.getIntValue("GoodsID") != g.getIntValue("GoodsID") || sku.getIntValue("SkuState") != 1)
                return Reply.fail("商品规格不存在");
            int count = line.getIntValue("Count");
            if (count < 1) return Reply.fail("购买数量错误");
            if (count > sku.getIntValue("SkuStock")) return Reply.fail(g.getString("Name") + " 库存不足");
            double price = sku.getDoubleValue("SkuPrice");
            if (type == 1 || type == 4) price = 0;
            if (type == 2) {
                JSONObject entry = Model.runningSpecialEntry(s, g.getIntValue("GoodsID"));
                if (entry == null) return Reply.fail("特卖已结束");
                price = entry.getDoubleValue("Price");
                campaigns.add(entry);
            }
            if (type == 3) {
                pin = Model.activePin(s, g.getIntValue("GoodsID"));
                if (pin == null) return Reply.fail("拼团已结束");
                price = pin.getDoubleValue("Price");
                campaigns.add(pin);
            }
            money = money.add(BigDecimal.valueOf(price).multiply(BigDecimal.valueOf(count)));
            if (sku.getDoubleValue("Coupon") < 0)
                deductible = deductible.add(BigDecimal.valueOf(-sku.getDoubleValue("Coupon")).multiply(BigDecimal.valueOf(count)));
            if (type != 4) shipping = Math.max(shipping, sku.getDoubleValue("SkuShipping"));
            JSONObject item = new JSONObject(true);
            item.put("GoodsID", g.getIntValue("GoodsID"));
            item.put("SkuID", sku.getIntValue("SkuID"));
            item.put("Name", g.getString("Name"));
            item.put("Image", g.getString("Image"));
            item.put("SKU", sku.getString("attrDetails"));
            item.put("Price", price);
            item.put("Count", count);
            item.put("Score", sku.getDoubleValue("SkuScore"));
            item.put("SettleState", 0);
            items.add(item);
            skus.add(sku);
        }
        BigDecimal discount = BigDecimal.ZERO;
        if (req.intParam("IsCoupon", 0) == 1) discount = deductible.min(BigDecimal.valueOf(user.getDoubleValue("Coupon")));
        int payMethod = req.intParam("PayMethodId", 201);
        JSONObject seller = null, withdrawal = null;
        if (payMethod == 217) {
            for (JSONObject st : s.table("streams").rows()) {
                if (st.getIntValue("OutType") == 2 && st.getIntValue("State") == 0 && st.getIntValue("UserID") != userId) {
                    withdrawal = st;
                    break;
                }
            }
            if (withdrawal == null) return Reply.fail("暂无可匹配的卖家，请选择其他支付方式");
            seller = Model.requireUser(s, withdrawal.getIntValue("UserID"));
        }
        for (int i = 0; i < items.size(); i++)
            skus.get(i).put("SkuStock", skus.get(i).getIntValue("SkuStock") - items.get(i).getIntValue("Count"));
        for (int i = 0; i < campaigns.size(); i++)
            campaigns.get(i).put("Stock", campaigns.get(i).getIntValue("Stock") - items.get(i).getIntValue("Count"));
        JSONObject order = newOrder(s, userId, seller != null ? 5 : type, payMethod, money, discount, shipping, items);
        order.put("UAID", address.getIntValue("UAID"));
        order.put("Remark", req.str("Remark", ""));
        order.put("IsCoupon", req.intParam("IsCoupon", 0));
        order.put("IsLeaderSend", req.intParam("IsLeaderSend", 0));
        if (req.param("IsWholesaleShoppingWay") != null) order.put("IsWholesaleShoppingWay", req.intParam("IsWholesaleShoppingWay", 0));
        if (pin != null) {
            order.put("PinID", pin.getIntValue("PinID"));
            order.put("PCode", req.str("PinCode", String.format("PT%04d", order.getIntValue("OrderID"))));
        }
        if (ticket != null) {
            ticket.put("State", 2);
            ticket.put("OSID", order.getIntValue("OrderID"));
        }
        if (gift != null) gift.put("Count", gift.getIntValue("Count") - 1);
        if (seller != null) {
            order.put("WID", withdrawal.getIntValue("USID"));
            order.put("WState", 1);
            withdrawal.put("State", 1);
        }
        return Reply.ok(orderResult(s, order));
    }

    /**
     * PostLuckyOrder {UserId, Cart: [{LuckyId, GoodsId, Count}]} : an unpaid lucky order (Type
     * -1) for periods still selling, each Count at most the shares left; Money is Unit times
     * Count, of which the user's lucky coins pay what they can (PayCoins), the rest is Pay.
     */
    static Reply postLuckyOrder(Req req) {
        Store s = req.store();
        JSONObject user = Model.requireUser(s, req.requiredInt("UserId"));
        JSONArray cart = cartOf(req);
        if (cart.isEmpty()) return Reply.fail("没有发现选取的商品!");
        List<JSONObject> items = new ArrayList<>();
        BigDecimal money = BigDecimal.ZERO;
        for (int i = 0; i < cart.size(); i++) {
            JSONObject line = cart.getJSONObject(i);
            JSONObject lucky = s.table("luckies").get(line.getIntValue("LuckyId"));
            if (lucky == null || lucky.getIntValue("GoodsID") != line.getIntValue("GoodsId")) return Reply.fail("伙拼不存在");
            JSONObject g = s.table("goods").get(lucky.getIntValue("GoodsID"));
            if (lucky.getIntValue("LuckyState") != 0 || !Model.onSale(g)) return Reply.fail("本期伙拼已结束");
            int count = line.getIntValue("Count");
            if (count < 1) return Reply.fail("购买数量错误");
            if (count > lucky.getIntValue("Count") - lucky.getIntValue("NowCount")) return Reply.fail("剩余人次不足");
            JSONObject item = new JSONObject(true);
            item.put("GoodsID", g.getIntValue("GoodsID"));
            item.put("LuckID", lucky.getIntValue("LuckID"));
            item.put("Name", g.getString("Name"));
            item.put("Image", g.getString("Image"));
            item.put("SKU", "默认");
            item.put("Price", lucky.getIntValue("Unit"));
            item.put("Count", count);
            item.put("Score", 0.0);
            item.put("SettleState", 0);
            items.add(item);
            money = money.add(BigDecimal.valueOf(lucky.getIntValue("Unit") * (long) count));
        }
        int coins = money.min(BigDecimal.valueOf(user.getIntValue("Coins"))).intValue();
        JSONObject order = newOrder(s, user.getIntValue("UserID"), -1, 201, money, BigDecimal.ZERO, 0, items);
        order.put("PayCoins", coins);
        order.put("Pay", money.subtract(BigDecimal.valueOf(coins)).doubleValue());
        order.put("LuckID", items.get(0).getIntValue("LuckID"));
        return Reply.ok(orderResult(s, order));
    }

    /**
     * PostPayOrder {UserId, OrderId, PayMethod, Flag} for an unpaid order of the user (Flag 2: a
     * recharge, payRecharge): 201 WeChat replies WXReturnModel {OrderId, OrderType} and 202
     * Alipay an AliPayInfo, the order staying unpaid (the SDK stand-ins answer not paid); 203
     * pays Pay from the user's Money (commission balance), after checking the balance; 1, 212,
     * 213 settle an order with nothing left to pay (answered with Message "OK"). A paying order
     * also uses its coupons (Discount) and lucky coins (PayCoins); a lucky order then gets its
     * codes, a group order its group (joinGroup), which must still be forming and not have the
     * payer as a member already.
     */
    static Reply postPayOrder(Req req) {
        Store s = req.store();
        JSONObject user = Model.requireUser(s, req.requiredInt("UserId"));
        if (req.intParam("Flag", 0) == 2) return payRecharge(s, user, req.requiredInt("OrderId"), req.requiredInt("PayMethod"));
        JSONObject order = s.table("orders").get(req.requiredInt("OrderId"));
        if (order == null || order.getIntValue("UserID") != user.getIntValue("UserID")) return Reply.fail("订单不存在");
        if (order.getIntValue("PayState") == 1) return Reply.fail("订单已支付");
        if (order.getIntValue("State") != 0) return Reply.fail("订单已关闭");
        String end = order.getString("PayEndAt");
        if (end != null && Times.until(end) == 0) return Reply.fail("订单已超时");
        int method = req.requiredInt("PayMethod");
        JSONObject out = new JSONObject(true);
        out.put("OrderId", order.getIntValue("OrderID"));
        out.put("OrderType", order.getIntValue("Type"));
        double pay = order.getDoubleValue("Pay");
        switch (method) {
            case 201:
            case 202:
                order.put("PayMethod", method);
                out.put("Money", pay);
                return Reply.ok(out);
            case 203:
                if (BigDecimal.valueOf(user.getDoubleValue("Money")).compareTo(BigDecimal.valueOf(pay)) < 0) return Reply.fail("佣金余额不足");
                break;
            case 1:
            case 212:
            case 213:
                if (pay > 0) return Reply.fail("订单还需支付 " + pay + " 元");
                break;
            default:
                return Reply.fail("不支持的支付方式");
        }
        if (user.getDoubleValue("Coupon") < order.getDoubleValue("Discount")) return Reply.fail("消费券余额不足");
        if (user.getIntValue("Coins") < order.getIntValue("PayCoins")) return Reply.fail("伙拼券余额不足");
        JSONObject group = order.getIntValue("Type") == 3 ? s.table("pinGroups").first("Code", order.getString("PCode")) : null;
        if (group != null && group.getIntValue("State") != 0) return Reply.fail("该团已结束");
        if (inGroup(group, user.getIntValue("UserID"))) return Reply.fail("您已在该团中");
        user.put("Money", BigDecimal.valueOf(user.getDoubleValue("Money")).subtract(BigDecimal.valueOf(pay)).doubleValue());
        user.put("Coupon", BigDecimal.valueOf(user.getDoubleValue("Coupon")).subtract(BigDecimal.valueOf(order.getDoubleValue("Discount"))).doubleValue());
        user.put("Coins", user.getIntValue("Coins") - order.getIntValue("PayCoins"));
        order.put("PayMethod", method);
        order.put("PayState", 1);
        order.put("PayAt", Times.nowText());
        if (order.getIntValue("Type") == -1) giveLuckyCodes(s, order);
        if (order.getIntValue("Type") == 3) joinGroup(s, order, group);
        out.put("PayState", 1);
        // A settlement with nothing to pay answers "OK" in Message, which the app's pay screens
        // read as paid whatever the State.
        if (method != 203) return Reply.fail("OK");
        return Reply.ok(out, "支付成功");
    }

    /**
     * GetPayState?orderId=&orderType= : State 1 when the user's order is paid, else State 0;
     * orderType RECHARGE_TYPE asks for the recharge (r_id) instead.
     */
    static Reply getPayState(Req req) {
        boolean recharge = req.intParam("orderType", 0) == RECHARGE_TYPE;
        JSONObject order = req.store().table(recharge ? "recharges" : "orders").get(req.requiredInt("orderId"));
        if (order == null) return Reply.fail("订单不存在");
        return order.getIntValue(recharge ? "state" : "PayState") == 1 ? Reply.ok(1, "已支付") : Reply.fail("订单未支付");
    }

    /** GetOrderById/{id}?type= : OrderResultInfo of the order (the pay screen reloads it by this). */
    static Reply getOrderById(Req req) {
        JSONObject order = req.store().table("orders").get(req.pathIdInt());
        return order == null ? Reply.fail("订单不存在") : Reply.ok(orderResult(req.store(), order));
    }

    private static JSONArray cartOf(Req req) {
        Object cart = req.body().get("Cart");
        if (cart instanceof JSONArray) return (JSONArray) cart;
        return new JSONArray();
    }

    private static JSONObject newOrder(Store s, int userId, int type, int payMethod, BigDecimal money, BigDecimal discount,
                                       double shipping, List<JSONObject> items) {
        int opid = 0;
        for (JSONObject o : s.table("orders").rows())
            for (Object it : o.getJSONArray("Items") == null ? new JSONArray() : o.getJSONArray("Items"))
                opid = Math.max(opid, ((JSONObject) it).getIntValue("OPID"));
        for (JSONObject item : items) item.put("OPID", ++opid);
        BigDecimal pay = money.subtract(discount).add(BigDecimal.valueOf(shipping)).max(BigDecimal.ZERO);
        JSONObject o = new JSONObject(true);
        o.put("UserID", userId);
        o.put("Type", type);
        o.put("State", 0);
        o.put("PayState", 0);
        o.put("PayMethod", payMethod);
        o.put("ShipState", 0);
        o.put("Money", money.setScale(2, RoundingMode.HALF_UP).doubleValue());
        o.put("Shipping", shipping);
        o.put("Discount", discount.setScale(2, RoundingMode.HALF_UP).doubleValue());
        o.put("PayCoins", 0);
        o.put("Pay", pay.setScale(2, RoundingMode.HALF_UP).doubleValue());
        o.put("UAID", 0);
        o.put("LuckID", 0);
        o.put("PinID", 0);
        o.put("PCode", "");
        o.put("CreateAt", Times.nowText());
        o.put("PayAt", "");
        o.put("PayEndAt", Times.format(Times.now() + PAY_MINUTES * 60000L));
        o.put("Items", new JSONArray(new ArrayList<Object>(items)));
        s.table("orders").insert(o);
        o.put("Code", String.format("XP%08d", o.getIntValue("OrderID")));
        return o;
    }

    /**
     * OrderResultInfo of an order; Code is a group order's group code (the pay screens hand it to
     * the group screens); a Type 5 order carries its seller's accounts (W* fields).
     */
    static JSONObject orderResult(Store s, JSONObject o) {
        JSONObject r = new JSONObject(true);
        r.put("Id", o.getIntValue("OrderID"));
        r.put("Code", o.getString(o.getIntValue("Type") == 3 ? "PCode" : "Code"));
        r.put("CreateTime", o.getString("CreateAt"));
        for (String f : new String[]{"Type", "PayMethod", "PayState", "Money", "Shipping", "Discount", "PayCoins", "Pay"})
            r.put(f, o.get(f));
        r.put("MillisecondTime", (int) Math.min(Integer.MAX_VALUE, Times.until(o.getString("PayEndAt"))));
        JSONObject w = s.table("streams").get(o.getIntValue("WID"));
        if (o.getIntValue("Type") == 5 && w != null) {
            JSONObject seller = s.table("users").get(w.getIntValue("UserID"));
            r.put("WID", w.getIntValue("USID"));
            r.put("WState", o.getIntValue("WState"));
            r.put("WWogNo", w.getString("Code"));
            r.put("WLUserID", String.valueOf(seller.getIntValue("UserID")));
            r.put("WLphone", seller.getString("Phone"));
            r.put("WWeChat", seller.getString("WeChat"));
            r.put("WAliPay", seller.getString("AliPay"));
            r.put("WBankNo", seller.getString("bankCardNo"));
            r.put("Werr", o.getString("Werr") == null ? "" : o.getString("Werr"));
        }
        return r;
    }

    /** Codes for each line of a paid lucky order, numbered on from the period's shares sold; a full period starts drawing. */
    private static void giveLuckyCodes(Store s, JSONObject order) {
        for (Object it : order.getJSONArray("Items")) {
            JSONObject item = (JSONObject) it;
            JSONObject lucky = s.table("luckies").get(item.getIntValue("LuckID"));
            if (lucky == null) continue;
            int now = lucky.getIntValue("NowCount");
            for (int i = 0; i < item.getIntValue("Count"); i++) {
                JSONObject code = new JSONObject(true);
                code.put("LuckID", lucky.getIntValue("LuckID"));
                code.put("UserID", order.getIntValue("UserID"));
                code.put("OrderID", order.getIntValue("OrderID"));
                code.put("Code", 10000001 + now + i);
                code.put("CreateAt", Times.nowText());
                s.table("luckyCodes").insert(code);
            }
            lucky.put("NowCount", now + item.getIntValue("Count"));
            if (lucky.getIntValue("NowCount") >= lucky.getIntValue("Count")) {
                lucky.put("LuckyState", 1);
                lucky.put("OpenAt", Times.format(Times.now() + 3 * 60000L));
            }
        }
    }


    /** Whether the user is a member of the group (null: none). */
    private static boolean inGroup(JSONObject group, int userId) {
        if (group != null) for (JSONObject m : Model.members(group)) if (m.getIntValue("UserID") == userId) return true;
        return false;
    }

    /**
     * The paid group order's payer joins its group, or opens it as leader (State 0 forming, ending
     * the campaign's PinCycle hours on); a group with the campaign's Count members is done (1).
     */
    private static void joinGroup(Store s, JSONObject order, JSONObject group) {
        JSONObject pin = s.table("pins").get(order.getIntValue("PinID"));
        if (group == null) {
            group = new JSONObject(true);
            group.put("PinID", pin.getIntValue("PinID"));
            group.put("Code", order.getString("PCode"));
            group.put("State", 0);
            group.put("CreateAt", Times.nowText());
            group.put("EndAt", Times.format(Times.now() + pin.getIntValue("PinCycle") * 3600000L));
            group.put("Members", new JSONArray());
            s.table("pinGroups").insert(group);
        }
        JSONObject member = new JSONObject(true);
        member.put("UserID", order.getIntValue("UserID"));
        member.put("OrderID", order.getIntValue("OrderID"));
        member.put("IsLeader", Model.members(group).isEmpty() ? 1 : 0);
        member.put("JoinAt", order.getString("CreateAt"));
        member.put("PayAt", order.getString("PayAt"));
        group.getJSONArray("Members").add(member);
        if (Model.members(group).size() >= pin.getIntValue("Count")) group.put("State", 1);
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
     * cancels an unpaid order (giving back the goods ticket it used), 2 deletes a cancelled or
     * finished one, 8 with OPId confirms receipt of that shipped line (the order is received once
     * no line is still on its way). Type 1, a group-buying order (POID): -1 cancels it while
     * unpaid, -2 deletes it once cancelled or its group failed.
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
            for (JSONObject v : s.table("vouchers").where("OSID", order.getIntValue("OrderID"))) v.fluentPut("State", 1).put("OSID", 0);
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

    /**
     * PostPayOrder with Flag 2, OrderId the user's unpaid recharge (r_id): 201 WeChat and 202
     * Alipay answer as for an order with OrderType RECHARGE_TYPE (which GetPayState reads so),
     * the recharge staying unpaid; 203 pays r_recharge_money from Money (answered with Message
     * "OK", which the recharge screen reads as paid) and gives what it buys: the ten-year plan
     * (6000) moves the shop's ExpireDate ten years on; the shop opening makes the user a shop
     * owner (Grade 1) with a shop ("Nick的小店", expiring at the user's ExpireDate) and the
     * owner's three gifts to claim ("gifts", as the seed's owner has) when the user has none.
     */
    static Reply payRecharge(Store s, JSONObject user, int id, int method) {
        JSONObject r = s.table("recharges").get(id);
        if (r == null || r.getIntValue("r_uid") != user.getIntValue("UserID")) return Reply.fail("订单不存在");
        if (r.getIntValue("state") == 1) return Reply.fail("订单已支付");
        double money = r.getDoubleValue("r_recharge_money");
        if (method != 201 && method != 202 && method != 203) return Reply.fail("不支持的支付方式");
        if (method == 203 && money > user.getDoubleValue("Money")) return Reply.fail("佣金余额不足");
        r.put("r_pay_method", method);
        if (method != 203) return Reply.ok(new JSONObject(true).fluentPut("OrderId", id).fluentPut("OrderType", RECHARGE_TYPE).fluentPut("Money", money));
        user.put("Money", round(user.getDoubleValue("Money") - money));
        r.put("state", 1);
        JSONObject shop = s.table("shops").first("UserID", user.getIntValue("UserID"));
        if (money == 6000 && shop != null) {
            String end = shop.getString("ExpireDate");
            shop.put("ExpireDate", (Integer.parseInt(end.substring(0, 4)) + 10) + end.substring(4));
        } else if (shop == null) {
            user.put("Grade", Math.max(1, user.getIntValue("Grade")));
            shop = new JSONObject(true);
            shop.put("UserID", user.getIntValue("UserID"));
            shop.put("Name", user.getString("Nick") + "的小店");
            shop.put("ExpireDate", user.getString("ExpireDate"));
            shop.put("CreateAt", Times.nowText());
            s.table("shops").insert(shop);
            s.table("gifts").insert(new JSONObject(true).fluentPut("UserID", user.getIntValue("UserID")).fluentPut("Count", 3).fluentPut("Total", 3));
        }
        return Reply.fail("OK");
    }
}
