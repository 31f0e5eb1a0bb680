/*
 * Builds its screen in code: a padded vertical column with one "key: value" line for each entry of
 * the map passed as the "ServiceMap" extra. Entries whose key ends in "Track" are left out, and a
 * missing extra or one that is not a map leaves the screen empty. Lines follow the map's iteration
 * order.
 */
package com.draleren.expressnews.local.detail;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import java.io.Serializable;
import java.util.Map;

/**
 * Lists the customer-service channels handed over in the "ServiceMap" extra (wechat, csEmail,
 * csTime), one line each.
 */
public class ContactActivity extends SlideBackAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        // 16dp of padding, converted to pixels.
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        content.setPadding(padding, padding, padding, padding);
        Serializable extra = getIntent().getSerializableExtra("ServiceMap");
        // instanceof also rejects a null extra.
        if (extra instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) extra).entrySet()) {
                String key = String.valueOf(entry.getKey());
                if (key.endsWith("Track")) {
                    continue;
                }
                TextView line = new TextView(this);
                // String concatenation writes a null value as "null".
                line.setText(key + ": " + entry.getValue());
                content.addView(line);
            }
        }
        setContentView(content);
    }
}
