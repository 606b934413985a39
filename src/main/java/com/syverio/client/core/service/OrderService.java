/*
 * Creates and cancels orders on the SDK's order server, whose address is the XgRechargeUrl
 * setting; cancelling posts to that address plus "/cancel". Requests run in the background through
 * HttpExecuteParam, and their answers come back on that background thread.
 */
package com.syverio.client.core.service;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.utils.HttpExecuteParam;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.core.entity.CreateOrderResponse;

import java.net.HttpURLConnection;

public class OrderService {

    private static final String CONFIG_KEY_RECHARGE_URL = "XgRechargeUrl";

    private static final String CANCEL_PATH = "/cancel";

    private OrderService() {
    }

    /**
     * Posts the appId, the channel id and the PayInfo's fields as one JSON object. A 200 answer is
     * parsed and handed to orderCallBack; any other outcome is a failed payment with the game's
     * trade number.
     */
    public static void createOrder(Activity activity, String appId, final PayInfo payInfo,
            final OrderCallBack orderCallBack, final PayCallBack payCallBack) {
        JSONObject order = (JSONObject) JSON.toJSON(payInfo);
        order.put("appId", appId);
        order.put("channelId", XGInfo.getChannelId());
        new HttpExecuteParam(XGInfo.getValue(CONFIG_KEY_RECHARGE_URL), "POST", order.toJSONString(), true,
                new HttpExecuteParam.Callback() {
                    @Override
                    public void callback(int code, String result) {
                        if (code == HttpURLConnection.HTTP_OK) {
                            orderCallBack.onOrderCreated(payInfo,
                                    JSON.parseObject(result, CreateOrderResponse.class));
                        } else {
                            payCallBack.onPayFail(payInfo, new PayResult(2010,
                                    "Pay failed : Create order failed, http code " + code,
                                    payInfo.getGameTradeNo()));
                        }
                    }
                }).execute();
    }

    public static void cancelOrder(CreateOrderResponse response) {
        JSONObject order = new JSONObject();
        order.put("tradeNo", response.getTradeNo());
        new HttpExecuteParam(XGInfo.getValue(CONFIG_KEY_RECHARGE_URL) + CANCEL_PATH, "POST",
                order.toJSONString(), true, new HttpExecuteParam.Callback() {
                    @Override
                    public void callback(int code, String result) {
                        XGLog.i("cancel order " + response.getTradeNo() + ": " + code + " " + result);
                    }
                }).execute();
    }
}
