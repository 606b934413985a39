/*
 * Hands the end of an exit request to the data monitor and to the game's exit callback, each where
 * present. The monitor hears first, since the game's doExit may end the process.
 */
package com.syverio.client.inner.callback;

import com.syverio.client.api.callback.ExitCallBack;
import com.syverio.client.inner.XGDataMonitor;

public class ExitCallBackWrapper implements ExitCallBack {

    private ExitCallBack mExitCallBack;
    private XGDataMonitor mDataMonitor;

    public ExitCallBackWrapper(ExitCallBack exitCallBack, XGDataMonitor dataMonitor) {
        mExitCallBack = exitCallBack;
        mDataMonitor = dataMonitor;
    }

    @Override
    public void doExit() {
        if (mDataMonitor != null) {
            mDataMonitor.doExit();
        }
        if (mExitCallBack != null) {
            mExitCallBack.doExit();
        }
    }

    @Override
    public void onNoChannelExiter() {
        if (mDataMonitor != null) {
            mDataMonitor.onNoChannelExiter();
        }
        if (mExitCallBack != null) {
            mExitCallBack.onNoChannelExiter();
        }
    }
}
