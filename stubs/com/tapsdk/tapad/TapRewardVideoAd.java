// Stand-in for the ad SDK (an ad service that is not rebuilt).
// showRewardVideoAd plays the whole ad later on the main thread, with the request's reward; an ad plays
// once, and a second show answers onVideoError. A test's own call makes the next show skipped or unverified.
package com.tapsdk.tapad;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TapRewardVideoAd {
    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();

        void onAdClick();
    }

    private static boolean skipNext;
    private static boolean refuseNext;
    private final AdRequest request;
    private RewardAdInteractionListener listener;
    private boolean shown;

    TapRewardVideoAd(AdRequest request) {
        this.request = request;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    /** For tests: the viewer skips the next ad shown. */
    public static void skipNext() {
        skipNext = true;
    }

    /** For tests: the next ad shown plays to its end, but its reward is not verified. */
    public static void refuseNextReward() {
        refuseNext = true;
    }

    public void showRewardVideoAd(Activity activity) {
        boolean again = shown, skip = skipNext, refuse = refuseNext;
        shown = true;
        skipNext = false;
        refuseNext = false;
        new Handler(Looper.getMainLooper()).post(() -> {
            RewardAdInteractionListener l = listener;
            if (l == null) {
                return;
            }
            if (again) {
                l.onVideoError();
                return;
            }
            l.onAdShow();
            if (skip) {
                l.onSkippedVideo();
            } else {
                l.onVideoComplete();
                l.onRewardVerify(!refuse, request.rewardAmount, request.rewardName, refuse ? 5001 : 0, refuse ? "reward not verified" : "");
            }
            l.onAdClose();
        });
    }
}
