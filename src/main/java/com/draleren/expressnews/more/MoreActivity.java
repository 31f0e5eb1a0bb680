package com.draleren.expressnews.more;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.draleren.expressnews.more.set.AppPrefs;

import java.util.Locale;

import app.deeplink.DeepLinkRouter;
import uk.co.com.belvonor.android.R;

/**
 * "More" from the Me tab: the terms, privacy policy, copyright notice, feedback and business
 * pages, each in the app's language, and the app's version.
 */
public class MoreActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more);
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.more_terms).setOnClickListener(this);
        findViewById(R.id.more_privacy).setOnClickListener(this);
        findViewById(R.id.more_copyright).setOnClickListener(this);
        findViewById(R.id.more_feedback).setOnClickListener(this);
        findViewById(R.id.more_business).setOnClickListener(this);
        ((TextView) findViewById(R.id.more_version)).setText(getString(R.string.more_version, versionName(this)));
    }

    private static String versionName(Context context) {
        try {
            // Flag 0 asks for no extra package details; only versionName is used.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            // Reached only if the app's own package is not found; an empty version is shown then.
            return "";
        }
    }

    private boolean isChinese() {
        // Compares language codes only, so any "zh" locale counts as Chinese and every other
        // language gets the English pages.
        return Locale.CHINESE.getLanguage().equals(getResources().getConfiguration().locale.getLanguage());
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        boolean chinese = isChinese();
        String url = null;
        if (id == R.id.btn_back) {
            finish();
            return;
        } else if (id == R.id.more_terms) {
            url = chinese ? AppPrefs.getUserTermsChUrl(this) : AppPrefs.getUserTermsEnUrl(this);
        } else if (id == R.id.more_privacy) {
            url = chinese ? AppPrefs.getPrivacyPolicyCnUrl(this) : AppPrefs.getPrivacyPolicyEnUrl(this);
        } else if (id == R.id.more_copyright) {
            url = chinese ? AppPrefs.getCopyrightCnUrl(this) : AppPrefs.getCopyrightEnUrl(this);
        } else if (id == R.id.more_feedback) {
            url = chinese ? AppPrefs.getFeedbackCnUrl(this) : AppPrefs.getFeedbackEnUrl(this);
        } else if (id == R.id.more_business) {
            // The business page has one address for every language.
            url = AppPrefs.getBusinessCooperationUrl(this);
        }
        // url stays null for ids not handled above, and then nothing opens.
        if (url != null) {
            // The tapped view's text is passed along, so each clickable row must be a TextView.
            DeepLinkRouter.openUrl(((TextView) v).getText().toString(), url, this);
        }
    }
}
