/*
 * Response bean that wraps a single GuidePost as responseData.post. This nests it one level deeper
 * than PostDetailResponse, which carries the post as its BaseBeanV2 payload.
 */
package app.norvalix;

import com.renvatec.api.BaseBean;
import com.renvatec.model.guide.GuidePost;

import java.io.Serializable;

public class PostResponse extends BaseBean {
    private static final long serialVersionUID = 1L;

    private PostData responseData;

    public PostData getResponseData() {
        return responseData;
    }

    public void setResponseData(PostData responseData) {
        this.responseData = responseData;
    }

    /**
     * Payload with only the post, which stays null until set.
     */
    public static class PostData implements Serializable {

        private static final long serialVersionUID = 1L;

        private GuidePost post;

        public GuidePost getPost() {
            return post;
        }

        public void setPost(GuidePost post) {
            this.post = post;
        }

    }
}
