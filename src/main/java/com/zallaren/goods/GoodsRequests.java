/*
 * Static helpers that hand each goods request to NetworkRequests, passing the caller's handler,
 * request code and tag through unchanged. Each method also passes the entity class the response
 * should be parsed into. Reads go through getRequest, or through sendRequest with a null last
 * argument. Order state updates go through authorizeRequest as a PUT with a parameter map.
 */
package com.zallaren.goods;

import android.os.Handler;

import com.zallaren.entity.GoodsDetailInfo;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.GoodsIfication;
import com.zallaren.entity.GoodsPastDetailsInfo;
import com.zallaren.entity.GoodsSKU;
import com.zallaren.entity.UserOrderInLucky;
import com.zallaren.utils.NetworkRequests;
import com.zallaren.utils.UserManager;

import java.util.HashMap;

public class GoodsRequests {

    // 商品详情
    public static void getGoodsDetail(String url, Handler handler, int requestCode, String tag) {
        NetworkRequests.getRequest(url, handler, requestCode, GoodsDetailInfo.class, tag);
    }

    // 往期详情
    public static void getPastGoodsDetail(String url, Handler handler, int requestCode, String tag) {
        NetworkRequests.getRequest(url, handler, requestCode, GoodsPastDetailsInfo.class, tag);
    }

    public static void getGoodsSku(String url, Handler handler, int requestCode, String tag) {
        NetworkRequests.sendRequest(url, handler, requestCode, GoodsSKU.class, tag, null);
    }

    public static void getGoodsDetailsInfo(String url, Handler handler, int requestCode, String tag) {
        NetworkRequests.sendRequest(url, handler, requestCode, GoodsDetailsInfo.class, tag, null);
    }

    public static void getGoodsIfication(String url, Handler handler, int requestCode, String tag) {
        NetworkRequests.sendRequest(url, handler, requestCode, GoodsIfication.class, tag, null);
    }

    public static void getUserOrderInLucky(String url, Handler handler, int requestCode, String tag) {
        NetworkRequests.getRequest(url, handler, requestCode, UserOrderInLucky.class, tag);
    }

    /**
     * Builds a PUT to the order path with the order ID appended. The body carries the current
     * user's ID, which is read when the method is called, plus the state and type.
     */
    public static void putBuyOrderState(int orderId, int state, int type, Handler handler, int requestCode, String tag, int opId) {
        HashMap<String, Object> parameters = new HashMap<>();
        parameters.put("UserId", UserManager.getInstance().getUser().getUserID());
        parameters.put("State", state);
        parameters.put("Type", type);
        // -1 means no OP id: OPId is added only for other values, so opId 7 sends "OPId": 7 and -1
        // leaves the key out.
        if (opId != -1) {
            parameters.put("OPId", opId);
        }
        NetworkRequests.authorizeRequest("api/Order/PutBuyOrderState/" + orderId, handler, requestCode, parameters, "PUT", tag);
    }

    public static void putBuyOrderStateDefault(int orderId, int state, int type, Handler handler, int requestCode, String tag) {
        // Passes -1 so the request carries no OPId entry.
        putBuyOrderState(orderId, state, type, handler, requestCode, tag, -1);
    }

}
