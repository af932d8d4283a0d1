/*
 * Wraps one WindMill reward ad object in a shared instance. loadAD stores the activity, placement,
 * user and listener, creates the ad object once on the first call, sets a new listener and starts
 * loading. The listener passes each SDK callback on to the host and reports show, complete, click,
 * close and reward events. showRewardAD starts those events, rejects calls within two seconds of
 * the last accepted one, and shows the ad if it is ready; otherwise it reports not-ready and
 * reloads. On close, it reloads only when autoPreLoadAd is false and autoLoadAd is true.
 */
package com.zenrotor.sdkmaster.Tobid;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.blankj.utilcode.util.LogUtils;
import com.zenrotor.gamesdk.listener.OnTobidRewardListener;
import com.zenrotor.sdkmaster.event.EventManager;
import com.zenrotor.sdkmaster.https.BaseServerCallback;
import com.windmill.sdk.WindMillError;
import com.windmill.sdk.models.AdInfo;
import com.windmill.sdk.reward.WMRewardAd;
import com.windmill.sdk.reward.WMRewardAdListener;
import com.windmill.sdk.reward.WMRewardAdRequest;
import com.windmill.sdk.reward.WMRewardInfo;

import java.util.HashMap;

public class YLTobidRewardAD {
    private String TAG = YLTobidRewardAD.class.getSimpleName();
    /**
     * In milliseconds. Calls at 1000 ms and then 2500 ms differ by 1500, which is under 2000, so
     * the second call is rejected.
     */
    private static final long CLICK_INTERVAL = 2000;
    /**
     * Both flags are read only in onVideoAdClosed. With both left true, closing an ad starts no
     * reload.
     */
    public boolean autoPreLoadAd = true;
    public boolean autoLoadAd = true;

    private WMRewardAd rewardVideoAd;
    private Activity mActivity;
    private String mPlacementID;
    private String mUserID;
    private OnTobidRewardListener mOnTobidRewardListener;
    private long lastClickTime = 0;

    public static YLTobidRewardAD getInstance() {
        return SingletonHolder.instance;
    }

   // 加载广告
    private void loadWMAd() {
        // Does nothing until loadAD has created the ad object.
        if (rewardVideoAd != null)
            rewardVideoAd.loadAd();
    }

    /**
     * 上报广告事件
     */
    private void reportAdEvent( boolean reward, int amount, String rewardName,String eventName) {
        // eventName picks which started event this ends. The other values only go into the text,
        // for example "reward:false amount:1 rewardName:onAdShow".
        String addata = "reward:" + reward + " amount:" + amount + " rewardName:" + rewardName;
        EventManager.getInstance().endEvent(eventName, true, addata, new BaseServerCallback() {
            @Override
            public void onSuccess(Object obj, String message) {
                   LogUtils.d("ad_rewarded message=" + message);
            }

            @Override
            public void onError(int code, String msg) {
                LogUtils.d("ad_rewarded fail code=" + code + " msg=" + msg);
            }
        });
    }


    /**
     * Each call replaces the listener and starts a load. The callbacks below call this call's
     * listener parameter, while the reload on close uses the stored fields.
     */
    public void loadAD(final Activity activity, String placementID, String userID, OnTobidRewardListener onTobidRewardListener) {
        // A null activity keeps the previous mActivity, which the listener's toasts use. It is
        // still passed to WMRewardAd on first creation.
        if (activity!=null){
            mActivity = activity;
        }
        mPlacementID = placementID;
        mUserID = userID;
        mOnTobidRewardListener = onTobidRewardListener;

        HashMap<String, Object> options = new HashMap<>();
        // Only the first call's request reaches the ad object. Later calls build a request that is
        // not passed on, though their placement and user still go to the stored fields.
        WMRewardAdRequest request = new WMRewardAdRequest(placementID, userID, options);
        if (rewardVideoAd == null) {
            rewardVideoAd = new WMRewardAd(activity, request);
        }
        rewardVideoAd.setRewardedAdListener(new WMRewardAdListener() {

            @Override public void onVideoAdLoadSuccess(String placementId) {
                onTobidRewardListener.onVideoAdLoadSuccess(placementId);
                Log.d(TAG, "onVideoAdLoadSuccess");
            }

            @Override public void onVideoAdPlayStart(AdInfo adInfo) {
                onTobidRewardListener.onVideoAdPlayStart(adInfo);
                // The fixed false, 1 and name are placeholders in the report text; the event ended
                // is EVENT_AD_SHOW.
                reportAdEvent(false,1,"onAdShow",EventManager.EVENT_AD_SHOW);
                Log.d(TAG, "onVideoAdPlayStart");
            }
            @Override
            public void onVideoAdPlayError(final WindMillError error, String placementId) {
                // The toast shows only the numeric error code, using the stored activity.
                Toast.makeText(mActivity, String.valueOf(error.getErrorCode()), Toast.LENGTH_SHORT).show();



                onTobidRewardListener.onVideoAdPlayError(error,placementId);
                Log.d(TAG, "onVideoAdPlayError:"+error.getMessage());
            }

            @Override public void onVideoAdPlayEnd(AdInfo adInfo) {
                onTobidRewardListener.onVideoAdPlayEnd(adInfo);
                reportAdEvent(false,1,"onVideoComplete",EventManager.EVENT_AD_COMPLETE);
                Log.d(TAG, "onVideoAdPlayEnd");
            }

            // 激励结果回调
            @Override public void onVideoRewarded(AdInfo adInfo, final WMRewardInfo rewardInfo) {
                // Uses the WMRewardInfo overload, which ends EVENT_AD_REWARDED with the reward
                // flag, transaction ID and user ID.
                reportAdEvent(rewardInfo);
                onTobidRewardListener.onVideoRewarded(adInfo,rewardInfo);
                Log.d(TAG, "onVideoRewarded");
                // The toast is posted to the UI thread through the stored activity.
                mActivity.runOnUiThread(new Runnable() {
                    @Override public void run() {
                        Toast.makeText(mActivity, "恭喜获得奖励", Toast.LENGTH_SHORT).show();


                    }
                });
            }

            @Override public void onVideoAdClosed(AdInfo adInfo) {
                onTobidRewardListener.onVideoAdClosed(adInfo);
                //视频广告关闭时上报
                reportAdEvent(false,1,"onAdClose",EventManager.EVENT_AD_CLOSE);
                // Reloads with the stored arguments, including the stored activity.
                if (!autoPreLoadAd && autoLoadAd) {
                    loadAD(mActivity, mPlacementID, mUserID, mOnTobidRewardListener);
                }
                Log.d(TAG, "onVideoAdClosed");
            }

            @Override public void onVideoAdLoadError(WindMillError error, String placementId) {
                onTobidRewardListener.onVideoAdLoadError(error, placementId);
                Log.d(TAG, "onVideoAdLoadError:"+error.getMessage());
            }

            @Override public void onVideoAdClicked(AdInfo adInfo) {
                onTobidRewardListener.onVideoAdClicked(adInfo);
                reportAdEvent(false,1,"onAdVideoBarClick",EventManager.EVENT_AD_CLICK);
                Log.d(TAG, "onVideoAdClicked");
            }

        });
        // 初始化时加载广告
        loadWMAd();

    }

    /**
     * All five events are started before the rate check, so a rejected call still starts them.
     */
    public void showRewardAD(final Activity activity) {

        /**
         * 展示视频广告上报
         */
        EventManager.getInstance().startEvent(EventManager.EVENT_AD_SHOW, null);

        /**
         * 展示视频广告上报
         */
        EventManager.getInstance().startEvent(EventManager.EVENT_AD_CLICK, null);

        /**
         * 展示视频广告上报
         */
        EventManager.getInstance().startEvent(EventManager.EVENT_AD_CLOSE, null);

        /**
         * 展示视频广告上报
         */
        EventManager.getInstance().startEvent(EventManager.EVENT_AD_REWARDED, null);

        /**
         * 展示视频广告上报
         */
        EventManager.getInstance().startEvent(EventManager.EVENT_AD_COMPLETE, null);
        // 防止连续点击广告
        long currentTime = System.currentTimeMillis();
        // lastClickTime starts at 0, so the first call passes the check.
        if ((currentTime - lastClickTime) < CLICK_INTERVAL) {
            Toast.makeText(activity, "操作太频繁，请稍后再试！", Toast.LENGTH_SHORT).show();
            return;
        }
        // isReady guards the show. A null object, meaning no loadAD yet, takes the not-ready path.
        if (rewardVideoAd != null && rewardVideoAd.isReady()) {

            HashMap<String, Object> options = new HashMap<>();
            // Fixed scene options are passed with every show.
            options.put("scene_id", "1");
            options.put("scene_desc", "测试");
            rewardVideoAd.show(activity, options);
        } else {  //如果此时还没加载成功

            activity.runOnUiThread(new Runnable() {
                @Override public void run() {

                    Toast.makeText(activity, "广告还未加载成功，请稍后重试！", Toast.LENGTH_SHORT).show();
                }
            });

            // With no ready ad, the host gets ERROR_AD_NOT_READY with the stored placement ID.
            // Then loadAD requests a new ad with the stored arguments and this call's activity.
            // Before any loadAD there is no host to tell and nothing to load.
            if (mOnTobidRewardListener != null) {
                mOnTobidRewardListener.onVideoAdPlayError(WindMillError.ERROR_AD_NOT_READY,mPlacementID);

                //重新加载广告
                loadAD(activity, mPlacementID, mUserID, mOnTobidRewardListener);
            }

        }
        // Updated on both the ready and not-ready paths but not on a rejected call. The two-second
        // window is therefore measured from the last accepted call.
        lastClickTime = currentTime;//记录本次点击广告的时间。
    }


    private void reportAdEvent(WMRewardInfo rewardInfo) {
        // For example, a reward with transaction "t1" and user "u1" gives "reward:true trans_id:t1
        // user_id:u1".
        String addata = "reward:" + rewardInfo.isReward() + " trans_id:" + rewardInfo.getTrans_id() + " user_id:" + rewardInfo.getUser_id();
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
     * Holder for lazy creation of the single instance.
     */
    private static class SingletonHolder{
        private static final YLTobidRewardAD instance = new YLTobidRewardAD();
    }
}
