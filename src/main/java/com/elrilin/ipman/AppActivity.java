/*
 * The game's launcher activity. On create it hands itself to the engine (writable path and the
 * game's native library), then to GameMgr and XsjSDKMgr, whose init starts the SDK; every other
 * lifecycle call is handed on to the SDK.
 */
package com.elrilin.ipman;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;

import com.elbevel.ipman.xsj.XsjSDKMgr;
import com.elrilin.common.GameMgr;
import com.syverio.client.api.SYVERIO;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * Each lifecycle override calls the framework's method first and then hands the same call, with
 * the same arguments, to the SDK, so the SDK sees every activity event after Android has handled
 * it.
 */
public class AppActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Android requires super.onCreate here; the three inits follow it so that they are handed
        // an activity that has already been created.
        super.onCreate(savedInstanceState);
        Cocos2dxHelper.init(this);
        GameMgr.getInst().init(this);
        XsjSDKMgr.getInstance().init(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        SYVERIO.getInstance().onStart(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        SYVERIO.getInstance().onRestart(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SYVERIO.getInstance().onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        SYVERIO.getInstance().onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        SYVERIO.getInstance().onStop(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        SYVERIO.getInstance().onDestroy(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Passed on so the SDK can read an intent delivered to this activity while it is already
        // running.
        SYVERIO.getInstance().onNewIntent(this, intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes go through unchanged, so a screen the SDK started can be
        // matched to its result.
        SYVERIO.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        SYVERIO.getInstance().onSaveInstanceState(this, outState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SYVERIO.getInstance().onConfigurationChanged(this, newConfig);
    }

    @Override
    public void onBackPressed() {
        // The framework's default handling here starts finishing the activity, so the SDK is told
        // of the back press only after that has begun.
        super.onBackPressed();
        SYVERIO.getInstance().onBackPressed(this);
    }
}
