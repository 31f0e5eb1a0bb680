/*
 * Builds each tracked event as a JSON object and appends it to a pending array kept in one shared
 * instance. Tracking calls and uploadLogs both touch that array, always while holding the
 * instance's monitor. An upload swaps in a fresh array under that lock, then sends the old one
 * outside the lock. Events tracked during an upload therefore go into the next batch, and none is
 * sent twice.
 */
package com.draleren.expressnews.dataengine.common;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import analytics.ApiLogRecorder;
import io.reactivex.rxjava3.core.Observable;

/**
 * Collects the tracked events of the data engine; uploadLogs hands the collected batch to the log
 * endpoint and starts a new one.
 */
public class DataEngineTracker {
    /**
     * volatile is needed for the double-checked locking in getInstance.
     */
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

    /**
     * Starts from the same base event as trackEvent and adds event_name. ga4, value and data are
     * added only when their map is not null.
     */
    public void trackGa4Event(String category, String action, String label, Map<String, String> dimens,
                              String eventName, Map<String, String> ga4Dimens,
                              Map<String, Object> value, Map<String, Object> data) {
        JSONObject event = event(category, action, label, dimens);
        // If a put fails, the event keeps the fields already added and is still queued.
        try {
            event.put("event_name", eventName);
            if (ga4Dimens != null) {
                event.put("ga4", new JSONObject(ga4Dimens));
            }
            if (value != null) {
                event.put("value", new JSONObject(value));
            }
            if (data != null) {
                event.put("data", new JSONObject(data));
            }
        } catch (JSONException ignored) {
        }
        add(event);
    }

    /**
     * Emits false when nothing was collected.
     */
    public Observable<Boolean> uploadLogs() {
        // fromCallable defers the work until subscription and runs it on the subscriber's thread,
        // since no scheduler is set. Each subscription takes its own batch.
        return Observable.fromCallable(() -> {
            JSONArray batch;
            synchronized (this) {
                batch = pending;
                pending = new JSONArray();
            }
            // For example, with no events since the last upload, the array is empty, false is
            // emitted and the recorder is not called.
            if (batch.length() == 0) {
                return false;
            }
            ApiLogRecorder.getInstance().uploadLogs(batch);
            return true;
        });
    }

    /**
     * Synchronized on the same monitor that uploadLogs uses for its swap.
     */
    private synchronized void add(JSONObject event) {
        pending.put(event);
    }

    private static JSONObject event(String category, String action, String label, Map<String, String> dimens) {
        JSONObject event = new JSONObject();
        try {
            event.put("category", category);
            event.put("action", action);
            event.put("label", label);
            // Milliseconds since the epoch, taken when the event object is built.
            event.put("time", System.currentTimeMillis());
            if (dimens != null) {
                // Each entry in the map becomes a string field of a nested dimens object.
                event.put("dimens", new JSONObject(dimens));
            }
        } catch (JSONException ignored) {
        }
        return event;
    }
}
