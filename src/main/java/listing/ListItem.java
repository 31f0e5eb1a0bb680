package listing;

/**
 * One row of the deal feed: its view type and the model it shows.
 */
public class ListItem {

    public final int viewType;
    public final Object data;

    public ListItem(int viewType, Object data) {
        this.viewType = viewType;
        this.data = data;
    }
}
