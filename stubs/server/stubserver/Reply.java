// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * One reply in the app's envelope {"State":1|0,"Data":...,"Message":"..."}, as read by the app's
 * JsonCallback: with State 1 an object or array Data reaches the caller as JSON text, a number or
 * string as text; with State 0 the caller gets Message.
 */
public final class Reply {
    final int httpStatus;
    final int state;
    final Object data;
    final String message;

    private Reply(int httpStatus, int state, Object data, String message) {
        this.httpStatus = httpStatus;
        this.state = state;
        this.data = data;
        this.message = message == null ? "" : message;
    }

    public static Reply ok(Object data) {
        return new Reply(200, 1, data, "");
    }

    public static Reply ok(Object data, String message) {
        return new Reply(200, 1, data, message);
    }

    public static Reply fail(String message) {
        return new Reply(200, 0, null, message);
    }

    static Reply notFound(String path) {
        return new Reply(404, 0, null, "接口不存在: " + path);
    }

    static Reply error(Exception e) {
        return new Reply(500, 0, null, "服务器错误: " + e);
    }

    /** Thrown anywhere inside a handler to answer State 0 with this message. */
    public static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;

        public Failure(String message) {
            super(message);
        }
    }

    String toJson() {
        JSONObject o = new JSONObject(true);
        o.put("State", state);
        if (data != null) o.put("Data", data);
        o.put("Message", message);
        return JSON.toJSONString(o, SerializerFeature.DisableCircularReferenceDetect);
    }
}
