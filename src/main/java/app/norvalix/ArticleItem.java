/*
 * Mention element for an article: not editable, deletable, and matched in text by an [文章] marker
 * holding its link id, followed by its name.
 */
package app.norvalix;

public class ArticleItem extends MentionItem {

    public ArticleItem() {
        setType("article");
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
        return "[文章][id:" + getLinkId() + "]" + getName();
    }

    @Override
    public String getMatchNewName() {
        return getNewNameByType();
    }
}
