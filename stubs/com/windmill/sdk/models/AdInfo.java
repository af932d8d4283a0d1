// Stand-in for the second ad SDK (an ad service that is not rebuilt).
package com.windmill.sdk.models;

public class AdInfo {
    public final String placementId;

    public AdInfo(String placementId) {
        this.placementId = placementId;
    }
}
