// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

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
        r.add("api/Goods/GetGradeVip", GoodsApi::gradeVip);
    }

    /**
     * GetById?goodsId=&userId= : one object, read as GoodsDetailInfo, AllGoodsDetailsInfo,
     * LuckDetailsInfo, GroupsDetailsInfo or EnjoyOnSaleDetailsInfo. Goods and GoodsImage always;
     * for a lucky-draw goods with a period, GoodsAndLucky (and Lucky, the same); for a group-buying
     * goods in a running campaign, GoodsAndPin and PinTuanRecord (its forming groups); for a
     * special-sale goods in the running session, GoodsAndSpecial and SpecialInfo.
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
