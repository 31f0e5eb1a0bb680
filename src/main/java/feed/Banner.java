package feed;

/**
 * A home banner: an image with its size, and the link (the Scheme fields) it opens.
 */
public class Banner extends Scheme {

    public String id;
    public String category;
    public String image;
    public int width;
    public int height;
    public boolean isAdvertiser;
}
