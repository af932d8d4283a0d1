/*
 * Times ad events through one process-wide instance that holds a start time per event name, taken
 * from elapsedRealtime so wall-clock changes do not affect durations. Starting a name again before
 * it ends replaces its start time. endEvent takes the start out under the lock but calls the
 * callback outside it.
 */
package com.zenrotor.sdkmaster.event;

import android.os.SystemClock;

import com.zenrotor.sdkmaster.https.BaseServerCallback;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Timed ad events: startEvent opens one under its name, endEvent closes it and hands the finished
 * event to the callback.
 */
public class EventManager {
    public static final String EVENT_AD_SHOW = "ad_show";
    public static final String EVENT_AD_CLICK = "ad_click";
    public static final String EVENT_AD_CLOSE = "ad_close";
    public static final String EVENT_AD_REWARDED = "ad_rewarded";
    public static final String EVENT_AD_COMPLETE = "ad_complete";

    private static final EventManager instance = new EventManager();
    private final Map<String, Long> openEvents = new HashMap<>();

    public static EventManager getInstance() {
        return instance;
    }

    public synchronized void startEvent(String name, Map<String, Object> params) {
        openEvents.put(name, SystemClock.elapsedRealtime());
    }

    public void endEvent(String name, boolean success, String data, BaseServerCallback callback) {
        Long start;
        synchronized (this) {
            start = openEvents.remove(name);
        }
        // Covers a name never started or already ended: ending the same name twice gives
        // onError(-1) the second time.
        if (start == null) {
            callback.onError(-1, "event not started: " + name);
            return;
        }
        // Insertion order makes toString list name, success, data and duration in that order.
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("name", name);
        event.put("success", success);
        event.put("data", data);
        // A start at 1000 ms and an end at 1250 ms give a duration of 250.
        event.put("duration", SystemClock.elapsedRealtime() - start);
        callback.onSuccess(event, event.toString());
    }
}
