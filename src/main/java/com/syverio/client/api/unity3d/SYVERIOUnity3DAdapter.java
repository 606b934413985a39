/*
 * The Unity player as the Unity3D wrapper sees it; the wrapper loads it by name. Results go to one
 * game object, which the Unity game names SYVERIOCallBack.
 */
package com.syverio.client.api.unity3d;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

public class SYVERIOUnity3DAdapter implements IUnity3DAdapter {

    public static final String CALLBACK_GAME_OBJECT = "SYVERIOCallBack";

    @Override
    public Activity getCurrentActivity() {
        return UnityPlayer.currentActivity;
    }

    @Override
    public void sendCallback(String method, String message) {
        UnityPlayer.UnitySendMessage(CALLBACK_GAME_OBJECT, method, message);
    }
}
