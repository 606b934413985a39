/*
 * The one user callback the channel holds: it hands every account result to the data monitor,
 * asked from SDKFactory when the result comes, and to the game's callback, each where present.
 * SYVERIO.setUserCallBack changes the game's callback inside it.
 */
package com.syverio.client.inner.callback;

import com.syverio.client.api.SDKFactory;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.inner.XGDataMonitor;

/**
 * Unlike the pay and exit wrappers, it holds no monitor. Each result looks the monitor up again,
 * so a monitor that SDKFactory loads after this wrapper is built still hears later results.
 */
public class UserCallBackWrapper implements UserCallBack {

    /**
     * Null until setUserCallBack runs; results that come before then reach only the monitor.
     */
    private UserCallBack mUserCallBack;

    /**
     * A new callback takes effect from the next result on, while the channel keeps holding this
     * same wrapper.
     */
    public void setUserCallBack(UserCallBack userCallBack) {
        mUserCallBack = userCallBack;
    }

    @Override
    public void onInitSuccess(int code, String msg, String desc) {
        // A null monitor only skips the record; the game's callback still runs.
        XGDataMonitor dm = SDKFactory.getDataMonitor();
        if (dm != null) {
            // The start test reads this record back and expects code 200 in its args.
            dm.onInitSuccess(code, msg, desc);
        }
        if (mUserCallBack != null) {
            mUserCallBack.onInitSuccess(code, msg, desc);
        }
    }

    @Override
    public void onInitFail(int code, String msg, String desc) {
        XGDataMonitor dm = SDKFactory.getDataMonitor();
        if (dm != null) {
            dm.onInitFail(code, msg, desc);
        }
        if (mUserCallBack != null) {
            mUserCallBack.onInitFail(code, msg, desc);
        }
    }

    @Override
    public void onLoginSuccess(int code, String msg) {
        // Monitor first, then game, as in every method here, so a game handler that throws still
        // leaves the result recorded.
        XGDataMonitor dm = SDKFactory.getDataMonitor();
        if (dm != null) {
            dm.onLoginSuccess(code, msg);
        }
        if (mUserCallBack != null) {
            mUserCallBack.onLoginSuccess(code, msg);
        }
    }

    @Override
    public void onLoginFail(int code, String msg, String desc) {
        XGDataMonitor dm = SDKFactory.getDataMonitor();
        if (dm != null) {
            dm.onLoginFail(code, msg, desc);
        }
        if (mUserCallBack != null) {
            mUserCallBack.onLoginFail(code, msg, desc);
        }
    }

    @Override
    public void onLoginCancel(int code, String msg) {
        XGDataMonitor dm = SDKFactory.getDataMonitor();
        if (dm != null) {
            dm.onLoginCancel(code, msg);
        }
        if (mUserCallBack != null) {
            mUserCallBack.onLoginCancel(code, msg);
        }
    }

    @Override
    public void onLogoutFinish(int code, String desc) {
        XGDataMonitor dm = SDKFactory.getDataMonitor();
        if (dm != null) {
            dm.onLogoutFinish(code, desc);
        }
        if (mUserCallBack != null) {
            mUserCallBack.onLogoutFinish(code, desc);
        }
    }
}
