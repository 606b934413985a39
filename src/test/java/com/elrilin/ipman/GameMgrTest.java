/*
 * Drives GameMgr's static and singleton calls against an activity started under Robolectric, and
 * checks what reaches Lua, files, shared preferences, dialogs and alarms. Lua-facing calls take an
 * integer handle, and the test reads that handle's answer with lua(handle). Calls that post UI
 * work are followed by idle() before the dialog or alarm is inspected. The ProcessTask test waits
 * with await, because its callback arrives asynchronously.
 */
package com.elrilin.ipman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.telephony.TelephonyManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elrilin.common.ActivityStatus;
import com.elrilin.common.GameMgr;
import com.elrilin.common.ProcessTask;

import java.io.File;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

/** GameMgr's Lua entry points and ProcessTask, once the app has started. */
public class GameMgrTest extends GameHarness {

    @Test
    public void packageNameGoesToLuaAndReleasesTheHandle() {
        GameMgr.getPackageName(60);
        assertEquals("com.elrilin.ipman", lua(60));
        // Once it has answered, handle 60 is expected to be released, so Lua's callback is not
        // kept past its single answer.
        assertTrue(Cocos2dxLuaJavaBridge.isReleased(60));
    }

    @Test
    public void deviceInfoGoesToLuaAsJson() {
        GameMgr.GetDeviceInfo(61);
        JSONObject info = JSON.parseObject(lua(61));
        assertTrue(Cocos2dxLuaJavaBridge.isReleased(61));
        // The width is compared as a string, so GameMgr is expected to write the pixel width into
        // the JSON as text. Height and dpi only need to be positive, because the test fixes no
        // screen size.
        assertEquals(String.valueOf(activity.getResources().getDisplayMetrics().widthPixels),
                info.getString("displayWidth"));
        assertTrue(info.getIntValue("displayHeight") > 0);
        assertTrue(info.getIntValue("dpi") > 0);
        assertEquals("1.2.3", info.getString("clientVersion"));
        assertEquals(android.os.Build.BRAND, info.getString("brand"));
        assertEquals(android.os.Build.MODEL, info.getString("model"));
        assertEquals("Android", info.getString("osName"));
        // The device id must be left out of this JSON, even though generateOrderId reads one.
        assertFalse(info.containsKey("deviceId"));
    }

    @Test
    public void pushInfoSetIsGivenBackAsJson() {
        GameMgr.PushInfo push = new GameMgr.PushInfo();
        push.mAppId = "app-1";
        push.mPushUserId = "user-1";
        push.mPushChannelId = "channel-1";
        GameMgr.getInst().setPushUserInfo(push);
        // getPushInfo is static, yet it gives back what was set on the singleton. It renames the
        // fields: mAppId becomes AppId, mPushUserId becomes UserId and mPushChannelId becomes
        // ChannelId.
        JSONObject json = JSON.parseObject(GameMgr.getPushInfo());
        assertEquals("app-1", json.getString("AppId"));
        assertEquals("user-1", json.getString("UserId"));
        assertEquals("channel-1", json.getString("ChannelId"));
    }

    @Test
    public void stringsAreKeptInSharedPreferences() {
        assertTrue(GameMgr.getInst().setStringForkey("lastServer", "s7"));
        assertEquals("s7", GameMgr.getInst().getStringForkey("lastServer", "none"));
        assertEquals("none", GameMgr.getInst().getStringForkey("missing", "none"));
    }

    @Test
    public void sharedBmpPathCopiesAssetsAndGivesAbsolutePathsAsTheyAre() {
        // A relative name is read from the assets and copied under the writable path in xdsgGame.
        // The non-zero length shows that bytes were copied, not just an empty file created.
        String copy = GameMgr.getInst().getSharedBmpPath("share.png");
        assertEquals(Cocos2dxHelper.getCocos2dxWritablePath() + "/xdsgGame/share.png", copy);
        assertTrue(new File(copy).length() > 0);
        // An assets/ prefix is kept in the copy's name, so this copy lands at
        // xdsgGame/assets/share.png, apart from the first copy.
        String prefixed = GameMgr.getInst().getSharedBmpPath("assets/share.png");
        assertTrue(prefixed, prefixed.endsWith("/xdsgGame/assets/share.png") && new File(prefixed).exists());
        assertEquals(copy, GameMgr.getInst().getSharedBmpPath(copy));
        // A name with no matching asset gives an empty string, not null.
        assertEquals("", GameMgr.getInst().getSharedBmpPath("missing.png"));
    }

    @Test
    public void deleteFilesRemovesAWholeTree() throws Exception {
        // The tree has a nested directory and files at two depths, so deleteFiles has to recurse:
        // a directory can only be removed once it is empty.
        File root = new File(activity.getFilesDir(), "tree");
        new File(root, "a/b").mkdirs();
        assertTrue(new File(root, "a/b/leaf.txt").createNewFile());
        assertTrue(new File(root, "top.txt").createNewFile());
        GameMgr.deleteFiles(root.getAbsolutePath());
        assertFalse(root.exists());
    }

    @Test
    public void downloadApkShowsADialogThatOnlyItsButtonCloses() {
        GameMgr.downloadApk("New version", "Download now?", "http://127.0.0.1/ipman.apk");
        // The dialog is built on the main looper, so the looper must idle before
        // getLatestAlertDialog can find it.
        idle();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New version", shadowOf(dialog).getTitle().toString());
        assertEquals("Download now?", shadowOf(dialog).getMessage().toString());
        // A dialog that is not cancelable ignores the back key and touches outside it, which
        // leaves its own button as the only way to close it.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    @Test
    public void restartAppSetsAnAlarmForTheMainActivityAndFinishesActivities() {
        GameMgr.restartApp();
        idle();
        AlarmManager alarms = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
        // restartApp is expected to schedule a wall-clock (RTC) alarm whose PendingIntent starts
        // AppActivity, and then to finish the current activity.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.getType());
        assertEquals(AppActivity.class.getName(),
                shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void orderIdIsDeviceIdTimeAndSixDigits() {
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(tm).setDeviceId("860000000000001");
        String id = GameMgr.getInst().generateOrderId();
        // The pattern wants the 15-digit device id, then 14 digits, then a six-digit number from
        // 100000 to 999999, so each id is 35 characters long.
        assertTrue(id, id.matches("860000000000001\\d{14}[1-9]\\d{5}"));
    }

    @Test
    public void metaDataAndVersionNamesComeFromTheManifest() {
        assertEquals("baidu", GameMgr.getInst().getAppMetaData("channel"));
        assertEquals(null, GameMgr.getInst().getAppMetaData("missing"));
        // The short name keeps the first two dot-separated parts: 1.2.3 gives 1.2.
        assertEquals("1.2", GameMgr.getAppVersionNameShort());
        assertEquals("1.2.3", GameMgr.getAppVersionName());
    }

    @Test
    public void fontFileNameComesFromTheNativeLibrary() {
        // The directory and the .ttf extension are dropped but inner spaces are kept. A name with
        // no extension, such as /system/fonts/simhei, loses only its directory.
        assertEquals("Arial Bold", GameMgr.getFontFileName("fonts/Arial Bold.ttf"));
        assertEquals("simhei", GameMgr.getFontFileName("/system/fonts/simhei"));
    }

    @Test
    public void processTaskReportsTheAppInTheForeground() {
        // A one-element array lets the lambda write the status, since a captured local must be
        // effectively final; -1 marks that no answer has come yet.
        int[] status = {-1};
        new ProcessTask(s -> status[0] = s, activity, AppActivity.class.getName()).execute();
        await("process status", () -> status[0] != -1);
        assertEquals(ActivityStatus.APP_STATUE_RUN_FORGROUND, status[0]);
    }
}
