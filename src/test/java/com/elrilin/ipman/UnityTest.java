/*
 * Drives SYVERIOUnity3DWrapper as a Unity game would, passing strings and JSON for roles and
 * payments, and reads the results as UnityPlayer messages. Before every test, the activity is
 * handed to UnityPlayer and the callback is registered. Messages are matched as
 * "SYVERIOCallBack.<method> <json>" and awaited, because answers can arrive after the call
 * returns. Data calls are checked through SdkServer records instead.
 */
package com.elrilin.ipman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syverio.client.api.unity3d.SYVERIOUnity3DWrapper;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;

/** SYVERIOUnity3DWrapper as a Unity game calls it, with results coming back as Unity messages. */
public class UnityTest extends GameHarness {

    private static final String ROLE = "{\"roleId\":\"u-r1\",\"roleName\":\"Hero\",\"roleLevel\":\"9\"}";

    private SYVERIOUnity3DWrapper wrapper;

    @Before
    public void startUnity() {
        UnityPlayer.currentActivity = activity;
        wrapper = SYVERIOUnity3DWrapper.getInstance();
        wrapper.setCallback();
    }

    /** The JSON body of the first message Unity got for that callback. */
    private static JSONObject message(String method) {
        // The trailing space ends the method name, so one name does not also match a longer name
        // that starts with it.
        String prefix = "SYVERIOCallBack." + method + " ";
        await("Unity message " + method,
                () -> UnityPlayer.getMessages().stream().anyMatch(m -> m.startsWith(prefix)));
        // The first match is taken, so a later message for the same method is not seen here.
        String sent = UnityPlayer.getMessages().stream().filter(m -> m.startsWith(prefix)).findFirst().get();
        return JSON.parseObject(sent.substring(prefix.length()));
    }

    @Test
    public void loginAndLogoutEndInUnityMessages() {
        wrapper.login("");
        idle();
        assertEquals(200, message("onLoginSuccess").getIntValue("code"));
        wrapper.logout("");
        idle();
        assertEquals(200, message("onLogoutFinish").getIntValue("code"));
    }

    @Test
    public void unpaidPayEndsInAUnityMessage() {
        wrapper.login("");
        idle();
        // The login message is awaited before pay, so that the order is placed only once the
        // player is logged in.
        message("onLoginSuccess");
        wrapper.pay("{\"gameTradeNo\":\"unity-1\",\"payAmount\":300,\"productName\":\"gems\",\"customInfo\":\"unity\"}");
        JSONObject result = message("onPayCancel");
        // BDGameSDK answers -30 while unpaid. The wrapper is expected to send this as onPayCancel
        // with code 2100, the game's trade number and an SDK trade number that begins with XG.
        assertEquals(2100, result.getIntValue("code"));
        assertEquals("unity-1", result.getString("gameTradeNo"));
        assertTrue(result.getString("sdkTradeNo").startsWith("XG"));
    }

    @Test
    public void exitEndsInAUnityMessageAndOtherCallsReachTheChannel() {
        wrapper.exit("");
        idle();
        // The calls after exit only need to reach the channel without throwing, and switchAccount
        // is expected to end in a logout message.
        assertEquals(200, message("onNoChannelExiter").getIntValue("code"));
        assertEquals("baidu", wrapper.getChannelId());
        assertTrue(wrapper.isMethodSupport("login"));
        wrapper.openUserCenter("");
        wrapper.releaseResource("");
        wrapper.switchAccount("");
        idle();
        assertEquals(200, message("onLogoutFinish").getIntValue("code"));
    }

    @Test
    public void roleReportsParseTheirJsonAndReachTheDataAgent() {
        wrapper.onCreateRole(ROLE);
        wrapper.onRoleLevelup(ROLE);
        wrapper.onEnterGame(ROLE);
        JSONObject record = record("onEnterGame", null, null);
        // Records from this wrapper carry UNITY3D as the game engine.
        assertEquals("UNITY3D", record.getString("gameEngine"));
        assertEquals("Hero", record.getJSONObject("args").getJSONObject("role").getString("roleName"));
        // The level 9 from ROLE is expected in the level-up record, parsed from the JSON string.
        assertEquals("9", record("onRoleLevelUp", null, null).getJSONObject("args").getJSONObject("role")
                .getString("roleLevel"));
    }

    @Test
    public void eventMissionCurrencyAndPayFinishParseTheirJson() {
        // The second argument here is what the record lookup below matches as eventId.
        wrapper.onEvent(ROLE, "u-group", "u-name", 4, "{\"k\":\"v\"}");
        wrapper.onMissionBegin(ROLE, "u-m1", "task", "detail");
        wrapper.onMissionFail(ROLE, "u-m2", "task", "detail");
        wrapper.onMissionSuccess(ROLE, "u-m3", "task", "detail");
        // Consume's u-sword is expected as item, purchase's u-gems as customParams, and reward's
        // u-quest as reason, as the lookups below check.
        wrapper.onVirtualCurrencyConsume(ROLE, "u-sword", 2, "10");
        wrapper.onVirtualCurrencyPurchase(ROLE, 60, "u-gems");
        wrapper.onVirtualCurrencyReward(ROLE, "u-quest", 3, "1");
        wrapper.onPayFinish("{\"gameTradeNo\":\"u-finished\",\"payAmount\":299.6}");
        wrapper.setPingServer("u-ping");
        JSONObject event = record("onEvent", "eventId", "u-group").getJSONObject("args");
        assertEquals("v", event.getJSONObject("extra").getString("k"));
        assertEquals("u-r1", event.getJSONObject("role").getString("roleId"));
        record("onMissionBegin", "missionId", "u-m1");
        record("onMissionFail", "missionId", "u-m2");
        record("onMissionSuccess", "missionId", "u-m3");
        record("onVirtualCurrencyConsume", "item", "u-sword");
        record("onVirtualCurrencyPurchase", "customParams", "u-gems");
        record("onVirtualCurrencyReward", "reason", "u-quest");
        // The 299.6 sent as payAmount is expected to come out as 300, so it is rounded rather than
        // cut down to 299 on the way.
        assertEquals(300, record("onPayFinish", args -> "u-finished".equals(args.getJSONObject("payInfo")
                .getString("gameTradeNo"))).getJSONObject("args").getJSONObject("payInfo").getIntValue("payAmount"));
        record("setPingServer", "host", "u-ping");
    }

    @Test
    public void badJsonGivesAnEmptyRoleOrPayInfo() {
        // None of these inputs throws. Each gives an object with its fields unset: null for
        // strings and 0 for the amount, including a JSON array in place of an object.
        assertNull(wrapper.toRoleInfo("{not json").getRoleId());
        assertNull(wrapper.toPayInfo("").getGameTradeNo());
        assertEquals(0, wrapper.toPayInfo("[1]").getPayAmount());
        wrapper.onEnterGame("{not json");
        // Bad JSON still yields an onEnterGame record, with an empty role object.
        record("onEnterGame", args -> args.getJSONObject("role").isEmpty());
    }
}
