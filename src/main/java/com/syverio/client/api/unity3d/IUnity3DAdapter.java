/*
 * What the Unity3D wrapper needs of the Unity player: the running activity, and a way to send a
 * result to the Unity game.
 */
package com.syverio.client.api.unity3d;

import android.app.Activity;

public interface IUnity3DAdapter {

    Activity getCurrentActivity();

    void sendCallback(String method, String message);
}
