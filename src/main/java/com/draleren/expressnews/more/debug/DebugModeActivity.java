/*
 * Debug settings screen that shows and edits developer-only preferences held in AppPrefs and opens
 * the other debug tools. initView looks up the views, routes clicks to onClick and wires each
 * switch to an AppPrefs setter. onCreate then paints the toggle labels, and onResume repaints the
 * city and share ID every time the screen comes back. A click either starts another activity,
 * flips a preference and redraws its label, or opens a dialog. The share-ID dialog reports back
 * through onSave, and the slow-log upload reports back through onResponse and onError, matched by
 * the tag "extra.overtime".
 */
package com.draleren.expressnews.more.debug;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.dialog.ShareValueDialog;

import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.kotlin.utils.LogKt;
import com.mb.library.utils.ClipboardUtils;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.SchemeManagerActivity;
import com.draleren.expressnews.more.ServerManagerActivity;
import com.draleren.expressnews.more.SysConfigManagerActivity;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.push.PushUtils;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBean;
import com.renvatec.model.local.City;

import config.ApiConfig;
import callback.EmptyCallback;
import callback.ResponseCallback;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import slowlog.SlowLogCache;

import feed.CommandInfo;

import uk.co.com.belvonor.android.R;

public class DebugModeActivity extends SlideBackAppCompatActivity implements ShareValueDialog.OnSaveListener {

    /**
     * Mini program mode as last loaded or written. Only 0 and 2 are written here, and only 2 is
     * shown as on.
     */
    private int miniProgramMode = 0;

    private Button sysoutButton;
    private Button toastButton;
    private Button miniProgramButton;
    private TextView miniProgramText;
    private TextView sysoutText;
    private TextView toastStatusText;
    private TextView wechatIdText;
    private ShareValueDialog shareIdDialog;

    private TextView cityNameText;

    /**
     * Push ID read once in initView. Tapping the push-ID row copies this cached value, not a fresh
     * read.
     */
    private String jpushId;

    /**
     * Sets the title, shows the saved city name, and shows the stored share ID. The city falls
     * back to "All City" when no city is saved or its name is null or empty.
     */
    protected void refreshChinaNewsView() {
        titleBar.setCenterText("Debug Menu");
        // The default is written first so that a missing city never leaves a name from an earlier
        // visit on screen.
        cityNameText.setText("All City");

        City city = AppPrefs.getUserSetCity(getApplicationContext());
        if(city != null) {
            String name = city.getName();
            if(!TextUtils.isEmpty(name)) {
                cityNameText.setText(name);
            }
        }

        wechatIdText.setText(AppPrefs.getWechatShareId(this));
    }

    /**
     * Renders the same fields as refreshChinaNewsView. onResume picks between the two using
     * AppPrefs.isChinaNewsEnabled.
     */
    protected void refreshDefaultView() {
        titleBar.setCenterText("Debug Menu");
        cityNameText.setText("All City");

        City city = AppPrefs.getUserSetCity(getApplicationContext());
        if(city != null) {
            String name = city.getName();
            if(!TextUtils.isEmpty(name)) {
                cityNameText.setText(name);
            }
        }

        wechatIdText.setText(AppPrefs.getWechatShareId(this));
    }

    @Override
    protected void initTitleBar() {
        titleBar.setLeftImageRes(R.drawable.title_icon_back_pink);
    }



    @Override
    protected void initView() {

        findViewById(R.id.cityName_Layout).setOnClickListener(this);
        cityNameText = (TextView) findViewById(R.id.cityName);

        findViewById(R.id.app_turn_off_debug_layout).setOnClickListener(this);

        sysoutText = (TextView)findViewById(R.id.tv_app_debug_sysout_printf);
        sysoutButton =  (Button)findViewById(R.id.btn_app_debug_sysout);
        sysoutButton.setOnClickListener(this);

        miniProgramText = (TextView)findViewById(R.id.tv_set_min_program);
        miniProgramButton =  (Button)findViewById(R.id.btn_set_min_program);
        miniProgramButton.setOnClickListener(this);

        View serverEnvModeLayout = findViewById(R.id.app_env_mode_select_layout);
        serverEnvModeLayout.setOnClickListener(this);
        TextView serverEnvModeText = serverEnvModeLayout.findViewById(R.id.tv_app_env_mode_info);
        serverEnvModeText.setText("Server");

        serverEnvModeLayout.findViewById(R.id.item_iv_right).setVisibility(View.VISIBLE);

        toastStatusText = (TextView)findViewById(R.id.tv_app_debug_toast);
        toastButton =  (Button)findViewById(R.id.btn_app_toast);
        toastButton.setOnClickListener(this);

        findViewById(R.id.layout_debug_mode_share_wechat_id).setOnClickListener(this);
        wechatIdText = (TextView)findViewById(R.id.share_wechat_id);
        // One dialog is built up front and reused for every edit. Touching outside it does not
        // dismiss it, and it hands the edited value back to onSave.
        shareIdDialog = new ShareValueDialog(this);
        shareIdDialog.setCanceledOnTouchOutside(false);
        shareIdDialog.setListener(this);

        findViewById(R.id.debug_mode_uuid).setOnClickListener(this);

        TextView pushIdTitleText = (TextView) findViewById(R.id.txt_jpush_title);
        TextView pushIdText = (TextView) findViewById(R.id.txt_jpush);
        pushIdText.setOnClickListener(this);

        // The label depends on which push path is available: FCM when checkPushSupport passes,
        // otherwise one of two other providers. The ID shown next to it comes from the same stored
        // value in every case.
        if (PushUtils.checkPushSupport(this, true)) {
            pushIdTitleText.setText("FCM token：");
        } else {
            if (PushUtils.isXiaomiPushAvailable(this)) {
                pushIdTitleText.setText("小米推送ID：");
            } else {
                pushIdTitleText.setText("极光推送ID：");
            }
        }

        jpushId = AppPrefs.getJpushId();
        pushIdText.setText(jpushId);

        findViewById(R.id.app_scheme_manager_layout).setOnClickListener(this);
        findViewById(R.id.app_sysconfig_manager_layout).setOnClickListener(this);


        // Each switch receives its saved state before its listener is attached, so this setChecked
        // call does not write back to AppPrefs. After that, every toggle is persisted immediately.
        Switch httpsSwitch = (Switch)findViewById(R.id.switch_disable_https);
        httpsSwitch.setChecked(AppPrefs.isDebugHttpsDisabled());
        httpsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onHttpsSwitchChanged(buttonView, isChecked));

        Switch inviteSwitch = (Switch)findViewById(R.id.switch_disable_user_invite);
        inviteSwitch.setChecked(AppPrefs.isDebugSupportInviteNoContext());
        inviteSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onUserInviteSwitchChanged(buttonView, isChecked));


        Switch longClickImageUrlSwitch = (Switch)findViewById(R.id.switch_enable_long_click_view_image_url);
        longClickImageUrlSwitch.setChecked(AppPrefs.isDebugLongClickImage());
        longClickImageUrlSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onLongClickImageSwitchChanged(buttonView, isChecked));

        Switch onlineEditorJsSwitch = (Switch)findViewById(R.id.switch_enable_online_editor_js);
        onlineEditorJsSwitch.setChecked(AppPrefs.isDebugOnlineEditorJs());
        onlineEditorJsSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> onOnlineEditorSwitchChanged(buttonView, isChecked));

        findViewById(R.id.set_overtime_layout).setOnClickListener(this);

        TextView pkgNameTxt = (TextView)findViewById(R.id.tv_set_pkg_name);
        // getPackageInfo throws if the package is not found. The exception is only printed, and
        // the label keeps its layout text.
        try {
            PackageManager packageManager = getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(getPackageName(), 0);
            if (packInfo != null) {
                pkgNameTxt.setText(packInfo.packageName);
            }
        }
        catch(Exception ex){
            ex.printStackTrace();
        }

        findViewById(R.id.cdn_edge_server_layout).setOnClickListener(v -> openCdnEdgeServer(v));

        findViewById(R.id.more_app_test_layout).setVisibility(View.VISIBLE);
        findViewById(R.id.more_app_test_layout).setOnClickListener(this);

        findViewById(R.id.ga_log_layout).setOnClickListener(view -> openLogPage(view));
    }

    /**
     * Each switch handler writes the checked state to its matching preference. The button argument
     * is not used.
     */
    private void onHttpsSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        AppPrefs.setDebugHttpsDisabled(this, isChecked);
    }

    private void onUserInviteSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        AppPrefs.setDebugSupportInvite(this, isChecked);
    }

    private void onLongClickImageSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        AppPrefs.setDebugLongClickImage(this, isChecked);
    }

    private void onOnlineEditorSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        AppPrefs.setDebugOnlineEditorJs(this, isChecked);
    }

    private void openCdnEdgeServer(View v) {
        startActivity(new Intent(this, CdnEdgeServerActivity.class));
    }

    private void openLogPage(View v) {
        startActivity(new Intent(this, LogActivity.class));
    }

    /**
     * 提交慢日志数据
     */
    private void submitOvertimeData(){

        // Returns without doing anything while isBusy() is true. Otherwise the progress dialog
        // stays up until onResponse or onError receives the "extra.overtime" tag.
        if(isBusy()) return;

        showProgressDialog();

        // A null or empty cache closes the progress dialog at once and shows a notice instead of
        // sending a request.
        ArrayList<CommandInfo> commandList = SlowLogCache.getLogs();
        if(commandList == null || commandList.size() <= 0){
            dismissProgressDialog();
            ToastUtils.show("暂无需要提交的数据");
            return;
        }

        // The result arrives in this activity's onResponse or onError under the tag
        // "extra.overtime". The cache is cleared only after a success result there.
        new com.renvatec.api.other.MiscApi(getApplicationContext()).uploadPerformanceLogs(commandList,this,"extra.overtime");
    }

    @Override
    public void onLeftTitleClick(View view) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Repaints on every resume, so a city chosen in AllCityListActivity appears when the user
        // returns.
        if(AppPrefs.isChinaNewsEnabled(this)) {
            refreshChinaNewsView();
        } else {
            refreshDefaultView();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id. Each matched branch returns, and an id with no branch does
        // nothing.
        int id = v.getId();
        if(id == R.id.more_app_test_layout) {
            Intent intent = new Intent(this, AppInfoTestActivity.class);
            startActivity(intent);
            return;
        }

        if(id == R.id.app_env_mode_select_layout) {
            Intent server_intent = new Intent(this, ServerManagerActivity.class);
            startActivity(server_intent);

            return;
        }

        if(id == R.id.app_scheme_manager_layout) {
            Intent intent = new Intent(this, SchemeManagerActivity.class);
            startActivity(intent);
            return;
        }

        if(id == R.id.app_sysconfig_manager_layout) {
            Intent intent = new Intent(this, SysConfigManagerActivity.class);
            startActivity(intent);
            return;
        }

        if(id == R.id.debug_mode_uuid) {
            Intent intent = new Intent(this, DebugModeIdActivity.class);
            startActivity(intent);
            return;
        }

        if(id == R.id.set_overtime_layout){
            submitOvertimeData();
            return;
        }

        if(id == R.id.app_turn_off_debug_layout) {
            // Debug mode is turned off only through the positive button. The negative button just
            // dismisses the dialog.
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.Custom_AlertDialog_Light_Theme);
            builder.setMessage("确定关闭Debug模式？");
            builder.setPositiveButton("关闭", (dialog, which) -> onTurnOffConfirmed(dialog, which));
            builder.setNegativeButton("取消", (dialog, which) -> onTurnOffCancelled(dialog, which));
            AlertDialog dialog = builder.create();
            dialog.show();
            return;
        }

        if(id == R.id.cityName_Layout) {
            Intent intent = new Intent(this, AllCityListActivity.class);
            startActivity(intent);
            return;
        }

        if(id == R.id.btn_app_toast) {

            // Writes the opposite of App.toastLogEnabled to the preference. updateToastState then
            // redraws from App.toastLogEnabled, not from the value just written.
            if(App.toastLogEnabled) {
                AppPrefs.setToastLog(this, false);
            } else {
                AppPrefs.setToastLog(this, true);
            }

            updateToastState();

            return;
        }

        if(id == R.id.btn_app_debug_sysout) {
            // Same toggle pattern as the toast flag, using App.sysoutLogEnabled as the current
            // value.
            if(App.sysoutLogEnabled) {
                AppPrefs.setPrintSystemOutLog(this, false);
            } else {
                AppPrefs.setPrintSystemOutLog(this, true);
            }
            updateSysoutState();

            return;
        }

        if(id == R.id.btn_set_min_program) {
            // Passes getStatus false, so it flips the cached miniProgramMode without reloading it
            // from AppPrefs.
            updateMiniProgramState(false, true);
            return;
        }

        if( id == R.id.layout_debug_mode_share_wechat_id ){
            // Type 0 marks this as the share-ID edit, and onSave acts only on that type. The
            // dialog opens prefilled with the current text, trimmed.
            shareIdDialog.setShareType(0);
            shareIdDialog.setValueText(wechatIdText.getText().toString().trim());
            shareIdDialog.show();
            return;
        }

        if(id == R.id.txt_jpush){
            // Copies the cached push ID to the clipboard and stores the same value back into
            // AppPrefs.
            ClipboardUtils.copy(this, jpushId, "复制成功");
            AppPrefs.setJpushId(jpushId);
            return;
        }
    }

    private static void onTurnOffCancelled(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    private void onTurnOffConfirmed(DialogInterface dialog, int which) {
        dialog.dismiss();
        turnOffDebugMode();
    }

    private void turnOffDebugMode() {
        // One statement assigns RELEASE to App.envMode and persists the same value, so the running
        // process and the saved setting agree.
        AppPrefs.setEnvMode(this, App.envMode = ApiConfig.EnvMode.RELEASE);

        // The labels are redrawn before finish() closes the screen.
        AppPrefs.setSupportDebug(this, false);
        AppPrefs.setPrintSystemOutLog(this, false);
        updateSysoutState();

        AppPrefs.setToastLog(this, false);
        updateToastState();

        finish();
    }

    /**
     * getStatus reloads the mode from AppPrefs, and change flips it between 0 and 2 and saves the
     * result. For example, a loaded 0 flips to 2 and shows as on, with the button offering to turn
     * it off. A loaded 1 displays as off and flips to 0, because any non-zero value becomes 0.
     */
    private void updateMiniProgramState(boolean getStatus, boolean change) {
        if(getStatus) {
            miniProgramMode = AppPrefs.getMinProgramMode();
        }

        if(change) {
            miniProgramMode = (miniProgramMode == 0) ? 2 : 0;
            AppPrefs.setMinProgramMode(this, miniProgramMode);
        }

        if(miniProgramMode == 2) {
            miniProgramText.setText( getResources().getString(R.string.str_belvonor_settings_mini_program_mode)+"  已开启");
            miniProgramButton.setText("关闭");
        } else {
            miniProgramText.setText( getResources().getString(R.string.str_belvonor_settings_mini_program_mode)+ "  已关闭");
            miniProgramButton.setText("开启");
        }
    }

    /**
     * The label and button text both follow App.sysoutLogEnabled, and the button always offers the
     * opposite action.
     */
    private void updateSysoutState() {
        if(App.sysoutLogEnabled) {
            sysoutText.setText( getResources().getString(R.string.str_belvonor_settings_sysout_printf) +"  已开启");
            sysoutButton.setText("关闭");
        } else {
            sysoutText.setText( getResources().getString(R.string.str_belvonor_settings_sysout_printf) +"  已关闭");
            sysoutButton.setText("开启");
        }
    }

    private void updateToastState() {
        if(App.toastLogEnabled) {
            toastStatusText.setText( getResources().getString(R.string.str_belvonor_settings_toast) +"  已开启");
            toastButton.setText("关闭");
        } else {
            toastStatusText.setText( getResources().getString(R.string.str_belvonor_settings_toast) +"  已关闭");
            toastButton.setText("开启");
        }
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.debug_mode_layout);

        if (SystemBarsKt.hasStatusBar(this)) {
            final View rootView = findViewById(R.id.top_title_layout);
            // The title area grows by the status bar height and is padded down by the same amount.
            // Its content therefore keeps title_bar_height below the status bar.
            rootView.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            rootView.setPadding(0, getStatusBarHeight(), 0, 0);
            setLightStatusBar(true);
        }

        init(0);


        // These calls use views that are assigned only in initView, so they must come after
        // init(0). The mini program state is loaded from prefs here without toggling.
        updateSysoutState();
        updateToastState();
        updateMiniProgramState(true, false);


    }




    @Override
    public void onResponse(Object response, Object tag) {
        // Any response with the slow-log tag closes the progress dialog. Only resultCode 0 records
        // the upload time and empties SlowLogCache; any other code shows the server's tips. A
        // response that is not a BaseBean only closes the dialog.
        if("extra.overtime".equals(tag)){
            dismissProgressDialog();

            if(response instanceof BaseBean){
                BaseBean baseBean = (BaseBean)response;
                if(baseBean!=null && baseBean.getResultCode()==0){
                    AppPrefs.setLastPointLoggingTime(getApplicationContext(),System.currentTimeMillis());
                    SlowLogCache.clearLogs();
                    ToastUtils.show("慢日志数据提交成功");
                }else{
                    ToastUtils.show(baseBean.getTips());
                }
            }
        }else if("UPDATA_FCM_TOKEN".equals(tag)){
            // For this tag, a success result shows a toast and every other result is ignored.
            if(response instanceof BaseBean){
                BaseBean baseBean = (BaseBean)response;
                if(baseBean!=null && baseBean.getResultCode()==0){
                    ToastUtils.show("更新成功");
                }
            }
        }
    }

    private ResponseCallback pushCallback = new EmptyCallback() {

        @Override
        public void onError(Object response, Object tag) {
            LogKt.logDebug("ID  注册失败");
            ToastUtils.show("注册失败");
        }

        @Override
        public void onResponse(Object response, Object tag) {
        }

        @Override
        public void onResult(Object response, Object tag) {
            super.onResult(response,tag);

            if ("request_fcm_token_register".equals(tag)) {
                if (response instanceof BaseBean) {
                    if (((BaseBean) response).isSuccess()){
                        LogKt.logDebug("ID  注册成功");
                        ToastUtils.show("注册成功");
                    }
                }
            }
        }
    };

    @Override
    public void onError(Object response, Object tag) {
        // Only the slow-log tag is handled here. Its progress dialog is closed, and SlowLogCache
        // keeps its entries so they can be sent again.
        if("extra.overtime".equals(tag)){
            dismissProgressDialog();
        }
    }

    @Override
    public void onSave(int shareType, String valueStr) {
        // An empty value becomes the literal "null", which passes the second pattern and is saved.
        if( TextUtils.isEmpty(valueStr) ){
            valueStr = "null";
        }
        if( shareType == 0 ){
            try {
                /**
                 * 这里需要增加判断：字母+字母数字混合或字母单独，语句的规则是"字母开头=字母数字"   或者"字母数字"
                 */
                String pattern = "[A-Za-z][A-Za-z\\d]*=[A-Za-z\\d]+";
                // Accepts either key=value, where the key starts with a letter followed by letters
                // or digits and the value is non-empty alphanumeric, or a bare alphanumeric
                // string. matches() tests the whole string. "ab1=c2" and "abc123" pass, while
                // "1a=b" and "a b" fail, show a toast, and leave the stored ID unchanged.
                Pattern r = Pattern.compile(pattern);
                Matcher m = r.matcher(valueStr);

                String pattern2 = "[A-Za-z\\d]+";
                Pattern r2 = Pattern.compile(pattern2);
                Matcher m2 = r2.matcher(valueStr);

                if(m.matches() || m2.matches()){
                    wechatIdText.setText(valueStr);
                    AppPrefs.setWechatShareId(this,valueStr);
                }else{
                    ToastUtils.show("参数不合法");
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
