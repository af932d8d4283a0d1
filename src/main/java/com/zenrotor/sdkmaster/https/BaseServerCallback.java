/*
 * Success with an object and message, or an error code and message.
 */
package com.zenrotor.sdkmaster.https;

public interface BaseServerCallback {
    void onSuccess(Object obj, String message);

    void onError(int code, String msg);
}
