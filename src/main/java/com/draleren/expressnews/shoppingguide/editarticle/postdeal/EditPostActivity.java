/*
 * Edits a shared post's description and chooses which of its images appear in an article. onCreate
 * reads the GuidePost from "post_info" before initView. initView sets localized labels, fills the
 * description, and builds an EditPostImgAdapter over all images with the post's imgs pre-checked.
 * If the post carries no images, loadData fetches the post by id and onRequestSuccess swaps in the
 * server images. Done writes the text and checked images back and returns the post as "post_info"
 * with RESULT_OK.
 */
package com.draleren.expressnews.shoppingguide.editarticle.postdeal;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.guide.api.ShoppingGuideApi;
import app.norvalix.PostResponse;

import com.mb.library.ui.activity.BaseListAppCompatAct;
import com.mb.library.utils.StatusBarUtils;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNex;
import com.renvatec.model.pribenex.PribeNexImage;

import image.ImageUrlUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

public class EditPostActivity extends BaseListAppCompatAct {

    private ImageView backButton;
    private TextView doneText;
    private TextView titleText;
    private TextView imageTagText;
    private TextView imageTipText;
    private TextView textTagText;
    private TextView textTipText;
    private EditText descriptionEdit;

    /**
     * All images offered in the strip; imgs holds the subset that starts checked.
     */
    private ArrayList<PribeNexImage> images = new ArrayList<>();
    private List<PribeNexImage> imgs = new ArrayList<>();

    private EditPostImgAdapter imageAdapter;
    private GuidePost post;

    private RecyclerView imageRecycler;
    /**
     * Set only when images must be fetched; loadData does nothing without it.
     */
    private String postId;

    @Override
    protected void initView() {
        backButton = (ImageView) findViewById(R.id.goods_back);
        backButton.setOnClickListener(v-> onBackClick(v));
        titleText = (TextView) findViewById(R.id.goods_title);
        doneText = (TextView) findViewById(R.id.goods_done);
        doneText.setOnClickListener(v-> onDoneClick(v));
        imageTagText = (TextView) findViewById(R.id.post_img_tag);
        imageTipText = (TextView) findViewById(R.id.post_img_text);
        imageRecycler = (RecyclerView) findViewById(R.id.post_img_recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        imageRecycler.setLayoutManager(layoutManager);
        textTagText = (TextView) findViewById(R.id.post_text_tag);
        textTipText = (TextView) findViewById(R.id.post_text_text);
        descriptionEdit = (EditText) findViewById(R.id.post_text);

        if(AppPrefs.isChinese(this)){
            titleText.setText("编辑晒货");
            imageTagText.setText("晒货图片");
            imageTipText.setText("被勾选的图片将会出现在文章详情中");
            textTagText.setText("编辑晒货文字");
            textTipText.setText("编辑文字只会改变插入到详情中的晒货");
            descriptionEdit.setHint("请输入晒货描述");
        }else{
            titleText.setText("Edit Post");
            imageTagText.setText("Post Pictures");
            imageTipText.setText("Selected pictures will appear in the details of the article");
            textTagText.setText("Edit Text");
            textTipText.setText("Editing text will only change the amount of tanning inserted into the details");
            descriptionEdit.setHint("Enter a description");
        }

        // The GuidePost is read here as a PribeNex, the type that carries images, imgs and
        // description.
        PribeNex show = post;
        if(show != null) {
            images = show.getImages();
            // No images in the passed post: load them from the server
            if(images == null || images.size() == 0){
                postId = post.getId();
                loadData(0);
            }
            imgs = post.getImgs();
            if(!TextUtils.isEmpty(post.getDescription())) {
                descriptionEdit.setText(post.getDescription());
                Editable etext = descriptionEdit.getText();
                // Puts the caret after the pre-filled text.
                Selection.setSelection(etext, etext.length());
            }
            if(imgs != null){
                // URLs of the checked images are rewritten in place with ImageUrlUtils.formatUrl
                // before the adapter receives them.
                for(PribeNexImage img : imgs){
                    if(!TextUtils.isEmpty(img.getUrl())){
                        img.setUrl(ImageUrlUtils.formatUrl(img.getUrl(),true));
                    }
                }
            }
        }


        imageAdapter = new EditPostImgAdapter(this,images);
        imageAdapter.setCheckedImgs(imgs);
        imageRecycler.setAdapter(imageAdapter);
    }

    private void onBackClick(View v){
        finish();
    }

    /**
     * With no post, RESULT_OK is still returned, carrying an empty intent.
     */
    private void onDoneClick(View v){
        Intent intent = new Intent();
        PribeNex show = post;
        if(show != null) {
            show.setDescription(descriptionEdit.getText().toString());
            post.setImgs(imageAdapter.getCheckedImgs());
            intent.putExtra("post_info", post);
        }
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * The page number is ignored. The answer arrives in onRequestSuccess because the tag is null.
     */
    @Override
    protected void loadData(int pageNo){
        if(TextUtils.isEmpty(postId)){
            return;
        }
        ShoppingGuideApi api = new ShoppingGuideApi(this);
        api.updatePostInfo(postId,null,this,null);
    }

    /**
     * Only a non-empty image list replaces the adapter's data; otherwise the current list stays.
     */
    @Override
    public void onRequestSuccess(Object object, Object tag) {
        if (object instanceof PostResponse) {
            PostResponse response = (PostResponse)object;
            if(response.getResponseData() != null && response.getResponseData().getPost() != null){
                images = response.getResponseData().getPost().getImages();
                if(images !=null && images.size()>0){
                    imageAdapter.setImages(images);
                    imageAdapter.notifyDataSetChanged();
                }

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_post_layout);

        if (SystemBarsKt.hasStatusBar(this)) {
            StatusBarUtils.setTransparentStatusBar(this);

            View titleLayout = findViewById(R.id.title_bar);
            titleLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }

        // The post must be read before initView, which builds the whole screen from it.
        Intent intent = getIntent();
        if(intent.hasExtra("post_info")){
            post = (GuidePost)getIntent().getSerializableExtra("post_info");
        }
        initView();
    }
}
