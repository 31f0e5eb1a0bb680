package com.draleren.expressnews.dataengine.common;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import analytics.ApiLogRecorder;
import io.reactivex.rxjava3.core.Single;

/**
 * Collects the app's tracking events for the data engine and hands them, as one batch, to the
 * log upload when uploadLogs is called.
 */
public class DataEngineTracker {
    private static volatile DataEngineTracker instance;

    private JSONArray pending = new JSONArray();

    public static DataEngineTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (DataEngineTracker.class) {
                if (instance == null) {
                    instance = new DataEngineTracker();
                }
            }
        }
        return instance;
    }

    public void trackEvent(String category, String action, String label, Map<String, String> dimens) {
        add(event(category, action, label, dimens));
    }

    public void trackGa4Event(String category, String action, String label, Map<String, String> dimens,
                              String eventName, Map<String, String> ga4Dimens, String page, String referrer) {
        JSONObject event = event(category, action, label, dimens);
        try {
            event.put("event_name", eventName);
            if (ga4Dimens != null) {
                event.put("ga4", new JSONObject(ga4Dimens));
            }
            event.putOpt("page", page);
            event.putOpt("referrer", referrer);
        } catch (JSONException ignored) {
        }
        add(event);
    }

    /** Sends what was collected since the last upload; false when there was nothing to send. */
    public Single<Boolean> uploadLogs() {
        return Single.fromCallable(() -> {
            JSONArray batch;
            synchronized (this) {
                batch = pending;
                pending = new JSONArray();
            }
            if (batch.length() == 0) {
                return false;
            }
            ApiLogRecorder.getInstance().uploadLogs(batch);
            return true;
        });
    }

    private synchronized void add(JSONObject event) {
        pending.put(event);
    }

    private static JSONObject event(String category, String action, String label, Map<String, String> dimens) {
        JSONObject event = new JSONObject();
        try {
            event.put("category", category);
            event.put("action", action);
            event.putOpt("label", label);
            if (dimens != null) {
                event.put("dimens", new JSONObject(dimens));
            }
            event.put("time", System.currentTimeMillis());
        } catch (JSONException ignored) {
        }
        return event;
    }
}
