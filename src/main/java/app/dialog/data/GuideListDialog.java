/*
 * Holds its own copy of a guide list beside the id passed to BaseDialog.
 */
package app.dialog.data;

import java.util.ArrayList;
import java.util.List;

import com.renvatec.model.guide.GuidePost;

public class GuideListDialog extends BaseDialog {
    public ArrayList<GuidePost> guides;

    public GuideListDialog(int id, List<GuidePost> guides) {
        super(id);
        this.guides = new ArrayList<>();
        this.guides.clear();
        // A null argument leaves guides empty rather than null.
        if (guides != null) {
            this.guides.addAll(guides);
        }
    }

    public ArrayList<GuidePost> getGuides() {
        return this.guides;
    }

}
