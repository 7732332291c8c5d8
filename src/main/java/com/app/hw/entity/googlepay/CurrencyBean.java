/*
 * Two mutable static fields shared app-wide: an integer set to 1 and a currency code.
 */
package com.app.hw.entity.googlepay;

public class CurrencyBean {

    public static int py_sdk_server = 1;

    public static String py_currency = "VND";
}
