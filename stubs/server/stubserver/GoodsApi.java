// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** api/Goods/* paths. */
final class GoodsApi {
    private GoodsApi() {
    }

    static void register(Router r) {
        r.add("api/Goods/GetById", GoodsApi::getById);
        r.add("api/Goods/GetHomeByRecommon", GoodsApi::homeRecommend);
        r.add("api/Goods/GetHomeByHot", GoodsApi::homeHot);
        r.add("api/Goods/GetHomeByLucky", GoodsApi::homeLucky);
        r.add("api/Goods/GetHomeByPin", GoodsApi::homePin);
        r.add("api/Goods/GetHomeBySpecial", GoodsApi::homeSpecial);
        r.add("api/Goods/GetPageByCategory", GoodsApi::pageByCategory);
        r.add("api/Goods/GetPageByKeyword", GoodsApi::pageByCategory);
        r.add("api/Goods/GetByPriceTen", GoodsApi::priceTen);
        r.add("api/Goods/GetByNew", GoodsApi::byNew);
        r.add("api/Goods/GetSpecial", GoodsApi::special);
        r.add("api/Goods/GetSpecialGoods", GoodsApi::specialGoodsPage);
        r.add("api/Goods/GetPintuanList", GoodsApi::pintuanList);
        r.add("api/Goods/GetLuckyList", GoodsApi::luckyList);
        r.add("api/Goods/GetSetViewHistory", GoodsApi::setViewHistory);
        r.add("api/Goods/GetUserHistoryGoodsList", GoodsApi::userHistory);
        r.add("api/Goods/GetRemoveUserHistoryGoods", GoodsApi::removeUserHistory);
        r.add("api/Goods/GetByGoodsSKU", GoodsApi::skus);
        r.add("api/Goods/GetByGoodsPinSKU", GoodsApi::pinSkus);
        r.add("api/Goods/GetByGoodsSpecialSKU", GoodsApi::specialSkus);
        r.add("api/Goods/GetByRecommon", GoodsApi::recommend);
        r.add("api/Goods/GetLuckyGoods", GoodsApi::luckyGoods);
        r.add("api/Goods/GetPintuan", GoodsApi::pintuan);
        r.add("api/Goods/GetCartPinGoodsLeaderMoney", GoodsApi::leaderMoney);
        r.add("api/Goods/GetByGift", GoodsApi::gifts);
        r.add("api/Goods/GetVoucher", GoodsApi::cashingGoods);
        r.add("api/Goods/GetGradeVip", GoodsApi::gradeVip);
    }

    /**
     * GetById?goodsId=&userId= : one object, read as GoodsDetailInfo, AllGoodsDetailsInfo,
     * LuckDetailsInfo, GroupsDetailsInfo or EnjoyOnSaleDetailsInfo. Goods and GoodsImage always;
     * for a lucky-draw goods with a period, GoodsAndLucky (and Lucky, the same); for a group-buying
     * goods in a running campaign, GoodsAndPin and PinTuanRecord (its forming groups); for a
     * special-sale goods in the running session, GoodsAndSpecial and SpecialInfo. Each goods object
     * carries SupplierGoodsCount, the goods on sale of its supplier.
     */
    static Reply getById(Req req) {
        Store s = req.store();
        int goodsId = req.requiredInt("goodsId");
        JSONObject g = s.table("goods").require(goodsId, "商品不存在");
        JSONObject out = new JSONObject(true);
        out.put("Goods", Model.goods(s, g));
        out.put("GoodsImage", Model.images(s, goodsId));
        int kind = g.getIntValue("IsBuy");
        if (kind <= 1) {
            JSONObject lucky = Model.currentLucky(s, goodsId);
            if (lucky != null) {
                JSONObject lg = Model.luckyGoods(s, g, lucky, req.intParam("userId", 0));
                out.put("GoodsAndLucky", lg);
                out.put("Lucky", lg);
            }
        } else if (kind == 4) {
            JSONObject pin = Model.activePin(s, goodsId);
            if (pin != null) {
                out.put("GoodsAndPin", Model.pinGoods(s, g, pin));
                out.put("PinTuanRecord", Model.openGroups(s, pin.getIntValue("PinID")));
            }
        } else if (kind == 3) {
            JSONObject entry = Model.runningSpecialEntry(s, goodsId);
            if (entry != null) {
                out.put("GoodsAndSpecial", Model.specialGoods(s, g, entry));
                out.put("SpecialInfo", Model.specialInfo(s.table("specials").get(entry.getIntValue("SpecID"))));
            }
        }
        int supplierGoods = 0;
        for (JSONObject o : Model.goodsOnSale(s)) if (o.getIntValue("SupplierID") == g.getIntValue("SupplierID")) supplierGoods++;
        for (String f : new String[]{"Goods", "GoodsAndLucky", "GoodsAndPin", "GoodsAndSpecial"})
            if (out.containsKey(f)) out.getJSONObject(f).put("SupplierGoodsCount", supplierGoods);
        return Reply.ok(out);
    }

    /** GetHomeByRecommon?pageIndex=&userId= : GoodsBase list, goods on sale marked IsRecommend, by the default order, paged. */
    static Reply homeRecommend(Req req) {
        Store s = req.store();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : Model.goodsOnSale(s)) if (g.getIntValue("IsRecommend") == 1) list.add(g);
        Model.sortGoods(list, req.intParam("orderType", 0));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : req.page(list)) out.add(Model.goods(s, g));
        return Reply.ok(out);
    }

    /** GetHomeByHot?userId= : GoodsDetailsInfo list, goods on sale marked IsHot, best selling first. */
    static Reply homeHot(Req req) {
        Store s = req.store();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : Model.goodsOnSale(s)) if (g.getIntValue("IsHot") == 1) list.add(g);
        Model.sortGoods(list, 3);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : list) if (out.size() < Model.HOME_SECTION_SIZE) out.add(Model.goods(s, g));
        return Reply.ok(out);
    }

    /** GetHomeByLucky : GoodsDetailsInfo list of periods still selling (LuckyState 0), fullest first. */
    static Reply homeLucky(Req req) {
        Store s = req.store();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : Model.goodsOnSale(s)) {
            if (g.getIntValue("IsBuy") > 1) continue;
            JSONObject lucky = Model.currentLucky(s, g.getIntValue("GoodsID"));
            if (lucky != null && lucky.getIntValue("LuckyState") == 0) list.add(Model.luckyGoods(s, g, lucky, 0));
        }
        Collections.sort(list, Comparator.comparingDouble(l -> -l.getDoubleValue("NowCount") / Math.max(1, l.getIntValue("Count"))));
        return Reply.ok(limit(list));
    }

    /** GetHomeByPin : GoodsDetailsInfo list of running group-buying campaigns, by the campaign's Sort. */
    static Reply homePin(Req req) {
        Store s = req.store();
        List<JSONObject> pins = new ArrayList<>();
        for (JSONObject p : s.table("pins").rows())
            if (Model.running(p) && Model.onSale(s.table("goods").get(p.getIntValue("GoodsID")))) pins.add(p);
        Collections.sort(pins, Comparator.<JSONObject>comparingInt(p -> p.getIntValue("Sort")).thenComparingInt(p -> p.getIntValue("PinID")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : pins) out.add(Model.pinGoods(s, s.table("goods").get(p.getIntValue("GoodsID")), p));
        return Reply.ok(limit(out));
    }

    /**
     * GetHomeBySpecial : HomeSpecialInfo, the running special-sale session (BaseInfo, with the
     * millis left in OpenMillisecondTime) and its goods (GoodsInfo); State 0 when none runs.
     */
    static Reply homeSpecial(Req req) {
        Store s = req.store();
        JSONObject sp = Model.runningSpecial(s);
        if (sp == null) return Reply.fail("暂无特卖活动");
        List<JSONObject> entries = new ArrayList<>(s.table("specialGoods").where("SpecID", sp.getIntValue("SpecID")));
        Collections.sort(entries, Comparator.<JSONObject>comparingInt(e -> e.getIntValue("Sort")).thenComparingInt(e -> e.getIntValue("SGID")));
        List<JSONObject> goods = new ArrayList<>();
        for (JSONObject e : entries) {
            JSONObject g = s.table("goods").get(e.getIntValue("GoodsID"));
            if (Model.onSale(g)) goods.add(Model.specialGoods(s, g, e));
        }
        JSONObject out = new JSONObject(true);
        out.put("GoodsInfo", limit(goods));
        out.put("BaseInfo", Model.specialInfo(sp));
        return Reply.ok(out);
    }

    private static List<JSONObject> limit(List<JSONObject> list) {
        return list.size() <= Model.HOME_SECTION_SIZE ? list : new ArrayList<>(list.subList(0, Model.HOME_SECTION_SIZE));
    }

    /**
     * GetPageByCategory?userId=&categoryId=&betweenPrice=&keyword=&pageIndex=&orderType= (and
     * GetPageByKeyword, the same without a category): GoodsBase list, goods on sale in the category
     * or under it (categoryId absent or 0: all) whose Name, Title or Keywords hold the keyword and
     * whose Price is within betweenPrice "min-max" (GoodsFilterActivity's; "0-0", "0" or a max of
     * 0: no upper bound), paged. orderType as the lists' tabs send it (GoodsTypeSecondActivity's TabTop 103,
     * BusinessZoneActivity's 101): -1 综合 the default order, 0 销量/人气 best selling, 1 price rising,
     * 2 price falling, 3 剩余 stock falling, 4 stock rising. A request without userId is
     * AllGoodsActivity's (the only caller that sends none), answered with lucky-draw periods (luckyPage).
     * BusinessZoneActivity also sends supplierId (that supplier's goods only) and stock (0: in stock only).
     */
    static Reply pageByCategory(Req req) {
        if (req.param("userId") == null) return luckyPage(req, false);
        Store s = req.store();
        List<Integer> categories = categories(req);
        String keyword = req.str("keyword", "");
        String[] range = req.str("betweenPrice", "0-0").split("-");
        double min, max;
        try {
            min = Double.parseDouble(range[0]);
            max = range.length > 1 ? Double.parseDouble(range[1]) : 0;
        } catch (RuntimeException e) {
            return Reply.fail("价格区间错误");
        }
        List<JSONObject> list = new ArrayList<>();
        boolean inStock = req.intParam("stock", 1) == 0;
        boolean bySupplier = !Req.blank(req.param("supplierId"));
        int supplierId = req.intParam("supplierId", 0);
        for (JSONObject g : Model.goodsOnSale(s)) {
            double price = g.getDoubleValue("Price");
            if (bySupplier && g.getIntValue("SupplierID") != supplierId) continue;
            if (inStock && g.getIntValue("Stock") <= 0) continue;
            if ((categories == null || categories.contains(g.getIntValue("GCID"))) && matches(g, keyword)
                    && price >= min && (max <= 0 || price <= max)) list.add(g);
        }
        int orderType = req.intParam("orderType", -1);
        if (!sortByStock(list, orderType)) Model.sortGoods(list, orderType == 0 ? 3 : orderType == 1 || orderType == 2 ? orderType : 0);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : req.page(list)) out.add(Model.goods(s, g));
        return Reply.ok(out);
    }

    /** The lists' 剩余 tab: orderType 3 sorts by Stock falling, 4 rising; false for other orderTypes. */
    private static boolean sortByStock(List<JSONObject> list, int orderType) {
        if (orderType != 3 && orderType != 4) return false;
        Comparator<JSONObject> byStock = Comparator.comparingInt(g -> g.getIntValue("Stock"));
        Collections.sort(list, orderType == 3 ? byStock.reversed() : byStock);
        return true;
    }

    /** GetByPriceTen?pageIndex=&orderType= : AllGoodsActivity's 十元 tab, the selling periods whose share costs 10 (Unit 10). */
    static Reply priceTen(Req req) {
        return luckyPage(req, true);
    }

    /**
     * AllGoodsActivity's lists, GoodsDetailsInfo (its rows divide NowCount by Count): the selling
     * period (LuckyState 0) of each lucky-draw goods on sale in the category or under it (none or 0:
     * all) whose name holds the keyword, paged. orderType as its tabs send it: 0 人气 most joined
     * first, 2 最新 newest period first, 3 总需 Count rising, 4 Count falling.
     */
    static Reply luckyPage(Req req, boolean tenOnly) {
        Store s = req.store();
        List<Integer> categories = categories(req);
        String keyword = req.str("keyword", "");
        List<JSONObject[]> list = new ArrayList<>();
        for (JSONObject g : Model.goodsOnSale(s)) {
            if (g.getIntValue("IsBuy") > 1 || (categories != null && !categories.contains(g.getIntValue("GCID"))) || !matches(g, keyword)) continue;
            JSONObject lucky = Model.currentLucky(s, g.getIntValue("GoodsID"));
            if (lucky != null && lucky.getIntValue("LuckyState") == 0 && (!tenOnly || lucky.getIntValue("Unit") == 10))
                list.add(new JSONObject[]{g, lucky});
        }
        Comparator<JSONObject[]> c;
        switch (req.intParam("orderType", 0)) {
            case 2: c = Comparator.comparingLong(p -> -Times.parse(p[1].getString("CreateAt"))); break;
            case 3: c = Comparator.comparingInt(p -> p[1].getIntValue("Count")); break;
            case 4: c = Comparator.comparingInt(p -> -p[1].getIntValue("Count")); break;
            default: c = Comparator.comparingInt(p -> -p[1].getIntValue("NowCount"));
        }
        Collections.sort(list, c.thenComparingInt(p -> p[1].getIntValue("LuckID")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject[] p : req.page(list)) out.add(Model.luckyGoods(s, p[0], p[1], 0));
        return Reply.ok(out);
    }

    /** The categoryId's subtree, or null for none or 0 (all goods); an unknown id answers State 0. */
    private static List<Integer> categories(Req req) {
        int categoryId = req.intParam("categoryId", 0);
        if (categoryId == 0) return null;
        req.store().table("categories").require(categoryId, "分类不存在");
        return CategoryApi.subtree(req.store(), categoryId);
    }

    /** Whether the goods' Name, Title or Keywords hold the keyword (any goods for an empty one). */
    private static boolean matches(JSONObject g, String keyword) {
        if (keyword.isEmpty()) return true;
        String k = keyword.toLowerCase(Locale.ROOT);
        for (String f : new String[]{"Name", "Title", "Keywords"})
            if (g.getString(f) != null && g.getString(f).toLowerCase(Locale.ROOT).contains(k)) return true;
        return false;
    }

    /** GetByNew?pageIndex=&userId= : GoodsBase list, goods on sale marked IsNew, newest first, paged. */
    static Reply byNew(Req req) {
        Store s = req.store();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : Model.goodsOnSale(s)) if (g.getIntValue("IsNew") == 1) list.add(g);
        Model.sortGoods(list, 4);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : req.page(list)) out.add(Model.goods(s, g));
        return Reply.ok(out);
    }

    /**
     * GetSpecial?d=&userId= : EnjoyOnSaleInfo of the running session (d=0) or of the next one to
     * start (d=1); State 0 when there is none. With goodsId (the details screen:
     * ?specId=&goodsId=&userId=) it answers EnjoyOnSaleDetailsInfo instead: GoodsAndSpecial with
     * the goods' entry in session specId (else in the running one) and SpecialInfo.
     */
    static Reply special(Req req) {
        Store s = req.store();
        if (!Req.blank(req.param("goodsId"))) {
            int goodsId = req.requiredInt("goodsId");
            JSONObject g = s.table("goods").require(goodsId, "商品不存在");
            JSONObject entry = null;
            for (JSONObject e : s.table("specialGoods").where("GoodsID", goodsId))
                if (e.getIntValue("SpecID") == req.intParam("specId", 0)) entry = e;
            if (entry == null) entry = Model.runningSpecialEntry(s, goodsId);
            if (entry == null) return Reply.fail("该商品不在特卖中");
            JSONObject out = new JSONObject(true);
            out.put("Goods", Model.goods(s, g));
            out.put("GoodsImage", Model.images(s, goodsId));
            out.put("GoodsAndSpecial", Model.specialGoods(s, g, entry));
            out.put("SpecialInfo", Model.specialInfo(s.table("specials").get(entry.getIntValue("SpecID"))));
            return Reply.ok(out);
        }
        JSONObject sp = null;
        if (req.intParam("d", 0) == 0) {
            sp = Model.runningSpecial(s);
        } else {
            for (JSONObject c : s.table("specials").rows()) {
                if (Times.until(c.getString("StartAt")) == 0) continue;
                if (sp == null || Times.parse(c.getString("StartAt")) < Times.parse(sp.getString("StartAt"))) sp = c;
            }
        }
        return sp == null ? Reply.fail("暂无特卖活动") : Reply.ok(Model.specialInfo(sp));
    }

    /**
     * GetSpecialGoods?specId=&pageIndex=&orderType=&isHave=&userId= : SpecialGoodsInfo list of the
     * session's goods on sale (session price and stock), by entry Sort or orderType (1/2 price
     * rising/falling, 3/4 stock falling/rising); isHave=true keeps those in stock. Paged.
     */
    static Reply specialGoodsPage(Req req) {
        Store s = req.store();
        int specId = req.requiredInt("specId");
        s.table("specials").require(specId, "特卖活动不存在");
        List<JSONObject> entries = new ArrayList<>(s.table("specialGoods").where("SpecID", specId));
        Collections.sort(entries, Comparator.<JSONObject>comparingInt(e -> e.getIntValue("Sort")).thenComparingInt(e -> e.getIntValue("SGID")));
        boolean inStock = "true".equalsIgnoreCase(req.str("isHave", "false"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject e : entries) {
            JSONObject g = s.table("goods").get(e.getIntValue("GoodsID"));
            if (!Model.onSale(g) || (inStock && e.getIntValue("Stock") <= 0)) continue;
            list.add(Model.specialGoods(s, g, e));
        }
        int orderType = req.intParam("orderType", 0);
        if (orderType != 0 && !sortByStock(list, orderType)) Model.sortGoods(list, orderType);
        return Reply.ok(req.page(list));
    }

    /**
     * GetPintuanList?pageIndex=&orderType=&isHave=&userId= : GoodsFightGroups list of the running
     * group-buying campaigns (group price, campaign stock, StartAt/EndAt), by campaign Sort or
     * orderType (as GetSpecialGoods); isHave=true keeps those in stock. Paged.
     */
    static Reply pintuanList(Req req) {
        Store s = req.store();
        List<JSONObject> pins = new ArrayList<>();
        for (JSONObject p : s.table("pins").rows())
            if (Model.running(p) && Model.onSale(s.table("goods").get(p.getIntValue("GoodsID")))) pins.add(p);
        Collections.sort(pins, Comparator.<JSONObject>comparingInt(p -> p.getIntValue("Sort")).thenComparingInt(p -> p.getIntValue("PinID")));
        boolean inStock = "true".equalsIgnoreCase(req.str("isHave", "false"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject p : pins) {
            if (inStock && p.getIntValue("Stock") <= 0) continue;
            JSONObject c = Model.pinGoods(s, s.table("goods").get(p.getIntValue("GoodsID")), p);
            c.put("StartAt", p.getString("StartAt"));
            c.put("EndAt", p.getString("EndAt"));
            list.add(c);
        }
        int orderType = req.intParam("orderType", 0);
        if (orderType != 0 && !sortByStock(list, orderType)) Model.sortGoods(list, orderType);
        return Reply.ok(req.page(list));
    }

    /**
     * GetLuckyList?pageIndex=&orderType= : GoodsDetailsInfo list of the lucky-draw periods still
     * selling (LuckyState 0). orderType (LuckPlayActivity's tabs): 0 popular (fullest first),
     * 1 newest period, 2 most shares needed (Count falling), 3 fewest (Count rising). Paged.
     */
    static Reply luckyList(Req req) {
        Store s = req.store();
        List<JSONObject[]> pairs = new ArrayList<>();
        for (JSONObject g : Model.goodsOnSale(s)) {
            if (g.getIntValue("IsBuy") > 1) continue;
            JSONObject lucky = Model.currentLucky(s, g.getIntValue("GoodsID"));
            if (lucky != null && lucky.getIntValue("LuckyState") == 0) pairs.add(new JSONObject[]{g, lucky});
        }
        Comparator<JSONObject[]> c;
        switch (req.intParam("orderType", 0)) {
            case 1: c = Comparator.comparingLong(p -> -Times.parse(p[1].getString("CreateAt"))); break;
            case 2: c = Comparator.comparingInt(p -> -p[1].getIntValue("Count")); break;
            case 3: c = Comparator.comparingInt(p -> p[1].getIntValue("Count")); break;
            default: c = Comparator.comparingDouble(p -> -p[1].getDoubleValue("NowCount") / Math.max(1, p[1].getIntValue("Count")));
        }
        Collections.sort(pairs, c.thenComparingInt(p -> p[1].getIntValue("LuckID")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject[] p : req.page(pairs)) out.add(Model.luckyGoods(s, p[0], p[1], 0));
        return Reply.ok(out);
    }


    /** GetSetViewHistory?goodsId=&userId= : records that the user viewed the goods now (one record per goods, in "history"). */
    static Reply setViewHistory(Req req) {
        Store s = req.store();
        int userId = req.intParam("userId", 0);
        if (userId <= 0) return Reply.fail("请先登录");
        int goodsId = req.requiredInt("goodsId");
        s.table("goods").require(goodsId, "商品不存在");
        Table history = s.table("history");
        for (JSONObject h : new ArrayList<>(history.where("UserID", userId)))
            if (h.getIntValue("GoodsID") == goodsId) history.remove(h.getIntValue("UHID"));
        JSONObject h = new JSONObject(true);
        h.put("UserID", userId);
        h.put("GoodsID", goodsId);
        h.put("CreateAt", Times.nowText());
        history.insert(h);
        return Reply.ok("记录成功");
    }

    /**
     * GetUserHistoryGoodsList?index=&userId= : GoodsDetailsInfo list of the goods the user viewed,
     * newest first, each with its UHID and Date (the day viewed, "yyyy年MM月dd日" as the app writes a guest's local tracks); page "index" of 10.
     */
    static Reply userHistory(Req req) {
        Store s = req.store();
        int userId = req.intParam("userId", 0);
        if (userId <= 0) return Reply.fail("请先登录");
        List<JSONObject> rows = new ArrayList<>(s.table("history").where("UserID", userId));
        Collections.sort(rows, Comparator.<JSONObject>comparingLong(h -> -Times.parse(h.getString("CreateAt")))
                .thenComparingInt(h -> -h.getIntValue("UHID")));
        List<JSONObject> out = new ArrayList<>();
        int from = (Math.max(1, req.intParam("index", 1)) - 1) * Req.PAGE_SIZE;
        for (int i = from; i < rows.size() && i < from + Req.PAGE_SIZE; i++) {
            JSONObject h = rows.get(i);
            JSONObject g = s.table("goods").get(h.getIntValue("GoodsID"));
            if (g == null) continue;
            JSONObject c = Model.goods(s, g);
            c.put("UHID", h.getIntValue("UHID"));
            c.put("Date", new java.text.SimpleDateFormat("yyyy年MM月dd日").format(new java.util.Date(Times.parse(h.getString("CreateAt")))));
            out.add(c);
        }
        return Reply.ok(out);
    }

    /**
     * GetRemoveUserHistoryGoods?hid=&userId=&removeAll= : removes the user's history record hid,
     * or all the user's records with removeAll=true; State 0 for a record not the user's.
     */
    static Reply removeUserHistory(Req req) {
        Store s = req.store();
        int userId = req.intParam("userId", 0);
        if (userId <= 0) return Reply.fail("请先登录");
        Table history = s.table("history");
        if ("true".equalsIgnoreCase(req.str("removeAll", "false"))) {
            for (JSONObject h : new ArrayList<>(history.where("UserID", userId))) history.remove(h.getIntValue("UHID"));
            return Reply.ok("清除成功");
        }
        JSONObject h = history.get(req.requiredInt("hid"));
        if (h == null || h.getIntValue("UserID") != userId) return Reply.fail("足迹不存在");
        history.remove(h.getIntValue("UHID"));
        return Reply.ok("删除成功");
    }


    // ---- goods details (area C) ----

    /** The goods record on sale, or a State 0 reply. */
    private static JSONObject saleGoods(Store s, int goodsId) {
        JSONObject g = s.table("goods").require(goodsId, "商品不存在");
        if (!Model.onSale(g)) throw new Reply.Failure("商品已下架");
        return g;
    }

    /**
     * A GoodsSKU as GoodsDetailsPopup reads it: SkuAttrs becomes {"attr":{"A":[{"Attr_Name",
     * "child":[{"AV_Value"}]}],"B":[{"Attr_Name","AV_Value"}]}}, A listing the goods' specs with all
     * their values and B this SKU's value of each, in the specs' order; a goods without specs has
     * one spec "规格" whose value is the SKU's attrDetails ("默认").
     */
    static JSONObject appSku(JSONObject g, JSONObject sku) {
        JSONObject c = Model.copy(sku);
        java.util.Map<String, String> mine = new java.util.HashMap<>();
        String attrs = sku.getString("SkuAttrs");
        if (attrs != null) for (String part : attrs.split(";")) {
            int colon = part.indexOf(':');
            if (colon > 0) mine.put(part.substring(0, colon), part.substring(colon + 1));
        }
        com.alibaba.fastjson.JSONArray a = new com.alibaba.fastjson.JSONArray(), b = new com.alibaba.fastjson.JSONArray();
        com.alibaba.fastjson.JSONArray specs = g.getJSONArray("Specs");
        if (specs == null || specs.isEmpty() || mine.isEmpty()) {
            String value = sku.getString("attrDetails") == null || sku.getString("attrDetails").isEmpty() ? "默认" : sku.getString("attrDetails");
            specs = new com.alibaba.fastjson.JSONArray();
            specs.add(new JSONObject(true).fluentPut("Name", "规格").fluentPut("Values", java.util.Collections.singletonList(value)));
            mine.put("规格", value);
        }
        for (int i = 0; i < specs.size(); i++) {
            JSONObject spec = specs.getJSONObject(i);
            com.alibaba.fastjson.JSONArray child = new com.alibaba.fastjson.JSONArray();
            for (Object v : spec.getJSONArray("Values")) child.add(new JSONObject(true).fluentPut("AV_Value", v));
            a.add(new JSONObject(true).fluentPut("Attr_Name", spec.getString("Name")).fluentPut("child", child));
            b.add(new JSONObject(true).fluentPut("Attr_Name", spec.getString("Name")).fluentPut("AV_Value", mine.get(spec.getString("Name"))));
        }
        JSONObject attr = new JSONObject(true).fluentPut("A", a).fluentPut("B", b);
        c.put("SkuAttrs", new JSONObject(true).fluentPut("attr", attr).toJSONString());
        return c;
    }

    /** The goods' SKUs on sale (SkuState 1), by SkuID, each priced and stocked by the campaign when given. */
    private static List<JSONObject> skuList(Store s, JSONObject g, Double price, int stock) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject sku : s.table("skus").where("GoodsID", g.getIntValue("GoodsID"))) {
            if (sku.getIntValue("SkuState") != 1) continue;
            JSONObject c = appSku(g, sku);
            if (price != null) {
                c.put("SkuPrice", price);
                c.put("SkuStock", Math.min(sku.getIntValue("SkuStock"), stock));
            }
            out.add(c);
        }
        return out;
    }

    /** GetByGoodsSKU?goodsId=&userId= : GoodsSKU list of a goods on sale, at the SKUs' own prices. */
    static Reply skus(Req req) {
        Store s = req.store();
        return Reply.ok(skuList(s, saleGoods(s, req.requiredInt("goodsId")), null, 0));
    }

    /** GetByGoodsPinSKU?goodsId=&pinId=&userId= : the SKUs at the running campaign's group price, stock capped by the campaign's. */
    static Reply pinSkus(Req req) {
        Store s = req.store();
        JSONObject g = saleGoods(s, req.requiredInt("goodsId"));
        JSONObject pin = s.table("pins").get(req.intParam("pinId", 0));
        if (pin == null || pin.getIntValue("GoodsID") != g.getIntValue("GoodsID")) return Reply.fail("拼团活动不存在");
        if (!Model.running(pin)) return Reply.fail("拼团活动已结束");
        return Reply.ok(skuList(s, g, pin.getDoubleValue("Price"), pin.getIntValue("Stock")));
    }

    /** GetByGoodsSpecialSKU?goodsId=&specId=&userId= : the SKUs at the session's price while it runs, stock capped by the session's. */
    static Reply specialSkus(Req req) {
        Store s = req.store();
        JSONObject g = saleGoods(s, req.requiredInt("goodsId"));
        JSONObject entry = specialEntry(s, req.intParam("specId", 0), g.getIntValue("GoodsID"));
        JSONObject sp = s.table("specials").get(entry.getIntValue("SpecID"));
        if (!Times.within(sp.getString("StartAt"), sp.getString("EndAt"))) return Reply.fail("特卖活动未开始或已结束");
        return Reply.ok(skuList(s, g, entry.getDoubleValue("Price"), entry.getIntValue("Stock")));
    }

    private static JSONObject specialEntry(Store s, int specId, int goodsId) {
        for (JSONObject e : s.table("specialGoods").where("SpecID", specId))
            if (e.getIntValue("GoodsID") == goodsId) return e;
        throw new Reply.Failure("特卖商品不存在");
    }

    /** GetByRecommon?count=&goodsId=&cateId=&userId= : up to count (6) other goods on sale of the category, by the default order. */
    static Reply recommend(Req req) {
        Store s = req.store();
        int goodsId = req.intParam("goodsId", 0), cateId = req.intParam("cateId", 0);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : Model.goodsOnSale(s))
            if (g.getIntValue("GoodsID") != goodsId && (cateId == 0 || g.getIntValue("GCID") == cateId)) list.add(g);
        Model.sortGoods(list, 0);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : list) if (out.size() < req.intParam("count", 6)) out.add(Model.goods(s, g));
        return Reply.ok(out);
    }

    /** GetSetViewHistory?goodsId=&userId= : records that the user viewed the goods now (one "history" row per user and goods);

    /** Goods and GoodsImage of a goods: the common part of the detail replies. */
    private static JSONObject detailBase(Store s, JSONObject g) {
        JSONObject out = new JSONObject(true);
        out.put("Goods", Model.goods(s, g));
        out.put("GoodsImage", Model.images(s, g.getIntValue("GoodsID")));
        return out;
    }

    /**
     * GetLuckyGoods?goodsId=&luckId=&userId= : LuckDetailsInfo of one period of a lucky-draw goods
     * (drawn first when its time has come); a drawn period's UpdateAt is its draw time.
     */
    static Reply luckyGoods(Req req) {
        Store s = req.store();
        LuckyApi.drawDue(s);
        JSONObject g = s.table("goods").require(req.requiredInt("goodsId"), "商品不存在");
        JSONObject lucky = s.table("luckies").get(req.requiredInt("luckId"));
        if (lucky == null || lucky.getIntValue("GoodsID") != g.getIntValue("GoodsID")) return Reply.fail("伙拼期不存在");
        JSONObject out = detailBase(s, g);
        JSONObject period = Model.luckyGoods(s, g, lucky, req.intParam("userId", 0));
        if (lucky.getIntValue("LuckyState") == 2) period.put("UpdateAt", lucky.getString("OpenAt"));
        out.put("GoodsAndLucky", period);
        return Reply.ok(out);
    }

    /**
     * GetPintuan?pinId=&userId=&goodsId=&code= : GroupsDetailsInfo of a campaign of the goods.
     * Without a code, PinTuanRecord holds the leaders of its groups still forming (GoodsAndPin only
     * while it runs); with a code, every member of that group.
     */
    static Reply pintuan(Req req) {
        Store s = req.store();
        JSONObject g = s.table("goods").require(req.requiredInt("goodsId"), "商品不存在");
        JSONObject pin = s.table("pins").get(req.intParam("pinId", 0));
        if (pin == null || pin.getIntValue("GoodsID") != g.getIntValue("GoodsID")) return Reply.fail("拼团活动不存在");
        JSONObject out = detailBase(s, g);
        String code = req.str("code", null);
        if (code == null) {
            if (Model.running(pin)) {
                out.put("GoodsAndPin", Model.pinGoods(s, g, pin));
                out.put("PinTuanRecord", Model.openGroups(s, pin.getIntValue("PinID")));
            }
            return Reply.ok(out);
        }
        JSONObject group = null;
        for (JSONObject grp : s.table("pinGroups").where("PinID", pin.getIntValue("PinID")))
            if (code.equals(grp.getString("Code"))) group = grp;
        if (group == null) return Reply.fail("该团不存在");
        List<JSONObject> records = new ArrayList<>();
        for (JSONObject m : Model.members(group)) records.add(Model.groupRecord(s, group, m));
        out.put("GoodsAndPin", Model.pinGoods(s, g, pin));
        out.put("PinTuanRecord", records);
        return Reply.ok(out);
    }

    /** GetCartPinGoodsLeaderMoney?goodsId=&skuId= : DataTypeClassInfo with the leader's fee of the goods' running campaign. */
    static Reply leaderMoney(Req req) {
        Store s = req.store();
        int goodsId = req.requiredInt("goodsId");
        JSONObject sku = s.table("skus").get(req.requiredInt("skuId"));
        if (sku == null || sku.getIntValue("GoodsID") != goodsId) return Reply.fail("商品规格不存在");
        JSONObject pin = Model.activePin(s, goodsId);
        if (pin == null) return Reply.fail("拼团活动已结束");
        return Reply.ok(new JSONObject(true).fluentPut("LeaderMoney", pin.getDoubleValue("LeaderMoney")));
    }


    /** GetByGift?pageIndex= : GoodsDetailsInfo list of the shop owners' gift goods ("giftGoods", by Sort), on sale. */
    static Reply gifts(Req req) {
        Store s = req.store();
        List<JSONObject> entries = new ArrayList<>(s.table("giftGoods").rows());
        Collections.sort(entries, Comparator.comparingInt(e -> e.getIntValue("Sort")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : entries) {
            JSONObject g = s.table("goods").get(e.getIntValue("GoodsID"));
            if (Model.onSale(g)) out.add(Model.goods(s, g));
        }
        return Reply.ok(req.page(out));
    }

    /** GetVoucher?pageIndex= : GoodsDetailsInfo list of the cashing area (goods on sale with IsBuy 5), taken with a goods ticket. */
    static Reply cashingGoods(Req req) {
        Store s = req.store();
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject g : Model.goodsOnSale(s)) if (g.getIntValue("IsBuy") == 5) list.add(g);
        Model.sortGoods(list, 0);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : req.page(list)) out.add(Model.goods(s, g));
        return Reply.ok(out);
    }


    /**
     * GetGradeVip?pageIndex=&userid= : GoodsBase list of the members' goods (the activities
     * screen): the goods listed in "vipGoods" that are on sale, by its Sort, paged.
     */
    static Reply gradeVip(Req req) {
        Store s = req.store();
        List<JSONObject> entries = new ArrayList<>(s.table("vipGoods").rows());
        Collections.sort(entries, Comparator.<JSONObject>comparingInt(e -> e.getIntValue("Sort")).thenComparingInt(e -> e.getIntValue("VGID")));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject e : entries) {
            JSONObject g = s.table("goods").get(e.getIntValue("GoodsID"));
            if (Model.onSale(g)) list.add(Model.goods(s, g));
        }
        return Reply.ok(req.page(list));
    }
}
