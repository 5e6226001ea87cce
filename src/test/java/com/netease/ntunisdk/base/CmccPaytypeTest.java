/*
 * Checks that SdkMgr.init starts the pay-type query, and that the reply lands both in the UniSDK
 * preferences under CMCC_PAYTYPE and on the SDK's cmccPaytype. It also checks that failed replies
 * (an error code, null or an empty body) leave the field at the previously fetched value.
 */
package com.netease.ntunisdk.base;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import paytype.PaytypeServer;

@RunWith(RobolectricTestRunner.class)
public class CmccPaytypeTest {

    @Test
    public void payTypeIsQueriedCachedAndServesFailedReplies() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The server's actual port is read back to build the meta-data URL; it answers "2".
        HttpServer server = PaytypeServer.start(0, "2");
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.putString("cmcc_paytype_url",
                        "http://127.0.0.1:" + server.getAddress().getPort() + "/paytype");
        SdkMgr.init(activity);
        SdkBase sdk = SdkMgr.getInst();
        SharedPreferences prefs = activity.getSharedPreferences("UniSDK", Context.MODE_PRIVATE);
        // Polls up to 250 times at 20 ms, about five seconds, because the query runs on its own
        // thread.
        for (int i = 0; i < 250 && prefs.getString("CMCC_PAYTYPE", null) == null; i++) {
            Thread.sleep(20);
        }
        server.stop(0);
        assertEquals("2", prefs.getString("CMCC_PAYTYPE", null));
        assertEquals("2", sdk.cmccPaytype);

        CmccPaytypeCallback callback = new CmccPaytypeCallback(new CmccPaytypeQuery(sdk), prefs);
        sdk.cmccPaytype = "1";
        // Both an error reply and null put the field back to "2", overriding the "1" set just
        // before.
        callback.ProcessResult("{\"code\":\"E_NO_PAYTYPE\"}");
        assertEquals("2", sdk.cmccPaytype);
        sdk.cmccPaytype = "1";
        callback.ProcessResult(null);
        assertEquals("2", sdk.cmccPaytype);

        // Even with the preferences cleared, an empty body still leaves the field at "2".
        prefs.edit().clear().commit();
        callback.ProcessResult("");
        assertEquals("2", sdk.cmccPaytype);
    }
}
