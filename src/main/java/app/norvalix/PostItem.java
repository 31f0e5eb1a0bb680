/*
 * Mention element for a post: not editable, deletable, and matched in text by an [晒货] marker
 * holding its link id, followed by its name.
 */
package app.norvalix;

public class PostItem extends MentionItem {

    public PostItem() {
        setType("post");
    }

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public boolean showDelete() {
        return true;
    }

    @Override
    public String getMatchName() {
        return "[晒货][id:" + getLinkId() + "]" + getName();
    }

    @Override
    public String getMatchNewName() {
        return getNewNameByType();
    }
}
