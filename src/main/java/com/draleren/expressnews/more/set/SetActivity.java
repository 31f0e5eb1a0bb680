package com.draleren.expressnews.more.set;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.mb.library.app.App;

import uk.co.com.belvonor.android.R;

/**
 * General settings, opened from the Me tab: push notifications, hot-deal push, the skin, and the
 * debug menu while debugging is on.
 */
public class SetActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.set_push).setOnClickListener(this);
        findViewById(R.id.set_hot_push).setOnClickListener(this);
        findViewById(R.id.set_skin).setOnClickListener(this);
        View debug = findViewById(R.id.set_debug);
        debug.setOnClickListener(this);
        debug.setVisibility(App.DEBUG || AppPrefs.isSupportDebug(this) ? View.VISIBLE : View.GONE);
        AppPrefs.setSettingsViewed(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.set_push) {
            startActivity(new Intent(this, PushSetActivity.class));
        } else if (id == R.id.set_hot_push) {
            startActivity(new Intent(this, HotPushSetActivity.class));
        } else if (id == R.id.set_skin) {
            startActivity(new Intent(this, ChangeSkinActivity.class));
        } else if (id == R.id.set_debug) {
            // By its action, not its class: the debug menu joins the build on its own, after this
            // screen.
            startActivity(new Intent("com.draleren.expressnews.action.DEBUG_MENU").setPackage(getPackageName()));
        }
    }
}
