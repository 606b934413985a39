/*
 * Adapts the XGChannel contract to BDGameSDK: activity lifecycle events are forwarded to it, and
 * its results come back through callback objects wrapping mUserCallBack or the caller's
 * PayCallBack. onCreate must run before the others, since it initialises the SDK from XGInfo
 * settings and creates the ad-page and analytics helpers that the pause, resume, stop and destroy
 * handlers check for null. Payment is two-step: an order is first created through OrderService,
 * and only its returned trade number is handed to BDGameSDK.pay. Failures are logged and reported
 * through callbacks rather than thrown.
 */
package com.syverio.client.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.baidu.gamesdk.ActivityAdPage;
import com.baidu.gamesdk.ActivityAnalytics;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.platformsdk.PayOrderInfo;
import com.baidu.wallet.core.utils.JsonUtils;
import com.ta.utdid2.android.utils.StringUtils;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.core.entity.CreateOrderResponse;
import com.syverio.client.core.service.OrderCallBack;
import com.syverio.client.core.service.OrderService;
import com.syverio.client.impl.callback.InitCallback;
import com.syverio.client.impl.callback.LoginCallback;
import com.syverio.client.impl.callback.PayCallback;
import com.syverio.client.impl.callback.SessionInvalidCallback;
import com.syverio.client.impl.callback.SwitchAccountCallback;
import com.syverio.client.inner.XGChannel;

import java.text.MessageFormat;

public class XGChannelImpl extends XGChannel {

	/**
	 * Read through XGInfo.getValue; appId must parse as an integer in onCreate and is also passed
	 * to OrderService.createOrder.
	 */
	public static final String PARAM_APPID = "appId";

	public static final String PARAM_APPKEY = "productKey";

	public static final String PARAM_XgOrientation = "XgOrientation";

	public static final String PARAM_DEBUG = "syverio.debug";

	/**
	 * Both helpers are created near the end of onCreate, so they stay null if initialisation
	 * throws before that point, which is why the lifecycle handlers test for null.
	 */
	private ActivityAdPage mActivityAdPage;
	
	private ActivityAnalytics mActivityAnalytics;
	
	@Override
	public String getChannelId() {
		return "baidu";
	}
	
	@Override
	public void onActivityResult(Activity activity,  int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void onApplicationAttachBaseContext(final Context context) {

	}

	@Override
	public void onApplicationCreate(final Context context) {

	}

	@Override
	public void login(final Activity activity, final String customParams) {
		XGLog.d(MessageFormat.format(
				"start to login. customParams={0}.",
				customParams));
		try {
			// BDGameSDK.login is posted to the UI thread; the surrounding try only covers the
			// posting, so a throw inside run() happens later on that thread and never reaches the
			// onLoginFail(1100) branch.
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					BDGameSDK.login(new LoginCallback(activity, mUserCallBack));
					XGLog.d(MessageFormat.format(
							"end to login. customParams={0}.",
							customParams));
				}
			});
		} catch (Throwable e) {
			XGLog.e("Login failed", e);
			XGLog.d(MessageFormat.format(
					"error in login. customParams={0}. error={1}", customParams, e.getMessage()));
			mUserCallBack.onLoginFail(1100, "login failed", e.getMessage());
		}
	}

	@Override
	public void logout(Activity activity, String customParams) {
		XGLog.d(MessageFormat.format(
				"start to logout. customParams={0}.",
				customParams));
		try {
			// No BDGameSDK call is made; logout only reports code 200 to mUserCallBack.
			mUserCallBack.onLogoutFinish(200, "logout finish");
			XGLog.d(MessageFormat.format(
					"end to logout. customParams={0}.",
					customParams));
		} catch (Throwable e) {
			XGLog.e(e.getMessage(), e);
			XGLog.d(MessageFormat.format("error in logout. customParams={0}.error={1}", customParams, e.getMessage()));
		}
	}

	@Override
	public void openUserCenter(Activity activity, String customParams) {

	}

	@Override
	public void onRoleLevelup(RoleInfo roleInfo) {

	}

	@Override
	public void pay(final Activity activity, final PayInfo payment, final PayCallBack payCallBack) {
		XGLog.d(MessageFormat.format(
				"start to pay. PayInfo={0}",
				JsonUtils.toJson(payment) ));
		try {
			// Without a logged-in session no order is created; the caller gets code 2000 with the
			// game trade number.
			if (!BDGameSDK.isLogined()) {
				payCallBack.onPayFail(payment, new PayResult(2000, "Please login at first", payment.getGameTradeNo()));
				return ;
			}
			
			// The order result arrives in a callback, so onOrderCreated carries its own try; the
			// outer catch only sees errors thrown while starting the request.
			OrderService.createOrder(activity, XGInfo.getValue(PARAM_APPID), payment, new OrderCallBack() {
				@Override
				public void onOrderCreated(PayInfo paymentInfo, CreateOrderResponse xgResponse) {
					try{
						// Success needs code exactly "0" and a non-empty trade number; anything
						// else reports 2010. A null getData() throws here and is reported as 2000
						// by the catch below.
						if(!"0".equals(xgResponse.getCode()) || StringUtils.isEmpty(xgResponse.getData().getTradeNo())){
							payCallBack.onPayFail(payment, new PayResult(2010, "Pay failed : Create order failed", payment.getGameTradeNo()));
							XGLog.e(MessageFormat.format(
									"error in pay. PayInfo={0}.Error={1}",
									JsonUtils.toJson(payment),
									JsonUtils.toJson(xgResponse)));
							return;
						}
						// The server trade number becomes the cooperator order serial, payAmount
						// is the total price in cents, ratio is fixed at 1 and the player uid
						// travels as ext info; for example trade number T1 with payAmount 600
						// sends serial T1 and price 600.
						PayOrderInfo orderInfo = new PayOrderInfo();
						orderInfo.setCooperatorOrderSerial(xgResponse.getData().getTradeNo());
						orderInfo.setProductName(paymentInfo.getProductName());
						orderInfo.setTotalPriceCent(paymentInfo.getPayAmount());
						orderInfo.setRatio(1);
						orderInfo.setExtInfo(paymentInfo.getUid());
						// The final outcome reaches payCallBack through PayCallback, which also
						// holds the original PayInfo and order response.
						BDGameSDK.pay(orderInfo, null, new PayCallback(paymentInfo, xgResponse, payCallBack ));
						XGLog.i(MessageFormat.format(
								"end to pay. PayInfo={0}.XGResponse={1}",
								JsonUtils.toJson(payment),
								JsonUtils.toJson(xgResponse)));
					} catch(Throwable e){
						String errorMsg = MessageFormat.format(
								"error in pay. PayInfo={0}.Error={1}",
								JsonUtils.toJson(payment),
								e.getMessage());
						XGLog.e(errorMsg, e);
						payCallBack.onPayFail(paymentInfo, new PayResult(2000, errorMsg, paymentInfo.getGameTradeNo()));
					}
									
				}
				
			}, payCallBack);
			XGLog.i(MessageFormat.format(
					"end to createOrder. PayInfo={0}.",
					JsonUtils.toJson(payment)));
		} catch (Throwable e) {
			String errorMsg = MessageFormat.format(
					"error in pay. PayInfo={0}.Error={1}",
					JsonUtils.toJson(payment),
					e.getMessage());
			XGLog.e(errorMsg, e);
			payCallBack.onPayFail(payment, new PayResult(2000, errorMsg, payment.getGameTradeNo()));
		}
	}

	@Override
	public void switchAccount(Activity activity, String customParams) {
		XGLog.d(MessageFormat.format(
				"start to switchAccount. customParams={0}.",
				customParams));
		// Switching account reduces to logout; no BDGameSDK call is involved.
		logout(activity, customParams);
		XGLog.d(MessageFormat.format(
				"end to switchAccount. customParams={0}.",
				customParams));
	}

	@Override
	public void onCreate(final Activity activity) {
		XGLog.d("start to onCreate.");
		try {
			super.onCreate(activity);

			// The debug domain is used only when syverio.debug is exactly "true", and landscape only
			// when XGInfo.isLandspcape() says so; otherwise release and portrait.
			String cpAppID = XGInfo.getValue(PARAM_APPID);
			String cpAppKey = XGInfo.getValue(PARAM_APPKEY);
			BDGameSDKSetting.Domain domain = BDGameSDKSetting.Domain.RELEASE;
			BDGameSDKSetting.Orientation orientation = BDGameSDKSetting.Orientation.PORTRAIT;
			if("true".equals(XGInfo.getValue(PARAM_DEBUG))){
				domain = BDGameSDKSetting.Domain.DEBUG;
			}
			if(XGInfo.isLandspcape()){
				orientation = BDGameSDKSetting.Orientation.LANDSCAPE;
			}
			BDGameSDKSetting setting = new BDGameSDKSetting();
			// Integer.valueOf throws NumberFormatException for a missing or non-numeric appId,
			// which the catch turns into onInitFail(1000).
			setting.setAppID(Integer.valueOf(cpAppID));
			setting.setAppKey(cpAppKey);
			setting.setDomain(domain);
			setting.setOrientation(orientation);
			
			BDGameSDK.init(activity, setting, new InitCallback(mUserCallBack));	
			
	        BDGameSDK.setSuspendWindowChangeAccountListener(new SwitchAccountCallback(mUserCallBack));
	        
	        // Session expiry is passed to SessionInvalidCallback together with this channel and
	        // the activity.
	        BDGameSDK.setSessionInvalidListener(new SessionInvalidCallback(this, activity));
	        
	        mActivityAnalytics = new ActivityAnalytics(activity);
	        mActivityAdPage = new ActivityAdPage(activity, new ActivityAdPage.Listener() {

	            @Override
	            public void onClose() {
	                Toast.makeText(activity.getApplicationContext(), "继续游戏", Toast.LENGTH_LONG).show();
	            }
	        });
			
	        BDGameSDK.getAnnouncementInfo(activity);
	        
			XGLog.d("end to onCreate.");
		} catch (Exception e) {
			XGLog.e("Init failed", e);
			mUserCallBack.onInitFail(1000, "Init failed", null);
			XGLog.e("error in onCreate.");
		}
	}

	@Override
	public void onDestroy(Activity activity) {
		XGLog.d("start to onDestroy. ");
		try{
	        // The ad page is released before BDGameSDK.destroy() shuts the SDK down.
	        if(mActivityAdPage != null) {
	            mActivityAdPage.onDestroy();
	        }
	        BDGameSDK.destroy();
			XGLog.d("end to onDestroy. ");
		} catch(Throwable e){
			XGLog.e(MessageFormat.format("error in onDestroy. Error={0}", e.getMessage()), e);
		}
	}

	@Override
	public void onNewIntent(Activity activity, Intent intent) {

	}

	@Override
	public void onPause(Activity activity) {
		XGLog.d("start to onPause. ");
		try{
	        if(mActivityAdPage != null) {
	            mActivityAdPage.onPause();
	        }
	        if(mActivityAnalytics != null) {
	            mActivityAnalytics.onPause();
	        }
			XGLog.d("end to onPause. ");
		} catch(Throwable e){
			XGLog.e(MessageFormat.format("error in onPause. Error={0}", e.getMessage()), e);
		}
	}

	@Override
	public void onRestart(Activity activity) {

	}

	@Override
	public void onResume(Activity activity) {
		XGLog.d("start to onResume. ");
		try{
	        if(mActivityAdPage != null) {
	            mActivityAdPage.onResume();
	        }
	        if(mActivityAnalytics != null) {
	            mActivityAnalytics.onResume();
	        }
	        
	        // The floating view is shown only while a user is logged in.
			if(BDGameSDK.isLogined()){
				BDGameSDK.showFloatView(activity);
			}
			
			XGLog.d("end to onResume. ");
		} catch(Throwable e){
			XGLog.e(MessageFormat.format("error in onResume. Error={0}", e.getMessage()), e);
		}
	}

	@Override
	public void onStart(Activity activity) {

	}

	@Override
	public void onStop(Activity activity) {
		XGLog.d("start to onStop. ");
		try{
	        // Only the ad page receives onStop; analytics is forwarded pause and resume only.
	        if(mActivityAdPage != null) {
	            mActivityAdPage.onStop();
	        }
			XGLog.d("end to onStop. ");
		} catch(Throwable e){
			XGLog.e(MessageFormat.format("error in onStop. Error={0}", e.getMessage()), e);
		}
	}

	@Override
	public void onCreateRole(RoleInfo roleInfo) {

	}

	@Override
	public void onEnterGame(RoleInfo roleInfo) {

	}

}
