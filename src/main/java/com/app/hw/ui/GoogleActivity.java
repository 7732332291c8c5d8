/*
 * Runs a Google Play Billing purchase for one order passed in the intent. onCreate reads the
 * order, and startPayFlow builds the static BillingManager and asks the presenter to create a
 * server order. onPayOrderSuccess stores the server order id and starts billing with
 * billingListener. The listener's callbacks then launch the purchase, send it to the server,
 * acknowledge or consume it, and end the activity. Every exit reports through
 * GooglePayLauncher.payCallBack, either with reportFailure or with the success message in
 * finishWithSuccess.
 */
package com.app.hw.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.app.hw.anchor.GooglePayLauncher;
import com.app.hw.billing.BillingListener;
import com.app.hw.billing.BillingManager;
import com.app.hw.callback.GoogleCallBack;
import com.app.hw.entity.GoogleBean;
import com.app.hw.entity.GoogleInfo;
import com.app.hw.entity.googlepay.CurrencyBean;
import com.app.hw.event.SDKEventClient;
import com.app.hw.http.config.HttpMessage;
import com.app.hw.http.util.SDKUtils;
import com.app.hw.presenter.GooglePayPresenter;
import com.app.hw.shared.SharedPreferences;
import com.app.hw.ui.view.GoogleView;
import com.app.hw.utils.OrderCheckUtils;
import com.app.hw.utils.ResourceUtils;

import java.util.HashMap;
import java.util.List;

public class GoogleActivity extends BaseGoogleActivity implements GoogleView {

    public GooglePayPresenter presenter;

    /**
     * Static, so each launch overwrites it. onCreate sets it to the order's google pay id, and it
     * goes into the paySuccess event.
     */
    public static String orderPayId = "";
    /**
     * Static and set from the same google pay id. It is matched against product ids in
     * onQueryPurchasesFinished and passed to BillingManager.
     */
    public static String productId = "";
    public GoogleInfo orderInfo;
    public ProductDetails productDetails;//内购商品信息
    /**
     * Stays null until onPurchasesUpdated or onPurchasesConsume sets it. The acknowledge and
     * consume callbacks read its JSON, signature and token for the server request.
     */
    public Purchase purchase;
    /**
     * Static, so it outlives one activity object. It is created in initBillingManager and
     * destroyed and nulled in onDestroy.
     */
    public static BillingManager billingManager;
    //订阅购买标识
    public int purchaseType = 1;
    //确认购买失败的重试次数
    public int consumeRetryCount = 0;

    /**
     * The order travels as a serializable extra under "order_info". Both transition animations are
     * set to 0 so the activity opens without one.
     */
    public static void start(Activity activity, GoogleInfo orderInfo) {
        Intent intent = new Intent(activity, GoogleActivity.class);
        intent.putExtra("order_info", orderInfo);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("google_activity"));
        presenter = new GooglePayPresenter(this);
        // Null when the activity was started without the extra; the else branch then reports an
        // init failure.
        orderInfo = (GoogleInfo) this.getIntent().getSerializableExtra("order_info");
        //订单补发机制
        OrderCheckUtils.remedyOrder();
        if (orderInfo != null) {
            orderPayId = orderInfo.getGoogle_pay_id();
            productId = orderInfo.getGoogle_pay_id();
            //此标识需要,基础初始化的
            purchaseType = orderInfo.getPurchase_type();
            orderInfo.setGoogle_pay_id(productId);
            presenter.setGoogleInfo(orderInfo);
            // An empty resource id or URL makes startPayFlow report an init failure and finish.
            startPayFlow(SDKUtils.getPayResourceId(), SDKUtils.getPayUrl());
        } else {
            reportFailure(HttpMessage.GOOGLE_INIT_FAIL_CODE, HttpMessage.GOOGLE_INIT_FAIL_MSG);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resets the "start_pay_switch" flag on every destroy, whatever the result was.
        SharedPreferences.saveBoolean("start_pay_switch", false);
        if (billingManager != null) {
            // Nulling it makes the next launch build a new manager, and it makes onPayOrderSuccess
            // and onQueryPurchasesFinished see that billing is gone.
            billingManager.destroy();
            billingManager = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        super.onPause();
        overridePendingTransition(0, 0);
        // Hides the loading view each time the activity leaves the foreground.
        dismissLoadView();
    }

    @Override
    public void onQueryUnConsumeOrderResult(int uc_order_status, String purchaseToken) {
        // Status 12 consumes the token again. Any other status ends as success. Exceptions are
        // dropped without any callback.
        try {
            if (uc_order_status == 12) {
                // If the activity is already finishing, status 12 does nothing further.
                if (!isFinishing()) {
                    //补发订单
                    billingManager.consumeAsync(purchaseToken);
                }
            } else {
                //正常的
                finishWithSuccess();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void loadDataFail(String msg) {

    }

    @Override
    public void onPayConsumeSuccess(GoogleBean googleBean) {
        try {
            // This server message makes the current purchase's token be consumed again. getMsg
            // must not be null, or the catch swallows the error.
            if (googleBean != null && googleBean.getMsg().equals("PurchaseFromGoogleNotConsumed")) {
                if (!this.isFinishing()) {
                    //补发订单
                    billingManager.consumeAsync(purchase.getPurchaseToken());
                }
            } else if (googleBean != null && googleBean.getCode() == 0) {
                // Both a zero code and any other reply end as success for the caller.
                finishWithSuccess();
            } else {
                finishWithSuccess();
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onPayOrderSuccess(GoogleBean googleBean) {
        // Null here means initBillingManager has not run or onDestroy has already cleared the
        // manager.
        if (billingManager != null) {
            if (googleBean != null && !TextUtils.isEmpty(googleBean.getOrder_id())) {

                // The server order id is read later by the paySuccess event and by every send and
                // consume request.
                orderInfo.setMg_order_id(googleBean.getOrder_id());
                // Billing starts only after the server order exists, so each Play purchase in this
                // flow has a server order id to report.
                billingManager.init(GoogleActivity.this, billingListener);
            } else {
                reportFailure(HttpMessage.ORDER_FAIL_CODE, HttpMessage.ORDER_FAIL_MSG);
                finish();
            }
        } else {
            reportFailure(HttpMessage.GOOGLE_INIT_FAIL_CODE, HttpMessage.GOOGLE_INIT_FAIL_MSG);
            finish();
        }
    }

    @Override
    public void onPayOrderFailure(String msg) {
        dismissLoadView();
        reportFailure(HttpMessage.ORDER_FAIL_CODE, HttpMessage.ORDER_FAIL_MSG);
        finish();
    }

    /**
     * Receives every BillingManager result; each branch either goes on to the next billing step or
     * ends the activity.
     */
    public BillingListener billingListener = new BillingListener() {
        public HashMap consumedMap = new HashMap();

        @Override
        public void onBillingClientSetupFinished(int responseCode) {
            // An OK setup takes no action in this callback.
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                dismissLoadView();
                reportFailure(HttpMessage.GOOGLE_INIT_FAIL_CODE, HttpMessage.GOOGLE_INIT_FAIL_MSG);
                finish();
            }
        }

        @Override
        public void onAcknowledge(BillingResult result) {
            if (result.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                //通知服务端发货成功
                presenter.requestConsumeOrder(orderInfo.getMg_order_id(), purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseToken());
                // Success is reported right after the request is sent, without waiting for the
                // server's reply.
                finishWithSuccess();
            } else {
                // The counter is incremented before the comparison, so failures 1 and 2 retry the
                // acknowledgement with the saved productDetails, and failure 3 reports a consume
                // failure and finishes.
                if (++consumeRetryCount >= 3) {
                    reportFailure(HttpMessage.CONSUME_FAIL_CODE, HttpMessage.CONSUME_FAIL_MSG);
                    finish();
                } else {
                    billingManager.acknowledgePurchase(productDetails);
                }
            }
        }

        @Override
        public void onConsumeFinished(String purchaseToken, int responseCode) {
            try {
                if (responseCode == BillingClient.BillingResponseCode.OK) {
                    consumedMap.put(purchaseToken, Boolean.TRUE);
                    //通知服务端发货成功
                    presenter.requestConsumeOrder(orderInfo.getMg_order_id(), purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseToken());
                    finishWithSuccess();
                } else {
                    // ITEM_NOT_OWNED is handled like OK: the server is still told and success is
                    // reported. Any other failure finishes with no callback.
                    if (responseCode == BillingClient.BillingResponseCode.ITEM_NOT_OWNED) {
                        presenter.requestConsumeOrder(orderInfo.getMg_order_id(), purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseToken());
                        finishWithSuccess();
                    }
                    finish();
                }
            } catch (Exception e) {

            }
        }


        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            // Answers a launched billing flow; only OK moves on to the server.
            switch (billingResult.getResponseCode()) {
                case BillingClient.BillingResponseCode.OK:

                    //支付成功
                    if (purchases != null) {
                        // Each purchase overwrites the field, so afterwards it holds the last one.
                        // Purchase types 1 and 3 fire the paySuccess event and a send-order
                        // request for each purchase; other types do nothing here.
                        for (Purchase purchase : purchases) {
                            GoogleActivity.this.purchase = purchase;
                            //商品类型（订阅-商品）
                            if (purchaseType == 1 || purchaseType == 3) {
                                //商品消耗
                                SDKEventClient.paySuccess(orderInfo.getPay_amount(), CurrencyBean.py_currency, orderInfo.getMg_order_id(), 1, orderPayId);
                                presenter.requestSendOrder(orderInfo.getMg_order_id(), purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseToken(), purchase.getOrderId());
                            }
                        }
                    }
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    reportFailure(HttpMessage.GOOGLE_CANCEL_CODE, HttpMessage.GOOGLE_CANCEL_MSG);
                    finish();
                    break;
                // These listed codes and the default branch produce the same generic failure.
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                case BillingClient.BillingResponseCode.ERROR:
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                    reportFailure(HttpMessage.GOOGLE_FAILURE_CODE, HttpMessage.GOOGLE_FAILURE_MSG);
                    finish();
                    break;
                default:
                    reportFailure(HttpMessage.GOOGLE_FAILURE_CODE, HttpMessage.GOOGLE_FAILURE_MSG);
                    finish();
                    break;
            }
        }


        @Override
        public void onPurchasesConsume(BillingResult billingResult, List<Purchase> purchases) {
            // Same shape as onPurchasesUpdated, but it sends requestConsumeSendOrder and fires no
            // paySuccess event.
            switch (billingResult.getResponseCode()) {
                case BillingClient.BillingResponseCode.OK:
                    //支付成功
                    if (purchases != null) {
                        for (Purchase purchase : purchases) {
                            GoogleActivity.this.purchase = purchase;
                            //商品类型（订阅-商品）
                            if (purchaseType == 1 || purchaseType == 3) {
                                //商品消耗
                                presenter.requestConsumeSendOrder(orderInfo.getMg_order_id(), purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseToken(), purchase.getOrderId());
                            }
                        }
                        // Checked once after the loop, so type 3 finishes as success even when the
                        // list is empty. Type 1 waits for later callbacks.
                        if (purchaseType == 3) {
                            //重发的，直接成功
                            finishWithSuccess();
                        }
                    }
                    break;
                case BillingClient.BillingResponseCode.USER_CANCELED:
                    reportFailure(HttpMessage.GOOGLE_CANCEL_CODE, HttpMessage.GOOGLE_CANCEL_MSG);
                    finish();
                    break;
                case BillingClient.BillingResponseCode.SERVICE_DISCONNECTED:
                case BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE:
                case BillingClient.BillingResponseCode.BILLING_UNAVAILABLE:
                case BillingClient.BillingResponseCode.ITEM_UNAVAILABLE:
                case BillingClient.BillingResponseCode.DEVELOPER_ERROR:
                case BillingClient.BillingResponseCode.ERROR:
                case BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED:
                case BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED:
                case BillingClient.BillingResponseCode.ITEM_NOT_OWNED:
                case BillingClient.BillingResponseCode.SERVICE_TIMEOUT:
                    reportFailure(HttpMessage.GOOGLE_FAILURE_CODE, HttpMessage.GOOGLE_FAILURE_MSG);
                    finish();
                    break;
                default:
                    reportFailure(HttpMessage.GOOGLE_FAILURE_CODE, HttpMessage.GOOGLE_FAILURE_MSG);
                    finish();
                    break;
            }
        }

        @Override
        public void onQueryPurchasesFinished(int status, List<ProductDetails> productDetailList) {
            // If the manager was destroyed in the meantime, the activity just finishes.
            if (billingManager != null) {
                switch (status) {
                    // Status 1 carries a detail list and status 2 launches by product id alone;
                    // any other status does nothing.
                    case 1:
                        //获取商品详情成功
                        if (productDetailList != null && productDetailList.size() > 0) {
                            if (purchaseType == 1 || purchaseType == 3) {
                                for (ProductDetails productDetail : productDetailList) {
                                    // Only a detail whose id equals productId is launched. With no
                                    // match, nothing is launched and the activity stays open.
                                    if (TextUtils.equals(productId, productDetail.getProductId())) {
                                        //发起支付
                                        billingManager.launchBillingFlow(orderInfo, productDetail);
                                        // Kept for the acknowledgement retries in onAcknowledge.
                                        GoogleActivity.this.productDetails = productDetail;
                                        break;
                                    }
                                }
                            } else {
                                //订阅商品，二次确认
                                billingManager.acknowledgePurchase(productDetailList.get(0));
                            }
                        } else {
                            // An empty or null list finishes without a failure callback.
                            finish();
                        }
                        break;
                    case 2:
                        if (purchaseType == 1 || purchaseType == 3) {
                            billingManager.launchBillingFlow(orderInfo, productId);
                        }
                        break;
                }
            } else {
                finish();
            }
        }

    };


    /**
     * The manager is built before the order request, so onPayOrderSuccess finds it non-null when
     * the reply arrives.
     */
    public void startPayFlow(String resourcekey, String apiUrl) {
        if (TextUtils.isEmpty(resourcekey) || TextUtils.isEmpty(apiUrl)) {
            reportFailure(HttpMessage.GOOGLE_INIT_FAIL_CODE, HttpMessage.GOOGLE_INIT_FAIL_MSG);
            finish();
            return;
        }
        initBillingManager();
        presenter.setResourceId(resourcekey);
        presenter.setApiUrl(apiUrl);
        presenter.createPayOrder();
    }

    public final void initBillingManager() {
        showLoadingView();
        // productId and purchaseType must already be set; onCreate sets both before it calls
        // startPayFlow.
        billingManager = new BillingManager(productId, purchaseType);
    }

    public final void finishWithSuccess() {
        // Success is posted to a handler created on the main thread, so the callback runs on a
        // later looper pass, after finish() has already been called.
        payResultHandler.sendEmptyMessage(payMessageWhat);
        finish();
    }

    /**
     * Handles only payMessageWhat; every other message is ignored.
     */
    public Handler payResultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case payMessageWhat:
                    // A null launcher callback means the success goes unreported.
                    GoogleCallBack googleCallBack = GooglePayLauncher.payCallBack;
                    if (googleCallBack != null) {
                        googleCallBack.onPaySuccess();
                    }

                    break;
                default:
                    break;
            }
        }
    };

    //支付成功回调
    public final int payMessageWhat = 0x90;

    //支付失败回调
    public final void reportFailure(int errorCode, String errorMsg) {
        // Failure is delivered at once, on the calling thread, unlike success.
        GoogleCallBack googleCallBack = GooglePayLauncher.payCallBack;
        if (googleCallBack != null) {
            googleCallBack.onPayFailure(errorCode, errorMsg);
        }
    }
}
