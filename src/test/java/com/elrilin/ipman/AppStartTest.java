/*
 * Checks the app's start. A Lua login asked before the activity starts waits and then succeeds,
 * lifecycle calls move the channel's float view activity, and start-up timings reach the data
 * server. Methods run in name order, so the a_ test runs first.
 */
package com.elrilin.ipman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.baidu.gamesdk.BDGameSDK;
import com.elbevel.ipman.xsj.XsjSDKMgr;

import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

/** The app's start; the first test runs before anything has logged in, as a fresh start does. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class AppStartTest extends GameHarness {

    /**
     * Empty, so the harness sets up no activity here and each test starts the app when it needs
     * to.
     */
    @Override
    public void startApp() {
    }

    @Test
    public void a_startReachesInitSuccessThatStartsAnEarlyLogin() {
        controller = Robolectric.buildActivity(AppActivity.class).create();
        XsjSDKMgr.Login("", 1, 2);
        // No "begin to login" line appears under the SDK tag yet: the login waits while the
        // activity has not started.
        assertFalse(ShadowLog.getLogsForTag("SYVERIO").stream().anyMatch(l -> l.msg.startsWith("begin to login")));
        controller.start().resume().visible();
        // Lua handle 1, the login function passed above, must get an answer with res 1 once the
        // activity runs.
        String answer = lua(1);
        assertTrue(answer, answer.contains("\"res\":1"));
        assertTrue(answer.contains("\"channel\":\"baidu\""));
        assertEquals(200, record("onInitSuccess", null, null).getJSONObject("args").getIntValue("code"));
    }

    @Test
    public void lifecycleCallsReachTheChannel() {
        super.startApp();
        login(3, 4);
        assertEquals(controller.get(), BDGameSDK.getFloatViewActivity());
        controller.pause().stop().destroy();
        // Destroying clears the float view activity, and a fresh start sets it to the new
        // activity.
        assertNull(BDGameSDK.getFloatViewActivity());
        super.startApp();
        assertEquals(activity, BDGameSDK.getFloatViewActivity());
    }

    @Test
    public void startUpTimingsReachTheDataAgent() {
        super.startApp();
        for (String api : new String[] {"appattach", "appcreate", "oncreate", "onstart", "onresume"}) {
            JSONObject timing = record("onEvent", "eventId", "xg_api/" + api).getJSONObject("args");
            assertEquals("time", timing.getString("key"));
            JSONObject watch = timing.getJSONObject("extra");
            assertEquals(watch.getLongValue("end") - watch.getLongValue("start"), timing.getIntValue("count"));
        }
    }
}
