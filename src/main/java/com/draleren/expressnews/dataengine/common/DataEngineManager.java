/*
 * Fetches a url with OkHttp and streams the response body into a file at the given path. download
 * returns at once, and the request runs on OkHttp's own threads. The result reaches the callback
 * through a handler on the main looper. Every outcome ends in exactly one deliver call: a network
 * failure, a non-2xx response, a missing body, an I/O error or a failed move.
 */
package com.draleren.expressnews.dataengine.common;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import io.reactivex.rxjava3.functions.Consumer;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads files the app keeps locally. A download is written to a temporary file beside its
 * target and moved over it only when complete, so a failed one leaves the old file in place; the
 * callback hears on the main thread whether it succeeded.
 */
public class DataEngineManager {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully built object.
     */
    private static volatile DataEngineManager instance;

    /**
     * A single client shared by all downloads.
     */
    private final OkHttpClient client = new OkHttpClient();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static DataEngineManager getInstance() {
        if (instance == null) {
            synchronized (DataEngineManager.class) {
                if (instance == null) {
                    instance = new DataEngineManager();
                }
            }
        }
        return instance;
    }

    public void download(String url, String path, Consumer<Boolean> onDone) {
        Request request = new Request.Builder().url(url).build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(onDone, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                boolean saved = false;
                try (ResponseBody body = response.body()) {
                    // isSuccessful means a status from 200 to 299. Any other status leaves saved
                    // false, and nothing is written.
                    if (response.isSuccessful() && body != null) {
                        saved = save(body.byteStream(), new File(path));
                    }
                } catch (IOException e) {
                    saved = false;
                }
                deliver(onDone, saved);
            }
        });
    }

    private static boolean save(InputStream in, File target) throws IOException {
        File dir = target.getParentFile();
        // Creates any missing parent folders and gives up if that fails.
        if (dir != null && !dir.exists() && !dir.mkdirs()) {
            return false;
        }
        // For example, the target /a/b.json is written first as /a/b.json.part.
        File temp = new File(target.getPath() + ".part");
        try (OutputStream out = new FileOutputStream(temp)) {
            // Copies in chunks of up to 8192 bytes, writing only the bytes each read actually
            // returned.
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        // The outcome of the move is the result of the whole save.
        return temp.renameTo(target);
    }

    private void deliver(Consumer<Boolean> onDone, boolean success) {
        // Without a callback, nothing is posted to the main thread.
        if (onDone == null) {
            return;
        }
        mainHandler.post(() -> {
            try {
                // Any exception from the callback is caught and dropped on the main thread.
                onDone.accept(success);
            } catch (Throwable ignored) {
            }
        });
    }
}
