/*
 * Collects a prize winner's name, address and phone number and submits them through CouponApi. All
 * six input fields share one text watcher, which enables the submit button only when every field
 * has text. onRequestSuccess stores the response in submitResponse and signals the handler.
 * onHandleMessage then closes the progress dialog and, on success, opens PrizeAddSuccessActivity
 * with the activity and prize names before finishing. onNetworkAvailable and onNetworkUnavailable
 * fill the labels, hints and a congratulation line, in Chinese and English respectively, with both
 * names highlighted.
 */
package com.draleren.expressnews.push.prizeadd;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.EditTextWithDeleteButton;
import com.renvatec.api.BaseBean;
import com.renvatec.api.push.CouponApi;

import uk.co.com.belvonor.android.R;

public class PrizeAddAddressActivity extends SlideBackAppCompatActivity {

    /**
     * onCreate replaces this with the "prizeId" extra, which is null when that extra is absent.
     */
    String prizeId = "1";
    /**
     * Set by onRequestSuccess and read in onHandleMessage. While it is null or unsuccessful,
     * onHandleMessage only closes the dialog.
     */
    BaseBean submitResponse;

    /**
     * Copies of the six fields, refreshed by readInputs before every check and every submit.
     */
    String userName = "";
    String addressDetail = "";
    String city = "";
    String continent = "";
    String street = "";
    String phone = "";

    /**
     * Shown in the congratulation text and passed on to the success screen. onCreate sets
     * defaults, and intent extras override them.
     */
    String activityName = "";
    String prizeName = "";

    private TextView prizeInfoView;

    private TextView tipView;
    private TextView nameLabel;
    private TextView addressLabel;
    private TextView phoneLabel;
    private EditTextWithDeleteButton nameEdit;
    private EditTextWithDeleteButton addressEdit;
    private EditTextWithDeleteButton cityEdit;
    private EditTextWithDeleteButton continentEdit;
    private EditTextWithDeleteButton streetEdit;
    private EditTextWithDeleteButton phoneEdit;
    private Button submitButton;

    /**
     * One watcher serves all six fields, so an edit to any field re-reads all of them and
     * re-evaluates the button.
     */
    EditTextWithDeleteButton.TextChangeListener textWatcher = new EditTextWithDeleteButton.TextChangeListener() {
        @Override
        public void afterTextChanged(Editable s) {
            readInputs();
            // Any empty field disables submit; for example, all fields filled except phone leaves
            // the button disabled.
            if (userName.length() > 0 && addressDetail.length() > 0 && city.length() > 0 && continent.length() > 0 && street.length() > 0 && phone.length() > 0) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int before, int end) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int end) {

        }
    };

    private void submitAddress() {
        // Re-reads the fields so the request uses the current text.
        readInputs();
        showProgressDialog();
        // The parts are joined in this order with no separator. For example, "12 Main St",
        // "Leeds", "Europe" and "North" become "12 Main StLeedsEuropeNorth".
        String address = addressDetail + city + continent + street;
        // The null tag means onRequestSuccess treats any BaseBean response as the answer to this
        // request.
        new CouponApi(this).registerDealPush(prizeId, userName, address, phone, this, null);
    }

    private void readInputs() {
        userName = nameEdit.getEditText().getText().toString();
        addressDetail = addressEdit.getEditText().getText().toString();
        city = cityEdit.getEditText().getText().toString();
        continent = continentEdit.getEditText().getText().toString();
        street = streetEdit.getEditText().getText().toString();
        phone = phoneEdit.getEditText().getText().toString();
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        this.topTitleView.setLeftImageRes(R.drawable.title_icon_back_pink);
        this.topTitleView.setCenterTextColor(R.color.black);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        // The dialog is dismissed whatever the result. On failure the user stays on the form and
        // can submit again.
        super.dismissProgressDialog();
        if (submitResponse != null && submitResponse.isSuccess()) {
            Intent intent = new Intent(this, PrizeAddSuccessActivity.class);
            intent.putExtra("activityName", activityName);
            intent.putExtra("prizeaddName", prizeName);
            this.startActivity(intent);
            // The success screen slides in from the bottom. This screen then finishes, so pressing
            // back does not return to the form.
            overridePendingTransition(R.anim.slide_in_from_bottom,0);
            PrizeAddAddressActivity.this.finish();
        }
    }

    @Override
    protected void onNetworkAvailable() {
        String congratulation = "您在";
        congratulation += activityName;
        congratulation += "有奖活动中获得最佳晒货奖！将获得";
        // prizeStart is measured before prizeName is appended, so the second span covers exactly
        // the prize name.
        int prizeStart = congratulation.length();
        congratulation += prizeName;
        congratulation += "晒货君还会推出更多好活动，敬请期待！";
        SpannableString spannableString = new SpannableString(congratulation);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
        // Offset 2 is the length of the two characters before activityName, and an empty name
        // gives a zero-length span.
        spannableString.setSpan(colorSpan1, 2, 2+(TextUtils.isEmpty(activityName)?0:activityName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan2, prizeStart, prizeStart+(TextUtils.isEmpty(prizeName)?0:prizeName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        prizeInfoView.setText(spannableString);
        this.topTitleView.setCenterText("恭喜您，中奖啦！");
        tipView.setText("请输入以下信息来领取奖励:");
        nameLabel.setText("姓名:");
        addressLabel.setText("地址:");
        phoneLabel.setText("手机号:");
        nameEdit.getEditText().setHint("请输入您的真实姓名");
        addressEdit.getEditText().setHint("街道及详情");
        cityEdit.getEditText().setHint("城市：");
        continentEdit.getEditText().setHint("洲：");
        streetEdit.getEditText().setHint("街道：");
        phoneEdit.getEditText().setHint("方便跟您取得确认和联系");
    }

    @Override
    protected void onNetworkUnavailable() {
        String congratulation = "You in ";
        congratulation += activityName;
        congratulation += " award for the best prize in the event of a prize! Would get ";
        // Measured before prizeName is appended, as in the Chinese version.
        int prizeStart = congratulation.length();
        congratulation += prizeName;
        congratulation += " belvonor Will also launch more good activities, please look forward to!";
        SpannableString spannableString = new SpannableString(congratulation);
        ForegroundColorSpan colorSpan1 = new ForegroundColorSpan(getResources().getColor(R.color.color_post_title_red));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.color_post_title_red));
        // Offset 7 is the length of "You in ", so the span starts at the activity name. For
        // example, activityName "Spring" is coloured from 7 to 13.
        spannableString.setSpan(colorSpan1, 7, 7+(TextUtils.isEmpty(activityName)?0:activityName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(colorSpan2, prizeStart, prizeStart+(TextUtils.isEmpty(prizeName)?0:prizeName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        prizeInfoView.setText(spannableString);
        this.topTitleView.setCenterText("Congratulations, Prizeadd!");
        tipView.setText("Please enter the following information to receive the reward:");
        nameLabel.setText("Name:");
        addressLabel.setText("Address:");
        phoneLabel.setText("Phone:");
        nameEdit.getEditText().setHint("Please enter your real name");
        addressEdit.getEditText().setHint("Streets and details");
        cityEdit.getEditText().setHint("City:");
        continentEdit.getEditText().setHint("Continent:");
        streetEdit.getEditText().setHint("Street");
        phoneEdit.getEditText().setHint("Easy to confirm and contact with you");
    }

    @Override
    protected void initData() {
        prizeInfoView = (TextView)this.findViewById(R.id.prizeadd_info);
        tipView = (TextView)this.findViewById(R.id.prizeadd_tip);
        nameLabel = (TextView)this.findViewById(R.id.user_name);
        addressLabel = (TextView)this.findViewById(R.id.user_address);
        phoneLabel = (TextView)this.findViewById(R.id.user_phone);
        nameEdit = (EditTextWithDeleteButton) this.findViewById(R.id.edit_userName);
        addressEdit = (EditTextWithDeleteButton) this.findViewById(R.id.edit_user_address);
        cityEdit = (EditTextWithDeleteButton) this.findViewById(R.id.edit_user_city);
        continentEdit = (EditTextWithDeleteButton) this.findViewById(R.id.edit_user_continent);
        streetEdit = (EditTextWithDeleteButton) this.findViewById(R.id.edit_user_street);
        phoneEdit = (EditTextWithDeleteButton) this.findViewById(R.id.edit_user_phone);
        nameEdit.setTextChangeListener(textWatcher);
        addressEdit.setTextChangeListener(textWatcher);
        cityEdit.setTextChangeListener(textWatcher);
        continentEdit.setTextChangeListener(textWatcher);
        streetEdit.setTextChangeListener(textWatcher);
        phoneEdit.setTextChangeListener(textWatcher);
        submitButton = (Button)this.findViewById(R.id.prizeadd_submit_btn);
        // Clicks are routed to this activity's onClick.
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.prizeadd_submit_btn) {
            submitAddress();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.prizeadd_address_layout);
        Intent intent = this.getIntent();
        prizeId = intent.getStringExtra("prizeId");
        // These defaults stay only when the matching extra is missing.
        activityName = "#xxxxx#";
        prizeName = "aaaaa!";
        if (intent.hasExtra("activityName")) {
            activityName = intent.getStringExtra("activityName");
        }
        if (intent.hasExtra("prizeaddName")) {
            prizeName = intent.getStringExtra("prizeaddName");
        }
        this.initPage(0);
    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    public void onRequestSuccess(Object data, Object tag) {
        if (data instanceof BaseBean) {
            submitResponse = (BaseBean) data;
            // Message 1 moves the result handling to onHandleMessage. Responses that are not a
            // BaseBean are ignored.
            this.handler.sendEmptyMessage(1);
        }
    }
}
