/*
 * The outcome of one payment: the SDK's code and message, the game's and the SDK's trade numbers,
 * and the channel's own code and message.
 */
package com.syverio.client.api.entity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public class PayResult {

    private int code;
    private String msg;
    private String gameTradeNo;
    private String sdkTradeNo;
    private String channelCode;
    private String channelMsg;

    public PayResult(int code, String msg, String gameTradeNo) {
        this(code, msg, gameTradeNo, null, null, null);
    }

    public PayResult(int code, String msg, String gameTradeNo, String sdkTradeNo,
            String channelCode, String channelMsg) {
        this.code = code;
        this.msg = msg;
        this.gameTradeNo = gameTradeNo;
        this.sdkTradeNo = sdkTradeNo;
        this.channelCode = channelCode;
        this.channelMsg = channelMsg;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * A field that is null is left out of the JSON.
     */
    public String toJson() {
        Map<String, Object> json = new LinkedHashMap<String, Object>();
        json.put("code", code);
        json.put("msg", msg);
        json.put("gameTradeNo", gameTradeNo);
        json.put("sdkTradeNo", sdkTradeNo);
        json.put("channelCode", channelCode);
        json.put("channelMsg", channelMsg);
        return new JSONObject(json).toString();
    }
}
