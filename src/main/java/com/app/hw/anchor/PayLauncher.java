/*
 * Abstract entry point for starting a payment with a result callback.
 */
package com.app.hw.anchor;

import com.app.hw.callback.GoogleCallBack;
import com.app.hw.entity.GoogleInfo;

public abstract class PayLauncher {

    public abstract void startPay(GoogleInfo info, GoogleCallBack callBack);
}
