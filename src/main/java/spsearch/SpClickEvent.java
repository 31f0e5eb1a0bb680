package spsearch;

/**
 * Posted when "more" is tapped on a search result's product card; the search screen whose
 * instance id it carries opens its product tab.
 */
public class SpClickEvent {
    private final int instanceId;
    private final String title;

    public SpClickEvent(int instanceId, String title) {
        this.instanceId = instanceId;
        this.title = title;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public String getTitle() {
        return title;
    }
}
