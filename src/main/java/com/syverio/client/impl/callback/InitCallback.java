/*
 * Adapts the channel SDK's init response to the game's UserCallBack: result code 0 becomes
 * onInitSuccess with code 200, and every other code becomes onInitFail with code 1000.
 */
package com.syverio.client.impl.callback;

import com.baidu.gamesdk.IResponse;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.utils.XGLog;

import java.text.MessageFormat;

public class InitCallback implements IResponse<Void> {

	private UserCallBack mUserCallBack;
	
	public InitCallback(UserCallBack userCallBack){
		mUserCallBack = userCallBack;
	}
	
	@Override
	public void onResponse(int resultCode, String resultDesc, Void extraData) {
		XGLog.d(MessageFormat.format("start to InitCallback.onResponse. resultCode={0}.resultDesc={1}.extraData={2}", resultCode,resultDesc,extraData));
		try{
			// Only 0 counts as success, so any other value takes the default branch; for example,
			// resultCode 5 gives onInitFail(1000, "Init failed", null).
			switch (resultCode) {
			case 0:
				mUserCallBack.onInitSuccess(200, "Succes.", null);
				XGLog.d(MessageFormat.format("end to InitCallback.onResponse. resultCode={0}.resultDesc={1}.extraData={2}", resultCode,resultDesc,extraData));
				break;
			default:
				XGLog.d(MessageFormat.format("error in InitCallback.onResponse. resultCode={0}.resultDesc={1}.extraData={2}", resultCode,resultDesc,extraData));
				mUserCallBack.onInitFail(1000, "Init failed", null);
				break;
			}
		}catch(Throwable e){
			// A Throwable from the switch, including one thrown by the game's own onInitSuccess,
			// is reported as the same init failure.
			XGLog.e("Init failed",e);
			mUserCallBack.onInitFail(1000, "Init failed", null);
		}
	}

}
