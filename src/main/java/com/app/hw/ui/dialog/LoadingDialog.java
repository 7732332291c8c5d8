/*
 * Creates a loading dialog through a Builder that inflates the dialog_loading layout, sets the tip
 * text and its visibility, and applies the cancel options to a new dialog styled with
 * MyDialogStyle.
 */
package com.app.hw.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.app.hw.utils.ResourceUtils;

public class LoadingDialog extends Dialog {
    public LoadingDialog(Context context, int style) {
        super(context, style);
    }

    /**
     * Options are plain fields with false defaults, so a builder used without setters yields a
     * dialog that cannot be cancelled and hides the tip.
     */
    public static class Builder {
        public Context context;
        public String message;
        public boolean messageVisible;
        public boolean cancelable;
        public boolean canceledOnTouchOutside;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder setMessageVisible(boolean messageVisible) {
            this.messageVisible = messageVisible;
            return this;
        }

        /**
         * Each call inflates a fresh view and a new dialog, so one builder can produce several
         * independent dialogs.
         */
        public LoadingDialog build() {
            // instantiate the dialog with the custom Theme
            View dialogView = LayoutInflater.from(context).inflate(ResourceUtils.getLayoutId("dialog_loading"), null);
            final LoadingDialog dialog = new LoadingDialog(context, ResourceUtils.getStyleId("MyDialogStyle"));
            // set the loading tip text
            TextView tv = dialogView.findViewById(ResourceUtils.getViewId("tipTextView"));
            tv.setText(message);
            // GONE rather than INVISIBLE, so a hidden tip takes no room in the layout.
            if (messageVisible) {
                tv.setVisibility(View.VISIBLE);
            } else {
                tv.setVisibility(View.GONE);
            }
            dialog.setContentView(dialogView);
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
            return dialog;
        }
    }
}
