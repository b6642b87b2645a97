/*
 * Thin static wrappers around NetworkRequests.sendRequest, one for each user data type. Each
 * wrapper passes the URL, the reply handler, the request code and the owner tag, together with the
 * entity class that the reply is parsed into. Two of them add a list callback that rewrites the
 * parsed orders before delivery: OrderStateMapper assigns display states, and OrderCountdownMapper
 * attaches countdowns and drops expired items. The others pass null and deliver the list
 * unchanged.
 */
package com.zallaren.m_mine;

import android.os.Handler;

import com.zallaren.entity.AddressInfo;
import com.zallaren.entity.AreaBase;
import com.zallaren.entity.UserBuy;
import com.zallaren.entity.UserInfo;
import com.zallaren.entity.UserOrderDto;
import com.zallaren.entity.UserStream;
import com.zallaren.entity.VoucherBase;
import com.zallaren.utils.LogUtils;
import com.zallaren.utils.NetworkRequests;

public class UserRequests {

    public static void requestAddress(String url, Handler handler, int code, String owner) {
        NetworkRequests.sendRequest(url, handler, code, AddressInfo.class, owner, null);
    }

    public static void requestArea(String url, Handler handler, int code, String owner) {
        NetworkRequests.sendRequest(url, handler, code, AreaBase.class, owner, null);
    }

    public static void requestOrderList(String url, Handler handler, int code, String owner) {
        // Logs the full request URL before sending.
        LogUtils.logError("UserOrderDto:"+url);

        // A new mapper is created for each call. It sets each order's display state in place
        // before the list reaches the handler.
        NetworkRequests.sendRequest(url, handler, code, UserOrderDto.class, owner, new OrderStateMapper());

    }

    public static void requestBuy(String url, Handler handler, int code, String owner) {
        NetworkRequests.sendRequest(url, handler, code, UserBuy.class, owner, null);
    }

    public static void requestUserInfo(String url, Handler handler, int code, String owner) {
        NetworkRequests.sendRequest(url, handler, code, UserInfo.class, owner, null);
    }

    public static void requestStream(String url, Handler handler, int code, String owner) {
        NetworkRequests.sendRequest(url, handler, code, UserStream.class, owner, null);
    }

    public static void requestVoucher(String url, Handler handler, int code, String owner) {
        NetworkRequests.sendRequest(url, handler, code, VoucherBase.class, owner, null);
    }

    //订单倒计时
    public static void requestOrderCountdown(String url, Handler handler, int code, String owner, int baseIndex) {
        NetworkRequests.sendRequest(url, handler, code, UserOrderDto.class, owner, new OrderCountdownMapper(baseIndex));

    }
}
