package app.deal.model;

import java.io.Serializable;

/**
 * A post shown under a product subject: the post's summary and the product it is about.
 */
public class PribeNexPost implements Serializable {
    private SpPostSummary post;
    private SingleProductDetail sp;

    public SpPostSummary getPost() {
        return post;
    }

    public SingleProductDetail getSp() {
        return sp;
    }
}
