// Stand-in for the sign-in/billing SDK (a service that is not rebuilt). It answers later on the main
// thread as the real service does: init succeeds and sign-in makes a local account unless a test's own
// call makes them fail; payment answers unpaid unless a test's own call says otherwise.
package com.zenrotor.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zenrotor.gamesdk.listener.OnInitSdkListener;
import com.zenrotor.gamesdk.listener.OnLoginListener;
import com.zenrotor.gamesdk.listener.OnLogoutListener;
import com.zenrotor.gamesdk.listener.OnPaymentListener;
import com.zenrotor.gamesdk.listener.SubmitRoleInfoCallBack;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.LoginErrorMsg;
import com.zenrotor.gamesdk.model.LogincallBack;
import com.zenrotor.gamesdk.model.PaymentCallbackInfo;
import com.zenrotor.gamesdk.model.PaymentErrorMsg;
import com.zenrotor.gamesdk.model.RoleInfo;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class YLSDK {
    private static final YLSDK instance = new YLSDK();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<OnLoginListener> loginListeners = new ArrayList<>();
    private final List<OnLogoutListener> logoutListeners = new ArrayList<>();
    private int screenOrientation;
    private String tapClientId;
    private String tapClientToken;
    private LogincallBack account;
    private LoginErrorMsg nextLoginError;
    private String nextInitError;
    private PaymentErrorMsg nextPayment = new PaymentErrorMsg(-1, "pay window closed");
    private RoleInfo lastRole;
    private CustomPayParam lastPayParam;

    public static YLSDK getInstance() {
        return instance;
    }

    public void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    public void initSDK(Activity activity, OnInitSdkListener listener) {
        String error = nextInitError;
        nextInitError = null;
        main.post(() -> {
            if (error == null) {
                listener.initSuccess("0", "init success");
            } else {
                listener.initError("-1", error);
            }
        });
    }

    public void initTapTapSDK(Activity activity, String clientId, String clientToken) {
        tapClientId = clientId;
        tapClientToken = clientToken;
    }

    public void addLoginListener(OnLoginListener listener) {
        loginListeners.add(listener);
    }

    public void addLogoutListener(OnLogoutListener listener) {
        logoutListeners.add(listener);
    }

    public void openLogin() {
        main.post(() -> {
            LoginErrorMsg error = nextLoginError;
            nextLoginError = null;
            if (error == null) {
                account = new LogincallBack();
                account.mem_id = String.valueOf(100000 + new SecureRandom().nextInt(900000));
                account.ddm = UUID.randomUUID().toString();
                account.user_token = UUID.randomUUID().toString().replace("-", "");
            }
            for (OnLoginListener listener : new ArrayList<>(loginListeners)) {
                if (error == null) {
                    listener.loginSuccess(account);
                } else {
                    listener.loginError(error);
                }
            }
        });
    }

    public void logout() {
        main.post(() -> {
            String uid = account == null ? "" : account.mem_id;
            for (OnLogoutListener listener : new ArrayList<>(logoutListeners)) {
                if (account == null) {
                    listener.logoutError(-1, uid, "not signed in");
                } else {
                    listener.logoutSuccess(0, uid, "logout success");
                }
            }
            account = null;
        });
    }

    public void uploadRole(RoleInfo role, SubmitRoleInfoCallBack callBack) {
        lastRole = role;
        Log.d("YLSDK", "uploadRole event " + role.event + " role " + role.role_id);
        main.post(callBack::submitSuccess);
    }

    public void openPay(CustomPayParam param, OnPaymentListener listener) {
        lastPayParam = param;
        PaymentErrorMsg answer = nextPayment;
        nextPayment = new PaymentErrorMsg(-1, "pay window closed");
        main.post(() -> {
            if (answer.code == 0) {
                PaymentCallbackInfo info = new PaymentCallbackInfo();
                info.cp_order_id = param.cp_order_id;
                listener.paymentSuccess(info);
            } else {
                listener.paymentError(answer);
            }
        });
    }

    public void onDestroy() {
        loginListeners.clear();
        logoutListeners.clear();
    }

    /** For tests: the next init fails with this message. */
    public void failNextInit(String msg) {
        nextInitError = msg;
    }

    /** For tests: the next sign-in fails with this code and message. */
    public void failNextLogin(int code, String msg) {
        nextLoginError = new LoginErrorMsg(code, msg);
    }

    /** For tests: the next payment answers with this code (0 is paid) and message. */
    public void answerNextPayment(int code, String msg) {
        nextPayment = new PaymentErrorMsg(code, msg);
    }

    public LogincallBack getAccount() {
        return account;
    }

    public RoleInfo getLastRole() {
        return lastRole;
    }

    public CustomPayParam getLastPayParam() {
        return lastPayParam;
    }
}
