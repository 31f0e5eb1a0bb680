/*
 * Mention element for a brand, matched in text as [品牌] plus its name, with no id.
 */
package app.norvalix;

public class BrandItem extends MentionItem {

    public BrandItem() {
        setType("brand");
    }

    @Override
    public String getMatchName() {
        return "[品牌]" + getName();
    }

    @Override
    public String getMatchNewName() {
        return getNewNameByType();
    }
}
