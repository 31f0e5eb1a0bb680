/*
 * Edits an article draft in a list: the list header holds the title and cover image, and each row
 * below is a content block such as text, an image, a goods card or a post. Every click comes to
 * onClick. It records the selected block from the view tag, then opens a menu, a picker or an
 * editor screen. Each result returns to onActivityResult by request code and is inserted into, or
 * replaces an entry in, the shared items list at selectedIndex or contentIndex. refreshList pushes
 * items to the adapter and, when asked, writes them back into the PostDraft. A layout listener
 * tracks the soft keyboard in keyboardShown, and several handlers read that flag.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.dialog.ActionPopup;
import app.dialog.AlertDialogHelper;
import app.dialog.NewFunctionDialog;

import app.guide.flags.FlagPair;
import app.guide.flags.GuideHolder;

import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.activity.BaseSimpleFragment;
import com.mb.library.ui.widget.MenuPopupWindow;
import com.mb.library.utils.ActivityUtils;
import com.mb.library.utils.KeyboardUtils;
import com.mb.library.utils.UgcUtils;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.StoreWebViewActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.AddPostActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.EditGoodActivity;
import com.draleren.expressnews.shoppingguide.editarticle.postdeal.EditPostActivity;
import com.draleren.expressnews.user.LoginActivity;
import com.draleren.expressnews.user.UserSession;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.model.guide.GuideGoods;
import com.renvatec.model.guide.ContentBlock;
import com.renvatec.model.guide.GuidePost;
import com.renvatec.model.guide.PostDraft;
import com.renvatec.model.pribenex.Reject;

import com.mb.library.utils.DensityUtils;
import imaging.ImageUtils;
import bus.EventBus;
import app.deeplink.DeepLinkRouter;

import java.util.ArrayList;
import java.util.List;

import storage.FileStore;

import editor.HeaderHelper;
import editor.MenuHelper;

import uk.co.com.belvonor.android.R;

public class EditArticleFragment extends BaseSimpleFragment {
    private static final String TAG = EditArticleActivity.class.getSimpleName();

    /**
     * Name of the preference file for the three one-time flags below. Each flag reads as true when
     * absent and is set to false once its tip or hint has been handled.
     */
    private final String EDIT_ARTICLE_PREF_NAME = "EditArticle";
    private final String SHOW_NEWS_FIRST_KEY = "shownewsisfirst";
    private final String EDIT_POST_FIRST_KEY = "editpostisfirst";
    private final String EDIT_GOODS_FIRST_KEY = "editgoodsisfirst";

    /**
     * Assigned in initViews. Every flag read (addPostItems, addGoodsItem, showFirstTimeTip,
     * showNewsTip) assumes initViews has already run.
     */
    private SharedPreferences prefs;

    /**
     * Set in onAttach from getActivity(). It is the Context for intents, preferences, the adapter
     * and the keyboard calls, so it must exist before initViews.
     */
    private Activity activity;
    private ListView listView;

    /**
     * Delete confirmation dialog. Its cancel and ok buttons report back to this fragment's onClick
     * as cancel_btn and ok_btn.
     */
    private AlertDialogHelper actionDialog;
    /**
     * Insert-menu popup, anchored under the cover image or the clicked row. It is dismissed on
     * list scroll and when the keyboard appears.
     */
    private MenuPopupWindow menuPopup;
    private MenuHelper menuHelper;
    private HeaderHelper headerHelper;
    private EditArticleAdapter adapter;
    /**
     * When true, onClick ignores every click. This file only reads the flag.
     */
    private boolean clickBlocked;

    /**
     * Comes from the arguments. Value 0 enables the first-show insert menu and the first-time tip.
     * Value 2 suppresses the error toasts.
     */
    private int articleFrom = 0;
    private String articleId;
    private String unusedString = null;

    /**
     * Aliases article.getItems() after setArticle. Add and remove methods change it in place, and
     * refreshList(true) writes it back into the draft.
     */
    private ArrayList<ContentBlock> items;//各种item，包括post、goods、图片、文字等
    private PostDraft article;
    /**
     * Current block kind for the edit popup: 0 image, 1 editable goods, 2 post, 4 delete-only
     * goods. showEditMenu sets it; editSelectedItem and showDeleteDialog read it.
     */
    private int menuType = 0;

    //selectedIndex是item在items中的index，-1为封面图；contentIndex = selectedIndex + 1，是加了头布局之后在列表中的位置
    private int selectedIndex = -1;
    private int contentIndex = 0;
    /**
     * selectedIndex at the last time showItemMenu ran. It decides whether the popup must be
     * re-anchored to a different row.
     */
    private int lastMenuIndex = -1;

    /**
     * Written only by the global layout listener. It controls touch interception, title-click
     * handling and the title counter display.
     */
    private boolean keyboardShown = false;
    private TextView rejectText;
    private View rejectCloseView;
    private View rejectLayout;

    private ImageView coverImage;
    /**
     * Image path returned for request 2121. It becomes either the cover or the replacement for the
     * image block at selectedIndex.
     */
    private String coverImagePath;
    /**
     * Copied into a new draft only when titleWatcher has to create one.
     */
    private String publicTestId;

    private LinearLayout imageContainer;
    private EditText titleEdit;
    /**
     * Buffer reused for each multi-image pick. onActivityResult clears and refills it right before
     * addImageItems.
     */
    private final ArrayList<String> imagePaths = new ArrayList<>();


    private String rejectReason;
    private NewFunctionDialog newsTipDialog;
    /**
     * Posts chosen in AddPostActivity. addPost sends the list back to that screen, and the
     * screen's result replaces it.
     */
    private ArrayList<GuidePost> postList = new ArrayList<>();
    /**
     * post and goods hold the block currently being edited or added, passed between the launcher
     * methods and the result handlers.
     */
    private GuidePost post;
    private GuideGoods goods;
    /**
     * These two flags limit the first-edit hint to one block per fragment instance, on top of the
     * stored preference flag.
     */
    private boolean firstEditGoods = true;
    private boolean firstEditPost = true;

    /**
     * Opens the text editor with the block type, the target position and whether a new block is
     * inserted. The existing text is looked up at contentIndex - 1, which is selectedIndex. For
     * example, editing the row with tag 2 sends contentIndex 3 and prefills the text from block 2.
     * When the cover is selected, idx is -1 and no text is sent. The result comes back as request
     * code 2123 and goes to onArticleTextResult.
     */
    private void openArticleTextEditor(boolean forInsert, int contentType, int requestCode) {
        Intent intent = new Intent(activity, EditArticleTextActivity.class);
        intent.putExtra("contentType", contentType);
        intent.putExtra("contentIndex", contentIndex);
        intent.putExtra("isAdd", forInsert);
        boolean contentFound = false;
        List<ContentBlock> blocks = article.getItems();
        if (blocks != null) {
            int idx = contentIndex - 1;
            if (blocks.size() > idx && idx >= 0) {
                String contentText = blocks.get(idx).content;
                if (!TextUtils.isEmpty(contentText)) {
                    intent.putExtra("contentText", contentText);
                }
                contentFound = true;
            }
        }
        if (!forInsert && !contentFound) {
            new StringBuilder("addArticleContent failed to get content for contentType:").append(contentType).append(",index:").append(contentIndex - 1);
        }
        startActivityForResult(intent, requestCode);
    }

    /**
     * Keeps an article to 30 images and a single pick to 10. With 25 images, 30 - 25 = 5. With 12
     * images, 18 is clamped to 10. With 30 or more the result is 0 or negative, which
     * pickContentImages treats as full. The cover is excluded from the count.
     */
    private int getRemainingImageSlots() {
        int remaining = 30 - this.countContentItems(false);
        return remaining > 10 ? 10 : remaining;
    }

    /**
     * Reads the goods cache file that addGoods deletes before opening the store page, decodes it
     * as UTF-8 and parses it with fastjson. Both image URL lists are cleared after parsing. A
     * missing file or empty text leaves goods at its previous value. Exceptions are printed and
     * swallowed.
     */
    private void loadGoodsFromCache() {
        byte[] cachedData = FileStore.readFile(FileStore.cacheDir + "dl_edie_article_goods_file");
        try {
            String json = cachedData != null ? new String(cachedData, "utf-8") : null;
            if (!TextUtils.isEmpty(json)) {
                this.goods = JSON.parseObject(json, GuideGoods.class);
                this.goods.setChoseImgUrls(null);
                this.goods.setTempImgUrls(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Counts every block with a non-empty local path or URL, whatever its type. The cover adds one
     * only when includeCover is true and the cover URL is set; every caller here passes false.
     */
    private int countContentItems(boolean includeCover) {
        int count = (includeCover && !TextUtils.isEmpty(this.article.coverImageUrl)) ? 1 : 0;
        for (ContentBlock block : this.items) {
            if (!TextUtils.isEmpty(block.sdcardUrl) || !TextUtils.isEmpty(block.url)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Handles request 21281. Without a returned goods object it falls back to the cache file.
     * addGoodsItem then does nothing if goods is still null.
     */
    private void onGoodsSelected(GuideGoods selectedGoods) {
        if (selectedGoods == null) {
            loadGoodsFromCache();
        } else {
            goods = selectedGoods;
        }
        addGoodsItem();
    }

    /**
     * Inserts the posts at items index contentIndex + i, so they keep their order directly after
     * the selected block. Selecting the cover gives -1 + 1 = 0, which puts them at the top. Here
     * contentIndex is used as an items index; in the scrolling code below it is used as a list
     * position.
     */
    private void addPostItems() {
        for (int i = 0; i < postList.size(); i++) {
            GuidePost post = postList.get(i);
            // The first-edit hint goes only on the first post. It also needs the stored flag still
            // true and no hint shown yet in this fragment.
            if (i == 0 && prefs.getBoolean(EDIT_POST_FIRST_KEY, true) && firstEditPost) {
                firstEditPost = false;
                post.isFirstEditPost = true;
            }
            ContentBlock block = new ContentBlock();
            block.type = "post";
            block.post = post;
            items.add(contentIndex + i, block);
        }
        refreshList(true);

        // List positions include the header at 0, so items index k sits at position k + 1, and
        // contentIndex + size is the position of the last inserted post. Example: selectedIndex 1
        // with 2 posts puts them at items 2 and 3, positions 3 and 4, so the target is 4. When
        // that is the final row (count == target + 1) the code scrolls using getBottom();
        // otherwise it selects the target row. Nothing happens when that row is already the first
        // visible one.
        int totalCount = listView.getCount();
        int lastVisible = listView.getFirstVisiblePosition();
        if (totalCount > contentIndex + postList.size()) {
            if (lastVisible != contentIndex + postList.size()) {
                if (totalCount == contentIndex + postList.size() + 1) {
                    listView.setSelection(listView.getBottom());
                } else {
                    listView.setSelection(contentIndex + postList.size());
                }
            }
        }
    }

    /**
     * Handles request 21282. It takes the returned goods, or the cached goods when none is
     * returned, and writes it into the block at selectedIndex via article.getItems(). If goods is
     * still null, nothing is changed.
     */
    private void updateGoods(GuideGoods newGoods) {
        if (newGoods == null) {
            loadGoodsFromCache();
        } else {
            goods = newGoods;
        }
        if (goods != null) {
            article.getItems().get(this.selectedIndex).goods = goods;
            refreshList(true);
        }
    }

    /**
     * Handles request 2128 by putting the returned post into the block at selectedIndex.
     */
    private void updatePost() {
        if (post != null) {
            items.get(this.selectedIndex).post = post;
            refreshList(true);
        }
    }

    /**
     * UgcUtils.updateGuideContent applies the edited or new text to the draft at contentIndex.
     * items is then re-read from the draft and a GuideHolder event is posted. If data is null,
     * forInsert stays false, but the header refresh and the scroll still run.
     */
    private void onArticleTextResult(Intent data) {
        boolean forInsert = false;
        if (data != null) {
            forInsert = data.getBooleanExtra("isAdd", false);
            String textContent = data.getStringExtra("contentText");
            int contentType = data.getIntExtra("contentType", 1);
            UgcUtils.updateGuideContent(this.article, textContent, contentType, forInsert, this.contentIndex);
            this.items = this.article.getItems();
            EventBus.getInstance().post(new GuideHolder(this.article));
        }
        headerHelper.refresh();
        int totalCount = listView.getCount();
        int lastVisible = listView.getFirstVisiblePosition();
        // An insert scrolls to list position contentIndex + 1; an edit scrolls to contentIndex.
        // With selectedIndex 3, an edit targets position 4 (block 3) and an insert targets
        // position 5 (block 4). Scrolling is skipped when the list is too short or that row is
        // already first.
        if (forInsert) {
            if (totalCount > contentIndex + 1 && lastVisible != contentIndex + 1) {
                listView.setSelection(contentIndex + 1);
            }
        } else {
            if (totalCount > contentIndex && lastVisible != contentIndex) {
                listView.setSelection(contentIndex);
            }
        }
    }

    /**
     * Inserts a goods block at items index contentIndex, just after the selected block. It then
     * scrolls to list position contentIndex, which because of the header is the selected block's
     * row. Example: selectedIndex 2 puts the goods at block 3 and scrolls to position 3, the row
     * of block 2.
     */
    private void addGoodsItem() {
        if (goods != null) {
            ContentBlock block = new ContentBlock();
            // Only the first goods added while the stored flag is true gets the first-edit hint.
            if (prefs.getBoolean(EDIT_GOODS_FIRST_KEY, true) && firstEditGoods) {
                firstEditGoods = false;
                goods.isFirstEditGoods = true;
            }
            block.type = "goods";
            block.goods = goods;
            items.add(contentIndex, block);
            refreshList(true);
            if (listView.getCount() > contentIndex && listView.getFirstVisiblePosition() != contentIndex) {
                listView.setSelection(contentIndex);
            }
        }
    }

    /**
     * Inserts one image block per picked path at selectedIndex + i + 1, the same positions as
     * contentIndex + i, so the picking order is kept. src is the text after the last slash:
     * "/a/b/c.jpg" gives "c.jpg", and a path with no slash is kept whole because lastIndexOf
     * returns -1. url is set to empty. The scrolling follows the same rule as addPostItems.
     */
    private void addImageItems() {
        for (int i = 0; i < imagePaths.size(); i++) {
            String imgPath = imagePaths.get(i);
            ContentBlock block = new ContentBlock();
            block.type = "img";
            block.sdcardUrl = imgPath;
            block.src = imgPath.substring(imgPath.lastIndexOf("/") + 1);
            block.url = "";
            items.add(selectedIndex + i + 1, block);
        }
        refreshList(true);

        int totalCount = listView.getCount();
        int lastVisible = listView.getFirstVisiblePosition();
        if (totalCount > contentIndex + imagePaths.size() && lastVisible != contentIndex + imagePaths.size()) {
            if (totalCount == contentIndex + imagePaths.size() + 1) {
                listView.setSelection(listView.getBottom());
            } else {
                listView.setSelection(contentIndex + imagePaths.size());
            }
        }
    }

    /**
     * With the cover selected (-1), it sets the draft's cover URL and refreshes the header.
     * Otherwise it replaces the image of the block at selectedIndex: it sets the local path and
     * file name, empties url, and copies width and height from ImageUtils.getImageSize (index 0 is
     * width, index 1 is height). It then scrolls to that block's row, list position contentIndex.
     */
    private void updateCoverImage() {
        if (selectedIndex == -1) {
            article.coverImageUrl = coverImagePath;
            headerHelper.refresh();
        } else if (selectedIndex >= 0) {
            items.get(selectedIndex).src = coverImagePath.substring(coverImagePath.lastIndexOf("/") + 1);
            items.get(selectedIndex).sdcardUrl = coverImagePath;
            items.get(selectedIndex).url = "";
            int[] imgSize = ImageUtils.getImageSize(coverImagePath);
            int width = imgSize[0];
            int height = imgSize[1];
            items.get(selectedIndex).width = width;
            items.get(selectedIndex).height = height;
        }
        refreshList(true);
        if (listView.getCount() > contentIndex && listView.getFirstVisiblePosition() != contentIndex) {
            listView.setSelection(contentIndex);
        }
    }

    /**
     * Detects the keyboard as a gap between App.screenHeight and the bottom of the visible window
     * frame; a positive gap means the keyboard is shown. Work is done only on a change of state,
     * because keyboardShown is checked first. On show, the header's parent layout is shrunk to
     * screen - gap - 48dp - status bar. Example: 2000 - 800 - 48*3 - 60 = 996 px at density 3. The
     * title then takes focus and the menu is dismissed. On hide, the layout goes back to
     * wrap_content and the title loses focus.
     */
    private void setupKeyboardListener(RelativeLayout parentLayout) {
        listView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    // Status bar height, read once on the first callback. -1 means it has not been
                    // read yet.
                    private int baseOffset = -1;

                    @Override
                    public void onGlobalLayout() {
                        Rect bounds = new Rect();
                        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(bounds);
                        if (baseOffset < 0) {
                            baseOffset = DensityUtils.getStatusBarHeight(getContext());
                        }
                        int visibleHeight = App.screenHeight - bounds.bottom;
                        if (visibleHeight > 0) {
                            if (!keyboardShown) {
                                // Posts FlagPair with the new keyboard state, so other listeners
                                // on the bus can react.
                                postKeyboardEvent(true);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.MATCH_PARENT);
                                params.width = LinearLayout.LayoutParams.MATCH_PARENT;
                                params.height = (int) (App.screenHeight - visibleHeight - 48 * App.density - baseOffset);
                                parentLayout.setLayoutParams(params);

                                headerHelper.setKeyboardVisible(true);
                                if (!titleEdit.hasFocus()) {
                                    titleEdit.setFocusable(true);
                                    titleEdit.setFocusableInTouchMode(true);
                                    titleEdit.requestFocus();
                                }
                                if (menuPopup.isShowing()) {
                                    menuPopup.dismiss();
                                }
                            }
                            keyboardShown = true;
                        } else {
                            if (keyboardShown) {
                                postKeyboardEvent(false);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT);
                                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                parentLayout.setLayoutParams(params);

                                headerHelper.setKeyboardVisible(false);
                                if (titleEdit.hasFocus()) {
                                    titleEdit.clearFocus();
                                }
                            }
                            keyboardShown = false;
                        }
                    }
                }
        );
    }

    /**
     * Handlers for the two ActionPopup entries. They act on the menuType and selectedIndex in
     * force when the popup opened.
     */
    private void onEditItemClick(View v) {
        editSelectedItem();
    }

    private void onDeleteItemClick(View v) {
        showDeleteDialog();
    }

    /**
     * Stores that the tip was seen, so showFirstTimeTip and showNewsTip skip it from then on.
     */
    private void onNewsTipDismissed(DialogInterface dialog) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SHOW_NEWS_FIRST_KEY, false);
        editor.apply();
    }

    private void hideRejectLayout(View v) {
        rejectLayout.setVisibility(View.GONE);
    }

    /**
     * Stores the arguments under the keys that onCreate reads back; the keys must match on both
     * sides.
     */
    public static EditArticleFragment newInstance(
            int articleFrom,
            String rejectReason,
            String articleId
    ) {
        EditArticleFragment fragment = new EditArticleFragment();
        Bundle args = new Bundle();
        args.putInt("articleFrom", articleFrom);
        args.putString("articleId", articleId);
        args.putString("reject_reason", rejectReason);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Runs only when articleFrom is 0. It waits for the first layout pass in which the cover has a
     * height, then opens the insert menu under the cover with the guide shown. The menu is placed
     * 20dp to the right and 1.2 times the cover height upward; a 300 px cover gives -360. The
     * listener removes itself after that pass, so this happens at most once.
     */
    private void setupMenuPopupOnLayout() {
        if (articleFrom == 0) {
            coverImage.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        private boolean firstShow = true;

                        @Override
                        public void onGlobalLayout() {
                            int coverHeight = coverImage.getHeight();
                            if (coverHeight <= 0) {
                                return;
                            }
                            if (!menuPopup.isShowing()) {
                                menuHelper.setShowGuide(firstShow);
                                float density = getResources().getDisplayMetrics().density;
                                menuPopup.showAsDropDown(
                                        coverImage,
                                        (int) (20 * density),
                                        -(int) (coverHeight * 1.2F)
                                );
                                firstShow = false;
                            }
                            ActivityUtils.removeOnGlobalLayoutListener(
                                    coverImage.getViewTreeObserver(),
                                    this
                            );
                        }
                    }
            );
        }
    }

    /**
     * When articleFrom is 0 and the flag is still set, it waits until both the image container and
     * the cover have non-zero height. It then passes those two heights to showNewsTip and removes
     * itself. For any other origin it clears the flag, so the tip never appears later.
     */
    private void showFirstTimeTip() {
        if (articleFrom == 0) {
            if (!prefs.getBoolean(SHOW_NEWS_FIRST_KEY, true)) {
                return;
            }
            imageContainer.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            int containerWidth = imageContainer.getHeight();
                            int coverHeight = coverImage.getHeight();
                            if (containerWidth <= 0 || coverHeight <= 0) {
                                return;
                            }
                            showNewsTip(containerWidth, coverHeight);
                            ActivityUtils.removeOnGlobalLayoutListener(
                                    imageContainer.getViewTreeObserver(),
                                    this
                            );
                        }
                    }
            );
        } else {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(SHOW_NEWS_FIRST_KEY, false);
            editor.apply();
        }
    }

    /**
     * Opens the photo wall for one image with request code 2121. For the cover it passes a 16:9
     * value (about 1.78) and true. For a content image it passes 0 and false, plus the
     * "articleedit" action_from extra. updateCoverImage handles both results and decides by
     * selectedIndex.
     */
    private void pickCoverImage() {
        if (selectedIndex == -1) {
            DeepLinkRouter.startPhotoWallFromFragment(
                    this,
                    1,
                    -1,
                    -1,
                    (float) 16 / 9,
                    true,
                    null,
                    2121
            );
        } else {
            Bundle extras = new Bundle();
            extras.putString("action_from", "articleedit");
            DeepLinkRouter.startPhotoWallFromFragment(
                    this,
                    1,
                    -1,
                    -1,
                    0.0f,
                    false,
                    extras,
                    2121
            );
        }
    }

    /**
     * Requests up to the remaining image slots with request code 2122. "actimgsEnough" is added
     * only when fewer than the 10-per-pick cap remain. When no slots remain, a toast gives the
     * 30-image limit instead.
     */
    private void pickContentImages() {
        int remaining = getRemainingImageSlots();
        if (remaining > 0) {
            Bundle extras = new Bundle();
            extras.putString("action_from", "articleedits");
            if (remaining < 10) {
                extras.putBoolean("actimgsEnough", true);
            }
            DeepLinkRouter.startPhotoWallFromFragment(
                    this,
                    remaining,
                    0,
                    0,
                    0.0f,
                    false,
                    extras,
                    2122
            );
        } else {
            ToastUtils.show("一篇文章只能插入30张图片");
        }
    }

    /**
     * Requires a logged-in user, and then opens the post picker with the current selection
     * (request 2127). Otherwise it opens the login screen, and no result is expected.
     */
    private void addPost() {
        if (UserSession.isLoggedIn()) {
            Intent intent = new Intent(this.activity, AddPostActivity.class);
            intent.putExtra("post_list", this.postList);
            startActivityForResult(intent, 2127);
        } else {
            startActivity(new Intent(this.activity, LoginActivity.class));
        }
    }

    /**
     * Dispatches on menuType. Goods types 1 and 4 open the goods re-edit screen (21282). A post
     * opens EditPostActivity (2128). An image re-picks through pickCoverImage, which then chooses
     * between cover and block by selectedIndex. Other types do nothing.
     */
    private void editSelectedItem() {
        switch (menuType) {
            case 1:
            case 4: {
                goods = article.getItems().get(this.selectedIndex).goods;
                Intent intent = EditGoodActivity.createReeditIntent(this.activity, this.goods, false, this.articleId, false, null);
                startActivityForResult(intent, 21282);
            }
            break;
            case 2: {
                Intent intent = new Intent(this.activity, EditPostActivity.class);
                post = article.getItems().get(this.selectedIndex).post;
                intent.putExtra("post_info", post);
                startActivityForResult(intent, 2128);
            }
            break;
            case 0:
                pickCoverImage();
                break;
            default:
                break;
        }
    }

    /**
     * Picks the confirmation text by menuType, keeping the image text for 0. Unknown types return
     * without showing anything. Confirming arrives in onClick as ok_btn, which calls
     * deleteSelectedItem.
     */
    private void showDeleteDialog() {
        String msg = "确定要删除图片？";
        switch (menuType) {
            case 0:
                break;
            case 2:
                msg = "确定要删除晒货？";
                break;
            case 1:
            case 4:
                msg = "确定要删除商品？";
                break;
            default:
                return;
        }
        actionDialog.hideTitle();
        actionDialog.setMessage(msg);
        actionDialog.setOkText("删除");
        actionDialog.setCancelText("取消");
        actionDialog.applyOkStyle();
        actionDialog.show();
    }

    /**
     * With the cover selected, it clears the cover URL; otherwise it removes the block at
     * selectedIndex. refreshList(true) then writes the shortened list back into the draft.
     */
    private void deleteSelectedItem() {
        actionDialog.dismiss();
        if (selectedIndex == -1) {
            article.coverImageUrl = "";
            headerHelper.refresh();
        } else if (selectedIndex >= 0) {
            items.remove(selectedIndex);
        }
        refreshList(true);
    }

    /**
     * The store screen's result arrives as request 21281.
     */
    private void addGoods() {
        //清除之前缓存的商品
        FileStore.deleteFile(FileStore.cacheDir + "dl_edie_article_goods_file");
        Intent intent = new Intent(activity, StoreWebViewActivity.class);
        startActivityForResult(intent, 21281);
    }

    /**
     * Shows the insert menu under the clicked row v, with the guide turned off. For a different
     * row than last time, it dismisses and reopens the popup to re-anchor it. For the same row, it
     * only opens the popup if it is hidden, so a second click never closes it.
     */
    private void showItemMenu(View v) {
        menuHelper.setShowGuide(false);
        if (lastMenuIndex != selectedIndex) {
            if (menuPopup.isShowing()) {
                menuPopup.dismiss();
            }
            float density = getResources().getDisplayMetrics().density;
            menuPopup.showAsDropDown(v, (int) (20 * density), -(int) (v.getHeight() * 1.2F));
        } else if (!menuPopup.isShowing()) {
            float density = getResources().getDisplayMetrics().density;
            menuPopup.showAsDropDown(v, (int) (20 * density), -(int) (v.getHeight() * 1.2F));
        }
        lastMenuIndex = selectedIndex;
    }

    /**
     * Stores that the post hint was seen and clears the hint on the post at selectedIndex. The
     * list is refreshed only when that block has a post.
     */
    private void dismissPostTip() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(EDIT_POST_FIRST_KEY, false);
        editor.apply();
        post = article.getItems().get(this.selectedIndex).post;
        if (post != null) {
            post.isFirstEditPost = false;
            items.get(this.selectedIndex).post = post;
            refreshList(true);
        }
    }

    /**
     * Makes the target focusable and requests focus. Through handler, it then opens the keyboard
     * 200 ms later.
     */
    private void focusView(View target) {
        if (target != null) {
            target.setFocusable(true);
            target.setFocusableInTouchMode(true);
            target.requestFocus();
            target.findFocus();
            handler.postDelayed(() -> {
                toggleInputMethod();
            }, 200);
        }
    }

    /**
     * Any positive value shows the keyboard; zero or less hides it.
     */
    private void toggleInput(int show) {
        KeyboardUtils.toggleSoftInput(activity, show > 0, false);
    }

    /**
     * Records type in menuType and sets the popup labels. Type 0 gets change and delete image,
     * types 1 and 2 get edit and delete, and type 4 gets delete only with a null edit label. Other
     * values leave both labels null. The entries call onEditItemClick and onDeleteItemClick.
     */
    private void showEditMenu(int type) {
        menuType = type;
        String editLabel = null;
        String deleteLabel = null;
        switch (menuType) {
            case 0:
                editLabel = "更换图片";
                deleteLabel = "删除图片";
                break;
            case 1:
            case 2:
                editLabel = "编辑";
                deleteLabel = "删除";
                break;
            case 4:
                deleteLabel = "删除";
                break;
        }
        new ActionPopup(activity)
                .addItem(editLabel, this::onEditItemClick)
                .addItem(deleteLabel, this::onDeleteItemClick)
                .show(getView(), SystemBarsKt.hasNavigationBar(getActivity()));
    }

    /**
     * Builds the tip dialog once: not cancelable, sized from the two heights, and set to clear the
     * stored flag on dismiss. It returns true when a dialog already exists or is created here, and
     * false when the flag is already cleared.
     */
    private boolean showNewsTip(int containerWidth, int coverHeight) {
        if (newsTipDialog != null) {
            return true;
        }
        if (!prefs.getBoolean(SHOW_NEWS_FIRST_KEY, true)) {
            return false;
        }
        newsTipDialog = new NewFunctionDialog(getContext());
        newsTipDialog.setCanceledOnTouchOutside(false);
        newsTipDialog.setCancelable(false);
        newsTipDialog.setOnDismissListener(this::onNewsTipDismissed);
        newsTipDialog.updateLayout(containerWidth, coverHeight);
        return true;
    }

    /**
     * Does nothing while article is null. forceSync=true copies items back into the draft after a
     * local change; setArticle passes false because there items came from the draft. Every refresh
     * posts FlagPair(false) on the bus.
     */
    private void refreshList(boolean forceSync) {
        if (article != null) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
            if (forceSync) {
                article.setItems(items);
            }
            EventBus.getInstance().post(new FlagPair(false));
        }
    }

    /**
     * rejectLayout is null until onViewCreated, so a call from an early setArticle is skipped;
     * initViews calls this again once the views exist.
     */
    private void updateRejectReason() {
        if (rejectLayout == null) {
            return;
        }
        if (!TextUtils.isEmpty(rejectReason)) {
            rejectLayout.setVisibility(View.VISIBLE);
            rejectText.setText(rejectReason);
            rejectCloseView.setOnClickListener(this::hideRejectLayout);
        } else {
            rejectLayout.setVisibility(View.GONE);
        }
    }

    private void postKeyboardEvent(boolean isShown) {
        EventBus.getInstance().post(new FlagPair(isShown));
    }

    /**
     * No toast for articleFrom 2. Otherwise the message language follows the AppPrefs setting.
     */
    @Override
    public void onRequestError(Object data, Object page) {
        super.onRequestError(data, page);
        if (articleFrom == 2) {
            return;
        }
        ToastUtils.show(AppPrefs.isChinaNewsEnabled(activity) ? "数据出错" : "error");
    }

    /**
     * Order matters here. prefs is set before showFirstTimeTip reads it. The header is created
     * before its title, cover and container views are taken. The header is added before
     * setAdapter, which places it at list position 0; that is why contentIndex is selectedIndex +
     * 1. The fragment is the click listener for the menu, the dialog, the adapter and the header,
     * so all their clicks reach onClick.
     */
    @Override
    protected void initViews() {
        Context context = getContext();
        // Returns while no Context is attached, which leaves every field built below null.
        if (context == null) {
            return;
        }
        updateRejectReason();

        prefs = activity.getSharedPreferences(EDIT_ARTICLE_PREF_NAME, Context.MODE_PRIVATE);

        menuPopup = new MenuPopupWindow(context);
        menuHelper = new MenuHelper(context);
        menuPopup.setContentView(menuHelper.getContentView());
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (40 * density);
        menuPopup.setWidth(App.screenWidth - padding);
        menuPopup.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        menuPopup.setBackgroundDrawable(getResources().getDrawable(R.drawable.trans));
        menuPopup.setOutsideTouchable(true);
        menuHelper.setOnMenuItemClickListener(this);
        menuHelper.attachPopup(menuPopup);

        this.actionDialog = new AlertDialogHelper(context)
                .setCancelListener(this)
                .setOkListener(this)
                .setContinueListener(this);

        adapter = new EditArticleAdapter(activity, items);
        adapter.setHideMenu(false);
        adapter.setEditArticleClickLis(this);

        headerHelper = new HeaderHelper(activity, this);
        headerHelper.bindArticle(article);
        headerHelper.addTitleWatcher(titleWatcher);
        listView.addHeaderView(headerHelper.getHeaderView());

        titleEdit = headerHelper.getTitleEdit();
        coverImage = headerHelper.getCoverImage();
        imageContainer = headerHelper.getImageContainer();

        listView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        RelativeLayout parentLayout = headerHelper.getParentLayout();
        if (parentLayout != null) {
            setupKeyboardListener(parentLayout);
        }

        headerHelper.refresh();
        setupMenuPopupOnLayout();
        showFirstTimeTip();
        listView.setOnTouchListener(listTouchListener);
    }

    /**
     * Applies the same toast rule as onRequestError.
     */
    @Override
    protected void handleResultMessage(Message msg) {
        super.handleResultMessage(msg);
        if (articleFrom == 2) {
            return;
        }
        ToastUtils.show(AppPrefs.isChinaNewsEnabled(activity) ? "数据出错" : "error");
    }

    /**
     * afterTextChanged shows 40 minus the title length; 12 characters gives 28. It then copies the
     * title into the draft, creating a new PostDraft with publicTestId when none exists yet. The
     * catch block repeats that step, so the title is stored even if the counter update throws.
     */
    private final TextWatcher titleWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        //字数计算器
        @Override
        public void afterTextChanged(Editable s) {
            String titleStr = s + "";
            try {
                int titleLength = titleStr.length();
                headerHelper.updateTitleCount(40 - titleLength, keyboardShown);
                if (article == null) {
                    article = new PostDraft();
                    if (!TextUtils.isEmpty(publicTestId)) {
                        article.setPublicTestId(publicTestId);
                    }
                }
                article.title = titleStr;
            } catch (Exception e) {
                if (article == null) {
                    article = new PostDraft();
                    if (!TextUtils.isEmpty(publicTestId)) {
                        article.setPublicTestId(publicTestId);
                    }
                }
                article.title = titleStr;
            }
        }
    };

    /**
     * Can be called before or after the views exist. items aliases the draft's list. When the
     * header is ready, it rebinds the header and refreshes the list without writing back. A reason
     * is shown only if the Reject asks for a notice, and the banner is updated only when the text
     * actually changes. A null draft clears both items and the reason.
     */
    public void setArticle(PostDraft article) {
        this.article = article;
        this.items = article != null ? article.getItems() : null;

        if (headerHelper != null) {
            headerHelper.bindArticle(article);
            refreshList(false);
        }
        Reject reject = article != null ? article.getReject() : null;
        String rejectContent = null;
        if (reject != null && reject.isNeedSendRejectNotice()) {
            rejectContent = reject.getRejectReason();
        }
        if (!TextUtils.equals(rejectReason, rejectContent)) {
            rejectReason = rejectContent;
            updateRejectReason();
        }
    }

    /**
     * Read only when titleWatcher has to create a draft, so it must be set before the user types
     * into an empty draft.
     */
    public void setPublicTestId(String publicTestId) {
        this.publicTestId = publicTestId;
    }

    private void toggleInputMethod() {
        toggleInput(1);
    }

    //滑动时关闭菜单；键盘显示时拦截列表的触摸
    private final View.OnTouchListener listTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();
            switch (action) {
                // ACTION_MOVE has no break. After dismissing the menu it falls through to the
                // keyboard check, so MOVE, UP and CANCEL are all consumed while the keyboard is
                // shown; DOWN is never consumed.
                case MotionEvent.ACTION_MOVE:
                    if (menuPopup.isShowing()) {
                        menuPopup.dismiss();
                    }
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    if (keyboardShown) {
                        return true;
                    }
                    return false;
            }
            return false;
        }
    };

    /**
     * Only RESULT_OK results are handled. Request codes match the launchers: 2127 posts, 2123
     * text, 2121 a single image (cover or replacement), 2122 several images, 21281 new goods,
     * 21282 edited goods, 2128 an edited post. Each uses the selectedIndex and contentIndex stored
     * at click time.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2127:
                    if (data != null && data.hasExtra("post_list")) {
                        // Replaces postList with the returned list, so the next addPost sends it
                        // back, and all returned posts are inserted.
                        postList = (ArrayList<GuidePost>) data.getSerializableExtra("post_list");
                        if (postList != null && postList.size() > 0) {
                            addPostItems();
                        }
                    }
                    break;
                case 2123:
                    onArticleTextResult(data);
                    break;
                case 2121:
                    if (data != null) {
                        coverImagePath = data.getStringExtra("imagepath");
                        if (!TextUtils.isEmpty(coverImagePath)) {
                            updateCoverImage();
                        }
                    }
                    break;
                case 2122:
                    ArrayList<String> selectedImgPaths = data.getStringArrayListExtra("imagepath");
                    if (selectedImgPaths != null && selectedImgPaths.size() > 0) {
                        imagePaths.clear();
                        imagePaths.addAll(selectedImgPaths);
                        addImageItems();
                    }
                    break;
                case 21281:
                    onGoodsSelected(data.hasExtra("articleProduct")
                            ? (GuideGoods) data.getSerializableExtra("articleProduct")
                            : null);
                    break;
                case 21282:
                    updateGoods(data.hasExtra("articleProduct")
                            ? (GuideGoods) data.getSerializableExtra("articleProduct")
                            : null);
                    break;
                case 2128:
                    if (data != null && data.hasExtra("post_info")) {
                        post = (GuidePost) data.getSerializableExtra("post_info");
                        updatePost();
                    }
                    break;
            }
        }
    }


    /**
     * activity must be set here, before onCreate and onViewCreated use it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
    }

    /**
     * Central dispatcher. Row views carry the block index in their tag; a view with no tag keeps
     * the previous selectedIndex. contentIndex is recomputed on every click; tag 4 gives
     * selectedIndex 4 and contentIndex 5.
     */
    @Override
    public void onClick(View v) {
        if (clickBlocked) {
            return;
        }
        if (v.getTag() != null) {
            selectedIndex = (int) v.getTag();
        }
        contentIndex = selectedIndex + 1;
        switch (v.getId()) {
            case R.id.edit_add_post: {
                addPost();
                break;
            }
            case R.id.add_post_layout: {
                showEditMenu(2);
                break;
            }
            case R.id.add_img_layout:
                pickCoverImage();
                break;
            case R.id.cancel_btn: {
                actionDialog.dismiss();
                break;
            }
            case R.id.ok_btn: {
                deleteSelectedItem();
                break;
            }
            case R.id.edit_add_good: {
                addGoods();
                break;
            }
            case R.id.edit_goods_layout: {
                // Goods count as delete-only (type 4) when getIsDmSp is TRUE or spId is empty;
                // otherwise they are editable (type 1).
                GuideGoods goods = article.getItems().get(selectedIndex).goods;
                boolean isExternalGoods = Boolean.TRUE.equals(goods.getIsDmSp())
                        || TextUtils.isEmpty(goods.getSpId());
                showEditMenu(isExternalGoods ? 4 : 1);
                break;
            }
            case R.id.edit_article_menu: {
                showItemMenu(v);
                break;
            }
            case R.id.article_subtitle: {
                openArticleTextEditor(false, 1, 2123);
                break;
            }
            case R.id.article_subContent: {
                openArticleTextEditor(false, 0, 2123);
                break;
            }
            case R.id.edit_annotation_text: {
                openArticleTextEditor(false, 4, 2123);
                break;
            }
            case R.id.edit_image_annotation: {
                openArticleTextEditor(true, 4, 2123);
                break;
            }
            case R.id.article_quote: {
                openArticleTextEditor(false, 2, 2123);
                break;
            }
            case R.id.edit_add_subtitle: {
                openArticleTextEditor(true, 1, 2123);
                break;
            }
            case R.id.edit_add_Content: {
                openArticleTextEditor(true, 0, 2123);
                break;
            }
            case R.id.edit_add_img: {
                pickContentImages();
                break;
            }
            case R.id.edit_post_tip_close: {
                dismissPostTip();
                break;
            }
            case R.id.edit_header_img:
            case R.id.edit_article_more:
            case R.id.edit_content_img:
                showEditMenu(0);
                break;
            case R.id.edit_article_title_view:
            case R.id.edit_article_title:
                // Does nothing when the keyboard is already up with the title focused; otherwise
                // it focuses the title and opens the keyboard.
                if (keyboardShown && titleEdit.hasFocus()) {
                    return;
                }
                focusView(titleEdit);
                break;
            default:
                break;
        }
    }

    /**
     * Reads back the values stored by newInstance. Without arguments, articleFrom stays 0 and the
     * strings stay null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            articleFrom = args.getInt("articleFrom");
            rejectReason = args.getString("reject_reason");
            articleId = args.getString("articleId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.edit_article_layout_simple, container, false);
    }

    /**
     * Clears the title focus on every resume. titleEdit comes from initViews, so this depends on
     * the views having been built.
     */
    @Override
    public void onResume() {
        super.onResume();
        titleEdit.clearFocus();
    }

    /**
     * Looks up the list and reject-banner views before initViews, so updateRejectReason and the
     * list setup find them.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (ListView) view.findViewById(R.id.edit_article_listview);
        rejectLayout = view.findViewById(R.id.post_block_reason_layout);
        rejectText = (TextView) view.findViewById(R.id.post_block_reason);
        rejectCloseView = view.findViewById(R.id.close_post_block_reason);
        initViews();
    }
}
