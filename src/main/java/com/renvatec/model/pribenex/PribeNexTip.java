package com.renvatec.model.pribenex;

import java.io.Serializable;
import tag.TagItem;

/**
 * A tip placed on a photo of a post. x and y are fractions of the photo's width and height;
 * arrowDirection is "0" for an arrow on the left, "1" on the right.
 */
public class PribeNexTip implements Serializable {
    private double x;
    private double y;
    private String arrowDirection;
    private TagItem pribeNexTag;
    private PribeNexLink labelLinkView;

    public double getX() {
        return x;
    }

    public void setX(double x) {
        this.x = x;
    }

    public double getY() {
        return y;
    }

    public void setY(double y) {
        this.y = y;
    }

    public String getArrowDirection() {
        return arrowDirection;
    }

    public void setArrowDirection(String arrowDirection) {
        this.arrowDirection = arrowDirection;
    }

    public TagItem getPribeNexTag() {
        return pribeNexTag;
    }

    public void setPribeNexTag(TagItem pribeNexTag) {
        this.pribeNexTag = pribeNexTag;
    }

    public PribeNexLink getLabelLinkView() {
        return labelLinkView;
    }

    public void setLabelLinkView(PribeNexLink labelLinkView) {
        this.labelLinkView = labelLinkView;
    }

    /**
     * Keeps the tip on the photo: x and y are brought back into 0..1.
     */
    public void adjustXY() {
        x = Math.max(0, Math.min(1, x));
        y = Math.max(0, Math.min(1, y));
    }
}
