/*
 * Binds BaseBeanV2 to a single GuideChannel, giving a concrete response class.
 */
package app.guide.api;

import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.guide.GuideChannel;

public class GuideResponse extends BaseBeanV2<GuideChannel> {
}
