package x7;

/** Told the position of an item, as a list or pager reaches it. */
public interface OnPositionListener {
    void onPosition(int position);
}
