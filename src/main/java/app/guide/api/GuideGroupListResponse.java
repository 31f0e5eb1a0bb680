/*
 * Binds BaseBeanV2 to a list of GuideGroup, giving a concrete response class.
 */
package app.guide.api;

import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.guide.GuideGroup;

import java.util.List;

public class GuideGroupListResponse extends BaseBeanV2<List<GuideGroup>> {
}
