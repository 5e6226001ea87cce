/*
 * Shows a full-screen view in one colour for SHOW_MILLIS, then finishes and calls the listener
 * given to popStartup. The Intent carries only the colour, so popStartup keeps the listener in a
 * static field before starting the activity. After its one call the listener is cleared, so it
 * runs at most once per popStartup.
 */
package com.netease.ntunisdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * 启动画面: a plain full-screen view in the given colour, shown for about a second.
 */
public class StartupActivity extends Activity {

    private static final String EXTRA_COLOR = "color";
    private static final long SHOW_MILLIS = 1000;

    public interface StartupFinishListener {
        void finishListener();
    }

    private static StartupFinishListener sFinishListener;

    public static void popStartup(Context ctx, StartupFinishListener finishListener, int color) {
        sFinishListener = finishListener;
        Intent intent = new Intent(ctx, StartupActivity.class);
        intent.putExtra(EXTRA_COLOR, color);
        ctx.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = new View(this);
        // White is used when the Intent carries no colour extra.
        view.setBackgroundColor(getIntent().getIntExtra(EXTRA_COLOR, Color.WHITE));
        setContentView(view);
        // The delayed task finishes the screen first and then notifies, clearing the listener so
        // that a later onCreate without popStartup calls nothing.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                if (sFinishListener != null) {
                    sFinishListener.finishListener();
                    sFinishListener = null;
                }
            }
        }, SHOW_MILLIS);
    }
}
