// Stand-in for the ad SDK (an ad service that is not rebuilt).
package com.tapsdk.tapad.exceptions;

public class AdException extends Exception {
    public AdException(String message) {
        super(message);
    }
}
