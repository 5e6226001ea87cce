package com.netease.ntunisdk.base;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.ntunisdk.base.utils.WgetDoneCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Only "S_OK" replies are cached under CMCC_PAYTYPE, which serves later failed replies.
 */
class CmccPaytypeCallback implements WgetDoneCallback {

    final SdkBase$124 owner;
    final SharedPreferences preferences;

    CmccPaytypeCallback(SdkBase$124 o, SharedPreferences preferences) {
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
                    owner.this$0.cmccPaytype = json.getString("data");
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString("CMCC_PAYTYPE", owner.this$0.cmccPaytype);
                    editor.commit();
                }else{
                    // Fall back to the last stored pay type
                    owner.this$0.cmccPaytype = preferences.getString("CMCC_PAYTYPE", owner.this$0.cmccPaytype);
                }
            } else {
                // An empty or null result uses the stored value; with none stored, cmccPaytype
                // stays as is.
                owner.this$0.cmccPaytype = preferences.getString("CMCC_PAYTYPE", owner.this$0.cmccPaytype);
            }
            UniSdkUtils.d("UniSDK Base", "cmcc_paytype:" + owner.this$0.cmccPaytype);
        } catch (JSONException e) {
            e.printStackTrace();
            UniSdkUtils.e("UniSDK Base", "queryCmccPaytype parse json error");
        }
    }
}
