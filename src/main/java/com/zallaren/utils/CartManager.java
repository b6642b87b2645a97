/*
 * Keeps the logged-in user's shopping cart and lucky-draw list in one in-memory ShoppingCartModel,
 * which getModel loads from a per-user SharedPreferences file on first use and then returns from
 * the cache. Each add, set and remove method checks UserManager.isLoggedIn and then changes that
 * cached model. Nothing is written until flush saves the cache and drops the singleton, so the
 * next getInstance starts with an empty cache and reloads from the file of whoever is logged in
 * then.
 */
package com.zallaren.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.zallaren.base.master.MApplication;
import com.zallaren.entity.GoodsDetailsInfo;
import com.zallaren.entity.ShoppingCartModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述 ： 购物车工具类
 */
public class CartManager {
	/**
	 * The user ID is appended to this prefix, so user ID 1001 reads and writes the file
	 * "shopping_model1001".
	 */
	public final String prefsName = "shopping_model";
	
	private Context context;
	private static CartManager instance;
	
	public final String cartKey = "cart_key";
	
	 private CartManager() {
         context = MApplication.getAppContext();
     }
	
	public static synchronized CartManager getInstance() 
	{
		if (instance == null)
		{
			instance = new CartManager();
		}
		
		return instance;
	}
	
	public void addCart(GoodsDetailsInfo info) {
            if (UserManager.getInstance().isLoggedIn()) {
                getModel().addCart(info);
            }
	}
	
	/**
	 * Does nothing when logged out or when the list is null or empty; otherwise removes each given
	 * entry from the cached model in turn.
	 */
	public void removeCarts(List<GoodsDetailsInfo> infos)
	{
		if (!UserManager.getInstance().isLoggedIn() || infos == null || infos.size() <= 0) return;
		for (GoodsDetailsInfo info : infos)
		{
			getModel().removeCart(info);
		}
	}
	
	public void addLucky(GoodsDetailsInfo info)
	{
            if (UserManager.getInstance().isLoggedIn()) {
                getModel().addLucky(info);
            }
	}
	
	public void setCarts(List<GoodsDetailsInfo> infos) {
            if (UserManager.getInstance().isLoggedIn()) {
                getModel().setCarts(infos);
            }
	}
        
	
	public void setLuckys(List<GoodsDetailsInfo> infos)
	{
            if (UserManager.getInstance().isLoggedIn()) {
                getModel().setLuckys(infos);
            }
	}
	
	
	public void removeLuckys(List<GoodsDetailsInfo> infos)
	{
		if (!UserManager.getInstance().isLoggedIn() || infos == null || infos.size() <= 0) return;
		// An entry whose Number is null matches nothing, and every stored entry with an equal
		// Number is removed; the inner loop walks a copy of getLuckys() so removeLucky can change
		// the model's list meanwhile.
		for (GoodsDetailsInfo info : infos)
		{
			// The ordered entry comes back as the intent's copy, so the cart's own entry of the same
			// period (Number, as addLucky keys them) is removed.
			for (GoodsDetailsInfo lucky : new ArrayList<GoodsDetailsInfo>(getModel().getLuckys()))
				if (lucky.getNumber() != null && lucky.getNumber().equals(info.getNumber())) getModel().removeLucky(lucky);
		}
	}
	
	public void flush()
	{
		// Saves only if getModel has loaded a model; clearing instance makes the next getInstance
		// build a new manager whose cache is empty.
		if (cache != null)
		{
			saveModel(cache);
			instance = null;
		}
	}
	
	private ShoppingCartModel cache = null;
	
	public ShoppingCartModel getModel() {
            if (!UserManager.getInstance().isLoggedIn()) {
                return null;
            }

            if (cache != null) {
                return cache;
            }

            SharedPreferences prefs = context.getSharedPreferences(
                    (new StringBuilder(prefsName)).append(
                            UserManager.getInstance().getUser().getUserID())
                            .toString(), Context.MODE_PRIVATE);

            String json = prefs.getString(cartKey, "");

            // StringUtils.isEmpty also treats blank text and the literal "null" as empty, so those
            // start a fresh model too.
            if (StringUtils.isEmpty(json)) {
                cache = new ShoppingCartModel();
            } else {
                try {
                    cache = JsonUtils.decodeJson(json, ShoppingCartModel.class);
                } catch (Exception e) {
                    LogUtils.logError("购物车缓存数据反序列化异常!---Sp-77");
                    // On a decode failure, a fresh model is cached and returned, so later changes
                    // are kept and saved by flush.
                    cache = new ShoppingCartModel();
                    return cache;
                }
            }

            return cache;
	}
	
	private boolean saveModel(ShoppingCartModel model) {
            if (!UserManager.getInstance().isLoggedIn()) {
                return false;
            }
            SharedPreferences prefs = context.getSharedPreferences(
                    (new StringBuilder(prefsName)).append(
                            UserManager.getInstance().getUser().getUserID()
                    ).toString(),
                    Context.MODE_PRIVATE);
            String json = null;
            if (model != null) {
                json = JSON.toJSONString(model);
            }
            // putString with a null value removes the key, so a null model erases the stored cart;
            // apply updates the in-memory preferences at once and writes to disk in the
            // background.
            prefs.edit().putString(cartKey, json).apply();

            // The result is true only after a removal and false after a model was written.
            if (model == null) {
                return true;
            }
            return false;
	}
}
