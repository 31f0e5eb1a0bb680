package feed;

/**
 * The header of a tag list: an icon, a title, and whatever else the list shows beside them (an
 * image address, for one).
 */
public class TagInfo {

    public int resId;
    public String text;
    public Object extra;
}
