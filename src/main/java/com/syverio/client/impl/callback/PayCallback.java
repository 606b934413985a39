/*
 * Maps the channel SDK's payment response onto the game's PayCallBack, using the PayInfo and
 * server order response captured when the payment was started. One PayResult is built per response
 * and holds the game and server trade numbers and the raw SDK code. Each branch sets that result's
 * code and message and hands it to one of onPaySuccess, onPayCancel, onPayProgress or onPayFail.
 */
package com.syverio.client.impl.callback;

import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.wallet.core.utils.JsonUtils;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.core.entity.CreateOrderResponse;
import com.syverio.client.core.service.OrderService;

import java.text.MessageFormat;

public class PayCallback implements IResponse<PayOrderInfo> {
	
	private PayInfo payInfo;
	private CreateOrderResponse response;
	private PayCallBack payCallBack;
	
	public PayCallback(PayInfo payInfo, CreateOrderResponse response, PayCallBack payCallBack) {
		this.payInfo = payInfo;
		this.response = response;
		this.payCallBack = payCallBack;
	}

	@Override
	public void onResponse(int resultCode, String resultDesc,PayOrderInfo extraData){
		XGLog.d(MessageFormat.format("start to PayCallback.onResponse. resultCode={0}.resultDesc={1}.extraData={2}", resultCode,resultDesc,JsonUtils.toJson(extraData)));
		// Every branch below sets the code and message before the result is delivered; the trade
		// numbers and the resultCode string stay as built here.
		PayResult result = new PayResult(-1, null, payInfo.getGameTradeNo(), response.getTradeNo(), String.valueOf(resultCode), "");
		try{
			switch (resultCode) {
			case 0:
				result.setCode(200);
				result.setMsg("Succes.");
				payCallBack.onPaySuccess(payInfo, result);
				XGLog.d(MessageFormat.format("end to PayCallback.onResponse. resultCode={0}.resultDesc={1}.extraData={2}", resultCode,resultDesc,JsonUtils.toJson(extraData)));
				break;
			default:
				// SDK codes map as follows: 0 gives 200, -30 gives 2100 (cancel), -32 gives 2080
				// (progress), and anything else gives 2000 (fail).
				if (resultCode == -30) {
					result.setCode(2100);
					result.setMsg("Pay canceled");
					// The server order is cancelled before onPayCancel is called. This inner catch
					// keeps a cancel failure from turning the outcome into onPayFail.
					try{
						OrderService.cancelOrder(response);
					}catch(Exception e){
						XGLog.e("支付失败, exception is :" + e.getMessage(), e);
					}
					payCallBack.onPayCancel(payInfo, result);
					XGLog.d(MessageFormat.format("cancel in PayCallback.onResponse. resultCode={0}.resultDesc={1}.extraData={2}", resultCode,resultDesc,JsonUtils.toJson(extraData)));
				}else if (resultCode == -32) {
					result.setCode(2080);
					result.setMsg("Pay progress");
					payCallBack.onPayProgress(payInfo, result);
					XGLog.d(MessageFormat.format("processing in PayCallback.onResponse. resultCode={0}.resultDesc={1}.extraData={2}", resultCode,resultDesc,JsonUtils.toJson(extraData)));
				} else {
					result.setCode(2000);
					result.setMsg("Pay failed");
					payCallBack.onPayFail(payInfo, result);
					XGLog.d(MessageFormat.format("fail in PayCallback.onResponse. resultCode={0}.resultDesc={1}.extraData={2}", resultCode,resultDesc,JsonUtils.toJson(extraData)));
				}
				break;
			}
		}catch(Exception e){
			// Any Exception from a branch, including one thrown by the game's callback, resets the
			// result to 2000 and reports onPayFail. Only Exception is caught here, whereas the
			// login callbacks catch Throwable.
			String errorMsg = MessageFormat.format("fail in PayCallback.onResponse. resultCode={0}.resultDesc={1}.extraData={2}.error={3}", resultCode,resultDesc,extraData,e.getMessage());
			result.setCode(2000);
			result.setMsg("Pay failed");
			payCallBack.onPayFail(payInfo, result);
			XGLog.d(errorMsg);
		}
	}

}
