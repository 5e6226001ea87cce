/*
 * Tests the configuration in which play_telecom_login is set, so that getInst returns SdkPlayLogin
 * while the pay SDK stays in sdkInstMap. setUp builds a Robolectric activity and wires the game's
 * listeners into the shared results list. Each test compares that list's string form against the
 * expected sequence of codes and order outcomes. Dialog buttons are pressed through
 * SdkPlayTest.click, which also drains the main looper so that listeners have run before the
 * asserts.
 */
package com.netease.ntunisdk;

import static com.netease.ntunisdk.SdkPlayTest.click;
import static com.netease.ntunisdk.SdkPlayTest.lastLog;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.ViewGroup;

import com.netease.ntunisdk.base.*;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The manifest's configuration: the game talks to the login SDK. */
@RunWith(RobolectricTestRunner.class)
public class SdkPlayLoginTest {
    private Activity activity;
    private SdkBase sdk;
    private final List<Object> results = new ArrayList<Object>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // true selects the login SDK through the meta-data flag.
        sdk = SdkPlayTest.start(activity, true, results);
    }

    @Test
    public void initShowsStartupScreenThenFinishes() {
        assertTrue(sdk instanceof SdkPlayLogin);
        // init reads SPLASH_COLOR as the startup screen's colour, which is checked below on its
        // content view.
        sdk.setPropInt("SPLASH_COLOR", 0xFF336699);
        sdk.init(new OnFinishInitListener() {
            public void finishInit(int code) {
                results.add(code);
            }
        });
        // init starts StartupActivity instead of reporting at once, so the test builds that
        // activity from the recorded Intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        StartupActivity startup = Robolectric.buildActivity(StartupActivity.class, started).setup().get();
        ViewGroup content = startup.findViewById(android.R.id.content);
        assertEquals(0xFF336699, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
        // No result yet: finishInit waits for the startup screen's one-second delay.
        assertTrue(results.isEmpty());
        // Advancing the main looper by one second runs the delayed task, which finishes the screen
        // and reports 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("[0]", results.toString());
        assertTrue(startup.isFinishing());
        assertEquals("play_telecom 2.3.0 2.3.0", sdk.getChannel() + " " + sdk.getSDKVersion() + " " + ((SdkPlayLogin) sdk).getUniSDKVersion());
    }

    @Test
    public void loginSucceedsFailsAndCancels() {
        // With APPID 5, login shows a dialog whose confirm gives code 0, uid 0 and a real session.
        sdk.setPropInt("APPID", 5);
        sdk.login();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[0]", results.toString());
        assertTrue(sdk.hasLogin());
        assertEquals("0", sdk.getLoginUid());
        assertNotEquals("not_login", sdk.getLoginSession());

        // APPID 0 makes login fail at once with code 10, with no dialog, and resets uid and
        // session.
        sdk.setPropInt("APPID", 0);
        sdk.login();
        assertEquals("[0, 10]", results.toString());
        assertFalse(sdk.hasLogin());
        assertEquals("", sdk.getLoginUid());
        assertEquals("not_login", sdk.getLoginSession());

        sdk.setPropInt("APPID", 5);
        sdk.login();
        // Cancelling the dialog reports code 1 and leaves the user logged out.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("[0, 10, 1]", results.toString());
        assertFalse(sdk.hasLogin());
    }

    @Test
    public void resultMinus10001LogsInAgain() {
        sdk.setPropInt("APPID", 5);
        // RESULT_OK shows no dialog, whereas resultCode -10001 starts a fresh login dialog whose
        // confirm reports 0.
        sdk.sdkOnActivityResult(1, Activity.RESULT_OK, null);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        sdk.sdkOnActivityResult(1, -10001, null);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[0]", results.toString());
    }

    @Test
    public void ordersGoToThePaySdkRegisteredUnderTheChannel() {
        // The first order reaches the pay SDK and fails as unpaid; once play_telecom is removed
        // from sdkInstMap, the second order adds no result.
        sdk.checkOrder(new OrderInfo("p"));
        SdkBase.sdkInstMap.remove("play_telecom");
        sdk.checkOrder(new OrderInfo("p"));
        assertEquals("[3 pay failed]", results.toString());
    }

    @Test
    public void pauseAndResumeReachBothSdks() {
        SdkBase paySdk = SdkBase.sdkInstMap.get("play_telecom");
        // Pause and resume are called on each SDK separately, and each logs to its own tag, read
        // back through lastLog.
        sdk.sdkOnPause();
        paySdk.sdkOnPause();
        assertEquals("onPause onPause", lastLog("EgameUser stand-in") + " " + lastLog("EgameAgent stand-in"));
        sdk.sdkOnResume();
        paySdk.sdkOnResume();
        assertEquals("onResume onResume", lastLog("EgameUser stand-in") + " " + lastLog("EgameAgent stand-in"));
    }
}
