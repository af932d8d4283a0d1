// Stand-in for the ad SDK (an ad service that is not rebuilt).
package com.tapsdk.tapad;

import com.tapsdk.tapad.exceptions.AdException;

public interface Callback {
    void onSuccess();

    void onError(AdException error);
}
