/*
 * The order server's answer to a new order: code "0" is success, and then data holds the SDK's
 * trade number for it.
 */
package com.syverio.client.core.entity;

public class CreateOrderResponse {

    public static class Data {

        private String tradeNo;

        public String getTradeNo() {
            return tradeNo;
        }

        public void setTradeNo(String tradeNo) {
            this.tradeNo = tradeNo;
        }
    }

    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * The data's trade number, or null when the answer holds no data.
     */
    public String getTradeNo() {
        return data == null ? null : data.getTradeNo();
    }
}
