/*
 * Turns integer status codes into Chinese display labels through if-else chains. Delivery and
 * payment codes each map to a fixed label, with "???" for any unknown code. Refund text first
 * checks an order-level code and falls back to the after-sale code only when that gives no label.
 */
package app.status;

public class OrderStatusText {
    /**
     * Codes 0 through 5 have labels; for example 3 gives "待晒单", while 6 or -1 gives "???".
     */
    public static String deliveryStatusText(int status) {
        String x;
        if (status == 0) {
            x = "待领取";
        } else if (status == 1) {
            x = "待发货";
        } else if (status == 2) {
            x = "待收货";
        } else if (status == 3) {
            x = "待晒单";
        } else if (status == 4) {
            x = "已完成";
        } else {
            x = status == 5 ? "已转佣金" : "???";
        }
        return x;
    }

    /**
     * Accepts -2 through 5; codes 2 to 5 are the group-buy states.
     */
    public static String paymentStatusText(int status) {
        String x;
        if (status == 0) {
            x = "未付款";
        } else if (status == 1) {
            x = "付款中";
        } else if (status == -2) {
            x = "已删除";
        } else if (status == -1) {
            x = "已取消";
        } else if (status == 2) {
            x = "拼团中";
        } else if (status == 3) {
            x = "拼团成功";
        } else if (status == 4) {
            x = "拼团失败";
        } else {
            x = status == 5 ? "拼团失败(待退款)" : "???";
        }
        return x;
    }

    /**
     * Unlike the other two methods, unmatched codes yield an empty string rather than "???".
     */
    public static String refundStatusText(int payStatus, int status) {
        String y = "";
        // Any negative order status ends here with "" and payStatus is never read.
        if (status < 0) {
            return "";
        }
        // Only 0, 1, 2 and 9 carry their own label; any other non-negative status leaves y empty
        // so payStatus decides.
        if (status == 0) {
            y = "未付款";
        } else if (status == 1) {
            y = "已取消";
        } else if (status == 2) {
            y = "已删除";
        } else if (status == 9) {
            y = "交易成功";
        }
        // No order-level text: fall back to the payment/after-sale state
        if (y == "") {
            // Example: refundStatusText(-1, 5) skips every status branch and lands here, returning
            // "申请退货/退款"; a payStatus outside -3 to 3, as in refundStatusText(7, 4), returns "".
            if (payStatus == 0) {
                y = "待发货";
            } else if (payStatus == 1) {
                y = "待收货";
            } else if (payStatus == 2) {
                y = "待晒单";
            } else if (payStatus == 3) {
                y = "已晒单";
            } else if (payStatus == -1) {
                y = "申请退货/退款";
            } else if (payStatus == -2) {
                y = "申请退货/退款处理中";
            } else if (payStatus == -3) {
                y = "申请退货/退款成功";
            }
        }
        return y;
    }
}
