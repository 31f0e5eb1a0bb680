/*
 * A response bean that adds, to BaseBean's fields, a responseData object whose categories list
 * holds the product categories. Either one may be null until it is set.
 */
package api;

import com.renvatec.api.BaseBean;

import java.io.Serializable;
import java.util.ArrayList;

import app.deal.model.Category;

/**
 * The product categories of the single-product lists.
 */
public class CategoryResponse extends BaseBean {

    private CategoryData responseData;

    public CategoryData getResponseData() {
        return responseData;
    }

    public void setResponseData(CategoryData responseData) {
        this.responseData = responseData;
    }

    /**
     * Serializable, so the wrapper can go into an Intent or Bundle extra if Category is
     * serializable too.
     */
    public static class CategoryData implements Serializable {

        private ArrayList<Category> categories;

        public ArrayList<Category> getCategories() {
            return categories;
        }

        public void setCategories(ArrayList<Category> categories) {
            this.categories = categories;
        }
    }
}
