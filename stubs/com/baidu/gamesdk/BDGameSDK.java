/*
 * Stand-in for the Baidu game SDK (sign-in, payment, ads and analytics; not rebuilt). Answers come
 * later on the main looper, as the SDK's do after its screens: init answers 0; login answers 0 for
 * a made-up account (uid and access token), unless test code sets another answer; pay answers
 * unpaid (-30, cancelled): its private flag sPaid stays false, and only test code may switch it to
 * answer paid (0). The account-switch and session-invalid listeners are kept,
 * and a run fires them with switchAccountInFloatWindow and expireSession, standing for the
 * player's and the server's actions. The float view is kept as the activity it shows on, until
 * destroy.
 */
package com.baidu.gamesdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {

    private static boolean sLogined;
    private static String sUid;
    private static String sAccessToken;
    private static boolean sPaid;
    private static int sLoginAnswer = 0;
    private static IResponse<Void> sChangeAccountListener;
    private static IResponse<Void> sSessionInvalidListener;
    private static Activity sFloatViewActivity;

    private static void later(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static void newAccount() {
        sUid = String.valueOf(100000 + (int) (Math.random() * 900000));
        sAccessToken = UUID.randomUUID().toString();
        sLogined = true;
    }

    public static void init(Activity activity, BDGameSDKSetting setting, final IResponse<Void> callback) {
        System.out.println("BDGameSDK init: " + setting);
        later(new Runnable() {
            @Override
            public void run() {
                callback.onResponse(0, "init success", null);
            }
        });
    }

    public static void login(final IResponse<Void> callback) {
        later(new Runnable() {
            @Override
            public void run() {
                if (sLoginAnswer == 0) {
                    newAccount();
                }
                callback.onResponse(sLoginAnswer, sLoginAnswer == 0 ? "login success" : "login not done", null);
            }
        });
    }

    /**
     * For test code only: the code logins answer, 0 (logged in) unless set.
     */
    public static void setLoginAnswer(int code) {
        sLoginAnswer = code;
    }

    public static boolean isLogined() {
        return sLogined;
    }

    public static String getLoginUid() {
        return sUid;
    }

    public static String getLoginAccessToken() {
        return sAccessToken;
    }

    public static void pay(final PayOrderInfo order, String notifyUrl, final IResponse<PayOrderInfo> callback) {
        System.out.println("BDGameSDK pay: " + order);
        later(new Runnable() {
            @Override
            public void run() {
                if (sPaid) {
                    callback.onResponse(0, "paid", order);
                } else {
                    callback.onResponse(-30, "pay cancelled", order);
                }
            }
        });
    }

    public static void setSuspendWindowChangeAccountListener(IResponse<Void> listener) {
        sChangeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sSessionInvalidListener = listener;
    }

    /**
     * The player switches to another account in the float window.
     */
    public static void switchAccountInFloatWindow() {
        newAccount();
        sChangeAccountListener.onResponse(0, "account changed", null);
    }

    /**
     * The login session expires.
     */
    public static void expireSession() {
        sLogined = false;
        sSessionInvalidListener.onResponse(0, "session invalid", null);
    }

    public static void showFloatView(Activity activity) {
        sFloatViewActivity = activity;
    }

    public static Activity getFloatViewActivity() {
        return sFloatViewActivity;
    }

    public static void getAnnouncementInfo(Activity activity) {
    }

    public static void destroy() {
        sFloatViewActivity = null;
    }
}
