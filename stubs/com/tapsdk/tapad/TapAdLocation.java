// Stand-in for the ad SDK (an ad service that is not rebuilt).
package com.tapsdk.tapad;

public class TapAdLocation {
    final double longitude;
    final double latitude;
    final double accuracy;

    public TapAdLocation(double longitude, double latitude, double accuracy) {
        this.longitude = longitude;
        this.latitude = latitude;
        this.accuracy = accuracy;
    }
}
