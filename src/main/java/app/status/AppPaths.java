/*
 * Holds app-wide static storage paths plus a helper that builds an item-count summary prefix.
 */
package app.status;

import android.os.Environment;

import com.zallaren.base.master.MApplication;

public class AppPaths {
    public static boolean enabled = false;
    /**
     * Evaluated once on class load, so MApplication must already hold a context.
     */
    public static String filesDir = MApplication.getAppContext().getExternalFilesDir("") + "/";
    public static String ezgDir = Environment.getExternalStorageDirectory() + "/ezg/";

    public static String formatSkuTotal(String goodsCount) {
        return "共" + goodsCount + "件商品  合计: ";
    }
}
