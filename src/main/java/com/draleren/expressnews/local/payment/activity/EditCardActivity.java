package com.draleren.expressnews.local.payment.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.draleren.expressnews.local.payment.model.AddressModel;
import com.draleren.expressnews.local.payment.view.StripeEditText;
import com.draleren.expressnews.utils.ToastUtils;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import uk.co.com.belvonor.android.R;

/**
 * Adds or edits a payment card (ManageCardsActivity, a store page's "update card"): number,
 * expiry, CVC and the holder's name, prefilled from "extra_card" (the billing address's JSON).
 * The card would be saved with the payment service, which this build does not hold: saving tells
 * the user so and the screen answers no card.
 */
public class EditCardActivity extends SlideBackAppCompatActivity {

    private StripeEditText numberInput;
    private StripeEditText expiryInput;
    private StripeEditText cvcInput;
    private EditText nameInput;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_card);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        numberInput = findViewById(R.id.card_number);
        expiryInput = findViewById(R.id.card_expiry);
        cvcInput = findViewById(R.id.card_cvc);
        nameInput = findViewById(R.id.card_name);
        String card = getIntent().getStringExtra("extra_card");
        if (!TextUtils.isEmpty(card)) {
            try {
                AddressModel address = JSON.parseObject(card, AddressModel.class);
                if (address != null) {
                    nameInput.setText(address.getAddressName());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        findViewById(R.id.save_button).setOnClickListener(v -> save());
    }

    private void save() {
        boolean complete = true;
        for (StripeEditText input : new StripeEditText[]{numberInput, expiryInput, cvcInput}) {
            if (TextUtils.isEmpty(input.getText())) {
                input.setError(getString(R.string.local_card_field_empty));
                complete = false;
            }
        }
        if (complete) {
            ToastUtils.show(getString(R.string.local_card_service_unavailable));
        }
    }
}
