/*
 * Stand-in for the telecom pay SDK, which can't be had here: not the real SDK. It answers every
 * payment unpaid (payFailed); only tests may switch it to paySuccess or payCancel.
 */
package cn.egame.terminal.paysdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import java.util.Map;

public class EgamePay {

    private static final String TAG = "EgamePay stand-in";
    public static final int NOT_PAID = -1;
    public static final int PAID = 1;
    public static final int CANCELLED = 2;

    /** Set by tests alone. */
    public static int sAnswer = NOT_PAID;

    public static void init(Activity activity) {
        Log.i(TAG, "init");
    }

    public static void pay(Activity activity, Map<String, String> params, EgamePayListener listener) {
        Log.i(TAG, "pay " + params);
        if (sAnswer == PAID) {
            listener.paySuccess(params);
        } else if (sAnswer == CANCELLED) {
            listener.payCancel(params);
        } else {
            listener.payFailed(params, NOT_PAID);
        }
    }

    public static void moreGame(Activity activity) {
        new AlertDialog.Builder(activity).setTitle("More games").setPositiveButton("OK", null).show();
    }

    public static void exit(Activity activity, final EgameExitListener listener) {
        new AlertDialog.Builder(activity).setTitle("Exit the game?")
                .setPositiveButton("Exit", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.exit();
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.cancel();
                    }
                }).show();
    }
}
