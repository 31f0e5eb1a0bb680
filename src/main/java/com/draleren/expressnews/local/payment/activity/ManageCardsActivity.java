/*
 * Shows an in-memory list of card JSON objects and, in select mode, hands one back to the caller.
 * Both static starters go through buildIntent, and onCreate reads those extras back into the mode
 * fields before it builds the list. The cards list is held by reference by the adapter, so every
 * change to it must be followed by showCards. New cards arrive only through onActivityResult from
 * the add-card screen and are kept only when they carry an id. bindCard draws each row, and its
 * click handler returns a card only when select mode is on.
 */
package com.draleren.expressnews.local.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.draleren.expressnews.local.ListRowAdapter;
import com.draleren.expressnews.local.payment.model.PaymentSource;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

/**
 * The user's payment cards (credit-cards links, the user centre, a store page's "select card"):
 * the cards saved in this visit are listed, and "add card" opens EditCardActivity, whose result
 * ("card", the card's JSON) joins the list. Opened to select ("extra_select"), a tap on a card
 * answers RESULT_OK with that card's JSON under "card"; "select_source" marks the card chosen
 * before.
 */
public class ManageCardsActivity extends SlideBackAppCompatActivity {

    /**
     * Lets onActivityResult tell the add-card reply apart from any other result this activity
     * receives.
     */
    private static final int REQUEST_ADD_CARD = 1;

    /**
     * Starts empty on every creation and is not written to the saved state, so the list holds only
     * cards added since this instance was created.
     */
    private final ArrayList<JSONObject> cards = new ArrayList<>();
    /**
     * The adapter receives this same list object and bindCard, so adding to cards is enough for
     * the new row to appear once the adapter is notified.
     */
    private final ListRowAdapter<JSONObject> adapter = new ListRowAdapter<>(R.layout.item_payment_card, cards, this::bindCard);
    private boolean hasAddress;
    private boolean selectMode;
    /**
     * Null when the caller gave no id. A card with no "id" then gives optString "", which never
     * equals null, so no row is marked.
     */
    private String selectedId;
    private TextView emptyText;

    public static void start(Activity activity, boolean hasAddress) {
        activity.startActivity(buildIntent(activity, hasAddress, false, null));
    }

    public static void startForResult(Activity activity, boolean hasAddress, boolean select, String selectedId, int requestCode) {
        activity.startActivityForResult(buildIntent(activity, hasAddress, select, selectedId), requestCode);
    }

    private static Intent buildIntent(Activity activity, boolean hasAddress, boolean select, String selectedId) {
        Intent intent = new Intent(activity, ManageCardsActivity.class);
        intent.putExtra("extra_has_Address", hasAddress);
        intent.putExtra("extra_select", select);
        // A null or empty id is left out, and onCreate's getStringExtra then yields null.
        if (!TextUtils.isEmpty(selectedId)) {
            intent.putExtra("select_source", selectedId);
        }
        return intent;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both flags default to false, so a plain start with no extras gives a browse-only list.
        hasAddress = getIntent().getBooleanExtra("extra_has_Address", false);
        selectMode = getIntent().getBooleanExtra("extra_select", false);
        selectedId = getIntent().getStringExtra("select_source");
        setContentView(R.layout.activity_manage_cards);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        findViewById(R.id.add_card_button).setOnClickListener(v -> {
            Intent intent = new Intent(this, EditCardActivity.class);
            intent.putExtra("extra_has_Address", hasAddress);
            // The address flag is only forwarded to the card editor; this screen does not read it
            // otherwise.
            startActivityForResult(intent, REQUEST_ADD_CARD);
        });
        emptyText = findViewById(R.id.empty_text);
        RecyclerView recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // The list is always empty here, so the first call shows the empty text.
        showCards();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled editor or a reply without data leave the list
        // untouched.
        if (requestCode == REQUEST_ADD_CARD && resultCode == RESULT_OK && data != null) {
            try {
                // Malformed JSON throws JSONException, which the catch below logs, and the list
                // stays as it was.
                JSONObject card = new JSONObject(data.getStringExtra("card"));
                // PaymentSource.fromJson returns null when "id" is absent, so
                // {"brand":"visa","last4":"4242"} is dropped while {"id":"c1","brand":"visa"} is
                // added.
                if (PaymentSource.fromJson(card) != null) {
                    cards.add(card);
                    showCards();
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            }
        }
    }

    private void showCards() {
        // The empty text is toggled first, then every row is rebound, because the adapter is not
        // told which position changed.
        emptyText.setVisibility(cards.isEmpty() ? View.VISIBLE : View.GONE);
        adapter.notifyDataSetChanged();
    }

    private void onCardClick(JSONObject card) {
        // Outside select mode a tap does nothing. In select mode the whole card JSON goes back,
        // not just its id.
        if (selectMode) {
            setResult(RESULT_OK, new Intent().putExtra("card", card.toString()));
            finish();
        }
    }

    private void bindCard(View row, JSONObject card) {
        ((TextView) row).setText(getString(R.string.local_card_line, card.optString("brand"), card.optString("last4")));
        // With selectedId "c1", only the row whose card has "id":"c1" is drawn as selected.
        row.setSelected(TextUtils.equals(selectedId, card.optString("id")));
        // The listener is set on every bind, so it always refers to the card the row currently
        // shows.
        row.setOnClickListener(v -> onCardClick(card));
    }
}
