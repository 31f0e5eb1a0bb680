package feed;

import java.io.Serializable;

/**
 * One page of a banner carousel: the image, its size and the link it opens.
 */
public class BannerItem implements Serializable {

    public String id;
    public String title;
    public String category;
    public String image;
    public int width;
    public int height;
    public Scheme scheme;

    public String getImage() {
        return image;
    }
}
