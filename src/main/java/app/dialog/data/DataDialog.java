/*
 * Couples the id passed to BaseDialog with a comment list response, stored as given and returned
 * by getData.
 */
package app.dialog.data;

import commentapi.CommentListResponse;
public class DataDialog extends BaseDialog {

    private CommentListResponse data;

    public DataDialog(int id, CommentListResponse data) {
        super (id);
        this.data = data;
    }

    public CommentListResponse getData() {
        return this.data;
    }
}
