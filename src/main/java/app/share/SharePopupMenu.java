/*
 * Presents a full-screen share menu in a PopupWindow, with two rows of share items whose clicks
 * are forwarded to an OnSharePlatformClickListener as the item's platform. The views are inflated
 * once in the constructor, while show builds a new PopupWindow around the same root view each time
 * it is called. show fades in the background and slides the menu up from below, and
 * dismissWithAnimation plays the reverse and dismisses the window only when the slide ends.
 * dismissWithAnimation reads popupWindow, which show creates, so show has to run first. shareText
 * is independent of the popup and opens the system chooser for plain text.
 */
package app.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.IntRange;

import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.set.AppPrefs;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;

import share.OnSharePlatformClickListener;
import share.ShareItem;

import uk.co.com.belvonor.android.R;

public class SharePopupMenu implements View.OnClickListener {

    protected Context context;
    protected LayoutInflater inflater;
    protected PopupWindow popupWindow;
    protected View rootView;
    private View mainBgView;
    private View menuLayout;
    private TextView titleText;
    private LinearLayout shareOneLayout;
    private LinearLayout shareTwoLayout;

    private View anchorView;

    private OnSharePlatformClickListener platformClickListener;

    public SharePopupMenu(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        initViews();
    }

    /**
     * Replaces the row's children; a null list leaves the row empty.
     */
    private void addShareItems(LinearLayout layout, ArrayList<ShareItem> items) {
        layout.removeAllViews();
        float density = context.getResources().getDisplayMetrics().density;
        int count = items != null ? items.size() : 0;
        for (int i = 0; i < count; i++) {
            View itemLayout = inflater.inflate(R.layout.pop_share_menu_item_layout, null);
            ImageView iconImage = itemLayout.findViewById(androidx.media.R.id.icon);
            TextView iconText = itemLayout.findViewById(androidx.media.R.id.title);
            ImageButton label = itemLayout.findViewById(R.id.label_new);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Each item gets 14dp on both sides, converted with the screen density, so a density
            // of 3.0 gives 42px per side.
            params.rightMargin = params.leftMargin = (int) (14 * density);
            itemLayout.setLayoutParams(params);

            itemLayout.setVisibility(View.VISIBLE);
            label.setVisibility(View.GONE);

            ShareItem item = items.get(i);
            iconImage.setImageResource(item.iconRes);
            iconText.setText(item.title);
			// The lambda captures this iteration's item, so each view reports its own platform.
			itemLayout.setOnClickListener(v -> onShareItemClick(item, v));
            layout.addView(itemLayout);
        }
    }

    /**
     * Does nothing when the device reports no status bar.
     */
    private void applyLayoutInScreen(boolean applySafeArea) {
        if (!SystemBarsKt.hasStatusBar(context)) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupWindow.setIsLaidOutInScreen(true);
            if (applySafeArea) {
                // The safe-area padding is applied only on API 29 and later; the pre-29 branch
                // ignores applySafeArea.
                rootView.setPadding(0, 0, 0, SystemBarsKt.getNavigationBarHeight(context));
            }
        } else {
            // Older platforms expose no public API for this, so the hidden field is set directly
            try {
                Field mLayoutInScreenField = PopupWindow.class.getDeclaredField("mLayoutInScreen");
                mLayoutInScreenField.setAccessible(true);
                mLayoutInScreenField.set(popupWindow, true);
            } catch (NoSuchFieldException | IllegalAccessException e) {
                // A failed reflective write is only logged and the popup still shows with default
                // placement.
                e.printStackTrace();
            }
        }
    }

    // Falls back to true when the hidden method cannot be called
    @SuppressLint("SoonBlockedPrivateApi")
    private boolean isDecorViewAttached() {
        // Reflection calls hasDecorView on the popup; the result gates dismissWithAnimation so it
        // animates only while the popup has a window.
        Class<PopupWindow> clazz = (Class<PopupWindow>) popupWindow.getClass();
        try {
            Method method = clazz.getDeclaredMethod("hasDecorView");
            method.setAccessible(true);
            return (boolean) method.invoke(popupWindow);
        } catch (Exception e) {
            return true;
        }
    }

    private void onShareItemClick(ShareItem item, View v) {
        if (platformClickListener != null) {
            platformClickListener.onPlatformClick(item.platform);
        }
    }

    private void initViews() {
        rootView = inflater.inflate(R.layout.pop_share_menu, null);
        mainBgView = rootView.findViewById(R.id.main_bg);
        mainBgView.setOnClickListener(this);
        menuLayout = rootView.findViewById(R.id.pop_menu_layout);
        titleText = rootView.findViewById(R.id.share_title);
        shareOneLayout = rootView.findViewById(R.id.ll_share_one);
        shareTwoLayout = rootView.findViewById(R.id.ll_share_two);
        Button closeButton = rootView.findViewById(R.id.close_btn);
        closeButton.setOnClickListener(this);

        // The title language follows the app's language preference, not the system locale.
        boolean isCn = AppPrefs.isChinese(context);
        if (isCn) {
            titleText.setText("分享至");
        } else {
            titleText.setText("Share");
        }
    }

    public void dismissWithAnimation() {
        if (isDecorViewAttached()) {
            mainBgView.clearAnimation();
            // The fade and the slide both last 500 ms, so the background and menu finish together.
            AlphaAnimation alphaAniClose = new AlphaAnimation(1, 0);
            alphaAniClose.setDuration(500);
            mainBgView.setAnimation(alphaAniClose);

            menuLayout.clearAnimation();
            // The menu is forced visible so the slide-out can play on it.
            menuLayout.setVisibility(View.VISIBLE);

            // The Y offset runs from 0 to 1 times the menu's own height, sliding it down by its
            // full height.
            Animation animation =   new TranslateAnimation(0,0,0,0
                    ,Animation.RELATIVE_TO_SELF,   0
                    ,Animation.RELATIVE_TO_SELF,   1);

            animation.setDuration(500);
            animation.setAnimationListener(new Animation.AnimationListener() {

                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Dismissing here keeps the window on screen until the slide-out has finished.
                    popupWindow.dismiss();
                }
            });

            menuLayout.setAnimation(animation);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A tap on the dimmed background and the close button both close with the same animation.
        if (id == R.id.close_btn || id == R.id.main_bg) {
            dismissWithAnimation();
        }
    }

    /**
     * Index 0 fills the first row and 1 the second; any other value is ignored.
     */
    public void setShareItems(@IntRange(from = 0, to = 1) int x, ArrayList<ShareItem> items) {
        if (x == 0) {
            addShareItems(shareOneLayout, items);
        } else if (x == 1) {
            addShareItems(shareTwoLayout, items);
        }
    }

    public void shareText(String text) {
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        // Wraps the send intent in a chooser so the user always picks the target app.
        shareIntent = Intent.createChooser(shareIntent, "系统分享");
        context.startActivity(shareIntent);
    }

    public void show(View anchorView, boolean applySafeArea) {
        if (anchorView == null) {
            return;
        }

        this.anchorView = anchorView;

        // The root view is reused across shows, so it is detached from the previous popup's window
        // first, since a view can have only one parent.
        if (rootView != null && rootView.getParent() != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        // The popup is created focusable at full screen size, so the background layer covers the
        // screen and receives the dismiss taps.
        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        applyLayoutInScreen(applySafeArea);
        // Sets a transparent background drawable on the window, so only the inflated layout is
        // drawn.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.update();
        popupWindow.showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);

        AlphaAnimation alphaAniStart = new AlphaAnimation(0, 1);
        alphaAniStart.setDuration(500);
        mainBgView.setAnimation(alphaAniStart);

        menuLayout.setVisibility(View.VISIBLE);
        // The menu starts one full height below its place and slides up to offset 0 over 500 ms.
        Animation animationOutIn =
                new TranslateAnimation(0,0,0,0
                ,Animation.RELATIVE_TO_SELF,   1
                ,Animation.RELATIVE_TO_SELF,  0);
        animationOutIn.setDuration(500);
        menuLayout.setAnimation(animationOutIn);
    }

    public void setOnSharePlatformClickListener(OnSharePlatformClickListener listener) {
        this.platformClickListener = listener;
    }
}
