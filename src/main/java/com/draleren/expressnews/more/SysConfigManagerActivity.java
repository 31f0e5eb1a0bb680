/*
 * Shows every entry of the server config preferences file as key = value lines, sorted by key, in
 * a single text view under a titled bar.
 */
package com.draleren.expressnews.more;

import android.content.Context;
import android.os.Bundle;
import android.widget.TextView;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import java.util.Map;
import java.util.TreeMap;

import uk.co.com.belvonor.android.R;

/**
 * Debug screen that lists the system config the app keeps from the server, one key and value a
 * line.
 */
public class SysConfigManagerActivity extends SlideBackAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sys_config_manager);
        titleBar.setCenterText("System Config");
        titleBar.setLeftImageRes(R.drawable.title_icon_back_pink);

        // Copying into a TreeMap sorts the keys alphabetically, since the map from getAll has no
        // set order. Values of any stored type print through their toString.
        Map<String, ?> values = new TreeMap<>(getSharedPreferences("com.belvonor.set.server.sysconfig", Context.MODE_PRIVATE).getAll());
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            text.append(entry.getKey()).append(" = ").append(entry.getValue()).append('\n');
        }
        ((TextView) findViewById(R.id.sys_config_text)).setText(text);
    }
}
