/*
 * A caller builds one task per request and calls execute(), which hands run() to a shared thread
 * pool. run() derives a client with the request's timeouts, builds the body, posts it and reads
 * the whole reply into an ApiResponse for the listener, passing along the callback the task was
 * built with. An IOException while sending or reading ends the task at onFailure instead.
 * Multipart uploads are wrapped so that each write reports progress to the same listener.
 */
package network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import callback.ResponseCallback;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;

/**
 * Sends one ApiRequest: a POST of its envelope to request.getUrl(), as JSON, or with
 * BodyType.FormData as a multipart form (field "data" holding the envelope, one "file" part a
 * file), within request.getTimeout() ms. The call runs off the main thread; upload progress and a
 * failure to get any answer are reported from there, the answer itself on the main thread.
 */
public class NetworkTask implements Runnable {

    /**
     * Cached pool: each task gets an idle or new thread, so tasks never wait behind each other.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");
    private static final MediaType OCTET_STREAM = MediaType.get("application/octet-stream");

    private final ResponseListener listener;
    private final ApiRequest request;
    private final ResponseCallback callback;

    public NetworkTask(Context context, ResponseListener listener, ApiRequest request, ResponseCallback callback) {
        this.listener = listener;
        this.request = request;
        this.callback = callback;
    }

    public void execute() {
        EXECUTOR.execute(this);
    }

    @Override
    public void run() {
        int timeout = request.getTimeout();
        // Derived from CLIENT so the shared connection pool is reused; one timeout in ms covers
        // connect, read and write, e.g. 30000 gives 30 s for each.
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
        Request httpRequest = new Request.Builder().url(request.getUrl()).post(buildBody()).build();
        final ApiResponse response;
        // The body is read fully before try-with-resources closes the response, and a missing body
        // becomes an empty array. A non-2xx reply still goes to onResponse, with success false and
        // networkError false.
        try (Response httpResponse = client.newCall(httpRequest).execute()) {
            ResponseBody body = httpResponse.body();
            response = new ApiResponse(request, body == null ? new byte[0] : body.bytes(), httpResponse.isSuccessful(), false);
        } catch (IOException e) {
            // Runs on the worker thread, not the main one; the return skips onResponse.
            listener.onFailure(request, e, callback);
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> listener.onResponse(response, callback));
    }

    private RequestBody buildBody() {
        if (request.getBodyType() != ApiRequest.BodyType.FormData) {
            return RequestBody.create(request.getSendData(), JSON);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("data", request.getSendText());
        for (File file : request.getFiles()) {
            builder.addFormDataPart("file", file.getName(), RequestBody.create(file, OCTET_STREAM));
        }
        // Only multipart bodies are wrapped, so JSON requests report no progress.
        return new ProgressBody(builder.build());
    }

    /** Reports the share of the form written so far. */
    private class ProgressBody extends RequestBody {
        private final RequestBody body;

        ProgressBody(RequestBody body) {
            this.body = body;
        }

        @Override
        public MediaType contentType() {
            return body.contentType();
        }

        @Override
        public long contentLength() throws IOException {
            return body.contentLength();
        }

        @Override
        public void writeTo(BufferedSink sink) throws IOException {
            final long total = contentLength();
            BufferedSink counting = Okio.buffer(new ForwardingSink(sink) {
                private long written;

                @Override
                public void write(Buffer source, long byteCount) throws IOException {
                    super.write(source, byteCount);
                    written += byteCount;
                    // An unknown length (-1) or a length of 0 gives no reports and avoids dividing
                    // by zero; e.g. after 50000 of 200000 bytes are written, progress is 0.25.
                    // Calls come from the writing thread.
                    if (total > 0) {
                        listener.onProgress(request, (float) written / total, callback);
                    }
                }
            });
            body.writeTo(counting);
            // Without this flush, bytes still held in the buffer would not reach sink before
            // writeTo returns, and the last progress report would be missing.
            counting.flush();
        }
    }
}
