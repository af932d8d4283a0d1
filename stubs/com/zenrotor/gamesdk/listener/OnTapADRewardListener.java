// Stand-in for a listener type of the sign-in/billing SDK.
package com.zenrotor.gamesdk.listener;

import com.tapsdk.tapad.TapRewardVideoAd;

public interface OnTapADRewardListener {
    void onLoadAdError(int code, String message);

    void onRewardVideoAdLoad(TapRewardVideoAd ad);

    void onRewardVideoCached(TapRewardVideoAd ad);

    void onAdShow();

    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

    void onVideoComplete();

    void onVideoError();

    void onAdClose();

    void onSkippedVideo();
}
