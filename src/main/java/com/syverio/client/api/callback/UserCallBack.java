/*
 * Receives the account results of the SDK: init, login and logout.
 */
package com.syverio.client.api.callback;

public interface UserCallBack {

    void onInitSuccess(int code, String msg, String desc);

    void onInitFail(int code, String msg, String desc);

    void onLoginSuccess(int code, String msg);

    void onLoginFail(int code, String msg, String desc);

    void onLoginCancel(int code, String msg);

    void onLogoutFinish(int code, String desc);
}
