/*
 * Builds absolute http addresses of mall web pages by concatenating int arguments into fixed paths
 * and query strings. The methods keep no state and can be called in any order. Int arguments need
 * no URL encoding, and negative values appear as written, e.g. id=-5. Only poDetailUrl has a side
 * effect: it logs its address.
 */
package app.status;

import com.zallaren.utils.LogUtils;

public class UrlBuilder {
    public static String goodsDetailUrl(int id) {
        return "http://mall.example/goods/detail?id=" + id;
    }

    public static String goodsResultUrl(int id) {
        return "http://mall.example/goods/result?id=" + id;
    }

    public static String goodsHistoryUrl(int id) {
        return "http://mall.example/goods/history?id=" + id;
    }

    public static String rotateUrl(int id) {
        return "http://mall.example/user/rotate?id=" + id;
    }

    public static String poDetailUrl(int poId) {
        // The address is logged through LogUtils.logError, then built again for the return value.
        LogUtils.logError("http://mall.example/order/PDetail?POID=" + poId);
        return "http://mall.example/order/PDetail?POID=" + poId;
    }

    public static String saleOrderUrl(int poId) {
        return "http://mall.example/user/saleorder_Oper?userid=" + poId;
    }

    public static String marketStreamUrl(int poId) {
        return "http://mall.example/user/MarketStream?type=1&userid=" + poId;
    }

    /**
     * The shop owner's lucky-prize page, for the user given.
     */
    public static String luckPrizeUrl(int userId) {
        return "http://mall.example/user/LuckPrize?userid=" + userId;
    }

    /**
     * The operation centre page of a user who runs one.
     */
    public static String operationCenterUrl(int userId) {
        return "http://mall.example/user/OperCenter?userid=" + userId;
    }

    /**
     * The agent's bill page of a user who is an agent.
     */
    public static String agentBillUrl(int userId) {
        return "http://mall.example/user/AgentBill?userid=" + userId;
    }

    /**
     * The first argument fills OPID and the second OSID: orderDetailUrl(12, 3) gives
     * ".../order/detail?OPID=12&OSID=3".
     */
    public static String orderDetailUrl(int poId, int position) {
        return "http://mall.example/order/detail?OPID=" + poId + "&OSID=" + position;
    }

    public static String agreementUrl() {
        return "http://mall.example/common/agreement";
    }

    public static String serviceUrl() {
        return "http://mall.example/common/service";
    }

    public static String helpIndexUrl() {
        return "http://mall.example/help/index";
    }

    public static String privacyUrl() {
        return "http://mall.example/common/Privacy";
    }

    /**
     * poId becomes the type parameter and position the id parameter, so deliveryUrl(1, 7) ends in
     * "?type=1&id=7".
     */
    public static String deliveryUrl(int poId, int position) {
        return "http://mall.example/order/delivery?type=" + poId + "&id=" + position;
    }

    /**
     * Starts as the same address helpIndexUrl() returns, but as a non-final public field any code
     * can reassign it, after which the two differ.
     */
    public static String helpUrl = "http://mall.example/help/index";
}
