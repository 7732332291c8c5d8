/*
 * Drives a Google Play Billing purchase for a single product id. init builds the client with this
 * object as the purchase listener and connects. On success it queries product details as "inapp"
 * for types 1 and 3 and as "subs" otherwise. If ProductDetails is unsupported, it falls back to
 * the older SkuDetails query and caches the results by SKU. openPay then queries existing
 * purchases of the same type, hands them to the listener to consume, and signals readiness with
 * type 1 (ProductDetails) or type 2 (cached SkuDetails), so the caller can pick the matching
 * launchBillingFlow overload. init must run first, because every other method uses the client and
 * listener it sets.
 */
package com.app.hw.billing;

import android.app.Activity;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.app.hw.entity.GoogleInfo;
import com.app.hw.utils.ToastUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BillingManager implements PurchasesUpdatedListener, Serializable {

    private static final String TAG = "=====BillingManager=====";
    //商品ID
    private String productId = "";
    /**
     * Created in init; null before init and after destroy has ended a ready connection.
     */
    private BillingClient billingClient;
    private Activity mActivity;
    private BillingListener mBillingListener;
    //付费类型 1、3 为应用内商品，其余为订阅
    private int purchase_type = 1;
    //需要把所有查询到的skuDetails存起来，等到需要发起购买时才能调起
    private HashMap<String, SkuDetails> mSkuDetailsMap = new HashMap<>();
    private BillingFlowParams flowParams;
    /**
     * Written only by the setup callback inside retryBillingServiceConnection, and reset to false
     * at the end of each retry.
     */
    private boolean isConnectionEstablished = false;

    /**
     * purchase_type 1 or 3 selects in-app products and any other value selects subscriptions. Type
     * 3 also suppresses onQueryPurchasesFinished when existing purchases are found.
     */
    public BillingManager(String productId, int purchase_type) {
        this.productId = productId;
        this.purchase_type = purchase_type;
    }

    /**
     * 建立连接
     */
    public void init(Activity activity, BillingListener listener) {
        this.mActivity = activity;
        this.mBillingListener = listener;

        // setListener(this) routes every purchase update to onPurchasesUpdated, which forwards it
        // to the BillingListener.
        billingClient = BillingClient.newBuilder(activity).enablePendingPurchases().setListener(this).build();

        //调用startConnection()方法与Google Play建立连接
        billingClient.startConnection(new BillingClientStateListener() {
            //回调中通知客户端准备就绪
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                // Only a successful setup leads to the product query; the query type depends on
                // purchase_type.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    //连接建立成功，可以进行后续查询操作
                    if (purchase_type == 1 || purchase_type == 3) {
                        //查询SKU商品
                        querySku("inapp");
                    } else {
                        querySku("subs");
                    }
                } else {
                    // A failed setup reports its response code and queries nothing.
                    mBillingListener.onBillingClientSetupFinished(billingResult.getResponseCode());
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                //重试连接
                retryBillingServiceConnection();
            }
        });
    }

    /**
     * 断开连接
     */
    public void destroy() {
        // endConnection and the reset to null happen only when the client reports ready.
        if (billingClient != null) {
            if (billingClient.isReady()) {
                billingClient.endConnection();
                billingClient = null;
            }
        }
    }

    private void querySku(final String productType) {
        final ProductDetailsResponseListener listener = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> list) {
                // A successful query goes to openPay with isOld false, so readiness is later
                // reported as type 1 with this list.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    openPay(false, productType, list);
                } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED) {
                    // FEATURE_NOT_SUPPORTED switches to the older SkuDetails query for the same
                    // product type.
                    querySkuDetailsAsync(productType);
                } else {
                    // Any other response code shows a toast and finishes the Activity, which ends
                    // the payment screen.
                    ToastUtils.showShortToast(mActivity, "google service fail ");
                    mActivity.finish();
                }
            }
        };

        // Each query holds exactly one product, productId.
        final ArrayList<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        // The query holds one product, productId, with the type chosen in init.
        productList.add(QueryProductDetailsParams.Product.newBuilder()
                .setProductId(productId)
                .setProductType(productType)
                .build());

        final QueryProductDetailsParams queryProductDetailsParams = QueryProductDetailsParams.newBuilder()
                .setProductList(productList)
                .build();


        billingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                listener
        );
    }

    /**
     * 查询商品
     */
    @SuppressWarnings("deprecation")
    private void querySkuDetailsAsync(final String productType) {

        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder();
        List<String> skuList = new ArrayList<>();
        // The SKU list holds the single productId, matching the newer query.
        skuList.add(productId);
        skuDetailsParamsBuilder.setType(productType).setSkusList(skuList);

        billingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),
                new SkuDetailsResponseListener() {

                    @Override
                    public void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetails) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            //查询商品成功
                            for (SkuDetails skuDetailsItem : skuDetails) {
                                // Keyed by SKU id so launchBillingFlow(info, skuId) can look the
                                // details up; a repeated id overwrites the earlier entry.
                                mSkuDetailsMap.put(skuDetailsItem.getSku(), skuDetailsItem);
                            }
                            // isOld true makes openPay report type 2 with no ProductDetails.
                            openPay(true, productType, null);
                        } else {
                            ToastUtils.showShortToast(mActivity, "google service fail ");
                            mActivity.finish();
                        }
                    }
                });
    }

    public void retryBillingServiceConnection() {
        // attempt counts startConnection calls. The loop repeats while attempt is at most 3 and
        // the flag is false, so it makes at most three calls, and an exception from a call still
        // counts as an attempt.
        int attempt = 1;
        do {
            try {
                // Try to restart the connection to
                // Google Play by calling the startConnection() method.
                billingClient.startConnection(new BillingClientStateListener() {
                    @Override
                    public void onBillingSetupFinished(BillingResult billingResult) {
                        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                            // This callback is the only place that sets the flag, so the loop ends
                            // early only if the flag is already true when the condition is
                            // checked.
                            isConnectionEstablished = true;
                        }
                    }

                    @Override
                    public void onBillingServiceDisconnected() {
                    }
                });
            } catch (Exception ignored) {
            }
            ++attempt;
        } while (attempt <= 3 && !isConnectionEstablished);

        // If the flag is still false after three calls, attempt is 4, so the listener gets -1.
        if (attempt > 3 && !isConnectionEstablished) {
            mBillingListener.onBillingClientSetupFinished(-1);
        }

        // reset status
        isConnectionEstablished = false;
    }


    /**
     * 拉起购买界面
     */
    public BillingResult launchBillingFlow(GoogleInfo info, String skuId) {
        try {
            flowParams = BillingFlowParams.newBuilder().setSkuDetails(mSkuDetailsMap.get(skuId))
                    .setObfuscatedAccountId(info.getOpenuid())  // openUID
                    .setObfuscatedProfileId(info.getMg_order_id()) // MG ORDER ID
                    .build();
            return billingClient.launchBillingFlow(mActivity, flowParams);
        } catch (Exception e) {
            // Any exception shows its message as a toast and makes the method return null instead
            // of a BillingResult, so callers must handle null.
            ToastUtils.showShortToast(mActivity, e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    public BillingResult launchBillingFlow(GoogleInfo info, ProductDetails productDetails) {
        try {
            ArrayList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = new ArrayList<>();
            // A subscription with offer details uses the first offer's token. In-app products, and
            // subscriptions whose offer list is null, are sent without an offer token.
            if ("subs".equals(productDetails.getProductType()) && productDetails.getSubscriptionOfferDetails() != null) {
                BillingFlowParams.ProductDetailsParams productDetailsParams
                        = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .setOfferToken(productDetails.getSubscriptionOfferDetails().get(0).getOfferToken())
                        .build();
                productDetailsParamsList.add(productDetailsParams);
            } else {
                BillingFlowParams.ProductDetailsParams productDetailsParams
                        = BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build();
                productDetailsParamsList.add(productDetailsParams);
            }


            BillingFlowParams params = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(productDetailsParamsList)
                    .setObfuscatedAccountId(info.getOpenuid())  // openUID
                    .setObfuscatedProfileId(info.getMg_order_id()) // MG ORDER ID
                    .build();
            return billingClient.launchBillingFlow(mActivity, params);
        } catch (Exception e) {
            // As in the SKU overload, any exception produces a toast and a null result.
            ToastUtils.showShortToast(mActivity, e.getMessage());
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        // Forwards every update, including failures and cancellations, without checking it.
        mBillingListener.onPurchasesUpdated(billingResult, purchases);
    }

    /**
     * 查询历史订单，有订单时先交给监听处理消耗
     */
    public void openPay(boolean isOld, String productType, List<ProductDetails> productDetails) {
        // Without a listener, it shows a toast and runs no purchase query.
        if (mBillingListener != null) {
            PurchasesResponseListener consumeListener = new PurchasesResponseListener() {
                @Override
                public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchaseList) {
                    // 查询历史订单，如果有订单，先消耗去补单
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        // Existing purchases go to the listener to be consumed first. For type 3
                        // the flow stops there and sends no readiness callback.
                        if (purchaseList != null && purchaseList.size() > 0) { //历史订单不为空，去验证并消耗
                            mBillingListener.onPurchasesConsume(billingResult, purchaseList);
                            if (purchase_type != 3) {
                                if (isOld) {
                                    mBillingListener.onQueryPurchasesFinished(2, null);
                                } else {
                                    mBillingListener.onQueryPurchasesFinished(1, productDetails);
                                }
                            }
                        } else { //历史订单为空，走正常流程
                            // With no existing purchases, readiness is reported as type 2 for the
                            // SkuDetails path and type 1 for the ProductDetails path.
                            if (isOld) {
                                mBillingListener.onQueryPurchasesFinished(2, null);
                            } else {
                                mBillingListener.onQueryPurchasesFinished(1, productDetails);
                            }
                        }
                    } else {
                        // A failed purchase query always reports type 1 with productDetails. On
                        // the SkuDetails path that list is null, so the call is
                        // onQueryPurchasesFinished(1, null).
                        mBillingListener.onQueryPurchasesFinished(1, productDetails);
                    }
                }
            };

            // Existing purchases are queried only for the same product type as the product query.
            final QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                    .setProductType(productType)
                    .build();
            //异步查询历史消费数据
            billingClient.queryPurchasesAsync(queryPurchasesParams, consumeListener);
        } else {
            ToastUtils.showShortToast(mActivity, "Pay exception,Please back to game.");
        }
    }

    /**
     * 消耗
     */
    public void consumeAsync(String purchaseToken) {
        // A null or empty token returns at once, and onConsumeFinished is not called.
        if (purchaseToken == null || purchaseToken.isEmpty()) return;

        ConsumeResponseListener consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(BillingResult billingResult, String purchaseToken) {
                //将消耗结果交给监听处理
                mBillingListener.onConsumeFinished(purchaseToken, billingResult.getResponseCode());
            }
        };

        //异步消耗
        ConsumeParams consumeParams = ConsumeParams.newBuilder()
                .setPurchaseToken(purchaseToken)
                .build();
        billingClient.consumeAsync(consumeParams, consumeResponseListener);
    }

    public void acknowledgePurchase(ProductDetails purchase) {
        // The token comes from the first subscription offer in the given details, so those details
        // must contain at least one subscription offer. The response is passed to onAcknowledge.
        String token = purchase.getSubscriptionOfferDetails().get(0).getOfferToken();

        AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder().setPurchaseToken(token).build();
        AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                mBillingListener.onAcknowledge(billingResult);
            }
        };

        billingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
    }
}
