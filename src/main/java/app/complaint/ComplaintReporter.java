/*
 * Builds a complaint as a Gson JSON object, serializes it to a UTF-8 JSON body and posts it
 * through ComplaintApi, created from BaseDataSource's getRetrofit. The Observable is returned as
 * is, so subscribing, threading and error handling are left to the caller.
 */
package app.complaint;

import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.JsonObject;
import com.google.gson.GsonBuilder;
import com.renvatec.api.BaseBeanV2;

import io.reactivex.rxjava3.core.Observable;

import netinterceptor.BaseDataSource;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ComplaintReporter extends BaseDataSource {

    public static ComplaintReporter getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private ComplaintReporter() {

    }

    public Observable<BaseBeanV2> submitComplaint(Context context,
                                                      int resType,
                                                      String resId,
                                                      int reason,
                                                      @NonNull String content,
                                                      @NonNull String complaintDesc) {
        JsonObject body = new JsonObject();
        body.addProperty("resType", resType);
        body.addProperty("resId", resId);
        body.addProperty("reason", reason);
        body.addProperty("content", content);
        // The platform is fixed to "Android"; the other five fields come straight from the
        // arguments, and a null resId becomes a JSON null.
        body.addProperty("platform", "Android");
        body.addProperty("complaintDesc", complaintDesc);

        ComplaintApi complaintApi = getRetrofit().create(ComplaintApi.class);

        String jsonContent = new GsonBuilder().disableHtmlEscaping().create().toJson(body);
        RequestBody requestBody = RequestBody.create(MediaType.get("application/json; charset=utf-8"), jsonContent);

        return complaintApi.postComplaint(requestBody);
    }

    /**
     * The JVM creates INSTANCE only when getInstance first touches this class, and class
     * initialization is thread-safe.
     */
    private static class InstanceHolder {
        public static final ComplaintReporter INSTANCE = new ComplaintReporter();
    }
}
