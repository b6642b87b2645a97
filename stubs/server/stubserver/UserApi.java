// Stand-in for the app's REST server, used by tests and the start command; not part of the app.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;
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
        r.add("api/User/GetUserBuyRecord", UserApi::buyRecord);
        r.add("api/User/GetLuckyRecord", UserApi::luckyRecord);
        r.add("api/User/GetOrderRecord", UserApi::orderRecord);
        r.add("api/User/GetUserPinRecord", UserApi::pinRecord);
        r.add("api/User/GetUserStreamRecord", UserApi::streamRecord);
        r.add("api/User/GetVoucher", UserApi::vouchers);
        r.add("api/User/GetVoucherById/{id}", UserApi::voucherById);
        r.add("api/User/GetToPinMoney", UserApi::toPinMoney);
        r.add("api/User/GetClaim", UserApi::claim);
        r.add("api/User/GetGiftBase", UserApi::giftBase);
        r.add("api/User/GetUserMoneyCashExplan", req -> explan(req, "cash"));
        r.add("api/User/GetUserStreamExplan", req -> explan(req, "stream"));
        r.add("api/User/GetMessageList", UserApi::messageList);
        r.add("api/User/PostMessageState", UserApi::messageRead);
        r.add("api/User/GetNewMsgCount", UserApi::newMessageCount);
    }

    /**
     * Login check: POST {"Account": DES(phone), "Password": DES(password)} as LoginActivity sends
     * it (UserApi.postLogin). Replies UserInfo.
     */
    static Reply login(Req req) {
        String account = Des.decrypt(req.param("Account"));
        String password = Des.decrypt(req.param("Password"));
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


    // ---- the user's records (area F) ----

    private static final Comparator<JSONObject> NEWEST = Comparator.<JSONObject>comparingLong(r -> -Times.parse(r.getString("CreateAt")));

    /**
     * GetUserBuyRecord?userId=&state=&pageIndex= : UserBuy list, one row per order line, newest
     * first, lucky-draw orders left out. state -1 all but deleted, else the order's code
     * (OrderApi.buyState): 0 unpaid, 3 to ship, 4 shipped, 8 received.
     */
    static Reply buyRecord(Req req) {
        Store s = req.store();
        JSONObject user = Model.requireUser(s, req.requiredInt("userId"));
        int state = req.intParam("state", -1);
        List<JSONObject> orders = new ArrayList<>(s.table("orders").where("UserID", user.getIntValue("UserID")));
        Collections.sort(orders, NEWEST.thenComparingInt(o -> -o.getIntValue("OrderID")));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : orders) {
            int code = OrderApi.buyState(o);
            if (o.getIntValue("Type") < 0 || code == 2 || (state != -1 && code != state)) continue;
            JSONObject address = s.table("addresses").get(o.getIntValue("UAID"));
            for (JSONObject item : OrderApi.items(o)) {
                JSONObject r = new JSONObject(true);
                r.put("OSID", o.getIntValue("OrderID"));
                r.put("OPID", item.getIntValue("OPID"));
                r.put("OSNO", o.getString("Code"));
                r.put("SCNO", o.getString("SCNO"));
                r.put("SCName", o.getString("SCName"));
                r.put("GoodsID", item.getIntValue("GoodsID"));
                r.put("Name", item.getString("Name"));
                r.put("Image", item.getString("Image"));
                r.put("SKU", item.getString("SKU"));
                r.put("Price", item.getDoubleValue("Price"));
                r.put("COUNT", item.getIntValue("Count"));
                r.put("Money", Math.round(item.getDoubleValue("Price") * item.getIntValue("Count") * 100) / 100.0);
                r.put("Type", o.getIntValue("Type"));
                r.put("SettleState", item.getIntValue("SettleState"));
                r.put("shipState", code);
                r.put("ship_State", OrderApi.lineState(o, item));
                if (address != null) {
                    r.put("NICK", address.getString("ReciverName"));
                    r.put("Phone", address.getString("ReciverPhone"));
                    r.put("AllAddress", address.getString("ProvinceName") + address.getString("CityName") + address.getString("DistrictName") + address.getString("Address"));
                }
                rows.add(r);
            }
        }
        return Reply.ok(req.page(rows));
    }

    /**
     * UserOrderDto of a lucky-draw period for the user: State is the period's LuckyState,
     * NowLuckID the goods' current period (0 once off sale), Nick/LuckCode the winner's. For a
     * period the user won, ShipState is the prize's (luckies.PrizeShipState: -1 unclaimed, 0 to
     * ship, 1 shipped, 2 received), IsShaidan whether it was shown, PinType 1 once turned into
     * commission, PinMoney the commission it is worth.
     */
    static JSONObject luckyRow(Store s, JSONObject lucky, int userId) {
        JSONObject g = s.table("goods").get(lucky.getIntValue("GoodsID"));
        JSONObject r = new JSONObject(true);
        r.put("LuckID", lucky.getIntValue("LuckID"));
        r.put("GoodsID", lucky.getIntValue("GoodsID"));
        r.put("Number", lucky.getString("Number"));
        r.put("Name", g == null ? "" : g.getString("Name"));
        r.put("Image", g == null ? "" : g.getString("Image"));
        r.put("Price", g == null ? 0 : g.getDoubleValue("Price"));
        r.put("Unit", lucky.getIntValue("Unit"));
        r.put("Count", lucky.getIntValue("Count"));
        r.put("NowCount", lucky.getIntValue("NowCount"));
        r.put("State", lucky.getIntValue("LuckyState"));
        JSONObject current = Model.onSale(g) ? Model.currentLucky(s, g.getIntValue("GoodsID")) : null;
        r.put("NowLuckID", current == null ? 0 : current.getIntValue("LuckID"));
        int mine = 0;
        for (JSONObject c : s.table("luckyCodes").where("LuckID", lucky.getIntValue("LuckID"))) if (c.getIntValue("UserID") == userId) mine++;
        r.put("MyCount", mine);
        r.put("OpenMillisecondTime", lucky.getIntValue("LuckyState") == 1 ? Times.until(lucky.getString("OpenAt")) : 0);
        r.put("UpdateAt", lucky.getString("OpenAt"));
        JSONObject winner = s.table("users").get(lucky.getIntValue("WinUserID"));
        if (winner != null) {
            r.put("UserID", winner.getIntValue("UserID"));
            r.put("Nick", winner.getString("Nick"));
            r.put("LuckCode", lucky.getIntValue("LuckCode"));
        }
        boolean won = winner != null && winner.getIntValue("UserID") == userId;
        r.put("IsLuck", won ? 1 : 0);
        if (won) {
            r.put("ShipState", lucky.containsKey("PrizeShipState") ? lucky.getIntValue("PrizeShipState") : -1);
            boolean shown = false;
            for (JSONObject sh : s.table("shares").where("LuckID", lucky.getIntValue("LuckID"))) if (sh.getIntValue("UserID") == userId) shown = true;
            r.put("IsShaidan", shown ? 1 : 0);
            r.put("PinType", lucky.getIntValue("PinType"));
            r.put("PinMoney", lucky.getDoubleValue("PinMoney"));
        }
        return r;
    }

    /** The tab code of a won prize, as the app's OrderStateMapper computes it (TState). */
    static int prizeTab(JSONObject row) {
        int ship = row.getIntValue("ShipState"), tab = 0;
        if (ship == 0) tab = 1;
        else if (ship == 1) tab = 2;
        else if (ship == 2 && row.getIntValue("IsShaidan") < 1) tab = 3;
        if (row.getIntValue("IsShaidan") > 0) tab = 4;
        if (row.getIntValue("PinType") == 1) tab = 5;
        return tab;
    }

    /**
     * GetLuckyRecord?userId=&state=&pageIndex= : UserOrderDto list of the lucky-draw periods the
     * user won, newest first; state -1 all, else the prize's tab (prizeTab: 0 unclaimed, 1 to
     * ship, 2 shipped, 3 to show).
     */
    static Reply luckyRecord(Req req) {
        Store s = req.store();
        int userId = Model.requireUser(s, req.requiredInt("userId")).getIntValue("UserID");
        int state = req.intParam("state", -1);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject l : s.table("luckies").where("WinUserID", userId)) {
            JSONObject r = luckyRow(s, l, userId);
            if (state == -1 || prizeTab(r) == state) rows.add(r);
        }
        Collections.sort(rows, Comparator.comparingInt(r -> -r.getIntValue("LuckID")));
        return Reply.ok(req.page(rows));
    }

    /**
     * GetOrderRecord?userId=&state=&pageIndex= : UserOrderDto list of the lucky-draw periods the
     * user holds codes in, newest first; state -1 all, else the LuckyState (0 selling, 1 drawing,
     * 2 drawn).
     */
    static Reply orderRecord(Req req) {
        Store s = req.store();
        int userId = Model.requireUser(s, req.requiredInt("userId")).getIntValue("UserID");
        int state = req.intParam("state", -1);
        Set<Integer> ids = new TreeSet<>(Comparator.reverseOrder());
        for (JSONObject c : s.table("luckyCodes").where("UserID", userId)) ids.add(c.getIntValue("LuckID"));
        List<JSONObject> rows = new ArrayList<>();
        for (int id : ids) {
            JSONObject l = s.table("luckies").get(id);
            if (l != null && (state == -1 || l.getIntValue("LuckyState") == state)) rows.add(luckyRow(s, l, userId));
        }
        return Reply.ok(req.page(rows));
    }

    /**
     * GetUserPinRecord?userId=&state=&pageIndex= : GroupsCodeInfo list of the user's group-buying
     * orders (POID the order id), newest first; state is the tab: 0 all, 1 unpaid, 2 forming, 3
     * done, 4 failed (OrderApi.pinOrderState).
     */
    static Reply pinRecord(Req req) {
        Store s = req.store();
        int userId = Model.requireUser(s, req.requiredInt("userId")).getIntValue("UserID");
        int tab = req.intParam("state", 0);
        List<JSONObject> orders = new ArrayList<>(s.table("orders").where("UserID", userId));
        Collections.sort(orders, NEWEST.thenComparingInt(o -> -o.getIntValue("OrderID")));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : orders) {
            int st = OrderApi.pinOrderState(s, o);
            if (o.getIntValue("Type") != 3 || st == -2) continue;
            if (tab == 1 && st != 0 || tab == 2 && st != 2 || tab == 3 && st != 3 || tab == 4 && st != 4 && st != 5) continue;
            List<JSONObject> items = OrderApi.items(o);
            JSONObject item = items.isEmpty() ? new JSONObject() : items.get(0);
            JSONObject group = s.table("pinGroups").first("Code", o.getString("PCode"));
            int leader = 0;
            if (group != null) for (JSONObject m : Model.members(group)) if (m.getIntValue("UserID") == userId) leader = m.getIntValue("IsLeader");
            JSONObject r = new JSONObject(true);
            r.put("POID", o.getIntValue("OrderID"));
            r.put("OrderID", o.getIntValue("OrderID"));
            r.put("PinID", o.getIntValue("PinID"));
            r.put("Code", o.getString("PCode"));
            r.put("PayNumber", o.getString("Code"));
            r.put("GoodsID", item.getIntValue("GoodsID"));
            r.put("GName", item.getString("Name"));
            r.put("GImage", item.getString("Image"));
            r.put("GPrice", item.getDoubleValue("Price"));
            r.put("SkuTxt", item.getString("SKU"));
            r.put("Money", o.getDoubleValue("Money"));
            r.put("Total", o.getDoubleValue("Pay"));
            r.put("Shipping", o.getDoubleValue("Shipping"));
            r.put("Discount", o.getDoubleValue("Discount"));
            r.put("IsLeader", leader);
            r.put("State", st);
            r.put("UserID", userId);
            rows.add(r);
        }
        return Reply.ok(req.page(rows));
    }

    /** Money records that are withdrawals: commission (103), supplier payments (501), others (2). */
    static boolean isWithdrawal(JSONObject stream) {
        int t = stream.getIntValue("OutType");
        return t == 2 || t == 103 || t == 501;
    }

    /**
     * GetUserStreamRecord?userId=&state=&pageIndex=&carryMoney= : UserStream list, newest first;
     * state 0 all, else the kind (Cate: 1 commission, 2 coupons, 3 lucky coupons, 4 red packets,
     * 5 supplier payments, 7 wholesale); carryMoney 1 withdrawals only.
     */
    static Reply streamRecord(Req req) {
        Store s = req.store();
        int userId = Model.requireUser(s, req.requiredInt("userId")).getIntValue("UserID");
        int cate = req.intParam("state", 0);
        boolean carry = req.intParam("carryMoney", 0) == 1;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject r : s.table("streams").where("UserID", userId)) {
            if ((cate == 0 || r.getIntValue("Cate") == cate) && (!carry || isWithdrawal(r))) rows.add(r);
        }
        Collections.sort(rows, NEWEST.thenComparingInt(r -> -r.getIntValue("USID")));
        return Reply.ok(req.page(rows));
    }

    /**
     * A goods ticket (vouchers of Type 2) as VoucherBase, with its owner's nick and picture;
     * State 1 unused, 2 used, 0 expired (also an unused one past Expired).
     */
    static JSONObject voucher(Store s, JSONObject v) {
        JSONObject r = Model.copy(v);
        if (r.getIntValue("State") == 1 && Times.until(r.getString("Expired")) == 0) r.put("State", 0);
        JSONObject owner = s.table("users").get(v.getIntValue("UserID"));
        if (owner != null) {
            r.put("UserNick", owner.getString("Nick"));
            r.put("UserImage", owner.getString("Image"));
        }
        return r;
    }

    /** GetVoucher?userId=&state=&pageIndex= : the user's goods tickets, state 0 usable, 1 used or expired. */
    static Reply vouchers(Req req) {
        Store s = req.store();
        int userId = Model.requireUser(s, req.requiredInt("userId")).getIntValue("UserID");
        boolean usable = req.intParam("state", 0) == 0;
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject v : s.table("vouchers").where("UserID", userId)) {
            if (v.getIntValue("Type") != 2) continue;
            JSONObject r = voucher(s, v);
            if ((r.getIntValue("State") == 1) == usable) rows.add(r);
        }
        Collections.sort(rows, NEWEST);
        return Reply.ok(req.page(rows));
    }

    /** GetVoucherById/{id}?userId= : one of the user's goods tickets. */
    static Reply voucherById(Req req) {
        Store s = req.store();
        JSONObject v = s.table("vouchers").get(req.pathIdInt());
        if (v == null || v.getIntValue("Type") != 2 || v.getIntValue("UserID") != req.intParam("userId", 0))
            return Reply.fail("实物券不存在");
        return Reply.ok(voucher(s, v));
    }

    /** A won prize neither claimed (PrizeShipState absent or -1) nor turned into commission (PinType 1). */
    private static boolean unclaimed(JSONObject lucky) {
        return lucky.getIntValue("PinType") != 1 && (!lucky.containsKey("PrizeShipState") || lucky.getIntValue("PrizeShipState") == -1);
    }

    /**
     * GetToPinMoney?userId=&LuckID= : turns an unclaimed prize the user won into commission
     * (luckies.PinMoney added to users.Money, recorded); refused once claimed or turned.
     */
    static Reply toPinMoney(Req req) {
        Store s = req.store();
        JSONObject u = Model.requireUser(s, req.requiredInt("userId"));
        JSONObject l = s.table("luckies").get(req.requiredInt("LuckID"));
        if (l == null || l.getIntValue("WinUserID") != u.getIntValue("UserID")) return Reply.fail("奖品不存在");
        if (!unclaimed(l) || l.getDoubleValue("PinMoney") <= 0) return Reply.fail("该奖品不能转换佣金");
        l.put("PinType", 1);
        u.put("Money", Math.round((u.getDoubleValue("Money") + l.getDoubleValue("PinMoney")) * 100) / 100.0);
        OrderApi.stream(s, u, 1, 1, 1, l.getDoubleValue("PinMoney"), u.getDoubleValue("Money"), "LK" + l.getString("Number"), "伙拼奖品转佣金", 0);
        return Reply.ok("转换佣金成功");
    }

    /** GetGiftBase?userId= : DolePrizeInfo, the shop owner's gifts left to claim (Count) of Total ("gifts"). */
    static Reply giftBase(Req req) {
        JSONObject g = req.store().table("gifts").first("UserID", req.requiredInt("userId"));
        return g == null ? Reply.fail("暂无店主礼包") : Reply.ok(g);
    }

    /** The text of this kind ("cash": withdrawal notes, "stream": a money kind's notes) for Cate, from "explans". */
    static Reply explan(Req req, String kind) {
        int cate = req.intParam("Cate", 0);
        for (JSONObject e : req.store().table("explans").where("Kind", kind))
            if (e.getIntValue("Cate") == cate) return Reply.ok(e.getString("Text"));
        return Reply.fail("暂无说明");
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

    /**
     * GetClaim?userId=&uaId=&luckId=&skuId= : claims an unclaimed prize the user won, to be shipped
     * to one of the user's addresses in the chosen SKU of the prize's goods (luckies.PrizeShipState
     * -1 to 0, with PrizeUAID and PrizeSkuID); refused once claimed or turned into commission.
     */
    static Reply claim(Req req) {
        Store s = req.store();
        JSONObject u = Model.requireUser(s, req.requiredInt("userId"));
        JSONObject l = s.table("luckies").get(req.requiredInt("luckId"));
        if (l == null || l.getIntValue("WinUserID") != u.getIntValue("UserID")) return Reply.fail("奖品不存在");
        if (!unclaimed(l)) return Reply.fail("该奖品已领取");
        JSONObject a = s.table("addresses").get(req.requiredInt("uaId"));
        if (a == null || a.getIntValue("UserID") != u.getIntValue("UserID")) return Reply.fail("收货地址不存在");
        JSONObject sku = s.table("skus").get(req.requiredInt("skuId"));
        if (sku == null || sku.getIntValue("GoodsID") != l.getIntValue("GoodsID")) return Reply.fail("商品规格不存在");
        l.put("PrizeShipState", 0);
        l.put("PrizeUAID", a.getIntValue("UAID"));
        l.put("PrizeSkuID", sku.getIntValue("SkuID"));
        return Reply.ok("领奖成功");
    }
}
