/*
 * Loads settings from the bundled sdk_config.properties asset and works out device identifiers
 * once, keeping all of it in static fields that the public getters read afterwards. loadFromConfig
 * must run first: it fills imei, mac and uuid, derives deviceId from them, then reloads the
 * properties and builds the map of settings to forward. Until that call, every getter returns
 * null.
 */
package com.syverio.client.data.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.syverio.client.api.utils.XGLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

public class XGDataConfig {
	
	
	private static final String SDK_CONFIG_FILE = "sdk_config.properties";

	private static final String CONFIG_KEY_XG_APP_ID = "XgAppId";
	private static final String CONFIG_KEY_XG_APP_KEY = "XgAppKey";
	private static final String CONFIG_KEY_XG_AUTH_URL = "XgAuthUrl";
	private static final String CONFIG_KEY_XG_RECHARGE_URL = "XgRechargeUrl";
	private static final String CONFIG_KEY_XG_DATA_URL = "XgDataUrl";
	private static final String CONFIG_KEY_XG_BUILD_NUMBER = "XgBuildNumber";
	private static final String CONFIG_KEY_XG_PLAN_ID = "XgPlanId";
	private static final String CONFIG_KEY_XG_AD_CHANNEL_ID = "XgAdChannelId";
	private static final String CONFIG_KEY_XG_PORTAL_URL = "XgPortalUrl";
	private static final String CONFIG_KEY_XG_ORIENTATITION = "XgOrientation";

	private static Properties sConfigProperties = new Properties();
	private static String uuid;
	private static String mac;
	private static String imei;
	private static String deviceId;
	
	/**
	 * Built by loadFromConfig; null before the first load, and left unchanged if opening or
	 * reading the asset throws.
	 */
	private static Map<String, String> toSendXgConfigs = null;
	/**
	 * Keys kept out of the forwarded map even though they start with "Xg"; XgAdChannelId is the
	 * one declared key missing here, so it is forwarded.
	 */
	private static List<String> noSendKeys = new ArrayList<String>();
	static{
		noSendKeys.add(CONFIG_KEY_XG_APP_ID);
		noSendKeys.add(CONFIG_KEY_XG_APP_KEY);
		noSendKeys.add(CONFIG_KEY_XG_AUTH_URL);
		noSendKeys.add(CONFIG_KEY_XG_RECHARGE_URL);
		noSendKeys.add(CONFIG_KEY_XG_DATA_URL);
		noSendKeys.add(CONFIG_KEY_XG_BUILD_NUMBER);
		noSendKeys.add(CONFIG_KEY_XG_PLAN_ID);
		noSendKeys.add(CONFIG_KEY_XG_PORTAL_URL);
		noSendKeys.add(CONFIG_KEY_XG_ORIENTATITION);
	}
	

	public static void loadFromConfig(Context context){
		InputStream inputStream = null;
		try {
			// Identifiers come first and in this order because _getDeviceId reads the imei, mac
			// and uuid fields just assigned; they are set even when the asset later fails to open.
			imei = _getImei(context);
			mac = _getMac(context);
			uuid = _getUUID(context);
			deviceId = _getDeviceId();
			sConfigProperties.clear();
			inputStream = context.getAssets().open(
					SDK_CONFIG_FILE);
			sConfigProperties.load(inputStream);
			toSendXgConfigs = getToSendXgConfigs();
		} catch (IOException e) {
			XGLog.e(
					"failed to load config properties from sdk_config.properties",
					e);
		} finally {
			// Runs whether loading succeeded or not; inputStream is still null here if open()
			// threw.
			Util.close(inputStream);
		}
	}

	/**
	 * 
	 * 方法描述：获取基础的配置项信息
	 * 
	 * @param name
	 * @return String
	 * @see XGDataConfig
	 */
	private static synchronized String getValue(String name) {
		if(name == null){
			return null;
		}
		return sConfigProperties.getProperty(name);
	}

	/**
	 * Keeps each loaded key whose lowercase form starts with "xg" and that is not in noSendKeys;
	 * the prefix test ignores case but the exclusion match is exact, so XgAdChannelId=5 lands in
	 * the result while XgAppId never does.
	 */
	private static synchronized Map<String, String> getToSendXgConfigs(){
		Map<String, String> result = new HashMap<String, String>();
		Set<Object> keys = sConfigProperties.keySet();
		for(Object key : keys){
			String sKey = key.toString();
			if(sKey.toLowerCase().startsWith("xg") && !noSendKeys.contains(sKey)){
				result.put(sKey, getValue(sKey));
			}
		}
		return result;
	}
	public static synchronized Map<String, String> getXgConfigs(){
		return toSendXgConfigs;
	}
	
	/**
	 * Picks the first available identifier: a non-empty IMEI gives "imei_" + IMEI, else a
	 * non-empty MAC gives "mac_" + MAC, else the bare persisted UUID with no prefix.
	 */
	private static String _getDeviceId(){
		if(!TextUtils.isEmpty(imei)){
			return "imei_" + imei;
		} else if(!TextUtils.isEmpty(mac)){
			return "mac_" + mac;
		} else {
			return uuid;
		}
	}
	
	/**
	 * Returns the UUID stored under "UUID" in the private "syverio" preferences, generating and
	 * saving a random one on first use so it stays the same across launches.
	 */
	private static String _getUUID(Context ctx){
		SharedPreferences preferences = ctx.getSharedPreferences("syverio", Context.MODE_PRIVATE);
		String uuid = preferences.getString("UUID", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			SharedPreferences.Editor editor = preferences.edit();
			editor.putString("UUID", uuid);
			editor.commit();
		}
		return uuid;
	}
	
	private static String _getMac(Context ctx){
	    try{
	    	WifiManager wifiManager = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
	    	if (wifiManager !=null ){
	            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		        if (wifiInfo != null && !TextUtils.isEmpty(wifiInfo.getMacAddress())){
		        	return wifiInfo.getMacAddress();
		        }
	    	}
	    } catch (SecurityException exception){
	    	XGLog.e(exception.getMessage());
	    }
	   return null;
	}
	
	private static String _getImei(Context ctx){
		try {
		      TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
		      if(telephonyManager !=null){
			      String imei= telephonyManager.getDeviceId();
			      // Either of these two fixed values counts as no IMEI and yields null, so
			      // _getDeviceId falls through to the MAC.
			      if ("012345678912345".equals(imei)) {
			        return null;
			      }
			      if ("000000000000000".equals(imei)) {
			        return null;
			      }
			      if (!TextUtils.isEmpty(imei)){
			        return imei;
			      }
		      }
		}catch (SecurityException exception){
			XGLog.e(exception.getMessage());
		}
	  return null;
	}
	
	public static String getDeviceId(){
		return XGDataConfig.deviceId;
	}
	
	public static String getImei(){
		return XGDataConfig.imei;
	}
	
	public static String getMac(){
		return XGDataConfig.mac;
	}
	
	public static String getUUID(){
		return XGDataConfig.uuid;
	}
}
