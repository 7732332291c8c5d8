/*
 * Opens a web pay page for the order in an external viewer. onCreate reads the order from the
 * intent, builds the URL from the "WEB_P" meta-data value plus the order's fields as query
 * parameters, starts an ACTION_VIEW intent and finishes at once. No server request is made here,
 * and a missing order is the only failure reported to GooglePayLauncher.payCallBack.
 */
package com.app.hw.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.app.hw.anchor.GooglePayLauncher;
import com.app.hw.callback.GoogleCallBack;
import com.app.hw.entity.GoogleInfo;
import com.app.hw.http.config.HttpMessage;
import com.app.hw.http.util.SDKUtils;
import com.app.hw.utils.MetaUtils;

/*
 * 第三方支付
 */

public class WebPActivity extends BaseGoogleActivity{
    public GoogleInfo orderInfo;

    public static void start(Activity activity, GoogleInfo orderInfo) {
        Intent intent = new Intent(activity, WebPActivity.class);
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
        // The base comes from app meta-data; "?" is appended next, so the base must not already
        // carry a query.
        String payHtml = MetaUtils.getInfoParam(this,"WEB_P");
        // Order fields are escaped with Uri.encode, so a role name "A B" is sent as "A%20B".
        payHtml += "?user_id=" + Uri.encode(orderInfo.getOpenuid());  //用户ID
        payHtml += "&server_id=" + Uri.encode(orderInfo.getServer_id()); //区服ID
        payHtml += "&role_id="+ Uri.encode(orderInfo.getRole_id());  //角色ID
        payHtml += "&role_name="+ Uri.encode(orderInfo.getRole_name()); //角色名
        payHtml += "&pay_id=" + Uri.encode(orderInfo.getGoogle_pay_id()); //商品id
        payHtml += "&app_order_id=" + Uri.encode(orderInfo.getApp_order_id()); //应用订单号
        payHtml += "&app_extra1=" + Uri.encode(orderInfo.getApp_extra1());
        payHtml += "&app_extra2=" + Uri.encode(orderInfo.getApp_extra2());//自定义字段
        // The package name, app key and resource id are appended without encoding.
        payHtml += "&package_name=" + SDKUtils.getPackageName();//包名
        payHtml += "&app_callback_url=" + Uri.encode(orderInfo.getNotify_url());//回调地址
        payHtml += "&app_key="+SDKUtils.getAppId();//appid
        payHtml += "&resource_id="+SDKUtils.getPayResourceId();//资源ID
        payHtml += "&product_name="+Uri.encode(orderInfo.getProduct_name());//商品名
        payHtml += "&pay_rmb="+Uri.encode(orderInfo.getPay_amount());//价格

        Uri uri = Uri.parse(payHtml);
        // Success is not reported to any callback; the activity simply hands off to the viewer and
        // finishes.
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //支付失败回调
    private void reportFailure(int errorCode, String errorMsg) {
        // Used only when the order extra is missing.
        GoogleCallBack googleCallBack = GooglePayLauncher.payCallBack;
        if (googleCallBack != null) {
            googleCallBack.onPayFailure(errorCode, errorMsg);
        }
    }
}
