/*
 * Stand-in for the Cocos2d-x engine's helper (an engine, not rebuilt): the game's activity hands
 * itself over on create, which gives the writable path (the app's files directory) and loads the
 * game's native library stand-in, target/native/libgame.so or the file the game.native.lib
 * property names.
 */
package org.cocos2dx.lib;

import android.app.Activity;

import java.io.File;

public class Cocos2dxHelper {

    private static String sWritablePath;

    public static void init(Activity activity) {
        sWritablePath = activity.getFilesDir().getAbsolutePath();
        System.load(new File(System.getProperty("game.native.lib", "target/native/libgame.so"))
                .getAbsolutePath());
    }

    public static String getCocos2dxWritablePath() {
        return sWritablePath;
    }
}
