/*
 * Shows a debug list of deep-link scheme strings and opens the one the user taps. The list is the
 * fixed defaultSchemes array followed by user-added entries restored from the "SchemeCache"
 * preferences, where they are stored under "K.CUSTOM.SCHEME" as a JSON string array. schemes feeds
 * the adapter, schemeSet keeps entries unique across both sources, and customSchemes holds only
 * the user-added entries so that only they are saved. Tapping an entry that ends in "=" and
 * contains "?" first asks for a value to append; a long press copies the entry to the clipboard.
 */
package com.draleren.expressnews.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ItemDivider;

import de.DpUtils;
import com.mb.library.utils.ClipboardUtils;

import hh.DealNavigator;

import hk.ToastUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import uk.co.com.belvonor.android.R;

import v4.ConfigClickInfo;

public class SchemeManagerActivity extends SlideBackAppCompatActivity {
    private SharedPreferences prefs;
    private RecyclerView recyclerView;
    private SchemeAdapter adapter;
    /**
     * Rows shown by SchemeAdapter in display order, so an index here is also an adapter position.
     */
    private final ArrayList<String> schemes = new ArrayList<>();
    /**
     * Only user-added entries; this list, not schemes, is written back to preferences, so the
     * defaults are never saved.
     */
    private final ArrayList<String> customSchemes = new ArrayList<>();
    /**
     * Used only for contains() checks, so each string appears at most once in schemes whatever its
     * source.
     */
    private final LinkedHashSet<String> schemeSet = new LinkedHashSet<>();

    private final String[] defaultSchemes=new String[]{
            "dealmoonuk://deal/show?id=",
            "dealmoonuk://pribenex/post/show?id=",
            "belvonor://mall/order?id=",
            "dealmoonuk://hotcomments/show",
            "dealmoonuk://haitao/home",
            "dealmoonuk://local/main",
            "belvonor://local/show?id=",
            "belvonor://web/open?url=",
            "belvonor://web/open?url=https://m.it1.testsite.example/cn/demo/jsbridge",
            "belvonor://internalweb/open?url="
    };

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            showAddSchemeDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_manager);
        // Where content can draw under the status bar, the title bar is made taller by the status
        // bar height and padded down by the same amount, so its background fills behind the bar
        // while its content stays below it.
        if (DpUtils.supportsImmersiveStatusBar(this)) {

            View titleView = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams params = titleView.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.title_bar_height) + getStatusBarHeight();
            titleView.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        findViewById(R.id.btn_add).setOnClickListener(this);
        ((TextView) findViewById(R.id.tv_title)).setText("Scheme调试管理");
        recyclerView = findViewById(R.id.server_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemDivider(this, R.drawable.bg_recycleview_divider));
        prefs= getSharedPreferences("SchemeCache", MODE_PRIVATE);

        // Must run before the saved entries are merged, because it clears schemes, customSchemes
        // and schemeSet; calling it later would drop the custom rows.
        loadDefaultSchemes();
        String customConfig = prefs.getString("K.CUSTOM.SCHEME", "");
        if (!TextUtils.isEmpty(customConfig)) {
            // Empty strings and strings already present, whether defaults or earlier saved
            // entries, are skipped, so a saved copy of a default shows once, as a default.
            List<String> customList = JSON.parseArray(customConfig, String.class);
            if (customList != null && customList.size() > 0) {
                for (String customSheme : customList) {
                    if (!TextUtils.isEmpty(customSheme) && !schemeSet.contains(customSheme)) {
                        schemeSet.add(customSheme);
                        schemes.add(customSheme);
                        customSchemes.add(customSheme);
                    }
                }
            }
        }


        // The adapter is attached only after both sources are merged, so the first layout shows
        // the full list.
        adapter = new SchemeAdapter();
        recyclerView.setAdapter(adapter);

    }


    private void showAddSchemeDialog() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);//定义一个弹出框对象
        builder.setTitle("添加新的Scheme");
        final EditText editText = new EditText(this);
        editText.setSingleLine();
        builder.setView(editText);
        // Confirm sits on the negative button and cancel on the neutral one; only the labels tell
        // them apart.
        builder.setNegativeButton("确定", (dialog, which) -> saveCustomScheme(editText, dialog, which));
        builder.setNeutralButton("取消", (dialogInterface, i) -> cancelAddScheme(dialogInterface, i));
        builder.create().show();
        // Focus and the forced soft keyboard are requested after show() so the user can type at
        // once.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Resets all three collections, then refills schemes and schemeSet from defaultSchemes in
     * array order, skipping empty and repeated strings; customSchemes is left empty.
     */
    private void loadDefaultSchemes() {
        schemes.clear();
        customSchemes.clear();
        schemeSet.clear();
        if (defaultSchemes != null) {
            for (String defaultShceme : defaultSchemes) {
                if (!TextUtils.isEmpty(defaultShceme) && !schemeSet.contains(defaultShceme)) {
                    schemeSet.add(defaultShceme);
                    schemes.add(defaultShceme);
                }
            }
        }
    }

    private void saveCustomScheme(EditText editText, DialogInterface dialog, int which) {
        String newScheme = editText.getText().toString();
        // Empty input adds and saves nothing; a duplicate only shows a toast.
        if (!TextUtils.isEmpty(newScheme)) {
            if (!schemeSet.contains(newScheme)) {
                schemeSet.add(newScheme);
                schemes.add(newScheme);
                customSchemes.add(newScheme);
                // The entry must already be appended to schemes so that size() - 1 is its row;
                // only that row is bound instead of the whole list.
                adapter.notifyItemInserted(schemes.size() - 1);
                // Rewrites the whole customSchemes list as one JSON array, replacing the earlier
                // value; commit() writes synchronously.
                prefs.edit().putString("K.CUSTOM.SCHEME", JSON.toJSONString(customSchemes)).commit();
            } else {
                ToastUtil.show("已存在");
            }
            dialog.dismiss();
        }
    }

    private static void cancelAddScheme(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }


    /**
     * Binds each string of schemes to a row of the shared server list layout.
     */
    class SchemeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(SchemeManagerActivity.this).inflate(R.layout.listitem_server, parent, false);
            return new SchemeViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            SchemeViewHolder schemeViewHolder = (SchemeViewHolder) holder;
            String scheme = schemes.get(position);
            schemeViewHolder.title.setText(scheme);
            // The selection marker in the shared layout is always cleared here, since scheme rows
            // have no selected state.
            schemeViewHolder.envSelect.setBackgroundColor(Color.TRANSPARENT);
            // The listeners capture the string itself, not the position, so they need no later
            // lookup.
            schemeViewHolder.itemView.setOnClickListener(v -> openScheme(scheme, v));
            schemeViewHolder.itemView.setOnLongClickListener(v -> copyScheme(scheme, v));
        }

        /**
         * A string ending in "=" with a query part is taken as waiting for a value; any other
         * string is navigated to as is, and any exception is reported as an invalid scheme.
         */
        private void openScheme(String scheme, View view) {
            try {
                if (scheme.endsWith("=") && scheme.contains("?")) {
                    showAddParamDialog(scheme);
                } else {
                    ConfigClickInfo configClickInfo = new ConfigClickInfo();
                    configClickInfo.scheme = scheme;
                    DealNavigator.navigate(SchemeManagerActivity.this, configClickInfo);
                }

            } catch (Exception e) {
                e.printStackTrace();
                ToastUtil.show("scheme 不合法");
            }
        }

        /**
         * Returning true consumes the long press, so releasing the finger does not also open the
         * scheme.
         */
        private boolean copyScheme(String scheme, View view) {
            ClipboardUtils.copy(SchemeManagerActivity.this, scheme, "复制成功\n" + scheme);
            return true;
        }


        @Override
        public int getItemCount() {
            return schemes.size();
        }

        class SchemeViewHolder extends RecyclerView.ViewHolder {
            final TextView title;
            final View envSelect;

            SchemeViewHolder(@NonNull View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.item);
                envSelect = itemView.findViewById(R.id.item_env_select);
            }
        }
    }

    /**
     * 添加参数
     */
    private void showAddParamDialog(String scheme) {

        // An empty scheme opens no dialog.
        if (TextUtils.isEmpty(scheme)) {
            return;
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);//定义一个弹出框对象
        builder.setTitle("添加参数");
        final EditText editText = new EditText(this);
        editText.setSingleLine();
        builder.setView(editText);
        // The scheme is captured by the lambda, so the value typed later is joined to this exact
        // string.
        builder.setNegativeButton("确定", (dialog, which) -> openSchemeWithParam(editText, scheme, dialog, which));
        builder.setNeutralButton("取消", (dialogInterface, i) -> cancelAddParam(dialogInterface, i));
        builder.create().show();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private static void cancelAddParam(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Input made only of whitespace shows a toast and navigates nowhere; otherwise the trimmed
     * value is appended. For schemes ending in "url=" the value is form-encoded first, so a typed
     * "a b&c" becomes "a+b%26c" and cannot split the query of the outer scheme.
     */
    private void openSchemeWithParam(EditText editText, String scheme, DialogInterface dialog, int which) {
        String param = editText.getText().toString();
        if (TextUtils.isEmpty(param.trim())) {
            ToastUtil.show("未添加参数");
        } else {
            ConfigClickInfo configClickInfo = new ConfigClickInfo();
            // url 参数需要编码
            if (scheme.endsWith("url=")) {
                configClickInfo.scheme = scheme + URLEncoder.encode(param.trim());
            } else {
                configClickInfo.scheme = scheme + param.trim();
            }
            DealNavigator.navigate(SchemeManagerActivity.this, configClickInfo);
        }
        // Dismisses the dialog on both paths, including empty input.
        dialog.dismiss();
    }


}
