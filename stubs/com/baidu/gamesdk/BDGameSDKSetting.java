/*
 * Stand-in for the Baidu game SDK (sign-in, payment, ads and analytics; not rebuilt): the settings
 * the SDK is initialised with.
 */
package com.baidu.gamesdk;

public class BDGameSDKSetting {

    public enum Domain {
        DEBUG, RELEASE
    }

    public enum Orientation {
        PORTRAIT, LANDSCAPE
    }

    private int appID;
    private String appKey;
    private Domain domain;
    private Orientation orientation;

    public void setAppID(int appID) {
        this.appID = appID;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setDomain(Domain domain) {
        this.domain = domain;
    }

    public void setOrientation(Orientation orientation) {
        this.orientation = orientation;
    }

    @Override
    public String toString() {
        return "appID=" + appID + ", appKey=" + appKey + ", domain=" + domain + ", orientation=" + orientation;
    }
}
