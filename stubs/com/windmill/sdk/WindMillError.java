// Stand-in for the second ad SDK (an ad service that is not rebuilt).
package com.windmill.sdk;

public class WindMillError {
    public static final WindMillError ERROR_AD_NOT_READY = new WindMillError(600100, "ad not ready");

    private final int errorCode;
    private final String message;

    public WindMillError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }
}
