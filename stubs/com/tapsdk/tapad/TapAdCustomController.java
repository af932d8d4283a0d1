// Stand-in for the ad SDK (an ad service that is not rebuilt).
package com.tapsdk.tapad;

public class TapAdCustomController {
    public boolean isCanUseLocation() { return true; }

    public TapAdLocation getTapAdLocation() { return null; }

    public CustomUser provideCustomUser() { return null; }

    public boolean alist() { return true; }

    public boolean isCanUsePhoneState() { return true; }

    public String getDevImei() { return ""; }

    public boolean isCanUseAndroidId() { return true; }

    public boolean isCanUseWifiState() { return true; }

    public boolean isCanUseWriteExternal() { return true; }
}
