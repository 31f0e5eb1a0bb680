package footer;

/**
 * How a list's footer looks: its text and its mode (2 loading, 5 failed, tap to retry).
 */
public class RecyclerStyle {

    public String footerInfo;
    public int mode;
}
