// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * All state of one server run, read afresh from the seed file at each start: every top-level
 * array of the seed is a table (keys starting with "_" are notes). Records use the entity
 * classes' field names; a few server-only fields are listed in the seed's "_about".
 */
public final class Store {
    /** Id field of each table; a table added to the seed adds its line here. */
    static final Map<String, String> ID_FIELDS = new HashMap<>();

    static {
        String[][] ids = {
                {"categories", "GCID"}, {"goods", "GoodsID"}, {"skus", "SkuID"}, {"goodsImages", "GIID"},
                {"ads", "AD_ID"}, {"users", "UserID"}, {"addresses", "UAID"}, {"areas", "AreaID"},
                {"carts", "CartID"}, {"orders", "OrderID"}, {"luckies", "LuckID"}, {"luckyCodes", "LCID"},
                {"pins", "PinID"}, {"pinGroups", "PGID"}, {"specials", "SpecID"}, {"specialGoods", "SGID"},
                {"shares", "ShareID"}, {"messages", "MsgID"}, {"shops", "ShopID"}, {"shopGoods", "SGID"},
                {"vouchers", "VoucherID"}, {"streams", "USID"}, {"articles", "GDID"}, {"history", "UHID"},
                {"versions", "Id"},
                {"recharges", "r_id"}, {"gifts", "GiftID"}, {"giftGoods", "GGID"}, {"explans", "ExplanID"},
                {"vipGoods", "VGID"}, {"uploads", "FileID"},
        };
        for (String[] p : ids) ID_FIELDS.put(p[0], p[1]);
    }

    private final Map<String, Table> tables = new LinkedHashMap<>();

    public static Store load(File seed) throws IOException {
        String text = new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8);
        JSONObject root = JSON.parseObject(text, Feature.OrderedField);
        Store store = new Store();
        long base = Times.now();
        for (Map.Entry<String, Object> e : root.entrySet()) {
            if (e.getKey().startsWith("_") || !(e.getValue() instanceof JSONArray)) continue;
            Table t = store.table(e.getKey());
            for (Object row : (JSONArray) e.getValue()) t.insert((JSONObject) resolveTimes(row, base));
        }
        return store;
    }

    private static Object resolveTimes(Object value, long base) {
        if (value instanceof JSONObject) {
            JSONObject o = (JSONObject) value;
            for (Map.Entry<String, Object> e : o.entrySet()) e.setValue(resolveTimes(e.getValue(), base));
        } else if (value instanceof JSONArray) {
            JSONArray a = (JSONArray) value;
            for (int i = 0; i < a.size(); i++) a.set(i, resolveTimes(a.get(i), base));
        }
        return Times.resolve(value, base);
    }

    /** The table of this name; an empty one when the seed has none. */
    public Table table(String name) {
        Table t = tables.get(name);
        if (t == null) {
            t = new Table(name, ID_FIELDS.get(name));
            tables.put(name, t);
        }
        return t;
    }
}
