package feed;

import java.io.Serializable;

/**
 * A tag that a feed item or post carries, with the link it opens.
 */
public class UgcTag implements Serializable {

    public String id;
    public String title;
    public Scheme scheme;

    public String getTitle() {
        return title;
    }
}
