/*
 * Response bean whose payload is a single GuidePost.
 */
package app.norvalix;

import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.guide.GuidePost;

public class PostDetailResponse extends BaseBeanV2<GuidePost> {
}
