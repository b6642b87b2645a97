// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * One request: path, query parameters and JSON body (the app's HttpUtils.post/put/
 * sendRequest send a JSON object). Parameter names match without regard to case, and a name is
 * looked up in the query first, then in the body.
 */
public final class Req {
    /** Page size of the app's paged lists (BaseListActivity, BaseGoodsListFragment: 10). */
    public static final int PAGE_SIZE = 10;

    private final String path;
    private final Store store;
    private final Map<String, String> query = new HashMap<>();
    private final JSONObject body;
    private final byte[] rawBody;
    String pathId;

    Req(String path, String rawQuery, byte[] rawBody, Store store) {
        this.path = path;
        this.store = store;
        this.rawBody = rawBody == null ? new byte[0] : rawBody;
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                if (pair.isEmpty()) continue;
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq)).toLowerCase(Locale.ROOT);
                if (!query.containsKey(name)) query.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
            }
        }
        JSONObject parsed = null;
        String text = new String(this.rawBody, StandardCharsets.UTF_8).trim();
        if (text.startsWith("{")) {
            try {
                parsed = JSON.parseObject(text);
            } catch (RuntimeException e) {
                throw new Reply.Failure("请求数据格式错误");
            }
        }
        body = parsed == null ? new JSONObject() : parsed;
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }

    public String path() {
        return path;
    }

    /** The trailing id segment of a path registered with "/{id}", as a number (0 when absent). */
    public int pathIdInt() {
        return toInt("id", pathId, 0);
    }

    public Store store() {
        return store;
    }

    public JSONObject body() {
        return body;
    }

    public byte[] rawBody() {
        return rawBody;
    }

    /** The raw value from the query, else from the body, else null. */
    public String param(String name) {
        String v = query.get(name.toLowerCase(Locale.ROOT));
        if (v != null) return v;
        for (Map.Entry<String, Object> e : body.entrySet()) {
            if (e.getKey().equalsIgnoreCase(name)) return e.getValue() == null ? null : String.valueOf(e.getValue());
        }
        return null;
    }

    /** The value, or def when absent, blank or the text "null" (the app sends "keyword=null"). */
    public String str(String name, String def) {
        String v = param(name);
        return blank(v) ? def : v.trim();
    }

    public int intParam(String name, int def) {
        return toInt(name, param(name), def);
    }

    public int requiredInt(String name) {
        if (blank(param(name))) throw new Reply.Failure("缺少参数: " + name);
        return intParam(name, 0);
    }

    public double doubleParam(String name, double def) {
        String v = param(name);
        if (blank(v)) return def;
        try {
            return Double.parseDouble(v.trim());
        } catch (NumberFormatException e) {
            throw new Reply.Failure("参数错误: " + name);
        }
    }

    /** The app's pageIndex, starting at 1. */
    public int pageIndex() {
        return Math.max(1, intParam("pageIndex", 1));
    }

    /** The slice of all for pageIndex, PAGE_SIZE long; empty past the end. */
    public <T> List<T> page(List<T> all) {
        int from = (pageIndex() - 1) * PAGE_SIZE;
        if (from >= all.size()) return new ArrayList<>();
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static boolean blank(String v) {
        return v == null || v.trim().isEmpty() || v.trim().equals("null") || v.trim().equals("undefined");
    }

    private static int toInt(String name, String v, int def) {
        if (blank(v)) return def;
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new Reply.Failure("参数错误: " + name);
        }
    }
}
