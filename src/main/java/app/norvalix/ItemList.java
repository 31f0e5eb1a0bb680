/*
 * Serializable pair of a ListEntry list and a size count; size is set on its own and is not
 * computed from the list's length.
 */
package app.norvalix;

import java.io.Serializable;
import java.util.ArrayList;

import tags.ListEntry;

public final class ItemList implements Serializable {

    private ArrayList<ListEntry> list;
    private int size;

    public ArrayList<ListEntry> getList() {
        return list;
    }

    public int getSize() {
        return size;
    }

    public void setList(ArrayList<ListEntry> list) {
        this.list = list;
    }

    public void setSize(int size) {
        this.size = size;
    }
}
