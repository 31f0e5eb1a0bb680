/*
 * Response bean whose payload is a list of GuidePost.
 */
package app.norvalix;

import com.renvatec.api.BaseBeanV2;
import com.renvatec.model.guide.GuidePost;

import java.util.List;

public class PostListResponse extends BaseBeanV2<List<GuidePost>> {
}
