/*
 * Callback that receives a chosen goods SKU together with a count.
 */
package app.callback;

import com.zallaren.entity.GoodsSKU;

public interface GoodsSkuCallback {
    void onSku(GoodsSKU sku, int count);
}
