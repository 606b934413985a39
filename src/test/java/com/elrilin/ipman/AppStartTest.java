package com.elrilin.ipman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.baidu.gamesdk.BDGameSDK;
import com.elbevel.ipman.xsj.XsjSDKMgr;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AppStartTest extends GameHarness {

    @Override
    public void startApp() {
    }

    @Test
    public void startReachesInitSuccessThatStartsAnEarlyLogin() {
        controller = Robolectric.buildActivity(AppActivity.class).create();
        XsjSDKMgr.Login("", 1, 2);
        assertTrue(org.cocos2dx.lib.Cocos2dxLuaJavaBridge.getCalls(1).isEmpty());
        controller.start().resume().visible();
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
