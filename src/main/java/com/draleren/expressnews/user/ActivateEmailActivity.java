/*
 * Lets the user enter an email address and request an activation email, or a binding email when
 * launched with type "band"; the mode also picks the title, button and description texts. The send
 * button validates the address, strips spaces and calls UserApi with this activity as the
 * callback. onResponse stores the result and posts to the handler, whose onHandleMessage hides the
 * progress dialog. It then shows either a confirmation dialog that closes the activity or the
 * server's tip as a toast.
 */
package com.draleren.expressnews.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.mb.library.ui.widget.EmailAutoCompleteEditText;
import com.draleren.expressnews.kotlin.utils.SystemBarsKt;
import com.draleren.expressnews.more.set.AppPrefs;
import com.draleren.expressnews.utils.ToastUtils;
import com.renvatec.api.BaseBean;
import com.renvatec.api.user.UserApi;
import app.format.NumberFormatUtils;

import uk.co.com.belvonor.android.R;

public class ActivateEmailActivity extends SlideBackAppCompatActivity {

    private TextView descSubText;
    private TextView descText;
    private Button activeButton;

    private EmailAutoCompleteEditText emailEdit;
    private ImageView emailIcon;
    private ImageView clearIcon;

    /**
     * Written by onResponse and read in onHandleMessage; the handler message carries no data, so
     * this field is how the result passes between them.
     */
    private BaseBean response;

    /**
     * Only the exact value "band" switches to the binding texts; anything else, including a null
     * extra, keeps the activation texts.
     */
    private String activateType = "active";

    @Override
    protected void initTitleView() {
        super.initTitleView();
        topTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // Hidden first, so the spinner goes away whether the request succeeded, failed, or
        // response is still null.
        hideProgressDialog();
        if (response != null) {
            if (response.isSuccess()) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                // Each string is chosen between Chinese and English by the same AppPrefs flag,
                // which is checked separately for every string.
                builder.setTitle(AppPrefs.isChinaNewsEnabled(this) ? "提示" : "Prompt").setMessage(AppPrefs.isChinaNewsEnabled(this) ? "已发送激活验证邮件到指定邮箱" : "An activation email has been sent.").
                        setPositiveButton(AppPrefs.isChinaNewsEnabled(this) ? "确认" : "OK", (dialog, which) -> finishOnConfirm(dialog, which)).show();
            } else {
                ToastUtils.show(response.getTips());
            }
        }
    }

    /**
     * Ignores both dialog arguments; confirming the success dialog simply closes the activity.
     */
    private void finishOnConfirm(DialogInterface dialog, int which) {
        ActivateEmailActivity.this.finish();
    }

    @Override
    protected void initEvents() {
        if (TextUtils.equals(activateType, "band")) {
            activeButton.setText("发送邮件");
            descSubText.setText("您尚未绑定邮箱，无法进行密码修改，请先填写真实邮箱以完成账号绑定。");
            descText.setText("");
            emailEdit.setHint(R.string.user_login_email_str);
            topTitleView.setCenterText("绑定邮箱");
        } else {
            activeButton.setText(R.string.resend_active_email_btn_str);
            descSubText.setText(R.string.active_email_edit_str);
            descText.setText(R.string.active_email_str);
            emailEdit.setHint(R.string.active_email_hint_str);
            topTitleView.setCenterText(R.string.active_title_str);
        }
    }

    @Override
    protected void initData() {
        emailIcon = findViewById(R.id.icon_email);
        activeButton = findViewById(R.id.active_btn);
        activeButton.setOnClickListener(this);
        descSubText = findViewById(R.id.des_sub_text);
        descText = findViewById(R.id.des_text);

        emailEdit = findViewById(R.id.login_email);
        emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        emailEdit.setHintTextColor(getResources().getColor(R.color.color_d5d5d5));
        emailEdit.setText(UserSession.getEmail());
        clearIcon = findViewById(R.id.close_icon);
        clearIcon.setOnClickListener(this);

        // Set to the pressed icon even when the prefilled email is empty, because the watcher is
        // added after setText and only reacts to later edits.
        emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_press);

        emailEdit.addTextChangedListener(new EditTextWithDeleteButton.TextChangeListener() {
                                             @Override
                                             public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                                             }

                                             @Override
                                             public void onTextChanged(CharSequence s, int start, int before, int count) {

                                             }

                                             @Override
                                             public void afterTextChanged(Editable s) {
                                                 // Non-empty text shows the clear button and the
                                                 // highlighted icon. Clearing through the close icon
                                                 // fires this with length 0 and reverts both.
                                                 if (s.length() > 0) {
                                                     clearIcon.setVisibility(View.VISIBLE);
                                                     emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_press);
                                                 } else {
                                                     clearIcon.setVisibility(View.GONE);
                                                     emailIcon.setImageResource(R.drawable.belvonor_user_icon_email_normal);
                                                 }
                                             }
                                         }

        );

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.active_btn) {
            sendActivationEmail();
        } else if (id == R.id.close_icon) {
            emailEdit.setText("");
        }
    }

    private void sendActivationEmail() {
        String email = emailEdit.getText().toString();

        // checkEmail receives the raw text with any spaces and returns false to stop here; the
        // spaces are removed only afterwards, for the request.
        if (!UserSession.checkEmail(email, this)) {
            return;
        }
        String emailStr = NumberFormatUtils.removeSpaces(email);

        // The progress dialog stays up until onHandleMessage runs for the response.
        showProgressDialog();
        UserApi api = new UserApi(this);
        api.sendActiveMail(emailStr, this, null);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_user_active_email_layout);
        // With a visible status bar, the title bar grows by the bar's height and pads its content
        // down by the same amount. The title then sits below the bar while the layout draws behind
        // it.
        if (SystemBarsKt.hasStatusBar(this)) {
            View titleLayout = findViewById(R.id.top_title_layout);
            ViewGroup.LayoutParams params = titleLayout.getLayoutParams();
            params.height = this.getStatusBarHeight() + getResources().getDimensionPixelSize(R.dimen.title_bar_height);
            titleLayout.setPadding(0, this.getStatusBarHeight(), 0, 0);
            setImmersiveStatusBar(true);
        }
        // Read before initPage so that any setup depending on activateType sees the launch mode.
        if (getIntent().hasExtra("type")) {
            activateType = getIntent().getStringExtra("type");
        }
        initPage(0);
    }

    @Override
    public void onLeftTitleClick(View v) {
        this.finish();
    }

    @Override
    public void onResponse(Object result, Object source) {
        // Only BaseBean results are stored. The UI work is deferred to onHandleMessage through the
        // handler, and that method does not inspect the message code 2.
        if (result instanceof BaseBean) {
            response = (BaseBean) result;
            handler.sendEmptyMessage(2);
        }
    }
}
