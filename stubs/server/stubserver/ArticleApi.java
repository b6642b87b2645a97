// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** api/Article/* paths (OptimizationInfo from "articles"). */
final class ArticleApi {
    private ArticleApi() {
    }

    static void register(Router r) {
        r.add("api/Article/GetByPaging", ArticleApi::byPaging);
    }

    /**
     * GetByPaging?goodsId=&pageIndex= : OptimizationInfo list (the selected-goods texts), newest
     * first, paged; goodsId 0 lists all, another id only that goods' texts (unknown goods: State
     * 0). Images stays the comma-joined text the app splits; IsBuy, Price and Market are the
     * goods' current ones; WxLink is the goods' link as the discovery list builds it, without its
     * "?uid=" (the request names no user).
     */
    static Reply byPaging(Req req) {
        Store s = req.store();
        int goodsId = req.intParam("goodsId", 0);
        if (goodsId != 0) s.table("goods").require(goodsId, "商品不存在");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : s.table("articles").rows())
            if (goodsId == 0 || a.getIntValue("GoodsID") == goodsId) list.add(a);
        Collections.sort(list, Comparator.<JSONObject>comparingLong(a -> -Times.parse(a.getString("CreateAt")))
                .thenComparingInt(a -> -a.getIntValue("GDID")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : req.page(list)) {
            JSONObject c = Model.copy(a);
            JSONObject g = s.table("goods").get(a.getIntValue("GoodsID"));
            if (g != null) {
                for (String f : new String[]{"IsBuy", "Price", "Market"}) c.put(f, g.get(f));
            }
            c.put("WxLink", "http://m.mall.example/item/" + a.getIntValue("GoodsID") + ".html");
            out.add(c);
        }
        return Reply.ok(out);
    }
}
