// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * One collection of the seed: its records, kept as JSON objects whose keys are the entity
 * classes' field names, and its id field (filled in by insert when missing).
 */
public final class Table {
    final String name;
    final String idField;
    private final List<JSONObject> rows = new ArrayList<>();
    private int lastId;

    Table(String name, String idField) {
        this.name = name;
        this.idField = idField;
    }

    /** The live records, in seed order then insertion order. */
    public List<JSONObject> rows() {
        return rows;
    }

    public JSONObject get(int id) {
        if (idField == null) return null;
        for (JSONObject r : rows) if (r.getIntValue(idField) == id) return r;
        return null;
    }

    /** The record, or a State 0 reply with this message. */
    public JSONObject require(int id, String message) {
        JSONObject r = get(id);
        if (r == null) throw new Reply.Failure(message);
        return r;
    }

    public List<JSONObject> where(String field, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) if (same(r.get(field), value)) out.add(r);
        return out;
    }

    public JSONObject first(String field, Object value) {
        for (JSONObject r : rows) if (same(r.get(field), value)) return r;
        return null;
    }

    /** Adds the record, giving it the next id when it has none; returns it. */
    public JSONObject insert(JSONObject row) {
        if (idField != null) {
            if (row.getIntValue(idField) <= 0) row.put(idField, lastId + 1);
            lastId = Math.max(lastId, row.getIntValue(idField));
        }
        rows.add(row);
        return row;
    }

    public boolean remove(int id) {
        JSONObject r = get(id);
        return r != null && rows.remove(r);
    }

    /** Numbers compare by value (the seed gives Integer, Long or BigDecimal), the rest as text. */
    static boolean same(Object a, Object b) {
        if (a == null || b == null) return a == b;
        if (a instanceof Number && b instanceof Number)
            return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
        return String.valueOf(a).equals(String.valueOf(b));
    }
}
