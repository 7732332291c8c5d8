/*
 * Defines response codes and the English user messages that go with them as paired constants: each
 * code field is followed by the message shown for it. The codes fall into three bands: negative
 * values, zero for success, and 101 to 111 for payment and gift-package outcomes.
 */
package com.app.hw.http.config;

public class HttpMessage {

    /**
     * 网络连接错误
     */
    public static final int NET_ERROR_CODE = -1;
    /**
     * Both failure codes are negative, so they cannot collide with the zero success code or the
     * positive payment codes.
     */
    public static final String ERROR_NET_MSG = "the internet connection failed";
    public static final int DATA_ERROR_CODE = -2;
    public static final String ERROR_MSG = "Server data exception";
    /**
     * 成功的code
     */
    public static final int SUCCESS_CODE = 0;

    /**
     * 扣款失败
     */
    public static final int CONSUME_FAIL_CODE = 109;
    public static final String CONSUME_FAIL_MSG = "Consumption failed, please try again";
    /**
     * 订单失败
     */
    public static final int ORDER_FAIL_CODE = 110;
    public static final String ORDER_FAIL_MSG = "Get order faild";
    /**
     *用户GOOGLe取消
     */
    public static final int GOOGLE_CANCEL_CODE = 111;
    public static final String GOOGLE_CANCEL_MSG = "GOOGLE Pay cancelled.";
    /**
     * 谷歌支付失败
     */
    public static final int GOOGLE_FAILURE_CODE = 107;
    public static final String GOOGLE_FAILURE_MSG = "Payment failed";

    /**
     * 谷歌支付初始化失败
     */
    public static final int GOOGLE_INIT_FAIL_CODE = 108;
    public static final String GOOGLE_INIT_FAIL_MSG = "Failed to get payment information, please try again";

    /**
     * 谷歌支付
     * 没有补发活动
     * 补发活动
     */
    public static final int GOOGLE_CHECK_REWARD_NO = 101;//没有补货的活动
    /**
     * Codes 101 to 106 run in sequence: 101 and 102 report a gift-package lookup, 103 to 105 a
     * send attempt, and 106 an order submission.
     */
    public static final String GOOGLE_CHECK_REWARD_NO_MSG = "No gift package for inquiry.";
    public static final int GOOGLE_CHECK_REWARD_HAS = 102;
    public static final String GOOGLE_CHECK_REWARD_HAS_MSG = "Gift bag found";
    public static final int GOOGLE_SEND_REWARD_NO = 103;//没有要补发的礼包
    public static final String GOOGLE_SEND_REWARD_NO_MSG = "No gift bag to distribute.";
    public static final int GOOGLE_SEND_REWARD_SUCCESS = 104;
    public static final String GOOGLE_SEND_REWARD_SUCCESS_MSG = "Gift package sent successfully";
    public static final int GOOGLE_SEND_REWARD_FAILD = 105;
    /**
     * This message pairs with GOOGLE_SEND_REWARD_FAILD even though its name puts the words in a
     * different order.
     */
    public static final String GOOGLE_REWARD_SEND_FAILD_MSG = "Gift package sending failed";
    public static final int GOOGLE_SEND_ORDER_FAILD = 106;
    public static final String GOOGLE_SEND_ORDER_FAILD_MSG = "Failed to place order";
}
