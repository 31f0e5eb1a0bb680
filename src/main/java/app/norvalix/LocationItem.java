/*
 * Mention element for a location, matched in text as [位置] plus its name; the editable and delete
 * flags stay false.
 */
package app.norvalix;

public class LocationItem extends MentionItem {

    public LocationItem() {
        setType("location");
    }

    @Override
    public String getMatchName() {
        return "[位置]" + getName();
    }

    @Override
    public String getMatchNewName() {
        return getNewNameByType();
    }
}
