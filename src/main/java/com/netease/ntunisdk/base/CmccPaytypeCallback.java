/*
 * Handles the reply to a CMCC pay-type query. When the JSON reply has code "S_OK", it sets the
 * owner SDK's cmccPaytype from "data" and stores it under "CMCC_PAYTYPE". On any other code, or an
 * empty reply, it loads the stored value instead.
 */
package com.netease.ntunisdk.base;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.ntunisdk.base.utils.WgetDoneCallback;

import org.json.JSONException;
import org.json.JSONObject;

class CmccPaytypeCallback implements WgetDoneCallback {

    final CmccPaytypeQuery owner;
    final SharedPreferences preferences;

    CmccPaytypeCallback(CmccPaytypeQuery o, SharedPreferences preferences) {
        owner = o;
        this.preferences = preferences;
    }

    @Override
    public void ProcessResult(String result) {
        try {
            if(!TextUtils.isEmpty(result)) {
                JSONObject json = new JSONObject(result);
                String code = json.getString("code");
                if("S_OK".equals(code)){
                    // If "data" is missing, getString throws, so the field stays unchanged and
                    // nothing is stored.
                    owner.sdk.cmccPaytype = json.getString("data");
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("CMCC_PAYTYPE", owner.sdk.cmccPaytype);
                    // commit() writes synchronously on the calling thread.
                    editor.commit();
                }else{
                    // Fall back to the last stored pay type
                    owner.sdk.cmccPaytype = preferences.getString("CMCC_PAYTYPE", owner.sdk.cmccPaytype);
                }
            } else {
                // The current value is the default, so it stays when nothing is stored yet.
                owner.sdk.cmccPaytype = preferences.getString("CMCC_PAYTYPE", owner.sdk.cmccPaytype);
            }
            UniSdkUtils.d("UniSDK Base", "cmcc_paytype:" + owner.sdk.cmccPaytype);
        } catch (JSONException e) {
            e.printStackTrace();
            UniSdkUtils.e("UniSDK Base", "queryCmccPaytype parse json error");
        }
    }
}
