/*
 * The SDK as the game sees it: SYVERIO implements it by handing each call on to the loaded channel
 * and data monitor.
 */
package com.syverio.client.api;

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

import org.json.JSONObject;

/**
 * The methods fall into three groups. Some are lifecycle hooks that mirror those of Application
 * and Activity. Some are account and payment requests whose results arrive on the callbacks. The
 * rest are game event reports that carry a RoleInfo.
 */
public interface IXGSDK {

    /**
     * The result comes back on exitCallBack, either as doExit or as onNoChannelExiter.
     */
    void exit(Activity activity, ExitCallBack exitCallBack, String customParams);

    String getChannelId();

    boolean isMethodSupport(String methodName);

    /**
     * Login's outcome is not returned here; it reaches the UserCallBack set through
     * setUserCallBack.
     */
    void login(Activity activity, String customParams);

    void logout(Activity activity, String customParams);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    /**
     * Called from GameApplication.attachBaseContext, before the application's onCreate;
     * onApplicationCreate follows from GameApplication.onCreate.
     */
    void onApplicationAttachBaseContext(Context base);

    void onApplicationCreate(Context application);

    void onBackPressed(Activity activity);

    void onConfigurationChanged(Activity activity, Configuration newConfig);

    void onCreate(Activity activity);

    void onCreateRole(RoleInfo roleInfo);

    void onDestroy(Activity activity);

    void onEnterGame(RoleInfo roleInfo);

    /**
     * eventVal is a plain int, and eventBody carries any further fields as a JSON object.
     */
    void onEvent(RoleInfo roleInfo, String eventId, String eventCatalog, int eventVal,
            JSONObject eventBody);

    void onMissionBegin(RoleInfo roleInfo, String missionId, String missionType, String reserved);

    void onMissionFail(RoleInfo roleInfo, String missionId, String missionType, String reserved);

    void onMissionSuccess(RoleInfo roleInfo, String missionId, String missionType, String reserved);

    void onNewIntent(Activity activity, Intent intent);

    void onPause(Activity activity);

    void onPayFinish(PayInfo payinfo);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onRoleLevelup(RoleInfo roleInfo);

    void onSaveInstanceState(Activity activity, Bundle outState);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onVirtualCurrencyConsume(RoleInfo roleInfo, String consumeWay, int consume, String reserved);

    void onVirtualCurrencyPurchase(RoleInfo roleInfo, int payment, String gainWay);

    void onVirtualCurrencyReward(RoleInfo roleInfo, String consumeWay, int reward, String reserved);

    void openUserCenter(Activity activity, String customParams);

    /**
     * The outcome goes to one of payCallBack's five methods, each given a PayInfo and a PayResult.
     */
    void pay(Activity activity, PayInfo payInfo, PayCallBack payCallBack);

    void releaseResource(Activity activity, String customParams);

    void setPingServer(String server);

    /**
     * Init, login and logout results go to this callback; SYVERIOUnity3DCallBack is one
     * implementation, and it forwards them to Unity.
     */
    void setUserCallBack(UserCallBack userCallBack);

    void switchAccount(Activity activity, String customParams);
}
