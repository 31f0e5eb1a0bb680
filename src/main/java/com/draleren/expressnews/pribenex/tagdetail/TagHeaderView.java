/*
 * Builds the header of a general tag page. The constructor calls initViews, which inflates the
 * layout from getLayoutId, finds the child views and then runs initRecycler to attach a horizontal
 * list over the tags field. bindData fills the logo, three count labels and the follow state from
 * a TagInfo. setTags refills the same list the adapter holds. Tapping a tag follows its scheme, or
 * opens TagDetailActV3 by title when the tag has none.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import touch.AwardGroupList;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import app.deeplink.DeepLinkRouter;

import com.mb.library.ui.slideback.SlideBackCompatibleRecyclerView;
import com.mb.library.ui.widget.DmDividerItemDecoration;
import com.mb.library.utils.RecyclerUtils;

import image.ImageLoader;

import feed.Scheme;

import java.util.ArrayList;

import spans.SpanUtils;

import taginfo.TagInfo;

import tag.CustomTag;

import uk.co.com.belvonor.android.R;

public class TagHeaderView {

    private final Context context;
    private View rootView;
    protected RelativeLayout followLayout;// 关注Layout
    protected LinearLayout relatedLayout;// 相关折扣
    protected TextView followButton, relatedButton; // 关注按钮

    protected ImageView followIcon;

    /**
     * Count labels for posts, guides and likes, in the index order bindData fills them.
     */
    private final TextView[] numViews = new  TextView[3];

    private ImageView logoView;
    private SlideBackCompatibleRecyclerView tagsRecyclerView;
    private BTagRecyclerAdapter tagAdapter;
    /**
     * Shared with tagAdapter, so setTags refills it in place. Replacing the reference would leave
     * the adapter on the old list.
     */
    private final ArrayList<CustomTag> tags = new ArrayList<>();

    public TagHeaderView(Context context ) {
        this.context = context;
        initViews();
    }

    /**
     * Needs tagsRecyclerView already looked up, which is why initViews calls this as its last
     * step.
     */
    protected void initRecycler() {

        tagAdapter = new BTagRecyclerAdapter(context, tags);
        tagsRecyclerView.setAdapter(tagAdapter);
        tagAdapter.setOnItemClickListener((parent, view, position, id) -> onTagItemClick(parent, view, position, id));
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagsRecyclerView.setLayoutManager(layoutManager);
        RecyclerUtils.configure(tagsRecyclerView);

        // Adds a 10dp horizontal divider between tags and, with edges included, at both ends.
        DmDividerItemDecoration itemDecoration = new DmDividerItemDecoration(context, 0, R.drawable.dm_recycler_horiz_divider_10dp);
        itemDecoration.setIncludeEdge(true);
        tagsRecyclerView.addItemDecoration(itemDecoration);
    }

    private void onTagItemClick(AdapterView parent, View view, int position, long id) {

        // Positions at or past the end of the list are ignored.
        if (position < tags.size()) {

            CustomTag t = tags.get(position);
            Scheme scheme = t.getScheme();
            // A tag's own scheme takes priority. Without one, the detail screen opens with the tag
            // title under the "flagtagname" extra.
            if (scheme != null) {
                DeepLinkRouter.routeRequest(context, scheme);
            } else {
                Intent intent = new Intent(context, TagDetailActV3.class);
                intent.putExtra("flagtagname", t.getTitle());
                context.startActivity(intent);
            }

        }

    }

    public View getFollowLayout() {
        return followLayout;
    }

    /**
     * Called from the constructor through initViews, so an override runs before a subclass's own
     * fields are initialised.
     */
    public int getLayoutId() {
        return R.layout.tagheaderview_v2_general;
    }

    public View getRootView() {
        return rootView;
    }

    public void initViews() {

        // Inflated without a parent, so the layout params of the XML root apply only once the
        // caller attaches it.
        rootView = LayoutInflater.from(context).inflate(getLayoutId(), null);

        logoView = rootView.findViewById(R.id.image_logo);

        numViews[0] = rootView.findViewById(R.id.txt0_num);
        numViews[1] = rootView.findViewById(R.id.txt1_num);
        numViews[2] = rootView.findViewById(R.id.txt2_num);

        followLayout = (RelativeLayout) rootView.findViewById(R.id.follow_layout);
        followIcon = (ImageView) rootView.findViewById(R.id.follow_icon);
        followButton = (TextView) rootView.findViewById(R.id.follow_bt);

        relatedLayout = (LinearLayout) rootView.findViewById(R.id.related_layout);
        relatedButton = (TextView) rootView.findViewById(R.id.related_btn);

        tagsRecyclerView =rootView.findViewById(R.id.tags_recycler_view);

        initRecycler();
    }

    public void setSlideBackTouchListener(AwardGroupList touch) {
        // Does nothing when the layout has no tags list.
        if (tagsRecyclerView != null) {
            tagsRecyclerView.setSlideBackCompatibleViewTouchListener(touch);
        }
    }

    private void setCountText(int  num, TextView numView, String unit, int[] fgColors , int[] bgColors, int[] sizes ) {

        // Builds a two-part span of the number followed by the unit, with index 0 of each style
        // array applied to the number and index 1 to the unit. With the arrays from bindData, a
        // count of 12 is drawn at the sp15 size and its unit at sp12. A count of zero or less
        // hides the label.
        CharSequence spannableItem = SpanUtils.build(context,
                new String[] {String.valueOf(num), unit},
                fgColors , bgColors, sizes);
        numView.setText(spannableItem);
        numView.setVisibility(num > 0 ? View.VISIBLE : View.GONE);

    }

    public void bindData(TagInfo tag) {

        if (tag != null) {
            if (logoView != null) {
                if (!TextUtils.isEmpty(tag.getLogoUrl())) {
                    logoView.setVisibility(View.VISIBLE);
                    ImageLoader.load(context,
                            R.drawable.icon_tag_store, logoView, tag.getLogoUrl());
                } else {
                    logoView.setVisibility(View.GONE);
                }
            }

            // Colors are passed as resource ids, and sizes are converted from the sp dimensions to
            // whole pixels.
            int[] fgColors = new int[] {R.color.text_color_33, R.color.text_color_99};
            int[] bgColors = new int[]{0, 0};
            int[] sizes = new int[]{(int) context.getResources().getDimension(R.dimen.sp15),
                    (int) context.getResources().getDimension(R.dimen.sp12)};

            // The follow layout's selected state, the button text and the icon all follow
            // getIsLike.
            followLayout.setSelected(tag.getIsLike());
            setCountText(tag.getPostNum(), numViews[0], "晒货", fgColors, bgColors, sizes );
            setCountText(tag.getGuideNum(), numViews[1], "文章", fgColors , bgColors, sizes );
            setCountText(tag.getLikeNum(), numViews[2], "关注" , fgColors , bgColors, sizes);

            if (tag.getIsLike()) {
                followButton.setText("已关注");
                followIcon.setImageResource(R.drawable.follow_plus_write_pressed);
            } else {
                followButton.setText("关注");
                followIcon.setImageResource(R.drawable.follow_plus_write);
            }
            relatedButton.setText( "相关折扣");
        }
    }

    public void setTags(ArrayList<CustomTag> tags) {
        // A null or empty list only hides the row of tags, and the previous tags stay in the list.
        if (tags != null && tags.size() > 0) {
            tagsRecyclerView.setVisibility(View.VISIBLE);
            this.tags.clear();
            this.tags.addAll(tags);
            tagAdapter.notifyDataSetChanged();
        } else {
            tagsRecyclerView.setVisibility(View.GONE);
        }
    }

}
