/*
 * Bridges calls from Unity3D scripts to the SYVERIO singleton, taking plain strings and JSON text
 * and converting them to RoleInfo and PayInfo. One instance is created lazily; its constructor
 * records Unity3D as the game engine, loads an IUnity3DAdapter by reflection and builds the
 * callback around it. Methods that need an Activity ask the adapter for one; with none they only
 * log, otherwise they post the SYVERIO call to that Activity's UI thread. Statistics methods call
 * SYVERIO directly on the calling thread, and setCallback registers the wrapper's callback as the
 * user callback.
 */
package com.syverio.client.api.unity3d;

import android.app.Activity;
import android.text.TextUtils;

import com.syverio.client.api.SYVERIO;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 供Unity3D调用的Wrapper类
 * 
 */
public class SYVERIOUnity3DWrapper {

   /**
    * Created once by getInstance and shared by all callers.
    */
   private static volatile SYVERIOUnity3DWrapper sInstance ;
   
   /**
    * Receives SDK results for exit and pay and, after setCallback, user events; it wraps the
    * adapter, so it is built after loadAdapter.
    */
   private SYVERIOUnity3DCallBack unity3dCallBack;
   
   /**
    * Stays null when the adapter class cannot be loaded, and then every Activity-dependent method
    * only logs an error.
    */
   private IUnity3DAdapter adapter ;
   
   private static final String ACTIVITY_NULL_ERROR_MSG = "activity为空" ;
   
   /**
    * Loaded by name, so this class needs no compile-time reference to the adapter implementation.
    */
   public static final String UNITY3D_ADAPTER_CLASS = "com.syverio.client.api.unity3d.SYVERIOUnity3DAdapter";
   
   public SYVERIOUnity3DWrapper(){
	   // The engine type is recorded before any SYVERIO call from this wrapper can be made.
	   XGInfo.setGameEngine(XGInfo.GAME_ENGINE.UNITY3D);
	   loadAdapter();
      // Must follow loadAdapter, since the callback receives whatever adapter it produced,
      // possibly null.
      unity3dCallBack = new SYVERIOUnity3DCallBack(adapter);
   }
   
   private Activity getCurrentActivity(){
	   // The adapter is asked again on every call, so the result is whichever Activity it reports
	   // at that moment.
	   return null != adapter ? adapter.getCurrentActivity() : null  ;
   }
   
   public static SYVERIOUnity3DWrapper getInstance(){
      // Double-checked: the outer test skips locking once the instance exists, and the inner test
      // under the class lock keeps two threads from both constructing one.
      if(null == sInstance){
         synchronized (SYVERIOUnity3DWrapper.class) {
            if(null == sInstance){
               sInstance = new SYVERIOUnity3DWrapper();
            }
         }
      }
      return sInstance;
   }
   
   private void loadAdapter(){
       
       try{
           // Any failure, such as a missing class, a type that is not an IUnity3DAdapter, or no
           // usable no-argument constructor, is caught, logged, and leaves adapter null.
           Class<?> clazz = Class.forName(UNITY3D_ADAPTER_CLASS);
           adapter = (IUnity3DAdapter)clazz.newInstance();
       }catch(Exception e){
           XGLog.e("can not find class " + UNITY3D_ADAPTER_CLASS);
       }
       
   }
   
   /**
    * 提供调用XGSDK的exit方法的方式
    * 
    * @param customParams 自定义参数的json字符串
    */
   public void exit(final String customParams) {
      // login, logout, openUserCenter, releaseResource and switchAccount follow the same pattern:
      // without an Activity the call is dropped after a log entry, and no callback is invoked.
      if(null == getCurrentActivity()){
         XGLog.e(ACTIVITY_NULL_ERROR_MSG);
      }else{
         getCurrentActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
               // The Activity is fetched again when the runnable runs rather than captured, so it
               // reflects the adapter's value on the UI thread.
               SYVERIO.getInstance().exit(getCurrentActivity(), unity3dCallBack, customParams);
            }
         });
      }
   }

   /**
    * 返回所属渠道的ID
    * 
    * @see SYVERIO#getChannelId()
    */
   public String getChannelId() {
      return SYVERIO.getInstance().getChannelId();
   }

   /**
    * 判断当前渠道是否支持相关SDK接口
    * 
    * @param methodName SDK方法名
    * @return 当前调用的方法是否被当前渠道支持
    * @see SYVERIO#isMethodSupport(String)
    */
   public boolean isMethodSupport(String methodName) {
      return SYVERIO.getInstance().isMethodSupport(methodName);
   }

   /**
    * 提供登录接口功能
    * 
    * @param customParams 自定义参数的json字符串
    */
   public void login(final String customParams) {
      XGLog.i("SYVERIO Android login");
      if(null == getCurrentActivity()){
         XGLog.e(ACTIVITY_NULL_ERROR_MSG);
      }else{
         getCurrentActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
               SYVERIO.getInstance().login(getCurrentActivity(), customParams);
            }
         });
      }
   }

   /**
    * 渠道SDK登出接口
    * 
    * @param customParams 自定义参数的json字符串
    */
   public void logout(final String customParams) {
      if(null == getCurrentActivity()){
         XGLog.e(ACTIVITY_NULL_ERROR_MSG);
      }else{
         getCurrentActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
               SYVERIO.getInstance().logout(getCurrentActivity(),customParams);
            }
         });
      }
   }

   /**
    * 角色相关信息对外接口的调用
    * 
    * @param roleINfo 角色相关信息json串
    * 
    */
   public void onCreateRole(String roleINfo) {
      // A string that fails to parse gives an empty RoleInfo, not null, so SYVERIO always receives
      // an object; the same holds in every role-based method below.
      RoleInfo info = toRoleInfo(roleINfo);
      SYVERIO.getInstance().onCreateRole(info);
   }
   
   /**
    * 记录用户进入游戏的动作
    * 
    * @param roleINfo 角色相关信息json串
    * 
   */
   public void onEnterGame(String roleINfo) {
       RoleInfo info = toRoleInfo(roleINfo);
       SYVERIO.getInstance().onEnterGame(info);
   }

   /**
    * 自定义事件统计接口函数，需要渠道支持
    * 
    * @param roleINfo 角色相关信息json串
    * @param group 自定义事件组
    * @param name 自定义事件名
    * @param value 自定义事件值
    * @param attMapJson 自定义事件属性值集合，json串
    * @see SYVERIO#onEvent(RoleInfo, String, String, int, JSONObject)
    */
   public void onEvent(String roleINfo, String group, String name, int value, String attMapJson) {
      JSONObject attMap = null;
      // Null or empty attMapJson leaves attMap null, and invalid JSON is logged and also leaves it
      // null; the event is sent in all three cases.
      if (!TextUtils.isEmpty(attMapJson)) {
         try {
            attMap = new JSONObject(attMapJson);
         } catch (JSONException e) {
            XGLog.e("parse json failed", e);
         }
      }
      RoleInfo info = toRoleInfo(roleINfo);
      SYVERIO.getInstance().onEvent(info, group, name, value, attMap);
   }

   /**
    * 任务系统记录接口，开始任务记录
    * 
    * @param roleINfo 角色相关信息json串
    * @param missionId 任务编号
    * @param task 任务描述
    * @param detail 任务细节
    * @see SYVERIO#onMissionBegin(RoleInfo, String, String, String)
    */
   public void onMissionBegin(String roleINfo, String missionId, String task, String detail) {
      RoleInfo info = toRoleInfo(roleINfo);
      SYVERIO.getInstance().onMissionBegin(info, missionId, task, detail);
   }

   /**
    * 任务系统记录接口，任务失败记录
    * 
    * @param roleINfo 角色相关信息json串
    * @param missionId 任务编号
    * @param task 任务描述
    * @param detail 任务细节
    * @see SYVERIO#onMissionFail(RoleInfo, String, String, String)
    */
   public void onMissionFail(String roleINfo, String missionId, String task, String detail) {
      RoleInfo info = toRoleInfo(roleINfo);
      SYVERIO.getInstance().onMissionFail(info, missionId, task, detail);
   }

   /**
    * 任务系统记录接口，任务成功记录
    * 
    * @param roleINfo 角色相关信息json串
    * @param missionId 任务编号
    * @param task 任务描述
    * @param detail 任务细节
    * @see SYVERIO#onMissionSuccess(RoleInfo, String, String, String)
    */
   public void onMissionSuccess(String roleINfo, String missionId, String task, String detail) {
      RoleInfo info = toRoleInfo(roleINfo);
      SYVERIO.getInstance().onMissionSuccess(info, missionId, task, detail);
   }

   /**
    * 支付完成后调用，记录支付信息
    * 
    * @param payinfoJson PayInfo的json串
    * @see SYVERIO#onPayFinish(PayInfo)
    */
   public void onPayFinish(String payinfoJson) {
      XGLog.d("unity call onPayFinish.............");
      // Runs on the calling thread; invalid JSON sends an empty PayInfo rather than null.
      SYVERIO.getInstance().onPayFinish(toPayInfo(payinfoJson));
   }

   /**
    * 角色升级后调用，更新等级信息
    * 
    * @param roleINfo 角色相关信息json串
    * @see SYVERIO#onRoleLevelup(RoleInfo)
    */
   public void onRoleLevelup(String roleINfo) {
      RoleInfo info = toRoleInfo(roleINfo);
      SYVERIO.getInstance().onRoleLevelup(info);
   }

   /**
    * 虚拟货币消耗统计
    * 
    * @param roleINfo 角色相关信息json串
    * @param itemName 消耗的虚拟物品名称
    * @param itemNum 消耗的虚拟物品数量
    * @param pricePoint 虚拟物品单价
    * @see SYVERIO#onVirtualCurrencyConsume(RoleInfo, String, int, String)
    */
   public void onVirtualCurrencyConsume(String roleINfo, String itemName, int itemNum, String pricePoint) {
      RoleInfo info = toRoleInfo(roleINfo);
      SYVERIO.getInstance().onVirtualCurrencyConsume(info, itemName, itemNum, pricePoint);
   }

   /**
    * 虚拟货币购买统计
    * 
    * @param roleINfo 角色相关信息json串
    * @param itemNum 购买的物品数量
    * @param itemName 购买的物品名称
    * @see SYVERIO#onVirtualCurrencyPurchase(RoleInfo, int, String)
    */
   public void onVirtualCurrencyPurchase(String roleINfo, int itemNum, String itemName) {
      RoleInfo info = toRoleInfo(roleINfo);
      SYVERIO.getInstance().onVirtualCurrencyPurchase(info, itemNum, itemName);
   }

   /**
    * 虚拟货币奖励统计
    * 
    * @param roleINfo 角色相关信息json串
    * @param itemName 奖励的物品名称
    * @param itemNum 奖励的物品数量
    * @param pricePoint 奖励物品的单价
    * @see SYVERIO#onVirtualCurrencyReward(RoleInfo, String, int,
    *      String)
    */
   public void onVirtualCurrencyReward(String roleINfo, String itemName, int itemNum, String pricePoint) {
      RoleInfo info = toRoleInfo(roleINfo);
      SYVERIO.getInstance().onVirtualCurrencyReward(info, itemName, itemNum, pricePoint);
   }

   /**
    * 打开渠道用户中心
    * 
    * @param customParams 自定义参数json字符串
    */
   public void openUserCenter(final String customParams) {
      if(null == getCurrentActivity()){
         XGLog.e(ACTIVITY_NULL_ERROR_MSG);
      }else{
         getCurrentActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
               SYVERIO.getInstance().openUserCenter(getCurrentActivity(), customParams);
            }
         });
      }
   }

   /**
    * 支付接口调用
    * 
    * @param payinfoJson PayInfo 的json串
    */
   public void pay(final String payinfoJson) {
      if(null == getCurrentActivity()){
         XGLog.e(ACTIVITY_NULL_ERROR_MSG);
      }else{
         // Parsed here rather than by toPayInfo, whose empty PayInfo would hide a parse error.
         PayInfo parsed = null;
         try {
            parsed = PayInfo.parseJson(new JSONObject(payinfoJson));
         } catch (JSONException e) {
            XGLog.e("set payinfo failed", e);
         }
         final PayInfo payInfo = parsed;
         if(null == payInfo){
            PayResult result = new PayResult(2000,"convert payinfo from json failed","");
            unity3dCallBack.onPayFail(new PayInfo(), result);
            return;
         }
         // payInfo is final so the runnable sends the same parsed object, while the Activity is
         // looked up again when it runs.
         getCurrentActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
               SYVERIO.getInstance().pay(getCurrentActivity(), payInfo,unity3dCallBack);
            }
         });
      }
   }

   /**
    * 释放SDK相关资源
    * 
    * @param customParams 自定义参数json串
    * @see SYVERIO#releaseResource(Activity, String)
    */
   public void releaseResource(final String customParams) {
      if(null == getCurrentActivity()){
         XGLog.e(ACTIVITY_NULL_ERROR_MSG);
      }else{
         getCurrentActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
               SYVERIO.getInstance().releaseResource(getCurrentActivity(), customParams);
            }
         });
      }
   }

   /**
    * 设置ping服务器地址
    * 
    * @param server 服务器地址
    * @see SYVERIO#setPingServer(String)
    */
   public void setPingServer(String server) {
      XGLog.d("unity call setPingServer.............");
      // Runs on the calling thread, unlike the Activity-based calls, and needs no adapter.
      SYVERIO.getInstance().setPingServer(server);
   }

   /**
    * 提供切换帐号功能
    * 
    * @param customParams 自定义参数json字符串
    */
   public void switchAccount(final String customParams) {
      if(null == getCurrentActivity()){
         XGLog.e(ACTIVITY_NULL_ERROR_MSG);
      }else{
         getCurrentActivity().runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
               SYVERIO.getInstance().switchAccount(getCurrentActivity(),customParams);
            }
         });
      }
   }

   // 解析失败时返回空的PayInfo
   public PayInfo toPayInfo(String payInfo) {
      PayInfo info = null;
      try {
         // A JSONException raised while parsing is logged and replaced by a new empty PayInfo, so
         // callers never get null from this method.
         info = PayInfo.parseJson(new JSONObject(payInfo));
      } catch (JSONException e) {
         XGLog.e("set payinfo failed", e);
         info = new PayInfo();
      }
      return info;
   }

   // 解析失败时返回空的RoleInfo
   public RoleInfo toRoleInfo(String roleInfo) {
      RoleInfo info = null;
      try {
         // Same rule as toPayInfo: a JSONException gives a new empty RoleInfo instead of null.
         info = RoleInfo.parseJson(new JSONObject(roleInfo));
      } catch (JSONException e) {
         XGLog.e("set roleinfo failed", e);
         info = new RoleInfo();
      }
      return info;
   }
   
   public void setCallback(){
      // Registers the same callback object used by exit and pay as the SYVERIO user callback; this
      // call is the only place the wrapper does so.
      SYVERIO.getInstance().setUserCallBack(unity3dCallBack);
   }
   
}
