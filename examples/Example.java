/*
 * The engine's part, and no more: starts the app as Android does under Robolectric, then calls the
 * Lua entry points and the Unity wrapper as the game's scripts would, with sample values. What
 * comes back to Lua and to Unity is printed by the engine stand-ins ("Lua function N <- ...",
 * "Unity <- ..."); values returned directly are printed here. Run it with examples/start.sh, which
 * starts the stand-in server first.
 */
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.elbevel.ipman.xsj.XsjSDKMgr;
import com.elrilin.common.GameMgr;
import com.elrilin.ipman.AppActivity;
import com.syverio.client.api.unity3d.SYVERIOUnity3DWrapper;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Example {

    /** Lets the main looper and the background requests run for a while, as a frame loop would. */
    private static void frames() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void playAsTheGameScriptsWould() throws Exception {
        AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        frames();

        XsjSDKMgr.Login("", 1, 2);
        frames();
        XsjSDKMgr.SubmitRoleInfo("EnterGame", "p1", "s1", "Server 1", "z1", "Zone 1", "r1", "Hero",
                "warrior", "7", "2", "Guild", "m");
        XsjSDKMgr.Pay("p1", "gems60", "60 gems", "a bag of gems", "bag", 6, 1, 600, 600, "r1", "Hero",
                "7", "2", "s1", "z1", "Guild", "100", "example", 3);
        frames();
        XsjSDKMgr.ReleaseRes("");
        XsjSDKMgr.Logout("", 2);
        frames();

        GameMgr.GetDeviceInfo(4);
        GameMgr.getPackageName(5);
        GameMgr.getInst().setStringForkey("lastServer", "s1");
        System.out.println("getStringForkey -> " + GameMgr.getInst().getStringForkey("lastServer", ""));
        System.out.println("getPushInfo -> " + GameMgr.getPushInfo());
        System.out.println("getSharedBmpPath -> " + GameMgr.getInst().getSharedBmpPath("share.png"));
        System.out.println("generateOrderId -> " + GameMgr.getInst().generateOrderId());
        System.out.println("getAppVersionName -> " + GameMgr.getAppVersionName());
        System.out.println("getFontFileName -> " + GameMgr.getFontFileName("fonts/Arial Bold.ttf"));

        UnityPlayer.currentActivity = activity;
        SYVERIOUnity3DWrapper unity = SYVERIOUnity3DWrapper.getInstance();
        unity.setCallback();
        unity.login("");
        frames();
        unity.onEnterGame("{\"roleId\":\"r1\",\"roleName\":\"Hero\",\"roleLevel\":\"7\"}");
        unity.pay("{\"gameTradeNo\":\"unity-1\",\"payAmount\":300,\"productName\":\"gems\"}");
        frames();
        unity.exit("");
        frames();
    }
}
