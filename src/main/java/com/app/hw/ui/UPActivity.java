/*
 * Pays through a link from the server: onCreate reads the order, and startPayFlow asks the
 * presenter for a pay order. On success, onPayOrderSuccess stores the order id, opens the returned
 * pay URL with ACTION_VIEW from the launching activity and finishes. Every failure goes to
 * GooglePayLauncher.payCallBack. The other GoogleView callbacks are left empty because this flow
 * doesn't use them.
 */
package com.app.hw.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.app.hw.anchor.GooglePayLauncher;
import com.app.hw.callback.GoogleCallBack;
import com.app.hw.entity.GoogleBean;
import com.app.hw.entity.GoogleInfo;
import com.app.hw.http.config.HttpMessage;
import com.app.hw.http.util.SDKUtils;
import com.app.hw.presenter.GooglePayPresenter;
import com.app.hw.ui.view.GoogleView;

/*
 * 第三方支付
 */

public class UPActivity extends BaseGoogleActivity implements GoogleView {
    public String payUrl = "";

    public GooglePayPresenter presenter;
    public GoogleInfo orderInfo;
    /**
     * Static and set only in start; it keeps a reference to the launching activity after this one
     * has finished.
     */
    public static Context launchContext;

    public static void start(Activity activity, GoogleInfo orderInfo) {
        launchContext = activity;
        Intent intent = new Intent(activity, UPActivity.class);
        intent.putExtra("order_info", orderInfo);
        activity.startActivity(intent);
        activity.overridePendingTransition(0, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        orderInfo = (GoogleInfo) this.getIntent().getSerializableExtra("order_info");
        if (orderInfo == null) {
            reportFailure(HttpMessage.GOOGLE_INIT_FAIL_CODE, HttpMessage.GOOGLE_INIT_FAIL_MSG);
            finish();
            return;
        }
        presenter = new GooglePayPresenter(this);
        presenter.setGoogleInfo(orderInfo);
        // Uses the same resource id and URL sources as the Google flow; an empty value ends in an
        // init failure.
        startPayFlow(SDKUtils.getPayResourceId(), SDKUtils.getPayUrl());
    }


    public void startPayFlow(String resourcekey, String apiUrl) {
        if (TextUtils.isEmpty(resourcekey) || TextUtils.isEmpty(apiUrl)) {
            reportFailure(HttpMessage.GOOGLE_INIT_FAIL_CODE, HttpMessage.GOOGLE_INIT_FAIL_MSG);
            finish();
            return;
        }
        // The loading view stays until the order reply arrives; onPayOrderFailure hides it.
        showLoadingView();
        presenter.setResourceId(resourcekey);
        presenter.setApiUrl(apiUrl);
        presenter.requestPayOrder();
    }

    @Override
    public void onQueryUnConsumeOrderResult(int status, String purchaseToken) {

    }

    @Override
    public void loadDataFail(String errorMsg) {

    }

    @Override
    public void onPayConsumeSuccess(GoogleBean googleBean) {

    }

    @Override
    public void onPayOrderSuccess(GoogleBean googleBean) {
        if (googleBean != null && !TextUtils.isEmpty(googleBean.getOrder_id())) {
            orderInfo.setMg_order_id(googleBean.getOrder_id());
            // Both a non-empty order id and a non-empty pay URL are needed; missing either falls
            // through to the order failure below.
            if (googleBean.getPay_url() != null && googleBean.getPay_url().length() > 0) {
                Uri uri = Uri.parse(googleBean.getPay_url());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                // Started from the stored launching activity rather than this one, which finishes
                // right after.
                launchContext.startActivity(intent);
                finish();
                // The return skips the failure report, so a successful hand-off sends no callback.
                return;
            }
        }
        // No order, or an order without a pay link.
        reportFailure(HttpMessage.ORDER_FAIL_CODE, HttpMessage.ORDER_FAIL_MSG);
        finish();
    }

    @Override
    public void onPayOrderFailure(String errorMsg) {
        dismissLoadView();
        // The error message from the presenter is not passed on; the caller gets the fixed
        // order-failure code and text.
        reportFailure(HttpMessage.ORDER_FAIL_CODE, HttpMessage.ORDER_FAIL_MSG);
        finish();
    }

    //支付失败回调
    private void reportFailure(int errorCode, String errorMsg) {
        GoogleCallBack googleCallBack = GooglePayLauncher.payCallBack;
        if (googleCallBack != null) {
            googleCallBack.onPayFailure(errorCode, errorMsg);
        }
    }
}
