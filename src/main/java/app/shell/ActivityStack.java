/*
 * Keeps a list of registered activities so they can be finished together. finishAll finishes them
 * and then sends a local broadcast; finishAllWithResult sets a shared result first.
 */
package app.shell;

import android.app.Activity;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.mb.library.app.App;

import java.util.LinkedList;
import java.util.List;

import app.constants.ContentKeys;

public class ActivityStack {

    private List<Activity> activities;
    private static ActivityStack instance;

    private ActivityStack() {
        activities = new LinkedList<>();
    }

    public static ActivityStack getInstance() {
        if(instance == null){
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    /**
     * Any exception, including one from the broadcast, is only printed. Finished activities stay
     * listed until removeActivity is called for them.
     */
    public void finishAll() {
        try {
            for (Activity activity : activities) {
                activity.finish();
            }
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(App.getInstance());
            manager.sendBroadcast(new Intent(ContentKeys.discloseFinishImage));

        } catch (Exception e) {
           e.printStackTrace();
        }

    }

    /**
     * Every activity gets the same result code and intent; unlike finishAll, this sends no
     * broadcast and catches nothing.
     */
    public void finishAllWithResult(int resultCode, Intent intent) {
        for (Activity activity : activities) {
            activity.setResult(resultCode, intent);
            activity.finish();
        }
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }
}
