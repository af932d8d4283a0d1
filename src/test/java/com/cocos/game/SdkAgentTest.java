/*
 * Drives AppActivity through JsbBridgeWrapper as the game script would and checks the events
 * SdkAgent sends back. setUp resets SdkAgent's static fields by reflection, routes every
 * script-side event into events, and builds a fresh activity whose onCreate registers the
 * listeners; tearDown destroys it. script dispatches an event and drains the main looper, so
 * posted answers are present before assertions. received filters the recorded events by name and
 * parses each argument, wrapping one that is not a JSON object under raw. Several tests set a
 * one-shot failure or answer on YLSDK, TapAdNative or TapRewardVideoAd just before the event it
 * should affect.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.cocos.lib.JsbBridgeWrapper;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapRewardVideoAd;
import com.zenrotor.gamesdk.YLSDK;
import com.zenrotor.gamesdk.model.CustomPayParam;
import com.zenrotor.gamesdk.model.RoleInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Plays the game's script through the bridge against AppActivity, as the engine does. */
@RunWith(RobolectricTestRunner.class)
public class SdkAgentTest {
    /**
     * The list is safe to add to while received iterates it, since the shop-items answer arrives
     * without draining the looper and that test polls for it.
     */
    private final List<String[]> events = new CopyOnWriteArrayList<>();
    private ActivityController<AppActivity> controller;

    @Before
    public void setUp() throws Exception {
        resetAgent();
        // Set before the activity is built so nothing sent during setup is missed.
        JsbBridgeWrapper.getInstance().setScriptSide((event, arg) -> events.add(new String[]{event, arg}));
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }

    /** SdkAgent keeps its state in statics, which outlive one test. */
    private static void resetAgent() throws Exception {
        // Each test starts from these values; the reward-ad tests expect unit ids counting up from
        // 2 after this start. A name that no longer matches a declared SdkAgent field makes
        // getDeclaredField throw NoSuchFieldException.
        Object[][] initial = {{"InitNum", 0}, {"InitSuccess", true}, {"hasInit", false},
                {"verticalCachedAdInfo", null}, {"AdAutoUnitId", 1}, {"LastPlayAdUnitId", 0}};
        for (Object[] field : initial) {
            Field f = SdkAgent.class.getDeclaredField((String) field[0]);
            // The fields are private statics, so access is opened and set is called with a null
            // instance.
            f.setAccessible(true);
            f.set(null, field[1]);
        }
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    private void script(String event, String arg) {
        JsbBridgeWrapper.getInstance().dispatchEventToNative(event, arg);
        // Runs the tasks the event posted to the main looper, so their answers are recorded before
        // the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<JSONObject> received(String name) throws Exception {
        List<JSONObject> found = new ArrayList<>();
        for (String[] e : events) {
            if (e[0].equals(name)) {
                // Arguments that are not objects, such as "[]", become {"raw":"[]"}.
                found.add(e[1].startsWith("{") ? new JSONObject(e[1]) : new JSONObject().put("raw", e[1]));
            }
        }
        return found;
    }

    private void initAndClear() {
        script("SdkInit", "");
        // Dropping the init answers means later counts see only the step under test.
        events.clear();
    }

    @Test
    public void sdkInitFinishesOnceAndRepeatsTheSuccess() throws Exception {
        script("SdkInit", "");
        assertEquals(1, received("sdkInitFinish").size());
        assertTrue(received("sdkInitFinish").get(0).getBoolean("isSuccess"));
        // No looper drain here: the repeated init answers during dispatch itself, and the second
        // answer is again a success.
        JsbBridgeWrapper.getInstance().dispatchEventToNative("SdkInit", "");
        assertEquals(2, received("sdkInitFinish").size());
        assertTrue(received("sdkInitFinish").get(1).getBoolean("isSuccess"));
    }

    @Test
    public void sdkInitRetriedAfterAFailureSucceeds() throws Exception {
        // The failure is one-shot, so the following init succeeds, which shows a failed init does
        // not stick.
        YLSDK.getInstance().failNextInit("no network");
        script("SdkInit", "");
        JSONObject failed = received("sdkInitFinish").get(0);
        assertFalse(failed.getBoolean("isSuccess"));
        assertEquals("no network", failed.getString("msg"));
        script("SdkInit", "");
        assertTrue(received("sdkInitFinish").get(1).getBoolean("isSuccess"));
    }

    @Test
    public void sdkLoginSucceedsWithTheAccountOrFailsWithCodeAndMessage() throws Exception {
        initAndClear();
        script("SdkLogin", "");
        JSONObject login = received("sdkLoginSuccess").get(0);
        // The account id is the SDK account's mem_id with "yl_" in front, and the token is passed
        // through unchanged.
        assertEquals("yl_" + YLSDK.getInstance().getAccount().mem_id, login.getString("accountId"));
        assertEquals(YLSDK.getInstance().getAccount().user_token, login.getString("token"));

        // The login failure's code and message reach the script unchanged, here 7 and "network
        // down".
        YLSDK.getInstance().failNextLogin(7, "network down");
        script("SdkLogin", "");
        JSONObject fail = received("sdkLoginFail").get(0);
        assertEquals(7, fail.getInt("code"));
        assertEquals("network down", fail.getString("msg"));
    }

    @Test
    public void sdkLogoutSignsInAgain() throws Exception {
        initAndClear();
        script("SdkLogin", "");
        String first = received("sdkLoginSuccess").get(0).getString("accountId");
        script("SdkLogout", "");
        // Logout is followed by a new login, whose success carries a different account id.
        assertEquals(2, received("sdkLoginSuccess").size());
        assertTrue(!first.equals(received("sdkLoginSuccess").get(1).getString("accountId")));
    }

    @Test
    public void sdkLogUploadsKnownEventsAndKeepsRoleFieldsForPayment() {
        initAndClear();
        String[] names = {"ONLINE", "CREATE", "LEVELUP"};
        for (int i = 0; i < names.length; i++) {
            // For i = 1 this sends
            // ["CREATE","RoleId","r1","RoleLevel","11","RoleName","Ann","ServerId","s1","ServerName","North"].
            script("SdkLog", "[\"" + names[i] + "\",\"RoleId\",\"r" + i + "\",\"RoleLevel\",\"" + (10 + i)
                    + "\",\"RoleName\",\"Ann\",\"ServerId\",\"s1\",\"ServerName\",\"North\"]");
            RoleInfo role = YLSDK.getInstance().getLastRole();
            // ONLINE, CREATE and LEVELUP map to event numbers 1, 2 and 3; RoleLevel arrives as
            // text and is stored as a number.
            assertEquals(i + 1, role.event);
            assertEquals("r" + i, role.role_id);
            assertEquals(10 + i, role.role_level);
            assertEquals("Ann", role.role_name);
            assertEquals("s1", role.server_id);
            assertEquals("North", role.server_name);
        }
        RoleInfo before = YLSDK.getInstance().getLastRole();
        script("SdkLog", "[\"LOGOUT\",\"RoleId\",\"r9\",\"RoleLevel\",\"30\"]");
        // A LOGOUT log uploads no new role, yet the next payment's role carries event 5 and the
        // LOGOUT's RoleId and RoleLevel, while ServerName keeps "North" from the earlier log.
        assertTrue(before == YLSDK.getInstance().getLastRole());
        script("StartPayment", "[\"goods\",\"order\",\"title\",\"6.00\"]");
        RoleInfo payRole = YLSDK.getInstance().getLastPayParam().role;
        assertEquals(5, payRole.event);
        assertEquals("r9", payRole.role_id);
        assertEquals(30, payRole.role_level);
        assertEquals("North", payRole.server_name);
    }

    @Test
    public void getShopItemsAnswersAnEmptyList() throws Exception {
        script("GetShopItems", "");
        // Polls up to 100 times at 20 ms, about two seconds, since the answer is not drained by
        // the looper.
        for (int i = 0; i < 100 && received("getShopItemsSuccess").isEmpty(); i++) {
            Thread.sleep(20);
        }
        // The answer is the bare JSON array [], so received stores it under raw.
        assertEquals("[]", received("getShopItemsSuccess").get(0).getString("raw"));
    }

    @Test
    public void startPaymentCancelsByDefaultAndReportsPaidOrFailed() throws Exception {
        initAndClear();
        String order = "[\"goods\",\"order\",\"title\",\"6.00\"]";
        script("StartPayment", order);
        // With no answer queued the payment is cancelled; the parameters still hold the price
        // parsed from "6.00", currency CNY, the title third and the order id second.
        assertEquals(1, received("startPaymentCancel").size());
        CustomPayParam param = YLSDK.getInstance().getLastPayParam();
        assertEquals(6.0f, param.product_price, 0f);
        assertEquals("CNY", param.currency);
        assertEquals("title", param.product_name);
        assertEquals("order", param.cp_order_id);

        // Answer code 0 reports success with the order id; the nonzero code 3 below reports a
        // failure with that code and message.
        YLSDK.getInstance().answerNextPayment(0, "");
        script("StartPayment", order);
        assertEquals("order", received("startPaymentSuccess").get(0).getString("orderId"));

        YLSDK.getInstance().answerNextPayment(3, "declined");
        script("StartPayment", order);
        JSONObject fail = received("startPaymentFail").get(0);
        assertEquals(3, fail.getInt("code"));
        assertEquals("declined", fail.getString("msg"));
        // Neither the success nor the failure adds a cancel, so the first one stays the only one.
        assertEquals(1, received("startPaymentCancel").size());
    }

    @Test
    public void showRewardAdPlaysThePreloadedAdWithOneReward() throws Exception {
        initAndClear();
        script("ShowRewardAd", "");
        // Each show plays the next unit, 2 then 3, and grants exactly one reward per show.
        assertEquals(2, received("rewardAdPlayStart").get(0).getInt("unitId"));
        assertEquals(1, received("rewardAdReward").size());
        assertEquals(2, received("rewardAdReward").get(0).getInt("unitId"));
        assertEquals(2, received("rewardAdPlayClosed").get(0).getInt("unitId"));
        script("ShowRewardAd", "");
        assertEquals(3, received("rewardAdPlayStart").get(1).getInt("unitId"));
        assertEquals(2, received("rewardAdReward").size());
    }

    @Test
    public void showRewardAdAfterASkipPlaysTheAdPreloadedSince() throws Exception {
        initAndClear();
        // A skipped ad closes without a reward.
        TapRewardVideoAd.skipNext();
        script("ShowRewardAd", "");
        assertEquals(1, received("rewardAdPlayClosed").size());
        assertTrue(received("rewardAdReward").isEmpty());
        // Only the preload after this show fails, as the ad preloaded after the skip is played.
        TapAdNative.failNextLoad();
        script("ShowRewardAd", "");
        // The second show still plays, with unit 3, and reports no failure even though the load
        // after it fails.
        assertTrue(received("rewardAdPlayFail").isEmpty());
        assertEquals(3, received("rewardAdReward").get(0).getInt("unitId"));
    }

    @Test
    public void showRewardAdGrantsNoRewardThatIsNotVerified() throws Exception {
        initAndClear();
        // A reward that is not verified closes the ad and grants nothing.
        TapRewardVideoAd.refuseNextReward();
        script("ShowRewardAd", "");
        assertEquals(1, received("rewardAdPlayClosed").size());
        assertTrue(received("rewardAdReward").isEmpty());
    }

    @Test
    public void showRewardAdWithoutPreloadLoadsThenShowsOrReportsTheLoadError() throws Exception {
        // The preload has not arrived yet when the script asks for the ad.
        JsbBridgeWrapper.getInstance().dispatchEventToNative("SdkInit", "");
        // This drain runs the pending load and then the show: unit 2 starts, rewards once and
        // closes.
        script("ShowRewardAd", "");
        assertEquals(2, received("rewardAdPlayStart").get(0).getInt("unitId"));
        assertEquals(1, received("rewardAdReward").size());
        assertEquals(1, received("rewardAdPlayClosed").size());

        // Starts over within the test so the failing load also begins from the initial state.
        resetAgent();
        events.clear();
        JsbBridgeWrapper.getInstance().dispatchEventToNative("SdkInit", "");
        TapAdNative.failNextLoad();
        // The load error's code and message reach the script with unit id 0, and no play start is
        // sent.
        script("ShowRewardAd", "");
        JSONObject fail = received("rewardAdPlayFail").get(0);
        assertEquals(20001, fail.getInt("code"));
        assertEquals("no ad fill", fail.getString("msg"));
        assertEquals(0, fail.getInt("unitId"));
        assertTrue(received("rewardAdPlayStart").isEmpty());
    }

    @Test
    public void sdkExitFinishesAndOnDestroyReachesTheSdk() throws Exception {
        initAndClear();
        script("SdkExit", "");
        // SdkExit finishes the activity.
        assertTrue(controller.get().isFinishing());
        // Destroying runs SdkAgent.OnDestroy; after it, a login event brings no success.
        controller.destroy();
        script("SdkLogin", "");
        assertTrue(received("sdkLoginSuccess").isEmpty());
        // A fresh activity gives tearDown a live controller to destroy.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
    }
}
