/*
 * Base class that every channel SDK extends. Subclasses implement login, pay and lifecycle calls,
 * and report back through loginDone, checkOrderDone and exitDone, which log and then forward to
 * the game's listeners. The props map and the three listeners are static. A value set through one
 * instance, the login state included, is therefore seen by every other instance, such as the pay
 * SDK next to the login SDK. Props are stored as strings, and the int accessors convert on the way
 * in and out. getChannelByImsi maps the SIM's operator prefix to a channel name.
 */
package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

/**
 * 各渠道Sdk的基类: props, login state and the game's listeners are shared by all instances.
 */
public abstract class SdkBase {

    private static final String TAG = "UniSDK Base";

    /** 平台初始化池: the SDKs created by SdkMgr, keyed by channel */
    public static Map<String, SdkBase> sdkInstMap = new HashMap<String, SdkBase>();

    /**
     * Static, so every SdkBase instance reads and writes the same props; setting a key again
     * replaces its value.
     */
    private static final Map<String, String> props = new HashMap<String, String>();
    /**
     * The listeners are static as well: the last one set wins for all instances, and while one is
     * null its results are only logged.
     */
    private static OnLoginDoneListener loginListener;
    private static OnOrderCheckListener orderListener;
    private static OnExitListener exitListener;

    protected Context myCtx;
    /**
     * Null until the pay-type query's reply has been processed; CmccPaytypeTest reads it directly
     * from the same package.
     */
    String cmccPaytype;

    public SdkBase(Context ctx) {
        myCtx = ctx;
    }

    public abstract void init(OnFinishInitListener initListner);
    public abstract void login();
    public abstract void logout();
    public abstract void openManager();
    public abstract String getChannel();
    public abstract void upLoadUserInfo();
    public abstract String getLoginSession();
    public abstract String getLoginUid();
    public abstract void checkOrder(OrderInfo order);
    public abstract void sdkOnPause();
    public abstract void sdkOnResume();
    public abstract String getSDKVersion();
    protected abstract String getUniSDKVersion();

    public void moreGame() {
    }

    public boolean openExitView() {
        return false;
    }

    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public String getPropStr(String key) {
        return props.get(key);
    }

    public void setPropInt(String key, int value) {
        setPropStr(key, String.valueOf(value));
    }

    public int getPropInt(String key, int defaultValue) {
        String value = getPropStr(key);
        // A stored value that is not an int makes this throw NumberFormatException, e.g. a key set
        // to "yes" through setPropStr.
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public boolean hasLogin() {
        // Login state is the shared LOGIN_STAT prop: 1 means logged in, and an absent key or any
        // other number means not logged in.
        return getPropInt("LOGIN_STAT", 0) == 1;
    }

    public void setLoginStat(int stat) {
        setPropInt("LOGIN_STAT", stat);
    }

    public void setLoginListener(OnLoginDoneListener listener) {
        loginListener = listener;
    }

    public void setOrderListener(OnOrderCheckListener listener) {
        orderListener = listener;
    }

    public void setExitListener(OnExitListener listener) {
        exitListener = listener;
    }

    /**
     * Subclasses call this when a login attempt ends; the code is always logged, even with no
     * listener set.
     */
    public void loginDone(int code) {
        UniSdkUtils.i(TAG, "loginDone, code=" + code);
        if (loginListener != null) {
            loginListener.loginDone(code);
        }
    }

    public void checkOrderDone(OrderInfo order) {
        // The order must not be null, because its status is read for the log before the listener
        // is checked.
        UniSdkUtils.i(TAG, "checkOrderDone, status=" + order.getOrderStatus());
        if (orderListener != null) {
            orderListener.orderCheckDone(order);
        }
    }

    public void exitDone() {
        UniSdkUtils.i(TAG, "exitDone");
        if (exitListener != null) {
            exitListener.exitApp();
        }
    }

    /**
     * The operator's channel by the first five digits of the SIM's IMSI; null without a SIM,
     * without permission or for another operator.
     */
    public String getChannelByImsi() {
        String imsi;
        // getSubscriberId needs the phone-state permission; without it the SecurityException is
        // caught and null is returned instead of propagating.
        try {
            imsi = ((TelephonyManager) myCtx.getSystemService(Context.TELEPHONY_SERVICE)).getSubscriberId();
        } catch (SecurityException e) {
            UniSdkUtils.e(TAG, "no permission to read imsi");
            return null;
        }
        // The first five digits are the mobile country and network code, e.g. 460001234567890
        // gives the prefix 46000.
        if (imsi == null || imsi.length() < 5) {
            return null;
        }
        String prefix = imsi.substring(0, 5);
        // For example, 46007 gives mm_10086 and 46011 gives play_telecom, while 31026 matches no
        // list and falls through to null.
        if (Arrays.asList("46000", "46002", "46004", "46007", "46008").contains(prefix)) {
            return "mm_10086";
        } else if (Arrays.asList("46001", "46006", "46009").contains(prefix)) {
            return "wo_app";
        } else if (Arrays.asList("46003", "46005", "46011").contains(prefix)) {
            return "play_telecom";
        }
        return null;
    }
}
