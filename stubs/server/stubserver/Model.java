// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lookups across tables and the entity shapes built from them, shared by the API groups.
 *
 * Goods kinds (goods.IsBuy, as GoodsNavigator opens them): 0/1 lucky draw (period in "luckies",
 * codes in "luckyCodes"), 2 plain, 3 special sale (sessions in "specials", prices in
 * "specialGoods"), 4 group buying (campaigns in "pins", groups in "pinGroups"), 5 cashing area.
 * Lucky period LuckyState: 0 selling, 1 drawing (opens at OpenAt), 2 drawn (LuckCode, WinUserID).
 * Orders (see seed "_about"): Type 0 cart, 1 cashing, 2 special, 3 group, 4 prize, -1 lucky;
 * PayState 0 unpaid, 1 paid (by a balance payment or a zero-amount settlement, from the user's own
 * Money, coupons and coins; WeChat and Alipay leave it unpaid).
 */
public final class Model {
    /** How many goods a home section (hot, lucky, group buying) shows. */
    static final int HOME_SECTION_SIZE = 6;

    private Model() {
    }

    static JSONObject copy(JSONObject row) {
        JSONObject c = new JSONObject(true);
        c.putAll(row);
        return c;
    }

    // ---- goods ----

    static boolean onSale(JSONObject goods) {
        return goods != null && goods.getIntValue("State") == 1;
    }

    static List<JSONObject> goodsOnSale(Store s) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject g : s.table("goods").rows()) if (onSale(g)) out.add(g);
        return out;
    }

    /**
     * GoodsBase / GoodsInfo / GoodsDetailsInfo shape of a goods record; its PriceTitle, which the
     * details screens show before the price, is "价格" (as their layout's own "价格:") unless stored.
     */
    static JSONObject goods(Store s, JSONObject g) {
        JSONObject c = copy(g);
        c.putIfAbsent("PriceTitle", "价格");
        JSONObject cat = s.table("categories").get(g.getIntValue("GCID"));
        if (cat != null) c.put("GCName", cat.getString("Name"));
        return c;
    }

    /** GoodsImage records of a goods, by Sort. */
    static List<JSONObject> images(Store s, int goodsId) {
        List<JSONObject> list = new ArrayList<>(s.table("goodsImages").where("GoodsID", goodsId));
        Collections.sort(list, Comparator.comparingInt(i -> i.getIntValue("Sort")));
        return list;
    }

    /**
     * Sorts goods records by the orderType of the goods lists: 0 default (IsTop first, then Sort,
     * then id), 1 price rising, 2 price falling, 3 best selling (SaleCount), 4 newest (CreateAt).
     */
    static void sortGoods(List<JSONObject> goods, int orderType) {
        Comparator<JSONObject> byDefault = Comparator.<JSONObject>comparingInt(g -> -g.getIntValue("IsTop"))
                .thenComparingInt(g -> g.getIntValue("Sort")).thenComparingInt(g -> g.getIntValue("GoodsID"));
        Comparator<JSONObject> c;
        switch (orderType) {
            case 1: c = Comparator.comparingDouble(g -> g.getDoubleValue("Price")); break;
            case 2: c = Comparator.comparingDouble(g -> -g.getDoubleValue("Price")); break;
            case 3: c = Comparator.comparingInt(g -> -g.getIntValue("SaleCount")); break;
            case 4: c = Comparator.comparingLong(g -> -Times.parse(g.getString("CreateAt"))); break;
            default: c = byDefault;
        }
        Collections.sort(goods, c.thenComparing(byDefault));
    }

    // ---- lucky draw ----

    /** The goods' newest selling or drawing period, else its newest period, else null. */
    static JSONObject currentLucky(Store s, int goodsId) {
        JSONObject open = null, last = null;
        for (JSONObject l : s.table("luckies").where("GoodsID", goodsId)) {
            if (last == null || l.getIntValue("LuckID") > last.getIntValue("LuckID")) last = l;
            if (l.getIntValue("LuckyState") < 2 && (open == null || l.getIntValue("LuckID") > open.getIntValue("LuckID"))) open = l;
        }
        return open != null ? open : last;
    }

    /**
     * GoodsDetailsInfo of a goods in a lucky period: MyCount counts userId's codes in it; once
     * drawn, UserID/Nick/UserImage are the winner's and LuckCount the winner's codes in it.
     */
    static JSONObject luckyGoods(Store s, JSONObject g, JSONObject lucky, int userId) {
        JSONObject c = goods(s, g);
        for (String f : new String[]{"LuckID", "Number", "Count", "NowCount", "Unit", "LuckyState", "LuckCode"})
            if (lucky.containsKey(f)) c.put(f, lucky.get(f));
        int luckId = lucky.getIntValue("LuckID");
        c.put("OpenMillisecondTime", lucky.getIntValue("LuckyState") == 1 ? Times.until(lucky.getString("OpenAt")) : 0);
        int winnerId = lucky.getIntValue("WinUserID"), mine = 0, winners = 0;
        for (JSONObject code : s.table("luckyCodes").where("LuckID", luckId)) {
            if (userId > 0 && code.getIntValue("UserID") == userId) mine++;
            if (winnerId > 0 && code.getIntValue("UserID") == winnerId) winners++;
        }
        c.put("MyCount", mine);
        JSONObject winner = s.table("users").get(winnerId);
        if (winner != null) {
            c.put("UserID", winnerId);
            c.put("Nick", winner.getString("Nick"));
            c.put("UserImage", winner.getString("Image"));
            c.put("LuckCount", winners);
        }
        return c;
    }

    // ---- group buying ----

    static boolean running(JSONObject campaign) {
        return campaign != null && campaign.getIntValue("State") == 1
                && Times.within(campaign.getString("StartAt"), campaign.getString("EndAt"));
    }

    /** The goods' running group-buying campaign, or null. */
    static JSONObject activePin(Store s, int goodsId) {
        for (JSONObject p : s.table("pins").where("GoodsID", goodsId)) if (running(p)) return p;
        return null;
    }

    /** GoodsDetailsInfo of a goods in a campaign: Price is the group price, GoodsPrice the usual one. */
    static JSONObject pinGoods(Store s, JSONObject g, JSONObject pin) {
        JSONObject c = goods(s, g);
        c.put("IsBuy", 4);
        c.put("PinID", pin.getIntValue("PinID"));
        c.put("Count", pin.getIntValue("Count"));
        c.put("GoodsPrice", g.get("Price"));
        c.put("Price", pin.get("Price"));
        c.put("Stock", pin.getIntValue("Stock"));
        for (String f : new String[]{"LeaderMoney", "LeaderPayLimit", "LeaderSorce", "LeaderSend", "PinCycle"})
            if (pin.containsKey(f)) c.put(f, pin.get(f));
        return c;
    }

    /** GroupsRecordInfo of one member of a group. */
    static JSONObject groupRecord(Store s, JSONObject group, JSONObject member) {
        JSONObject pin = s.table("pins").get(group.getIntValue("PinID"));
        JSONObject user = s.table("users").get(member.getIntValue("UserID"));
        JSONObject r = new JSONObject(true);
        r.put("pinId", group.getIntValue("PinID"));
        r.put("pCode", group.getString("Code"));
        r.put("pUserId", member.getIntValue("UserID"));
        r.put("pUName", user == null ? "" : user.getString("Nick"));
        r.put("pUImg", user == null ? "" : user.getString("Image"));
        r.put("pIsLeader", member.getIntValue("IsLeader"));
        r.put("pJoinPerCount", members(group).size());
        r.put("pAllPerCount", pin == null ? 0 : pin.getIntValue("Count"));
        r.put("pSate", group.getIntValue("State"));
        r.put("pEndTime", group.getString("EndAt"));
        r.put("pOrderEndTime", group.getString("EndAt"));
        r.put("pOrderPayTime", member.getString("PayAt"));
        r.put("EndMillisecondTime", Times.until(group.getString("EndAt")));
        return r;
    }

    static List<JSONObject> members(JSONObject group) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray a = group.getJSONArray("Members");
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    /** The leaders' records of a campaign's groups still forming (State 0) and not expired. */
    static List<JSONObject> openGroups(Store s, int pinId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject grp : s.table("pinGroups").where("PinID", pinId)) {
            if (grp.getIntValue("State") != 0 || Times.until(grp.getString("EndAt")) == 0) continue;
            for (JSONObject m : members(grp)) if (m.getIntValue("IsLeader") == 1) out.add(groupRecord(s, grp, m));
        }
        return out;
    }

    // ---- special sale ----

    /** The running session ending first, or null. */
    static JSONObject runningSpecial(Store s) {
        JSONObject best = null;
        for (JSONObject sp : s.table("specials").rows()) {
            if (!Times.within(sp.getString("StartAt"), sp.getString("EndAt"))) continue;
            if (best == null || Times.parse(sp.getString("EndAt")) < Times.parse(best.getString("EndAt"))) best = sp;
        }
        return best;
    }

    /** EnjoyOnSaleInfo: OpenMillisecondTime counts to the end of a running session, to the start of a coming one, 0 after. */
    static JSONObject specialInfo(JSONObject sp) {
        JSONObject c = copy(sp);
        long left = Times.within(sp.getString("StartAt"), sp.getString("EndAt"))
                ? Times.until(sp.getString("EndAt")) : Times.until(sp.getString("StartAt"));
        c.put("OpenMillisecondTime", (int) Math.min(Integer.MAX_VALUE, left));
        return c;
    }

    /** GoodsDetailsInfo of a goods in a session: Price and Stock are the session's. */
    static JSONObject specialGoods(Store s, JSONObject g, JSONObject entry) {
        JSONObject c = goods(s, g);
        c.put("IsBuy", 3);
        c.put("SpecID", entry.getIntValue("SpecID"));
        c.put("GoodsPrice", g.get("Price"));
        c.put("Price", entry.get("Price"));
        c.put("Stock", entry.getIntValue("Stock"));
        return c;
    }

    /** The goods' entry in the running session, or null. */
    static JSONObject runningSpecialEntry(Store s, int goodsId) {
        JSONObject sp = runningSpecial(s);
        if (sp == null) return null;
        for (JSONObject e : s.table("specialGoods").where("SpecID", sp.getIntValue("SpecID")))
            if (e.getIntValue("GoodsID") == goodsId) return e;
        return null;
    }

    // ---- ads ----

    /** Ads of a position (ads.AP_Code, e.g. "Home_M_SY_LBT"), shown (AD_State 1) and current, by AD_Sort. */
    static List<JSONObject> ads(Store s, String position) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : s.table("ads").rows()) {
            if (position.equalsIgnoreCase(a.getString("AP_Code")) && a.getIntValue("AD_State") == 1
                    && Times.within(a.getString("Start_Time"), a.getString("End_Time"))) out.add(copy(a));
        }
        Collections.sort(out, Comparator.<JSONObject>comparingInt(a -> a.getIntValue("AD_Sort")).thenComparingInt(a -> a.getIntValue("AD_ID")));
        return out;
    }

    // ---- users ----

    /** UserInfo without the passwords. */
    static JSONObject user(JSONObject u) {
        JSONObject c = copy(u);
        c.remove("Password");
        c.remove("PayPass");
        return c;
    }

    /** The user record, or a State 0 reply. */
    static JSONObject requireUser(Store s, int userId) {
        return s.table("users").require(userId, "用户不存在");
    }
}
