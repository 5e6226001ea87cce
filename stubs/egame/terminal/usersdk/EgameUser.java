/*
 * Stand-in for the telecom login SDK, which can't be had here: not the real SDK. An appId of 0
 * or less fails; otherwise a dialog logs in with a new token or cancels.
 */
package egame.terminal.usersdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.UUID;

public class EgameUser {

    private static final String TAG = "EgameUser stand-in";
    public static final int BAD_APP_ID = -1;

    public static void start(Activity activity, int appId, final CallBackListener listener) {
        if (appId <= 0) {
            listener.onFailed(BAD_APP_ID);
            return;
        }
        new AlertDialog.Builder(activity).setTitle("Log in to app " + appId)
                .setPositiveButton("Log in", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onSuccess(UUID.randomUUID().toString());
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel();
                    }
                }).show();
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }
}
