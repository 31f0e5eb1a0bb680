/*
 * Builds a tip view and positions it inside a container of known pixel size. The tip's x and y are
 * fractions of that container. The factory picks a standard or "sp" view, pointing left or right,
 * from the tag type and direction, and measures it with AT_MOST specs. It then computes a left or
 * right margin and a top margin that keep the label inside the container, at a fixed gap from the
 * anchor point. On request it writes the clamped position back into the tip as new fractions.
 */
package com.draleren.expressnews.pribenex.tipview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.mb.library.app.App;
import com.renvatec.model.pribenex.PribeNexTip;

public class TipViewFactory {
    /**
     * Both margins scale with App.density, read once when the class loads. edgeMargin is the
     * horizontal gap between the anchor point and the label's near side, and minMargin is the
     * least gap to the container edge.
     */
    public static final float edgeMargin = App.density * 15;
    public static final float minMargin = App.density * 5;

    public static TipView createTipView(Context context, PribeNexTip pribenexTip, int containerWidth, int containerHeight) {
        return layoutTipView(context, pribenexTip, containerWidth, containerHeight, false);
    }

    public static TipView layoutTipView(Context context, PribeNexTip pribenexTip, int containerWidth, int containerHeight, boolean updatePosition /** update x,y */) {
        double tipX = pribenexTip.getX() * containerWidth;
        double tipY = pribenexTip.getY() * containerHeight;

        TipView view;
        String direction = pribenexTip.getArrowDirection();
        // The tag is dereferenced unchecked, so the tip must carry one. Any direction other than
        // "0" produces a right-pointing view.
        if ("sp".equals(pribenexTip.getPribeNexTag().getType())) {
            if ("0".equals(direction)) {
                view = new SpTipViewLeft(context);
            } else {
                view = new SpTipViewRight(context);
            }
        } else {
            if ("0".equals(direction)) {
                view = new TipViewLeft(context);
            } else {
                view = new TipViewRight(context);
            }
        }
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The tip is bound before measuring so the measured size includes the title and extra
        // text.
        view.setPribenexTip(pribenexTip);
        int[] size = measureView(view, containerWidth, containerHeight);
        int tipViewWidth = size[0];
        int tipViewHeight = size[1];

        int tipLeftMargin = 0;
        int tipRightMargin = 0;
        double newTipX = tipX;
        // At density 2, edgeMargin is 30 and minMargin is 10. In a 1000 px container with x = 0.9,
        // tipX is 900. A label 200 px wide gives 870 + 200 > 1000, so the left margin becomes 1000
        // - 200 - 30 = 770 and newTipX becomes 800.
        if ("0".equals(direction)) {
            /* 确定leftMargin, 箭头方向向左，则箭头距离左边缘一定的像素距离，tipViewWidth > containerWidth时，超出屏幕部分显示不出来 */
            if (((int) (tipX - edgeMargin) + tipViewWidth) > containerWidth) {
                tipLeftMargin = Math.round(containerWidth - tipViewWidth - edgeMargin);
            } else {
                tipLeftMargin = (int) Math.round(tipX - edgeMargin);
            }
            // Clamping can move the anchor, so newTipX is recomputed from the final margin, not
            // taken from tipX.
            tipLeftMargin = Math.max(tipLeftMargin, Math.round(minMargin));
            newTipX = tipLeftMargin + edgeMargin;
        } else {
            //确定rightMargin, 箭头方向向右，右边距离按箭头计算确定，箭头距离右边的像素距离一定
            if (tipViewWidth > (int) (tipX + edgeMargin)) {
                // Reached when the label is wider than the space left of the anchor plus
                // edgeMargin. At density 2, a 1000 px container, tipX = 100 and a width of 200
                // give 200 > 130, so the right margin is 770 and newTipX = 1000 - 770 - 30 = 200.
                tipRightMargin = Math.round(containerWidth - tipViewWidth - edgeMargin);
            } else {
                tipRightMargin = (int) Math.round(containerWidth - tipX - edgeMargin);
            }
            tipRightMargin = Math.max(tipRightMargin, Math.round(minMargin));
            newTipX = containerWidth - tipRightMargin - edgeMargin;
        }

        // The tip is written back only when updatePosition is set and the shift exceeds one pixel,
        // so rounding alone never changes the stored fractions. createTipView passes false and
        // never alters the tip.
        if (updatePosition && Math.abs(newTipX - tipX) > 1) {
            double changeXPercent = newTipX / containerWidth;
            pribenexTip.setX(changeXPercent);
        }

        int tipTopMargin = 0;
        // The label is centered on the anchor vertically, then clamped. It is pinned to the bottom
        // when it would overflow or is taller than the container, which makes maxTopMargin
        // negative. It is held at the top (margin 0) when the anchor is within half its height of
        // the top. For example, container height 600, label height 40 and tipY 590 give 570 > 560,
        // so the top margin is 560.
        int halfHeight = (tipViewHeight >> 1);
        int maxTopMargin = containerHeight - tipViewHeight;
        if (tipY - halfHeight > maxTopMargin || maxTopMargin < 0) {
            tipTopMargin = maxTopMargin;
        } else if (tipY > halfHeight) {
            tipTopMargin = ((int) tipY - halfHeight);
        }
        double newTipY = tipTopMargin + tipViewHeight / 2.0;
        if (updatePosition && Math.abs(newTipY - tipY) > 1) {
            double changeYPercent = newTipY / containerHeight;
            pribenexTip.setY(changeYPercent);
        }

        view.setTopMargin(tipTopMargin);

        view.setLeftMargin(tipLeftMargin);
        view.setRightMargin(tipRightMargin);
        // Binds again so the view reflects any fractions just written back to the tip.
        view.setPribenexTip(pribenexTip);
        return view;
    }

    /**
     * Measures with the base TipView, which inflates the default left layout, not the subclass
     * that layoutTipView would choose.
     */
    public static int[] measureTipView(Context context, PribeNexTip pribenexTip, int containerWidth, int containerHeight) {
        TipView view = new TipView(context);
        view.setPribenexTip(pribenexTip);
        return measureView(view, containerWidth, containerHeight);
    }

    /**
     * AT_MOST lets the wrap-content view take its natural size up to the container bounds. The
     * result is {width, height}.
     */
    public static int[] measureView(View v, int containerWidth, int containerHeight) {
        int[] size = new int[2];
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(containerWidth, View.MeasureSpec.AT_MOST);
        int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(containerHeight, View.MeasureSpec.AT_MOST);
        v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        v.measure(widthMeasureSpec, heightMeasureSpec);
        int tipWidth = v.getMeasuredWidth();
        int tipHeight = v.getMeasuredHeight();
        size[0] = tipWidth;
        size[1] = tipHeight;
        return size;
    }
}
