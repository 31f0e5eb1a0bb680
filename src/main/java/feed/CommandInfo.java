/*
 * Records one API call's command, address, start time and duration, and turns them into a
 * JSONObject for the log.
 */
package feed;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;

/**
 * A slow API call kept for the debug log upload: which command, when, and how long it took (ms).
 */
public class CommandInfo implements Serializable {

    private String command;
    private String url;
    private long time;
    private long cost;

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public long getCost() {
        return cost;
    }

    public void setCost(long cost) {
        this.cost = cost;
    }

    /**
     * Each field goes under its own name, time and cost as numbers; a null command or url leaves
     * its key out, since org.json's put drops a key whose value is null.
     */
    public JSONObject toJSONObject() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("command", command);
        json.put("url", url);
        json.put("time", time);
        json.put("cost", cost);
        return json;
    }
}
