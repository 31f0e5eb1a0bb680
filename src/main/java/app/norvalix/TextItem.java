/*
 * Plain-text element whose match text is just its name; no constructor sets a type, so
 * getNewNameByType writes null as the type.
 */
package app.norvalix;

/**
 * 普通文本.
 * **/
public class TextItem extends MentionItem {

    @Override
    public String getMatchName() {
        return getName();
    }

    @Override
    public String getMatchNewName() {
        return getNewNameByType();
    }
}
