/*
 * Times SDK entry points and reports their durations. Callers pair onStart and onEnd for the same
 * XGAPI value or event id, and each call stamps the current time into a per-event JSON object held
 * in a static map. onEnd then sends every entry that has both stamps to the data monitor and
 * removes it. All entries carry one sessionId, generated once when the class loads, so reports
 * from one run share it.
 */
package com.syverio.client.inner;

import android.text.TextUtils;

import com.syverio.client.api.SDKFactory;
import com.syverio.client.api.utils.XGLog;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口调用监测类；
 * 
 */
public class XGWatchDog {
    /**
     * Keyed by event id. ConcurrentHashMap lets onEnd iterate and remove while other threads stamp
     * entries, without a ConcurrentModificationException.
     */
    private static final Map<String, JSONObject> EVENT_MAP;
    private static final String SESSION_ID;
    static {
        EVENT_MAP = new ConcurrentHashMap<String, JSONObject>();
        SESSION_ID = UUID.randomUUID().toString();
        try {
            // Pre-seeds one entry per XGAPI, so the first onStart finds an object that already has
            // sessionId set.
            for (XGAPI xgapi : XGAPI.values()) {
                EVENT_MAP.put(xgapi.eventId, new JSONObject().put("sessionId",
                        SESSION_ID));
            }
        } catch (JSONException e) {
            XGLog.e("error in init xg watch dog", e);
        }
    }

    private XGWatchDog() {
    }

    public enum XGAPI {
        XG_Splash("xg_api/splash"), XG_LOAD("xg_api/load"), XG_ApplicationAttachBaseContext(
                "xg_api/appattach"), XG_ApplicationCreate("xg_api/appcreate"), XG_OnCreate(
                "xg_api/oncreate"), XG_OnStart("xg_api/onstart"), XG_OnResume(
                "xg_api/onresume"), XG_LOGIN("xg_api/login"), XG_PAY(
                "xg_api/pay"), ;

        private String eventId;

        private XGAPI(String eventId) {
            this.eventId = eventId;
        }
    }

    /**
     * Null or empty text gives 0, and unparsable text is logged and also gives 0, so a bad stamp
     * skews the duration instead of stopping the report.
     */
    private static long convertTs(String tsStr) {
        long r = 0;
        if (TextUtils.isEmpty(tsStr)) {
            return 0;
        }
        try {
            r = Long.parseLong(tsStr);
        } catch (Exception e) {
            XGLog.e("xg api watch parse ts", e);
        }
        return r;
    }

    /**
     * 开始接口调用
     * 
     * @param xgapi
     */
    public static void onStart(XGAPI xgapi) {
        XGLog.i("xg api watch start:" + xgapi.toString());
        onStart(xgapi.eventId);
    }

    /**
     * 开始接口调用
     * 
     * @param eventId
     */
    public static void onStart(String eventId) {
        try {
            JSONObject watchJSON = EVENT_MAP.get(eventId);
            if (watchJSON == null) {
                watchJSON = new JSONObject().put("sessionId", SESSION_ID);
                EVENT_MAP.put(eventId, watchJSON);
            }
            // A repeated onStart before onEnd overwrites the start time.
            watchJSON.put("start", System.currentTimeMillis());
        } catch (Exception e) {
            XGLog.e("error in xg api watch start", e);
        }
    }

    /**
     * 结束接口调用并上报时长；
     * 
     */
    public static void onEnd(XGAPI xgapi) {
        XGLog.i("xg api watch end:" + xgapi.toString());
        onEnd(xgapi.eventId);
    }

    /**
     * 结束接口调用并上报时长；
     * 
     */
    public static void onEnd(String eventId) {
        try {
            JSONObject watchJSON = EVENT_MAP.get(eventId);
            if (watchJSON == null) {
                watchJSON = new JSONObject().put("sessionId", SESSION_ID);
                EVENT_MAP.put(eventId, watchJSON);
            }
            watchJSON.put("end", System.currentTimeMillis());
            // With no monitor available, the end stamp stays in the map and the entry is sent by a
            // later onEnd.
            XGDataMonitor xgDataMonitor = SDKFactory.getDataMonitor();
            if (xgDataMonitor != null) {
                List<String> sentKeys = new LinkedList<String>();
                for (Map.Entry<String, JSONObject> entry : EVENT_MAP
                        .entrySet()) {
                    try {
                        JSONObject json = entry.getValue();
                        if (json != null) {
                            // getString throws when a key is absent, so entries lacking end or
                            // start fall into the empty catch and stay in the map. org.json
                            // returns the stored long as text, which convertTs parses back.
                            String endTs = json.getString("end");
                            if (endTs != null) {
                                XGLog.i("xg api watch send:" + eventId);
                                String startTs = json.getString("start");
                                // Every finished entry is sent, not only eventId; for example,
                                // start 1000 and end 1250 report count 250 under key "time", with
                                // the difference cast to int.
                                xgDataMonitor.onEvent(null, entry.getKey(), "time",
                                        (int) (convertTs(endTs)
                                                - convertTs(startTs)), json);
                                sentKeys.add(entry.getKey());
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                // Keys are removed after the loop, so the next onStart for a sent event builds a
                // fresh object.
                for (String key : sentKeys) {
                    EVENT_MAP.remove(key);
                }
            }
        } catch (Exception e) {
            XGLog.e("error in xg api watch over", e);
        }
        XGLog.i("xg api watch cache map size:" + EVENT_MAP.size());
    }
}
