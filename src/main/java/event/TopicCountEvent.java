package event;

/**
 * Posted on the event bus when a topic's post list loads its first page: how many posts the
 * server counts, and the tab type they came from ("mine", "all" ...).
 */
public class TopicCountEvent {

    private final int count;
    private final String source;

    public TopicCountEvent(int count, String source) {
        this.count = count;
        this.source = source;
    }

    public int getCount() {
        return count;
    }

    public String getSource() {
        return source;
    }
}
