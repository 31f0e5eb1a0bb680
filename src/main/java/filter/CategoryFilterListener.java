package filter;

import com.renvatec.model.guide.GuideChannel;

/**
 * Told what the user does in a channel's category filter, so that each step can be tracked.
 */
public interface CategoryFilterListener {

    void onChooseAll(GuideChannel.GuideChannelCategory channelCategory);

    void onCancelAll(GuideChannel.GuideChannelCategory channelCategory);

    void onClear();

    void onThirdLevelSelected(GuideChannel.GuideChannelCategory channelCategory,
                              GuideChannel.GuideChannelCategory filterCategory, int level);

    void onConfirm();
}
