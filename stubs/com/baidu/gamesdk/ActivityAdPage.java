/*
 * Stand-in for the Baidu game SDK (sign-in, payment, ads and analytics; not rebuilt): the ad page
 * shown over the game, which here shows nothing and follows the activity's life only.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAdPage {

    public interface Listener {
        void onClose();
    }

    public ActivityAdPage(Activity activity, Listener listener) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }
}
