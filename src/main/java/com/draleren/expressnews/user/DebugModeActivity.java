/*
 * Shows a debug settings screen whose rows mirror runtime flags in App and settings stored through
 * AppUtils, and lets the user change them, open related manager screens, copy the push id and
 * upload pending slow-request logs. initViews finds the views and registers this activity as click
 * listener, and onClick dispatches on the view id. onCreate paints the sysout, toast and
 * mini-program rows, and onResume fills the city and parameter rows; both read views that
 * initViews must already have assigned. The slow-log upload goes through OvertimeApi with this
 * activity as callback, and onResult and onFailure match its action tag to end the loading state.
 * Turning debug off switches to release mode, disables sysout and toast output, and closes the
 * screen.
 */
package com.draleren.expressnews.user;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import b7.DeviceId;
import b7.ProcessUtils;

import com.renvatec.api.BaseBean;
import com.ProtocalEngine.ProtocalEngine.ProtocalProcess.Api.Other.OvertimeApi;
import com.renvatec.model.local.City;
import com.mb.library.app.App;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.more.SchemeManagerActivity;
import com.draleren.expressnews.more.ServerManagerActivity;
import com.draleren.expressnews.more.SysConfigManagerActivity;
import com.draleren.expressnews.more.test.AppInfoTestActivity;

import kd.AppLogger;
import com.mb.library.utils.ClipboardUtils;
import de.DpUtils;
import com.draleren.expressnews.utils.ToastUtils;

import he.OvertimeLogUtil;

import hk.ToastUtil;

import l3.EnvType;
import l3.RequestCallback;

import mi.AppUtils;

import sd.ShareDialog;

import uk.co.com.belvonor.android.R;

import v4.OvertimeLog;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class DebugModeActivity extends SlideBackAppCompatActivity implements ShareDialog.Listener {
    private TextView cityNameText;
    private RelativeLayout turnOffDebugLayout;
    private TextView sysoutText;
    private Button sysoutButton;
    private TextView toastText;
    private Button toastButton;
    //小程序模式
    private int miniProgramMode = 0;
    private TextView miniProgramText;
    private Button miniProgramButton;

    private TextView wechatIdText;
    /**
     * One dialog instance is reused for parameter input, and its text comes back through onInput.
     */
    private ShareDialog shareDialog;
    /**
     * Cached when the views are set up, so the copy action in onClick uses the same value that is
     * displayed.
     */
    private String pushId;
    private TextView jpushText;
    private TextView jpushTitleText;
    private TextView pkgNameText;

    /**
     * When flag is true the mode is reloaded from AppUtils. When change is true it is flipped and
     * persisted: 0 becomes 2 and any other value becomes 0. The row then shows on only when the
     * mode is 2. Example: a stored 0 with change true becomes 2 and shows on, while a stored 1
     * becomes 0 and shows off.
     */
    private void updateMiniProgramState(boolean flag, boolean change) {
        if (flag) {
            miniProgramMode = AppUtils.getMiniProgramMode();
        }
        if (change) {
            miniProgramMode = miniProgramMode == 0 ? 2 : 0;// 切换状态
            AppUtils.setMiniProgramMode(this, miniProgramMode);
        }
        if (miniProgramMode == 2) {
            miniProgramText.setText(getResources().getString(R.string.str_belvonor_settings_mini_program_mode) + "  已开启");
            miniProgramButton.setText("关闭");
        } else {
            miniProgramText.setText(getResources().getString(R.string.str_belvonor_settings_mini_program_mode) + "  已关闭");
            miniProgramButton.setText("开启");
        }

    }

    /**
     * Reads App.v at call time rather than a local copy, so the label is only as current as that
     * flag when this runs.
     */
    private void updateSysoutState() {
        if (App.v) {
            sysoutText.setText(getResources().getString(R.string.str_belvonor_settings_sysout_printf) + "  已开启");
            sysoutButton.setText("关闭");
        } else {
            sysoutText.setText(getResources().getString(R.string.str_belvonor_settings_sysout_printf) + "  已关闭");
            sysoutButton.setText("开启");
        }
    }

    /**
     * Reads App.w at call time, the same way as the sysout row.
     */
    private void updateToastState() {
        if (App.w) {
            toastText.setText(getResources().getString(R.string.str_belvonor_settings_toast) + "  已开启");
            toastButton.setText("关闭");
        } else {
            toastText.setText(getResources().getString(R.string.str_belvonor_settings_toast) + "  已关闭");
            toastButton.setText("开启");
        }
    }

    /**
     * 上报慢日志数据
     */
    private void submitOvertimeData() {
        // Returns at once while a request is still pending, so repeated taps don't start a second
        // upload.
        if (isRequesting()) {
            return;
        }
        // Loading is shown before the empty check, which is why the else branch has to hide it
        // again.
        showLoading();
        ArrayList<OvertimeLog> data = OvertimeLogUtil.getPendingLogs();
        if (data != null && data.size() > 0) {
            OvertimeApi api = new OvertimeApi(getApplicationContext());
            // The action tag "extra.overtime" is what onResult and onFailure match to end loading
            // and, on success, clear the logs.
            api.send(data, this, "extra.overtime");
        } else {
            hideLoading();
            ToastUtil.show("暂无需要提交的数据");
        }
    }

    public DebugModeActivity() {
        new RequestCallback() {
            @Override
            public void onSuccess(Object sender, Object action) {
                super.onSuccess(sender, action);
                // Only the registration action with a successful BaseBean shows the success
                // message; any other action or a failed bean returns silently.
                if (!"request_fcm_token_register".equals(action)) {
                    return;
                }
                if (!(sender instanceof BaseBean) || !((BaseBean) sender).isSuccess()) {
                    return;
                }
                AppLogger.log("ID  注册成功");
                ToastUtils.showToast("注册成功");
            }

            @Override
            public void onFailure(Object sender, Object action) {
                AppLogger.log("ID  注册失败");
                ToastUtils.showToast("注册失败");
            }

            @Override
            public void onResult(Object sender, Object action) {
            }
        };
    }

    @Override
    protected void initViews() {
        // Each clickable row uses this activity as its listener, and onClick tells them apart by
        // view id.
        findViewById(R.id.cityName_Layout).setOnClickListener(this);
        cityNameText = findViewById(R.id.cityName);
        turnOffDebugLayout = (RelativeLayout) findViewById(R.id.app_turn_off_debug_layout);
        turnOffDebugLayout.setOnClickListener(this);
        sysoutText = (TextView) findViewById(R.id.tv_app_debug_sysout_printf);
        sysoutButton = (Button) findViewById(R.id.btn_app_debug_sysout);
        sysoutButton.setOnClickListener(this);
        miniProgramText = (TextView) findViewById(R.id.tv_set_min_program);
        miniProgramButton = (Button) findViewById(R.id.btn_set_min_program);
        miniProgramButton.setOnClickListener(this);

        RelativeLayout layout = (RelativeLayout) findViewById(R.id.app_env_mode_select_layout);
        layout.setOnClickListener(this);
        TextView tvEnvMode = (TextView) layout.findViewById(R.id.tv_app_env_mode_info);
        // The label is fixed text, and tapping the row opens ServerManagerActivity.
        tvEnvMode.setText("Server");
        View iconRight = layout.findViewById(R.id.item_iv_right);
        iconRight.setVisibility(View.VISIBLE);

        toastText = (TextView) findViewById(R.id.tv_app_debug_toast);
        toastButton = (Button) findViewById(R.id.btn_app_toast);
        toastButton.setOnClickListener(this);
        findViewById(R.id.layout_debug_mode_share_wechat_id).setOnClickListener(this);
        wechatIdText = (TextView) findViewById(R.id.share_wechat_id);
        shareDialog = new ShareDialog(this);
        shareDialog.setCanceledOnTouchOutside(false);
        shareDialog.setListener(this);
        findViewById(R.id.debug_mode_uuid).setOnClickListener(this);

        jpushTitleText = findViewById(R.id.txt_jpush_title);
        jpushText = findViewById(R.id.txt_jpush);
        jpushText.setOnClickListener(this);
        String pkgName = ProcessUtils.getProcessName(this);
        // The title depends on the manufacturer reported by DeviceId. For the second manufacturer
        // it also requires the current process name to match the main package, and every other
        // case falls back to the default label.
        if (TextUtils.equals(DeviceId.getManufacturer(), "huawei")) {//设备类型
            jpushTitleText.setText("华为推送token：");
        } else if (TextUtils.equals(DeviceId.getManufacturer(), "xiaomi") && TextUtils.equals("com.belvonor.android", pkgName)) {//小米平台设备
            jpushTitleText.setText("小米推送ID：");
        } else {
            jpushTitleText.setText("极光推送ID：");
        }
        pushId = AppUtils.getPushId();
        jpushText.setText(pushId);
        findViewById(R.id.app_scheme_manager_layout).setOnClickListener(this);
        findViewById(R.id.app_sysconfig_manager_layout).setOnClickListener(this);
        // Each switch is set from its stored value before its listener is attached, so this
        // setChecked does not write the setting back.
        Switch disableHttpsSwitch = findViewById(R.id.switch_disable_https);
        disableHttpsSwitch.setChecked(AppUtils.isDisableHttps());
        disableHttpsSwitch.setOnCheckedChangeListener((compoundButton, b) -> onDisableHttpsChanged(compoundButton, b));

        // The same local variable is reused for the next switches, and each switch gets its own
        // setter.
        disableHttpsSwitch = findViewById(R.id.switch_disable_user_invite);
        disableHttpsSwitch.setChecked(AppUtils.isDisableUserInvite());
        disableHttpsSwitch.setOnCheckedChangeListener((compoundButton, b) -> onDisableUserInviteChanged(compoundButton, b));

        disableHttpsSwitch = findViewById(R.id.switch_enable_long_click_view_image_url);
        disableHttpsSwitch.setChecked(AppUtils.isEnableLongClickImage());
        disableHttpsSwitch.setOnCheckedChangeListener((compoundButton, b) -> onEnableLongClickImageChanged(compoundButton, b));

        disableHttpsSwitch = findViewById(R.id.switch_enable_online_editor_js);
        disableHttpsSwitch.setChecked(AppUtils.isEnableOnlineEditor());
        disableHttpsSwitch.setOnCheckedChangeListener((compoundButton, b) -> onEnableOnlineEditorChanged(compoundButton, b));

        findViewById(R.id.set_overtime_layout).setOnClickListener(this);
        pkgNameText = findViewById(R.id.tv_set_pkg_name);
        // Any exception from the package lookup is only printed, which leaves the package label
        // empty.
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            if (info != null) pkgNameText.setText(info.packageName);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The test row is made visible here whatever the layout sets.
        View layoutTest = findViewById(R.id.more_app_test_layout);
        layoutTest.setVisibility(View.VISIBLE);
        layoutTest.setOnClickListener(this);
        CheckBox cbLogin = findViewById(R.id.chk_show_test_data);
    }

    /**
     * 关闭Debug
     */
    private void onConfirmTurnOff(DialogInterface dialogInterface, int which) {
        // The dialog is dismissed first, because turnOffDebugMode ends with finish().
        dialogInterface.dismiss();
        turnOffDebugMode();
    }


    /**
     * 取消关闭
     */
    private static void onCancelTurnOff(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }

    /**
     * 禁用Https
     */
    private void onDisableHttpsChanged(CompoundButton compoundButton, boolean isChecked) {
        // The choice is stored on every toggle, with no confirmation step.
        AppUtils.setDisableHttps(DebugModeActivity.this, isChecked);
    }

    /**
     * 禁用UserInvite
     */
    private void onDisableUserInviteChanged(CompoundButton compoundButton, boolean isChecked) {
        AppUtils.setDisableUserInvite(DebugModeActivity.this, isChecked);
    }


    private void onEnableLongClickImageChanged(CompoundButton compoundButton, boolean isChecked) {
        AppUtils.setEnableLongClickImage(DebugModeActivity.this, isChecked);
    }

    private void onEnableOnlineEditorChanged(CompoundButton compoundButton, boolean isChecked) {
        AppUtils.setEnableOnlineEditor(DebugModeActivity.this, isChecked);
    }

    /**
     * 关闭Debug模式
     */
    private void turnOffDebugMode() {
        // The in-memory mode is set first and that same value is then persisted, so the running
        // process and the stored setting agree.
        App.u = EnvType.Mode.RELEASE;
        AppUtils.setEnvironment(this, App.u);
        AppUtils.setDebugEnabled(this, false);
        //关闭sysout
        AppUtils.setSysoutEnabled(this, false);
        updateSysoutState();
        //关闭toast
        AppUtils.setToastEnabled(this, false);
        updateToastState();
        finish();
    }


    @Override
    public void onInput(int type, String content) {
        // Empty or null input becomes the literal text "null", which passes the plain alphanumeric
        // check below and is saved.
        if (TextUtils.isEmpty(content)) {
            content = "null";
        }
        // Only type 0 is handled, and other types are ignored.
        if (type == 0) {
            try {
                // The input is accepted either as key=value, where the key starts with a letter
                // and both sides are alphanumeric (e.g. "env=2"), or as a bare alphanumeric token
                // (e.g. "abc123"). Input such as "a=b=c" or "1x=2" fails both patterns and shows
                // the invalid-parameter toast.
                String regex = "[A-Za-z][A-Za-z\\d]*=[A-Za-z\\d]+";//x=x
                if (Pattern.compile(regex).matcher(content).matches() || Pattern.compile("[A-Za-z\\d]+").matcher(content).matches()) {
                    wechatIdText.setText(content);
                    AppUtils.saveParam(this, content);
                } else {
                    ToastUtil.show("参数不合法");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onResult(Object sender, Object action) {
        //提交慢日志回调
        if ("extra.overtime".equals(action)) {
            hideLoading();
            if (sender instanceof BaseBean) {

                BaseBean response = (BaseBean) sender;
                // A result code of 0 counts as success. The upload time is stored and the pending
                // logs are cleared, so the next submit finds nothing to send.
                if (response != null && response.getResultCode() == 0) {
                    AppUtils.saveOvertimeTime(getApplicationContext(), System.currentTimeMillis());
                    OvertimeLogUtil.clearLogs();
                    ToastUtil.show("慢日志数据提交成功");
                } else {
                    ToastUtil.show(response.getTips());
                }
            }
        } else if ("UPDATA_FCM_TOKEN".equals(action)) {
            if (sender instanceof BaseBean) {
                BaseBean eventBuilder = (BaseBean) sender;
                if (eventBuilder != null && eventBuilder.getResultCode() == 0) {
                    ToastUtil.show("更新成功");
                }
            }
        }
    }

    @Override
    public void onFailure(Object sender, Object action) {
        //提交慢日志错误回调
        if ("extra.overtime".equals(action)) {
            // A failure only ends the loading state, and the pending logs are kept for a later
            // submit.
            hideLoading();
        }
    }

    @Override
    public void onClick(View v) {
        // Any view id not listed falls through to default and does nothing.
        switch (v.getId()) {
            case R.id.cityName_Layout:
                startActivity(new Intent(this, AllCityListActivity.class));
                break;
            case R.id.app_turn_off_debug_layout:
                // Turning debug off needs confirmation, and only the positive button reaches
                // turnOffDebugMode.
                AlertDialog.Builder builder = new AlertDialog.Builder(DebugModeActivity.this, R.style.Custom_AlertDialog_Light_Theme);
                builder.setMessage("确定关闭Debug模式？");
                builder.setPositiveButton("关闭", (dialogInterface, i) -> onConfirmTurnOff(dialogInterface, i));
                builder.setNegativeButton("取消", (dialogInterface, i) -> onCancelTurnOff(dialogInterface, i));
                builder.create().show();
                break;
            case R.id.btn_app_debug_sysout:
                // The flag is flipped by reading App.v and writing the opposite value through
                // AppUtils, and then the row is repainted.
                if (App.v) {
                    AppUtils.setSysoutEnabled(this, false);
                } else {
                    AppUtils.setSysoutEnabled(this, true);
                }
                updateSysoutState();
                break;
            case R.id.btn_app_toast:
                if (App.w) {
                    AppUtils.setToastEnabled(this, false);
                } else {
                    AppUtils.setToastEnabled(this, true);
                }
                updateToastState();
                break;
            case R.id.btn_set_min_program:
                // Passing false keeps the current field value instead of reloading it before the
                // flip.
                updateMiniProgramState(false, true);
                break;
            case R.id.app_env_mode_select_layout:
                startActivity(new Intent(this, ServerManagerActivity.class));
                break;
            case R.id.layout_debug_mode_share_wechat_id:
                // The dialog opens prefilled with the displayed parameter, and the edited text
                // returns through onInput.
                shareDialog.setMode(0);
                shareDialog.setDefaultText(wechatIdText.getText().toString().trim());
                shareDialog.show();
                break;

            case R.id.debug_mode_uuid:
                startActivity(new Intent(this, DebugModeIdActivity.class));
                break;
            case R.id.txt_jpush:
                //需要做复制操作
                ClipboardUtils.copy(this, pushId, "复制成功");
                // The copied id is also recorded as the last push id.
                AppUtils.saveLastPushId(pushId);
                break;
            case R.id.app_scheme_manager_layout:
                startActivity(new Intent(this, SchemeManagerActivity.class));
                break;
            case R.id.more_app_test_layout:
                startActivity(new Intent(this, AppInfoTestActivity.class));
                break;

            case R.id.set_overtime_layout:
                //上报慢日志
                submitOvertimeData();
                break;
            case R.id.app_sysconfig_manager_layout:
                startActivity(new Intent(this, SysConfigManagerActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.debug_mode_layout);
        if (DpUtils.isImmersive(this)) {
            View titleLayout = findViewById(R.id.top_title_layout);
            // In immersive mode the title bar grows by the status bar height and is padded down by
            // the same amount, so its content sits below the status bar. Example: a 24 px status
            // bar and a 48 px title bar height give a 72 px layout with 24 px top padding.
            titleLayout.getLayoutParams().height = getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, getStatusBarHeight(), 0, 0);
            setFullScreenStatusBar(true);
        }
        setTitleBarStyle(0);
        updateSysoutState();
        updateToastState();
        // Passing true loads the stored mini-program mode into the field before the row is
        // painted.
        updateMiniProgramState(true, false);
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The labels are reapplied on every resume, so the stored city and parameter are read
        // again when the user returns to this screen.
        if (AppUtils.isChinese(this)) {
            applyChineseLabels();
        } else {
            applyEnglishLabels();
        }

    }


    @Override
    protected void initTitleBar() {
        titleBar.setLeftImageRes(2131232687);
    }

    @Override
    protected void applyChineseLabels() {
        titleBar.setCenterText("Debug Menu");
        // The screen shows "All City" unless a city with a non-empty name is stored, in which case
        // that name replaces it.
        cityNameText.setText("All City");
        City city = AppUtils.getCurrentCity(getApplicationContext());
        if (city != null) {
            String cityName = city.getName();
            if (!TextUtils.isEmpty(cityName)) {
                cityNameText.setText(cityName);
            }
        }
        wechatIdText.setText(AppUtils.getWechatId(this));
    }

    @Override
    protected void applyEnglishLabels() {
        titleBar.setCenterText("Debug Menu");
        // This sets the same texts as the other label method, so both language branches show the
        // same content.
        cityNameText.setText("All City");
        City city = AppUtils.getCurrentCity(getApplicationContext());
        if (city != null) {
            String cityName = city.getName();
            if (!TextUtils.isEmpty(cityName)) {
                cityNameText.setText(cityName);
            }
        }
        wechatIdText.setText(AppUtils.getWechatId(this));
    }
}
