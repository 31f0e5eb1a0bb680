/*
 * Presents a bottom sheet for picking a country or area calling code from a grouped, scrollable
 * list with a letter side bar. The caller supplies the full list, the hot entries, a
 * letter-to-position index and a handler, and showDialog builds a new sheet on each call. Touching
 * the side bar scrolls the list through countryIndexMap and flashes the letter in a toast view,
 * which the handler hides after a delay. Scrolling the list updates the side bar's current letter.
 * The item decoration draws group headers and a pinned header, treating positions below
 * hotCountries.size() as the hot section at the start of countries.
 */
package com.draleren.expressnews.user;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.mb.library.utils.PinyinUtils;
import com.draleren.expressnews.widget.CountryAndAreaCodeSideBar;

import java.util.ArrayList;
import java.util.HashMap;

import n9.CountryCodeItem;

import uk.co.com.belvonor.android.R;

public class CountryCodePicker {

    private Context context;
    /**
     * Runs the delayed toast hide; it is supplied by the caller, so the caller decides which
     * thread the hide runs on.
     */
    private Handler handler;

    /**
     * Adapter positions index this list directly, so the hot entries have to sit at its start for
     * the headers and side bar to line up.
     */
    private ArrayList<CountryCodeItem> countries;
    /**
     * Only its size is read; that size marks where the hot section of countries ends.
     */
    private ArrayList<CountryCodeItem> hotCountries;
    /**
     * Maps a side-bar letter to the adapter position of the first entry in that letter group.
     */
    private HashMap<String, Integer> countryIndexMap;
    private OnCountryCodeSelectedListener listener;

    private CountryAndAreaCodeSideBar sideBar;
    /**
     * letterToast is package-visible because ToastHideAnimationListener sets it GONE once the fade
     * ends.
     */
    TextView letterToast;
    Runnable hideToastRunnable;

    public CountryCodePicker(@NonNull Context context,
                             ArrayList<CountryCodeItem> countries,
                             ArrayList<CountryCodeItem> hotCountries,
                             HashMap<String, Integer> countryIndexMap,
                             @NonNull Handler handler,
                             OnCountryCodeSelectedListener listener) {
        // Created once so the same instance can be removed from the handler before it is posted
        // again.
        hideToastRunnable = () -> hideLetterToast();
        this.context = context;
        this.handler = handler;

        this.countries = countries;
        this.hotCountries = hotCountries;
        this.countryIndexMap = countryIndexMap;
        this.listener = listener;
    }

    private void hideLetterToast() {
        if (letterToast != null) {
            // Fades the toast out over 300 ms; the listener then hides it.
            Animation animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(300L);
            animation.setAnimationListener(new ToastHideAnimationListener(this));
            letterToast.startAnimation(animation);
        }
    }

    private static void dismissDialog(BottomSheetDialog dialog, View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void onCountrySelected(BottomSheetDialog dialog, int position) {
        // An out-of-range position skips the callback but still closes the sheet.
        if (listener != null && position < countries.size() && position >= 0) {
            listener.onCountrySelected(countries.get(position));
        }
        dialog.dismiss();
    }

    private void scrollToLetter(LinearLayoutManager linearLayoutManager, String index) {
        if (letterToast.getVisibility() != View.VISIBLE) {
            letterToast.setVisibility(View.VISIBLE);
        }
        // A key longer than one character shows only its first character, e.g. "AB" shows "A".
        if (index.length() > 1) {
            letterToast.setText(index.substring(0, 1));
        } else {
            letterToast.setText(index);
        }
        // Removing before posting restarts the 2.5 s timer on each letter change, so the toast
        // stays up while the finger keeps moving over the bar.
        handler.removeCallbacks(hideToastRunnable);
        handler.postDelayed(hideToastRunnable, 2500L);

        // A letter with no entry in the map only updates the toast; the list does not move.
        Integer pos = countryIndexMap.get(index);
        if (pos != null) {
            // Offset 0 puts the group's first entry at the very top, under the pinned header.
            linearLayoutManager.scrollToPositionWithOffset(pos, 0);
            linearLayoutManager.setStackFromEnd(false);
        }
    }

    private void onDialogDismiss(DialogInterface dialog) {
        // Drops a pending hide so it does not run after the sheet has closed.
        handler.removeCallbacks(hideToastRunnable);
    }

    public void showDialog() {
        BottomSheetDialog dialog = new BottomSheetDialog(context);
        // Inflated without a parent; the sheet provides the container in setContentView.
        View view = LayoutInflater.from(context).inflate(R.layout.bottom_sheet_select_country_or_area_calling_code, null, false);

        View btnClose = view.findViewById(R.id.btn_close);
        btnClose.setOnClickListener(v -> CountryCodePicker.dismissDialog(dialog, v));

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new CountryCodeItemDecoration(context));

        CountryAndAreaCallingCodeAdapter adapter = new CountryAndAreaCallingCodeAdapter(context, position -> onCountrySelected(dialog, position));
        adapter.setData(countries);
        recyclerView.setAdapter(adapter);

        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView,
                                   int dx, int dy) {
                RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    // The side bar shows "热门" while the first visible row is in the hot section,
                    // otherwise the pinyin initial of that row's Chinese name.
                    int top = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
                    if (sideBar != null) {
                        if (hotCountries != null && hotCountries.size() > 0 && top < hotCountries.size()) {
                            sideBar.setCurrentLetter("热门");
                        } else {
                            String c;
                            c = PinyinUtils.getFirstLetter(countries.get(top).getChineseName());
                            sideBar.setCurrentLetter(c);
                        }
                    }
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // Both views are looked up again on every showDialog, so the fields always refer to the
        // latest sheet.
        letterToast = view.findViewById(R.id.letter_toast);
        sideBar = view.findViewById(R.id.side_bar);
        sideBar.setOnTouchingLetterChangedListener(letter -> scrollToLetter(layoutManager, letter));

        dialog.setContentView(view);
        // The sheet's container is made transparent, so only the inflated layout's own background
        // is visible.
        View parent = (View) view.getParent();
        parent.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        BottomSheetBehavior behavior = BottomSheetBehavior.from(parent);
        // measure(0, 0) measures both axes as UNSPECIFIED, so the peek height becomes the
        // content's full natural height.
        view.measure(0, 0);
        behavior.setPeekHeight(view.getMeasuredHeight());
        // Opened expanded and not hideable, so dragging cannot hide it; the close button dismisses
        // it.
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        behavior.setHideable(false);

        DialogInterface.OnDismissListener dismissListener = this::onDialogDismiss;
        dialog.setOnDismissListener(dismissListener);
        dialog.show();
    }

    public interface OnCountryCodeSelectedListener {
        void onCountrySelected(CountryCodeItem country);
    }

    /**
     * 国家和地区列表的字母分组头部
     */
    class CountryCodeItemDecoration extends RecyclerView.ItemDecoration {

        private Context context;

        // 头部区域高度
        private int headerHeight;
        // 头部文字内边距
        private int headerPadding;
        // 头部文字颜色
        private int headerTextColor = Color.parseColor("#999999");
        // 头部背景颜色
        private int hotHeaderColor = Color.parseColor("#fffafafa");
        // 头部文字Paint
        private Paint paint;
        // 头部文字字体大小
        private int headerTextSize;
        // 头部文字区域
        private Rect textBounds;

        public CountryCodeItemDecoration(Context context) {
            this.context = context;
            paint = new Paint();
            textBounds = new Rect();
            // Header band height in pixels; getItemOffsets reads the same dimension again for its
            // gap, so the two stay equal.
            headerHeight = context.getResources().getDimensionPixelSize(R.dimen.dip40);
            headerPadding = context.getResources().getDimensionPixelSize(R.dimen.dip15);
            int textSize = 12;
            // Converts 12 sp into pixels using the device's display metrics.
            headerTextSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize, context.getResources().getDisplayMetrics());
            paint.setTextSize(headerTextSize);
            paint.setAntiAlias(true);
        }

        private void drawHeader(Canvas canvas, int l, int r, View child, String letter, RecyclerView.LayoutParams params) {
            paint.setColor(hotHeaderColor);
            // Fills the gap that getItemOffsets reserved above the child: from headerHeight above
            // the child's top margin down to that margin.
            canvas.drawRect(l, child.getTop() - params.topMargin - headerHeight, r, child.getTop() - params.topMargin, paint);

            paint.setColor(headerTextColor);
            paint.getTextBounds(letter, 0, letter.length(), textBounds);
            // Centres the text in the band: with headerHeight 40 px and a text height of 12 px,
            // the baseline sits 20 − 6 = 14 px above the child's top edge.
            canvas.drawText(letter, headerPadding,
                    child.getTop() - params.topMargin - (headerHeight / 2f - textBounds.height() / 2f), paint);
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            int headerHeight = context.getResources().getDimensionPixelSize(R.dimen.dip40);
            int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();

            int count = 0;
            if (hotCountries != null) {
                count = hotCountries.size();
            }
            // Position 0 and position count, the first entry after the hot section, always get a
            // header gap. Later rows get one only when their pinyin initial differs from the row
            // before. Example: with 5 hot entries, rows 0 and 5 get gaps and rows 1 to 4 keep the
            // default offsets.
            if (position == 0 || position == count) {
                outRect.set(0, headerHeight, 0, 0);
            } else if (position > count) {
                String letter = PinyinUtils.getFirstLetter(countries.get(position).getChineseName());
                String preLetter = PinyinUtils.getFirstLetter(countries.get(position - 1).getChineseName());
                if (!TextUtils.equals(letter, preLetter)) {
                    outRect.set(0, headerHeight, 0, 0);
                } else {
                    outRect.set(0, 0, 0, 0);
                }
            }
        }

        @Override
        public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDraw(canvas, parent, state);

            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            int childCount = parent.getChildCount();

            for (int i = 0; i < childCount; i++) {
                View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params =
                        (RecyclerView.LayoutParams) child.getLayoutParams();
                int position = params.getViewLayoutPosition();
                String letter = PinyinUtils.getFirstLetter(countries.get(position).getChineseName());
                // With a hot section, row 0 is labelled "热门" and row hotCountries.size() starts
                // the first letter group; the hot rows between them draw no header.
                if (hotCountries != null && hotCountries.size() > 0) {
                    if (position == 0) {
                        drawHeader(canvas, left, right, child, "热门", params);
                    } else if (position == hotCountries.size()) {
                        drawHeader(canvas, left, right, child, letter.toUpperCase(), params);
                    } else if (position > hotCountries.size()) {
                        String preLetter = PinyinUtils.getFirstLetter(countries.get(position - 1).getChineseName());
                        if (!TextUtils.equals(letter, preLetter)) {
                            drawHeader(canvas, left, right, child, letter.toUpperCase(), params);
                        }
                    }
                } else if (position == 0) {
                    // 第一项没有前一项可比较，总是绘制头部
                    drawHeader(canvas, left, right, child, letter.toUpperCase(), params);
                } else {
                    String preLetter = PinyinUtils.getFirstLetter(countries.get(position - 1).getChineseName());
                    if (!TextUtils.equals(letter, preLetter)) {
                        drawHeader(canvas, left, right, child, letter.toUpperCase(), params);
                    }
                }
            }
        }

        @Override
        public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            super.onDrawOver(canvas, parent, state);

            int top = 0;
            RecyclerView.LayoutManager lm = parent.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                top = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();
            }
            String title;
            // The pinned title follows the first visible row: its uppercased initial outside the
            // hot section, otherwise "热门". A negative position, meaning no visible row, also falls
            // to "热门".
            if (top >= 0 && (hotCountries == null || hotCountries.isEmpty() || top >= hotCountries.size())) {
                title = PinyinUtils.getFirstLetter(countries.get(top).getChineseName()).toUpperCase();
            } else {
                title = "热门";
            }

            paint.setColor(hotHeaderColor);
            // Drawn over the children at the top of the list, covering any scrolled header band
            // beneath it.
            canvas.drawRect(parent.getPaddingLeft(), parent.getPaddingTop(),
                    parent.getRight() - parent.getPaddingRight(), parent.getPaddingTop() + headerHeight, paint);

            paint.setColor(headerTextColor);
            paint.getTextBounds(title, 0, title.length(), textBounds);
            // Same centring as drawHeader, measured from the band's bottom: with a 40 px band and
            // 12 px text, the baseline is 40 − 14 = 26 px below the top padding.
            canvas.drawText(title, headerPadding,
                    parent.getPaddingTop() + headerHeight - (headerHeight / 2f - textBounds.height() / 2f), paint);

        }

    }

}
