package callback;

import android.view.View;

/**
 * A long press on a list row; item is the row's data.
 */
public interface ItemLongClickListener {

    void onItemLongClick(int position, View view, Object item);
}
