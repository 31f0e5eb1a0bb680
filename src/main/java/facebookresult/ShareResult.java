package facebookresult;

/**
 * The answer of a finished Facebook share: the id of the post it made, when Facebook gives one.
 */
public class ShareResult {

    private final String postId;

    public ShareResult(String postId) {
        this.postId = postId;
    }

    public String getPostId() {
        return postId;
    }
}
