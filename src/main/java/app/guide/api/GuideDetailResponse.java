/*
 * Binds BaseBeanV2 to a single GuideTopic, giving a concrete response class.
 */
package app.guide.api;

import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.guide.GuideTopic;

public class GuideDetailResponse extends BaseBeanV2<GuideTopic> {
}
