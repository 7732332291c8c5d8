/*
 * Error code and message reported when SDK initialization fails.
 */
package com.app.hw.http;

public class ResponseCode {


    public static final int CONFIG_FAIL_CODE=20005;

    public static final String CONFIG_FAIL_MSG="SDK initialization failed";

}
