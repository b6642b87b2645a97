// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONObject;

/** api/User/* paths. Accounts and passwords arrive DES-encrypted (see Des). */
final class UserApi {
    private UserApi() {
    }

    static void register(Router r) {
        r.add("api/User/PostLogin", UserApi::login);
        r.add("api/User/GetLogin", UserApi::login);
        r.add("api/User/GetByAccount", UserApi::byAccount);
        r.add("api/User/GetByUserId", UserApi::byUserId);
        r.add("api/User/GetUserAddList", UserApi::addressList);
        r.add("api/User/GetSetWSate", UserApi::setWState);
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

    /**
     * GetUserAddList?userId= : the user's AddressInfo list, in the order they were added (the app
     * reads IsDefault 0 as the default address). Added by area D for the checkout's address.
     */
    static Reply addressList(Req req) {
        Store s = req.store();
        int userId = req.requiredInt("userId");
        Model.requireUser(s, userId);
        java.util.List<JSONObject> out = new java.util.ArrayList<>();
        for (JSONObject a : s.table("addresses").where("UserID", userId)) out.add(Model.copy(a));
        return Reply.ok(out);
    }

    /**
     * GetSetWSate?UserID=&WID=&State= (under api/User) : the buyer of a market (Type 5) order
     * reports the payment to its seller as made (State 2); the order stays unpaid on the server.
     */
    static Reply setWState(Req req) {
        int userId = req.requiredInt("UserID"), wid = req.requiredInt("WID");
        for (JSONObject o : req.store().table("orders").where("WID", wid)) {
            if (o.getIntValue("UserID") != userId || o.getIntValue("Type") != 5) continue;
            o.put("WState", req.requiredInt("State"));
            return Reply.ok(1, "操作成功");
        }
        return Reply.fail("订单不存在");
    }
}
