/*
 * Wraps the deal-category download in the base response: responseData holds the list of deal
 * categories, and both levels are Serializable.
 */
package remote;

import com.renvatec.api.BaseBean;
import com.renvatec.model.category.DealCategory;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Result of the deal-category download.
 */
public class CategoriesResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    private CategoriesData responseData;

    public CategoriesData getResponseData() {
        return responseData;
    }

    public void setResponseData(CategoriesData responseData) {
        this.responseData = responseData;
    }

    public static class CategoriesData implements Serializable {
        private static final long serialVersionUID = 1L;

        /**
         * Starts as an empty list, so getCategories gives an empty list, not null, unless
         * setCategories is given null.
         */
        private ArrayList<DealCategory> categories = new ArrayList<>();

        public ArrayList<DealCategory> getCategories() {
            return categories;
        }

        public void setCategories(ArrayList<DealCategory> categories) {
            this.categories = categories;
        }
    }
}
