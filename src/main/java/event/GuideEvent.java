package event;

import com.renvatec.model.guide.GuideChannel;

import java.util.List;

/**
 * Posted on the event bus when the shopping guide channels change.
 */
public class GuideEvent {

    private final List<GuideChannel> categories;

    public GuideEvent(List<GuideChannel> categories) {
        this.categories = categories;
    }

    public List<GuideChannel> getCategories() {
        return categories;
    }
}
