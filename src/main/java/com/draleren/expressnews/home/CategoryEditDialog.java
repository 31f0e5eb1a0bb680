/*
 * Full-screen dialog that shows categories in a drag grid, lets the user pick one or reorder them,
 * and reports the outcome when it closes. loadCategories builds two parallel lists, names and ids,
 * that share indices; the adapter holds the names list itself, and moveItem shifts both lists
 * together. Every dismissal goes through onDismiss to reportSelection, whether it comes from the
 * close button, the top gap or a tap on a category. reportSelection saves the order first when a
 * drag changed it. setListener must be called before the dialog is dismissed, since
 * reportSelection calls the listener without a check.
 */
package com.draleren.expressnews.home;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.mb.library.app.App;
import com.mb.library.ui.widget.dmdialog.FullScreenDialog;
import com.mb.library.ui.widget.draglist.DragGridViewItemLine;
import com.draleren.expressnews.analytics.AnalyticsEvent;
import com.draleren.expressnews.analytics.GaTracker;
import com.renvatec.model.category.DealCategory;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import category.CategoryManager;
import category.CategorySaver;

import uk.co.com.belvonor.android.R;

import listener.CategoryChangeListener;

public class CategoryEditDialog {


    protected View contentView;
    protected FullScreenDialog dialog;
    protected Context context;
    protected LayoutInflater inflater;
    protected CategoryChangeListener listener;

    private final CategoryManager categoryManager;

    private List<String> categoryNames;
    private final List<String> categoryIds = new ArrayList<>();
    private boolean orderChanged = false;
    private boolean editing = false;
    private CategoryAdapter adapter;
    private DragGridViewItemLine gridView;
    private TextView chosenCategoryView;
    private TextView editButton;

    /**
     * Starts empty so initView can fall back to "New" when loadCategories finds no entry whose id
     * matches categoryId.
     */
    private String selectedName = "";
    /**
     * Must be non-null, because loadCategories and onItemClick call equals on it.
     */
    private String categoryId;
    /**
     * Set once a tap picks an id other than the current one, and passed on to the listener.
     */
    private boolean subcategoryChanged = false;

    public CategoryEditDialog(Context ctx, String categoryId) {
        context = ctx;
        inflater = LayoutInflater.from(context);

        categoryManager = App.getInstance().getCategoryManager();
        this.categoryId = categoryId;

        // Setup errors are caught and printed, so construction itself does not throw.
        try {
            initView();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void enterNormalMode() {
        adapter.setDragMode(false);
        // At 800 ms a long press is needed to start a drag in normal mode; edit mode sets 0, so a
        // touch drags at once.
        gridView.setDragResponseMS(800);
        editButton.setText("编辑");
        chosenCategoryView.setText("点击进入分类");
        editing = false;
    }

    private void enterEditMode() {
        adapter.setDragMode(true);
        gridView.setDragResponseMS(0);
        editButton.setText("完成");
        chosenCategoryView.setText("拖拽可以排序");
        editing = true;
    }

    private void initView() {
        contentView = inflater.inflate(R.layout.edit_grid_layout, null);

        contentView.findViewById(R.id.edit_close).setOnClickListener(v -> onCloseClick(v));
        View topGap = contentView.findViewById(R.id.top_gap);
        topGap.setVisibility(View.VISIBLE);
        topGap.setOnClickListener(v -> onTopGapClick(v));

        dialog = new FullScreenDialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(contentView);
        // Makes the window's bottom-sheet container transparent, so only contentView's own drawing
        // shows.
        dialog.getWindow().findViewById(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent);
        dialog.setOnCancelListener(dlg -> onCancel(dlg));
        dialog.setOnDismissListener(dlg -> onDismiss(dlg));
        chosenCategoryView = (TextView) contentView.findViewById(R.id.chose_category);
        editButton = (TextView) contentView.findViewById(R.id.edit_category);
        gridView = (DragGridViewItemLine) contentView.findViewById(R.id.grid_images);
        gridView.setNeedItemBorder(false);
        gridView.setFocusable(true);
        gridView.requestFocus();
        gridView.setDragItemBackground(R.color.transparent);
        editButton.setOnClickListener(v -> onEditButtonClick(v));
        // Must run before the adapter is built, because it fills categoryNames, which the adapter
        // then holds, and sets selectedName.
        loadCategories();

        if (TextUtils.isEmpty(selectedName)) {
            selectedName = "New";
        }

        adapter = new CategoryAdapter(context, 0, categoryNames, selectedName);
        gridView.setAdapter(adapter);
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        gridView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));

        int[] adjustArr;
        // Pins leading fixed entries against dragging. With names [All, For You, ...] positions 0
        // and 1 are pinned, with [All, X, ...] only position 0, and with any other first name
        // nothing is pinned.
        if (categoryNames.size() > 0 && (TextUtils.equals(categoryNames.get(0), "首页") || TextUtils.equals(categoryNames.get(0), "All"))) {
            if (categoryNames.size() > 1 && (TextUtils.equals(categoryNames.get(1), "推荐") || TextUtils.equals(categoryNames.get(1), "For You"))){
                adjustArr = new int[]{0, 1};
            }else {
                adjustArr = new int[]{0};
            }
        }else {
            adjustArr = null;
        }

        if (adjustArr != null) {
            gridView.setIgnoreDragPosition(adjustArr);
        }

        gridView.setOnChangeListener((oldPosition, newPosition) -> moveItem(oldPosition, newPosition));
        // Starting a drag, including by long press in normal mode, switches the dialog into edit
        // mode.
        gridView.setDragStateChangeListener(new DragGridViewItemLine.DragStateChangeListener() {
            @Override
            public void onDragStart() {
                enterEditMode();
            }

            @Override
            public void onDragEnd() {

            }
        });

    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Taps do nothing in edit mode; only normal mode selects a category.
        if (editing) {
            return;
        }

        String code = categoryIds.get(position);
        if (!categoryId.equals(code)) {
            subcategoryChanged = true;
        }
        categoryId = code;
        selectedName = categoryNames.get(position);

        AnalyticsEvent analyticsEvent = new AnalyticsEvent();
        analyticsEvent.categoryId = categoryId;
        GaTracker.instance.trackEventWithDimensions("UIAction", context.getResources().getString(R.string.trackEvent_action_Home_DealCategory_DidSelectSubcategory), null, analyticsEvent);
        // Dismissing triggers onDismiss, which reports this selection.
        dialog.dismiss();
    }

    private static void onCancel(DialogInterface dlg) {


    }

    private void onDismiss(DialogInterface dlg) {
        // Stores the chosen name in the adapter, so the next show(), which refreshes the adapter,
        // highlights it.
        adapter.setSelectedCategory(selectedName);
        reportSelection(categoryId);

    }

    private void reportSelection(String categoryId) {
        // Without a reorder the listener gets 0. After one, the order is saved and the manager
        // refreshed before the listener gets 1, so the callback runs after the new order is
        // stored.
        if (!orderChanged) {
            listener.onCategorySelected(0, categoryId, subcategoryChanged);
            return;
        }

        // Cleared first, so a later dismissal without further drags reports 0 again.
        orderChanged = false;
        CategorySaver.saveOrder(context, categoryIds);
        categoryManager.refreshOrder();//更新整个顺序
        listener.onCategorySelected(1, categoryId, subcategoryChanged);
    }

    public void setListener(CategoryChangeListener listener) {
        this.listener = listener;
    }

    public void loadCategories() {
        // Rebuilt from scratch; categoryNames becomes a new list object, so an adapter built
        // earlier keeps the old one.
        categoryNames = new ArrayList<String>();
        categoryIds.clear();

        // Works on a copy, so the removals below leave the manager's own list untouched.
        List<DealCategory> categories = new ArrayList<>(categoryManager.getCategories());

        DealCategory personalized = null;
        // First pass takes new-type entries and the entry with id "personalized" out of the copy.
        // New-type names are added at once and personalized is held back; the loop stops once
        // personalized is held and at least one name has been added. Example: [N, P, A, N2] adds
        // N, holds P and stops, leaving [A, N2].
        Iterator<DealCategory> it = categories.iterator();
        while (it.hasNext()) {
            DealCategory category = it.next();
            if (category == null) {
                continue;
            }
            if (category.isTypeNew()) {
                categoryNames.add(category.getName_ch());
                categoryIds.add(category.getCategory_id());
                if (categoryId.equals(category.getCategory_id())) {
                    selectedName = category.getName_ch();
                }
                it.remove();
                if (personalized != null) {
                    break;
                }
            } else if (TextUtils.equals(category.getCategory_id(), "personalized")) {
                personalized = category;
                it.remove();
                if (categoryNames.size() > 0) {
                    break;
                }
            }
        }

        // The held personalized entry goes right after the new-type names, so it lands second when
        // exactly one new-type name came first.
        if (personalized != null) {
            //第二位的“推荐”我们插进去
            categoryNames.add(personalized.getName_ch());
            categoryIds.add(personalized.getCategory_id());
            if (categoryId.equals(personalized.getCategory_id())) {
                selectedName = personalized.getName_ch();
            }
        }

        // The remaining entries follow in manager order when shouldShow allows them, named in the
        // display language, with each id added at the same index as its name.
        for (DealCategory category : categories) {
            if (category != null && category.shouldShow(context)) {
                String name = category.getShowNameByLan(context);
                categoryNames.add(name);
                String id = category.getCategory_id();
                if (categoryId.equals(id)) {
                    selectedName = name;
                }
                categoryIds.add(id);
            }
        }


    }

    private void moveItem(int oldPosition, int newPosition) {
        // Position 0 is never moved out, and targets at or past the end are refused. Example:
        // names [A,B,C,D] moved from 3 to 1 give [A,D,B,C], with ids shifted the same way.
        if (oldPosition <= 0 || newPosition >= categoryNames.size()) {
            return;
        }
        String id = categoryIds.remove(oldPosition);
        categoryIds.add(newPosition, id);
        String name = categoryNames.remove(oldPosition);
        categoryNames.add(newPosition, name);
        adapter.notifyDataSetChanged();

        // Marks the order to be saved on the next dismissal.
        orderChanged = true;
    }

    private void onCloseClick(View v) {
        dialog.dismiss();
    }

    private void onTopGapClick(View v) {
        dialog.dismiss();
    }

    private void onEditButtonClick(View v) {
        if (editing) {
            enterNormalMode();
        } else {
            enterEditMode();
        }

    }

    public void show(View anchor) {
        // Each show starts in normal mode and rebinds, clearing any edit state left from the
        // previous showing.
        enterNormalMode();
        adapter.notifyDataSetChanged();
        dialog.show();
    }


}
