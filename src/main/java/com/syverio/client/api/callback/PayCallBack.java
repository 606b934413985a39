/*
 * Receives the outcome of one payment, with the order that was paid and its result.
 */
package com.syverio.client.api.callback;

import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;

public interface PayCallBack {

    void onPaySuccess(PayInfo info, PayResult result);

    void onPayFail(PayInfo info, PayResult result);

    void onPayCancel(PayInfo info, PayResult result);

    void onPayProgress(PayInfo info, PayResult result);

    void onPayOthers(PayInfo info, PayResult result);
}
