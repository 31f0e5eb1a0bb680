/*
 * Holds the category reply, which DisclosureApi.categories requests with an empty body:
 * responseData wraps a CategoryData whose data list carries DealCategory entries.
 */
package app.disclosure;

import com.renvatec.api.BaseBean;
import com.renvatec.model.category.DealCategory;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 团购爆料: 分类
 */
public class DisclosureCategoriesResponse extends BaseBean {

    private static final long serialVersionUID = 1L;

    private CategoryData responseData;

    public CategoryData getResponseData() {
        return responseData;
    }

    public void setResponseData(CategoryData responseData) {
        this.responseData = responseData;
    }

    public static class CategoryData implements Serializable {

        private static final long serialVersionUID = 1L;

        /**
         * Starts as an empty list, so getData is non-null until setData is given null; the list
         * itself is returned, so callers share and can change it.
         */
        private ArrayList<DealCategory> data = new ArrayList<DealCategory>();

        public ArrayList<DealCategory> getData() {
            return data;
        }

        public void setData(ArrayList<DealCategory> data) {
            this.data = data;
        }
    }

}
