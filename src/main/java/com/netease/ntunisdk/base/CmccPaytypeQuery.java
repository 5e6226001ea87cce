package com.netease.ntunisdk.base;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 查询CMCC计费方式: GETs the address in the meta-data cmcc_paytype_url, on a thread of its own,
 * and hands the body (null on any failure) to CmccPaytypeCallback, which keeps it on the SdkBase.
 */
class CmccPaytypeQuery implements Runnable {

    final SdkBase sdk;

    CmccPaytypeQuery(SdkBase sdk) {
        this.sdk = sdk;
    }

    @Override
    public void run() {
        String result = null;
        try {
            URL url = new URL(SdkMgr.getMetaData(sdk.myCtx).getString("cmcc_paytype_url"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(5000);
            conn.setReadTimeout(5000);
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            in.close();
            result = out.toString("UTF-8");
        } catch (Exception e) {
            UniSdkUtils.e("UniSDK Base", "queryCmccPaytype failed: " + e);
        }
        new CmccPaytypeCallback(this, sdk.myCtx.getSharedPreferences("UniSDK", Context.MODE_PRIVATE))
                .ProcessResult(result);
    }
}
