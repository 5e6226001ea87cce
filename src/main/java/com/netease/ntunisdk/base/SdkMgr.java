/*
 * Builds the SDKs at startup and keeps the one the game should call, returned by getInst, which is
 * null before init. The pay SDK is always created first and put in sdkInstMap under its channel.
 * With play_telecom_login set, the login SDK becomes the instance, and the pay SDK is initialised
 * here with a listener that only logs. Either way, the pay-type query then starts on its own
 * thread for the chosen instance.
 */
package com.netease.ntunisdk.base;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.netease.ntunisdk.SdkPlay;
import com.netease.ntunisdk.SdkPlayLogin;

/**
 * Creates the SDKs. The pay SDK is always registered under its channel; the boolean meta-data
 * play_telecom_login makes the login SDK the one the game talks to.
 */
public class SdkMgr {

    private static final String TAG = "UniSDK SdkMgr";

    private static SdkBase sInst;

    public static void init(Activity activity) {
        SdkBase paySdk = new SdkPlay(activity);
        SdkBase.sdkInstMap.put(paySdk.getChannel(), paySdk);
        // getBoolean returns false for an absent key, so the pay SDK is the instance by default.
        if (getMetaData(activity).getBoolean("play_telecom_login")) {
            sInst = new SdkPlayLogin(activity);
            paySdk.init(new OnFinishInitListener() {
                @Override
                public void finishInit(int code) {
                    UniSdkUtils.i(TAG, "pay sdk init, code=" + code);
                }
            });
        } else {
            sInst = paySdk;
        }
        // A separate thread is used because CmccPaytypeQuery does blocking network I/O with
        // five-second timeouts.
        new Thread(new CmccPaytypeQuery(sInst)).start();
    }

    public static SdkBase getInst() {
        return sInst;
    }

    static Bundle getMetaData(Context ctx) {
        try {
            Bundle metaData = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(),
                    PackageManager.GET_META_DATA).metaData;
            if (metaData != null) {
                return metaData;
            }
        } catch (PackageManager.NameNotFoundException e) {
            UniSdkUtils.e(TAG, "no meta-data: " + e.getMessage());
        }
        // An empty Bundle lets callers read keys without null checks; absent keys yield the
        // Bundle's defaults.
        return new Bundle();
    }
}
