/*
 * Turns the channel SDK's login response into the game's UserCallBack events. On code 0 it reads
 * the logged-in uid and access token from BDGameSDK, wraps them with AuthService.authInfo and
 * passes that string to onLoginSuccess, then shows the SDK float view. Code -20 becomes
 * onLoginCancel, and any other code becomes onLoginFail; each carries a formatted message.
 */
package com.syverio.client.impl.callback;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.core.service.AuthService;

import java.text.MessageFormat;

public class LoginCallback implements IResponse<Void> {
	/**
	 * Used only to show the float view after a successful login.
	 */
	private Activity activity;
	private UserCallBack mUserCallBack;

	public LoginCallback(Activity activity, UserCallBack userCallBack) {
		this.activity = activity;
		this.mUserCallBack = userCallBack;
	}

	@Override
	public void onResponse(int resultCode, String resultDesc, Void extraData) {
		XGLog.d(MessageFormat.format(
				"start to LoginCallback.onResponse. resultCode={0}.resultDesc={1}.extraData={2}",
				resultCode, resultDesc, extraData));
		try {
			switch (resultCode) {
			case 0:
				
				// The uid fills both of authInfo's trailing arguments, and success reports code
				// 200 with the resulting auth string.
				String uid = BDGameSDK.getLoginUid();
				String authInfo = AuthService.authInfo(BDGameSDK
						.getLoginAccessToken(), uid, uid);
				mUserCallBack
						.onLoginSuccess(200, authInfo);
				XGLog.d(MessageFormat
						.format("end to LoginCallback.onResponse. resultCode={0}.resultDesc={1}.extraData={2}.authInfo={3}.",
								resultCode, resultDesc, extraData, authInfo));
				// runOnUiThread queues showFloatView on the activity's UI thread, whatever thread
				// delivers this response.
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						BDGameSDK.showFloatView(activity);
					}
				});
				break;
			default:
				if (resultCode == -20) {
					String errorMsg = MessageFormat
							.format("cancel in LoginCallback.onResponse. resultCode={0}.resultDesc={1}.extraData={2}",
									resultCode, resultDesc, extraData);
					mUserCallBack.onLoginCancel(1200,
							errorMsg);
					XGLog.d(errorMsg);
				} else {
					String errorMsg = MessageFormat
							.format("fail in LoginCallback.onResponse. resultCode={0}.resultDesc={1}.extraData={2}",
									resultCode, resultDesc, extraData);
					// The raw SDK code is passed along as a string; for example, -5 gives
					// onLoginFail(1100, message, "-5").
					mUserCallBack.onLoginFail(1100, errorMsg,String.valueOf(resultCode));
					XGLog.d(errorMsg);
				}
				break;
			}
		} catch (Throwable e) {
			// Errors while reading the SDK session or building authInfo, and exceptions from the
			// game's callbacks, all end as onLoginFail 1100.
			String errorMsg = MessageFormat
					.format("fail in LoginCallback.onResponse. resultCode={0}.resultDesc={1}.extraData={2}.error={3}",
							resultCode, resultDesc, extraData, e.getMessage());
			mUserCallBack.onLoginFail(1100, errorMsg,String.valueOf(resultCode));
			XGLog.e(errorMsg, e);
		}
	}

}
