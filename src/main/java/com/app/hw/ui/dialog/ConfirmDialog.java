/*
 * Builds a non-cancelable two-button confirmation dialog from the change_account_dialog layout,
 * filling the title, scrollable content and button labels in the constructor so callers can adjust
 * it before show. Cancel and confirm each notify the optional ConfirmListener and then dismiss.
 * The close button starts hidden and appears only once setCloseCallback installs its handler.
 * show() fixes the window to a centered size taken from dimension resources.
 */
package com.app.hw.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.app.hw.callback.WarnCallBack;
import com.app.hw.listener.ConfirmListener;
import com.app.hw.utils.ResourceUtils;

public class ConfirmDialog extends Dialog {

    public Button cancelButton;
    public Button confirmButton;
    public TextView contentView;
    public ImageButton closeButton;
    /**
     * Optional; when null the buttons still dismiss the dialog. It is read at click time, so
     * setListener may be called even after the dialog is shown.
     */
    public ConfirmListener listener;
    public Context context;
    public TextView titleView;

    /**
     * Views are inflated here rather than in onCreate, so every view field is non-null right after
     * construction. setCancelable(false) means the back key and outside touches leave the dialog
     * open, and only its buttons close it.
     */
    public ConfirmDialog(Context context, String title, String content, String okText, String cancelText) {
        super(context, ResourceUtils.getStyleId("dialog"));
        this.context = context;
        initView(title, content, okText, cancelText);
        setCancelable(false);
    }

    public final void initView(String title, String content, String okText, String cancelText) {
        View dialogView = View.inflate(context, ResourceUtils.getLayoutId("change_account_dialog"), null);
        getWindow().setContentView(dialogView);
        titleView = dialogView.findViewById(ResourceUtils.getViewId("text_dialog_title"));
        contentView = dialogView.findViewById(ResourceUtils.getViewId("text_dialog_content"));
        cancelButton = dialogView.findViewById(ResourceUtils.getViewId("button_dialog_cancel"));
        confirmButton = dialogView.findViewById(ResourceUtils.getViewId("button_dialog_confirm"));
        cancelButton.setText(cancelText);
        confirmButton.setText(okText);
        contentView.setText(content);
        titleView.setText(title);
        // Lets text longer than the content area scroll inside its TextView instead of being cut
        // off.
        contentView.setMovementMethod(ScrollingMovementMethod.getInstance());
        closeButton = dialogView.findViewById(ResourceUtils.getViewId("img_close"));
        closeButton.setVisibility(View.GONE);
        // The listener runs before dismiss, so it still sees the dialog showing.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCancel();
                }
                ConfirmDialog.this.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onConfirm();
                }
                ConfirmDialog.this.dismiss();
            }
        });
    }

    public void hideCloseButton(){
        closeButton.setVisibility(View.GONE);
    }

    @Override
    public void show() {
        // The size is applied after super.show() so it overrides what the window and style set
        // while showing.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        Resources resources = context.getResources();
        int smallDialogWidth = resources.getDimensionPixelSize(ResourceUtils.getDimenId("small_dialog_width"));
        int dialogHeight = resources.getDimensionPixelSize(ResourceUtils.getDimenId("dialog_height"));
        lp.width = smallDialogWidth;
        lp.height = dialogHeight;
        getWindow().setAttributes(lp);
    }

    /**
     * 关闭回调
     * @param callBack 回调接口
     */
    public void setCloseCallback(WarnCallBack callBack) {
        // Makes the close button visible and wires it to report 0 to the callback and then
        // dismiss. The callback must be non-null by the time the button is tapped.
        closeButton.setVisibility(View.VISIBLE);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callBack.onChange(0);
                ConfirmDialog.this.dismiss();
            }
        });
    }

    /**
     * 只有一个按钮时的情况
     */
    public void hideCancelButton(){
        cancelButton.setVisibility(View.GONE);
        // The cast assumes the confirm button sits directly in a FrameLayout; any other parent
        // would throw ClassCastException. Centering it fills the space left by the hidden cancel
        // button.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) confirmButton.getLayoutParams();
        params.gravity = Gravity.CENTER;
        confirmButton.setLayoutParams(params);
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }
}
