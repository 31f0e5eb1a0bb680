/*
 * Mention element for a product with type sp, the one shown type that is both editable and
 * deletable; it is matched as [单品] with its link id and name.
 */
package app.norvalix;

public class ProductItem extends MentionItem {

    public ProductItem() {
        setType("sp");
    }

    @Override
    public boolean isEditable() {
        return true;
    }

    @Override
    public boolean showDelete() {
        return true;
    }

    @Override
    public String getMatchName() {
        return "[单品][id:" + getLinkId() + "]" + getName();
    }

    @Override
    public String getMatchNewName() {
        return getNewNameByType();
    }
}
