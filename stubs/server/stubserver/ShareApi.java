// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

/** api/Share/* paths (posts in "shares"). None served yet; each area adds its paths here. */
final class ShareApi {
    private ShareApi() {
    }

    static void register(Router r) {
        // goods details (area C)
        r.add("api/Share/GetByGoodsId", ShareApi::byGoods);
    }

    // ---- goods details (area C) ----

    /**
     * GetByGoodsId?goodsId=&pageIndex=&userId= : ShowListInfo list of the goods' shown posts
     * (State 1), newest first, paged: the post with ShareImage its pictures joined by "∞" (the app
     * splits them), the poster's Nick and Image, the goods' Name, and the period's Number.
     */
    static Reply byGoods(Req req) {
        Store s = req.store();
        int goodsId = s.table("goods").require(req.requiredInt("goodsId"), "商品不存在").getIntValue("GoodsID");
        java.util.List<com.alibaba.fastjson.JSONObject> posts = new java.util.ArrayList<>();
        for (com.alibaba.fastjson.JSONObject p : s.table("shares").where("GoodsID", goodsId)) if (p.getIntValue("State") == 1) posts.add(p);
        posts.sort(java.util.Comparator.comparingLong((com.alibaba.fastjson.JSONObject p) -> -Times.parse(p.getString("CreateAt"))));
        java.util.List<com.alibaba.fastjson.JSONObject> out = new java.util.ArrayList<>();
        for (com.alibaba.fastjson.JSONObject p : req.page(posts)) {
            com.alibaba.fastjson.JSONObject c = Model.copy(p);
            com.alibaba.fastjson.JSONArray pics = p.getJSONArray("ShareImages");
            if (pics != null) c.put("ShareImage", String.join("∞", pics.toJavaList(String.class)));
            c.remove("ShareImages");
            com.alibaba.fastjson.JSONObject u = s.table("users").get(p.getIntValue("UserID"));
            if (u != null) {
                c.put("Nick", u.getString("Nick"));
                c.put("Image", u.getString("Image"));
            }
            c.put("Name", s.table("goods").get(goodsId).getString("Name"));
            com.alibaba.fastjson.JSONObject lucky = s.table("luckies").get(p.getIntValue("LuckID"));
            if (lucky != null) c.put("Number", lucky.getString("Number"));
            c.put("UpdateAt", p.getString("CreateAt"));
            out.add(c);
        }
        return Reply.ok(out);
    }
}
