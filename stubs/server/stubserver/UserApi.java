// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Random;

/** api/User/* paths. Accounts and passwords arrive DES-encrypted (see Des). */
final class UserApi {
    private UserApi() {
    }

    static void register(Router r) {
        r.add("api/User/PostLogin", UserApi::login);
        r.add("api/User/GetLogin", UserApi::login);
        r.add("api/User/GetByAccount", UserApi::byAccount);
        r.add("api/User/GetByUserId", UserApi::byUserId);
        r.add("api/User/GetSendMessage", UserApi::sendMessage);
        r.add("api/User/PostRegister", UserApi::register);
        r.add("api/User/PutBindMobile/{id}", UserApi::bindMobile);
        r.add("api/User/PutChangePassword/{id}", UserApi::changePassword);
        r.add("api/User/PutChangePayPassword/{id}", UserApi::changePayPassword);
        r.add("api/User/PutUpdateUser/{id}", UserApi::updateUser);
        r.add("api/User/PutUpdateUserImage/{id}", UserApi::updateUserImage);
        r.add("api/User/GetFriend", UserApi::friends);
        r.add("api/User/GetUserAddList", UserApi::addresses);
        r.add("api/User/PostUserAddress", UserApi::addAddress);
        r.add("api/User/PutUserAddress/{id}", UserApi::editAddress);
        r.add("api/User/DeleteUserAddress/{id}", UserApi::deleteAddress);
        r.add("api/User/PutDefaultAddress/{id}", UserApi::defaultAddress);
        r.add("api/User/GetAreaList", UserApi::areas);
        r.add("api/User/GetSetWSate", UserApi::setWState);
    }

    /**
     * Login check: POST {"Account": DES(phone), "Password": DES(password)} as LoginActivity sends
     * it (UserApi.postLogin), or GET with ?account=&pwd=. Replies UserInfo.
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

    // ---- account: SMS codes, registration, settings (LoginActivity, RegisterActivity, m_mine) ----

    private static final String PHONE = "1[0-9]{10}";
    private static final Random RANDOM = new Random();

    /**
     * GetSendMessage?phone=&type= : "sends" a 6-digit code, kept in the in-memory table "smsCodes"
     * (Phone, Type, Code; a test reads it there), replacing the phone's earlier code of that type.
     * Type 1 registration (phone not yet registered), 2 new phone to bind (not used by an
     * account), 3 pay password (registered phone), 4 authorized-login binding: the text starts
     * with "1" when the phone has an account, "2" when not.
     */
    static Reply sendMessage(Req req) {
        String phone = req.str("phone", "");
        int type = req.intParam("type", 0);
        if (!phone.matches(PHONE)) return Reply.fail("手机号码格式不正确");
        if (type < 1 || type > 4) return Reply.fail("短信类型错误");
        JSONObject owner = req.store().table("users").first("Phone", phone);
        if (type == 1 && owner != null) return Reply.fail("该手机号已注册");
        if (type == 2 && owner != null) return Reply.fail("该手机号已绑定账号");
        if (type == 3 && owner == null) return Reply.fail("该手机号未注册");
        Table codes = req.store().table("smsCodes");
        codes.rows().removeIf(c -> phone.equals(c.getString("Phone")) && c.getIntValue("Type") == type);
        JSONObject code = new JSONObject(true);
        code.put("Phone", phone);
        code.put("Type", type);
        code.put("Code", String.format("%06d", RANDOM.nextInt(1000000)));
        code.put("CreateAt", Times.nowText());
        codes.insert(code);
        return Reply.ok(type == 4 ? (owner != null ? "1" : "2") + "短信发送成功" : "短信发送成功");
    }

    /** Uses up the code last sent to the phone for the type; State 0 when it is not that code. */
    private static void useCode(Store s, String phone, int type, String code) {
        Table codes = s.table("smsCodes");
        for (JSONObject c : codes.rows()) {
            if (c.getString("Phone").equals(phone) && c.getIntValue("Type") == type && c.getString("Code").equals(code)) {
                codes.rows().remove(c);
                return;
            }
        }
        throw new Reply.Failure("短信验证码错误");
    }

    private static String password(String text) {
        if (text == null) throw new Reply.Failure("密码格式错误");
        if (text.length() < 6 || text.length() > 16) throw new Reply.Failure("密码只能是6-16个字符");
        return text;
    }

    /**
     * PostRegister {Account: DES(phone), Password: DES(password), MsgCode} : the new UserInfo
     * (the app logs it in). The code must be the one sent for type 1.
     */
    static Reply register(Req req) {
        Store s = req.store();
        String phone = Des.decrypt(req.param("Account"));
        if (phone == null || !phone.matches(PHONE)) return Reply.fail("手机号码格式不正确");
        String pwd = password(Des.decrypt(req.param("Password")));
        if (s.table("users").first("Phone", phone) != null) return Reply.fail("该手机号已注册");
        useCode(s, phone, 1, req.str("MsgCode", ""));
        JSONObject u = new JSONObject(true);
        u.put("Phone", phone);
        u.put("Nick", phone.substring(0, 3) + "****" + phone.substring(7));
        u.put("Image", "");
        u.put("Password", pwd);
        u.put("PayPass", "");
        for (String f : new String[]{"Money", "Coins", "Voucher", "Coupon", "Cost", "Security", "TechnicalFee", "Grade",
                "IsSupplier", "Source", "Friend", "Ahead", "Shipping", "Wholesale", "Expire", "SubscribeWX"}) u.put(f, 0);
        for (String f : new String[]{"IsActive", "IsAgent", "IsLeader", "IsOper", "IsPar"}) u.put(f, "false");
        u.put("IsMsg", 1);
        u.put("State", 1);
        u.put("CreateAt", Times.nowText());
        s.table("users").insert(u);
        return Reply.ok(Model.user(u));
    }

    /** PutBindMobile/{userId} {Account: DES(new phone), MsgCode} : the code sent to the new phone for type 2. */
    static Reply bindMobile(Req req) {
        Store s = req.store();
        JSONObject u = Model.requireUser(s, req.pathIdInt());
        String phone = Des.decrypt(req.param("Account"));
        if (phone == null || !phone.matches(PHONE)) return Reply.fail("手机号码格式不正确");
        if (s.table("users").first("Phone", phone) != null) return Reply.fail("该手机号已绑定账号");
        useCode(s, phone, 2, req.str("MsgCode", ""));
        u.put("Phone", phone);
        return Reply.ok("绑定手机成功");
    }

    /** PutChangePassword/{userId} {Account, OldPassword, NewPassword: DES} : the old password must match. */
    static Reply changePassword(Req req) {
        JSONObject u = Model.requireUser(req.store(), req.pathIdInt());
        String old = Des.decrypt(req.param("OldPassword"));
        if (old == null || !old.equals(u.getString("Password"))) return Reply.fail("原密码错误");
        u.put("Password", password(Des.decrypt(req.param("NewPassword"))));
        return Reply.ok("修改登录密码成功");
    }

    /** PutChangePayPassword/{userId} {Account, PayPassword: DES, MsgCode} : the code sent to the user's phone for type 3. */
    static Reply changePayPassword(Req req) {
        Store s = req.store();
        JSONObject u = Model.requireUser(s, req.pathIdInt());
        String pay = Des.decrypt(req.param("PayPassword"));
        if (pay == null) return Reply.fail("支付密码格式错误");
        useCode(s, u.getString("Phone"), 3, req.str("MsgCode", ""));
        u.put("PayPass", pay);
        return Reply.ok("修改支付密码成功");
    }

    /**
     * PutUpdateUser/{userId} {UserName, FriendId} : sets Nick; FriendId (another existing user) is
     * kept only while the user has no referrer yet, as the screen locks it once set.
     */
    static Reply updateUser(Req req) {
        Store s = req.store();
        JSONObject u = Model.requireUser(s, req.pathIdInt());
        String nick = req.str("UserName", "");
        if (nick.isEmpty()) return Reply.fail("昵称不能为空");
        int friendId = req.intParam("FriendId", 0);
        boolean setFriend = friendId > 0 && u.getIntValue("Friend") == 0;
        if (setFriend && (friendId == u.getIntValue("UserID") || s.table("users").get(friendId) == null))
            return Reply.fail("推荐人不存在");
        if (setFriend) u.put("Friend", friendId);
        u.put("Nick", nick);
        return Reply.ok("修改成功");
    }

    /** PutUpdateUserImage/{userId} {UserImageUrl} : the uploaded picture becomes the user's Image. */
    static Reply updateUserImage(Req req) {
        JSONObject u = Model.requireUser(req.store(), req.pathIdInt());
        String url = req.str("UserImageUrl", "");
        if (url.isEmpty()) return Reply.fail("头像地址不能为空");
        u.put("Image", url);
        return Reply.ok("修改头像成功");
    }

    /**
     * GetFriend?userId=&pageIndex= : UserInfo list of the users whose Friend (referrer) is userId,
     * 20 a page; Message "pageIndex,20,total" (FriendActivity shows the third field).
     */
    static Reply friends(Req req) {
        Store s = req.store();
        int userId = Model.requireUser(s, req.requiredInt("userId")).getIntValue("UserID");
        List<JSONObject> all = s.table("users").where("Friend", userId);
        int size = 20, from = (req.pageIndex() - 1) * size;
        List<JSONObject> out = new ArrayList<>();
        for (int i = from; i < all.size() && i < from + size; i++) out.add(Model.user(all.get(i)));
        return Reply.ok(out, req.pageIndex() + "," + size + "," + all.size());
    }

    // ---- addresses (m_mine.address; IsDefault 0 marks the default address, 1 the others, as the app reads it) ----

    /** AddressInfo of a record: the area numbers (ProvinceNO, CityNO, DistrictNO) from "areas". */
    private static JSONObject address(Store s, JSONObject a) {
        JSONObject c = Model.copy(a);
        for (String level : new String[]{"Province", "City", "District"}) {
            JSONObject area = s.table("areas").get(a.getIntValue(level + "ID"));
            if (area != null) c.put(level + "NO", area.getString("AreaNO"));
        }
        return c;
    }

    /** GetUserAddList?userId= : the user's AddressInfo list. */
    static Reply addresses(Req req) {
        Store s = req.store();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : s.table("addresses").where("UserID", req.requiredInt("userId"))) out.add(address(s, a));
        return Reply.ok(out);
    }

    /** Fills the record from the form's body (ReciverName, ReciverPhone, Address, area ids, IsDefault); checks first. */
    private static void fillAddress(Store s, JSONObject a, Req req) {
        String name = req.str("ReciverName", ""), phone = req.str("ReciverPhone", ""), text = req.str("Address", "");
        if (name.isEmpty() || phone.isEmpty() || text.isEmpty()) throw new Reply.Failure("收货人、电话和地址不能为空");
        JSONObject province = s.table("areas").get(req.intParam("ProvinceID", 0));
        JSONObject city = s.table("areas").get(req.intParam("CityID", 0));
        JSONObject district = s.table("areas").get(req.intParam("DistrictID", 0));
        if (province == null || city == null || district == null
                || city.getIntValue("ParentID") != province.getIntValue("AreaID")
                || district.getIntValue("ParentID") != city.getIntValue("AreaID")) throw new Reply.Failure("所选地区有误");
        a.put("ReciverName", name);
        a.put("ReciverPhone", phone);
        a.put("Address", text);
        for (JSONObject area : new JSONObject[]{province, city, district}) {
            String level = area == province ? "Province" : area == city ? "City" : "District";
            a.put(level + "ID", area.getIntValue("AreaID"));
            a.put(level + "Name", area.getString("Name"));
        }
        a.put("ZipCode", String.valueOf(district.get("ZipCode")));
        if (req.intParam("IsDefault", 1) == 0) makeDefault(s, a);
        else a.put("IsDefault", 1);
    }

    private static void makeDefault(Store s, JSONObject a) {
        for (JSONObject o : s.table("addresses").where("UserID", a.getIntValue("UserID"))) o.put("IsDefault", 1);
        a.put("IsDefault", 0);
    }

    /** PostUserAddress {UserID, ...the form} : adds the address. */
    static Reply addAddress(Req req) {
        Store s = req.store();
        JSONObject a = new JSONObject(true);
        a.put("UserID", Model.requireUser(s, req.requiredInt("UserID")).getIntValue("UserID"));
        fillAddress(s, a, req);
        a.put("ReciverTel", "");
        a.put("CreateAt", Times.nowText());
        s.table("addresses").insert(a);
        return Reply.ok("新增地址成功");
    }

    /** PutUserAddress/{uaId} {UserID, ...the form} : changes the user's address. */
    static Reply editAddress(Req req) {
        Store s = req.store();
        JSONObject a = s.table("addresses").require(req.pathIdInt(), "地址不存在");
        if (a.getIntValue("UserID") != req.requiredInt("UserID")) return Reply.fail("地址不存在");
        JSONObject changed = Model.copy(a);
        fillAddress(s, changed, req);
        a.putAll(changed);
        return Reply.ok("修改地址成功");
    }

    /** DeleteUserAddress/{uaId}. */
    static Reply deleteAddress(Req req) {
        return req.store().table("addresses").remove(req.pathIdInt()) ? Reply.ok("删除地址成功") : Reply.fail("地址不存在");
    }

    /** PutDefaultAddress/{uaId} : this address becomes its user's only default. */
    static Reply defaultAddress(Req req) {
        Store s = req.store();
        makeDefault(s, s.table("addresses").require(req.pathIdInt(), "地址不存在"));
        return Reply.ok("修改默认地址成功");
    }

    /** GetAreaList?parentId= : AreaBase list of the areas under parentId (0: provinces), by AreaID. */
    static Reply areas(Req req) {
        int parentId = req.requiredInt("parentId");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject a : req.store().table("areas").where("ParentID", parentId)) out.add(Model.copy(a));
        out.sort(Comparator.comparingInt(a -> a.getIntValue("AreaID")));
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
