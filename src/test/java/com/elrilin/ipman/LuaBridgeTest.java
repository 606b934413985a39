/*
 * Calls XsjSDKMgr's static Lua entry points the way game scripts do, and checks the answers sent
 * to Lua handles and the records kept by SdkServer. Login takes two handles: the first gets the
 * login answer and the second gets later logouts. That is why account switches and expired
 * sessions answer on the second handle. BDGameSDK's static login answer and account are steered
 * with setLoginAnswer, switchAccountInFloatWindow and expireSession.
 */
package com.elrilin.ipman;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.gamesdk.BDGameSDK;
import com.elbevel.ipman.xsj.XsjSDKMgr;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** The Lua entry points of XsjSDKMgr, as the game's scripts call them once the app has started. */
public class LuaBridgeTest extends GameHarness {

    private static JSONObject loginJson(String answer) {
        // A successful answer is a Base64 token followed directly by the JSON, while a failed one
        // is the JSON alone, so cutting at the first brace works for both. For example, a token
        // followed by {"res":1,"userId":"123456"} gives that JSON.
        return JSON.parseObject(answer.substring(answer.indexOf('{')));
    }

    @Test
    public void loginGivesTheAuthStringAndTheDecodedUserId() {
        String answer = login(10, 11);
        String token = answer.substring(0, answer.indexOf('{'));
        // The token decodes to JSON that holds the uid and the access token BDGameSDK made up at
        // login.
        JSONObject auth = JSON.parseObject(new String(Base64.decode(token, Base64.DEFAULT)));
        assertEquals(BDGameSDK.getLoginUid(), auth.getString("uid"));
        assertEquals(BDGameSDK.getLoginAccessToken(), auth.getString("accessToken"));
        assertEquals(1, loginJson(answer).getIntValue("res"));
        assertEquals(BDGameSDK.getLoginUid(), loginJson(answer).getString("userId"));
    }

    @Test
    public void cancelledOrFailedLoginGivesResZero() {
        try {
            // A non-zero answer makes BDGameSDK skip newAccount. The answer is then expected to
            // carry res 0, an empty userId and no token.
            BDGameSDK.setLoginAnswer(-20);
            String cancelled = login(12, 13);
            assertTrue(cancelled, cancelled.startsWith("{"));
            assertEquals(0, loginJson(cancelled).getIntValue("res"));
            assertEquals("", loginJson(cancelled).getString("userId"));
            BDGameSDK.setLoginAnswer(-5);
            // For code -5, handle 12 is read for its second answer, again res 0. SdkServer is
            // expected to hold an onLoginFail record whose desc is the code as text.
            XsjSDKMgr.Login("", 12, 13);
            assertEquals(0, loginJson(lua(12, 2)).getIntValue("res"));
            assertEquals("-5", record("onLoginFail", "desc", "-5").getJSONObject("args").getString("desc"));
        } finally {
            // The login answer is a static field, so it is put back to 0 even when an assertion
            // fails; otherwise later logins in the same class loader would fail too.
            BDGameSDK.setLoginAnswer(0);
        }
    }

    @Test
    public void logoutGivesResOne() {
        XsjSDKMgr.Logout("", 14);
        assertEquals("{\"res\":1}", lua(14));
    }

    @Test
    public void roleReportsReachTheDataAgent() {
        String[] role = {"u1", "s1", "Server 1", "z1", "Zone 1", "r1", "Hero", "warrior", "7", "2", "Guild", "m"};
        XsjSDKMgr.SubmitRoleInfo("CreateRole", role[0], role[1], role[2], role[3], role[4], role[5], role[6],
                role[7], role[8], role[9], role[10], role[11]);
        // Only the level changes here, from 7 to 8, and only the role id changes for EnterGame,
        // from r1 to r2, so each record can be told apart by that field.
        XsjSDKMgr.SubmitRoleInfo("RoleLevelUp", role[0], role[1], role[2], role[3], role[4], role[5], role[6],
                role[7], "8", role[9], role[10], role[11]);
        XsjSDKMgr.SubmitRoleInfo("EnterGame", role[0], role[1], role[2], role[3], role[4], "r2", role[6],
                role[7], role[8], role[9], role[10], role[11]);
        JSONObject levelUp = record("onRoleLevelUp", null, null).getJSONObject("args").getJSONObject("role");
        assertEquals("8", levelUp.getString("roleLevel"));
        assertEquals("Server 1", levelUp.getString("serverName"));
        JSONObject entered = record("onEnterGame", null, null).getJSONObject("args").getJSONObject("role");
        assertEquals("r2", entered.getString("roleId"));
        assertEquals("Guild", entered.getString("partyName"));
        // CreateRole is expected to leave no record at all, unlike the other two report types.
        assertTrue(standin.SdkServer.getRecords().stream().noneMatch(r -> "onCreateRole".equals(r.getString("name"))));
    }

    @Test
    public void releaseResReachesTheChannel() {
        XsjSDKMgr.ReleaseRes("bye");
        // The channel is expected to log the release under the SYVERIO tag, with the custom params
        // appended as given.
        assertTrue(ShadowLog.getLogsForTag("SYVERIO").stream()
                .anyMatch(log -> log.msg.equals("channel releaseResource. customParams=bye")));
    }

    @Test
    public void exitShowsTheGamesOwnDialogWhichCancelKeepsRunning() {
        XsjSDKMgr.Exit("", 15);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("是否退出游戏?", shadowOf(dialog).getMessage().toString());
        // Pressing the negative button must close the dialog and leave the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        // The exit is expected to be recorded as onNoChannelExiter.
        record("onNoChannelExiter", null, null);
    }

    @Test
    public void floatWindowAccountSwitchGivesLogoutResOne() {
        login(16, 17);
        // This fires the listener that XsjSDKMgr registered with BDGameSDK and makes a new
        // account. The game is expected to hear a logout on handle 17, the second login handle.
        BDGameSDK.switchAccountInFloatWindow();
        assertEquals("{\"res\":1}", lua(17));
    }

    @Test
    public void expiredSessionLogsOutAndLogsInAgain() {
        String first = loginJson(login(18, 19)).getString("userId");
        // expireSession clears the logged-in flag and fires the session listener. The game is
        // expected to be logged out on handle 19 and then logged in again, and the new answer is
        // read as the second one on handle 18.
        BDGameSDK.expireSession();
        assertEquals("{\"res\":1}", lua(19));
        String second = loginJson(lua(18, 2)).getString("userId");
        // newAccount draws a new random uid between 100000 and 999999, so the second login is
        // expected to differ from the first and to match BDGameSDK's current uid.
        assertNotEquals(first, second);
        assertEquals(BDGameSDK.getLoginUid(), second);
    }
}
