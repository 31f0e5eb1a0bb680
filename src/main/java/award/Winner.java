package award;

import java.io.Serializable;

import user.UserInfo;

/**
 * A user who won a prize in a tag activity.
 */
public class Winner implements Serializable {
    public UserInfo user;
    public String prize;
    /** The winning post or guide: contentId (postId in older replies) and its type. */
    public String contentId;
    public String postId;
    public String contentType;
}
