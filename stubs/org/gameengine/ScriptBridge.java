// Stand-in for the game engine's script side, which is not part of this project: it receives the
// events that the ad layer sends (MainActivity.jsEvent) and only logs them.
package org.gameengine;

import android.util.Log;

public class ScriptBridge {
    static final String TAG = "ScriptBridge";

    public static void onEvent(String event, String json) {
        Log.d(TAG, event + " " + json);
    }
}
