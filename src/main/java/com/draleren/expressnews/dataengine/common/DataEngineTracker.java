package com.draleren.expressnews.dataengine.common;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.rxjava3.core.Observable;

/**
 * The data engine's event log: events are kept in order until uploadLogs takes them. There is no
 * collector to send them to, so an upload reports whether it had anything to take.
 */
public class DataEngineTracker {
    private static final int MAX_EVENTS = 500;
    private static volatile DataEngineTracker instance;

    private final List<Map<String, Object>> events = new ArrayList<>();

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
        trackGa4Event(category, action, label, dimens, null, null, null, null);
    }

    public void trackGa4Event(String category, String action, String label, Map<String, String> dimens,
                              String eventName, Map<String, String> ga4Dimens, String pageName, String pageId) {
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("category", category);
        event.put("action", action);
        event.put("label", label);
        event.put("dimens", dimens);
        event.put("event", eventName);
        event.put("ga4", ga4Dimens);
        event.put("page", pageName);
        event.put("pageId", pageId);
        synchronized (events) {
            if (events.size() >= MAX_EVENTS) {
                events.remove(0);
            }
            events.add(event);
        }
    }

    public Observable<Boolean> uploadLogs() {
        return Observable.fromCallable(() -> {
            synchronized (events) {
                boolean had = !events.isEmpty();
                events.clear();
                return had;
            }
        });
    }
}
