package api;

import com.renvatec.api.ApiResponse;

import model.CategoryData;

/**
 * A single-product list request's answer when the list shows products with a user's show image.
 */
public class CategoryListResponse extends ApiResponse<CategoryData> {

    public CategoryListResponse(CategoryData data) {
        setSuccess(true);
        setData(data);
    }
}
