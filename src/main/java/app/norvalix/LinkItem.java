/*
 * Mention element for a link: not editable, deletable, and matched in text by an [链接] marker
 * holding its link id, followed by its name.
 */
package app.norvalix;

public class LinkItem extends MentionItem {

    public LinkItem() {
        setType("link");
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
        return "[链接][id:" + getLinkId() + "]" + getName();
    }

    @Override
    public String getMatchNewName() {
        return getNewNameByType();
    }
}
