// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/** api/Order/* paths ("orders", their Items, "luckyCodes"; never marks an order paid: see StubServer.markOrderPaid). None served yet; each area adds its paths here. */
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
    }

    // ---- area D: checkout and pay ----

    /** Minutes an order may wait for its payment (OrderResultInfo.MillisecondTime counts down to it). */
    static final int PAY_MINUTES = 30;

    /**
     * PostBuyOrder {UserId, AddressId, OrderType (0 cart, 1 cashing, 2 special, 3 group, 4 prize),
     * PayMethodId, IsCoupon, Remark, IsLeaderSend, PinCode?, IsWholesaleShoppingWay?,
     * Cart: [{GoodsId, SkuId, Count}]} : creates an unpaid order and replies OrderResultInfo.
     * Line price: the SKU's (type 0), the running special sale's (2), the campaign's (3), 0 for
     * cashing and prize (1, 4, which pay shipping only, prize not even that). Shipping is the
     * highest SKU shipping; with IsCoupon the user's coupons pay up to the sum of the SKUs'
     * negative Coupon values times counts (Discount). Stock is taken at once. PayMethodId 217
     * (C2C, market area) makes a Type 5 order matched to another user's pending withdrawal
     * (streams OutType 2, State 0), whose accounts the buyer pays to (W* fields).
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
        List<JSONObject> skus = new ArrayList<>();
        BigDecimal money = BigDecimal.ZERO, deductible = BigDecimal.ZERO;
        double shipping = 0;
        JSONObject pin = null;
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
            }
            if (type == 3) {
                pin = Model.activePin(s, g.getIntValue("GoodsID"));
                if (pin == null) return Reply.fail("拼团已结束");
                price = pin.getDoubleValue("Price");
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
        JSONObject order = newOrder(s, userId, seller != null ? 5 : type, payMethod, money, discount, shipping, items);
        order.put("UAID", address.getIntValue("UAID"));
        order.put("Remark", req.str("Remark", ""));
        order.put("IsCoupon", req.intParam("IsCoupon", 0));
        order.put("IsLeaderSend", req.intParam("IsLeaderSend", 0));
        if (req.param("IsWholesaleShoppingWay") != null) order.put("IsWholesaleShoppingWay", req.intParam("IsWholesaleShoppingWay", 0));
        if (pin != null) {
            order.put("PinID", pin.getIntValue("PinID"));
            order.put("PCode", req.str("PinCode", ""));
        }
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
     * PostPayOrder {UserId, OrderId, PayMethod, Flag, PayPassword?} for an unpaid order of the
     * user: 201 WeChat replies WXReturnModel {OrderId, OrderType} and 202 Alipay an AliPayInfo,
     * the order staying unpaid (the SDK stand-ins answer not paid); 203 pays Pay from the user's
     * Money (commission balance), after checking the balance (and the pay password when one is
     * sent; the app's pay screen sends none); 1, 212, 213 settle an order with nothing left to
     * pay (answered with Message "OK"). A paying order also uses its coupons (Discount) and
     * lucky coins (PayCoins); a lucky order then gets its codes.
     */
    static Reply postPayOrder(Req req) {
        Store s = req.store();
        JSONObject user = Model.requireUser(s, req.requiredInt("UserId"));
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
                String password = req.param("PayPassword");
                if (password != null) {
                    String plain = Des.decrypt(password);
                    if (!(plain != null ? plain : password).equals(user.getString("PayPass"))) return Reply.fail("支付密码错误");
                }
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
        user.put("Money", BigDecimal.valueOf(user.getDoubleValue("Money")).subtract(BigDecimal.valueOf(pay)).doubleValue());
        user.put("Coupon", BigDecimal.valueOf(user.getDoubleValue("Coupon")).subtract(BigDecimal.valueOf(order.getDoubleValue("Discount"))).doubleValue());
        user.put("Coins", user.getIntValue("Coins") - order.getIntValue("PayCoins"));
        order.put("PayMethod", method);
        order.put("PayState", 1);
        order.put("PayAt", Times.nowText());
        if (order.getIntValue("Type") == -1) giveLuckyCodes(s, order);
        out.put("PayState", 1);
        // A settlement with nothing to pay answers "OK" in Message, which the app's pay screens
        // read as paid whatever the State (FinancedOrderActivity for method 1 shows nothing on a
        // State 1 reply; ConfirmGoodsOrderActivity's prize and group replies take either).
        if (method != 203) return Reply.fail("OK");
        return Reply.ok(out, "支付成功");
    }

    /** GetPayState?orderId=&orderType= : State 1 when the user's order is paid, else State 0. */
    static Reply getPayState(Req req) {
        JSONObject order = req.store().table("orders").get(req.requiredInt("orderId"));
        if (order == null) return Reply.fail("订单不存在");
        return order.getIntValue("PayState") == 1 ? Reply.ok(1, "已支付") : Reply.fail("订单未支付");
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

    /** OrderResultInfo of an order; a Type 5 order carries its seller's accounts (W* fields). */
    static JSONObject orderResult(Store s, JSONObject o) {
        JSONObject r = new JSONObject(true);
        r.put("Id", o.getIntValue("OrderID"));
        r.put("Code", o.getString("Code"));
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
