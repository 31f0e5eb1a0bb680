package feed;

/**
 * A home banner: an image with its size and title, and the link (the Scheme fields) it opens.
 */
public class Banner extends Scheme {

    public String id;
    public String category;
    public String image;
    public String title;
    public int width;
    public int height;
    public boolean isAdvertiser;
}
