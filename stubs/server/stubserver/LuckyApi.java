// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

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
}
