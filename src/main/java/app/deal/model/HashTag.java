package app.deal.model;

import java.io.Serializable;

import feed.Scheme;

/**
 * A hash tag of a product topic: its name, and the scheme its page opens with.
 */
public class HashTag implements Serializable {
    public String tagName;
    public Scheme scheme;
}
