package com.app.hw.ui;

import android.app.Activity;
import android.os.Handler;

import com.app.hw.ui.dialog.LoadingDialog;
import com.app.hw.utils.ToastUtils;

public class BaseGoogleActivity extends Activity {

    public LoadingDialog loadingDialog;

    public Handler handler;


    public void dismissLoadView() {
        // A dialog still waiting for its delayed show is dropped as well.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    public void showLoadingView() {
        // The try covers scheduling and the direct show only. The delayed runnable runs outside
        // it, and shows nothing once the activity is finishing.
        try {
            if (handler == null) {
                // The no-argument Handler binds to the calling thread's looper, so the first call
                // should come from the UI thread.
                handler = new Handler();
            }
            if (this.loadingDialog == null) {
                final LoadingDialog.Builder builder = new LoadingDialog.Builder(this).setMessageVisible(false).setCancelable(true);
                if (!isFinishing()) {
                    // The dialog is built and shown 50 ms later. Until that runs, loadingDialog
                    // stays null; a later call replaces a show still waiting.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) {
                                loadingDialog = builder.build();
                                loadingDialog.show();
                            }
                        }
                    }, 50);
                }
            } else {
                if (!isFinishing()) {
                    this.loadingDialog.show();
                }
            }
        } catch (Exception e) {

        }
    }

    public  void showToast(int id) {
        ToastUtils.showShortToast(BaseGoogleActivity.this, getString(id));
    }

    public  void showToast(String msg) {
        ToastUtils.showShortToast(BaseGoogleActivity.this, msg);
    }

}
