package banner;

import java.io.Serializable;

import feed.Scheme;

/**
 * Banners of a channel page.
 */
public class BannerModel implements Serializable {

    /** One banner: its image and the link it opens. */
    public static class BannerItem implements Serializable {
        private String image;
        public Scheme scheme;

        public String getImage() {
            return image;
        }
    }
}
