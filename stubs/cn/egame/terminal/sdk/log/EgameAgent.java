/* Stand-in for the telecom SDK's event log: not the real SDK. It only writes to the log. */
package cn.egame.terminal.sdk.log;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class EgameAgent {

    private static final String TAG = "EgameAgent stand-in";

    public static void onEvent(Context ctx, String event) {
        Log.i(TAG, "event " + event);
    }

    public static void onEvent(Context ctx, String event, Map<String, String> values) {
        Log.i(TAG, "event " + event + " " + values);
    }

    public static void onPause(Context ctx) {
        Log.i(TAG, "onPause");
    }

    public static void onResume(Context ctx) {
        Log.i(TAG, "onResume");
    }
}
