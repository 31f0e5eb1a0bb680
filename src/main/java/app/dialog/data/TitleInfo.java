/*
 * Holds a single title string set at construction.
 */
package app.dialog.data;

public class TitleInfo {
    private String title;

    public TitleInfo(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }
}
