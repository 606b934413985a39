/*
 * Bridges the Cocos2d-x Lua game and Android: static entry points reach a lazily created singleton
 * and a shared static Activity. init must run first to store that Activity and initialise
 * DeviceHelper; several methods check for it and fall back to empty, null or false results. Bitmap
 * helpers read images from absolute paths or the APK assets and copy assets to the writable path.
 * Other members read device, package, manifest and version data, keep strings in shared
 * preferences, hold push identifiers, restart or exit the app, and answer Lua callbacks with JSON
 * strings.
 */
package com.elrilin.common;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class GameMgr {

    /**
     * Shared by static and instance members alike; it stays null until init runs, and each later
     * call to init replaces it.
     */
    private static Activity sActivity = null;
    private static GameMgr sInst = null;
    /**
     * Name of the shared preferences file used by getStringForkey and setStringForkey, which open
     * it private to this app.
     */
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";

    public static class PushInfo {
        public String mPushUserId = "";
        public String mPushChannelId = "";
        public String mAppId = "";
    }

    private String userId = "";

    /**
     * Starts as an empty PushInfo, so getPushInfo yields empty strings before setPushUserInfo has
     * been called.
     */
    PushInfo mPushInfo = null;

    GameMgr() {
        mPushInfo = new PushInfo();
    }

    /**
     * Creates the single instance on the first call and returns that same instance afterwards;
     * deleteFiles and generateOrderId both go through it.
     */
    public static GameMgr getInst() {
        if (sInst == null) {
            sInst = new GameMgr();
        }
        return sInst;
    }

    /**
     * Declared native, so its body must be in a native library that is already loaded when
     * getFontFileName is called, or the call throws UnsatisfiedLinkError.
     */
    private static native String getFontFileNameNative(String filePath);

    public static String getFontFileName(String filePath) {
        return GameMgr.getFontFileNameNative(filePath);
    }

    public static void deleteFiles(String filePath) {
        File file = new File(filePath);
        getInst().delFileImp(file);
    }

    /**
     * Deletes depth-first: the entries of a directory are removed before the directory itself,
     * because File.delete fails on a directory that still has entries. A path that does not exist
     * is ignored, and a failed delete is not reported.
     */
    protected void delFileImp(File file) {
        if (file.exists()) { //判断文件是否存在
            if (file.isDirectory()) { //判断是否是文件夹
                File[] files = file.listFiles(); //声明目录下所有的文件 files[];
                for (int i = 0; i < files.length; i++) { //遍历目录下所有的文件
                    this.delFileImp(files[i]); //把每个文件用这个方法进行迭代
                }
            }
            file.delete(); //删除文件或文件夹
        }
    }

    /**
     * Posts to the UI thread because the dialog must be built there. setCancelable(false) blocks
     * dismissal by back or an outside tap, so the only way out is the positive button.
     */
    public static void downloadApk(final String titile, final String message, final String url) {
        sActivity.runOnUiThread(new Runnable() {
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(sActivity);
                builder.setTitle(titile);
                builder.setMessage(message);
                // 设置正面按钮
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        // Opens the URL in whatever app handles ACTION_VIEW, then System.exit ends
                        // the whole process at once, so no activity lifecycle callbacks run
                        // afterwards.
                        sActivity.startActivity(intent);
                        System.exit(0);
                    }
                });
                builder.setCancelable(false);
                AlertDialog alert = builder.create();
                alert.show();
            }
        });
    }

    /**
     * Must run before the members that use sActivity; it also hands the activity to DeviceHelper,
     * whose data GetDeviceInfo reads later.
     */
    public  void init(Activity activity) {
        sActivity = activity;
        DeviceHelper.init(activity);
    }

    public String getWriteablePath() {
        return Cocos2dxHelper.getCocos2dxWritablePath();
    }

    public Bitmap readBmpAssets(String filePath) {
        Bitmap image = null;
        // A leading '/' marks an absolute file-system path, and anything else is treated as an
        // asset path. An empty path throws StringIndexOutOfBoundsException here.
        if (filePath.charAt(0) == '/') {
            Log.d("GameMgr", "path = " + filePath);
            image = BitmapFactory.decodeFile(filePath);
            if (image == null) {
                Log.d("GameMgr", "read image error " + filePath);
            }

        } else {
            // Strips a leading "assets" plus the separator after it, because AssetManager paths
            // are relative to the assets folder: "assets/img/a.png" becomes "img/a.png".
            if (filePath.indexOf("assets") == 0) {
                filePath = filePath.substring("assets".length() + 1);
            }
            AssetManager am = sActivity.getAssets();
            try {
                InputStream is = am.open(filePath);
                image = BitmapFactory.decodeStream(is);

                if (image == null) {
                    Log.d("GameMgr", "read image error " + filePath);
                }
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                Log.d("GameMgr", "read image error " + filePath);
                image = null;
            }

        }

        return image;

    }

    public boolean saveBmpToFile(Bitmap bmp, String filePath) {

        // Creates the parent directories first; a path with no '/' makes lastIndexOf return -1,
        // and substring then throws.
        File f = new File(filePath.substring(0, filePath.lastIndexOf('/')));
        if (!f.exists())
            f.mkdirs();

        boolean bOk = true;
        File file = new File(filePath);
        // An existing file is left untouched and the method still returns true, so an earlier copy
        // is never overwritten.
        if (!file.exists()) {
            Bitmap.CompressFormat imageType = Bitmap.CompressFormat.JPEG;
            // Any ".png" in the path selects PNG, even in the middle of a name such as
            // "a.png.bak"; every other path is written as JPEG at quality 100.
            if(filePath.indexOf(".png") != -1) {
                imageType = Bitmap.CompressFormat.PNG;
            }
            try {
                FileOutputStream os = new FileOutputStream(file);
                bmp.compress(imageType, 100, os);
                try {
                    os.flush();
                    os.close();
                } catch (IOException e) {
                    bOk = false;
                    e.printStackTrace();
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                bOk = false;
            }
        }
        return bOk;
    }


    /**
     * Returns a readable file path for an image. An absolute path is returned as given once it
     * decodes, while an asset is decoded and copied under the writable path. An empty string means
     * the image could not be decoded or saved.
     */
    public String getSharedBmpPath(String filename) {

        Bitmap bmp = readBmpAssets(filename);

        if (bmp != null) {
            if (filename.charAt(0) == '/') {
                // 绝对路径直接返回
                return filename;
            } else {
                // Keeps the name exactly as passed, including any "assets/" prefix: "assets/a.png"
                // is copied to the writable path plus "/xdsgGame/assets/a.png". Because
                // saveBmpToFile skips existing files, later calls reuse the first copy.
                String filePath = getWriteablePath() + "/xdsgGame/" + filename;
                boolean isOk = saveBmpToFile(bmp, filePath);
                if (isOk) {
                    return filePath;
                }
            }
        }

        return "";

    }

    /**
     * Schedules a relaunch of the main activity one second ahead through AlarmManager, then closes
     * every activity; without the alarm the app would only close. It does nothing before init and
     * casts the Application to GameApplication.
     */
    public static void restartApp() {

        if (sActivity != null) {
            System.out.println("restartApp");
            sActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    GameApplication gameApp =  (GameApplication)sActivity.getApplication();
                    Intent intent = new Intent(gameApp.getApplicationContext(), gameApp.getMainActivity());
                    PendingIntent restartIntent = PendingIntent.getActivity(
                            gameApp.getApplicationContext(), 0, intent,
                            Intent.FLAG_ACTIVITY_NEW_TASK);
                    AlarmManager mgr = (AlarmManager) gameApp.getSystemService(Context.ALARM_SERVICE);
                    mgr.set(AlarmManager.RTC,
                            System.currentTimeMillis() + 1000, restartIntent); // 1秒钟后重启应用
                    // 退出程序
                    gameApp.finishAllActivity();
                }
            });
        }

    }


    /**
     * Concatenates the device ID, the local time as yyyyMMddHHmmss and a six-digit random number.
     * Math.random()*9+1 lies in [1,10), so multiplying by 100000 and truncating gives 100000 to
     * 999999; for example 3.5 gives 350000. Before init the device ID part is empty.
     */
    public String generateOrderId() {
        String deviceId = getInst().getDeviceId();

        Date dt = new Date();
        SimpleDateFormat dtFormat = new SimpleDateFormat("yyyyMMddHHmmss");
        String orderTime = dtFormat.format(dt);
        double st = Math.random()*9 + 1;
        int randNum = (int) (st * 100000);
        String orderId = deviceId + orderTime + randNum;
        return orderId;
    }

    /**
     * LuaHandle refers to a Lua function registered with the bridge. It is called once with the
     * JSON string and then released, so the handle must not be used again. The JSON is sent even
     * if a put fails, holding whatever keys were added before the exception.
     */
    public static void GetDeviceInfo(int LuaHandle) {
        DeviceInfo deviceInfo = DeviceHelper.GetDeviceInfo();

        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("androidId", deviceInfo.getAndroidId());
            jsonObj.put("deviceId", deviceInfo.getDeviceId());
            jsonObj.put("mac", deviceInfo.getMacAddr());
            jsonObj.put("displayWidth", deviceInfo.getDisplayWidth());
            jsonObj.put("displayHeight", deviceInfo.getDisplayHeight());
            jsonObj.put("dpi", deviceInfo.getDpi());
            jsonObj.put("network", deviceInfo.getNetWork());
            jsonObj.put("osVersion", deviceInfo.getOsSoftwareVersion());
            jsonObj.put("clientVersion", deviceInfo.getClientVersion());
            jsonObj.put("brand", deviceInfo.getDeviceName());
            jsonObj.put("model", deviceInfo.getDeviceModel());
            jsonObj.put("osName", deviceInfo.getOsName());
            jsonObj.put("osLan",deviceInfo.getOsLan());
            jsonObj.put("Ip", deviceInfo.getIp());
            jsonObj.put("Memory", deviceInfo.getMemory());
            jsonObj.put("cpuFreq", deviceInfo.getCpuFreq());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(LuaHandle, jsonObj.toString());
        Cocos2dxLuaJavaBridge.releaseLuaFunction(LuaHandle);
    }

    /**
     * Returns an empty string before init; after that it returns whatever
     * TelephonyManager.getDeviceId gives, which requires the phone-state permission.
     */
    public String getDeviceId() {
        String deviceId = "";
        if (sActivity != null) {
            TelephonyManager tm = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
            deviceId = tm.getDeviceId();
        }
        return deviceId;
    }

    public void setPushUserId(String userId) {
        this.userId = userId;
    }

    public void setPushUserInfo(PushInfo info) {
        this.mPushInfo = info;
    }

    public PushInfo getPushUserInfo() {
        return this.mPushInfo;
    }

    /**
     * Returns null, not defaultValue, when init has not run.
     */
    public String getStringForkey(String key, String defaultValue) {
        if (sActivity == null) return null;
        SharedPreferences sharedPref = sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String value = sharedPref.getString(key, defaultValue);
        return value;
    }

    /**
     * commit writes synchronously on the calling thread and its result is ignored, so true only
     * means that init had run.
     */
    public boolean setStringForkey(String key, String value) {
        if (sActivity == null) return false;
        SharedPreferences sharedPref = sActivity.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString(key, value);
        editor.commit();
        return true;
    }

    /**
     * Answers through a Lua callback instead of a return value, then releases the handle in the
     * same way as GetDeviceInfo.
     */
    public static void getPackageName(int LuaHandle) {
        String pkgName = "";
        if (sActivity != null) {
            pkgName = sActivity.getPackageName();
            if (pkgName == null) {
                pkgName = "";
            }
        }
        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(LuaHandle, pkgName);
        Cocos2dxLuaJavaBridge.releaseLuaFunction(LuaHandle);
    }

    /**
     * Serialises the current PushInfo as a JSON object with the keys AppId, UserId and ChannelId
     * and returns it directly to the caller.
     */
    public static String getPushInfo() {
        PushInfo info = getInst().getPushUserInfo();
        JSONObject jsonObj = new JSONObject();
        try {
            jsonObj.put("AppId", info.mAppId);
            jsonObj.put("UserId", info.mPushUserId);
            jsonObj.put("ChannelId", info.mPushChannelId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String jsonString = jsonObj.toString();
        System.out.println("psuh.. "+ jsonString);
        return jsonString;
    }

    /**
     * Reads a meta-data value from the application entry of the manifest; its type depends on how
     * it was declared, for example String, Integer or Boolean. It is null if init has not run, the
     * key is absent or the package lookup fails.
     */
    public  Object getAppMetaData(String key) {
        Object metaObj = null;
        if(sActivity != null) {
            String packageName = sActivity.getPackageName();
            try {
                ApplicationInfo ai = sActivity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                if(null!=ai && null!=ai.metaData) {
                    metaObj = ai.metaData.get(key);
                }

            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

        }
        return metaObj;
    }

    /**
     * Returns versionName alone, or an empty string when the name is missing or the lookup throws,
     * including before init.
     */
    public static String getAppVersionNameShort() {
        String appVersion = "";

        try {
            String packageName = sActivity.getPackageName();
            PackageInfo info = sActivity.getPackageManager().getPackageInfo(packageName, 0);
            String versionName = info.versionName;
            if (versionName != null && versionName.length()>0) {
                appVersion = versionName;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return appVersion;
    }

    /**
     * Appends versionCode to versionName: name "1.2" with code 5 gives "1.2.5". A null or empty
     * name returns "", but if the lookup throws, the defaults remain and the result is ".0".
     */
    public static String getAppVersionName() {
        String versionName = "";
        int  versionCode = 0;
        try {
            String packageName = sActivity.getPackageName();
            PackageInfo info = sActivity.getPackageManager().getPackageInfo(packageName, 0);
            versionName = info.versionName;
            versionCode = info.versionCode;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName + "." + versionCode;
    }
}
