/*
 * Starts a payment by opening one of three activities chosen by the app channel. It also supplies
 * a billing listener that turns Google Play Billing results into numeric codes for the check and
 * consume callbacks. startPay stores the caller's callback in a static field before launching. The
 * listener matches purchases to productId by searching each purchase's raw JSON for the quoted id.
 * It caches matching product details in a static field and sends purchases of other products to
 * the server through the presenter.
 */
package com.app.hw.anchor;

import android.app.Activity;
import android.text.TextUtils;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.app.hw.billing.BillingListener;
import com.app.hw.callback.GoogleCallBack;
import com.app.hw.callback.GoogleCheckCallBack;
import com.app.hw.entity.GoogleInfo;
import com.app.hw.entity.googlepay.CurrencyBean;
import com.app.hw.event.SDKEventClient;
import com.app.hw.presenter.GooglePayPresenter;
import com.app.hw.ui.GoogleActivity;
import com.app.hw.ui.UPActivity;
import com.app.hw.ui.WebPActivity;
import com.app.hw.utils.ActivityStack;
import com.app.hw.utils.MetaUtils;

import java.util.List;

public class GooglePayLauncher extends PayLauncher {
    /**
     * Static, so it can be reached without this instance; every startPay that finds a top activity
     * replaces it.
     */
    public static GoogleCallBack payCallBack;
    public String productId;
    public GooglePayPresenter presenter;
    /**
     * Gets the lookup results: 1 for an existing purchase of productId, 101 for none, 102 for
     * product found, and 100011 for a setup failure. Three methods (onPurchasesUpdated,
     * onPurchasesConsume and onBillingClientSetupFinished) call it without a null check, so it
     * must be set first.
     */
    public GoogleCheckCallBack queryCallBack;
    public GoogleCheckCallBack consumeCallBack;
    public static ProductDetails productDetails;

    public BillingListener billingListener = new BillingListener() {
        @Override
        public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
            if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null && purchases.size() > 0) {
                for (Purchase purchase : purchases) {
                    // This is a substring check on the raw JSON. The id gift matches a JSON value
                    // "gift" but not "gift2", and it matches any field holding exactly that
                    // string.
                    if (purchase.getOriginalJson().contains("\"" + productId + "\"")) {
                        queryCallBack.onCallBack(1, "");
                        return;
                    }
                }
            }
            queryCallBack.onCallBack(101, "No gift package for inquiry.");

        }

        @Override
        public void onPurchasesConsume(BillingResult billingResult, List<Purchase> purchases) {
            // If any purchase is for productId, the result is 1. Otherwise each other purchase is
            // reported as a py_currency payment and sent to the server, and queryCallBack is not called.
            if (billingResult.getResponseCode() == BillingResponseCode.OK && purchases != null && purchases.size() > 0) {
                boolean isConPurchase = false;
                for (Purchase purchase : purchases) {
                    if (purchase.getOriginalJson().contains("\"" + productId + "\"")) {
                        //存在当前商品的订单
                        isConPurchase = true;
                    }
                }
                if (isConPurchase) {
                    queryCallBack.onCallBack(1, "");
                } else {
                    //其他商品的订单，上报并发单
                    for (Purchase purchase : purchases) {
                        if (purchase.getOriginalJson().contains("\"" + productId + "\"")) {
                            continue;
                        }
                        SDKEventClient.paySuccess("",CurrencyBean.py_currency,purchase.getOrderId(),1,"");
                        // presenter must be set before this branch runs. Each purchase of another
                        // product is first logged as a successful payment, then sent with its
                        // signature and token.
                        presenter.requestSendOrder("", purchase.getOriginalJson(), purchase.getSignature(), purchase.getPurchaseToken(), purchase.getOrderId());
                    }
                }
            } else {
                queryCallBack.onCallBack(101, "No gift package for inquiry.");
            }
        }

        @Override
        public void onBillingClientSetupFinished(int responseCode) {
            // Only a negative code is reported; zero or a positive code produces no callback here.
            if (responseCode < 0) {
                queryCallBack.onCallBack(100011, "Failed to get payment information, please try again");
            }
        }

        @Override
        public void onQueryPurchasesFinished(int responseCode, List<ProductDetails> productDetailsList) {
            if (productDetailsList != null && productDetailsList.size() > 0) {
                for (ProductDetails productDetail : productDetailsList) {
                    if (TextUtils.equals(productId, productDetail.getProductId())) {
                        // Stored statically, so code outside this listener can read the matched
                        // details after the 102 result.
                        productDetails = productDetail;
                        //找到有效商品
                        if (queryCallBack != null) {
                            queryCallBack.onCallBack(102, "Gift bag found");
                        }
                        return;
                    }
                }
            }
            if (queryCallBack != null) {
                //无有效商品
                queryCallBack.onCallBack(101, "No gift package for inquiry.");
            }
        }

        @Override
        public void onAcknowledge(BillingResult billingResult) {


        }

        @Override
        public void onConsumeFinished(String token, int result) {
            // consumeCallBack gets 104 for an OK result and 105 for any other code; if no callback
            // is set, the result is dropped.
            if (result == BillingResponseCode.OK) {
                //消耗成功
                if(consumeCallBack != null) {
                    consumeCallBack.onCallBack(104, "Gift package sent successfully");
                }
            } else {
                if(consumeCallBack != null) {
                    consumeCallBack.onCallBack(105, "Gift package sending failed");
                }
            }


        }
    };

    public GooglePayLauncher() {



    }

    @Override
    public void startPay(GoogleInfo info,GoogleCallBack callBack) {

        // With no activity on the stack, the call returns without storing or calling callBack.
        Activity activity = ActivityStack.getTopActivity();
        if (activity != null) {
            payCallBack = callBack;
            // The channel comes from app metadata: "web" opens WebPActivity, "web_up" opens
            // UPActivity, and any other value, including null, opens GoogleActivity.
            if ("web".equals(MetaUtils.getAppChannel(activity))){
                WebPActivity.start(activity,info);
            }else  if ("web_up".equals(MetaUtils.getAppChannel(activity))) {
                UPActivity.start(activity,info);
            }else {
                GoogleActivity.start(activity,info);
            }

        }

    }

}
