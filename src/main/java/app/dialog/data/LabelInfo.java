/*
 * Pair of a label string and an enabled flag, both set only in the constructor.
 */
package app.dialog.data;

public class LabelInfo {
    private String label;
    private boolean enabled;

    public LabelInfo(String label, boolean enabled) {
        this.label = label;
        this.enabled = enabled;
    }

    public String getLabel() {
        return label;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
