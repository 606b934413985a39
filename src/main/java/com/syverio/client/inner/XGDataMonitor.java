/*
 * Declares the reporting hook that the SDK feeds with game activity. It also extends UserCallBack,
 * PayCallBack and ExitCallBack, so one object receives account, payment and exit results.
 * Alongside these it gets Android lifecycle calls and role, virtual currency, mission and payment
 * events. XGWatchDog fetches the instance from SDKFactory.getDataMonitor and, when one exists,
 * sends its timings through onEvent.
 */
package com.syverio.client.inner;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.syverio.client.api.callback.ExitCallBack;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.RoleInfo;

import org.json.JSONObject;

public interface XGDataMonitor extends UserCallBack, PayCallBack, ExitCallBack {

    void onApplicationAttachBaseContext(Context base);

    void onApplicationCreate(Context application);

    void login(Activity activity, String customParams);

    void logout(Activity activity, String customParams);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void onStart(Activity activity);

    void onStop(Activity activity);

    void onCreate(Activity activity);

    void onRestart(Activity activity);

    void onNewIntent(Activity activity, Intent newIntent);

    void onDestroy(Activity activity);

    /**
     * Mirrors Activity.onActivityResult, with the activity prepended.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode,
            Intent data);

    void onEnterGame(RoleInfo entity, String customParams);

    void onCreateRole(RoleInfo entity, String customParams);

    void onRoleLevelUp(RoleInfo entity, String customParams);

    void onVirtualCurrencyReward(RoleInfo entity, String virtalCurrencyName,
            int reward, String customParams);

    void onVirtalCurrencyConsume(RoleInfo entity, String item,
            int consumeAmount, String customParams);

    void onVirtalCurrencyPurchase(RoleInfo entity, int chargeAmount,
            String customParams);

    void onMissionBegin(RoleInfo entity, String missionId,
            String missionName, String customParams);

    void onMissionFail(RoleInfo entity, String missionId,
            String missionName, String customParams);

    void onMissionSuccess(RoleInfo entity, String missionId,
            String missionName, String customParams);

    void onPay(Activity activity, PayInfo payInfo, String customParams);

    void onPayFinish(PayInfo payInfo);

    void setPingServer(String host);

    /**
     * XGWatchDog calls this with a null entity, the watched event id, key "time", the elapsed
     * milliseconds as count and the watch JSON (sessionId, start, end) as extra. Implementations
     * must therefore accept a null RoleInfo.
     */
    void onEvent(RoleInfo entity, String eventId, String key, int count,
            JSONObject extra);
}
