/*
 * Debug screen that picks which API host the app talks to. onCreate lists the release URL first,
 * then HostConfig.debugUrls, then user-added URLs saved as JSON under "K.CUSTOM.URLS" in
 * "Shared_customServer"; urlSet skips repeats, and each item whose host matches the current host
 * is marked selected. Tapping a row switches the environment and clears cached app data. When the
 * base URL really changes, it also broadcasts the change, clears the file cache, resets the
 * session and starts a config sync. It may then log in automatically with a test login file, whose
 * result comes back through onResponse and is applied in onHandleMessage.
 */
package com.draleren.expressnews.more;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatCheckedTextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.api.user.LoginResponse;
import com.renvatec.api.user.UserApi;
import com.alibaba.fastjson.JSON;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.ItemDivider;

import crypto.Decryptor;

import de.DpUtils;
import com.mb.library.utils.DeviceUtils;
import com.mb.library.utils.ClipboardUtils;
import util.NetworkUtil;

import storage.FileUtils;

import hk.ToastUtil;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

import server.HostConfig;
import config.ApiConfig;

import mi.AppUtils;
import session.SessionManager;

import sync.ConfigSync;

import uk.co.com.belvonor.android.R;

import xj.UserManager;

public class ServerManagerActivity extends SlideBackAppCompatActivity {
    private SharedPreferences prefs;
    /**
     * Rows in display order; urlSet holds the same URL strings for duplicate checks.
     */
    private final ArrayList<UrlItem> urlItems = new ArrayList<>();
    private final LinkedHashSet<String> urlSet = new LinkedHashSet<>();
    private UrlAdapter adapter;
    /**
     * Set by onResponse and read by onHandleMessage, because the handler message carries no data.
     */
    private LoginResponse loginResponse;

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_add) {
            showAddUrlDialog();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_server_manager);
        // Same status bar layout as the scheme list: the title bar is enlarged and padded by the
        // status bar height.
        if (DpUtils.supportsImmersiveStatusBar(this)) {

            View titleView = findViewById(R.id.title_bar);
            ViewGroup.LayoutParams params = titleView.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.title_bar_height) + getStatusBarHeight();
            titleView.setPadding(0, getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        findViewById(R.id.btn_add).setOnClickListener(this);
        RecyclerView recyclerView = findViewById(R.id.server_recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new ItemDivider(this, R.drawable.bg_recycleview_divider));
        prefs = getSharedPreferences("Shared_customServer", MODE_PRIVATE);
        urlItems.clear();
        urlSet.clear();//add release
        // The release entry is always added first, even when its URL is empty.
        UrlItem urlItem = new UrlItem(HostConfig.getReleaseUrl(), ApiConfig.EnvMode.RELEASE);
        String host = HostConfig.getHostUrl(false, false);
        if (!TextUtils.isEmpty(urlItem.url) && !TextUtils.isEmpty(host)) {
            // Only the hosts are compared, so two URLs that differ only in scheme, port or path
            // both count as the current server.
            urlItem.selected = TextUtils.equals(Uri.parse(urlItem.url).getHost(), Uri.parse(host).getHost());
        }
        urlItems.add(urlItem);
        urlSet.add(urlItem.url);
        // Debug URLs keep their array order; empty ones and repeats, including a repeat of the
        // release URL, are skipped.
        if (HostConfig.debugUrls != null && HostConfig.debugUrls.length > 0) {
            for (int i = 0, length = HostConfig.debugUrls.length; i < length; i++) {
                if (!TextUtils.isEmpty(HostConfig.debugUrls[i]) && !urlSet.contains(HostConfig.debugUrls[i])) {
                    UrlItem debugItem = new UrlItem(HostConfig.debugUrls[i], ApiConfig.EnvMode.DEBUG);
                    if (!TextUtils.isEmpty(debugItem.url) && !TextUtils.isEmpty(host)) {
                        debugItem.selected = TextUtils.equals(Uri.parse(debugItem.url).getHost(), Uri.parse(host).getHost());
                    }
                    urlItems.add(debugItem);
                    urlSet.add(HostConfig.debugUrls[i]);
                }
            }
        }
        String customUrls = prefs.getString("K.CUSTOM.URLS", "");
        if (!TextUtils.isEmpty(customUrls)) {
            // Saved entries are typed DEBUG like the built-in debug URLs, so selecting one also
            // stores it as the custom host.
            List<String> customList = JSON.parseArray(customUrls, String.class);
            if (customList != null && customList.size() > 0) {
                for (String customUrl : customList) {
                    if (!TextUtils.isEmpty(customUrl) && !urlSet.contains(customUrl)) {
                        UrlItem customItem = new UrlItem(customUrl, ApiConfig.EnvMode.DEBUG);
                        if (!TextUtils.isEmpty(customItem.url) && !TextUtils.isEmpty(host)) {
                            customItem.selected = TextUtils.equals(Uri.parse(customItem.url).getHost(), Uri.parse(host).getHost());
                        }
                        urlSet.add(customUrl);
                        urlItems.add(customItem);
                    }
                }
            }
        }
        adapter = new UrlAdapter();
        recyclerView.setAdapter(adapter);

    }

    /**
     * A login result is stored and passed on through uiHandler message 4. It is then handled in
     * onHandleMessage, which must check the same code.
     */
    @Override
    public void onResponse(Object result, Object tag) {
        // Only login results are handled; other responses are ignored.
        if (result instanceof LoginResponse) {
            loginResponse = (LoginResponse) result;
            handler.sendEmptyMessage(4);
        }
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Does nothing if no login result has been stored.
        if (msg.what == 4) {
            if (loginResponse != null) {
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
                // On success the login state, token and user info are saved before the
                // "loginstatechange" and "loginok" broadcasts go out, so receivers see the stored
                // user. On failure only "logincancel" is sent.
                if (loginResponse.isSuccess()) {
                    AppUtils.setLoginState(this, true);
                    loginResponse.saveTokenIfValid(this);
                    UserManager.saveUserInfo(loginResponse.getResponseData().getUserInfo(), this);
                    manager.sendBroadcast(new Intent("loginstatechange"));
                    manager.sendBroadcast(new Intent("loginok"));
                    setResult(RESULT_OK);
                    overridePendingTransition(0, R.anim.slide_out_to_bottom);
                } else {
                    manager.sendBroadcast(new Intent("logincancel"));
                }
            }
        }
    }

    private void showAddUrlDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("添加服务器地址");
        EditText editText = new EditText(this);
        editText.setSingleLine();
        builder.setView(editText);
        builder.setNegativeButton("确定", (dialog, which) -> saveCustomUrl(editText, dialog, which));
        builder.setNeutralButton("取消", (dialogInterface, i) -> dismissDialog(dialogInterface, i));
        builder.create().show();
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager inputManager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_NOT_ALWAYS);

    }

    /**
     * Empty input adds nothing. A new URL is appended as an unselected DEBUG row, and apply()
     * saves it asynchronously. The saved JSON is the whole urlSet, release and debug URLs
     * included; on the next onCreate those are already in urlSet when the saved list is read, so
     * they are skipped rather than listed twice.
     */
    private void saveCustomUrl(EditText editText, DialogInterface dialog, int which) {
        String newUrl = editText.getText().toString();
        if (!TextUtils.isEmpty(newUrl)) {
            if (!urlSet.contains(newUrl)) {
                urlSet.add(newUrl);
                urlItems.add(new UrlItem(newUrl, ApiConfig.EnvMode.DEBUG));
                adapter.notifyItemInserted(urlItems.size() - 1);
                prefs.edit().putString("K.CUSTOM.URLS", JSON.toJSONString(urlSet)).apply();
            } else {
                ToastUtil.show("已存在");
            }
            dialog.dismiss();
        }
    }

    private static void dismissDialog(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * One row: the URL, whether it is the selected server, and the environment it switches to.
     */
    static class UrlItem {
        String url = "";
        public boolean selected = false;
        /**
         * Decides whether selecting this row also stores its URL as the custom host.
         */
        final ApiConfig.EnvMode env;

        public UrlItem(String url, ApiConfig.EnvMode env) {
            this.url = url;
            this.env = env;
        }
    }

    class UrlAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        /**
         * Base URL at the last real switch; selectUrl compares against it to tell whether the host
         * changed.
         */
        private String lastUrl = "";

        public UrlAdapter() {
            lastUrl = HostConfig.getBaseUrl();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(ServerManagerActivity.this).inflate(R.layout.listitem_server, parent, false);
            return new UrlViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            UrlViewHolder urlViewHolder = (UrlViewHolder) holder;
            UrlItem item = urlItems.get(position);
            urlViewHolder.title.setText(item.url);
            urlViewHolder.checkBox.setChecked(item.selected);
            // The click captures the position from bind time. Rows are only appended and every row
            // is rebound after a selection, so that position keeps pointing at this item.
            urlViewHolder.itemView.setOnClickListener(v -> onItemClick(position, v));
            urlViewHolder.itemView.setOnLongClickListener(v -> onItemLongClick(item, v));
        }

        private void onItemClick(int position, View v) {
            selectUrl(position);
        }

        private boolean onItemLongClick(UrlItem item, View v) {
            ClipboardUtils.copy(ServerManagerActivity.this, item.url, "复制成功\n" + item.url);
            // Returns false, leaving the long press unconsumed, unlike the scheme list, which
            // returns true.
            return false;
        }


        /**
         * Applies the chosen row: stores the custom host for DEBUG rows, saves the environment,
         * drops cached data and moves the selection mark. The network-level reset runs only if
         * getBaseUrl() now differs from lastUrl.
         */
        private void selectUrl(int position) {
            UrlItem urlItem = urlItems.get(position);
            if (urlItem.env == ApiConfig.EnvMode.DEBUG) {
                AppUtils.saveCustomHost(ServerManagerActivity.this, urlItem.url);
                HostConfig.customUrl = urlItem.url;
            }
            // Sets the in-memory mode and persists it, so later getBaseUrl() calls and restarts
            // use the new environment.
            ApiConfig.EnvMode env = App.envMode = urlItem.env;
            AppUtils.saveEnv(ServerManagerActivity.this, env);
            AppUtils.setCachedConfig(null);
            AppUtils.setCachedSettings(null);
            AppUtils.setCachedLocation(null);
            AppUtils.setCachedProfile(null);
            // Walks every item, so exactly the tapped row ends up selected, even if several hosts
            // matched in onCreate.
            int currentPosition = 0;
            for (UrlItem item : urlItems) {
                item.selected = currentPosition == position;
                currentPosition += 1;
            }

            if (!lastUrl.equals(HostConfig.getBaseUrl())) {
                Intent intent = new Intent();
                intent.setAction("belvonor.urlchanged");
                intent.addCategory(getPackageName());
                intent.setPackage(getPackageName());
                // The ordered broadcast is limited to this package and to receivers holding the
                // named permission.
                sendOrderedBroadcast(intent, "belvonor.permission.NOTIFY_URLDATACHANGED");
                FileUtils.clearCache();
                // lastUrl is updated before the auto-login check below, which reads the
                // environment from it.
                lastUrl = HostConfig.getBaseUrl();
                resetSession();
                ConfigSync configSync = ConfigSync.getInstance();
                // The sync reports success as a boolean, and recordSyncTime stores the time only
                // when it is true.
                configSync.sync(ServerManagerActivity.this, HostConfig.getSyncUrl(ServerManagerActivity.this), DeviceUtils.getDeviceId(ServerManagerActivity.this), flag -> recordSyncTime(flag));
            }
            try {
                // Auto-login is tried only when no user is logged in and hasLoggedOut is false;
                // any exception, such as a URL without a host, is caught and printed.
                if (!UserManager.isLoggedIn() && !AppUtils.hasLoggedOut(ServerManagerActivity.this)) {
                    UserApi.LoginParams testEnvConfig = loadTestEnvConfig();
                    if (testEnvConfig != null) {
                        // The environment name is the second label of the host, e.g. "a.b.c" gives
                        // "b"; a host without a dot gives an empty string, which matches only an
                        // empty mode.
                        String[] split = Uri.parse(lastUrl).getHost().split("\\.");
                        String curEnv = "";
                        if (split.length > 1) {
                            curEnv = split[1];
                        }
                        // 当前环境与配置的环境一致时自动登录（it3 与 it3ca 视为一致）
                        if (curEnv.equals(testEnvConfig.getMode()) || curEnv.equals("it3") && testEnvConfig.getMode().equals("it3ca")
                                || curEnv.equals("it3ca") && testEnvConfig.getMode().equals("it3")) {
                            // The login runs asynchronously; its result arrives in onResponse.
                            loginWithConfig(testEnvConfig);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            notifyDataSetChanged();
        }

        /**
         * A false flag leaves the stored sync time unchanged.
         */
        private static void recordSyncTime(Boolean flag) throws Throwable {
            if (flag) {
                AppUtils.setLastSyncTime(System.currentTimeMillis());
            }
        }


        @Override
        public int getItemCount() {
            return urlItems.size();
        }

        /**
         * Shares the layout with the scheme list; here the marker view is a checked text view
         * showing item.selected.
         */
        class UrlViewHolder extends RecyclerView.ViewHolder {
            TextView title;
            AppCompatCheckedTextView checkBox;

            public UrlViewHolder(View itemView) {
                super(itemView);
                title = itemView.findViewById(R.id.item);
                checkBox = itemView.findViewById(R.id.item_env_select);
            }
        }
    }

    /**
     * Builds a SessionManager on the application instance, not the activity, and resets the
     * session.
     */
    private void resetSession() {
        new SessionManager(App.getInstance()).reset();
    }

    /**
     * 读取测试环境登录配置
     */
    private UserApi.LoginParams loadTestEnvConfig() {
        // The primary directory is preferred over the secondary one. The method returns null when
        // neither is available, the file is missing or empty, or decryption or parsing fails.
        String testEnvConfigFile = "";
        try {
            if (NetworkUtil.isPrimaryAvailable(this.getApplicationContext())) {
                testEnvConfigFile = FileUtils.primaryDir + UserApi.CONFIG_FILE_NAME;
            } else if (NetworkUtil.isSecondaryAvailable(this.getApplicationContext())) {
                testEnvConfigFile = FileUtils.secondaryDir + UserApi.CONFIG_FILE_NAME;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(testEnvConfigFile)) {
            return null;
        }
        byte[] config = FileUtils.readBytes(testEnvConfigFile);
        if (config != null && config.length > 0) {
            try {
                // The file holds encrypted bytes that decrypt to the JSON form of LoginParams.
                return JSON.parseObject(Decryptor.decrypt(this, config), UserApi.LoginParams.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Passes this activity as the callback, so the result reaches onResponse and then
     * onHandleMessage.
     */
    private void loginWithConfig(UserApi.LoginParams config) {
        UserApi user = new UserApi(ServerManagerActivity.this);
        user.login(config, ServerManagerActivity.this, null);
    }

}
