/*
 * Shows a comment's images in a full-screen pager and closes on any tap. onCreate reads the
 * comment and optional extras from the launching intent, then initView builds the adapter, and
 * loadImages turns every image into its own page, either for the single comment or for a whole
 * list of comments fetched from SharedDataStore by a key string. The starting page comes from the
 * bundle's pagerPosition, shifted by the offset of the comment's first image when a list is used.
 */
package com.draleren.expressnews.comment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;

import com.belvonor.android.databinding.BelvonorImgCommentPreviewLayoutBinding;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.SharedDataStore;
import com.tmall.ultraviewpager.UltraViewPager;
import com.mb.library.utils.DensityUtils;
import commentmodel.Comment;
import java.util.ArrayList;

public class CommentImagePreviewAct  extends SlideBackAppCompatActivity {

    private CommentBundle bundle;
    private Comment comment;
    private CommentImagePreviewPagerAdapter pagerAdapter;

    private final ArrayList<CommentData> imageItems = new ArrayList<>();
    private Activity activity;

    private int currentIndex;
    UltraViewPager viewPager;
    private BelvonorImgCommentPreviewLayoutBinding binding;
    private ArrayList<Comment> topImageComments = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        binding = BelvonorImgCommentPreviewLayoutBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        activity = this;
        Intent intent = getIntent();
        if (intent.hasExtra("Current.Comment")) {
            comment = (Comment) intent.getSerializableExtra("Current.Comment");
        }
        // With no comment or no image there is nothing to page through, so the screen closes
        // before the pager is built.
        if (null == comment || comment.images == null || comment.images.size() == 0) {
            finish();
            return;
        }
        if (intent.hasExtra("Comment.Bundle")) {
            bundle = (CommentBundle) intent.getSerializableExtra("Comment.Bundle");
        }


        // The extra holds only a lookup key; the list itself is taken from SharedDataStore, and
        // the cast expects it to have been stored as a list of comments.
        if (intent.hasExtra("Comment.Top.ImageDatas")){
            String imageDatas = intent.getStringExtra("Comment.Top.ImageDatas");
             topImageComments = (ArrayList<Comment>) SharedDataStore.getInstance().get(imageDatas);
            System.gc();
        }

        // With no bundle the pager starts on the first image.
        currentIndex = bundle != null ? bundle.pagerPosition : 0;
        initView();
        setSlideBackEnabled(false);
    }



    public void initView(){
        viewPager = binding.viewPager;
        pagerAdapter = new CommentImagePreviewPagerAdapter(activity);
        pagerAdapter.setOnClickImageListener((position, imageData) -> {
            onImageClicked(position, imageData);
        });
        loadImages();
        // The page indicator is built only when there is more than one page; its sizes are given
        // in dp and converted to pixels.
        if (pagerAdapter.getCount() > 1){
            viewPager.initIndicator()
                    .setOrientation(UltraViewPager.Orientation.HORIZONTAL)
                    .setFocusColor(Color.WHITE)
                    .setNormalColor(0xFF666666)
                    .setRadius(DensityUtils.dpToPx(6))
                    .setIndicatorPadding(DensityUtils.dpToPx(2.5f))
                    .setMargin(0,0,0,DensityUtils.dpToPx(20)).setGravity(Gravity.BOTTOM | Gravity.CENTER).build();
            viewPager.invalidate();
        }

        return;
    }

    private void loadImages() {
        if (topImageComments != null && topImageComments.size() > 0){

            for(Comment c : topImageComments) {
                ArrayList<String> images = c.images;
                if (images != null) {
                    for (String img : images) {
                        imageItems.add(toImageItem(img, c));
                    }
                }
            }
            // All images of one comment share its id, so the first match is that comment's first
            // page and pagerPosition counts from there: with A holding 2 images before B with 3,
            // current comment B and pagerPosition 1, the match is at 2 and the pager opens on page
            // 3, B's second image. If no id matches, pagerPosition is used unchanged.
            for(int i = 0;i < imageItems.size();i++) {
                CommentData commentData = imageItems.get(i);
                if (comment.id.equals(commentData.id)){
                    currentIndex += i;
                    break;
                }
            }
        }else {
            ArrayList<String> images = comment.images;
            if (images != null) {
                for (String img : images) {
                    imageItems.add(toImageItem(img, comment));
                }
            }
        }
        // The adapter gets its items before it is attached and before the current item is set, so
        // the index is checked against the real page count.
        pagerAdapter.setItems(imageItems);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currentIndex);
    }

    /**
     * Copies the comment's fields onto a new item that carries one image; the copied id is what
     * loadImages matches on.
     */
    private CommentData toImageItem(String image, Comment comment) {
        CommentData imageItem = new CommentData();
        imageItem.id = comment.id;
        imageItem.resId = comment.resId;
        imageItem.replyTo = comment.replyTo;
        imageItem.replyComment = comment.replyComment;
        imageItem.author = comment.author;
        imageItem.msg = comment.msg;
        imageItem.image = image;
        imageItem.time = comment.time;
        imageItem.isLike = comment.getIsLike();
        imageItem.isTop = comment.getIsTop();
        imageItem.type = comment.type;
        imageItem.likeNum = comment.likeNum;
        imageItem.state = comment.state;
        imageItem.source = comment.source;
        imageItem.rootId = comment.rootId;
        return imageItem;
    }

    /**
     * Any tap on a page closes the preview; the position and data are not used.
     */
    private void onImageClicked(int position, CommentData imageData) {
        finish();
        return;
    }
}
