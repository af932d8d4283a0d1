// Stand-in for the game engine's script bridge (the engine is a host that is not rebuilt).
// Native listeners are kept one per event name; the script side is played by whoever sets ScriptSide.
package com.cocos.lib;

import java.util.HashMap;
import java.util.Map;

public class JsbBridgeWrapper {
    public interface OnScriptEventListener {
        void onScriptEvent(String arg);
    }

    public interface ScriptSide {
        void onNativeEvent(String event, String arg);
    }

    private static final JsbBridgeWrapper instance = new JsbBridgeWrapper();
    private final Map<String, OnScriptEventListener> listeners = new HashMap<>();
    private ScriptSide scriptSide;

    public static JsbBridgeWrapper getInstance() {
        return instance;
    }

    public synchronized void addScriptEventListener(String event, OnScriptEventListener listener) {
        listeners.put(event, listener);
    }

    public void dispatchEventToScript(String event, String arg) {
        ScriptSide side = scriptSide;
        if (side != null) {
            side.onNativeEvent(event, arg);
        }
    }

    /** The script side's call: sends a script event to the native listener of that name. */
    public void dispatchEventToNative(String event, String arg) {
        OnScriptEventListener listener;
        synchronized (this) {
            listener = listeners.get(event);
        }
        if (listener != null) {
            listener.onScriptEvent(arg);
        }
    }

    public void setScriptSide(ScriptSide side) {
        scriptSide = side;
    }
}
