/*
 * Runs the sample screen end to end: it confirms the login dialog, taps a buy button whose order
 * fails as unpaid, and presses back, which finishes the activity.
 */
package com.netease.unisdk;

import static com.netease.ntunisdk.SdkPlayTest.click;
import static org.junit.Assert.*;

import android.content.DialogInterface;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startLogsInBuysAndLeaves() {
        MainActivity activity = StartScreen.start();
        ViewGroup screen = StartScreen.screen(activity);
        TextView status = (TextView) screen.getChildAt(0);
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(status.getText().toString().startsWith("login 0, uid=0, session="));
        // Child 0 is the status line and child 1 is the login button, so child 3 is "Buy 2".
        screen.getChildAt(3).performClick();
        assertEquals("购买60橡果: status 3, pay failed", status.getText().toString());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
