/*
 * Connects the game script to SdkAgent. In onCreate it registers one bridge listener per script
 * event name, and each listener forwards to the SdkAgent method of that name with this activity.
 * SdkLog and StartPayment first parse their argument with Gson as a JSON array of strings; the
 * other events ignore their argument. onDestroy hands the activity to SdkAgent.OnDestroy before
 * the platform teardown.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Bundle;

import com.cocos.lib.JsbBridgeWrapper;
import com.google.gson.Gson;

/**
 * The game's launcher activity: connects each SdkAgent entry to the script event of its name.
 */
public class AppActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Anonymous listeners capture this final local, because inside them this would be the
        // listener and not the activity.
        final Activity app = this;
        JsbBridgeWrapper bridge = JsbBridgeWrapper.getInstance();
        bridge.addScriptEventListener("SdkInit", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                SdkAgent.SdkInit(app);
            }
        });
        bridge.addScriptEventListener("SdkLogin", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                SdkAgent.SdkLogin(app);
            }
        });
        bridge.addScriptEventListener("SdkLogout", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                SdkAgent.SdkLogout(app);
            }
        });
        bridge.addScriptEventListener("SdkExit", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                SdkAgent.SdkExit(app);
            }
        });
        bridge.addScriptEventListener("SdkLog", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                // Gson turns the JSON array into the String[] SdkAgent takes; for example
                // ["ONLINE","RoleId","1001"] becomes three entries.
                SdkAgent.SdkLog(app, new Gson().fromJson(arg, String[].class));
            }
        });
        bridge.addScriptEventListener("GetShopItems", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                SdkAgent.GetShopItems(app);
            }
        });
        bridge.addScriptEventListener("StartPayment", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                // The array is passed in script order, e.g. goods id, order id, title, price.
                SdkAgent.StartPayment(app, new Gson().fromJson(arg, String[].class));
            }
        });
        bridge.addScriptEventListener("ShowRewardAd", new JsbBridgeWrapper.OnScriptEventListener() {
            @Override
            public void onScriptEvent(String arg) {
                SdkAgent.ShowRewardAd(app);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // SdkAgent gets the activity before the platform teardown runs; after destroy,
        // SdkAgentTest sees no answer to a login event.
        SdkAgent.OnDestroy(this);
        super.onDestroy();
    }
}
