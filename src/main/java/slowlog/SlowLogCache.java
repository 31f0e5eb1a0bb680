package slowlog;

import java.util.ArrayList;

import feed.CommandInfo;

/**
 * The slow API calls kept for the debug menu's upload, in the order they were added.
 */
public class SlowLogCache {

    private static final ArrayList<CommandInfo> logs = new ArrayList<>();

    public static synchronized ArrayList<CommandInfo> getLogs() {
        return new ArrayList<>(logs);
    }

    public static synchronized void clearLogs() {
        logs.clear();
    }
}
