/*
 * Tests the pay-only configuration, in which getInst returns SdkPlay itself, and holds helpers the
 * other tests share. start sets the play_telecom_login meta-data, runs SdkMgr.init and registers
 * listeners that append each login code, each order's status and reason, and each exit to one
 * list. A test can then check a whole sequence with a single string comparison. tearDown resets
 * the static EgamePay.sAnswer, so that a test which changes the pay answer leaves the next test on
 * NOT_PAID.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;

import cn.egame.terminal.paysdk.EgamePay;

import com.netease.ntunisdk.base.*;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The pay-only configuration: meta-data play_telecom_login false. */
@RunWith(RobolectricTestRunner.class)
public class SdkPlayTest {
    private SdkBase sdk;
    private final List<Object> results = new ArrayList<Object>();

    /** SdkMgr's SDKs for the configuration given, with the game's listeners adding each result. */
    static SdkBase start(Activity activity, boolean login, final List<Object> results) {
        // Edits the meta-data Robolectric keeps for the package, which SdkMgr.getMetaData then
        // reads.
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putBoolean("play_telecom_login", login);
        // SdkMgr's instance and SdkBase's listeners are static, so each start replaces whatever an
        // earlier test set.
        SdkMgr.init(activity);
        SdkBase sdk = SdkMgr.getInst();
        sdk.setLoginListener(new OnLoginDoneListener() {
            public void loginDone(int code) {
                results.add(code);
            }
        });
        sdk.setOrderListener(new OnOrderCheckListener() {
            public void orderCheckDone(OrderInfo order) {
                results.add(order.getOrderStatus() + " " + order.getOrderErrReason());
            }
        });
        sdk.setExitListener(new OnExitListener() {
            public void exitApp() {
                results.add("exit");
            }
        });
        return sdk;
    }

    @Before
    public void setUp() {
        sdk = start(Robolectric.buildActivity(Activity.class).setup().get(), false, results);
    }

    @After
    public void tearDown() {
        EgamePay.sAnswer = EgamePay.NOT_PAID;
    }

    static String lastLog(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Returns null when nothing has been logged under the tag.
        return logs.isEmpty() ? null : logs.get(logs.size() - 1).msg;
    }

    /** Clicks a button of the latest dialog; the click reaches its listener through the main looper. */
    public static void click(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // idle runs the tasks the click posted to the main looper, so the dialog's listener has
        // fired before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void initSetsFeaturesAndFinishes() {
        // Without the login flag, getInst and the sdkInstMap entry are the same object.
        assertSame(sdk, SdkBase.sdkInstMap.get("play_telecom"));
        sdk.init(new OnFinishInitListener() {
            public void finishInit(int code) {
                results.add(code);
            }
        });
        // Here init reports 0 synchronously, unlike the login SDK with its startup screen.
        assertEquals("[0]", results.toString());
        assertEquals(1, sdk.getPropInt("FEATURE_EXIT_VIEW", 0));
        assertEquals(1, sdk.getPropInt("FEATURE_HAS_MOREGAME_BTN", 0));
        assertEquals("play_telecom 4.1.6 4.1.6", sdk.getChannel() + " " + sdk.getSDKVersion() + " " + ((SdkPlay) sdk).getUniSDKVersion());
    }

    @Test
    public void simulatedLogin() {
        // setLoginStat(0) clears any login state left in the static props by an earlier test.
        sdk.setLoginStat(0);
        assertEquals("", sdk.getLoginUid());
        assertEquals("not_login", sdk.getLoginSession());
        sdk.login();
        assertEquals("[0]", results.toString());
        assertEquals("PlayTelecomUid", sdk.getLoginUid());
        assertEquals("PlayTelecomSession", sdk.getLoginSession());
    }

    @Test
    public void checkOrderSendsTotalAndReportsEachOutcome() {
        // A price of 6.5 times a count of 2 gives toolsPrice=13, which is read from the pay log.
        OrderInfo.regProduct("p", "Gem", 6.5f, 1);
        OrderInfo order = new OrderInfo("p");
        order.setCount(2);
        sdk.checkOrder(order);
        assertTrue(lastLog("EgamePay stand-in").contains("toolsPrice=13"));
        EgamePay.sAnswer = EgamePay.CANCELLED;
        sdk.checkOrder(new OrderInfo("p"));
        EgamePay.sAnswer = EgamePay.PAID;
        sdk.checkOrder(new OrderInfo("p"));
        // NOT_PAID gives status 3 with "pay failed", CANCELLED gives 3 with "user cancel", and
        // PAID gives 2 with no reason.
        assertEquals("[3 pay failed, 3 user cancel, 2 null]", results.toString());
    }

    @Test
    public void verifyModeTrueAloneKeepsSmsPay() {
        // Only the exact string "true" drops the useSmsPay parameter; any other value, such as
        // "yes", sends useSmsPay=false.
        sdk.setPropStr("VERIFY_MODE", "yes");
        sdk.checkOrder(new OrderInfo("p"));
        assertTrue(lastLog("EgamePay stand-in").contains("useSmsPay=false"));
        sdk.setPropStr("VERIFY_MODE", "true");
        sdk.checkOrder(new OrderInfo("p"));
        assertFalse(lastLog("EgamePay stand-in").contains("useSmsPay"));
    }

    @Test
    public void moreGameShowsDialog() {
        sdk.moreGame();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void exitViewReportsExitOnlyWhenConfirmed() {
        // This SDK shows its own exit dialog: the negative button reports nothing, and the
        // positive one reaches the exit listener.
        assertTrue(sdk.openExitView());
        click(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(results.isEmpty());
        sdk.openExitView();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("[exit]", results.toString());
    }
}
