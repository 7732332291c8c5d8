/*
 * Decides from a login response whether to show a blocking warning popup, and if so builds a
 * confirm dialog whose one or two buttons each open a URL taken from the same response. showWarn
 * reads the title, content, buttons and banned status, and each button press reaches openButtonUrl
 * with that button's list index. Unless the status is "refund_warn", the close button is hidden
 * and a press shows FragmentDialog before opening the URL; with "refund_warn", a press calls
 * onChange(0) instead. Both methods swallow any exception.
 */
package com.app.hw.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.app.hw.callback.WarnCallBack;
import com.app.hw.entity.LoginBean;
import com.app.hw.listener.ConfirmListener;
import com.app.hw.ui.FragmentDialog;
import com.app.hw.ui.dialog.ConfirmDialog;

import java.util.List;

public class WarnDialog {

    /**
     * The index matches the position in getPopup_window_buttons(): confirm passes 0 and cancel
     * passes 1.
     */
    private static void openButtonUrl(Activity context, int index, LoginBean loginBean, WarnCallBack warnCallBack) {
        try {
            if (!loginBean.getUser_banned_status().equals("refund_warn")) {
                FragmentDialog.getInstance(context, 10001).show();
            } else {
                warnCallBack.onChange(0);
            }
            // If the URL is unparsable or no app can view it, the exception is caught silently,
            // after the dialog or callback above has already run.
            Uri uri = Uri.parse(loginBean.getPopup_window_buttons().get(index).getUrl());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);
        } catch (Exception e) {
        }

    }

    /**
     * Shows the warning popup, or reports onChange(0) when there are no buttons or the status is
     * "legal" or missing.
     */
    public static void showWarn(Activity context, LoginBean loginBean, WarnCallBack warnCallBack) {
        try {
            // Runs before the status check, so a response with no buttons skips the popup whatever
            // its status.
            if (loginBean == null || loginBean.getPopup_window_buttons() == null || loginBean.getPopup_window_buttons().size() == 0) {
                warnCallBack.onChange(0);
                return;
            }
            String status = loginBean.getUser_banned_status();
            if (status == null || status.equals("legal")) {
                warnCallBack.onChange(0);
                return;
            }

            String title = loginBean.getPopup_window_title();
            String content = loginBean.getPopup_window_content();
            List<LoginBean.Btn> buttons = loginBean.getPopup_window_buttons();
            String buttonCancel = "";
            String buttonConfirm = "";
            if (buttons.size() > 0) {
                buttonConfirm = buttons.get(0).getDesc();
            }
            if (buttons.size() > 1) {
                buttonCancel = buttons.get(1).getDesc();
            }
            ConfirmDialog dialog = new ConfirmDialog(context, title, content, buttonConfirm, buttonCancel);
            dialog.setListener(new ConfirmListener() {
                @Override
                public void onCancel() {
                    openButtonUrl(context, 1, loginBean, warnCallBack);
                }

                @Override
                public void onConfirm() {
                    openButtonUrl(context, 0, loginBean, warnCallBack);
                }
            });
            // With a single button, index 1 does not exist, so the cancel button is hidden.
            if (buttons.size() < 2) {
                dialog.hideCancelButton();
            }
            dialog.setCanceledOnTouchOutside(false);
            // Together with the line above, only a button press or the close button can dismiss
            // the popup.
            dialog.setCancelable(false);
            dialog.setCloseCallback(warnCallBack);
            if (!status.equals("refund_warn")) {
                dialog.hideCloseButton();
            }
            dialog.show();
        } catch (Exception e) {

        }
    }
}
