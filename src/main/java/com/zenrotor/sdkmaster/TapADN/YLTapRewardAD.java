/*
 * Loads and shows TapAd reward videos in two orientations through one shared instance. Each load
 * call creates an ad loader from the activity and records its arguments and host listener. It
 * stores a loaded ad in the cache for its orientation and passes load results on to the listener.
 * showRewardAD picks the orientation of the latest load, takes the cached ad out, shows it and
 * passes playback callbacks on. On reward verification or skip it reloads that orientation with
 * the stored arguments. The orientation flag, listener, error text and arguments are shared by
 * both orientations, and a show before any successful load takes the failure path.
 */
package com.zenrotor.sdkmaster.TapADN;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.zenrotor.gamesdk.listener.OnTapADRewardListener;
import com.zenrotor.sdkmaster.event.EventManager;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapRewardVideoAd;

public class YLTapRewardAD {

    private String TAG = YLTapRewardAD.class.getSimpleName();

    /**
     * Holds "Horizontal" or "Vertical". Each load call writes it and only showRewardAD reads it;
     * it stays null until the first load.
     */
    private String verticalOrHorizontal;// 横版或者竖版
    private TapRewardVideoAd verticalCachedAdInfo;// 竖版 TapRewardVideoAd 广告对象，可用于展示广告等
    private TapRewardVideoAd horizontalCachedAdInfo;// 横版 TapRewardVideoAd 广告对象，可用于展示广告等
    private TapAdNative tapAdNative;

    /**
     * Set to the message on a load error and reset to empty on any successful load, in either
     * orientation. It is shown in the toast when a show finds its cache empty.
     */
    private String  loadADErrorInfo;
    /**
     * Each load replaces this listener. The load and show callbacks read the field rather than a
     * captured copy, so every callback goes to the host of the most recent load.
     */
    private OnTapADRewardListener mOnTapADRewardListener;
    /**
     * These are the arguments of the latest load call in either orientation. They are reused to
     * reload after a reward is verified or the ad is skipped.
     */
    private int     mSpaceId;
    private String  mRewardName;
    private int     mRewardAmount;
    private String  mExtra_info;
    private String  mUserId;

    /**
     * The holder class is initialized on the first call, which creates the single instance
     * returned here ever after.
     */
    public static YLTapRewardAD getInstance() {
        return SingletonHolder.instance;
    }


    /**
     * 上报奖励视频广告
     */
    private void reportAdEvent(boolean reward, int amount, String rewardName) {
        // With reward true, amount 10 and name "coin", this gives "reward:true amount:10
        // rewardName:coin".
        String addata = "reward:" + reward + " amount:" + amount + " rewardName:" + rewardName;
        // Ends the EVENT_AD_REWARDED event that a show started; both callbacks only log.
        EventManager.getInstance().endEvent(EventManager.EVENT_AD_REWARDED, true, addata, new BaseServerCallback() {
            @Override
            public void onSuccess(Object obj, String message) {
                Log.d(TAG, "ad_rewarded message:" + message);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d("ad_rewarded fail code=" + code + " msg=" + msg);
            }
        });
    }

    /**
     * Loading is asynchronous: this returns at once and results arrive in the listener below. The
     * arguments are stored before the request so that a reload after reward or skip can repeat
     * them.
     */
    public void loadHorizontalRewardAD(final Activity activity, int spaceId, String rewardName, int rewardAmount, String extra_info, String userID, OnTapADRewardListener onTapADRewardListener) {

        // A new loader is created on every call, replacing the one the vertical path also uses.
        tapAdNative = TapAdManager.get().createAdNative(activity);// 此 Activity 为您app 当前的上下文
        verticalOrHorizontal="Horizontal";
        mOnTapADRewardListener = onTapADRewardListener;

        mSpaceId = spaceId;
        mRewardName = rewardName;
        mRewardAmount = rewardAmount;
        mExtra_info = extra_info;
        mUserId = userID;

        AdRequest adRequest = new AdRequest.Builder().withSpaceId(spaceId)
                .withRewardName(rewardName)
                .withRewardAmount(rewardAmount)
                .withExtra1(extra_info)
                .withUserId(userID).build();

        tapAdNative.loadRewardVideoAd(adRequest, new TapAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The host hears the error first; the stored message is what a later failed show
                // puts in its toast.
                mOnTapADRewardListener.onLoadAdError(code,message);
                loadADErrorInfo = message;
            }

            @Override
            public void onRewardVideoAdLoad(TapRewardVideoAd ad) {
                loadADErrorInfo = "";
                // Each successful load overwrites this, and showing the ad clears it, as an ad
                // plays only once.
                horizontalCachedAdInfo = ad;
                mOnTapADRewardListener.onRewardVideoAdLoad(ad);
            }

            // Only forwarded. The cache is filled on load, not on this callback.
            @Override
            public void onRewardVideoCached(TapRewardVideoAd ad) {
                mOnTapADRewardListener.onRewardVideoCached(ad);
            }
        });
    }

    /**
     * Mirrors the horizontal load, but fills the vertical cache and marks vertical as the
     * orientation to show.
     */
    public void loadVerticalRewardAD(final Activity activity, int spaceId, String rewardName, int rewardAmount, String extra_info, String userID, OnTapADRewardListener onTapADRewardListener) {

        verticalOrHorizontal="Vertical";
        tapAdNative = TapAdManager.get().createAdNative(activity);// 此 Activity 为您app 当前的上下文
        mOnTapADRewardListener = onTapADRewardListener;
        mSpaceId = spaceId;
        mRewardName = rewardName;
        mRewardAmount = rewardAmount;
        mExtra_info = extra_info;
        mUserId = userID;
        AdRequest adRequest = new AdRequest.Builder().withSpaceId(spaceId)
                .withRewardName(rewardName)
                .withRewardAmount(rewardAmount)
                .withExtra1(extra_info)
                .withUserId(userID).build();

        tapAdNative.loadRewardVideoAd(adRequest, new TapAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                mOnTapADRewardListener.onLoadAdError(code,message);
                loadADErrorInfo = message;
            }

            @Override
            public void onRewardVideoAdLoad(TapRewardVideoAd ad) {
                loadADErrorInfo = "";
                // Overwritten by each successful vertical load and cleared when the ad is shown.
                verticalCachedAdInfo = ad;
                mOnTapADRewardListener.onRewardVideoAdLoad(ad);
            }

            @Override
            public void onRewardVideoCached(TapRewardVideoAd ad) {
                mOnTapADRewardListener.onRewardVideoCached(ad);
            }
        });
    }

    /**
     * Picks the cache by the orientation of the most recent load call, not by which cache holds an
     * ad. After a vertical load, an earlier horizontal ad is not reachable here until another
     * horizontal load runs. Before any load, the horizontal cache is picked, and it is empty.
     */
    public void showRewardAD(final Activity activity){
        if("Vertical".equals(verticalOrHorizontal)){
            showVerticalAD(activity);
        }else
            {
            showHorizontalAD(activity);
        }
    }
    /**
     * Shows the cached horizontal ad once, or reports a video error when there is none.
     */
    private void showHorizontalAD(final Activity activity) {

        // Started before the cache check, so it starts even when nothing is shown. Only
        // reportAdEvent, on reward verification, ends it.
        EventManager.getInstance().startEvent(EventManager.EVENT_AD_REWARDED, null);//展示视频广告上报

        if(horizontalCachedAdInfo!=null){
            // The ad is taken out of the cache before it is shown, so a second show before the
            // reload lands takes the empty branch.
            TapRewardVideoAd ad = horizontalCachedAdInfo;
            horizontalCachedAdInfo = null;
            ad.showRewardVideoAd(activity);
            ad.setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {
                @Override public void onAdShow() {
                    Log.d(TAG, "onAdShow");
                    mOnTapADRewardListener.onAdShow();
                }

                @Override public void onAdClick() { }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg){
                    Log.d(TAG, "onRewardVerify");
                    mOnTapADRewardListener.onRewardVerify(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);

                    //重新加载视频广告
                    loadHorizontalRewardAD(activity, mSpaceId, mRewardName, mRewardAmount, mExtra_info, mUserId, mOnTapADRewardListener);

                    //上报奖励视频广告
                    reportAdEvent(rewardVerify, rewardAmount, rewardName);
                }

                @Override public void onVideoComplete() {
                    Log.d(TAG, "onVideoComplete");
                    mOnTapADRewardListener.onVideoComplete();
                }
                @Override public void onVideoError() {
                    Log.d(TAG, "onVideoError");
                    mOnTapADRewardListener.onVideoError();
                }
                @Override public void onAdClose() {
                    Log.d(TAG, "onAdClose");
                    mOnTapADRewardListener.onAdClose();
                }

                @Override public void onSkippedVideo() {
                    Log.d(TAG, "onSkippedVideo");
                    mOnTapADRewardListener.onSkippedVideo();
                    // Skip also reloads. Completion and close only forward, so an ad closed
                    // without a reward or skip leaves the cache empty until another load.
                    loadHorizontalRewardAD(activity, mSpaceId, mRewardName, mRewardAmount, mExtra_info, mUserId, mOnTapADRewardListener);
                }
            });
        }else {
            // With an empty cache, the host of a load gets onVideoError instead of a show. The
            // toast text is the last load error, which is empty after any successful load.
            Toast.makeText(activity, "广告展示失败:"+loadADErrorInfo, Toast.LENGTH_SHORT).show();
            if(mOnTapADRewardListener!=null){
                mOnTapADRewardListener.onVideoError();
            }
        }
    }

    /**
     * Mirrors showHorizontalAD for the vertical cache. This path is chosen only after a vertical
     * load, which has set the listener.
     */
    private void showVerticalAD(final Activity activity) {
        EventManager.getInstance().startEvent(EventManager.EVENT_AD_REWARDED, null);//展示视频广告上报
        if(verticalCachedAdInfo!=null){
            TapRewardVideoAd ad = verticalCachedAdInfo;
            verticalCachedAdInfo = null;
            ad.showRewardVideoAd(activity);
            ad.setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {
                @Override public void onAdShow() {
                    Log.d(TAG, "onAdShow");
                    mOnTapADRewardListener.onAdShow();
                }

                @Override public void onAdClick() { }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg){
                    Log.d(TAG, "onRewardVerify");
                    mOnTapADRewardListener.onRewardVerify(rewardVerify, rewardAmount, rewardName, errorCode, errorMsg);
                    //重新加载视频广告
                    loadVerticalRewardAD(activity, mSpaceId, mRewardName, mRewardAmount, mExtra_info, mUserId, mOnTapADRewardListener);
                    //上报奖励视频广告
                    reportAdEvent(rewardVerify, rewardAmount, rewardName);
                }

                @Override public void onVideoComplete() {
                    Log.d(TAG, "onVideoComplete");
                    mOnTapADRewardListener.onVideoComplete();
                }
                @Override public void onVideoError() {
                    Log.d(TAG, "onVideoError");
                    mOnTapADRewardListener.onVideoError();
                }
                @Override public void onAdClose() {
                    Log.d(TAG, "onAdClose");
                    mOnTapADRewardListener.onAdClose();

                }

                @Override public void onSkippedVideo() {
                    Log.d(TAG, "onSkippedVideo");
                    mOnTapADRewardListener.onSkippedVideo();
                    // Reloads the vertical ad with the stored arguments, so the next showRewardAD
                    // again picks vertical.
                    loadVerticalRewardAD(activity, mSpaceId, mRewardName, mRewardAmount, mExtra_info, mUserId, mOnTapADRewardListener);
                }
            });
        }else {
            Toast.makeText(activity, "广告展示失败:"+loadADErrorInfo, Toast.LENGTH_SHORT).show();
            mOnTapADRewardListener.onVideoError();
        }
    }

    /**
     * Holder for lazy creation of the single instance.
     */
    private static class SingletonHolder{
        private static final YLTapRewardAD instance = new YLTapRewardAD();
    }
}
