/*
 * Lets the user type the text of one article block and hands it back to the screen that started
 * it. onCreate reads contentType, isAdd and any starting text from the launching intent, titles
 * the screen by contentType and fills the edit box. Done returns the trimmed text in a RESULT_OK
 * intent. Cancel finishes without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.draleren.expressnews.shoppingguide.editarticle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.utils.KeyboardUtils;

import uk.co.com.belvonor.android.R;

/**
 * Edits the text of one article block: body text (contentType 0), subtitle (1), quote (2) or an
 * image caption (4). "Done" hands the text back with the same contentType and isAdd; an empty
 * text for an existing block removes it.
 */
public class EditArticleTextActivity extends SlideBackAppCompatActivity {

    private EditText contentEdit;
    /**
     * Read from the launching intent. A missing extra gives 0, which is body text.
     */
    private int contentType;
    /**
     * Never changed here; it is only echoed back so the caller knows whether the answer adds a
     * block or replaces one.
     */
    private boolean isAdd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_article_text_activity);
        Intent intent = getIntent();
        contentType = intent.getIntExtra("contentType", 0);
        isAdd = intent.getBooleanExtra("isAdd", false);

        TextView titleView = findViewById(R.id.edit_text_title);
        titleView.setText(getTitleRes(contentType));
        contentEdit = findViewById(R.id.edit_text_content);
        String text = intent.getStringExtra("contentText");
        if (text != null) {
            contentEdit.setText(text);
            // Puts the caret after the last character so typing continues the existing text; for
            // "Hello" the selection is 5.
            contentEdit.setSelection(text.length());
        }
        findViewById(R.id.edit_text_cancel).setOnClickListener(v -> finish());
        findViewById(R.id.edit_text_done).setOnClickListener(this::onDoneClick);
    }

    /**
     * Any other value, including 0 and 3, gets the body text title.
     */
    private static int getTitleRes(int contentType) {
        switch (contentType) {
            case 1:
                return R.string.edit_article_add_subtitle;
            case 2:
                return R.string.edit_article_text_quote;
            case 4:
                return R.string.edit_article_add_annotation;
            default:
                return R.string.edit_article_add_content;
        }
    }

    private void onDoneClick(View v) {
        KeyboardUtils.hideSoftInput(this);
        Intent data = new Intent();
        // The text is trimmed, so "  hi \n" returns "hi", and text of only whitespace returns "".
        data.putExtra("contentText", contentEdit.getText().toString().trim());
        data.putExtra("contentType", contentType);
        data.putExtra("isAdd", isAdd);
        setResult(RESULT_OK, data);
        finish();
    }
}
