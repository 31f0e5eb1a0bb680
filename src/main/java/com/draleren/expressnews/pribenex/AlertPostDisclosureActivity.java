package com.draleren.expressnews.pribenex;

import android.content.Intent;
import android.os.Bundle;
import android.widget.CheckBox;

import androidx.appcompat.app.AppCompatActivity;

import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.photo.SharePhotoActivity;

import uk.co.com.belvonor.android.R;

/**
 * Shown after a post that carries a disclosure was sent: the disclosure goes to review. The user
 * may ask not to see it again. With "sharePhoto" the share page of the post opens after it.
 */
public class AlertPostDisclosureActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert_post_disclosure);
        CheckBox noMoreAlert = findViewById(R.id.cb_no_more_alert);
        findViewById(R.id.btn_alert_confirm).setOnClickListener(v -> onConfirm(noMoreAlert.isChecked()));
    }

    private void onConfirm(boolean noMoreAlert) {
        if (noMoreAlert) {
            AppPrefs.setSetAlertPostDisclosureSend(true);
        }
        Intent intent = getIntent();
        if (intent.getBooleanExtra("sharePhoto", false)) {
            Intent share = new Intent(this, SharePhotoActivity.class);
            if (intent.hasExtra("key_share_bean")) {
                share.putExtra("key_share_bean", intent.getSerializableExtra("key_share_bean"));
            }
            share.putExtra("from_page", intent.getStringExtra("from_page"));
            share.putExtra("key_share_photo_bean", intent.getSerializableExtra("key_share_photo_bean"));
            startActivity(share);
        }
        finish();
    }
}
