/*
 * Renders the blocks of an article being edited as list rows, mapping body text, title, quote,
 * image, goods and post blocks to six view types. getItemViewType turns a block's type string into
 * 0 to 5 or -1, and getView picks or reuses the matching layout. It builds a holder once per
 * inflated view and hands it to a bind method that fills the row from items. Each bind tags every
 * clickable child with its row position, so the one shared click listener can tell which block was
 * tapped by reading the tag. The listener and hideMenu are read when a holder is created, so
 * setEditArticleClickLis and setHideMenu need to run before rows are first built; holders made
 * earlier keep the listener and menu visibility they were built with.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.mb.library.app.App;
import com.mb.library.ui.widget.CircleImageView;
import com.mb.library.utils.DensityUtils;
import com.draleren.expressnews.more.set.AppPrefs;
import com.renvatec.model.guide.ContentBlock;
import com.renvatec.model.guide.GuideGoods;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.pribenex.PribeNexImage;

import app.pribenex.EmptyListAdapter;

import image.ImageLoader;

import imaging.ImageUtils;

import java.util.ArrayList;
import java.util.List;

import uk.co.com.belvonor.android.R;

/*
 * 文章编辑项Adapter，展示正文、标题、引用、图片、商品以及晒货。
 *
 *
 * */

public class EditArticleAdapter extends EmptyListAdapter {

    /**
     * Held by reference, not copied; getCount, getItem and every bind method read it by position,
     * and setItems swaps it without refreshing the list.
     */
    private ArrayList<ContentBlock> items;//文章的各个内容项
    private final Context context;//获取context对象
    /**
     * When true, holders are built with their menu button hidden, and image rows also hide the
     * annotation prompt and the more button; bindImage reads it again on each bind.
     */
    private boolean hideMenu = false;

    /**
     * One listener shared by every clickable view in every row; it is captured when a holder is
     * created, so a later change reaches only newly inflated rows.
     */
    private View.OnClickListener clickListener;


    EditArticleAdapter(Context context, ArrayList<ContentBlock> items) {
        super(context);
        this.context = context;
        this.items = items;
    }

    /**
     * Shared by text, title and blockquote rows: one layout holds all three text views and
     * bindText shows only the one matching the type.
     */
    static class SubtitleHolder {
        TextView subContentView;
        TextView subtitleView;
        TextView quoteView;
        ImageView menuView;
    }

    static class ImageHolder {
        RelativeLayout layout;
        ImageView image;
        TextView annotationText;
        ImageView moreButton;
        TextView imageAnnotation;
        ImageView menuView;
    }

    static class GoodsHolder {
        RelativeLayout layout;

        ImageView image;
        TextView nameView;
        TextView storeView;
        LinearLayout priceLayout;
        TextView priceView;
        TextView buyButton;
        ImageView menuView;
    }

    /**
     * Post rows show up to four images, the author and a description, plus a tip bar whose close
     * button uses the shared listener.
     */
    static class PostHolder {

        RelativeLayout layout;

        ImageView image1;
        ImageView image2;
        ImageView image3;
        ImageView image4;
        CircleImageView avatarView;
        TextView userNameView;
        TextView descView;
        ImageView menuView;

        RelativeLayout tipLayout;
        ImageView tipCloseButton;
        TextView tipText;
    }


    /**
     * Looks up the goods row views once per inflated layout. The buy label follows
     * AppPrefs.isChinaNewsEnabled at creation time, so switching that setting only affects rows
     * inflated afterwards.
     */
    private GoodsHolder createGoodsHolder(View view) {
        GoodsHolder holder = new GoodsHolder();

        holder.layout = (RelativeLayout) view.findViewById(R.id.edit_goods_layout);
        holder.image = (ImageView) view.findViewById(R.id.edit_goods_image);
        holder.nameView = (TextView) view.findViewById(R.id.edit_goods_name);
        holder.storeView = (TextView) view.findViewById(R.id.edit_goods_store);
        holder.priceLayout = (LinearLayout) view.findViewById(R.id.edit_goods_prive_layout);
        holder.priceView = (TextView) view.findViewById(R.id.edit_goods_prive);
        holder.buyButton = (TextView) view.findViewById(R.id.edit_goods_buy);
        holder.buyButton.setText(AppPrefs.isChinaNewsEnabled(context) ? "购买" : "Buy");//Article Edit page
        holder.layout.setOnClickListener(clickListener);
        holder.menuView = (ImageView) view.findViewById(R.id.edit_article_menu);
        holder.menuView.setOnClickListener(clickListener);
        if (hideMenu) {
            holder.menuView.setVisibility(View.GONE);
        } else {
            holder.menuView.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    /**
     * Besides the menu, hideMenu here also hides the annotation prompt and the more button,
     * leaving only the picture and caption.
     */
    private ImageHolder createImageHolder(View view) {
        ImageHolder holder = new ImageHolder();

        holder.layout = (RelativeLayout) view.findViewById(R.id.edit_img_layout);
        holder.image = (ImageView) view.findViewById(R.id.edit_content_img);
        holder.image.setOnClickListener(clickListener);
        holder.annotationText = (TextView) view.findViewById(R.id.edit_annotation_text);
        holder.annotationText.setOnClickListener(clickListener);
        holder.moreButton = (ImageView) view.findViewById(R.id.edit_article_more);
        holder.moreButton.setOnClickListener(clickListener);
        holder.imageAnnotation = (TextView) view.findViewById(R.id.edit_image_annotation);
        holder.imageAnnotation.setOnClickListener(clickListener);
        holder.menuView = (ImageView) view.findViewById(R.id.edit_article_menu);
        holder.menuView.setOnClickListener(clickListener);
        if (hideMenu) {
            holder.menuView.setVisibility(View.GONE);
            holder.imageAnnotation.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.GONE);
        } else {
            holder.menuView.setVisibility(View.VISIBLE);
            holder.imageAnnotation.setVisibility(View.VISIBLE);
            holder.moreButton.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    private PostHolder createPostHolder(View view) {
        PostHolder holder = new PostHolder();

        holder.layout = (RelativeLayout) view.findViewById(R.id.add_post_layout);
        holder.image1 = (ImageView) view.findViewById(R.id.add_post_img_o);
        holder.image2 = (ImageView) view.findViewById(R.id.add_post_img_t);
        holder.image3 = (ImageView) view.findViewById(R.id.add_post_img_th);
        holder.image4 = (ImageView) view.findViewById(R.id.add_post_img_f);

        // The post images are squares spanning the screen less 20 dp; with a 1080 px screen and
        // density 3, imageWidth is 1080 - 60 = 1020, so each image is 1020 by 1020 px.
        int imageWidth = (int) (App.screenWidth - 20 * App.density);

        LinearLayout.LayoutParams imgParams1 = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        imgParams1.width = imageWidth;
        imgParams1.height = imageWidth;
        holder.image1.setLayoutParams(imgParams1);

        // Images two to four share one params object with a 10 dp top margin, 30 px at density 3,
        // so they stack with a gap below the first.
        int margin = (int) (10 * App.density);
        LinearLayout.LayoutParams imgParams2 = new LinearLayout.LayoutParams(imageWidth, imageWidth);
        imgParams2.width = imageWidth;
        imgParams2.height = imageWidth;
        imgParams2.setMargins(0, margin, 0, 0);
        holder.image2.setLayoutParams(imgParams2);
        holder.image3.setLayoutParams(imgParams2);
        holder.image4.setLayoutParams(imgParams2);

        holder.avatarView = (CircleImageView) view.findViewById(R.id.user_icon);
        holder.userNameView = (TextView) view.findViewById(R.id.user_name);
        holder.descView = (TextView) view.findViewById(R.id.add_post_desc);
        holder.layout.setOnClickListener(clickListener);
        holder.menuView = (ImageView) view.findViewById(R.id.edit_article_menu);
        holder.menuView.setOnClickListener(clickListener);
        holder.tipLayout = (RelativeLayout) view.findViewById(R.id.edit_article_tip_layout);
        holder.tipCloseButton = (ImageView) view.findViewById(R.id.edit_post_tip_close);
        holder.tipCloseButton.setOnClickListener(clickListener);

        // Like the buy label, the tip text is chosen by the language preference once, when the
        // holder is built.
        holder.tipText = (TextView) view.findViewById(R.id.edit_article_tip_text);//Article Edit page
        holder.tipText.setText(AppPrefs.isChinaNewsEnabled(context) ? "点击晒货可对晒货的图片和文字进行相关编辑哦" : "Click on the sun to edit the image and text of the product");

        if (hideMenu) {
            holder.menuView.setVisibility(View.GONE);
        } else {
            holder.menuView.setVisibility(View.VISIBLE);
        }
        return holder;
    }

    /**
     * Replaces the list reference only; nothing here refreshes the list, so the caller has to
     * trigger a redraw for new items to appear.
     */
    public void setItems(ArrayList<ContentBlock> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as empty rather than failing.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // A null list or a position at or past the end gives null instead of throwing.
        return (items != null) && (position < items.size()) ? items.get(position) : null;
    }

    /**
     * Maps the block's type string to 0 text, 1 title, 2 blockquote, 3 img, 4 goods, 5 post. The
     * value -1 matches Android's ignore view type, so such rows are not recycled. The list must be
     * non-null and the position valid here, and the non-negative values must stay below
     * getViewTypeCount.
     */
    @Override
    /**
     * 通过position获取内容项的类型，未知类型返回-1
     *
     * */
    public int getItemViewType(int position) {

        String type = items.get(position).type;
        if (TextUtils.isEmpty(type)){
            return -1;
        }

        switch (type) {
            case "text":
                return 0;
            case "title":
                return 1;
            case "blockquote":
                return 2;
            case "img":
                return 3;
            case "goods":
                return 4;
            case "post":
                return 5;
        }
        return -1;
    }

    /**
     * Must equal the number of distinct non-negative values getItemViewType returns; adding a
     * block type means raising this count and adding a case to getView.
     */
    @Override
    /**
     * 定义的View项布局，与内容类型一一对应。
     *
     * */
    public int getViewTypeCount() {
        return 6;
    }

    @Override
    /**
     *获取每一项的View布局。如果没有则创建一个。
     *
     * */
    public View getView(int position, View convertView, ViewGroup parent) {

        // The type number picks both the layout to inflate and the bind method.
        int type = getItemViewType(position);
        switch (type) {
            case 0:
            case 1:
            case 2: {
                SubtitleHolder holder = null;
                // A recycled view is reused only when its tag is the holder class for this type;
                // otherwise a fresh layout is inflated and its holder stored as the tag so later
                // calls skip the view lookups.
                if (convertView != null && convertView.getTag() instanceof SubtitleHolder) {
                    holder = (SubtitleHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.edit_subtitle_layout, parent, false);
                    holder = createSubtitleHolder(convertView);
                    convertView.setTag(holder);
                }
                // Types 0 to 2 share one layout, so the type is passed on to choose which text
                // view is shown.
                bindText(holder, position, type);
                break;
            }
            case 3: {
                ImageHolder holder = null;
                if (convertView != null && convertView.getTag() instanceof ImageHolder) {
                    holder = (ImageHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.article_add_image_layout, parent, false);
                    holder = createImageHolder(convertView);
                    convertView.setTag(holder);
                }
                bindImage(holder, position);
                break;
            }
            case 4: {
                GoodsHolder holder = null;
                if (convertView != null && convertView.getTag() instanceof GoodsHolder) {
                    holder = (GoodsHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.edit_goods_layout, parent, false);
                    holder = createGoodsHolder(convertView);
                    convertView.setTag(holder);
                }
                bindGoods(holder, position);
                break;
            }
            case 5: {
                PostHolder holder = null;
                if (convertView != null && convertView.getTag() instanceof PostHolder) {
                    holder = (PostHolder) convertView.getTag();
                } else {
                    convertView = LayoutInflater.from(context).inflate(R.layout.add_post_layout, parent, false);
                    holder = createPostHolder(convertView);
                    convertView.setTag(holder);
                }
                bindPost(holder, position);
                break;
            }
            // Unknown types get a blank placeholder view, while a passed-in convertView is
            // returned unchanged.
            default:
                if (convertView == null) {
                    convertView = new View(context);
                }
        }
        return convertView;
    }


    /**
     * All three text views get the listener even though only one is visible per row, because
     * bindText may switch which one shows when the view is recycled for another type.
     */
    private SubtitleHolder createSubtitleHolder(View view) {
        SubtitleHolder holder = new SubtitleHolder();

        holder.subContentView = (TextView) view.findViewById(R.id.article_subContent);
        holder.subtitleView = (TextView) view.findViewById(R.id.article_subtitle);
        holder.quoteView = (TextView) view.findViewById(R.id.article_quote);

        holder.subContentView.setOnClickListener(clickListener);
        holder.subtitleView.setOnClickListener(clickListener);
        holder.quoteView.setOnClickListener(clickListener);
        holder.menuView = (ImageView) view.findViewById(R.id.edit_article_menu);
        holder.menuView.setOnClickListener(clickListener);
        if (hideMenu) {
            holder.menuView.setVisibility(View.GONE);
        } else {
            holder.menuView.setVisibility(View.VISIBLE);
        }
        return holder;
    }


    /**
     * Tags the whole row and its menu with the position for the shared listener. When goods is
     * null, the image, texts and price are left as they were.
     */
    private void bindGoods(GoodsHolder holder, int position) {
        holder.layout.setTag(position);

        holder.menuView.setTag(position);

        GuideGoods goods = items.get(position).goods;
        if (goods != null) {

            ImageLoader.loadImage(context, R.drawable.dealmoonshow_d, holder.image, goods.getImgUrl());
            holder.nameView.setText(goods.getTitle());
            holder.storeView.setText(goods.getStore());
            // A null or empty price hides the whole price area instead of showing a blank price.
            if (!TextUtils.isEmpty(goods.getPrice())) {
                holder.priceLayout.setVisibility(View.VISIBLE);
                holder.priceView.setText(goods.getPrice());
            } else {
                holder.priceLayout.setVisibility(View.GONE);
            }
        }


    }


    /**
     * Loads the block's picture at a computed size, then decides between showing the caption and
     * showing the add-caption prompt.
     */
    private void bindImage(ImageHolder holder, int position) {
        ContentBlock b = items.get(position);
        holder.image.setTag(position);
        String url = "";

        // A remote url wins; the local sdcardUrl is used only when url is empty.
        if (!TextUtils.isEmpty(b.url)) {
            url = b.url;
        }else {
            url = b.sdcardUrl;
        }

        if (!TextUtils.isEmpty(url)) {
            // Index 0 of the result is treated as width and index 1 as height.
            int[] imgSize = ImageUtils.getImageSize(url);

            // 尺寸未知时按屏幕宽度显示为正方形，过宽时按屏幕宽度等比缩放
            int width = 0;
            int height = 0;
            if (imgSize[0] <= 0 || imgSize[1] <= 0) {
                width = DensityUtils.getScreenWidth(context);
                height = DensityUtils.getScreenWidth(context);
            }else if (imgSize[0] > DensityUtils.getScreenWidth(context)) {
                width = DensityUtils.getScreenWidth(context);
                // Multiplying before dividing keeps integer precision: for a 1080 px screen, a
                // 2160 by 1440 image gives 1440 * 1080 / 2160 = 720, so it is requested at 1080 by
                // 720, while an 800 by 600 image keeps its own size.
                height = imgSize[1] * DensityUtils.getScreenWidth(context) / imgSize[0];
            } else {
                width = imgSize[0];
                height = imgSize[1];
            }


			// One placeholder covers loading, failure and a null model; override requests the
			// computed size and centerCrop fills it.
			RequestOptions requestOptions = new RequestOptions()
					.placeholder(R.drawable.image_placeholder_f6f5f4)
					.error(R.drawable.image_placeholder_f6f5f4)
                    .fallback(R.drawable.image_placeholder_f6f5f4)
                    .override(width,height)
                    .centerCrop();

			ImageLoader.loadImageWithOptions(context, holder.image, url, requestOptions);
        } else {
            // With neither url set, the placeholder is shown directly without calling the loader.
            holder.image.setImageResource(R.drawable.image_placeholder_f6f5f4);
        }

        // All clickable children carry the position so the listener can map any tap back to the
        // block.
        holder.image.setTag(position);
        holder.imageAnnotation.setTag(position);
        holder.moreButton.setTag(position);
        holder.annotationText.setTag(position);
        // In edit mode an empty caption shows the prompt and clears the hidden caption text;
        // otherwise the caption shows only when non-empty. With hideMenu true, the prompt keeps
        // the visibility set when the holder was created.
        if (!hideMenu && TextUtils.isEmpty(b.content)) {
            holder.imageAnnotation.setVisibility(View.VISIBLE);
            holder.annotationText.setVisibility(View.GONE);
            holder.annotationText.setText("");
        } else {
            if (!TextUtils.isEmpty(b.content)) {
                holder.annotationText.setVisibility(View.VISIBLE);
                holder.annotationText.setText(b.content);
            } else {
                holder.annotationText.setVisibility(View.GONE);
            }

        }
        holder.menuView.setTag(position);

    }


    /**
     * The type switch decides visibility only; content and position go to all three views, so
     * whichever one is visible shows the right text and reports the right row.
     */
    private void bindText(SubtitleHolder holder, int position, int type) {
        switch (type) {
            case 0:
                holder.quoteView.setVisibility(View.GONE);
                holder.subtitleView.setVisibility(View.GONE);
                holder.subContentView.setVisibility(View.VISIBLE);
                break;
            case 1:
                holder.subContentView.setVisibility(View.GONE);
                holder.quoteView.setVisibility(View.GONE);
                holder.subtitleView.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.subtitleView.setVisibility(View.GONE);
                holder.subContentView.setVisibility(View.GONE);
                holder.quoteView.setVisibility(View.VISIBLE);
                break;
        }

        ContentBlock b = items.get(position);

        holder.subtitleView.setText(b.content);
        holder.subtitleView.setTag(position);
        holder.subContentView.setText(b.content);
        holder.subContentView.setTag(position);
        holder.quoteView.setText(b.content);
        holder.quoteView.setTag(position);
        holder.menuView.setTag(position);
    }


    /**
     * The row, menu and tip close button are tagged before the null check, so they carry the
     * position even when the post is missing.
     */
    private void bindPost(PostHolder holder, int position) {
        holder.layout.setTag(position);
        holder.menuView.setTag(position);
        holder.tipCloseButton.setTag(position);


        GuidePost post = items.get(position).post;


        // A null post leaves every other view as it was.
        if (post != null) {
            // Stays null when the post has no author. In that case the name is cleared for this row.
            String authorImgUrl = null;
            holder.userNameView.setText("");
            if (post.getAuthor() != null) {
                holder.userNameView.setText(post.getAuthor().getName());
                authorImgUrl = post.getAuthor().getAvatar();
            }

            ImageLoader.loadImage(context, R.drawable.account_avatar, holder.avatarView, authorImgUrl);

            holder.descView.setText(post.getDescription());
            // All four images are hidden first so a recycled row does not keep extra pictures,
            // then one is shown per available image; with three images, image1 to image3 show and
            // image4 stays hidden. Images after the fourth are never displayed.
            holder.image1.setVisibility(View.GONE);
            holder.image2.setVisibility(View.GONE);
            holder.image3.setVisibility(View.GONE);
            holder.image4.setVisibility(View.GONE);

            List<PribeNexImage> imgs = post.getImgs();
            if (imgs != null && imgs.size() > 0) {
                holder.image1.setVisibility(View.VISIBLE);
                String imgUrl = imgs.get(0).getUrl();
                ImageLoader.loadImage(context, R.drawable.dealmoonshow_d, holder.image1, imgUrl);
                if (imgs.size() > 1) {
                    holder.image2.setVisibility(View.VISIBLE);
                    imgUrl = imgs.get(1).getUrl();
                    ImageLoader.loadImage(context, R.drawable.dealmoonshow_d, holder.image2, imgUrl);
                }
                if (imgs.size() > 2) {
                    holder.image3.setVisibility(View.VISIBLE);
                    imgUrl = imgs.get(2).getUrl();
                    ImageLoader.loadImage(context, R.drawable.dealmoonshow_d, holder.image3, imgUrl);
                }
                if (imgs.size() > 3) {
                    holder.image4.setVisibility(View.VISIBLE);
                    imgUrl = imgs.get(3).getUrl();
                    ImageLoader.loadImage(context, R.drawable.dealmoonshow_d, holder.image4, imgUrl);
                }
            }

            // The tip bar shows only while the post is flagged as its first edit.
            if (post.isFirstEditPost) {
                holder.tipLayout.setVisibility(View.VISIBLE);
            } else {
                holder.tipLayout.setVisibility(View.GONE);
            }
        }


    }

    /**
     * Takes effect for holders created after the call; bindImage also reads it on each bind.
     */
    public void setHideMenu(boolean hideMenu) {
        this.hideMenu = hideMenu;
    }

    /**
     * Must be set before the first rows are built, because holders capture the listener when they
     * are created.
     */
    public void setEditArticleClickLis(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
