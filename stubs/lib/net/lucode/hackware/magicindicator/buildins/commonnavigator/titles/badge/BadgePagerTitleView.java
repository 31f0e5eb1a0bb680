// Stand-in for MagicIndicator (net.lucode.hackware.magicindicator), which Maven does not serve:
// a tab title with a badge view laid over it.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IMeasurablePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public class BadgePagerTitleView extends FrameLayout implements IMeasurablePagerTitleView {
    private IPagerTitleView innerPagerTitleView;
    private View badgeView;
    private boolean autoCancelBadge = true;
    private BadgeRule xBadgeRule;
    private BadgeRule yBadgeRule;

    public BadgePagerTitleView(Context context) {
        super(context);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        if (innerPagerTitleView != null) innerPagerTitleView.onSelected(index, totalCount);
        if (autoCancelBadge) setBadgeView(null);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        if (innerPagerTitleView != null) innerPagerTitleView.onDeselected(index, totalCount);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        if (innerPagerTitleView != null) innerPagerTitleView.onLeave(index, totalCount, leavePercent, leftToRight);
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        if (innerPagerTitleView != null) innerPagerTitleView.onEnter(index, totalCount, enterPercent, leftToRight);
    }

    public IPagerTitleView getInnerPagerTitleView() {
        return innerPagerTitleView;
    }

    public void setInnerPagerTitleView(IPagerTitleView innerPagerTitleView) {
        if (this.innerPagerTitleView == innerPagerTitleView) return;
        this.innerPagerTitleView = innerPagerTitleView;
        rebuild();
    }

    public View getBadgeView() {
        return badgeView;
    }

    public void setBadgeView(View badgeView) {
        if (this.badgeView == badgeView) return;
        this.badgeView = badgeView;
        rebuild();
    }

    private void rebuild() {
        removeAllViews();
        if (innerPagerTitleView instanceof View) {
            addView((View) innerPagerTitleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
        if (badgeView != null) {
            addView(badgeView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!(innerPagerTitleView instanceof View) || badgeView == null) return;
        View inner = (View) innerPagerTitleView;
        // Ten positions, one for each value of this stub's BadgeAnchor, read by ordinal below.
        // MagicIndicator's own view fills fourteen: its BadgeAnchor also names the centre of each
        // of the four edges. A rule placed on one of those edge centres has no counterpart here.
        int[] position = new int[10];
        position[0] = inner.getLeft();
        position[1] = inner.getTop();
        position[2] = inner.getRight();
        position[3] = inner.getBottom();
        if (innerPagerTitleView instanceof IMeasurablePagerTitleView) {
            IMeasurablePagerTitleView view = (IMeasurablePagerTitleView) innerPagerTitleView;
            position[4] = view.getContentLeft();
            position[5] = view.getContentTop();
            position[6] = view.getContentRight();
            position[7] = view.getContentBottom();
        } else {
            System.arraycopy(position, 0, position, 4, 4);
        }
        position[8] = inner.getWidth() / 2;
        position[9] = inner.getHeight() / 2;
        if (xBadgeRule != null) {
            int x = position[xBadgeRule.getAnchor().ordinal()];
            badgeView.offsetLeftAndRight(x + xBadgeRule.getOffset() - badgeView.getLeft());
        }
        if (yBadgeRule != null) {
            int y = position[yBadgeRule.getAnchor().ordinal()];
            badgeView.offsetTopAndBottom(y + yBadgeRule.getOffset() - badgeView.getTop());
        }
    }

    private IMeasurablePagerTitleView measurableInner() {
        return innerPagerTitleView instanceof IMeasurablePagerTitleView ? (IMeasurablePagerTitleView) innerPagerTitleView : null;
    }

    @Override
    public int getContentLeft() {
        IMeasurablePagerTitleView inner = measurableInner();
        return inner == null ? getLeft() : getLeft() + inner.getContentLeft();
    }

    @Override
    public int getContentTop() {
        IMeasurablePagerTitleView inner = measurableInner();
        return inner == null ? getTop() : inner.getContentTop();
    }

    @Override
    public int getContentRight() {
        IMeasurablePagerTitleView inner = measurableInner();
        return inner == null ? getRight() : getLeft() + inner.getContentRight();
    }

    @Override
    public int getContentBottom() {
        IMeasurablePagerTitleView inner = measurableInner();
        return inner == null ? getBottom() : inner.getContentBottom();
    }

    public void setXBadgeRule(BadgeRule badgeRule) {
        this.xBadgeRule = badgeRule;
    }

    public void setYBadgeRule(BadgeRule badgeRule) {
        this.yBadgeRule = badgeRule;
    }

    public boolean isAutoCancelBadge() {
        return autoCancelBadge;
    }

    public void setAutoCancelBadge(boolean autoCancelBadge) {
        this.autoCancelBadge = autoCancelBadge;
    }
}
