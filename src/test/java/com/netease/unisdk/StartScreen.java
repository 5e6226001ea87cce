package com.netease.unisdk;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.ntunisdk.base.StartupActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

/**
 * Starts the game's activity under Robolectric and prints what the screen shows:
 * mvn -q process-test-classes exec:java
 */
@RunWith(RobolectricTestRunner.class)
public class StartScreen {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartScreen.class).wasSuccessful() ? 0 : 1);
    }

    /** Starts MainActivity and lets the startup screen run its course. */
    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Robolectric.buildActivity(StartupActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return activity;
    }

    /** The views of the screen, the status line first. */
    static ViewGroup screen(MainActivity activity) {
        return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void printScreen() {
        ViewGroup screen = screen(start());
        for (int i = 0; i < screen.getChildCount(); i++) {
            System.out.println((i == 0 ? "status: " : "button: ") + ((TextView) screen.getChildAt(i)).getText());
        }
        System.out.println("dialog: " + shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }
}
