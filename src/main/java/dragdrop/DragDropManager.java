package dragdrop;

import androidx.recyclerview.widget.RecyclerView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;

/**
 * Reordering a list by dragging its rows (advrecyclerview's drag manager). A row is picked up by
 * a long press while dragging is enabled. Rows are never swiped away here.
 */
public class DragDropManager {

    private final RecyclerViewDragDropManager manager = new RecyclerViewDragDropManager();

    public void setDragEnabled(boolean enabled) {
        manager.setInitiateOnLongPress(enabled);
    }

    /** Only dragging is managed: a swipe never removes a row. */
    public void setSwipeEnabled(boolean enabled) {
        manager.setInitiateOnMove(false);
    }

    /** adapter must be a DraggableItemAdapter; the list shows the returned wrapper. */
    public RecyclerView.Adapter wrapAdapter(RecyclerView.Adapter adapter) {
        return manager.createWrappedAdapter(adapter);
    }

    public void attachRecyclerView(RecyclerView recyclerView) {
        manager.attachRecyclerView(recyclerView);
    }

    public void release() {
        manager.release();
    }
}
