/*
 * Robolectric tests for the two reward-ad wrapper singletons and for EventManager. Each test gives
 * a wrapper a recording listener from listener(), which appends every callback and its arguments
 * to heard. It then idles the main looper so the ad library's posted load and show answers run,
 * and compares names() with the expected callback order. setUp resets cached ads and the last
 * click time by reflection, and logged() searches Robolectric's captured log for the wrappers'
 * report lines.
 */
package com.zenrotor.sdkmaster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.cocos.game.AppActivity;
import com.tapsdk.tapad.TapRewardVideoAd;
import com.windmill.sdk.WindMillError;
import com.zenrotor.gamesdk.listener.OnTapADRewardListener;
import com.zenrotor.gamesdk.listener.OnTobidRewardListener;
import com.zenrotor.sdkmaster.TapADN.YLTapRewardAD;
import com.zenrotor.sdkmaster.Tobid.YLTobidRewardAD;
import com.zenrotor.sdkmaster.event.EventManager;
import com.zenrotor.sdkmaster.https.BaseServerCallback;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The game hands in its own listener, loads, then shows. */
@RunWith(RobolectricTestRunner.class)
public class RewardAdWrappersTest {
    /**
     * One entry per listener call: the method name, followed by Arrays.toString of its arguments
     * when it has any, such as onRewardVerify[true, 10, coin, 0, ].
     */
    private final List<String> heard = new ArrayList<>();
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // The wrappers are singletons whose state outlives one test.
        set(YLTapRewardAD.getInstance(), "horizontalCachedAdInfo", null);
        set(YLTapRewardAD.getInstance(), "verticalCachedAdInfo", null);
        set(YLTobidRewardAD.getInstance(), "lastClickTime", 0L);
        // Restored because tobidRewardAdNotReadyReportsAndLoadsAgain turns it off.
        YLTobidRewardAD.getInstance().autoPreLoadAd = true;
    }

    private static void set(Object target, String name, Object value) throws Exception {
        // getDeclaredField looks only at the object's own class, not its superclasses, and
        // setAccessible allows private fields to be written; a wrong name throws
        // NoSuchFieldException.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    @SuppressWarnings("unchecked")
    private <T> T listener(Class<T> type) {
        // The handler answers null for every method, so the proxy suits listener interfaces whose
        // methods return void; a primitive return type would fail on unboxing.
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            heard.add(method.getName() + (args == null ? "" : Arrays.toString(args)));
            return null;
        });
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (String h : heard) {
            // Cuts each entry at its first bracket, so onRewardVerify[true, 10, coin, 0, ] becomes
            // onRewardVerify.
            names.add(h.replaceAll("\\[.*", ""));
        }
        return names;
    }

    @Test
    public void tapRewardAdPlaysRewardsReloadsAndReportsTheReward() {
        YLTapRewardAD ad = YLTapRewardAD.getInstance();
        OnTapADRewardListener l = listener(OnTapADRewardListener.class);
        ad.loadHorizontalRewardAD(activity, 1001, "coin", 10, "{}", "u1", l);
        // The ad library posts its load answer to the main looper, so nothing is heard before this
        // idle.
        idle();
        assertEquals(Arrays.asList("onRewardVideoAdLoad", "onRewardVideoCached"), names());
        heard.clear();
        ad.showRewardAD(activity);
        idle();
        // After the close, the wrapper is expected to load a new ad straight away, which gives the
        // last two entries.
        assertEquals(Arrays.asList("onAdShow", "onVideoComplete", "onRewardVerify", "onAdClose",
                "onRewardVideoAdLoad", "onRewardVideoCached"), names());
        // The third call carries the request's reward and error code 0, and the empty error
        // message leaves the trailing comma.
        assertEquals("onRewardVerify[true, 10, coin, 0, ]", heard.get(2));
        assertTrue(logged("data=reward:true amount:10 rewardName:coin"));

        // After a vertical load, the next show is expected to pay that request's reward of 3 gem.
        ad.loadVerticalRewardAD(activity, 1002, "gem", 3, "{}", "u1", l);
        idle();
        heard.clear();
        ad.showRewardAD(activity);
        idle();
        assertTrue(heard.contains("onRewardVerify[true, 3, gem, 0, ]"));
    }

    @Test
    public void tapRewardAdSkippedLoadsANewAdForTheNextShow() {
        YLTapRewardAD ad = YLTapRewardAD.getInstance();
        ad.loadHorizontalRewardAD(activity, 1001, "coin", 10, "{}", "u1", listener(OnTapADRewardListener.class));
        idle();
        // The next show then reports onAdShow, onSkippedVideo and onAdClose with no reward. A
        // played ad answers onVideoError if shown again, so the full sequence below requires the
        // wrapper to have loaded a new ad after the skip.
        TapRewardVideoAd.skipNext();
        ad.showRewardAD(activity);
        idle();
        heard.clear();
        ad.showRewardAD(activity);
        idle();
        assertEquals(Arrays.asList("onAdShow", "onVideoComplete", "onRewardVerify", "onAdClose",
                "onRewardVideoAdLoad", "onRewardVideoCached"), names());
    }

    @Test
    public void showingBeforeAnyLoadOnlyToasts() throws Exception {
        YLTapRewardAD tap = YLTapRewardAD.getInstance();
        set(tap, "verticalOrHorizontal", null);
        set(tap, "mOnTapADRewardListener", null);
        // With the orientation and listener nulled, the wrapper is in a never-loaded state; the
        // toast is expected without idling.
        tap.showRewardAD(activity);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("广告展示失败"));

        YLTobidRewardAD tobid = YLTobidRewardAD.getInstance();
        set(tobid, "rewardVideoAd", null);
        set(tobid, "mOnTobidRewardListener", null);
        tobid.showRewardAD(activity);
        idle();
        assertEquals("广告还未加载成功，请稍后重试！", ShadowToast.getTextOfLatestToast());
        // After the not-loaded toast, a fresh load must still work and answer only load success.
        tobid.loadAD(activity, "p1", "u1", listener(OnTobidRewardListener.class));
        idle();
        assertEquals(Arrays.asList("onVideoAdLoadSuccess"), names());
    }

    @Test
    public void tapRewardAdWithAnEmptyCacheToastsTheLoadError() {
        YLTapRewardAD ad = YLTapRewardAD.getInstance();
        // A space id of 0 makes the load answer an error, because the ad library rejects any id
        // not above zero.
        ad.loadVerticalRewardAD(activity, 0, "coin", 10, "{}", "u1", listener(OnTapADRewardListener.class));
        idle();
        ad.showRewardAD(activity);
        // The show is expected to toast the stored load message straight away, without idling.
        assertEquals("广告展示失败:space id missing", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("onLoadAdError", "onVideoError"), names());
    }

    @Test
    public void tobidRewardAdLoadsPlaysAndEndsItsEvents() {
        YLTobidRewardAD ad = YLTobidRewardAD.getInstance();
        ad.loadAD(activity, "p1", "u1", listener(OnTobidRewardListener.class));
        idle();
        assertEquals(Arrays.asList("onVideoAdLoadSuccess"), names());
        heard.clear();
        ad.showRewardAD(activity);
        idle();
        assertEquals(Arrays.asList("onVideoAdPlayStart", "onVideoAdPlayEnd", "onVideoRewarded", "onVideoAdClosed"), names());
        // A rewarded play is expected to end with a toast and log lines for the show, close and
        // reward events, tagged with the user id from loadAD.
        assertEquals("恭喜获得奖励", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("name=ad_show"));
        assertTrue(logged("name=ad_close"));
        assertTrue(logged("name=ad_rewarded"));
        assertTrue(logged("user_id:u1"));

        heard.clear();
        ad.showRewardAD(activity);
        idle();
        // A show made straight after is turned away by the click-time check: a toast and no
        // callbacks.
        assertEquals("操作太频繁，请稍后再试！", ShadowToast.getTextOfLatestToast());
        assertTrue(heard.isEmpty());
    }

    @Test
    public void tobidRewardAdLoadedAgainWithoutAnActivityToastsOnTheStoredOne() {
        YLTobidRewardAD ad = YLTobidRewardAD.getInstance();
        OnTobidRewardListener l = listener(OnTobidRewardListener.class);
        ad.loadAD(activity, "p1", "u1", l);
        // A repeat load without an activity is expected to keep the first load's activity, which
        // the reward toast then uses.
        ad.loadAD(null, "p1", "u1", l);
        idle();
        ad.showRewardAD(activity);
        idle();
        assertEquals("恭喜获得奖励", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void tobidRewardAdNotReadyReportsAndLoadsAgain() throws Exception {
        YLTobidRewardAD ad = YLTobidRewardAD.getInstance();
        ad.loadAD(activity, "p1", "u1", listener(OnTobidRewardListener.class));
        idle();
        ad.showRewardAD(activity);
        idle();
        set(ad, "lastClickTime", 0L);
        heard.clear();
        ad.showRewardAD(activity);
        idle();
        assertEquals("广告还未加载成功，请稍后重试！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("onVideoAdPlayError", "onVideoAdLoadSuccess"), names());
        assertTrue(heard.get(0).contains(WindMillError.ERROR_AD_NOT_READY.toString()));

        // With autoPreLoadAd off, the ad that was reloaded after the error is expected to play in
        // full, followed by another load success.
        ad.autoPreLoadAd = false;
        set(ad, "lastClickTime", 0L);
        heard.clear();
        ad.showRewardAD(activity);
        idle();
        assertEquals(Arrays.asList("onVideoAdPlayStart", "onVideoAdPlayEnd", "onVideoRewarded", "onVideoAdClosed",
                "onVideoAdLoadSuccess"), names());
    }

    @Test
    public void eventManagerEndsOnlyAnOpenEvent() {
        List<String> answers = new ArrayList<>();
        BaseServerCallback callback = new BaseServerCallback() {
            @Override
            public void onSuccess(Object obj, String message) {
                answers.add("ok " + message);
            }

            @Override
            public void onError(int code, String msg) {
                answers.add("error " + code);
            }
        };
        EventManager events = EventManager.getInstance();
        // Ending an event that was never started is expected to answer onError with -1.
        events.endEvent("level_up", true, "x", callback);
        events.startEvent("level_up", null);
        events.endEvent("level_up", false, "done", callback);
        events.endEvent("level_up", true, "again", callback);
        // All three answers must exist with no idle, so the callback runs synchronously; the
        // second end is refused like an unstarted one, because a start opens a single event that
        // one end closes.
        assertEquals(3, answers.size());
        assertEquals("error -1", answers.get(0));
        assertTrue(answers.get(1).startsWith("ok {name=level_up, success=false, data=done, duration="));
        assertEquals("error -1", answers.get(2));
    }
}
