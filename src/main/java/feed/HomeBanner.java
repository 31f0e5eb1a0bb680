package feed;

/**
 * A quick-entrance banner of the home feed; only "open" ones are shown.
 */
public class HomeBanner extends Banner {

    public String status;
}
