/*
 * The base of a channel implementation, which SDKFactory loads by name and SYVERIO hands every
 * call to. It keeps the user callback that SYVERIO sets before the channel's onApplicationCreate.
 * Calls a channel has nothing to do for get plain defaults here: exit tells the callback that the
 * channel has no exit dialog, and the others only log.
 */
package com.syverio.client.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.syverio.client.api.callback.ExitCallBack;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.utils.XGLog;

import java.lang.reflect.Method;

public abstract class XGChannel {

    protected UserCallBack mUserCallBack;

    public void setUserCallBack(UserCallBack userCallBack) {
        mUserCallBack = userCallBack;
    }

    public void onCreate(Activity activity) {
        XGLog.d("channel onCreate. activity=" + activity);
    }

    public void exit(Activity activity, ExitCallBack exitCallBack, String customParams) {
        exitCallBack.onNoChannelExiter();
    }

    public void releaseResource(Activity activity, String customParams) {
        XGLog.d("channel releaseResource. customParams=" + customParams);
    }

    public void onBackPressed(Activity activity) {
        XGLog.d("channel onBackPressed.");
    }

    public void onConfigurationChanged(Activity activity, Configuration newConfig) {
        XGLog.d("channel onConfigurationChanged. newConfig=" + newConfig);
    }

    public void onSaveInstanceState(Activity activity, Bundle outState) {
        XGLog.d("channel onSaveInstanceState.");
    }

    /**
     * True when the loaded channel class itself declares a method of that name; what only this
     * base declares does not count.
     */
    public boolean isMethodSupported(String methodName) {
        for (Method method : getClass().getDeclaredMethods()) {
            if (method.getName().equals(methodName)) {
                return true;
            }
        }
        return false;
    }

    public abstract String getChannelId();

    public abstract void onApplicationAttachBaseContext(Context context);

    public abstract void onApplicationCreate(Context context);

    public abstract void login(Activity activity, String customParams);

    public abstract void logout(Activity activity, String customParams);

    public abstract void switchAccount(Activity activity, String customParams);

    public abstract void openUserCenter(Activity activity, String customParams);

    public abstract void pay(Activity activity, PayInfo payInfo, PayCallBack payCallBack);

    public abstract void onCreateRole(RoleInfo roleInfo);

    public abstract void onEnterGame(RoleInfo roleInfo);

    public abstract void onRoleLevelup(RoleInfo roleInfo);

    public abstract void onActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data);

    public abstract void onNewIntent(Activity activity, Intent intent);

    public abstract void onStart(Activity activity);

    public abstract void onRestart(Activity activity);

    public abstract void onResume(Activity activity);

    public abstract void onPause(Activity activity);

    public abstract void onStop(Activity activity);

    public abstract void onDestroy(Activity activity);
}
