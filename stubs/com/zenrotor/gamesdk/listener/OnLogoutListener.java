// Stand-in for a listener type of the sign-in/billing SDK.
package com.zenrotor.gamesdk.listener;

public interface OnLogoutListener {
    void logoutSuccess(int code, String uid, String msg);

    void logoutError(int code, String uid, String msg);
}
