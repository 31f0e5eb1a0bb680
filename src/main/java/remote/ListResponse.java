/*
 * Wraps the post-category download in the base response: responseData holds the categories a post
 * can be filed under, and both levels are Serializable.
 */
package remote;

import com.renvatec.api.BaseBean;
import com.renvatec.model.category.CategoryItem2;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Result of the post-category download: the categories a post can be filed under.
 */
public class ListResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    private ListData responseData;

    public ListData getResponseData() {
        return responseData;
    }

    public void setResponseData(ListData responseData) {
        this.responseData = responseData;
    }

    public static class ListData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Has no default, so getItems returns null until setItems is called.
         */
        private ArrayList<CategoryItem2> items;

        public ArrayList<CategoryItem2> getItems() {
            return items;
        }

        public void setItems(ArrayList<CategoryItem2> items) {
            this.items = items;
        }
    }
}
