/*
 * Lazily created shared helper that inflates a layout resource from an activity; the volatile
 * field and the second null check inside the lock keep threads from building two instances.
 */
package com.app.hw.ui.fragment.holder;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;

public class ViewInflater {
    public static volatile ViewInflater instance;

    public static ViewInflater getInstance() {
        if (instance == null) {
            synchronized (ViewInflater.class) {
                if (instance == null) {
                    instance = new ViewInflater();
                }
            }
        }
        return instance;
    }

    public View inflate(Activity activity, int resource) {
        return LayoutInflater.from(activity).inflate(resource, null);
    }
}
