/*
 * Reads the device's details for GameMgr.GetDeviceInfo from Android, through the activity that
 * GameMgr.init hands over. A value the device does not give stays null, so that its key is left
 * out of the JSON.
 */
package com.elrilin.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

/**
 * All members are static and share sActivity, so init must run before GetDeviceInfo, because every
 * system service and the content resolver are reached through that activity.
 */
public class DeviceHelper {

    /**
     * The file is read as text, and only its first line is kept.
     */
    private static final String CPU_MAX_FREQ = "/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq";

    private static Activity sActivity = null;

    public static void init(Activity activity) {
        sActivity = activity;
    }

    /**
     * Builds a new DeviceInfo on each call. It fills it from telephony, Wi-Fi, connectivity,
     * Build, locale, display metrics, memory and then the CPU file, in that order.
     */
    public static DeviceInfo GetDeviceInfo() {
        DeviceInfo info = new DeviceInfo();
        try {
            TelephonyManager tm = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
            // getDeviceId can throw SecurityException when the app lacks the phone-state
            // permission; catching it leaves deviceId null and lets the rest still be filled.
            info.deviceId = tm.getDeviceId();
        } catch (SecurityException e) {
            e.printStackTrace();
        }
        WifiManager wm = (WifiManager) sActivity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo wifiInfo = wm.getConnectionInfo();
        if (wifiInfo != null) {
            info.macAddr = wifiInfo.getMacAddress();
            // The address is an int with the first byte lowest.
            int ip = wifiInfo.getIpAddress();
            // Zero means no address is assigned, as when Wi-Fi is not connected, so Ip stays null.
            if (ip != 0) {
                // Each byte is shifted down and masked. The mask matters most for the highest
                // byte, since >> keeps the sign: when the top bit is set, ip >> 24 is negative,
                // such as -64, and & 0xff turns it into 192.
                info.Ip = (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >> 24 & 0xff);
            }
        }
        ConnectivityManager cm = (ConnectivityManager) sActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        if (network != null) {
            info.netWork = network.getTypeName();
        }
        info.OsSoftwareVersion = Build.VERSION.RELEASE;
        info.OsName = "Android";
        info.OsLan = Locale.getDefault().getLanguage();
        info.clientVersion = GameMgr.getAppVersionName();
        info.deviceName = Build.BRAND;
        info.deviceModel = Build.MODEL;
        info.androidId = Settings.Secure.getString(sActivity.getContentResolver(), Settings.Secure.ANDROID_ID);
        DisplayMetrics dm = sActivity.getResources().getDisplayMetrics();
        info.displayWidth = String.valueOf(dm.widthPixels);
        info.displayHeight = String.valueOf(dm.heightPixels);
        info.dpi = String.valueOf(dm.densityDpi);
        ActivityManager am = (ActivityManager) sActivity.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memoryInfo);
        // A total of 0 is taken as unknown and leaves memory null rather than writing "0".
        if (memoryInfo.totalMem > 0) {
            info.memory = String.valueOf(memoryInfo.totalMem);
        }
        try (BufferedReader reader = new BufferedReader(new FileReader(CPU_MAX_FREQ))) {
            info.cpuFreq = reader.readLine();
        } catch (IOException e) {
            // A missing or unreadable file, or an empty one, leaves cpuFreq null, so that key is
            // left out.
            info.cpuFreq = null;
        }
        return info;
    }
}
