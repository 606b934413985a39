/*
 * Bridges a Cocos2d-x game's Lua scripts to the SYVERIO client for login, logout, payment, role
 * reporting, resource release and exit. Static entry points called from Lua record Lua function
 * handles in static fields and run the SDK call on the Activity's UI thread. SDK callbacks come
 * back through the singleton, which queues Lua calls onto the GL thread. init must run first,
 * because it sets the Activity every entry point uses and registers the login and logout
 * callbacks. Empty-string parameters are turned into null before they reach the SDK.
 */
package com.elbevel.ipman.xsj;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.elrilin.common.GameMgr;
import com.syverio.client.api.SYVERIO;
import com.syverio.client.api.callback.ExitCallBack;
import com.syverio.client.api.callback.PayCallBack;
import com.syverio.client.api.callback.UserCallBack;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.entity.RoleInfo;

import org.apache.commons.lang3.StringUtils;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class XsjSDKMgr  {
	/**
	 * Created lazily by getInstance; the SDK callbacks use it to reach the instance methods that
	 * notify Lua.
	 */
	static private XsjSDKMgr m_Instance = null;
	
	/**
	 * Set only by init; every static entry point except Login dereferences it unconditionally, so
	 * calling them before init throws NullPointerException.
	 */
	static private Activity m_Activity = null;
	/**
	 * Lua function handles, with -1 meaning none recorded; onInitSuccess checks the login and
	 * logout handles against -1 to detect a login requested before init finished.
	 */
	static private int loginCallback = -1;
	static private int logoutCallback = -1;
	static private int purchaseCallback = -1;
	static private int exitCallback = -1;
	static private int releaseResCallback = -1;
	/**
	 * Replaced by the SDK's channel id at the end of init and reported to Lua as "channel" in the
	 * login result.
	 */
	static private String m_channelId = "unknownChannel";
	/**
	 * Set by the init callbacks; Login only issues the SDK call while this is true.
	 */
	static private boolean m_bInitSuc = false;
	/**
	 * The parameter of the last Login call, for the login that onInitSuccess starts.
	 */
	static private String m_loginParam = null;
	static private String m_userId = "";
	
	static public void Exit(String exitParam, int nExitFn) {
		System.out.println("***********************Exit ");
		exitCallback = nExitFn;

		// The parameter must not be null, since equals is called on it; an empty string is passed
		// to the SDK as null.
		final String param = exitParam.equals("") ? null : exitParam;
		m_Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SYVERIO.getInstance().exit(m_Activity, new ExitCallBack() {

					@Override
					public void doExit() {
						// Finish, release, then System.exit(0), which ends the process, so nothing
						// placed after it would run.
						m_Activity.finish();
						SYVERIO.getInstance().releaseResource(m_Activity, "");
						System.exit(0);
					}

					@Override
					public void onNoChannelExiter() {
						// No channel exit dialog: show the game's own confirmation
						System.out.println("***********************调用游戏方退出框 ");
						// The dialog is not cancelable (see setCancelable below), so only its two
						// buttons close it; the negative button only logs and the game keeps
						// running.
						AlertDialog.Builder builder = new AlertDialog.Builder(m_Activity);
						builder.setTitle("通知");
						builder.setMessage("是否退出游戏?");
						builder.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(
											DialogInterface dialog,
											int which) {
										System.out.println("******* 确定退出 *******");
										m_Activity.finish();
										SYVERIO.getInstance().releaseResource(m_Activity, "");
										System.exit(0);
									}
								});
						builder.setNegativeButton("取消",
								new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,
											int which) {
										System.out.println("******* 取消退出 *******");
									}
								});
						builder.setCancelable(false);
						builder.create().show();
					}

				}, param);
			}
		});
	}
	
	
	static public void Login(String loginParam, int loginFn, int loutFn) {
		loginCallback = loginFn;
		logoutCallback = loutFn;
		final String param = loginParam.equals("") ? null : loginParam;
		// Before init succeeds, only the handles and the parameter are stored; onInitSuccess then
		// starts the login with that parameter.
		m_loginParam = param;
		if (m_bInitSuc) {
			System.out.println("***********************Login ");
			m_Activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					SYVERIO.getInstance().login(m_Activity, param);
				}
			});
		}
	}

	static public void Logout(String logoutParam, int nFn) {
		System.out.println("***********************Logout ");
		logoutCallback = nFn;
		final String param = logoutParam.equals("") ? null : logoutParam;
		m_Activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				SYVERIO.getInstance().logout(m_Activity, param);
			}
		});
	}

	/**
	 * The purchase handle is stored first so the PayCallBack can report to it; the order is built
	 * here and the SDK pay call runs on the UI thread.
	 */
	static public void Pay(String playerId, String goodsId, String goodsName,
			String goodsDesc, String productUnit,
			float price, float quantity, float totalAmount, float payAmount,
			String roleId, String roleName, String roleLevel, String roleVipLevel,
			String serverId, String zoneId, String partyName,
			String currencyBalance, String customInfo, int nFn) {
		purchaseCallback = nFn;
		final PayInfo info = new PayInfo();
		info.setUid(playerId);
		info.setProductId(goodsId);
		info.setProductName(goodsName);
		info.setProductDesc(goodsDesc);
		info.setProductUnit(productUnit);
		// Lua numbers arrive as floats; each is rounded to the nearest whole unit, so 599.99994
		// is sent as 600 and a price of 6.99 as 7.
		info.setProductUnitPrice(Math.round(price));
		info.setProductQuantity(Math.round(quantity));
		info.setTotalAmount(Math.round(totalAmount));
		info.setPayAmount(Math.round(payAmount));
		info.setCurrencyName("CNY");
		
		info.setRoleId(roleId);
		info.setRoleName(roleName);
		info.setRoleLevel(roleLevel);
		info.setRoleVipLevel(roleVipLevel);
		info.setServerId(serverId);
		info.setZoneId(zoneId);
		info.setPartyName(partyName);
		info.setVirtualCurrencyBalance(currencyBalance);
		info.setCustomInfo(customInfo);
		
		// A fresh game order id from GameMgr is used on every call as the trade number.
		String orderId = GameMgr.getInst().generateOrderId();
		info.setGameTradeNo(orderId);
		
		System.out.println("***********************Pay orderId = "+orderId);
		m_Activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
		        // Cancel and fail report 0 and success reports 1; onPayOthers and onPayProgress
		        // only log, so Lua hears nothing for them.
		        SYVERIO.getInstance().pay(m_Activity, info, new PayCallBack() {
		            @Override
		            public void onPayCancel(PayInfo info, PayResult result) {
		                System.out.println("用户取消支付");
		                XsjSDKMgr.getInstance().OnPayRes(0);
		            }

		            @Override
		            public void onPayFail(PayInfo info, PayResult result) {
		                System.out.println("支付失败");
		                XsjSDKMgr.getInstance().OnPayRes(0);
		            }

		            @Override
		            public void onPayOthers(PayInfo info, PayResult result) {
		                System.out.println("onPayOthers, result is " + result.toJson());
		            }

		            @Override
		            public void onPayProgress(PayInfo info, PayResult result) {
		                System.out.println("支付中...");
		            }

		            @Override
		            public void onPaySuccess(PayInfo info, PayResult result) {
		                System.out.println("onPaySuccess, result is " + result.toJson());
		                XsjSDKMgr.getInstance().OnPayRes(1);
		            }
		        });
			}
		});
	}
	
	/**
	 * Converts the result to the string "0" or "1" and calls the Lua purchase handle on the GL
	 * thread, then releases that handle, so each purchase relies on Pay supplying a new one.
	 */
	private void OnPayRes(int nRes){
		
		final String result = nRes + "";
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(
						purchaseCallback, result);
				Cocos2dxLuaJavaBridge
						.releaseLuaFunction(purchaseCallback);
			}
		});
		
	}
	
	
	
	/**
	 * No Lua callback is involved; "" becomes null as in the other entry points.
	 */
	static public void ReleaseRes(String releaseParam){
		System.out.println("***********************ReleaseRes ");
		final String param = releaseParam.equals("") ? null : releaseParam;
		m_Activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				SYVERIO.getInstance().releaseResource(m_Activity,param);
			}
		});
	}
	
	/**
	 * event_type selects the SDK hook: "CreateRole", "RoleLevelUp" or "EnterGame"; any other value
	 * builds the RoleInfo but calls nothing.
	 */
	static public void SubmitRoleInfo(final String event_type,
			String uid,
			String serverId,
			String serverName,
			String zoneId,
			String zoneName,
			String roleId,
			String roleName,
			String roleType,
			String roleLevel,
			String roleVipLevel,
			String partyName,
			String gender) {
		System.out.println("***********************SubmitRoleInfo ");
		final RoleInfo info = new RoleInfo();
		info.setUid(uid);
		info.setServerId(serverId);
		info.setServerName(serverName);
		info.setZoneId(zoneId);
		info.setZoneName(zoneName);
		info.setRoleId(roleId);
		info.setRoleName(roleName);
		info.setRoleType(roleType);
		info.setRoleLevel(roleLevel);
		info.setRoleVipLevel(roleVipLevel);
		info.setPartyName(partyName);
		info.setGender(gender);
		m_Activity.runOnUiThread(new Runnable()
		     {
		         public void run() {
				if(event_type.equals("CreateRole")){
					SYVERIO.getInstance().onCreateRole(info);
				}else if(event_type.equals("RoleLevelUp")){
					SYVERIO.getInstance().onRoleLevelup(info);
				}else if(event_type.equals("EnterGame")){
					SYVERIO.getInstance().onEnterGame(info);
				}
		         }
		});
	}

	
	
	 
	/**
	 * Not synchronized; creates the instance on the first call and returns the same one
	 * afterwards.
	 */
	static public XsjSDKMgr getInstance() {
		if (m_Instance == null) {
			m_Instance = new XsjSDKMgr();
		}
		return m_Instance;
	}
	
	
	 /**
	  * Base64-decodes the token, checks it parses as JSON, then reads "uid". A token decoding to
	  * {"uid":"42"} yields "42". It returns "" if decoding fails, the JSON is invalid or not an
	  * object, or "uid" is missing. A blank uid becomes "unknown_userid".
	  */
	 String DecodeUserId(String userEncode) {
		String decoded = "";
		try {
			decoded = new String(Base64.decode(userEncode.getBytes(), Base64.DEFAULT));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String userId = "";
		if (IsGoodJson(decoded)) {
			try {
				JSONObject json = (JSONObject) new JSONTokener(decoded)
						.nextValue();
				String uid = json.getString("uid");
				if (StringUtils.isBlank(uid))
					uid = "unknown_userid";
				System.out.println("gameUserId = " + uid);
				userId = uid;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return userId;
	}

	 /**
	  * Uses fastjson only as a gate: any exception from parsing gives false, and the value is then
	  * parsed again with org.json by the caller.
	  */
	 boolean IsGoodJson(String jsonStr) {
		try {
			JSON.parse(jsonStr);
			return true;
		} catch (Exception e) {
			System.out.println("invalid JsonStr");
		}
		return false;
	}
	
	/**
	 * Stores the Activity, forwards onCreate to the SDK, then registers the user callbacks before
	 * reading the channel id.
	 */
	public void init(Activity activity) {
		m_Activity = activity;
		SYVERIO.getInstance().onCreate(m_Activity);
		SYVERIO.getInstance().setUserCallBack(new UserCallBack() {

			@Override
			public void onInitFail(int code, String msg, String desc) {
				System.out.println("init fail" + code+" "+msg+" "+desc);
				m_bInitSuc = false;
			}

			@Override
			public void onInitSuccess(int code, String msg, String desc) {
				System.out.println("init suc" + code+" "+msg+" "+desc);
				m_bInitSuc = true;
				// A login was requested before init finished: start it now
				if(loginCallback != -1 && logoutCallback != -1){
					m_Activity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							SYVERIO.getInstance().login(m_Activity, m_loginParam);
						}
					});
				}
			}

			@Override
			public void onLoginCancel(int code, String msg) {
				System.out.println("login cancel" + code+" "+msg);
				XsjSDKMgr.getInstance().onLoginRes(0, "");
			}

			@Override
			public void onLoginFail(int code, String msg, String desc) {
				System.out.println("login fail" + code + " "+msg+" "+desc);
				XsjSDKMgr.getInstance().onLoginRes(0, "");
			}

			@Override
			public void onLoginSuccess(int code, String msg) {
				// msg carries the encoded user token, which onLoginRes decodes into the user id.
				XsjSDKMgr.getInstance().onLoginRes(1, msg);
			}

			@Override
			public void onLogoutFinish(int code, String desc) {
				System.out.println("logout finish " + code+" "+desc);
				// Logout is always reported to Lua as success with res 1.
				XsjSDKMgr.getInstance().onLogoutRes(1, "");
			}
		});
		m_channelId = SYVERIO.getInstance().getChannelId();
	}
	
	
	/**
	 * Login failure reports res 0 with an empty userId; only success decodes the token. Push ids
	 * come from GameMgr.
	 */
	void onLoginRes(int loginRes, String userEncode){
		
		GameMgr.PushInfo pi = GameMgr.getInst().getPushUserInfo();
		String userId = "";
		if(loginRes == 1){
			userId = DecodeUserId(userEncode);
		}
		
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("res", loginRes);
			jsonObject.put("userId", userId);
			jsonObject.put("pushAppId", pi.mAppId);
			jsonObject.put("pushUserId", pi.mPushUserId);
			jsonObject.put("pushChannelId", pi.mPushChannelId);
			jsonObject.put("channel", m_channelId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// The raw encoded token is prepended directly to the JSON with no separator; on failure
		// the token is "", so Lua receives only the JSON.
		final String strRes = userEncode + jsonObject.toString();
		System.out.println("********** onLoginRes"
				+ jsonObject.toString());
		// The login handle is not released after the call, so the same handle serves later logins,
		// such as after a logout.
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(loginCallback,
						strRes);
			}
		});
		
	}
	
	
	/**
	 * The JSON holds only "res", e.g. {"res":1}, and is delivered to the logout handle on the GL
	 * thread.
	 */
	void onLogoutRes(int logoutRes, String logoutData){

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("res", logoutRes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		final String strRes = jsonObject.toString();
		Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
			@Override
			public void run() {
				Cocos2dxLuaJavaBridge.callLuaFunctionWithString(logoutCallback, strRes);
			}
		});
		
	}


}
