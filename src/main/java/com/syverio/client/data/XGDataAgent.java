/*
 * The SDK's data monitor, which SDKFactory loads by name. Every call it gets becomes one JSON
 * record: the call's name and its arguments (role, pay info and pay result by their fields), the
 * device id from XGDataConfig, the app's details from XGInfo and the settings XGDataConfig
 * forwards. Records are posted to the XgDataUrl setting in the background; a failed post is only
 * logged.
 */
package com.syverio.client.data;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.utils.HttpExecuteParam;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.data.utils.XGDataConfig;
import com.syverio.client.inner.XGDataMonitor;

import java.net.HttpURLConnection;

/**
 * Keeps no state of its own. Each override passes its name and its arguments, as name/value pairs,
 * to report. report builds a fresh record and posts it, so no record depends on earlier calls.
 */
public class XGDataAgent implements XGDataMonitor {

    /**
     * Read through XGInfo.getValue on every post, so the data address is never cached here.
     */
    private static final String CONFIG_KEY_DATA_URL = "XgDataUrl";

    /**
     * Turns an argument into a JSON value: entities by their fields, org.json objects by their
     * content, activities by their class name; numbers and strings stay as they are.
     */
    private static Object toValue(Object value) {
        // Null, numbers and strings are already JSON values; int arguments such as requestCode or
        // count arrive boxed as Integer and stay numbers.
        if (value == null || value instanceof Number || value instanceof String) {
            return value;
        }
        // RoleInfo and PayInfo become JSON objects of their bean properties through fastjson, so a
        // new getter on either adds a key to each record that carries one.
        if (value instanceof RoleInfo || value instanceof PayInfo) {
            return JSON.toJSON(value);
        }
        if (value instanceof PayResult) {
            // PayResult gives its own JSON text, which is parsed back so the result nests as an
            // object rather than as a quoted string.
            return JSON.parse(((PayResult) value).toJson());
        }
        if (value instanceof org.json.JSONObject) {
            // An org.json object, such as onEvent's extra, is carried over through its text so
            // that it nests inside the fastjson record.
            return JSON.parse(value.toString());
        }
        if (value instanceof Activity) {
            // Activities are recorded by their class name only.
            return value.getClass().getName();
        }
        // Anything else, such as an Intent, ends up as its toString text.
        return value.toString();
    }

    /**
     * Builds and posts one record; args alternate names and values.
     */
    private void report(String name, Object... args) {
        JSONObject arguments = new JSONObject();
        // Reads names and values two at a time, and the loop stops before an unpaired last name.
        // An odd count therefore drops that name, and no arguments leave args empty. Example:
        // report("onPause", "activity", a) passes two arguments, so the loop runs once with i = 0
        // and gives {"activity": a's class name}. Each name must be a String or the cast fails.
        for (int i = 0; i + 1 < args.length; i += 2) {
            arguments.put((String) args[i], toValue(args[i + 1]));
        }
        JSONObject record = new JSONObject();
        record.put("name", name);
        record.put("args", arguments);
        // Every record repeats the device, app and forwarded settings, so the server can read each
        // record on its own.
        record.put("deviceId", XGDataConfig.getDeviceId());
        record.put("channelId", XGInfo.getChannelId());
        record.put("packageName", XGInfo.getPackageName());
        record.put("appVersion", XGInfo.getAppVersion());
        record.put("appVersionCode", XGInfo.getAppVersionCode());
        record.put("screenSize", XGInfo.getScreenSize());
        record.put("gameEngine", XGInfo.getGameEngine());
        record.put("configs", XGDataConfig.getXgConfigs());
        // Kept final so the callback can log the exact text that was posted.
        final String body = record.toJSONString();
        // report returns before the answer comes, so no monitor call waits on the network.
        new HttpExecuteParam(XGInfo.getValue(CONFIG_KEY_DATA_URL), "POST", body, false,
                new HttpExecuteParam.Callback() {
                    @Override
                    public void callback(int code, String result) {
                        // A non-200 answer is only logged, with the whole record; nothing is
                        // retried or reported back to the caller.
                        if (code != HttpURLConnection.HTTP_OK) {
                            XGLog.w("failed to post data record, code=" + code + ", record=" + body);
                        }
                    }
                }).execute();
    }

    @Override
    public void onApplicationAttachBaseContext(Context base) {
        // XGDataConfig is loaded before the first report, since every record reads its device id
        // and forwarded settings.
        XGDataConfig.loadFromConfig(base);
        // With no pairs, this record's args is an empty object.
        report("onApplicationAttachBaseContext");
    }

    @Override
    public void onApplicationCreate(Context application) {
        report("onApplicationCreate");
    }

    @Override
    public void login(Activity activity, String customParams) {
        report("login", "activity", activity, "customParams", customParams);
    }

    @Override
    public void logout(Activity activity, String customParams) {
        report("logout", "activity", activity, "customParams", customParams);
    }

    @Override
    public void onPause(Activity activity) {
        report("onPause", "activity", activity);
    }

    @Override
    public void onResume(Activity activity) {
        report("onResume", "activity", activity);
    }

    @Override
    public void onStart(Activity activity) {
        report("onStart", "activity", activity);
    }

    @Override
    public void onStop(Activity activity) {
        report("onStop", "activity", activity);
    }

    @Override
    public void onCreate(Activity activity) {
        report("onCreate", "activity", activity);
    }

    @Override
    public void onRestart(Activity activity) {
        report("onRestart", "activity", activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent newIntent) {
        report("onNewIntent", "activity", activity, "intent", newIntent);
    }

    @Override
    public void onDestroy(Activity activity) {
        report("onDestroy", "activity", activity);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        // toValue has no special case for Intent, so the data is stored as its toString text.
        report("onActivityResult", "activity", activity, "requestCode", requestCode,
                "resultCode", resultCode, "data", data);
    }

    @Override
    public void onEnterGame(RoleInfo entity, String customParams) {
        report("onEnterGame", "role", entity, "customParams", customParams);
    }

    @Override
    public void onCreateRole(RoleInfo entity, String customParams) {
        report("onCreateRole", "role", entity, "customParams", customParams);
    }

    @Override
    public void onRoleLevelUp(RoleInfo entity, String customParams) {
        report("onRoleLevelUp", "role", entity, "customParams", customParams);
    }

    @Override
    public void onVirtualCurrencyReward(RoleInfo entity, String virtalCurrencyName, int reward,
            String customParams) {
        // The currency name goes under "reason" and the reward under "amount", the same key the
        // consume and purchase records use for their counts.
        report("onVirtualCurrencyReward", "role", entity, "reason", virtalCurrencyName,
                "amount", reward, "customParams", customParams);
    }

    @Override
    public void onVirtalCurrencyConsume(RoleInfo entity, String item, int consumeAmount,
            String customParams) {
        // The record name is spelled onVirtualCurrencyConsume while the overridden method is
        // onVirtalCurrencyConsume; queries on the server match the record name.
        report("onVirtualCurrencyConsume", "role", entity, "item", item, "amount", consumeAmount,
                "customParams", customParams);
    }

    @Override
    public void onVirtalCurrencyPurchase(RoleInfo entity, int chargeAmount, String customParams) {
        report("onVirtualCurrencyPurchase", "role", entity, "amount", chargeAmount,
                "customParams", customParams);
    }

    // SYVERIO hands on a mission's type before its id.
    @Override
    public void onMissionBegin(RoleInfo entity, String missionType, String missionId,
            String customParams) {
        report("onMissionBegin", "role", entity, "missionType", missionType, "missionId", missionId,
                "customParams", customParams);
    }

    @Override
    public void onMissionFail(RoleInfo entity, String missionType, String missionId,
            String customParams) {
        report("onMissionFail", "role", entity, "missionType", missionType, "missionId", missionId,
                "customParams", customParams);
    }

    @Override
    public void onMissionSuccess(RoleInfo entity, String missionType, String missionId,
            String customParams) {
        report("onMissionSuccess", "role", entity, "missionType", missionType, "missionId", missionId,
                "customParams", customParams);
    }

    @Override
    public void onPay(Activity activity, PayInfo payInfo, String customParams) {
        // Records the game's request only. Its outcome is reported separately through the onPay
        // result methods below, which PayCallBackWrapper calls.
        report("onPay", "activity", activity, "payInfo", payInfo, "customParams", customParams);
    }

    @Override
    public void onPayFinish(PayInfo payInfo) {
        report("onPayFinish", "payInfo", payInfo);
    }

    @Override
    public void setPingServer(String host) {
        report("setPingServer", "host", host);
    }

    @Override
    public void onEvent(RoleInfo entity, String eventId, String key, int count,
            org.json.JSONObject extra) {
        // For start-up timings the tests expect key "time", and a count equal to extra's end minus
        // start; both are passed through unchanged.
        report("onEvent", "role", entity, "eventId", eventId, "key", key, "count", count,
                "extra", extra);
    }

    @Override
    public void onInitSuccess(int code, String msg, String desc) {
        // Init, login and logout results reach this agent through UserCallBackWrapper, which asks
        // SDKFactory for the monitor at each result.
        report("onInitSuccess", "code", code, "msg", msg, "desc", desc);
    }

    @Override
    public void onInitFail(int code, String msg, String desc) {
        report("onInitFail", "code", code, "msg", msg, "desc", desc);
    }

    @Override
    public void onLoginSuccess(int code, String msg) {
        report("onLoginSuccess", "code", code, "msg", msg);
    }

    @Override
    public void onLoginFail(int code, String msg, String desc) {
        report("onLoginFail", "code", code, "msg", msg, "desc", desc);
    }

    @Override
    public void onLoginCancel(int code, String msg) {
        report("onLoginCancel", "code", code, "msg", msg);
    }

    @Override
    public void onLogoutFinish(int code, String desc) {
        report("onLogoutFinish", "code", code, "desc", desc);
    }

    @Override
    public void onPaySuccess(PayInfo info, PayResult result) {
        // Pay outcomes come from PayCallBackWrapper before the game's own pay callback runs.
        report("onPaySuccess", "payInfo", info, "result", result);
    }

    @Override
    public void onPayFail(PayInfo info, PayResult result) {
        report("onPayFail", "payInfo", info, "result", result);
    }

    @Override
    public void onPayCancel(PayInfo info, PayResult result) {
        report("onPayCancel", "payInfo", info, "result", result);
    }

    @Override
    public void onPayProgress(PayInfo info, PayResult result) {
        report("onPayProgress", "payInfo", info, "result", result);
    }

    @Override
    public void onPayOthers(PayInfo info, PayResult result) {
        report("onPayOthers", "payInfo", info, "result", result);
    }

    @Override
    public void doExit() {
        // Exit calls come from ExitCallBackWrapper before the game's exit callback, so this post
        // is started even if the game's doExit ends the process.
        report("doExit");
    }

    @Override
    public void onNoChannelExiter() {
        report("onNoChannelExiter");
    }
}
