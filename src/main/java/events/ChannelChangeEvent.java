package events;

import com.renvatec.model.guide.GuideChannel;

import java.util.List;

/**
 * The user's guide channels in their new order, posted by the channel setting screen (source is
 * its hash) for the screens that show them.
 */
public class ChannelChangeEvent {

    private final int source;
    private final List<GuideChannel> channels;

    public ChannelChangeEvent(int source, List<GuideChannel> channels) {
        this.source = source;
        this.channels = channels;
    }

    public int getSource() {
        return source;
    }

    public List<GuideChannel> getChannels() {
        return channels;
    }
}
