/*
 * Shows a one-button notice whose title, content and label are stored at construction and bound to
 * the hint_dialog layout in onCreate, which the platform runs during the first show(). What the
 * button does depends on type: 1 opens a FragmentDialog with code 10007 and then dismisses, while
 * 2 to 6 just dismiss. The window is centered at 320 by 250 dp, and the back key never closes it.
 */
package com.app.hw.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.app.hw.ui.FragmentDialog;
import com.app.hw.utils.DisplayUtil;
import com.app.hw.utils.ResourceUtils;

public class HintDialog extends Dialog {

    public Activity activity;
    public int type;
    public String title;
    public String content;
    public String buttonText;

    public HintDialog(Activity activity, int type, String title, String content, String buttonText) {
        super(activity, ResourceUtils.getStyleId("hint_dialog"));
        this.activity = activity;
        this.type = type;
        this.content = content;
        this.buttonText = buttonText;
        this.title = title;
    }

    public final void bindViews() {
        TextView titleView = this.findViewById(ResourceUtils.getViewId("text_title"));
        TextView textContent = this.findViewById(ResourceUtils.getViewId("text_content"));
        Button mConfirmBtn = this.findViewById(ResourceUtils.getViewId("button_confirm"));
        titleView.setText(title);
        textContent.setText(content);
        mConfirmBtn.setText(buttonText);
        mConfirmBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A type outside 1 to 6 matches no branch, so the click leaves the dialog open.
                if (type == 1) {
                    new FragmentDialog(activity, 10007).show();
                    HintDialog.this.dismiss();

                } else if (type == 4 || type == 2 || type == 5) {
                    HintDialog.this.dismiss();

                } else if (type == 6 || type == 3) {
                    HintDialog.this.dismiss();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutId("hint_dialog"));
        bindViews();
    }

    @Override
    public void show() {
        // super.show() creates the dialog and binds its views first; the window size is set
        // afterwards so it takes precedence.
        super.show();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = DisplayUtil.dip2px(activity, 320.0F);
        lp.height = DisplayUtil.dip2px(activity, 250.0F);
        getWindow().setAttributes(lp);
    }

    /**
     * Returns true for the back key without calling super, which consumes it so the dialog stays
     * open; other keys return false.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
