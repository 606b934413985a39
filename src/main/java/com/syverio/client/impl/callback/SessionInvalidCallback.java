/*
 * Reacts to the channel SDK's session-invalid notice by logging the game out and back in through
 * XGChannelImpl.
 */
package com.syverio.client.impl.callback;

import android.app.Activity;

import com.baidu.gamesdk.IResponse;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.impl.XGChannelImpl;

import java.text.MessageFormat;

public class SessionInvalidCallback implements IResponse<Void> {
	private Activity activity;
	private XGChannelImpl impl;

	public SessionInvalidCallback(XGChannelImpl impl,Activity activity) {
		this.activity = activity;
		this.impl = impl;
	}

	@Override
	public void onResponse(int resultCode, String resultDesc, Void extraData) {
		XGLog.d(MessageFormat.format(
				"start to SessionInvalidCallback.onResponse. resultCode={0}.resultDesc={1}.extraData={2}",
				resultCode, resultDesc, extraData));
		// Only code 0 with a non-null activity triggers the relog, and logout always runs before
		// login; other codes are only logged.
		if (resultCode == 0) {
			if(activity!=null){
				impl.logout(activity, "");
				impl.login(activity, "");
			}
		}
		XGLog.d(MessageFormat.format(
				"end to SessionInvalidCallback.onResponse. resultCode={0}.resultDesc={1}.extraData={2}",
				resultCode, resultDesc, extraData));
	}

}
