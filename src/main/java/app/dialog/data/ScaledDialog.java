/*
 * Holds a scale factor and a mode beside the id; the two-argument constructor uses mode 0.
 */
package app.dialog.data;

public class ScaledDialog extends BaseDialog {

    private float scale;
    private int mode;

    public ScaledDialog(int id, float scale) {
        this(id, scale, 0);
    }


    public float getScale() {
        return this.scale;
    }

    public ScaledDialog(int id, float scale, int mode) {
        super(id);
        this.scale = scale;
        this.mode = mode;
    }
}
