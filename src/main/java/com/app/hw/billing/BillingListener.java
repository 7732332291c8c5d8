package com.app.hw.billing;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * 支付回调监听
 */
public interface BillingListener {

    /**
     * Receives the response code of a failed setup, or -1 when three reconnect attempts end
     * without a connection.
     */
    void onBillingClientSetupFinished(int responseCode);

    void onAcknowledge(BillingResult billingResult);

    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);

    /**
     * Receives purchases already owned, found before a new purchase starts.
     */
    void onPurchasesConsume(BillingResult billingResult, List<Purchase> list);

    /**
     * 查询历史订单完成
     *
     * @param type         1 携带商品详情，2 走旧版SkuDetails流程
     * @param productInfos
     */
    void onQueryPurchasesFinished(int type, List<ProductDetails> productInfos);

    /**
     * result is the BillingClient response code of the consume call.
     */
    void onConsumeFinished(String token, int result);

}
