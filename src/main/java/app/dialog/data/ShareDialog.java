/*
 * Holds share data beside the id passed to BaseDialog: an enabled flag, a title, a link and a
 * footer text. All four come from the constructor, and the getters return them unchanged.
 */
package app.dialog.data;

public class ShareDialog extends BaseDialog {
    private boolean enabled;
    private String title;
    private String link;
    private String footer;

    public ShareDialog(int id, boolean enabled, String title, String link, String footer) {
        super(id);
        this.enabled = enabled;
        this.title = title;
        this.link = link;
        this.footer = footer;
    }

    public String getTitle() {
        return title;
    }

    public String getFooter() {
        return footer;
    }

    public String getLink() {
        return link;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
