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
        r.add("api/Category/GetAll", CategoryApi::all);
        r.add("api/Category/GetByParentId", CategoryApi::byParentId);
    }

    /** The shown (State 1) children of a category, by Sort then id. */
    static List<JSONObject> children(Store s, int parentId) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : s.table("categories").where("ParentID", parentId)) if (c.getIntValue("State") == 1) out.add(c);
        Collections.sort(out, Comparator.<JSONObject>comparingInt(c -> c.getIntValue("Sort")).thenComparingInt(c -> c.getIntValue("GCID")));
        return out;
    }

    /** A category and every category under it, by id. */
    static List<Integer> subtree(Store s, int categoryId) {
        List<Integer> ids = new ArrayList<>();
        ids.add(categoryId);
        for (int i = 0; i < ids.size(); i++)
            for (JSONObject c : s.table("categories").where("ParentID", ids.get(i))) ids.add(c.getIntValue("GCID"));
        return ids;
    }

    private static JSONObject tree(Store s, JSONObject category) {
        JSONObject c = Model.copy(category);
        List<JSONObject> child = new ArrayList<>();
        for (JSONObject k : children(s, category.getIntValue("GCID"))) child.add(tree(s, k));
        c.put("Child", child);
        return c;
    }

    /** GetAll : GoodsCateTreeInfo list, the shown top categories, each with its shown sub-categories in Child, to any depth. */
    static Reply all(Req req) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : children(req.store(), 0)) out.add(tree(req.store(), c));
        return Reply.ok(out);
    }

    /** GetByParentId?parentId= : the shown sub-categories of a category (0: the top ones), without their children. */
    static Reply byParentId(Req req) {
        Store s = req.store();
        int parentId = req.requiredInt("parentId");
        if (parentId != 0) s.table("categories").require(parentId, "分类不存在");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : children(s, parentId)) out.add(Model.copy(c));
        return Reply.ok(out);
    }
}
