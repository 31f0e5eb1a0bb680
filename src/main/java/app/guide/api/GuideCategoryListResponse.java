/*
 * Binds BaseBeanV2 to a list of GuideSection, giving a concrete response class.
 */
package app.guide.api;

import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.guide.GuideSection;

import java.util.List;

public class GuideCategoryListResponse extends BaseBeanV2<List<GuideSection>> {
}
