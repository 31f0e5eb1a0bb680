/*
 * Mention element for a user; fromUser copies the name and id from a UserInfo and adds a scheme
 * string ending in that id.
 */
package app.norvalix;

import feed.Scheme;
import user.UserInfo;

public class UserItem extends MentionItem {
    private Boolean isReply;

    /**
     * Chooses the text format for both match methods, and it is fixed at construction.
     */
    private boolean mIsNewVersion;

    public static UserItem fromUser(UserInfo user) {
        UserItem userItem = new UserItem();
        // With a null user, the item comes back with only its type set and a null name, id and
        // scheme.
        if (user != null) {
            userItem.setName(user.getName());
            userItem.setLinkId(user.getId());

            Scheme scheme = new Scheme();
            scheme.scheme = "exampleapp://user/show?id=" + user.getId();
            userItem.setScheme(scheme);
        }
        return userItem;
    }

    public UserItem() {
        this(false);
    }

    public UserItem(boolean isNewVersion) {
        mIsNewVersion = isNewVersion;
        setType("user");
    }

    @Override
    public String getMatchName() {
        // With name Ann and id 7, the new version gives [用户]Ann and #@Ann[user:7]#, while the old
        // version gives @Ann for both methods.
        return mIsNewVersion ? "[用户]" + getName() : "@" + getName();
    }

    @Override
    public String getMatchNewName() {
        if (mIsNewVersion) {
            String name = "@" + getName();
            String type = "[" + getType() + ":";

            return "#" + name + type + getLinkId() + "]#";
        }
        return getMatchName();
    }

    public Boolean getReply() {
        return isReply;
    }

    public void setReply(Boolean reply) {
        isReply = reply;
    }
}
