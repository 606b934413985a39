/*
 * Translates the channel SDK's account-switch response into UserCallBack events. Code -20 becomes
 * onLoginCancel 1200, and 0 becomes onLogoutFinish 200 carrying the auth string of the current
 * login. Any other code becomes onLoginFail 1100 with the raw code as a string.
 */
package com.syverio.client.impl.callback;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.core.service.AuthService;

import java.text.MessageFormat;

public class SwitchAccountCallback implements IResponse<Void> {
	private UserCallBack mUserCallBack;

	public SwitchAccountCallback(UserCallBack userCallBack) {
		this.mUserCallBack = userCallBack;
	}

	@Override
	public void onResponse(int resultCode, String resultDesc, Void extraData) {
		XGLog.d(MessageFormat
				.format("start to SwitchAccountCallback.onResponse. resultCode={0}.resultDesc={1}.extraData={2}",
						resultCode, resultDesc, extraData));
		try {
			switch (resultCode) {
			case -20:
				mUserCallBack.onLoginCancel(1200, "login cancel");
				break;
			case 0:
				// The uid and access token are read from BDGameSDK after the switch, and the uid
				// fills both id arguments of authInfo.
				String uid = BDGameSDK.getLoginUid();
				String authInfo = AuthService.authInfo(BDGameSDK
						.getLoginAccessToken(), uid, uid);
				mUserCallBack.onLogoutFinish(200,
						authInfo);
				XGLog.d(MessageFormat
						.format("end to SwitchAccountCallback.onResponse. resultCode={0}.resultDesc={1}.extraData={2}.authInfo={3}.",
								resultCode, resultDesc, extraData, authInfo));
				break;
			default:
				mUserCallBack.onLoginFail(1100,
						"login fail",String.valueOf(resultCode));
				XGLog.d("end to SwitchAccountCallback.onResponse.onLogoutFinish");
				break;
			}
		} catch (Throwable e) {
			// Exceptions from the SDK reads, from authInfo or from the game's callbacks are
			// reported as onLoginFail 1100; the message text reuses the LoginCallback prefix.
			String errorMsg = MessageFormat
					.format("fail in LoginCallback.onResponse. resultCode={0}.resultDesc={1}.extraData={2}.error={3}",
							resultCode, resultDesc, extraData, e.getMessage());
			mUserCallBack.onLoginFail(1100, errorMsg,String.valueOf(resultCode));
			XGLog.d(errorMsg);
		}
	}
}
