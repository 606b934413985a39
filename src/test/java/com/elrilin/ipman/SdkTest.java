/*
 * Calls the SYVERIO singleton directly from Java and checks, through SdkServer's records, what
 * each statistics call forwards. A record holds a name, top-level device and channel fields, the
 * forwarded configs and an args object. args() returns only the args of the record found by its
 * name and one matching argument. Account calls are checked through the Lua logout handle that
 * login sets up.
 */
package com.elrilin.ipman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.syverio.client.api.SYVERIO;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.RoleInfo;

import org.junit.Test;

/** SYVERIO as Java callers use it: channel queries, user centre, account switch and statistics. */
public class SdkTest extends GameHarness {

    private static RoleInfo role(String roleId) {
        // Only roleId and roleLevel are set, and the tests identify the role in a record by its
        // roleId.
        RoleInfo role = new RoleInfo();
        role.setRoleId(roleId);
        role.setRoleLevel("12");
        return role;
    }

    private static JSONObject args(String name, String argument, Object value) {
        return record(name, argument, value).getJSONObject("args");
    }

    @Test
    public void channelIdAndMethodSupportComeFromTheChannel() {
        assertEquals("baidu", SYVERIO.getInstance().getChannelId());
        assertTrue(SYVERIO.getInstance().isMethodSupport("pay"));
        assertFalse(SYVERIO.getInstance().isMethodSupport("exit"));
        // An unknown method name gives false, not an exception.
        assertFalse(SYVERIO.getInstance().isMethodSupport("noSuchMethod"));
    }

    @Test
    public void switchAccountLogsOutAndUserCenterOpensQuietly() {
        login(40, 41);
        // Only switchAccount's effect is asserted: a logout on handle 41, the logout handle given
        // to login.
        SYVERIO.getInstance().openUserCenter(activity, "");
        SYVERIO.getInstance().switchAccount(activity, "");
        assertEquals("{\"res\":1}", lua(41));
    }

    @Test
    public void eventReachesTheDataServer() throws Exception {
        // Android's org.json.JSONObject is named in full because fastjson's JSONObject is
        // imported. The extra object reaches the record as nested JSON.
        SYVERIO.getInstance().onEvent(role("e1"), "shop_open", "ui", 3, new org.json.JSONObject("{\"tab\":\"gems\"}"));
        JSONObject event = args("onEvent", "eventId", "shop_open");
        assertEquals("e1", event.getJSONObject("role").getString("roleId"));
        assertEquals("ui", event.getString("key"));
        assertEquals(3, event.getIntValue("count"));
        assertEquals("gems", event.getJSONObject("extra").getString("tab"));
    }

    @Test
    public void missionsReachTheDataServer() {
        SYVERIO.getInstance().onMissionBegin(role("m1"), "mission-1", "main", "begin");
        SYVERIO.getInstance().onMissionFail(role("m1"), "mission-2", "side", "fail");
        SYVERIO.getInstance().onMissionSuccess(role("m1"), "mission-3", "daily", "success");
        assertEquals("main", args("onMissionBegin", "missionId", "mission-1").getString("missionType"));
        assertEquals("side", args("onMissionFail", "missionId", "mission-2").getString("missionType"));
        // Each mission record is found by its id, and the last argument lands in it as
        // customParams.
        assertEquals("success", args("onMissionSuccess", "missionId", "mission-3").getString("customParams"));
    }

    @Test
    public void virtualCurrencyReachesTheDataServer() {
        SYVERIO.getInstance().onVirtualCurrencyConsume(role("v1"), "sword", 30, "c");
        SYVERIO.getInstance().onVirtualCurrencyPurchase(role("v1"), 600, "p");
        SYVERIO.getInstance().onVirtualCurrencyReward(role("v1"), "quest", 5, "r");
        // Consume stores its second argument as item and reward stores it as reason, while
        // purchase has no such argument and keeps its string as customParams.
        assertEquals("sword", args("onVirtualCurrencyConsume", "amount", 30).getString("item"));
        assertEquals("p", args("onVirtualCurrencyPurchase", "amount", 600).getString("customParams"));
        assertEquals("quest", args("onVirtualCurrencyReward", "amount", 5).getString("reason"));
    }

    @Test
    public void payFinishAndPingServerReachTheDataServer() {
        PayInfo pay = new PayInfo();
        pay.setGameTradeNo("finished-1");
        pay.setPayAmount(600);
        SYVERIO.getInstance().onPayFinish(pay);
        SYVERIO.getInstance().setPingServer("ping.example.test");
        assertEquals(600, args("onPayFinish", null, null).getJSONObject("payInfo").getIntValue("payAmount"));
        // The lookup itself is the check here: the record must exist with the host under host.
        args("setPingServer", "host", "ping.example.test");
    }

    @Test
    public void recordsCarryTheDeviceAndOnlyTheForwardedSettings() {
        SYVERIO.getInstance().setPingServer("settings.test");
        JSONObject record = record("setPingServer", "host", "settings.test");
        // appVersion is expected to be the short version name, 1.2, not 1.2.3.
        assertEquals("baidu", record.getString("channelId"));
        assertEquals("1.2", record.getString("appVersion"));
        assertTrue(record.getString("deviceId").length() > 0);
        JSONObject configs = record.getJSONObject("configs");
        assertEquals("baidu-ad-01", configs.getString("XgAdChannelId"));
        assertNull(configs.get("XgRechargeUrl"));
        assertNull(configs.get("XgDataUrl"));
        assertNull(configs.get("XgOrientation"));
        // Only XgAdChannelId is forwarded. The recharge and data URLs and the orientation are left
        // out, and a size of 1 rules out any other key.
        assertEquals(1, configs.size());
    }
}
