// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** api/User/* paths. Accounts and passwords arrive DES-encrypted (see Des). */
final class UserApi {
    private UserApi() {
    }

    static void register(Router r) {
        r.add("api/User/PostLogin", UserApi::login);
        r.add("api/User/GetLogin", UserApi::login);
        r.add("api/User/GetByAccount", UserApi::byAccount);
        r.add("api/User/GetByUserId", UserApi::byUserId);
        r.add("api/User/GetMessageList", UserApi::messageList);
        r.add("api/User/PostMessageState", UserApi::messageRead);
        r.add("api/User/GetNewMsgCount", UserApi::newMessageCount);
    }

    /**
     * Login check: POST {"Account": DES(phone), "Password": DES(password)}, or GET with
     * ?account=&pwd=. The app's source has no login caller (LoginActivity and UserApi are
     * missing), so this path is the stand-in's choice. Replies UserInfo.
     */
    static Reply login(Req req) {
        String account = Des.decrypt(req.param("Account"));
        String password = Des.decrypt(req.param("Password") != null ? req.param("Password") : req.param("pwd"));
        if (account == null || password == null) return Reply.fail("账号或密码格式错误");
        JSONObject u = req.store().table("users").first("Phone", account);
        if (u == null || !password.equals(u.getString("Password"))) return Reply.fail("账号或密码错误");
        if (u.getIntValue("State") != 1) return Reply.fail("账号已被禁用");
        return Reply.ok(Model.user(u));
    }

    /** GetByAccount?account=DES(phone) : UserInfo. */
    static Reply byAccount(Req req) {
        String account = Des.decrypt(req.param("account"));
        if (account == null) return Reply.fail("账号格式错误");
        JSONObject u = req.store().table("users").first("Phone", account);
        return u == null ? Reply.fail("用户不存在") : Reply.ok(Model.user(u));
    }

    /** GetByUserId?userId= : UserInfo. */
    static Reply byUserId(Req req) {
        return Reply.ok(Model.user(Model.requireUser(req.store(), req.requiredInt("userId"))));
    }

    // ---- messages: a message's UserID is its user, 0 for everybody; ReadState is the user's own,
    // and a message for everybody keeps the ids of the users who read it in ReadBy (server only).

    /** The user's current messages (State 1, OverAt not passed), newest first, as MessageInfo. */
    private static List<JSONObject> messages(Store s, int userId) {
        Model.requireUser(s, userId);
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject m : s.table("messages").rows()) {
            int owner = m.getIntValue("UserID");
            if ((owner != 0 && owner != userId) || m.getIntValue("State") != 1 || !Times.within(null, m.getString("OverAt"))) continue;
            JSONObject c = Model.copy(m);
            c.remove("ReadBy");
            if (owner == 0) {
                JSONArray readBy = m.getJSONArray("ReadBy");
                c.put("ReadState", readBy != null && readBy.contains(userId) ? 1 : 0);
            }
            list.add(c);
        }
        Collections.sort(list, Comparator.<JSONObject>comparingLong(m -> -Times.parse(m.getString("CreateAt")))
                .thenComparingInt(m -> -m.getIntValue("MsgID")));
        return list;
    }

    /** GetMessageList?userId=&pageIndex= : MessageInfo list, paged. */
    static Reply messageList(Req req) {
        return Reply.ok(req.page(messages(req.store(), req.requiredInt("userId"))));
    }

    /** GetNewMsgCount?userId= : the number of the user's unread current messages. */
    static Reply newMessageCount(Req req) {
        int n = 0;
        for (JSONObject m : messages(req.store(), req.requiredInt("userId"))) if (m.getIntValue("ReadState") != 1) n++;
        return Reply.ok(n);
    }

    /** PostMessageState {UserId, MessageId} : marks the user's message read. */
    static Reply messageRead(Req req) {
        Store s = req.store();
        int userId = req.requiredInt("UserId");
        Model.requireUser(s, userId);
        JSONObject m = s.table("messages").require(req.requiredInt("MessageId"), "消息不存在");
        int owner = m.getIntValue("UserID");
        if (owner != 0 && owner != userId) return Reply.fail("消息不存在");
        if (owner == 0) {
            JSONArray readBy = m.getJSONArray("ReadBy");
            if (readBy == null) m.put("ReadBy", readBy = new JSONArray());
            if (!readBy.contains(userId)) readBy.add(userId);
        } else {
            m.put("ReadState", 1);
        }
        return Reply.ok(1, "已读");
    }
}
