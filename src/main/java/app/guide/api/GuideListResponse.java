/*
 * Binds BaseBeanV2 to a list of GuideChannel, giving a concrete response class.
 */
package app.guide.api;

import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.guide.GuideChannel;

import java.util.List;

public class GuideListResponse extends BaseBeanV2<List<GuideChannel>> {
}
