package com.draleren.expressnews.dataengine.common;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

import analytics.LogApi;
import io.reactivex.rxjava3.core.Single;
import netinterceptor.BaseDataSource;

/**
 * The app's own event log: every tracked event is kept as a JSON record until uploadLogs sends the
 * kept records to the impression-log endpoint. Records of a failed upload are kept for the next.
 */
public class DataEngineTracker extends BaseDataSource {
    private static final int MAX_PENDING = 500;
    private static volatile DataEngineTracker instance;

    private final Context context;
    private final LogApi api;
    private JSONArray pending = new JSONArray();

    private DataEngineTracker(Context context) {
        this.context = context.getApplicationContext();
        api = getServiceFactory(true).create(LogApi.class);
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
        add(record(category, action, label, dimens));
    }

    public void trackGa4Event(String category, String action, String label, Map<String, String> dimens,
                              String eventName, Map<String, String> ga4Dimens,
                              Map<String, String> extra, String screenName) {
        JSONObject record = record(category, action, label, dimens);
        try {
            record.put("event_name", eventName);
            if (ga4Dimens != null) record.put("ga4", new JSONObject(ga4Dimens));
            if (extra != null) record.put("extra", new JSONObject(extra));
            if (screenName != null) record.put("screen", screenName);
        } catch (JSONException ignored) {
        }
        add(record);
    }

    /**
     * Emits true when the kept records were accepted by the server (or there were none).
     */
    public Single<Boolean> uploadLogs() {
        JSONArray batch = take();
        if (batch.length() == 0) {
            return Single.just(true);
        }
        JSONObject body = new JSONObject();
        try {
            body.put("data", batch);
        } catch (JSONException ignored) {
        }
        return api.upload(toRequestBody(body.toString()))
                .firstOrError()
                .map(bean -> bean.isSuccess())
                .onErrorReturnItem(false)
                .doOnSuccess(ok -> {
                    if (!ok) putBack(batch);
                });
    }

    private JSONObject record(String category, String action, String label, Map<String, String> dimens) {
        JSONObject record = new JSONObject();
        try {
            record.put("category", category);
            record.put("action", action);
            record.put("label", label);
            record.put("time", System.currentTimeMillis());
            record.put("package", context.getPackageName());
            if (dimens != null) record.put("dimens", new JSONObject(dimens));
        } catch (JSONException ignored) {
        }
        return record;
    }

    private synchronized void add(JSONObject record) {
        if (pending.length() >= MAX_PENDING) {
            pending.remove(0);
        }
        pending.put(record);
    }

    private synchronized JSONArray take() {
        JSONArray batch = pending;
        pending = new JSONArray();
        return batch;
    }

    private synchronized void putBack(JSONArray batch) {
        for (int i = 0; i < pending.length() && batch.length() < MAX_PENDING; i++) {
            batch.put(pending.opt(i));
        }
        pending = batch;
    }
}
