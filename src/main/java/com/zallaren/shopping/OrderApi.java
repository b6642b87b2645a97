/*
 * Gives static order and payment request helpers that forward to NetworkRequests with a handler, a
 * what code and a tag. Each helper fixes or passes the response class, so the reply reaches the
 * handler parsed as that type.
 */
package com.zallaren.shopping;

import android.os.Handler;

import com.zallaren.entity.OrderResultInfo;
import com.zallaren.entity.Temp_RechargeOrder;
import com.zallaren.utils.NetworkRequests;

import java.util.HashMap;

/**
 * 交易模块 API接口
 */
public class OrderApi {

    public static void postOrder(String url,Handler handler,int what,HashMap<String,Object> params,String tag){
        NetworkRequests.postRequest(url,handler,what,params, OrderResultInfo.class,tag);
    }

    /**
     * params is not passed on, so any query values must already be in url.
     */
    public static void getWithClass(String url,Handler handler,int what,HashMap<String,Object> params,Class cla,String tag){
        NetworkRequests.getRequest(url,handler,what,cla,tag);
    }

    public static void requestOrder(String url,Handler handler,int what,HashMap<String,Object> params,String tag){
        NetworkRequests.postRequest(url,handler,what,params, OrderResultInfo.class,tag);
    }

    public static void postWithClass(String url,Handler handler,int what,HashMap<String,Object> params,Class cla,String tag){
        NetworkRequests.postRequest(url,handler,what,params,cla,tag);
    }

    public static void postRechargeOrder(String url,final Handler handler, final int what, HashMap<String,Object> paramter , String tag)
    {
        NetworkRequests.postRequest(url, handler, what, paramter, Temp_RechargeOrder.class, tag);
    }

}
