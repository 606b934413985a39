/*
 * Base for the app tests. It starts SdkServer once per class, builds AppActivity through
 * Robolectric before each test, and offers waits for what the Lua side or the data server has
 * received. Each wait runs the main looper between checks, so work queued on the main thread can
 * go on while background requests answer.
 */
package com.elrilin.ipman;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.elbevel.ipman.xsj.XsjSDKMgr;

import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.SdkServer;

/** Starts the stand-in server and the app as Android does, and waits for answers as the game would. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameHarness {

    protected ActivityController<AppActivity> controller;
    protected AppActivity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        SdkServer.start(SdkServer.CONFIG);
    }

    @Before
    public void startApp() {
        // setup() takes the activity through create, start, resume and visible, as a launch does.
        controller = Robolectric.buildActivity(AppActivity.class).setup();
        activity = controller.get();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(String what, BooleanSupplier done) {
        // Ten seconds in all; at about 20 ms a round that is some 500 checks before the test
        // fails.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            // Runs main-looper tasks between checks, so work queued there can finish while the
            // wait goes on.
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The n-th value (from 1) that Lua function handle got. */
    static String lua(int handle, int n) {
        // Waits for at least n calls, then indexes from 0: n = 2 waits for two values and returns
        // the one at index 1.
        await("Lua call " + n + " of " + handle, () -> Cocos2dxLuaJavaBridge.getCalls(handle).size() >= n);
        return Cocos2dxLuaJavaBridge.getCalls(handle).get(n - 1);
    }

    static String lua(int handle) {
        return lua(handle, 1);
    }

    /** The first record the data server got for that call whose arguments hold that value. */
    static JSONObject record(String name, String argument, Object value) {
        // A null argument matches any record of that name; value is then never read, so it may be
        // null too.
        return record(name, args -> argument == null || value.equals(args.get(argument)));
    }

    static JSONObject record(String name, Predicate<JSONObject> args) {
        // A one-slot array, since the lambda cannot assign a local variable.
        JSONObject[] found = new JSONObject[1];
        await("record " + name, () -> {
            for (JSONObject record : SdkServer.getRecords()) {
                // Records are checked in getRecords order, and the first match wins.
                if (name.equals(record.getString("name")) && args.test(record.getJSONObject("args"))) {
                    found[0] = record;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** Logs in through the Lua entry point and gives what Lua got. */
    static String login(int loginFn, int logoutFn) {
        XsjSDKMgr.Login("", loginFn, logoutFn);
        return lua(loginFn);
    }
}
