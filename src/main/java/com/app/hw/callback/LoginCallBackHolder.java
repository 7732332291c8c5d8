/*
 * Holds one shared, mutable LoginCallBack in a public static field, so any code can set or read
 * it.
 */
package com.app.hw.callback;

public final class LoginCallBackHolder {
    public static LoginCallBack loginCallBack;
}
