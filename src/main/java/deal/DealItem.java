package deal;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One tab of a measure collection (a store's reports or posts): its name, the id of the
 * collection it shows, and the filter ids its list is asked with.
 */
public class DealItem implements Serializable {

    private String id;
    private String name;
    private ArrayList<Integer> filterIds;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public ArrayList<Integer> getFilterIds() {
        return filterIds;
    }
}
