/*
 * Caches two HotWordInfo lists, history and box history, each in memory and in its own JSON file,
 * plus a session list kept only in memory. Each stored list loads lazily from its file on first
 * read, and a save replaces both file and memory copy. Each stored list has its own lock, so the
 * two never block each other. Getters return copies, never the cached lists.
 */
package app.shell;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;

import java.util.ArrayList;
import java.util.List;

import storage.FileStore;

import feed.HotWordInfo;

import com.draleren.expressnews.utils.AppExecutors;

public class RecommendCache {
    private final String historyFileName = "recommend_history_cache.txt";
    private final String boxHistoryFileName = "recommend_box_history_cache.txt";

    private static RecommendCache instance;
    private final Object boxLock = new Object();
    private final Object historyLock = new Object();
    /**
     * null means not loaded yet, so the next read goes to the file; an empty list means loaded
     * with nothing in it.
     */
    private ArrayList<HotWordInfo> boxHistory = null;
    private ArrayList<HotWordInfo> history = null;
    /**
     * No lock and no file back this list; it lives only as long as the singleton.
     */
    @NonNull
    private ArrayList<HotWordInfo> sessionList = new ArrayList<>();

    public static RecommendCache getInstance() {
        if (instance == null) {
            synchronized (RecommendCache.class) {
                if (instance == null) {
                    instance = new RecommendCache();
                }
            }
        }

        return instance;
    }

    protected RecommendCache() {

    }

    /**
     * Resetting to null, not to an empty list, makes the next getBoxHistory go back to storage.
     */
    public void clearBoxHistory() {
        synchronized (boxLock) {
            App.getInstance().deleteFile(boxHistoryFileName);
            boxHistory = null;
        }

    }

    public void clearHistory() {
        synchronized (historyLock) {
            App.getInstance().deleteFile(historyFileName);
            history = null;
        }

    }

    public ArrayList<HotWordInfo> getBoxHistory() {
        synchronized (boxLock) {
            // An empty read gives an empty list; JSON that fails to parse also gives an empty list
            // and the file is deleted, so it is not parsed again.
            if (boxHistory == null) {
                boxHistory = new ArrayList<>();
                String cacheJson = FileStore.readFile(App.getInstance(), boxHistoryFileName);
                List<HotWordInfo> parsedHistory = null;
                if (!TextUtils.isEmpty(cacheJson)) {
                    try {
                        parsedHistory = JSON.parseArray(cacheJson, HotWordInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // Drop a cache file that can no longer be parsed
                        App.getInstance().deleteFile(boxHistoryFileName);
                    }
                }

                if (parsedHistory != null) {
                    boxHistory.addAll(parsedHistory);
                }
            }
            // Returning a copy lets callers change the list without touching the cache or holding
            // the lock.
            return new ArrayList<>(boxHistory);
        }

    }

    /**
     * Same lazy load as getBoxHistory, but for the plain history file under historyLock.
     */
    public ArrayList<HotWordInfo> getHistory() {
        synchronized (historyLock) {
            if (history == null) {
                history = new ArrayList<>();
                String cacheJson = FileStore.readFile(App.getInstance(), historyFileName);
                List<HotWordInfo> parsedHistory = null;
                if (!TextUtils.isEmpty(cacheJson)) {
                    try {
                        parsedHistory = JSON.parseArray(cacheJson, HotWordInfo.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        App.getInstance().deleteFile(historyFileName);
                    }
                }

                if (parsedHistory != null) {
                    history.addAll(parsedHistory);
                }
            }
            return new ArrayList<>(history);
        }
    }

    public ArrayList<HotWordInfo> getSessionList() {

        return new ArrayList<>(sessionList);
    }

    /**
     * A null list deletes the file but leaves an empty, already loaded cache, so later reads
     * return empty without touching storage. Given two words, the file gets their JSON array and
     * the cache the same two entries.
     */
    private void writeBoxHistory(ArrayList<HotWordInfo> history) {
        synchronized (boxLock) {
            if (boxHistory == null) {
                boxHistory = new ArrayList<>();
            } else {
                boxHistory.clear();
            }
            if (history != null) {
                String json = JSON.toJSONString(history);
                FileStore.writeFile(App.getInstance(), boxHistoryFileName, json);
                boxHistory.addAll(history);
            } else {
                App.getInstance().deleteFile(boxHistoryFileName);
            }
        }

    }

    // Persists on a background executor
    public void saveBoxHistory(final ArrayList<HotWordInfo> history) {
        // The list is read when the task runs, not at this call, so changes the caller makes in
        // between are what gets written.
        AppExecutors.getExecutor().execute(() -> RecommendCache.this.writeBoxHistory(history));
    }

    /**
     * Unlike saveBoxHistory, this writes on the caller's thread, holding historyLock during the
     * file write; null behaves as in writeBoxHistory.
     */
    public void saveHistory(ArrayList<HotWordInfo> history) {
        synchronized (historyLock) {
            if (this.history == null) {
                this.history = new ArrayList<>();
            } else {
                this.history.clear();
            }
            if (history != null) {
                String json = JSON.toJSONString(history);
                FileStore.writeFile(App.getInstance(), historyFileName, json);
                this.history.addAll(history);
            } else {
                App.getInstance().deleteFile(historyFileName);
            }
        }

    }

    /**
     * Contents are replaced in place, so the field never becomes null; a null argument just
     * empties it.
     */
    public void setSessionList(ArrayList<HotWordInfo> list) {
        sessionList.clear();
        if (list != null) {
            sessionList.addAll(list);
        }
    }
}
