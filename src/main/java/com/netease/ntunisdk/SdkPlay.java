/*
 * Adapts the play_telecom payment SDK (EgamePay, with EgameAgent event logging) to the SdkBase
 * interface. init must run before checkOrder, moreGame or openExitView, because it calls
 * EgamePay.init with the shared context, and every EgamePay call here casts that context to
 * Activity. Login is simulated locally with fixed values. checkOrder turns an OrderInfo into a pay
 * request and reports the outcome through checkOrderDone from the pay callback. Pause, resume and
 * exit hooks forward to the channel SDK so its event logging and exit dialog follow the host
 * activity.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import cn.egame.terminal.paysdk.EgameExitListener;
import cn.egame.terminal.paysdk.EgamePay;
import cn.egame.terminal.paysdk.EgamePayListener;
import cn.egame.terminal.sdk.log.EgameAgent;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * play_telecom的Sdk代码封装
 */
public class SdkPlay extends SdkBase {

    private static final String TAG = "UniSDK play_telecom";
    private static final String CHANNEL = "play_telecom";
    private static final String VERSION = "4.1.6";

    public SdkPlay(Context ctx) {
        super(ctx);
    }

    @Override
    public void init(final OnFinishInitListener initListner) {
        UniSdkUtils.i(TAG, "begin init ... ");

        setPropInt("FEATURE_EXIT_VIEW", 1);  // 支持退出view
        setPropInt("FEATURE_HAS_MOREGAME_BTN", 1);	// 支持更多入口
        // myCtx is cast to Activity without a check, so the context given to the constructor must
        // be an Activity here.
        EgamePay.init((Activity) myCtx);

        // Init is reported as finished with code 0 at once, on the caller's thread, without
        // waiting for any channel callback.
        initListner.finishInit(0);
    }

    @Override
    public void login() {
        UniSdkUtils.i(TAG, "begin login ... ");

        // 这里模拟获取到 sesison 和 uid
        setPropStr("UIN", "PlayTelecomUid");
        setPropStr("SESSION", "PlayTelecomSession");
        // No channel login takes place. Fixed UIN and SESSION values and LOGIN_STAT 1 are stored
        // before loginDone(0), so they are already in place when the result is reported.
        setPropInt("LOGIN_STAT", 1);

        // 登录错误码，默认0表示成功，1表示取消登录
        loginDone(0);
    }

    @Override
    public String getLoginSession() {
        // Before login the session reads as the literal "not_login" rather than the stored prop,
        // which is the same value SdkPlayLogin stores on failure or cancel.
        if(hasLogin()) {
            return this.getPropStr("SESSION");
        } else {
            return "not_login";
        }
    }

    @Override
    public String getLoginUid() {
        if(hasLogin()) {
            return this.getPropStr("UIN");
        } else {
            return "";
        }
    }

    @Override
    public void checkOrder(final OrderInfo order) {
        UniSdkUtils.i(TAG, "begin checkOrder ... ");

        // A null order is ignored: no pay request is sent and checkOrderDone is never called for
        // it.
        if (order != null) {
            // The total is cast after multiplying by count, so 6.5 with count 2 gives 13.
            int price = (int) (order.getProductCurrentPrice() * order.getCount());

            UniSdkUtils.i(TAG, String.format("orderId=%s, price=%d, productName=%s",
                    order.getOrderId(), price, order.getProductName()));

            HashMap<String,String> payParams = new HashMap<String,String>();
            // toolsPrice carries the integer total, cpParams carries the order id, and priority is
            // always "other".
            payParams.put("toolsPrice", String.valueOf(price));
            payParams.put("cpParams", order.getOrderId());
            payParams.put("priority", "other");
            String verifyMode = this.getPropStr("VERIFY_MODE");  // 二次验证标志
            // useSmsPay is set to "false" unless VERIFY_MODE is exactly "true"; for example
            // "TRUE", "1" or an unset prop all add the key.
            if(TextUtils.isEmpty(verifyMode) || !"true".equals(verifyMode)) {
                payParams.put("useSmsPay", "false");  // 跳过短信网厅二次验证方式
            }

            // The listener keeps the final order and completes it asynchronously; each of the
            // three callbacks sets a status and calls checkOrderDone once.
            EgamePay.pay((Activity) myCtx, payParams, new EgamePayListener() {

				@Override
				public void paySuccess(Map<String, String> params) {
					UniSdkUtils.i(TAG, params.get("toolsPrice")
							+ " pay success");
					EgameAgent.onEvent(myCtx, "payment success");
					// Status 2 marks success; failure and cancel both use 3 and differ only in the
					// error reason.
					order.setOrderStatus(2);
					// 计费成功不需要设置原因
					checkOrderDone(order);
				}

				@Override
				public void payFailed(Map<String, String> params, int errorInt) {
					UniSdkUtils.i(TAG, params.get("toolsPrice")
							+ " pay failed,errorCode = " + errorInt);
					HashMap<String, String> values = new HashMap<String, String>();
					values.put("errorInt", errorInt + "");
					// The error code is logged as an event parameter named errorInt before the
					// order is marked failed.
					EgameAgent.onEvent(myCtx, "errorInt", values);
					order.setOrderStatus(3);
					order.setOrderErrReason("pay failed");
					checkOrderDone(order);
				}

				@Override
				public void payCancel(Map<String, String> params) {
					UniSdkUtils.i(TAG, params.get("toolsPrice")
							+ " pay cancel");
					EgameAgent.onEvent(myCtx, "payment cancelled");
					order.setOrderStatus(3);
					order.setOrderErrReason("user cancel");
					checkOrderDone(order);
				}
			});
        }
    }

    @Override
    public void logout() {
    }

    @Override
    public void openManager() {
    }

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    @Override
    public void upLoadUserInfo() {
    }

    @Override
    public void sdkOnPause() {
        if(myCtx != null) {
            EgameAgent.onPause(myCtx);
        }
    }

    @Override
    public void sdkOnResume() {
        if(myCtx != null) {
            EgameAgent.onResume(myCtx);
        }
    }

    @Override
    public void moreGame() {
        // 支持更多游戏
        UniSdkUtils.i(TAG, "begin moreGame ... ");
        // Without an Activity context the request is dropped silently.
        if(myCtx == null || !(myCtx instanceof Activity)) {
            return;
        }
        EgamePay.moreGame((Activity) myCtx);
    }

    // 打开退出界面
    @Override
    public boolean openExitView() {
        UniSdkUtils.i(TAG, "begin openExitView ... ");
        if(myCtx == null || !(myCtx instanceof Activity)) {
            // true is returned even when no exit view can be shown, and exitDone is then never
            // called.
            return true;
        }
        EgamePay.exit((Activity)myCtx, new EgameExitListener() {
            // exitDone is called only when the user confirms exit in the channel dialog; cancel
            // keeps the game running and reports nothing.
            @Override
            public void exit() {
                // 执行客户的退出界面，写上exitDone
                exitDone();
            }
            @Override
            public void cancel() {
            }
        });
        return true;
    }

    @Override
    public String getSDKVersion() {
        return VERSION;
    }

    @Override
    public String getUniSDKVersion() {
        // Both version getters return the same channel SDK version string.
        return VERSION;
    }
}
