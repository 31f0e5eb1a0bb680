package com.draleren.expressnews.local.payment.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import uk.co.com.belvonor.android.R;

/**
 * Pays a web-store order (the store page's openTrade) by its transaction id. The payment service
 * answers unpaid here, so leaving the screen gives the caller RESULT_CANCELED; a paid order would
 * answer RESULT_OK with the service's reply under "unify_pay_return_str".
 */
public class UnifyPaymentActivity extends SlideBackAppCompatActivity {

    public static void startForResult(Activity activity, String transactionId, String backText, int requestCode) {
        Intent intent = new Intent(activity, UnifyPaymentActivity.class);
        intent.putExtra("transaction_id", transactionId);
        intent.putExtra("back_text", backText);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unify_payment);
        TextView backButton = findViewById(R.id.back_button);
        String backText = getIntent().getStringExtra("back_text");
        if (!TextUtils.isEmpty(backText)) {
            backButton.setText(backText);
        }
        backButton.setOnClickListener(v -> finish());
        TextView transactionText = findViewById(R.id.transaction_text);
        transactionText.setText(getString(R.string.push_payment_transaction, getIntent().getStringExtra("transaction_id")));
    }
}
