/*
 * The Unity game's user, pay and exit callback: each result goes to Unity through the adapter as a
 * message named after the callback, with a JSON body of code and message (PayResult.toJson for
 * payments). With no adapter it only logs.
 */
package com.syverio.client.api.unity3d;

import com.syverio.client.api.callback.ExitCallBack;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.utils.XGLog;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * One object serves as the user, pay and exit callback. Every method passes its own name as the
 * Unity message name, so the Unity side dispatches by that name.
 */
public class SYVERIOUnity3DCallBack implements UserCallBack, PayCallBack, ExitCallBack {

    /**
     * Set once by the constructor and never replaced.
     */
    private IUnity3DAdapter adapter;

    public SYVERIOUnity3DCallBack(IUnity3DAdapter adapter) {
        this.adapter = adapter;
    }

    private void send(String method, String message) {
        // Logged before the null check, so each result shows in the log whether or not it reaches
        // Unity.
        XGLog.i("send to unity3d: " + method + " " + message);
        if (adapter != null) {
            adapter.sendCallback(method, message);
        }
    }

    private void send(String method, int code, String msg) {
        // A LinkedHashMap keeps code before msg. For example, onInitSuccess(200, "ok", "x") sends
        // {"code":200,"msg":"ok"}.
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("code", code);
        json.put("msg", msg);
        send(method, new JSONObject(json).toString());
    }

    @Override
    public void onInitSuccess(int code, String msg, String desc) {
        // desc is dropped; Unity gets only code and msg.
        send("onInitSuccess", code, msg);
    }

    @Override
    public void onInitFail(int code, String msg, String desc) {
        send("onInitFail", code, msg);
    }

    @Override
    public void onLoginSuccess(int code, String msg) {
        send("onLoginSuccess", code, msg);
    }

    @Override
    public void onLoginFail(int code, String msg, String desc) {
        send("onLoginFail", code, msg);
    }

    @Override
    public void onLoginCancel(int code, String msg) {
        send("onLoginCancel", code, msg);
    }

    @Override
    public void onLogoutFinish(int code, String desc) {
        // Logout has no msg argument, so desc is sent in the msg field.
        send("onLogoutFinish", code, desc);
    }

    @Override
    public void onPaySuccess(PayInfo info, PayResult result) {
        // Only the PayResult is sent; the PayInfo argument is not used.
        send("onPaySuccess", result.toJson());
    }

    @Override
    public void onPayFail(PayInfo info, PayResult result) {
        send("onPayFail", result.toJson());
    }

    @Override
    public void onPayCancel(PayInfo info, PayResult result) {
        send("onPayCancel", result.toJson());
    }

    @Override
    public void onPayProgress(PayInfo info, PayResult result) {
        send("onPayProgress", result.toJson());
    }

    @Override
    public void onPayOthers(PayInfo info, PayResult result) {
        send("onPayOthers", result.toJson());
    }

    @Override
    public void doExit() {
        // The code 200 and the text are fixed, since the exit callbacks carry no values.
        send("doExit", 200, "exit");
    }

    @Override
    public void onNoChannelExiter() {
        send("onNoChannelExiter", 200, "no channel exiter");
    }
}
