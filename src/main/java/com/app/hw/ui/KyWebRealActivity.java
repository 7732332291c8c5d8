/*
 * Shows a web page in a WebView and lets the page close the activity through a JavaScript bridge.
 * loadPage picks the URL from the intent by its "type" extra, enables JavaScript and registers
 * JsBridge as "androidJs" before loading. When the page calls close, type "1" reports a login
 * success before the activity finishes. Key presses are swallowed, and onDestroy tears the WebView
 * down.
 */
package com.app.hw.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.app.hw.utils.LoginCallBackUtils;
import com.app.hw.utils.ResourceUtils;

public class KyWebRealActivity extends Activity {


    public WebView webView;
    /**
     * loadPage replaces this with the intent's "type" extra before any read, so that extra must be
     * present.
     */
    public String pageType = "2";

    public final void loadPage(){
        String url = "";
        pageType = getIntent().getStringExtra("type");
        // "2" loads "detail_url"; any other type, "1" included, loads "realname_url".
        if (pageType.equals("2")){
            url = getIntent().getStringExtra("detail_url");
        }else {
            url = getIntent().getStringExtra("realname_url");
        }
        webView = findViewById(ResourceUtils.getViewId("ky_account_webview"));
        // Registered before loadUrl so that the first load already exposes androidJs to the page.
        webView.addJavascriptInterface(new JsBridge(this), "androidJs");
        WebSettings settings = webView.getSettings();
        // JavaScript must be on for the page to reach the bridge.
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setBuiltInZoomControls(false);
        settings.setDomStorageEnabled(true);
        settings.setBlockNetworkImage(false);
        settings.setSupportMultipleWindows(false);
        settings.setBlockNetworkImage(false);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setNeedInitialFocus(false);
        webView.loadUrl(url);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(ResourceUtils.getLayoutId("web_real_layout"));
        loadPage();
    }

    /**
     * An inner class, so close() reads the activity's current pageType and can finish the
     * activity.
     */
    public class JsBridge{
        public Context context;
        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * 结束当前网页
         */
        @JavascriptInterface
        public void close(){
            //登陆成功回调
            if (pageType.equals("1")){
                // The context is the activity itself, passed in at registration.
                LoginCallBackUtils.onLoginSuccess(context);
            }
            KyWebRealActivity.this.finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (null != webView){
            // The WebView is stopped, its JavaScript turned off and its history and child views
            // cleared before destroy(), which has to come last.
            webView.stopLoading();
            //禁掉JS、清除历史
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            //移除视图
            webView.removeAllViews();
            webView.destroy();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for every key, back included, so only the page's close call can end the
        // activity.
        return true;
    }
}
