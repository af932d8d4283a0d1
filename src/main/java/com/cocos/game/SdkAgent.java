/*
 * Connects the game's script layer to the YL game SDK and the Tap ad SDK through static methods
 * that script calls. Results go back as named JSON events through
 * JsbBridgeWrapper.dispatchEventToScript. SdkInit has to run first: it starts both SDKs, adds the
 * login and logout listeners once, creates the ad loader and preloads a reward ad. It sends
 * sdkInitFinish once its own tail and the YL init callback have both counted in. SdkLog stores
 * role and server data in static fields, and StartPayment attaches that data to each payment.
 * ShowRewardAd plays the preloaded ad, or loads one on the spot, and tags each play's events with
 * a rising unit id.
 */
package com.cocos.game;

import android.app.Activity;
import android.util.Log;

import com.cocos.lib.JsbBridgeWrapper;
import com.zenrotor.gamesdk.YLSDK;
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
import com.google.gson.Gson;
import com.tapsdk.tapad.AdRequest;
import com.tapsdk.tapad.Callback;
import com.tapsdk.tapad.CustomUser;
import com.tapsdk.tapad.TapAdConfig;
import com.tapsdk.tapad.TapAdCustomController;
import com.tapsdk.tapad.TapAdLocation;
import com.tapsdk.tapad.TapAdManager;
import com.tapsdk.tapad.TapAdNative;
import com.tapsdk.tapad.TapAdSdk;
import com.tapsdk.tapad.TapRewardVideoAd;
import com.tapsdk.tapad.UserAction;
import com.tapsdk.tapad.exceptions.AdException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class SdkAgent {
    /**
     * Client id and token passed both to initTapTapSDK and to the Tap ad config built in SdkInit.
     */
    private static String TapClientId = "YOUR_TAP_CLIENT_ID";
    private static String TapClientToken = "YOUR_TAP_CLIENT_TOKEN";
    /**
     * Counts how many of the two init reports of the current SdkInit call have arrived: the YL
     * init callback and the end of SdkInit itself. Whichever report brings it to 2 sends
     * sdkInitFinish.
     */
    private static int InitNum = 0;
    /**
     * Set true at the start of each SdkInit, and false by initError.
     */
    private static boolean InitSuccess = true;

    /**
     * Set only in SdkInit, after TapAdSdk.init, so loadAdCache and the on-demand load in
     * ShowRewardAd need SdkInit to have run first.
     */
    private static TapAdNative tapAdNative;
    private static boolean hasLoadAd = false;
    /**
     * Holds at most one preloaded reward ad. Each successful load in loadAdCache overwrites it,
     * and ShowRewardAd takes it and sets it back to null before showing.
     */
    private static TapRewardVideoAd verticalCachedAdInfo;
    /**
     * Becomes true only when success is reported. From then on SdkInit answers at once and skips
     * all SDK setup, including creating tapAdNative and preloading an ad.
     */
    private static boolean hasInit = false;
    /**
     * Keeps the YL login and logout listeners from being added a second time across SdkInit calls.
     */
    private static boolean hasAddListener = false;

    /**
     * Role_level, Role_name, Role_id, Server_name and Server_id keep the last values SdkLog
     * received and start as 0 or empty. StartPayment copies them into the role it sends with each
     * payment.
     */
    private static int Role_level = 0;
    private static String Role_name = "";
    private static String Role_vip = "";
    private static String Role_id = "";
    private static String Server_name = "";
    private static String Server_id = "";

    private static String GromoreAppId = "YOUR_GROMORE_APP_ID";
    private static String GromoreUnitId = "YOUR_GROMORE_UNIT_ID";
    private static String HeadClientId = "YOUR_HEAD_CLIENT_ID";

    /**
     * Source of reward ad unit ids. Each play pre-increments it, so starting from 1 the first play
     * gets 2, the next 3, and so on.
     */
    private static int AdAutoUnitId = 1;
    /**
     * Id of the latest play, sent as unitId in every reward ad event. Listeners read it when they
     * fire, not when they were attached, so an earlier ad's events carry the newest id once
     * another play has started. It is 0 before any play.
     */
    private static int LastPlayAdUnitId = 0;

    /**
     * enableLocation and enableGetAndroidId are the answers the custom controller gives when the
     * Tap ad SDK asks whether it may use location or the Android id.
     */
    private static boolean enableLocation = true;
    private static boolean enableGetAndroidId = true;
    /**
     * Starts the YL SDK and the Tap ad SDK and reports the outcome to script as sdkInitFinish,
     * with isSuccess and msg. Calling it again after a success only repeats the success event,
     * with an empty msg.
     */
    public static void SdkInit(Activity app) {
        Log.d("SdkAgent", "SdkInit");

        // Reset on every call so the count of two and the result apply to this call only.
        InitNum = 0;
        InitSuccess = true;

        // After a successful init, nothing is set up again and success is sent right away.
        if(hasInit){
            Map<String, Object> map = new HashMap<>();
            map.put("isSuccess", true);
            map.put("msg", "");
            Log.d("SdkAgent", new Gson().toJson(map));
            JsbBridgeWrapper.getInstance().dispatchEventToScript("sdkInitFinish", new Gson().toJson(map));
            return;
        }

        YLSDK.getInstance().setScreenOrientation(1);
        // The listener may run inside initSDK or later. Either way it only adds to InitNum, so the
        // event also waits for the tail of this method to count in.
        YLSDK.getInstance().initSDK(app, new OnInitSdkListener() {
            @Override
            public void initSuccess(String code, String msg) {
                Log.e("SdkAgent", "初始化成功了");
                Log.d("SdkAgent", "sdk init " + code + " " + msg);
                InitNum += 1;

                // Reaching 2 here means the tail of SdkInit has already counted. Example: the tail
                // makes InitNum 1, this makes 2, so hasInit is set and success is sent with the YL
                // msg.
                if(InitNum == 2) {
                    if(InitSuccess) {
                        hasInit = true;
                        Map<String, Object> map = new HashMap<>();
                        map.put("isSuccess", true);
                        map.put("msg", msg);
                        Log.d("SdkAgent", new Gson().toJson(map));
                        JsbBridgeWrapper.getInstance().dispatchEventToScript("sdkInitFinish", new Gson().toJson(map));
                    }
                    else{
                        // Reached only if initError already ran during this call, since nothing
                        // else clears InitSuccess; msg is left empty.
                        Map<String, Object> map = new HashMap<>();
                        map.put("isSuccess", false);
                        map.put("msg", "");
                        JsbBridgeWrapper.getInstance().dispatchEventToScript("sdkInitFinish", new Gson().toJson(map));
                    }
                }
            }
            @Override
            public void initError(String code, String msg) {
                Log.e("SdkAgent", "初始化失败了");
                Log.d("SdkAgent", "sdk init " + code + " " + msg);

                InitNum += 1;
                // Cleared before the check so that, if the tail of SdkInit counts second, it also
                // sends failure.
                InitSuccess = false;

                // Failure sent from here carries the YL msg. If this callback comes first, the
                // tail sends failure with an empty msg instead. hasInit stays false either way, so
                // a later SdkInit runs the whole setup again.
                if(InitNum == 2) {
                    Map<String, Object> map = new HashMap<>();
                    map.put("isSuccess", false);
                    map.put("msg", msg);
                    Log.d("SdkAgent", new Gson().toJson(map));
                    JsbBridgeWrapper.getInstance().dispatchEventToScript("sdkInitFinish", new Gson().toJson(map));
                }
            }
        });

        YLSDK.getInstance().initTapTapSDK(app, TapClientId, TapClientToken);

        // Results of SdkLogin and of the relogin after logout all arrive here, so SdkLogin needs
        // SdkInit to have run first. A retry after a failed init adds no second pair.
        if(!hasAddListener) {
            hasAddListener = true;
            YLSDK.getInstance().addLoginListener(new OnLoginListener() {
                @Override
                public void loginSuccess(LogincallBack logincallBack) {
                    String userid = logincallBack.mem_id;
                    String token = logincallBack.user_token;

                    Log.d("SdkAgent", "autoLogin success uid" + userid);

                    Map<String, Object> map = new HashMap<>();
                    // The YL member id gets a fixed prefix, so mem_id 42 becomes accountId yl_42.
                    // gameId and loginType are empty, and isNew and onlyToken are always false.
                    map.put("accountId", "yl_" + userid);
                    map.put("token", token);
                    map.put("gameId", "");
                    map.put("loginType", "");
                    map.put("isNew", false);
                    map.put("onlyToken", false);
                    JsbBridgeWrapper.getInstance().dispatchEventToScript("sdkLoginSuccess", new Gson().toJson(map));
                }

                @Override
                public void loginError(LoginErrorMsg loginErrorMsg) {
                    Log.e("SdkAgent", "登录失败 code="+loginErrorMsg.code + " msg=" + loginErrorMsg.msg);

                    Map<String, Object> map = new HashMap<>();
                    // The YL code and msg pass straight through to script as sdkLoginFail.
                    map.put("code", loginErrorMsg.code);
                    map.put("msg", loginErrorMsg.msg);
                    JsbBridgeWrapper.getInstance().dispatchEventToScript("sdkLoginFail", new Gson().toJson(map));
                }
            });

            YLSDK.getInstance().addLogoutListener(new OnLogoutListener() {
                @Override
                public void logoutSuccess(int code, String uid, String msg) {
                    // A successful logout reopens the login UI, so script hears of the next
                    // account through the login listener above. No logout event is dispatched; a
                    // failed logout only logs.
                    YLSDK.getInstance().openLogin();
                }

                @Override
                public void logoutError(int code, String uid, String msg) {
                    Log.e("SdkAgent", "登出失败");
                }
            });
        }

        // Registers the app with the Tap ad SDK; the custom controller below answers its questions
        // about which device data it may use. This comes before createAdNative and the first ad
        // load below.
        TapAdSdk.init(app, new TapAdConfig.Builder().withMediaId(1004423L)
                .withMediaName("勇闯女巫塔")
                .withMediaKey("YOUR_MEDIA_KEY")
                .withMediaVersion("1")
                .withGameChannel("TapTap")
                .withTapClientId(TapClientId).enableDebug(true)
                .withCustomController(new TapAdCustomController(){
                    @Override
                    public boolean isCanUseLocation() {
                        return enableLocation;
                    }

                    @Override
                    public TapAdLocation getTapAdLocation() {
                        // The location given to the SDK is fixed at zeros and is not read from the
                        // device.
                        return new TapAdLocation(0, 0, 0);
                    }

                    @Override
                    public CustomUser provideCustomUser() {
                        // The same fixed user profile is returned on every call; no value comes
                        // from the logged-in player.
                        return new CustomUser.Builder()
                                .withRealAge(1)
                                .withRealSex(1)
                                .withAvatarSex(1)
                                .withAvatarLevel(-1)
                                .withNewUserStatus(1)
                                .withPayedUserStatus(1)
                                .withBeginMissionFinished(1)
                                .withAvatarPayedToolCnt(1)
                                .build();
                    }

                    // Methods that return super keep the SDK's own default answers.
                    @Override
                    public boolean alist() {
                        return super.alist();
                    }

                    @Override
                    public boolean isCanUsePhoneState() {
                        return super.isCanUsePhoneState();
                    }

                    @Override
                    public String getDevImei() {
                        return super.getDevImei();
                    }

                    @Override
                    public boolean isCanUseAndroidId() {
                        return enableGetAndroidId;
                    }

                    @Override
                    public boolean isCanUseWifiState() {
                        return super.isCanUseWifiState();
                    }

                    @Override
                    public boolean isCanUseWriteExternal() {
                        return super.isCanUseWriteExternal();
                    }
                }).build());

        tapAdNative = TapAdManager.get().createAdNative(app);

        // Starts preloading a reward ad so the first ShowRewardAd can show it at once. The load
        // result arrives later and fills verticalCachedAdInfo.
        loadAdCache();

        // Init finishes once both this call and the YL SDK callback have counted in
        InitNum += 1;
        // If the YL callback has already reported, this is the second report and sends the result
        // with an empty msg. Otherwise the callback sends it when it arrives.
        if(InitNum == 2) {
            if(InitSuccess) {
                hasInit = true;
                Map<String, Object> map = new HashMap<>();
                map.put("isSuccess", true);
                map.put("msg", "");
                JsbBridgeWrapper.getInstance().dispatchEventToScript("sdkInitFinish", new Gson().toJson(map));
            }
            else{
                Map<String, Object> map = new HashMap<>();
                map.put("isSuccess", false);
                map.put("msg", "");
                JsbBridgeWrapper.getInstance().dispatchEventToScript("sdkInitFinish", new Gson().toJson(map));
            }
        }
    }
    /**
     * Ends the game by finishing the activity. runOnUiThread makes finish run on the UI thread
     * whichever thread script calls from.
     */
    public static void SdkExit(Activity app) {
        Log.d("SdkAgent", "SdkExit");
        app.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                app.finish();
            }
        });
    }
    /**
     * Takes a game event plus key/value role data from script and updates the stored role fields.
     * For ONLINE, CREATE and LEVELUP it also uploads a role event to the YL SDK and user actions
     * to the Tap ad SDK. Nothing is dispatched back to script.
     */
    public static void SdkLog(Activity app, String[] datas) {
        Log.d("SdkAgent", "SdkLog " + new Gson().toJson(datas));

        Map<String, String> json = new HashMap<>();

        RoleInfo roleInfo = new RoleInfo();

        int type = 1;

        // datas[0] is the event name, followed by key/value pairs
        for(int i = 1; i < datas.length; i += 2){
            // datas must have odd length, because a trailing key with no value makes datas[i+1]
            // throw ArrayIndexOutOfBoundsException. A repeated key keeps its last value.
            json.put(datas[i], datas[i+1]);

            // Only these five keys update role data, but every key still goes into json.
            if(datas[i].equals("RoleId")){
                roleInfo.setRole_id(datas[i+1]);
                Role_id = datas[i+1];
            }
            else if(datas[i].equals("RoleLevel")){
                // RoleLevel must be a decimal integer, or parseInt throws NumberFormatException.
                // The parsed value goes into both the static field and roleInfo.
                roleInfo.setRole_level(Role_level = Integer.parseInt(datas[i+1]));
            }
            else if(datas[i].equals("RoleName")){
                roleInfo.setRole_name(datas[i+1]);
                Role_name = datas[i+1];
            }
            else if(datas[i].equals("ServerId")){
                roleInfo.setServer_id(datas[i+1]);
                Server_id = datas[i+1];
            }
            else if(datas[i].equals("ServerName")){
                roleInfo.setServer_name(datas[i+1]);
                Server_name = datas[i+1];
            }
        }

        // VIP level is fixed at 1; no key in datas changes it.
        roleInfo.setRole_vip(1);

        // Maps the event name to a role event type: ONLINE 1, CREATE 2, LEVELUP 3. Matching is
        // exact and case-sensitive.
        if(datas[0].equals("ONLINE")){
            type = 1;
        }
        else if(datas[0].equals("CREATE")){
            type = 2;
        }
        else if(datas[0].equals("LEVELUP")){
            type = 3;
        }
        else{
            // Any other event name stops here with nothing uploaded, but the static role fields
            // set above keep their new values.
            return;
        }

        // Builds three actions with types 0, 1, 2, amounts 0, 1000, 2000 and win status 0, 1, 0,
        // all stamped with the current time. None of them depend on datas.
        UserAction[] actions = new UserAction[3];
        for (int i = 0; i < 3; i++) {
            actions[i] = new UserAction.Builder()
                    .withActionType(i)
                    .withActionTime(System.currentTimeMillis())
                    .withAmount(i * 1000)
                    .withWinStatus(i % 2)
                    .build();
        }

        // Both callbacks are empty, so the upload result is neither retried nor reported.
        TapAdManager.get().uploadUserAction(actions, new Callback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(AdException error) {

            }
        });

        roleInfo.setEvent(type);
        // The role upload result is not passed on either; submitFail's message is dropped.
        YLSDK.getInstance().uploadRole(roleInfo, new SubmitRoleInfoCallBack() {
            @Override
            public void submitSuccess() {

            }

            @Override
            public void submitFail(String s) {

            }
        });
    }
    /**
     * Dispatches getShopItemsSuccess from a new background thread, with the list serialized by
     * Gson. The list is built empty, so script receives [].
     */
    public static void GetShopItems(Activity app) {
        new Thread(new Runnable() {
            @Override public void run(){
                Log.d("SdkAgent", "GetShopItems");

                ArrayList<Integer> items = new ArrayList<>();

                Log.d("SdkAgent", new Gson().toJson(items));
                JsbBridgeWrapper.getInstance().dispatchEventToScript("getShopItemsSuccess", new Gson().toJson(items));

            }
        }).start();
    }
    /**
     * Starts a YL payment from datas. When the SDK answers, it sends startPaymentSuccess,
     * startPaymentCancel or startPaymentFail to script.
     */
    public static void StartPayment(Activity app, String[] datas) {
        Log.d("SdkAgent", "StartPayment");

        // datas holds goodsId, orderId, title and price in that order. A price that is not a
        // number makes parseFloat throw before any payment starts.
        String goodsId = datas[0];
        String orderId = datas[1];
        String title = datas[2];
        float price = Float.parseFloat(datas[3]);

        CustomPayParam payParam = new CustomPayParam();

        //下单接口给出的订单号
        payParam.setCp_order_id(orderId);
        //商品价格金额设置, 单位 [元]
        payParam.setProduct_price(price);
        payParam.setProduct_id(goodsId);
        //商品名称
        payParam.setProduct_name(title);
        //商品描述
        payParam.setProduct_desc(title);
        //币种
        payParam.setCurrency("CNY");
        //开发者自定义字段
        payParam.setExt("");
        // Role data comes from the fields SdkLog last set. If SdkLog has not run, ids and names
        // are empty and the level is 0.
        RoleInfo roleInfo = new RoleInfo();
        /** 角色id */
        roleInfo.setRole_id(Role_id);
        /** 角色等级 */
        roleInfo.setRole_level(Role_level);
        /** 角色名称 */
        roleInfo.setRole_name(Role_name);
        roleInfo.setRole_vip(1);
        /** 当前所在服务器id */
        roleInfo.setServer_id(Server_id);
        /** 当前服务器名称 */
        roleInfo.setServer_name(Server_name);
        roleInfo.setEvent(5);
        payParam.setRole(roleInfo);

        YLSDK.getInstance().openPay(payParam, new OnPaymentListener() {
            @Override
            public void paymentSuccess(PaymentCallbackInfo info) {
                Log.d("SdkAgent", "success to startPayment please wait for the listener to send items");
                Map<String, Object> map = new HashMap<>();
                // orderId is captured from datas, so the success event names the order this call
                // opened, e.g. {"orderId":"A1"}.
                map.put("orderId", orderId);
                JsbBridgeWrapper.getInstance().dispatchEventToScript("startPaymentSuccess", new Gson().toJson(map));
            }

            @Override
            public void paymentError(PaymentErrorMsg errorMsg) {
                // Codes -1 and -2 are both reported as a cancel, with an empty JSON object {}.
                // Every other code goes to startPaymentFail with its code and msg.
                if(errorMsg.code == -1 || errorMsg.code == -2){
                    JsbBridgeWrapper.getInstance().dispatchEventToScript("startPaymentCancel", new Gson().toJson(new HashMap<String, Object>()));
                    Log.d("SdkAgent", "startPayment Cancel" + errorMsg.code + " " + errorMsg.msg);
                }
                else {
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", errorMsg.code);
                    map.put("msg", errorMsg.msg);
                    JsbBridgeWrapper.getInstance().dispatchEventToScript("startPaymentFail", new Gson().toJson(map));
                    Log.d("SdkAgent", "fail to startPayment with " + errorMsg.code + " " + errorMsg.msg);
                }
            }
        });
    }
    public static void SdkLogin(Activity app) {
        Log.d("SdkAgent", "SdkLogin");
        YLSDK.getInstance().openLogin();
    }
    /**
     * On success, the logout listener from SdkInit reopens login, so script next hears
     * sdkLoginSuccess or sdkLoginFail.
     */
    public static void SdkLogout(Activity app) {
        Log.d("SdkAgent", "SdkLogout");
        YLSDK.getInstance().logout();
    }
    /**
     * Plays a reward ad and reports rewardAdPlayStart, rewardAdPlayFail, rewardAdPlayClosed and
     * rewardAdReward to script, each with the unitId of the play.
     */
    public static void ShowRewardAd(Activity app) {
        Log.d("SdkAgent", "ShowRewardAd");

        // A preloaded ad is shown at once; otherwise one is loaded now and shown when it arrives.
        // An ad plays only once, so the shown one leaves verticalCachedAdInfo, and the next is
        // preloaded once the reward is verified or the ad is skipped.
        if(verticalCachedAdInfo != null) {
            // The new id is set before showing, so every event of this play carries it. With
            // AdAutoUnitId at 1, the first play is unit 2.
            LastPlayAdUnitId = ++AdAutoUnitId;

            TapRewardVideoAd ad = verticalCachedAdInfo;
            verticalCachedAdInfo = null;
            ad.showRewardVideoAd(app);
            ad.setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    Log.d("SdkAgent", "onRewardedVideoAdPlayStart " + LastPlayAdUnitId);
                    Map<String, Object> map = new HashMap<>();
                    map.put("unitId", LastPlayAdUnitId);
                    JsbBridgeWrapper.getInstance().dispatchEventToScript("rewardAdPlayStart", new Gson().toJson(map));
                }

                @Override
                public void onVideoError() {
                    Log.d("SdkAgent", "onRewardedVideoAdPlayFail " + LastPlayAdUnitId);
                    Map<String, Object> map = new HashMap<>();
                    // The playback error callback carries no code or message, so both are sent
                    // empty.
                    map.put("code", "");
                    map.put("msg", "");
                    map.put("unitId", LastPlayAdUnitId);
                    JsbBridgeWrapper.getInstance().dispatchEventToScript("rewardAdPlayFail", new Gson().toJson(map));
                }

                // Only logs. Finishing the video does not by itself send rewardAdReward.
                @Override
                public void onVideoComplete() {
                    Log.d("SdkAgent", "onRewarded " + LastPlayAdUnitId);
                }

                // Closing sends rewardAdPlayClosed but starts no preload; only onSkippedVideo and
                // onRewardVerify start one.
                @Override
                public void onAdClose() {
                    Log.d("SdkAgent", "onRewardedVideoAdPlayClosed " + LastPlayAdUnitId);
                    Map<String, Object> map = new HashMap<>();
                    map.put("unitId", LastPlayAdUnitId);
                    JsbBridgeWrapper.getInstance().dispatchEventToScript("rewardAdPlayClosed", new Gson().toJson(map));
                }

                // A skip sends nothing to script and only starts the next preload.
                @Override
                public void onSkippedVideo() {
                    Log.d("SdkAgent", "onSkippedVideo " + LastPlayAdUnitId);
                    loadAdCache();
                }

                // The reward event is sent only when rewardVerify is true, but the next preload
                // starts either way. Amount, name and error details are not passed on.
                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                    Log.d("SdkAgent", "onRewardVerify " + LastPlayAdUnitId);
                    if(rewardVerify) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("unitId", LastPlayAdUnitId);
                        JsbBridgeWrapper.getInstance().dispatchEventToScript("rewardAdReward", new Gson().toJson(map));
                    }

                    loadAdCache();
                }

                @Override
                public void onAdClick() {
                    Log.d("SdkAgent", "onAdClick " + LastPlayAdUnitId);
                }
            });
            return;
        }

        // Reached when no preloaded ad is ready. It uses the same request values as loadAdCache,
        // so both draw from one ad space.
        AdRequest adRequest = new AdRequest.Builder()
                .withSpaceId(1004086)
                .withExtra1("{}")
                .withUserId("123")
                .build();

        tapAdNative.loadRewardVideoAd(adRequest,
                new TapAdNative.RewardVideoAdListener() {

                    @Override
                    public void onError(int code, String message) {
                        // A load failure sends the SDK's code and message. LastPlayAdUnitId has
                        // not been advanced yet, so unitId is the previous play's id, or 0 before
                        // any play.
                        Log.d("SdkAgent", "loadRewardVideoAd  onError" + LastPlayAdUnitId + code + "/" + message);
                        Map<String, Object> map = new HashMap<>();
                        map.put("code", code);
                        map.put("msg", message);
                        map.put("unitId", LastPlayAdUnitId);
                        JsbBridgeWrapper.getInstance().dispatchEventToScript("rewardAdPlayFail", new Gson().toJson(map));
                    }

                    // Only logged; showing starts from onRewardVideoAdLoad.
                    @Override
                    public void onRewardVideoCached(TapRewardVideoAd ad) {
                        Log.d("SdkAgent", "onRewardVideoCached " + LastPlayAdUnitId);
                    }

                    @Override
                    public void onRewardVideoAdLoad(TapRewardVideoAd ad) {
                        // The loaded ad is shown at once and not cached, as it plays only once.
                        LastPlayAdUnitId = ++AdAutoUnitId;

                        // Events are handled as on the preloaded path above, with the unit id
                        // advanced just before showing.
                        ad.showRewardVideoAd(app);
                        ad.setRewardAdInteractionListener(new TapRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                Log.d("SdkAgent", "onRewardedVideoAdPlayStart " + LastPlayAdUnitId);
                                Map<String, Object> map = new HashMap<>();
                                map.put("unitId", LastPlayAdUnitId);
                                JsbBridgeWrapper.getInstance().dispatchEventToScript("rewardAdPlayStart", new Gson().toJson(map));
                            }

                            @Override
                            public void onVideoError() {
                                Log.d("SdkAgent", "onRewardedVideoAdPlayFail " + LastPlayAdUnitId);
                                Map<String, Object> map = new HashMap<>();
                                map.put("code", "");
                                map.put("msg", "");
                                map.put("unitId", LastPlayAdUnitId);
                                JsbBridgeWrapper.getInstance().dispatchEventToScript("rewardAdPlayFail", new Gson().toJson(map));
                            }

                            @Override
                            public void onVideoComplete() {
                                Log.d("SdkAgent", "onRewarded " + LastPlayAdUnitId);
                            }

                            @Override
                            public void onAdClose() {
                                Log.d("SdkAgent", "onRewardedVideoAdPlayClosed " + LastPlayAdUnitId);
                                Map<String, Object> map = new HashMap<>();
                                map.put("unitId", LastPlayAdUnitId);
                                JsbBridgeWrapper.getInstance().dispatchEventToScript("rewardAdPlayClosed", new Gson().toJson(map));
                            }

                            @Override
                            public void onSkippedVideo() {
                                Log.d("SdkAgent", "onSkippedVideo " + LastPlayAdUnitId);
                                loadAdCache();
                            }

                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                                Log.d("SdkAgent", "onRewardVerify " + LastPlayAdUnitId);
                                if(rewardVerify) {
                                    Map<String, Object> map = new HashMap<>();
                                    map.put("unitId", LastPlayAdUnitId);
                                    JsbBridgeWrapper.getInstance().dispatchEventToScript("rewardAdReward", new Gson().toJson(map));
                                }

                                loadAdCache();
                            }

                            @Override
                            public void onAdClick() {
                                Log.d("SdkAgent", "onAdClick " + LastPlayAdUnitId);
                            }
                        });
                    }
        });
    }

    /**
     * Requests one reward ad in the background and stores it in verticalCachedAdInfo when it
     * loads, replacing any ad already held.
     */
    public static void loadAdCache(){
        AdRequest adRequest = new AdRequest.Builder()
                .withSpaceId(1004086)
                .withExtra1("{}")
                .withUserId("123")
                .build();

        tapAdNative.loadRewardVideoAd(adRequest,
                new TapAdNative.RewardVideoAdListener() {

                    // Load errors are ignored and verticalCachedAdInfo stays as it was. If it is
                    // null, ShowRewardAd falls back to loading on demand.
                    @Override
                    public void onError(int code, String message) {

                    }

                    @Override
                    public void onRewardVideoCached(TapRewardVideoAd ad) {

                    }

                    @Override
                    public void onRewardVideoAdLoad(TapRewardVideoAd ad) {
                        verticalCachedAdInfo = ad;
                    }
        });
    }
    /**
     * Forwards activity destruction to the YL SDK, which drops its listeners, so the next SdkInit
     * adds them again.
     */
    public static void OnDestroy(Activity app){
        YLSDK.getInstance().onDestroy();
        hasAddListener = false;
    }
}
