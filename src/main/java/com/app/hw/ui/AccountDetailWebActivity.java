/*
 * A full-screen activity shows one web page whose address arrives in the "url" intent extra. It
 * reuses the account web layout with the confirm button and agree row hidden, so closing is the
 * only action. onCreate stores the extra before initViews, which loads it, and onDestroy tears the
 * WebView down. The loading and toast callbacks that OperateView requires are either simple or
 * empty.
 */
package com.app.hw.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.hw.ui.dialog.LoadingDialog;
import com.app.hw.ui.view.OperateView;
import com.app.hw.utils.ResourceUtils;

public class AccountDetailWebActivity extends Activity implements View.OnClickListener, OperateView {

    public WebView webView;
    public LinearLayout agreeLayout;
    public Button confirmButton;
    public TextView titleText;
    public ImageView closeImage;

    public String url;
    public LoadingDialog loadingDialog;

    /**
     * Must run after setContentView, because every findViewById here reads the inflated layout,
     * and after url is assigned, since the last step loads it.
     */
    private void initViews() {
        titleText = findViewById(ResourceUtils.getViewId("account_text_title"));
        titleText.setText(ResourceUtils.getStringId("vt_account_cancellation_protocol"));
        closeImage = findViewById(ResourceUtils.getViewId("web_account_img_close"));
        closeImage.setOnClickListener(this);

        confirmButton = findViewById(ResourceUtils.getViewId("account_btn_confirm"));
        // The deletion screen uses the same layout, so its confirm button and agree row are hidden
        // here.
        confirmButton.setVisibility(View.GONE);
        agreeLayout = findViewById(ResourceUtils.getViewId("account_linear_agree"));
        agreeLayout.setVisibility(View.GONE);
        webView = findViewById(ResourceUtils.getViewId("account_webview"));
        WebSettings webSettings = webView.getSettings();
        // JavaScript and DOM storage are switched on so the loaded page's scripts can run and keep
        // local data.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setBlockNetworkImage(false);// 关闭网络图片优化
        webSettings.setSupportMultipleWindows(false);// 默认false
        webSettings.setBlockNetworkImage(false);// 关闭网络图片优化
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setNeedInitialFocus(false);
        webView.loadUrl(url);
    }

    @Override
    public void showLoadingView() {
        // Builds the dialog only on first use, or after dismissLoadView has cleared it, and
        // otherwise shows the existing one again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this).setMessageVisible(false).setCancelable(true).build();
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoadView() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public void showToast(int stringId) {

    }

    @Override
    public void showToast(String toastMessage) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getViewId("web_account_img_close")) {
            finish();
        }
    }

    @Override
    public void loadDataFail(String errorMsg) {
    }

    @Override
    public void onAccountOperateSuccess(int operateType) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtils.getLayoutId("account_web_layout"));
        // getStringExtra returns null when the extra is absent.
        url = getIntent().getStringExtra("url");
        initViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // destroy() comes last because the WebView must not be used after it, and loading is
        // stopped and JavaScript turned off before it.
        if (webView != null) {
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
