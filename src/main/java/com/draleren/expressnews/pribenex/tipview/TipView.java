/*
 * Base tag label, inflated into a FrameLayout. A layout chosen by the subclass supplies the title,
 * extra text, type icon, pulse marker and click indicator. setPribenexTip stores a tip, and
 * bindTip fills those views, hiding the whole view when the tag has no title. Clicks on the view
 * are passed with the tip to a TagClickListener. The animationStarted flag makes startAnimation a
 * no-op while the marker runs; detaching stops the marker and clears the flag, and attaching
 * starts it again. The margins are plain values, set by the factory and read by the container when
 * it builds layout params.
 */
package com.draleren.expressnews.pribenex.tipview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.media.R;

import com.renvatec.model.pribenex.PribeNexTip;

import tag.TagItem;

public class TipView extends FrameLayout implements View.OnClickListener {

    private TextView titleText;
    private ImageView typeIcon;
    private TagClickListener tagViewListener;
    private PribeNexTip pribenexTip;
    private int leftMargin;
    private int topMargin;
    private int rightMargin;
    private int bottomMargin;
    private LinearLayout descLayout;
    private boolean animationStarted = false;
    private RedBookAnimationCircleView animateIcon;
    private View clickIndicator;
    private TextView extendText;

    public interface TagClickListener {
        void onTagClick(View view, PribeNexTip tip);
    }

    public TipView(Context context) {
        this(context, null);
    }

    public TipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
        setOnClickListener(this);
    }

    /**
     * Called from initViews inside the base constructor, so an override runs before the subclass
     * constructor body and must not use subclass fields. A result of 0 or less skips inflation and
     * leaves every child reference null.
     */
    protected int getLayoutRes() {
        return uk.co.com.belvonor.android.R.layout.pribenex_tip_view_left;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public String getDirection() {
        if (pribenexTip != null) {
            return pribenexTip.getArrowDirection();
        }
        // With no tip bound, the direction reported is "0", the value the factory treats as left.
        return "0";
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public PribeNexTip getPribenexTip() {
        return pribenexTip;
    }

    public int getRightMargin() {
        return rightMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void releaseAnimation(){
        resetAnimation();
    }

    /**
     * Looks up a resource icon by tag type and hides the icon when the id is not positive. The
     * "sp" subclasses replace this with a remote image.
     */
    protected void loadTagIcon(TagItem tag, ImageView typeIcon) {
        int iconResId = TagItem.getResIconForTag(tag.getType());
        if (iconResId > 0) {
            typeIcon.setVisibility(VISIBLE);
            typeIcon.setImageResource(iconResId);
        } else {
            typeIcon.setVisibility(GONE);
        }
    }

    /**
     * Does nothing until the layout is inflated and a tip is set. It is final, so subclasses
     * change only the layout and the icon loading.
     */
    protected final void bindTip() {
        if (titleText == null || pribenexTip == null) {
            return;
        }
        TagItem tag = pribenexTip.getPribeNexTag();
        if (tag != null && !TextUtils.isEmpty(tag.getTitle())) {
            // When the flag is clear, the marker is stopped first so that startAnimation restarts
            // it from a known state. When the flag is already set, startAnimation below returns
            // without doing anything.
            if(!animationStarted){
                resetAnimation();
            }
            startAnimation();
            setVisibility(VISIBLE);
            titleText.setText(tag.getTitle());
            // When there is extra text, the title is held to one ellipsized line. Otherwise "sp"
            // tags may wrap to two lines and all other tags stay on one.
            if(!TextUtils.isEmpty(tag.getExtendInfo())){
                extendText.setText(tag.getExtendInfo());
                titleText.setEllipsize(TextUtils.TruncateAt.END);
                titleText.setMaxLines(1);
                extendText.setVisibility(VISIBLE);
            }else{
                titleText.setEllipsize(null);
                extendText.setText(null);
                extendText.setVisibility(GONE);

                if ("sp".equals(tag.getType())) {
                    titleText.setMaxLines(2);
                } else{
                    titleText.setMaxLines(1);
                }
            }
            titleText.setMaxEms(8);
            titleText.setVisibility(VISIBLE);
            loadTagIcon(tag, typeIcon);
            clickIndicator.setVisibility(tag.getScheme() != null || "location".equals(tag.getType()) ? VISIBLE : GONE);
        }else {
            setVisibility(GONE);
        }
    }

    protected void initViews(Context context) {

        int id = getLayoutRes();
        if (id > 0) {
            LayoutInflater inflater = LayoutInflater.from(context);
            inflater.inflate(id, this);
            titleText = (TextView) findViewById(R.id.text);
            titleText.setVisibility(VISIBLE);
            extendText = (TextView) findViewById(uk.co.com.belvonor.android.R.id.extend_text);
            typeIcon = (ImageView) findViewById(uk.co.com.belvonor.android.R.id.text_type);
            animateIcon = (RedBookAnimationCircleView) findViewById(uk.co.com.belvonor.android.R.id.animate_icon);
            clickIndicator = findViewById(uk.co.com.belvonor.android.R.id.click_indicator);
            descLayout = (LinearLayout) findViewById(uk.co.com.belvonor.android.R.id.desc_layout);
        }
    }

    /**
     * Clearing the flag before stopping lets the next startAnimation call actually start the
     * marker again.
     */
    private void resetAnimation(){
        animationStarted = false;
        animateIcon.stopAnimation();
    }

    public void startAnimation(){
        if(animationStarted){
            return;
        }
        animationStarted = true;
        animateIcon.startAnimation();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimation();
    }

    @Override
    public void onClick(View v) {
        if (this.tagViewListener != null) {
            tagViewListener.onTagClick(v, pribenexTip);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the marker and clears the flag, so onAttachedToWindow starts it again after a
        // reattach.
        releaseAnimation();
    }

    public void setBottomMargin(int bottomMargin) {
        this.bottomMargin = bottomMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    /**
     * Binds at once, so each call reapplies every view from the given tip.
     */
    public void setPribenexTip(PribeNexTip pribenexTip) {
        this.pribenexTip = pribenexTip;
        bindTip();
    }

    public void setRightMargin(int rightMargin) {
        this.rightMargin = rightMargin;
    }

    public void setTagViewListener(TagClickListener listener) {
        this.tagViewListener = listener;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }
}
