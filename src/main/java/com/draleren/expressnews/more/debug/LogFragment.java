/*
 * Displays the text of every file under the LogImpression folder of the app's file store, walked
 * recursively with names sorted, in one selectable scrolling text view. While the view exists, it
 * listens on the app event bus. A ClearLogEvent deletes the whole folder and redraws, and a
 * LogUploadResultEvent shows a toast. The subscription is made in onViewCreated and disposed in
 * onDestroyView, so events stop with the view.
 */
package com.draleren.expressnews.more.debug;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.draleren.expressnews.utils.ToastUtils;
import com.mb.library.utils.AppEventBus;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.disposables.Disposable;
import storage.FileStore;

/**
 * Shows the impression log files that ApiLogRecorder writes, newest last; ClearLogEvent deletes
 * them and LogUploadResultEvent reports the upload.
 */
public class LogFragment extends Fragment {

    private TextView logView;
    private Disposable disposable;

    public static LogFragment newInstance() {
        return new LogFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Built in code: a text view inside a ScrollView so long logs can scroll, with text
        // selectable for copying.
        ScrollView scrollView = new ScrollView(inflater.getContext());
        logView = new TextView(inflater.getContext());
        logView.setTextIsSelectable(true);
        scrollView.addView(logView);
        return scrollView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        showLogs();
        // Events are handled on the main thread because both branches touch views or show toasts.
        disposable = AppEventBus.getDefault().toObservable()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    if (event instanceof ClearLogEvent) {
                        // Removes the folder itself as well as its files. showLogs then finds
                        // nothing and shows the placeholder.
                        delete(logDir());
                        showLogs();
                    } else if (event instanceof LogUploadResultEvent) {
                        ToastUtils.show("日志已上传");
                    }
                });
    }

    @Override
    public void onDestroyView() {
        if (disposable != null) {
            disposable.dispose();
        }
        super.onDestroyView();
    }

    private static File logDir() {
        return new File(FileStore.getRootPath(), "LogImpression");
    }

    private void showLogs() {
        StringBuilder text = new StringBuilder();
        append(logDir(), text);
        // An empty result, including a missing folder, shows a fixed placeholder text instead.
        logView.setText(text.length() == 0 ? "暂无日志" : text);
    }

    private static void append(File file, StringBuilder text) {
        if (file.isDirectory()) {
            String[] names = file.list();
            // list() returns null when the folder cannot be read, and that folder is then skipped.
            if (names == null) return;
            // Names are sorted so output order follows file names, and subfolders are walked in
            // the same order.
            java.util.Arrays.sort(names);
            for (String name : names) {
                append(new File(file, name), text);
            }
        } else if (file.isFile()) {
            try {
                // Each file is written as its name on one line followed by its full content,
                // decoded with the platform default charset.
                text.append(file.getName()).append('\n')
                        .append(new String(Files.readAllBytes(file.toPath()), Charset.defaultCharset())).append('\n');
            } catch (java.io.IOException e) {
                // A file that cannot be read shows its name and the error message, and the listing
                // goes on.
                text.append(file.getName()).append(": ").append(e.getMessage()).append('\n');
            }
        }
    }

    private static void delete(File file) {
        // Children are deleted first because File.delete only removes empty directories. For a
        // plain file, listFiles returns null and the file is deleted directly.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
