/*
 * Binds BaseBeanV2 to a list of BannerItem, giving a concrete response class.
 */
package app.guide.api;

import com.renvatec.api.BaseBeanV2;
import feed.BannerItem;

import java.util.List;

public class ItemListResponse extends BaseBeanV2<List<BannerItem>> {
}
