/*
 * Adapts the play_telecom user SDK (EgameUser) for login and leaves payment to the billing SDK
 * registered under the same channel name. init keeps the listener and shows the startup screen;
 * the splash calls finishListener back, which only then reports init as finished, so init must
 * come first. login stores the outcome in the UIN, SESSION and login-state props before calling
 * loginDone. An activity result carrying the relogin code starts login again.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;

import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.StartupActivity;
import com.netease.ntunisdk.base.UniSdkUtils;

import egame.terminal.usersdk.CallBackListener;
import egame.terminal.usersdk.EgameUser;

/**
 * play_telecom login的Sdk代码封装; play_telecom login 2.3.0 sdk
 * 
 */
public class SdkPlayLogin extends SdkBase implements StartupActivity.StartupFinishListener {

	private static final String TAG = "UniSDK play_telecom login";
	private static final String CHANNEL = "play_telecom";	// 使用play的渠道号
	private static final String VERSION = "2.3.0";

	/**
	 * Null until init runs; if finishListener fires before that, it logs an error instead of
	 * reporting init.
	 */
	private OnFinishInitListener mInitListener;

	public SdkPlayLogin(Context ctx) {
		super(ctx);
	}

	// 显示启动画面结束后，设置login SDK初始化已完成
	@Override
	public void finishListener() {
		if (mInitListener != null) {
			mInitListener.finishInit(0);
		} else {
			UniSdkUtils.e(TAG, "init listener is null");
		}
	}

	@Override
	public void init(final OnFinishInitListener initListner) {
		UniSdkUtils.i(TAG, "try play_telecom login init");
		mInitListener = initListner;
		// 需要显示启动画面的，在这里调用StartupActivity.popStartup()显示。
		// 这里需要将SdkPlayLogin.this传入，用于显示完毕后回调。
		StartupActivity.popStartup(myCtx, SdkPlayLogin.this, getPropInt("SPLASH_COLOR", Color.WHITE));
	}

	@Override
	public void login() {
		UniSdkUtils.i(TAG, "try play_telecom login");
		// APPID falls back to 0 when unset, and myCtx must be an Activity for the cast.
		EgameUser.start((Activity) myCtx, getPropInt("APPID", 0), new CallBackListener() {

			@Override
			public void onSuccess(String paramString) {
				UniSdkUtils.i(TAG, "play_telecom login succ, info=" + paramString);
				// onSuccess supplies only one string, so UIN is always "0" and that string is kept
				// as the session.
				setPropStr("UIN", "0");
				setPropStr("SESSION", paramString);
				setPropInt("LOGIN_STAT", 1);
				loginDone(0);
			}

			@Override
			public void onFailed(int paramInt) {
				UniSdkUtils.i(TAG, "play_telecom login fail, code=" + paramInt);
				setPropStr("UIN", "");
				setPropStr("SESSION", "not_login");
				setLoginStat(0);
				// Failure reports code 10 and cancel reports 1, after UIN and SESSION are reset to
				// the logged-out values the getters also return.
				loginDone(10);
			}

			@Override
			public void onCancel() {
				UniSdkUtils.i(TAG, "play_telecom login cancel");
				setPropStr("UIN", "");
				setPropStr("SESSION", "not_login");
				setLoginStat(0);
				loginDone(1);
			}
		});
	}

	public String getLoginSession() {
		if (hasLogin()) {
			return this.getPropStr("SESSION");
		} else {
			return "not_login";
		}
	}

	public String getLoginUid() {
		if (hasLogin()) {
			return this.getPropStr("UIN");
		} else {
			return "";
		}
	}

	@Override
	public void checkOrder(final OrderInfo order) {
		// 尝试从平台初始化池取出用户配置的billing渠道对象
		SdkBase realSdk = sdkInstMap.get(getChannel());
		if (realSdk == null) {
			UniSdkUtils.e(TAG,
					"try play_telecom login checkOrder, but no play_telecom in sdkInstMap");
		} else {
			realSdk.checkOrder(order);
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
	public String getSDKVersion() {
		return VERSION;
	}

	@Override
	protected String getUniSDKVersion() {
		return VERSION;
	}

	@Override
	public void sdkOnResume() {
		if(myCtx != null) {
			// Both lifecycle hooks cast myCtx to Activity, as login does.
			EgameUser.onResume((Activity) myCtx);
		}
	}

	@Override
	public void sdkOnPause() {
		if(myCtx != null) {
			EgameUser.onPause((Activity) myCtx);
		}
	}

	@Override
	public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
		// 结果码要求重新登录
		if (-10001 == resultCode) {
			UniSdkUtils.i(TAG, "try relogin");
			login();
		}
	}
}
