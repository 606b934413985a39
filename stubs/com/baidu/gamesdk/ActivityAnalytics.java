/*
 * Stand-in for the Baidu game SDK (sign-in, payment, ads and analytics; not rebuilt): the
 * analytics of the activity's visits, which here reports nothing.
 */
package com.baidu.gamesdk;

import android.app.Activity;

public class ActivityAnalytics {

    public ActivityAnalytics(Activity activity) {
    }

    public void onResume() {
    }

    public void onPause() {
    }
}
