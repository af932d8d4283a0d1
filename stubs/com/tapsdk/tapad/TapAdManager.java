// Stand-in for the ad SDK (an ad service that is not rebuilt).
package com.tapsdk.tapad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TapAdManager {
    private static final TapAdManager instance = new TapAdManager();

    public static TapAdManager get() {
        return instance;
    }

    public TapAdNative createAdNative(Context context) {
        return new TapAdNative();
    }

    public void uploadUserAction(UserAction[] actions, Callback callback) {
        new Handler(Looper.getMainLooper()).post(callback::onSuccess);
    }
}
