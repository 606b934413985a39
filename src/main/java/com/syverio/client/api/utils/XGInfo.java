/*
 * The SDK's settings from the sdk_config.properties asset, and what is known of the running app:
 * channel id, screen size, package name, app version and version code, and game engine. SDKFactory
 * loads the settings and sets the channel id, SYVERIO.onStart sets the app's details, and the
 * Unity3D wrapper sets the engine; the data agent reads them back for its records.
 */
package com.syverio.client.api.utils;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class XGInfo {

    public enum GAME_ENGINE {
        UNITY3D
    }

    private static final String SDK_CONFIG_FILE = "sdk_config.properties";

    private static final String CONFIG_KEY_ORIENTATION = "XgOrientation";

    private static Properties sConfig = new Properties();
    private static String sChannelId;
    private static String sScreenSize;
    private static String sPackageName;
    private static String sAppVersion;
    private static String sAppVersionCode;
    private static GAME_ENGINE sGameEngine;

    private XGInfo() {
    }

    /**
     * A missing or unreadable asset is logged and leaves no settings.
     */
    public static synchronized void loadFromConfig(Context context) {
        sConfig.clear();
        try (InputStream in = context.getAssets().open(SDK_CONFIG_FILE)) {
            sConfig.load(in);
        } catch (IOException e) {
            XGLog.e("failed to load config properties from " + SDK_CONFIG_FILE, e);
        }
    }

    public static synchronized String getValue(String key) {
        return sConfig.getProperty(key);
    }

    public static boolean isLandspcape() {
        return "landscape".equalsIgnoreCase(getValue(CONFIG_KEY_ORIENTATION));
    }

    public static String getChannelId() {
        return sChannelId;
    }

    public static void setChannelId(String channelId) {
        sChannelId = channelId;
    }

    public static String getScreenSize() {
        return sScreenSize;
    }

    public static void setScreenSize(String screenSize) {
        sScreenSize = screenSize;
    }

    public static String getPackageName() {
        return sPackageName;
    }

    public static void setPackageName(String packageName) {
        sPackageName = packageName;
    }

    public static String getAppVersion() {
        return sAppVersion;
    }

    public static void setAppVersion(String appVersion) {
        sAppVersion = appVersion;
    }

    public static String getAppVersionCode() {
        return sAppVersionCode;
    }

    public static void setAppVersionCode(String appVersionCode) {
        sAppVersionCode = appVersionCode;
    }

    public static GAME_ENGINE getGameEngine() {
        return sGameEngine;
    }

    public static void setGameEngine(GAME_ENGINE gameEngine) {
        sGameEngine = gameEngine;
    }
}
