// Stand-in for the ad SDK (an ad service that is not rebuilt).
// A load answers later on the main thread; a test's own failNextLoad() makes the next one fail.
package com.tapsdk.tapad;

import android.os.Handler;
import android.os.Looper;

public class TapAdNative {
    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TapRewardVideoAd ad);

        void onRewardVideoCached(TapRewardVideoAd ad);
    }

    private static boolean failNext;

    /** For tests: the next load answers no fill. */
    public static void failNextLoad() {
        failNext = true;
    }

    public void loadRewardVideoAd(AdRequest request, RewardVideoAdListener listener) {
        boolean fail = failNext;
        failNext = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                listener.onError(20001, "no ad fill");
            } else if (request.spaceId <= 0) {
                listener.onError(10001, "space id missing");
            } else {
                TapRewardVideoAd ad = new TapRewardVideoAd(request);
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached(ad);
            }
        });
    }
}
