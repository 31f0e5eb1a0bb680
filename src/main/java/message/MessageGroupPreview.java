package message;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import user.UserInfo;

/**
 * The newest message of one group (comment_or_at, like_fav, fans) shown at the head of the
 * message list: its title and content, who sent it, and how many are unread.
 */
public class MessageGroupPreview implements Serializable {

    public String group;
    public String title;
    public String content;
    public List<UserInfo> users = new ArrayList<>();
    private boolean hasNewMessage;
    public int newMessageCount;

    public boolean isHasNewMessage() {
        return hasNewMessage;
    }

    public void setHasNewMessage(boolean hasNewMessage) {
        this.hasNewMessage = hasNewMessage;
    }
}
