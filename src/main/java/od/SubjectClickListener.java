package od;

/**
 * Told which item of a list was clicked: its position and the item.
 */
public interface SubjectClickListener<T> {

    void onItemClick(int position, T item);
}
