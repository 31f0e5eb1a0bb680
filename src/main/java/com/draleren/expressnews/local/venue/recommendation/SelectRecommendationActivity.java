/*
 * Lets the user recommend a dish for one business. onCreate reads the business id, then loads the
 * business's dishes and rule lines into a list. Tapping a row copies that dish's name into the
 * name field. commit() builds a JSON body from the name and text fields and sends it, and the
 * shared ResponseCallback methods route both replies by their request tag. The dishId goes along
 * only while the typed name still equals the picked dish's name. The committing flag blocks a
 * second send until the commit reply or failure arrives.
 */
package com.draleren.expressnews.local.venue.recommendation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.local.ListRowAdapter;
import com.draleren.expressnews.utils.ToastUtils;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.renvatec.api.BaseBean;
import com.renvatec.model.local.recommendation.Dish;
import com.renvatec.model.local.recommendation.DishRecommendation;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.lorbemex.LocalRequestApi;
import app.lorbemex.RecommendationResponse;
import bus.EventBus;
import callback.ResponseCallback;
import events.UploadStateEvent;
import uk.co.com.belvonor.android.R;

/**
 * Recommends a dish of a business (local/business/dish/add?businessId=, the business page's
 * recommend entry, the album list's menu): the business's dishes come from businessdish/all; the
 * user picks one or types a new name, adds a few words and sends it (businessdish/commit).
 * Extras the caller passes beside the business id stay on the intent; once sent, an
 * UploadStateEvent tells the opening screen ("key.mark.from.activity").
 */
public class SelectRecommendationActivity extends SlideBackAppCompatActivity implements ResponseCallback {

    /**
     * Tags passed with each request and handed back to onSuccess and onFailure, which use them to
     * tell the dish list reply from the commit reply.
     */
    private static final String TAG_DISHES = "dish_all";
    private static final String TAG_COMMIT = "dish_commit";

    private String businessId;
    /**
     * The same list instance the adapter is built with. onSuccess refills it in place and then
     * notifies, which is how the rows change.
     */
    private final ArrayList<Dish> dishes = new ArrayList<>();
    /**
     * The dish last tapped in the list, or null until a row is tapped. It drives both the row
     * highlight and whether commit sends a dishId.
     */
    private Dish selected;
    /**
     * True from the moment a commit request is sent until its success or failure callback. Taps on
     * submit in between are ignored.
     */
    private boolean committing;
    private EditText nameInput;
    private EditText textInput;
    private TextView ruleText;
    /**
     * Built over dishes and bindDish. bindDish only touches nameInput when a row is bound or
     * tapped, which happens after onCreate has set it.
     */
    private final ListRowAdapter<Dish> adapter = new ListRowAdapter<>(R.layout.item_select_dish, dishes, this::bindDish);
    private LocalRequestApi api;

    public static void start(Activity activity, String businessId) {
        // Same as the three-argument form with no extra bundle.
        start(activity, businessId, null);
    }

    /**
     * The bundle's extras are copied first and businessId is put after, so a "businessId" key
     * inside the bundle is overwritten by the argument.
     */
    public static void start(Activity activity, String businessId, Bundle bundle) {
        Intent intent = new Intent(activity, SelectRecommendationActivity.class);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        intent.putExtra("businessId", businessId);
        activity.startActivity(intent);
    }

    /**
     * Passes straight to start. The pass-through extras stay on the intent, where onSuccess later
     * reads "key.mark.from.activity".
     */
    public static void startWithData(Activity activity, String businessId, Bundle passThroughData) {
        start(activity, businessId, passThroughData);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        businessId = getIntent().getStringExtra("businessId");
        // With no business id there is nothing to load or commit, so the screen closes before any
        // layout is set. Both null and "" count as missing.
        if (TextUtils.isEmpty(businessId)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_select_recommendation);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        nameInput = findViewById(R.id.dish_name_input);
        textInput = findViewById(R.id.dish_text_input);
        ruleText = findViewById(R.id.rule_text);
        findViewById(R.id.submit_button).setOnClickListener(v -> commit());

        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        api = new LocalRequestApi(this);
        // The dish list reply arrives in onSuccess under TAG_DISHES.
        api.queryAllDishes(businessId, this, TAG_DISHES);
    }

    private void commit() {
        // This guard is set at the end of commit and cleared in both callbacks for TAG_COMMIT.
        if (committing) {
            return;
        }
        // A whitespace-only name becomes empty after trim and is rejected with a toast, so no
        // request is sent.
        String name = nameInput.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(getString(R.string.local_dish_name_empty));
            return;
        }
        JSONObject jo = new JSONObject();
        try {
            jo.put("businessId", businessId);
            // The picked dish's name is compared with the trimmed input. Example: tapping
            // "Noodles" fills the field, and sending "Noodles" includes that dish's id. Changing
            // the text to "Noodles 2" sends only the name.
            if (selected != null && TextUtils.equals(selected.name, name)) {
                jo.put("dishId", selected.id);
            }
            jo.put("name", name);
            jo.put("text", textInput.getText().toString().trim());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set only after validation passes, so a rejected empty name leaves the button usable.
        committing = true;
        api.commitDish(jo, this, TAG_COMMIT);
    }

    @Override
    public void onSuccess(Object result, Object tag) {
        // Replies can arrive after the screen has started closing; nothing is updated then.
        if (isFinishing()) {
            return;
        }
        if (TAG_DISHES.equals(tag) && result instanceof RecommendationResponse) {
            RecommendationResponse.RecommendationResponseData data = ((RecommendationResponse) result).getResponseData();
            // A reply whose data is missing or not marked success is treated like an empty one.
            // The list below is cleared and the rule text is left as it was.
            DishRecommendation recommendation = data != null && data.isSuccess() ? data.getData() : null;
            dishes.clear();
            if (recommendation != null && recommendation.dishList != null) {
                dishes.addAll(recommendation.dishList);
            }
            if (recommendation != null && recommendation.ruleInfo != null && recommendation.ruleInfo.ruleList != null) {
                // Rule lines are shown one per line.
                ruleText.setText(TextUtils.join("\n", recommendation.ruleInfo.ruleList));
            }
            adapter.notifyDataSetChanged();
        } else if (TAG_COMMIT.equals(tag)) {
            // Cleared on every commit reply, success or not, so the user can send again after a
            // failure toast.
            committing = false;
            BaseBean bean = result instanceof BaseBean ? (BaseBean) result : null;
            if (bean != null && bean.isSuccess()) {
                // The event carries the mark read from the intent, which is null when the caller
                // passed none, along with the done message.
                EventBus.getDefault().post(new UploadStateEvent(1, getIntent().getStringExtra("key.mark.from.activity"),
                        getString(R.string.local_dish_commit_done)));
                ToastUtils.show(getString(R.string.local_dish_commit_done));
                setResult(RESULT_OK);
                finish();
            } else {
                // The server's tips are shown when present; otherwise a generic failure text is
                // shown.
                ToastUtils.show(bean != null && !TextUtils.isEmpty(bean.getTips()) ? bean.getTips() : getString(R.string.local_dish_commit_failed));
            }
        }
    }

    @Override
    public void onFailure(Object error, Object tag) {
        // Only commit requests release the guard and show a failure toast here.
        if (TAG_COMMIT.equals(tag)) {
            committing = false;
            ToastUtils.show(getString(R.string.local_dish_commit_failed));
        }
    }

    private void bindDish(View row, Dish dish) {
        ((TextView) row).setText(dish.name);
        // Reference comparison, so only the exact Dish object that was tapped is highlighted.
        row.setSelected(dish == selected);
        row.setOnClickListener(v -> {
            selected = dish;
            // Copying the name is what lets commit send this dish's id. The whole list is redrawn
            // so the previous row loses its highlight.
            nameInput.setText(dish.name);
            adapter.notifyDataSetChanged();
        });
    }
}
