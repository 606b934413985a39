/*
 * Stand-in for Unity's player (an engine, not rebuilt): the running activity, set by whoever
 * starts the game, and messages to the game's objects, which are printed and kept where a run can
 * read them, each as "gameObject.method message".
 */
package com.unity3d.player;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {

    public static Activity currentActivity;

    private static final List<String> MESSAGES = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        String sent = gameObject + "." + method + " " + message;
        System.out.println("Unity <- " + sent);
        MESSAGES.add(sent);
    }

    public static List<String> getMessages() {
        return MESSAGES;
    }
}
