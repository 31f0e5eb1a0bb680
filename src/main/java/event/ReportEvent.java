package event;

/**
 * Posted on the event bus when a business page asks to show all of its reports.
 */
public class ReportEvent {

    private final int sourceId;
    private final String type;

    public ReportEvent(int sourceId, String type) {
        this.sourceId = sourceId;
        this.type = type;
    }

    public int getSourceId() {
        return sourceId;
    }

    public String getType() {
        return type;
    }
}
