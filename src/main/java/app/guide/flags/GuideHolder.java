/*
 * Wraps one PostDraft reference given at construction; getGuide returns that same reference.
 */
package app.guide.flags;

import com.renvatec.model.guide.PostDraft;

public class GuideHolder {

    private PostDraft guide;

    public GuideHolder(PostDraft guide) {
        this.guide = guide;
    }

    public PostDraft getGuide() {
        return guide;
    }
}
