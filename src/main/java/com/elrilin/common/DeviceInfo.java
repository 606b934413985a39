/*
 * Holds a snapshot of device and client properties as plain strings, which GameMgr.GetDeviceInfo
 * reads back through the getters and copies into a JSON object for Lua. The fields are
 * package-private, so other code in com.elrilin.common can assign them directly; only some of them
 * also have public setters.
 */
package com.elrilin.common;

public class DeviceInfo 
{
	// 手机信息
	String deviceId; 			//设备ID
	String macAddr;				//MAC地址
	String Ip;					//IP
	String netWork;				//网络状态
	String OsSoftwareVersion;	//软件版本号
	String OsName;				//系统厂商名
	String OsLan;				//系统语言版本
	String clientVersion;		//游戏版本号
	String deviceName;			//厂商
	String deviceModel;			//型号
	String androidId;			//Android ID
	/**
	 * Numeric values such as width, height, dpi, memory and CPU frequency are kept as strings, so
	 * readers must parse them themselves, and a field that is never assigned stays null.
	 */
	String displayWidth;		//显示分辨率宽度
	String displayHeight;		//显示分辨率高度
	String dpi;					//每英寸屏幕像素
	String memory;				//内存容量
	String cpuFreq;				//CPU频率
	
	/**
	 * Each getter returns null for a field that was never assigned; GameMgr passes that null to
	 * JSONObject.put, which removes the key, so the field is missing from the JSON rather than
	 * sent as an empty value.
	 */
	public String getDeviceId() 
	{
		return deviceId;
	}

	public String getMacAddr() 
	{
		return macAddr;
	}
	
	public String getIp() {
		return Ip;
	}

	public String getNetWork() 
	{
		return netWork;
	}
	
	public String getOsSoftwareVersion() 
	{
		return OsSoftwareVersion;
	}

	public String getOsName() 
	{
		return OsName;
	}

	public String getOsLan() 
	{
		return OsLan;
	}
	
	public String getClientVersion() 
	{
		return clientVersion;
	}
	
	public String getDeviceName()
	{
		return deviceName;
	}
	
	public String getDeviceModel()
	{
		return deviceModel;
	}

	public String getAndroidId() { return androidId; }

	public String getDisplayWidth() {
		return displayWidth;
	}

	public String getDisplayHeight() {
		return displayHeight;
	}

	public String getDpi() {
		return dpi;
	}

	public String getMemory() {
		return memory;
	}

	public String getCpuFreq() {
		return cpuFreq;
	}

	public void setAndroidId(String androidId) {
		this.androidId = androidId;
	}

	public void setMacAddr(String macAddr)
	{
		this.macAddr = macAddr;
	}
	
	public void setNetWork(String netWork)
	{
		this.netWork = netWork;
	}

	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	public void setDisplayWidth(String displayWidth) { this.displayWidth = displayWidth; }

	public void setDisplayHeight(String displayHeight) {
		this.displayHeight = displayHeight;
	}

	public void setDpi(String dpi) {
		this.dpi = dpi;
	}
}
