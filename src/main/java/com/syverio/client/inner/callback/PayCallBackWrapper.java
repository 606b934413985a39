/*
 * Hands every result of one payment to the data monitor and to the game's pay callback, each where
 * present.
 */
package com.syverio.client.inner.callback;

import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.inner.XGDataMonitor;

/**
 * Each result method forwards the same info and result objects unchanged, first to the monitor and
 * then to the game.
 */
public class PayCallBackWrapper implements PayCallBack {

    private PayCallBack mPayCallBack;
    /**
     * Null when no data monitor is loaded; each method checks it before use.
     */
    private XGDataMonitor mDataMonitor;

    /**
     * Either argument may be null. Calls then reach only the other receiver, and with both null
     * every call does nothing.
     */
    public PayCallBackWrapper(PayCallBack payCallBack, XGDataMonitor dataMonitor) {
        mPayCallBack = payCallBack;
        mDataMonitor = dataMonitor;
    }

    @Override
    public void onPaySuccess(PayInfo info, PayResult result) {
        // The monitor hears first, so a game callback that throws still leaves the outcome
        // recorded.
        if (mDataMonitor != null) {
            mDataMonitor.onPaySuccess(info, result);
        }
        if (mPayCallBack != null) {
            mPayCallBack.onPaySuccess(info, result);
        }
    }

    @Override
    public void onPayFail(PayInfo info, PayResult result) {
        if (mDataMonitor != null) {
            mDataMonitor.onPayFail(info, result);
        }
        if (mPayCallBack != null) {
            mPayCallBack.onPayFail(info, result);
        }
    }

    @Override
    public void onPayCancel(PayInfo info, PayResult result) {
        if (mDataMonitor != null) {
            mDataMonitor.onPayCancel(info, result);
        }
        if (mPayCallBack != null) {
            mPayCallBack.onPayCancel(info, result);
        }
    }

    @Override
    public void onPayProgress(PayInfo info, PayResult result) {
        if (mDataMonitor != null) {
            mDataMonitor.onPayProgress(info, result);
        }
        if (mPayCallBack != null) {
            mPayCallBack.onPayProgress(info, result);
        }
    }

    @Override
    public void onPayOthers(PayInfo info, PayResult result) {
        // Outcomes of no other kind are recorded the same way, so the monitor sees all five kinds
        // of result this callback carries.
        if (mDataMonitor != null) {
            mDataMonitor.onPayOthers(info, result);
        }
        if (mPayCallBack != null) {
            mPayCallBack.onPayOthers(info, result);
        }
    }
}
