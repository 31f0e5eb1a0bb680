package events;

/**
 * Posted when a post is deleted.
 */
public class MoonShowRemoveEvent {

    private final String pribeNexId;

    public MoonShowRemoveEvent(String pribeNexId) {
        this.pribeNexId = pribeNexId;
    }

    public String getPribeNexId() {
        return pribeNexId;
    }
}
