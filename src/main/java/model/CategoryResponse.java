package model;

import com.renvatec.api.BaseBeanV2;

import java.util.List;

import ugcdata.CategoryOption;

/**
 * The categories of the nearby posts.
 */
public class CategoryResponse extends BaseBeanV2<List<CategoryOption>> {
}
