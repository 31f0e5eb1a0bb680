package com.draleren.expressnews.dataengine.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import analytics.EventLogger;
import io.reactivex.rxjava3.core.Single;

/**
 * The app's own event log: every tracked event is kept as a record until uploadLogs hands the
 * pending records to the log endpoint (EventLogger), oldest first.
 */
public class DataEngineTracker {
    private static final int MAX_PENDING = 500;
    private static volatile DataEngineTracker instance;

    private final Context context;
    private final List<Map<String, Object>> pending = new ArrayList<>();

    private DataEngineTracker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static DataEngineTracker getInstance(Context context) {
        if (instance == null) {
            synchronized (DataEngineTracker.class) {
                if (instance == null) {
                    instance = new DataEngineTracker(context);
                }
            }
        }
        return instance;
    }

    public void trackEvent(String category, String action, String label, Map<String, String> dimens) {
        record(category, action, label, dimens);
    }

    public void trackGa4Event(String category, String action, String label, Map<String, String> dimens,
                              String eventName, Map<String, String> ga4Dimens,
                              Map<String, Object> value, Map<String, Object> data) {
        Map<String, Object> record = record(category, action, label, dimens);
        record.put("event_name", eventName);
        record.put("ga4", ga4Dimens);
        record.put("value", value);
        record.put("data", data);
    }

    private Map<String, Object> record(String category, String action, String label, Map<String, String> dimens) {
        Map<String, Object> record = new HashMap<>();
        record.put("category", category);
        record.put("action", action);
        record.put("label", label);
        record.put("dimens", dimens);
        record.put("time", System.currentTimeMillis());
        synchronized (pending) {
            if (pending.size() >= MAX_PENDING) pending.remove(0);
            pending.add(record);
        }
        return record;
    }

    /**
     * Emits true when there were records to send; they leave the queue once handed over.
     */
    public Single<Boolean> uploadLogs() {
        return Single.fromCallable(() -> {
            List<Map<String, Object>> batch;
            synchronized (pending) {
                batch = new ArrayList<>(pending);
                pending.clear();
            }
            for (Map<String, Object> record : batch) {
                EventLogger.logEvent(context, "DataEngine", String.valueOf(record.get("category")), record, null, null, null);
            }
            return !batch.isEmpty();
        });
    }
}
