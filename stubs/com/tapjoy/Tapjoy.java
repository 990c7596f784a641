// Stand-in for the Tapjoy SDK (an offerwall ad service): it connects with any non-empty SDK key,
// shows no real ads, and logs what it is handed.
package com.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Hashtable;

public class Tapjoy {
    static final String TAG = "Tapjoy";
    static boolean connected;
    private static String userId;

    public static void connect(Context context, String key, Hashtable<String, String> flags, TJConnectListener listener) {
        Log.d(TAG, "connect key=" + key + " flags=" + flags);
        // The connection is decided at once from the key alone and reported synchronously, unlike
        // the real SDK, which contacts Tapjoy's servers and answers later.
        connected = key != null && !key.isEmpty();
        if (!connected) {
            listener.onConnectFailure();
            return;
        }
        userId = flags.get("TJC_OPTION_USER_ID");
        listener.onConnectSuccess();
    }

    public static void setUserID(String id, TJSetUserIDListener listener) {
        Log.d(TAG, "setUserID " + id);
        if (!connected) {
            listener.onSetUserIDFailure("Tapjoy is not connected");
        } else if (id == null || id.isEmpty()) {
            listener.onSetUserIDFailure("The user id is empty");
        } else {
            userId = id;
            listener.onSetUserIDSuccess();
        }
    }

    public static void setActivity(Activity activity) {
        Log.d(TAG, "setActivity " + activity);
    }

    public static TJPlacement getPlacement(String name, TJPlacementListener listener) {
        Log.d(TAG, "getPlacement " + name + " for user " + userId);
        return new TJPlacement(name, listener);
    }
}
