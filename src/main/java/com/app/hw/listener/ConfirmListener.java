/*
 * Callback with one method for a cancel choice and one for a confirm choice.
 */
package com.app.hw.listener;

public interface ConfirmListener {

    void onCancel();

    void onConfirm();
}
