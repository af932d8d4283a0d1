// Stand-in for the second ad SDK (an ad service that is not rebuilt).
// loadAd and show answer later on the main thread; after a show the ad is no longer ready.
package com.windmill.sdk.reward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;

import java.util.Map;
import java.util.UUID;

public class WMRewardAd {
    private final Handler main = new Handler(Looper.getMainLooper());
    private final WMRewardAdRequest request;
    private WMRewardAdListener listener;
    private boolean ready;

    public WMRewardAd(Activity activity, WMRewardAdRequest request) {
        this.request = request;
    }

    public void setRewardedAdListener(WMRewardAdListener listener) {
        this.listener = listener;
    }

    /**
     * Fetches nothing in this stub: any non-empty placement id loads at once, unlike the real ad
     * SDK, which requests an ad over the network.
     */
    public void loadAd() {
        main.post(() -> {
            String placementId = request.placementId;
            if (placementId == null || placementId.isEmpty()) {
                listener.onVideoAdLoadError(new WindMillError(600101, "placement id empty"), placementId);
                return;
            }
            ready = true;
            listener.onVideoAdLoadSuccess(placementId);
        });
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Shows no ad in this stub: it ignores the activity and options and fires start, end, a
     * granted reward and close at once, unlike the real SDK, which displays a video ad.
     */
    public void show(Activity activity, Map<String, Object> options) {
        if (!ready) {
            main.post(() -> listener.onVideoAdPlayError(WindMillError.ERROR_AD_NOT_READY, request.placementId));
            return;
        }
        ready = false;
        AdInfo info = new AdInfo(request.placementId);
        main.post(() -> {
            listener.onVideoAdPlayStart(info);
            listener.onVideoAdPlayEnd(info);
            listener.onVideoRewarded(info, new WMRewardInfo(true, UUID.randomUUID().toString(), request.userId));
            listener.onVideoAdClosed(info);
        });
    }
}
