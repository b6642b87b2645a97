/*
 * Wrappers that send a request for ads or goods through NetworkRequests. Each passes the entity
 * class to parse into, along with the path, the handler, the message code and the loader tag.
 */
package com.zallaren.m_home;

import android.os.Handler;

import com.zallaren.entity.AdInfo;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.utils.NetworkRequests;

public class HomeDataLoader {


	public static void loadAds(String path,Handler handler,int what,String adLoader){
		NetworkRequests.sendRequest(path,handler,what, AdInfo.class,adLoader,null);
	}

	public static void loadGoods(String loadPath,Handler handler,int what,String goodsLoader){
		NetworkRequests.sendRequest(loadPath,handler,what, GoodsDetailsInfo.class,goodsLoader,null);
	}

}
