/*
 * Shows a confirmation screen saying a prize has been sent, built from two intent extras: the
 * activity name and the prize name. onCreate stores both extras in fields and then calls
 * initPage(0), and initData looks up the two text views. One of the two network callbacks then
 * sets the title and fills both views: the available branch writes Chinese text and the
 * unavailable branch writes English text. Both fill paths write into successInfoView and
 * submitInfoView, so initData has to run before either callback. Closing goes through the finish
 * override, which plays a slide-out-to-bottom exit.
 */
package com.draleren.expressnews.push.prizeadd;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;

import prize.ClickableLinkSpan;

import uk.co.com.belvonor.android.R;

public class PrizeAddSuccessActivity extends SlideBackAppCompatActivity {
    private TextView           successInfoView;
    private TextView           submitInfoView;

    String activityName = "";
    String prizeName = "";

    @Override
    public void onLeftTitleClick(View v) {
        // Sends the title back button through the finish override below, so it gets the same exit
        // animation as any other close.
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // This is called right after super.finish so the transition applies to this close. The 0
        // means no enter animation for the screen underneath, while this screen slides down and
        // out.
        overridePendingTransition(0, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);

        setContentView(R.layout.prizeadd_success_layout);

        // The extras are kept in fields because they are read later by the text builders, which
        // the network callbacks call. Either extra may be missing, and the span code treats null
        // and empty alike by colouring zero characters.
        activityName = getIntent().getStringExtra("activityName");
        String prizeaddName = getIntent().getStringExtra("prizeaddName");

        prizeName = prizeaddName;

        initPage(0);
    }

    @Override
    protected void initData() {
        successInfoView = findViewById(R.id.prizeadd_success_info);
        submitInfoView = findViewById(R.id.prizeadd_submit_info);
    }

    @Override
    protected void initTitleView() {
        super.initTitleView();
        topTitleView.setLeftImageRes (R.drawable.title_icon_back_pink);
    }

    private void showChineseSuccessInfo () {
        String text = "您在"+activityName+"有奖活动中获得最佳晒货奖！将获得"+prizeName+"晒货君还会推出更多好活动，敬请期待！";
        // The prize name's start offset is the length of everything before it, rebuilt from the
        // same pieces. With a three-character activity name it is 2 + 3 + 16 = 21. If the wording
        // before the prize changes, both lines must change together.
        int prizeNamePosition = ("您在"+activityName+"有奖活动中获得最佳晒货奖！将获得").length();

        SpannableString msp = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));

        // Offset 2 is the length of the two-character lead-in before the activity name, so the
        // span covers exactly the name. SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted at either
        // edge from taking the colour.
        msp.setSpan(colorSpan, 2, 2+ (TextUtils.isEmpty(activityName) ? 0 : activityName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(colorSpan2, prizeNamePosition, prizeNamePosition+ (!TextUtils.isEmpty(prizeName) ? prizeName.length() : 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        successInfoView.setText(msp);
    }

    private void showEnglishSuccessInfo () {
        String text = "You in "+activityName+" award for the best prize in the event of a prize! Would get "+prizeName+" bargainbee Will also launch more good activities, please look forward to!";
        int prizeNamePosition = ("You in "+activityName+" award for the best prize in the event of a prize! Would get ").length();

        SpannableString msp = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_post_title_red));
        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(R.color.color_post_title_red));

        // Offset 7 is the length of "You in " and plays the same role as the 2 in the Chinese
        // builder.
        msp.setSpan(colorSpan, 7, 7+ (TextUtils.isEmpty(activityName) ? 0 : activityName.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(colorSpan2, prizeNamePosition, prizeNamePosition+ (!TextUtils.isEmpty(prizeName) ? prizeName.length() : 0), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        successInfoView.setText(msp);
    }

    @Override
    protected void onNetworkAvailable() {
        topTitleView.setCenterText("您的奖品已发出");
        topTitleView.setCenterTextColor(R.color.black);

        showChineseSuccessInfo();

        buildChineseSubmitInfo ();
    }

    @Override
    protected void onNetworkUnavailable() {
        // Unlike the other branch, this one sets no title colour, so the title keeps the colour it
        // already had.
        topTitleView.setCenterText("Prizeadd sent");

        showEnglishSuccessInfo();

        buildEnglishSubmitInfo ();
    }

    /**
     * Builds the notice from three segments appended in order. The first is a lead-in with its
     * time phrase coloured, the second is a middle segment covered entirely by a link span, and
     * the third is a plain tail.
     */
    private void buildChineseSubmitInfo () {
        String text1 = "您的奖励已经提交成功，我们会在";
        String text2 = "24小时";
        String text3 = "内将奖品寄出或添加到“";

        String or = text1 + text2 + text3;
        int start = or.length();

        String text4 = "个人中心>礼品卡/优惠券";
        String text5 = "”账户中，有机会添加后会再次提醒您！欢迎支持英国君的活动，更好的活动和奖品等你来！";

        String text = text1 + text2 + text3;

        SpannableString msp = new SpannableString(text);
        SpannableString msp2 = new SpannableString(text4);
        SpannableString msp3 = new SpannableString(text5);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
        ClickableLinkSpan clickableLinkSpan = new ClickableLinkSpan(this, text4);

        // 15 is the character length of text1, so the colour lands exactly on text2. Because it is
        // a literal, editing text1 means updating this number.
        msp.setSpan(colorSpan, 15, 15+ (TextUtils.isEmpty(text2) ? 0 : text2.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp2.setSpan(clickableLinkSpan, 0, (TextUtils.isEmpty(text4) ? 0 : text4.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        submitInfoView.setText(msp);
        // append keeps each SpannableString's spans. Joining them with + would go through toString
        // and drop the spans, which is why the parts are built separately and joined on the view.
        submitInfoView.append(msp2);
        submitInfoView.append (msp3);
        // The movement method is set after the text so that clickable spans in the view can
        // receive taps. Without it the middle segment would render but not respond.
        submitInfoView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    private void buildEnglishSubmitInfo () {
        String text1 = "Your reward has been submitted to success and we will be in ";
        String text2 = "24 hours";
        String text3 = "send or add the prize ";

        String or = text1 + text2 + text3;
        int start = or.length();

        String text4 = "Personal center > gift cards / coupons";
        String text5 = ", In the account, the opportunity to add will once again remind you! Welcome to support the activities of the North American Jun, better activities and prizes waiting for you to come!";

        String text = text1 + text2 + text3;

        SpannableString msp = new SpannableString(text);
        SpannableString msp2 = new SpannableString(text4);
        SpannableString msp3 = new SpannableString(text5);

        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.dm_main));
        ClickableLinkSpan clickableLinkSpan = new ClickableLinkSpan(this, text4);

        // 60 is the character length of text1, counted through the trailing space after "in". The
        // colour therefore covers the eight characters of "24 hours".
        msp.setSpan(colorSpan, 60, 60+ (TextUtils.isEmpty(text2) ? 0 : text2.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp2.setSpan(clickableLinkSpan, 0, (TextUtils.isEmpty(text4) ? 0 : text4.length()), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        submitInfoView.setText(msp);
        submitInfoView.append(msp2);
        submitInfoView.append (msp3);
        submitInfoView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
