// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** api/Category/* paths (the category tree from "categories", ParentID 0 at the top). Each area adds its paths here. */
final class CategoryApi {
    private CategoryApi() {
    }

    static void register(Router r) {
        r.add("api/Category/GetByParentId", CategoryApi::byParentId);
    }

    /** GetByParentId?parentId= : GoodsIfication list of the shown (State 1) categories under parentId (0: the top level), by Sort. */
    static Reply byParentId(Req req) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : req.store().table("categories").where("ParentID", req.intParam("parentId", 0)))
            if (c.getIntValue("State") == 1) out.add(Model.copy(c));
        Collections.sort(out, Comparator.<JSONObject>comparingInt(c -> c.getIntValue("Sort")).thenComparingInt(c -> c.getIntValue("GCID")));
        return Reply.ok(out);
    }
}
