/*
 * Sample game screen that drives the SDK, with a status line, a login button, buy buttons for
 * product ids 1 to 5 and a more-games button. onCreate builds the views first. It then calls
 * SdkMgr.init, sets APPID and the three listeners on the chosen SDK, and starts OrderManager's
 * channel check. Last it calls init, which logs in automatically on code 0. Lifecycle callbacks,
 * activity results and the back key are forwarded to that same SDK.
 */
package com.netease.unisdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.ntunisdk.base.OnExitListener;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OnLoginDoneListener;
import com.netease.ntunisdk.base.OnOrderCheckListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

/**
 * 游戏入口: creates the SDKs, logs in after init, and buys, shows more games or exits on request.
 */
public class MainActivity extends Activity {
	private static final String TAG = "UniSDK MainActivity";
	// 游戏在play_telecom的APPID, 替换为游戏自己的
	private static final int APPID = 1;

	private TextView mStatus;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		mStatus = new TextView(this);
		layout.addView(mStatus);
		addButton(layout, "Login", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkMgr.getInst().login();
			}
		});
		// Each button captures its own final pid, so button n orders product n through
		// OrderManager.
		for (int i = 1; i <= 5; i++) {
			final int pid = i;
			addButton(layout, "Buy " + pid, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SdkMgr.getInst().checkOrder(OrderManager.getInstance().createOrder(pid));
				}
			});
		}
		addButton(layout, "More games", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				SdkMgr.getInst().moreGame();
			}
		});
		setContentView(layout);

		// Must come before getInst, which returns null until init has run; the button listeners
		// call getInst only when clicked.
		SdkMgr.init(this);
		final SdkBase sdk = SdkMgr.getInst();
		// Props are shared by all SDK instances, so the pay SDK sees this APPID too.
		sdk.setPropInt("APPID", APPID);
		sdk.setLoginListener(new OnLoginDoneListener() {
			@Override
			public void loginDone(int code) {
				showStatus("login " + code + ", uid=" + sdk.getLoginUid() + ", session=" + sdk.getLoginSession());
			}
		});
		sdk.setOrderListener(new OnOrderCheckListener() {
			@Override
			public void orderCheckDone(OrderInfo order) {
				showStatus(order.getProductName() + ": status " + order.getOrderStatus()
						+ (order.getOrderErrReason() == null ? "" : ", " + order.getOrderErrReason()));
			}
		});
		sdk.setExitListener(new OnExitListener() {
			@Override
			public void exitApp() {
				finish();
			}
		});
		OrderManager.getInstance().checkCurrentChannel(this);
		sdk.init(new OnFinishInitListener() {
			@Override
			public void finishInit(int code) {
				showStatus("init " + code);
				// Only code 0 logs in; any other code is just shown on the status line.
				if (code == 0) {
					sdk.login();
				}
			}
		});
	}

	private void addButton(LinearLayout layout, String text, View.OnClickListener listener) {
		Button button = new Button(this);
		button.setText(text);
		button.setOnClickListener(listener);
		layout.addView(button);
	}

	private void showStatus(String status) {
		UniSdkUtils.i(TAG, status);
		mStatus.setText(status);
	}

	@Override
	public void onBackPressed() {
		// When the SDK shows its own exit dialog it returns true, and confirmation arrives later
		// through exitDone and the exit listener; otherwise the activity finishes at once.
		if (!SdkMgr.getInst().openExitView()) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		SdkMgr.getInst().sdkOnPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		SdkMgr.getInst().sdkOnResume();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		SdkMgr.getInst().sdkOnActivityResult(requestCode, resultCode, data);
	}
}
