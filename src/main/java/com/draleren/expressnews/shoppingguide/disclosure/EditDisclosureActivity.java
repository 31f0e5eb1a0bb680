/*
 * Fetches the categories on open and submits a DisclosureForm through DisclosureApi. Answers come
 * back through onResponse. handleResultMessage dismisses the progress dialog and shows the failure
 * notice. The form is rebuilt on every submit and kept in a field, so a repeat notice can send it
 * again flagged as checked. A progress dialog covers each submit until its answer or a failure
 * arrives.
 */
package com.draleren.expressnews.shoppingguide.disclosure;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBean;
import com.renvatec.model.category.DealCategory;

import java.util.ArrayList;

import app.disclosure.DisclosureAddResponse;
import app.disclosure.DisclosureApi;
import app.disclosure.DisclosureCategoriesResponse;
import model.DisclosureForm;

import uk.co.com.belvonor.android.R;

/**
 * Submit a disclosure: the deal's link, a title, why it is good, whether it is a bug price, and
 * one category from the grid. A link already disclosed brings up RepeatNoticeDialog, whose
 * continue sends the form again as checked. On success the screen closes with RESULT_OK and the
 * new disclosure's "id", which the opening screen turns into its success notice.
 */
public class EditDisclosureActivity extends SlideBackAppCompatActivity {

    /**
     * Both tags are passed with the calls, but onResponse tells the answers apart by their class,
     * not by tag.
     */
    private static final String TAG_CATEGORIES = "disclosure_categories";
    private static final String TAG_ADD = "disclosure_add";

    private final ArrayList<DealCategory> categories = new ArrayList<>();
    private DisclosureCategoryAdapter categoryAdapter;
    /**
     * Stays null until a grid cell is tapped; until then the form goes without a category id.
     */
    private DealCategory selectedCategory;

    private EditText urlEdit;
    private EditText titleEdit;
    private EditText descEdit;
    private CheckBox bugPriceCheck;
    private DisclosureApi api;
    private DisclosureForm form;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_disclosure);
        api = new DisclosureApi(this);
        findViewById(R.id.btn_back).setOnClickListener(v -> finish());
        findViewById(R.id.btn_submit).setOnClickListener(v -> submit());
        urlEdit = findViewById(R.id.edit_url);
        titleEdit = findViewById(R.id.edit_title);
        descEdit = findViewById(R.id.edit_desc);
        bugPriceCheck = findViewById(R.id.check_bug_price);
        GridView categoryGrid = findViewById(R.id.category_grid);
        categoryAdapter = new DisclosureCategoryAdapter(this, 0, categories);
        categoryGrid.setAdapter(categoryAdapter);
        categoryGrid.setOnItemClickListener((parent, view, position, id) -> selectCategory(position));
        // The categories arrive later in onResponse; until then the grid is empty, so no cell can
        // be tapped.
        api.categories(this, TAG_CATEGORIES);
    }

    private void selectCategory(int position) {
        selectedCategory = categories.get(position);
        // The adapter also receives the position, and the notify call redraws the grid so the
        // change shows.
        categoryAdapter.setSelectedPosition(position);
        categoryAdapter.notifyDataSetChanged();
    }

    private void submit() {
        // A new form on each submit drops the checked flag from any earlier repeat, so only
        // sendChecked sends it.
        form = new DisclosureForm();
        form.setType("deal");
        // Text is trimmed, and empty fields are sent as they are; nothing here checks them.
        form.setOriginalUrl(urlEdit.getText().toString().trim());
        form.setTitle(titleEdit.getText().toString().trim());
        form.setDesc(descEdit.getText().toString().trim());
        form.setIsBugPrice(bugPriceCheck.isChecked());
        if (selectedCategory != null) {
            form.setCategoryId(selectedCategory.getCategory_id());
        }
        send();
    }

    private void send() {
        showProgressDialog();
        api.add(form, this, TAG_ADD);
    }

    /** The repeat notice's continue: the same form again, marked as checked by its author. */
    private void sendChecked() {
        // Reuses the form as it was last submitted, not the current contents of the fields.
        form.setItemChecked(true);
        send();
    }

    @Override
    public void onResponse(Object data, Object tag) {
        // The category answer replaces the whole list, and a null payload leaves the list empty.
        if (data instanceof DisclosureCategoriesResponse) {
            DisclosureCategoriesResponse.CategoryData categoryData = ((DisclosureCategoriesResponse) data).getResponseData();
            categories.clear();
            if (categoryData != null && categoryData.getData() != null) {
                categories.addAll(categoryData.getData());
            }
            categoryAdapter.notifyDataSetChanged();
        } else if (data instanceof DisclosureAddResponse) {
            dismissProgressDialog();
            onAdded((DisclosureAddResponse) data);
        }
    }

    private void onAdded(DisclosureAddResponse response) {
        BaseBean.ResultInfo result = response.getResult();
        // A missing result does not count as a failure. Only a result with a non-success code
        // stops here, showing its tips or the generic failure text.
        if (result != null && result.getCode() != BaseBean.CODE_SUCCESS) {
            ToastUtils.show(TextUtils.isEmpty(result.getTips()) ? getString(R.string.disclosure_submit_failed_sg) : result.getTips());
            return;
        }
        DisclosureAddResponse.AddData added = response.getResponseData();
        if (added == null) {
            ToastUtils.show(getString(R.string.disclosure_submit_failed_sg));
        } else if (added.isRepeat()) {
            RepeatNoticeDialog dialog = new RepeatNoticeDialog(this);
            dialog.setRepeatListener(this::sendChecked);
            dialog.bindDeal(added.getRepeatData());
        } else {
            Intent intent = new Intent();
            intent.putExtra("id", added.getId());
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void handleResultMessage(Message message) {
        dismissProgressDialog();
        ToastUtils.show(getString(R.string.disclosure_submit_failed_sg));
    }
}
