/*
 * Packs a channel login into the auth string that the game receives: Base64 of a JSON object with
 * the access token, the uid and the user name. The game reads "uid" back from it.
 */
package com.syverio.client.core.service;

import android.util.Base64;

import com.alibaba.fastjson.JSONObject;

public class AuthService {

    private AuthService() {
    }

    public static String authInfo(String accessToken, String uid, String userName) {
        JSONObject json = new JSONObject();
        json.put("accessToken", accessToken);
        json.put("uid", uid);
        json.put("userName", userName);
        return Base64.encodeToString(json.toJSONString().getBytes(), Base64.NO_WRAP);
    }
}
