package com.draleren.expressnews.pribenex.compose.post;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.testutil.Ui;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import uk.co.com.belvonor.android.R;

/**
 * Deal search suggestions: typing a keyword into the deal picker's search box lists the
 * suggested keywords (search/suggest) that the API server's stand-in finds for it.
 */
@RunWith(RobolectricTestRunner.class)
public class ChoiceDealSuggestionsTest {

    /** Whether a row of the window (not the search box) reads just this word, as a suggestion row does. */
    private static boolean listsWord(View view, String word) {
        if (view instanceof TextView && !(view instanceof EditText)
                && ((TextView) view).getText().toString().trim().equals(word)) {
            return true;
        }
        if (view instanceof RecyclerView) {
            view.measure(0, 0);
            view.layout(0, 0, 1080, 4000);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (listsWord(group.getChildAt(i), word)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void typingAKeywordListsItsSuggestions() throws Exception {
        ChoiceDealListActivity activity = Robolectric.buildActivity(ChoiceDealListActivity.class).setup().get();
        EditText box = activity.findViewById(R.id.edit_search_keyword);
        box.performClick();
        box.setText("耳机");
        View root = activity.getWindow().getDecorView();
        Ui.waitFor(() -> listsWord(root, "耳机"));
        assertTrue(listsWord(root, "耳机"));
    }
}
