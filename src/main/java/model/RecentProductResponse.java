package model;

import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.product.SimpleProduct;

import java.util.List;

/**
 * Response whose payload is the list of products a user looked at lately.
 */
public class RecentProductResponse extends BaseBeanV2<List<SimpleProduct>> {
}
