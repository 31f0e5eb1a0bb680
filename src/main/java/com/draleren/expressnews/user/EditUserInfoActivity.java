/*
 * Shows the user's nickname and avatar and lets the user change them: the nickname row opens
 * EditNicknameActivity, and the avatar row opens PhotoWallActivity for a result. A returned image
 * path is decoded to a bitmap, compressed to PNG, Base64-encoded and sent through
 * UserApi.updateUser with this activity as callback. onResponse stores the UserInfoResponse and
 * posts message 2 to the handler, and onHandleMessage then saves the returned user info, shows the
 * new avatar and toasts the outcome. onResume reloads the nickname and avatar from UserManager, so
 * edits made in other screens appear on return.
 */
package com.draleren.expressnews.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renvatec.api.user.UserApi;
import com.renvatec.api.user.UserInfoResponse;
import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.mb.library.ui.widget.CircleImageView;
import com.draleren.expressnews.album.PhotoWallActivity;

import de.ExceptionHelper;

import hk.ToastUtil;

import image.ImageLoader;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import mi.AppUtils;

import uk.co.com.belvonor.android.R;

import xj.UserManager;

import xp.Base64Util;

public class EditUserInfoActivity extends SlideBackAppCompatActivity {

    private TextView nicknameText;
    private TextView iconText;

    private View iconInfoLayout;
    private TextView nicknameValueText;
    private CircleImageView avatarView;

    private String imagePath;

    /**
     * Written by onResponse and read by onHandleMessage, so this field carries the server reply
     * from the callback over to the handler.
     */
    private UserInfoResponse userInfoResponse;

    private void openNicknameEditor() {
        startActivity(new Intent(this, EditNicknameActivity.class));
    }

    @Override
    protected void handleResultMessage(Message msg) {
        super.handleResultMessage(msg);
        // The error text is taken from msg.obj, and the progress dialog opened by uploadAvatar is
        // closed.
        ToastUtil.show(ExceptionHelper.getMessage(msg.obj));
        dismissProgressDialog();
    }

    @Override
    public void onResponse(Object sender, Object action) {
        //提交修改头像数据
        if (sender instanceof UserInfoResponse) {
            userInfoResponse = (UserInfoResponse) sender;
            // The UI update is posted to the handler rather than done here, and onHandleMessage
            // reads the field set on the line above.
            handler.sendEmptyMessage(2);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // Request code 100 matches the startActivityForResult call in onClick, and any result
            // other than RESULT_OK is ignored.
            if (requestCode == 100 && data != null) { //编辑图片回调
                imagePath = data.getStringExtra("imagepath");

                if (!TextUtils.isEmpty(imagePath)) {
                    try {
                        File file = new File(imagePath);
                        // The stream is closed in the finally block whether decoding succeeds or
                        // throws, and a missing file is only printed.
                        FileInputStream in = new FileInputStream(file);
                        Bitmap bmp;
                        try {
                            bmp = BitmapFactory.decodeStream(in);
                        } finally {
                            try {
                                in.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        //头像修改
                        if (bmp != null) {
                            // decodeStream returns null for data it cannot decode, so in that case
                            // no upload starts.
                            uploadAvatar(bmp);
                        }
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nickname_info_layout:
                openNicknameEditor();
                break;
            case R.id.icon_info_layout:
                Intent intent = new Intent(this, PhotoWallActivity.class);
                intent.putExtra("album", "avatar");
                startActivityForResult(intent, 100);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.belvonor_user_edit_userinfo_layout);
        init(0);

    }

    @Override
    public void onLeftTitleClick(View v) {
        finish();
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
    }

    @Override
    protected void initView() {
        nicknameText = (TextView) findViewById(R.id.nickname_text);
        iconText = (TextView) findViewById(R.id.user_icon_text);

        avatarView = (CircleImageView) findViewById(R.id.user_icon);
        nicknameValueText = (TextView) findViewById(R.id.user_nickename);
        iconInfoLayout = findViewById(R.id.icon_info_layout);
        iconInfoLayout.setOnClickListener(this);

        View layout = findViewById(R.id.nickname_info_layout);
        layout.setOnClickListener(this);
    }

    @Override
    protected void initTitleBar() {
        titleBar.setLeftImageRes(2131232687);
    }

    @Override
    protected void onHandleMessage(Message msg) {
        dismissProgressDialog();
        // Nothing is shown if no response has been stored yet.
        if (userInfoResponse != null) {
            // Success needs the success flag plus non-null response data and user info; otherwise
            // the server's tips text is shown.
            if (userInfoResponse.isSuccess() && userInfoResponse.getResponseData() != null && userInfoResponse.getResponseData().getUserInfo() != null) {
                //头像修改成功
                UserManager.saveUserInfo(userInfoResponse.getResponseData().getUserInfo());
                ImageLoader.display(this, R.drawable.account_avatar, avatarView, userInfoResponse.getResponseData().getUserInfo().getAvatar());
                // The toast language follows AppUtils.isChinese.
                ToastUtil.show(AppUtils.isChinese(this) ? "头像修改成功" : "Update Success");
            } else {
                ToastUtil.show(userInfoResponse.getTips());
            }
        }
    }

    @Override
    protected void onNetworkAvailable() {
        // This sets the plain string resources, while onNetworkUnavailable sets the en_ variants
        // for the same three texts.
        titleBar.setCenterText(R.string.user_edit_userinfo_title_str);
        iconText.setText(R.string.user_header_icon_title);
        nicknameText.setText(R.string.user_nickname_title);
    }

    @Override
    protected void onNetworkUnavailable() {
        titleBar.setCenterText(R.string.en_user_edit_userinfo_title_str);
        iconText.setText(R.string.en_user_header_icon_title);
        nicknameText.setText(R.string.en_user_nickname_title);
    }

    private void refreshUserInfo() {
        // Reads from UserManager, so it reflects whatever onHandleMessage or the nickname screen
        // last saved.
        nicknameValueText.setText(UserManager.getNickname(this));
        String url = UserManager.getAvatarUrl(this);
        ImageLoader.display(this, R.drawable.account_avatar, avatarView, url);
    }

    /**
     * 上传修改后的头像
     */

    private void uploadAvatar(Bitmap avatar) {
        // The progress dialog opened here is closed in onHandleMessage or handleResultMessage.
        showProgressDialog();
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        //压缩位图
        avatar.compress(Bitmap.CompressFormat.PNG, 100, baos);
        ByteArrayOutputStream outputstream = baos;
        String iconBase64 = new String(Base64Util.encode(outputstream.toByteArray()));
        UserApi request = new UserApi(this);
        // Only the second argument carries data, the encoded avatar; the other fields are passed
        // as null, and this activity receives the response.
        request.updateUser(null, iconBase64, null, null, this, null);
    }


}
