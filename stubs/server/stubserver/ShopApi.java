// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** api/Shop/* paths: a user's shop ("shops") and the goods it sells ("shopGoods"). */
final class ShopApi {
    private ShopApi() {
    }

    static void register(Router r) {
        r.add("api/Shop/GetUserShop", ShopApi::userShop);
        r.add("api/Shop/GetShop", ShopApi::userShop);
        r.add("api/Shop/GetShopQrcode", ShopApi::shopQrcode);
        r.add("api/Shop/PutShop", ShopApi::putShop);
        r.add("api/Shop/PutShopQrcode", ShopApi::putShopQrcode);
        r.add("api/Shop/GetShopCategory", ShopApi::shopCategory);
        r.add("api/Shop/GetShopGoods", ShopApi::shopGoods);
        r.add("api/Shop/PostShopGoods", ShopApi::postShopGoods);
        r.add("api/Shop/PutShopGoodsAutoUpdate", ShopApi::autoUpdate);
        r.add("api/Shop/GetShopSaleOrders", ShopApi::saleOrders);
    }

    /**
     * GetUserShop?userId= (and GetShop) : UserShopInfo, Count being the goods in the shop,
     * TotalMoney the commission of its unsettled sale lines and UnBalanceMoney of its settled
     * ones (SalesPagesActivity shows them as 待结算 and 可提现); State 0 without a shop.
     */
    static Reply userShop(Req req) {
        Store s = req.store();
        int userId = req.intParam("userId", 0);
        if (userId <= 0) return Reply.fail("请先登录");
        JSONObject shop = s.table("shops").first("UserID", userId);
        if (shop == null) return Reply.fail("您还没有开通店铺");
        JSONObject out = Model.copy(shop);
        out.put("Count", s.table("shopGoods").where("ShopID", shop.getIntValue("ShopID")).size());
        double[] money = new double[2];
        for (JSONObject o : s.table("orders").where("ShopID", shop.getIntValue("ShopID")))
            if (o.getIntValue("PayState") == 1) for (JSONObject item : OrderApi.items(o))
                money[item.getIntValue("SettleState") == 0 ? 0 : 1] += item.getDoubleValue("Profit") * item.getIntValue("Count");
        out.put("TotalMoney", Math.round(money[0] * 100) / 100.0);
        out.put("UnBalanceMoney", Math.round(money[1] * 100) / 100.0);
        return Reply.ok(out);
    }

    // ---- the user's shop (area F) ----

    /** The user's shop record (userId or UserId), or a State 0 reply. */
    static JSONObject requireShop(Req req) {
        int userId = req.intParam("userId", 0);
        JSONObject shop = req.store().table("shops").first("UserID", userId);
        if (shop == null) throw new Reply.Failure("您还没有开通店铺");
        return shop;
    }

    /** GetShopQrcode?userId= : {"ImageUrl"}, the picture of the shop's QR code (shops.codeImg). */
    static Reply shopQrcode(Req req) {
        JSONObject out = new JSONObject(true);
        out.put("ImageUrl", requireShop(req).getString("codeImg"));
        return Reply.ok(out);
    }

    /** PUT PutShop {UserId, Name, Images} : renames the shop and sets its banner picture. */
    static Reply putShop(Req req) {
        JSONObject shop = requireShop(req);
        String name = req.str("Name", ""), image = req.str("Images", "");
        if (name.isEmpty()) return Reply.fail("店名不能为空");
        if (image.isEmpty()) return Reply.fail("店招图片异常");
        shop.put("Name", name);
        shop.put("Image", image);
        return Reply.ok("更新成功");
    }

    /** PUT PutShopQrcode?userId=&imgUrl= : sets the owner's WeChat QR code picture (shops.Qrcode). */
    static Reply putShopQrcode(Req req) {
        JSONObject shop = requireShop(req);
        String url = req.str("imgUrl", "");
        if (url.isEmpty()) return Reply.fail("二维码图片不能为空");
        shop.put("Qrcode", url);
        return Reply.ok("更新成功");
    }

    /** Whether the goods is in the shop (on its shelf). */
    static boolean inShop(Store s, JSONObject shop, int goodsId) {
        for (JSONObject sg : s.table("shopGoods").where("ShopID", shop.getIntValue("ShopID")))
            if (sg.getIntValue("GoodsID") == goodsId) return true;
        return false;
    }

    /** Goods on sale that are (flag 0) or are not (flag 1) on the shop's shelf, in cateId (0 any, else the category or its parent). */
    static List<JSONObject> shelf(Store s, JSONObject shop, int flag, int cateId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : Model.goodsOnSale(s)) {
            if (inShop(s, shop, g.getIntValue("GoodsID")) != (flag == 0)) continue;
            JSONObject cat = s.table("categories").get(g.getIntValue("GCID"));
            if (cateId == 0 || g.getIntValue("GCID") == cateId || (cat != null && cat.getIntValue("ParentID") == cateId)) out.add(g);
        }
        Model.sortGoods(out, 0);
        return out;
    }

    /** The top category of a goods' category. */
    static int topCategory(Store s, int gcid) {
        JSONObject cat = s.table("categories").get(gcid);
        return cat == null || cat.getIntValue("ParentID") == 0 ? gcid : cat.getIntValue("ParentID");
    }

    /** GetShopCategory?userId=&flag= : GoodsIfication list, the top categories that hold goods of that shelf (flag 0 on it, 1 not). */
    static Reply shopCategory(Req req) {
        Store s = req.store();
        JSONObject shop = requireShop(req);
        Set<Integer> ids = new LinkedHashSet<>();
        for (JSONObject g : shelf(s, shop, req.intParam("flag", 0), 0)) ids.add(topCategory(s, g.getIntValue("GCID")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.table("categories").rows()) if (ids.contains(c.getIntValue("GCID"))) out.add(Model.copy(c));
        return Reply.ok(out);
    }

    /**
     * GetShopGoods?userId=&cateId=&flag=&pageIndex= : GoodsBase list of that shelf; Price1 the
     * price, Price2 the VIP price, Profit_min/Profit_max the shop's commission (shopGoods.Profit,
     * else a tenth of the price), GoodsDetailCount the goods' articles.
     */
    static Reply shopGoods(Req req) {
        Store s = req.store();
        JSONObject shop = requireShop(req);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : req.page(shelf(s, shop, req.intParam("flag", 0), req.intParam("cateId", 0)))) {
            JSONObject r = Model.goods(s, g);
            r.put("Price1", g.getDoubleValue("Price"));
            r.put("Price2", g.getDoubleValue("VipPrice"));
            double profit = Math.round(g.getDoubleValue("Price") * 10) / 100.0;
            for (JSONObject sg : s.table("shopGoods").where("ShopID", shop.getIntValue("ShopID")))
                if (sg.getIntValue("GoodsID") == g.getIntValue("GoodsID")) profit = sg.getDoubleValue("Profit");
            r.put("Profit_min", profit);
            r.put("Profit_max", profit);
            r.put("GoodsDetailCount", s.table("articles").where("GoodsID", g.getIntValue("GoodsID")).size());
            out.add(r);
        }
        return Reply.ok(out);
    }

    /** POST PostShopGoods {UserId, GoodsId, Flag} : Flag 0 takes the goods off the shop's shelf, 1 puts it on. */
    static Reply postShopGoods(Req req) {
        Store s = req.store();
        JSONObject shop = requireShop(req);
        JSONObject g = s.table("goods").get(req.requiredInt("GoodsId"));
        if (!Model.onSale(g)) return Reply.fail("商品不存在或已下架");
        boolean on = inShop(s, shop, g.getIntValue("GoodsID"));
        if (req.requiredInt("Flag") == 0) {
            if (!on) return Reply.fail("商品不在店铺中");
            for (JSONObject sg : s.table("shopGoods").where("ShopID", shop.getIntValue("ShopID")))
                if (sg.getIntValue("GoodsID") == g.getIntValue("GoodsID")) s.table("shopGoods").remove(sg.getIntValue("SGID"));
            return Reply.ok("下架成功");
        }
        if (on) return Reply.fail("商品已在店铺中");
        addToShelf(s, shop, g);
        return Reply.ok("上架成功");
    }

    static void addToShelf(Store s, JSONObject shop, JSONObject g) {
        JSONObject sg = new JSONObject(true);
        sg.put("SGID", 0);
        sg.put("ShopID", shop.getIntValue("ShopID"));
        sg.put("GoodsID", g.getIntValue("GoodsID"));
        sg.put("Profit", Math.round(g.getDoubleValue("Price") * 10) / 100.0);
        sg.put("CreateAt", Times.nowText());
        s.table("shopGoods").insert(sg);
    }

    /**
     * PUT PutShopGoodsAutoUpdate {IsAuto, IsShelf, UserId} : sets shops.AutoSale (0 new goods go
     * on the shelf by themselves, as the manager screen reads it); IsShelf true also puts every
     * goods on sale not yet there on the shelf.
     */
    static Reply autoUpdate(Req req) {
        Store s = req.store();
        JSONObject shop = requireShop(req);
        shop.put("AutoSale", req.requiredInt("IsAuto"));
        if ("true".equals(req.str("IsShelf", "false"))) for (JSONObject g : shelf(s, shop, 1, 0)) addToShelf(s, shop, g);
        return Reply.ok("更新状态成功");
    }

    /**
     * GetShopSaleOrders?userId=&SettleState=&pageIndex= : SalesOrderInfo list, the lines of paid
     * orders made in the shop (orders.ShopID), newest first; SettleState -1 all, else the line's;
     * gProfit the shop's commission on one piece kept on the line at the sale (its Profit).
     */
    static Reply saleOrders(Req req) {
        Store s = req.store();
        JSONObject shop = requireShop(req);
        int settle = req.intParam("SettleState", -1);
        List<JSONObject> orders = new ArrayList<>(s.table("orders").where("ShopID", shop.getIntValue("ShopID")));
        Collections.sort(orders, Comparator.<JSONObject>comparingLong(o -> -Times.parse(o.getString("CreateAt"))));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : orders) {
            if (o.getIntValue("PayState") != 1) continue;
            JSONObject buyer = s.table("users").get(o.getIntValue("UserID"));
            for (JSONObject item : OrderApi.items(o)) {
                if (settle != -1 && item.getIntValue("SettleState") != settle) continue;
                double profit = item.getDoubleValue("Profit");
                JSONObject r = new JSONObject(true);
                r.put("oOSID", o.getIntValue("OrderID"));
                r.put("oOSNO", o.getString("Code"));
                r.put("oType", o.getIntValue("Type"));
                r.put("oPayState", o.getIntValue("PayState"));
                r.put("oShipState", OrderApi.buyState(o));
                r.put("oUserID", o.getIntValue("UserID"));
                r.put("uNick", buyer == null ? "" : buyer.getString("Nick"));
                r.put("gOPID", item.getIntValue("OPID"));
                r.put("gGoodsID", item.getIntValue("GoodsID"));
                r.put("gName", item.getString("Name"));
                r.put("gImage", item.getString("Image"));
                r.put("gSKU", item.getString("SKU"));
                r.put("gCount", item.getIntValue("Count"));
                r.put("gScore", item.getDoubleValue("Score"));
                r.put("gDiscount", 0);
                r.put("gProfit", profit);
                r.put("gShip_State", OrderApi.lineState(o, item));
                r.put("gSettleState", item.getIntValue("SettleState"));
                r.put("gSettleTime", item.getString("SettleAt") == null ? "" : item.getString("SettleAt"));
                r.put("commission", String.valueOf(Math.round(profit * item.getIntValue("Count") * 100) / 100.0));
                rows.add(r);
            }
        }
        return Reply.ok(req.page(rows));
    }
}
