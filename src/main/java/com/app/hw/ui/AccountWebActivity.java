/*
 * An account deletion screen fetches its content on start. initViews wires the views and
 * presenters, then requestDeleteInfo asks for the data, which returns through delSuccess to set
 * the confirm message, the panel URL shown in the WebView and the protocol URL. The confirm button
 * goes on only when the agree box is checked, then shows a dialog whose confirm sends a "delete"
 * request and closes the screen. The protocol text opens AccountDetailWebActivity on the protocol
 * URL, and a delete-or-restore success reported to onAccountOperateSuccess logs the user out.
 */
package com.app.hw.ui;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.hw.commom.CommonInit;
import com.app.hw.entity.Delete;
import com.app.hw.http.contract.HttpContract;
import com.app.hw.listener.ConfirmListener;
import com.app.hw.presenter.AccountPresenter;
import com.app.hw.presenter.DeleteAccountPresenter;
import com.app.hw.ui.dialog.ConfirmDialog;
import com.app.hw.ui.dialog.LoadingDialog;
import com.app.hw.ui.view.DeleteView;
import com.app.hw.ui.view.OperateView;
import com.app.hw.utils.LoginCallBackUtils;
import com.app.hw.utils.ResourceUtils;
import com.app.hw.utils.ToastUtils;

public class AccountWebActivity extends Activity implements View.OnClickListener , DeleteView, OperateView {

    public WebView webView;
    public CheckBox agreeCheckBox;
    public Button confirmButton;
    public TextView protocolText;
    public ConfirmDialog confirmDialog;
    public ImageView closeImage;
    public TextView titleText;

    /**
     * These three stay null until delSuccess fills them, so a tap on the protocol text or the
     * confirm button before then passes null on.
     */
    public String panelUrl;
    public String protocolUrl;
    public String confirmMessage;
    public DeleteAccountPresenter accountDeletePresenter;
    public AccountPresenter accountOperatePresenter;
    public LoadingDialog loadingDialog;

    private void initViews() {
        titleText = findViewById(ResourceUtils.getViewId("account_text_title"));
        closeImage = findViewById(ResourceUtils.getViewId("web_account_img_close"));
        closeImage.setOnClickListener(this);

        agreeCheckBox = findViewById(ResourceUtils.getViewId("account_checkbox"));

        protocolText = findViewById(ResourceUtils.getViewId("account_text_protocol"));
        protocolText.setOnClickListener(this);
        confirmButton = findViewById(ResourceUtils.getViewId("account_btn_confirm"));
        confirmButton.setOnClickListener(this);
        webView = findViewById(ResourceUtils.getViewId("account_webview"));
        WebSettings webSettings = webView.getSettings();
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

        // Both presenters take this activity as their view, and the request goes out only after
        // webView is assigned, because delSuccess loads into it.
        accountDeletePresenter = new DeleteAccountPresenter(this);
        accountOperatePresenter = new AccountPresenter(this);
        accountDeletePresenter.requestDeleteInfo(this);
    }

    @Override
    public void showLoadingView() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog.Builder(this).setMessageVisible(false).setCancelable(true).build();
            loadingDialog.show();
        } else {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoadView() {
        // Dismisses only while the dialog is showing, and only if the activity behind its base
        // context is neither finishing nor destroyed, so no window is removed from an activity
        // already going away.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                final Context baseContext = ((ContextWrapper) loadingDialog.getContext()).getBaseContext();
                if (baseContext instanceof Activity) {
                    final Activity activity = (Activity) baseContext;
                    if (!activity.isFinishing() && !activity.isDestroyed()) {
                        loadingDialog.dismiss();
                    }
                } else {
                    loadingDialog.dismiss();
                }
            }
            // Cleared in every case, so the next showLoadingView builds a new dialog.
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
        if (v.getId() == ResourceUtils.getViewId("account_btn_confirm")) {
            confirmDelete();
        }else if (v.getId() == ResourceUtils.getViewId("web_account_img_close")) {
            finish();
        }else if (v.getId() == ResourceUtils.getViewId("account_text_protocol")) {
            // The URL goes in the "url" extra, the key AccountDetailWebActivity reads in onCreate.
            Intent intent = new Intent(this, AccountDetailWebActivity.class);
            intent.putExtra("url", protocolUrl);
            startActivity(intent);
        }
    }

    @Override
    public void loadDataFail(String errorMsg) {
    }

    @Override
    public void onAccountOperateSuccess(int operateType) {
        // Only OPERATE_DELETE_RESTORE ends the session, and other operation types are ignored.
        if (operateType == OPERATE_DELETE_RESTORE) {
            logout();
        }
    }

    @Override
    public void delSuccess(Delete deletemodel) {
        confirmMessage=deletemodel.delete_account_confirm;
        // The server path is appended straight to HttpContract.BASE_URL with no separator added,
        // so any slash between them must come from one side.
        panelUrl= HttpContract.BASE_URL+deletemodel.delete_account_panel;
        protocolUrl=HttpContract.BASE_URL+deletemodel.delete_account_protocol;
        webView.loadUrl(panelUrl);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResourceUtils.getLayoutId("account_web_layout"));
        initViews();

    }
    /**
     * 删除账号提示弹窗
     */
    public final void showDeleteDialog(String message) {
        // A new dialog is created on each call. The title and button labels come from string
        // resources, and the message is the server's confirm text.
        confirmDialog = new ConfirmDialog(this, getString(ResourceUtils.getStringId("vt_account_delete")), message, getString(ResourceUtils.getStringId("vt_confirm")), getString(ResourceUtils.getStringId("vt_cancel")));
        confirmDialog.setListener(new ConfirmListener() {
            @Override
            public void onConfirm() {
                accountOperatePresenter.deleteOrRestoreAccount(AccountWebActivity.this, "delete");
                // The screen closes right after the request is issued, without waiting for its
                // result.
                finish();
            }

            @Override
            public void onCancel() {

            }
        });
        confirmDialog.show();
    }

    /**
     * 退出登陆
     */
    private void logout() {
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
        // Logout is reported with the shared CommonInit.mContext rather than this activity.
        LoginCallBackUtils.onLogout(CommonInit.mContext);
    }

    /**
     * 确认删除
     */
    public final void confirmDelete() {
        // The agree box gates the dialog, and when it is unchecked only a short toast from the
        // vt_register_agree_uncheck string is shown.
        if (agreeCheckBox.isChecked()) {
            showDeleteDialog(confirmMessage);
        } else {
            ToastUtils.showShortToast(AccountWebActivity.this, getString(ResourceUtils.getStringId("vt_register_agree_uncheck")));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The dialog is dismissed before the WebView is destroyed, so its window is not left
        // attached to a finished activity.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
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
