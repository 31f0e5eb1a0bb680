/*
 * Opens either a user profile or a tag detail screen in one content frame, chosen from a deep-link
 * URI and Intent extras. init reads the URI first and the extras second, so an extra overrides a
 * value the URI set. Type "type_user" or "name" selects UserProfileFragment, and any other type
 * selects TagDetailFragment. onActivityResult forwards results to the fragment that the type
 * points to.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.draleren.expressnews.user.profile.UserProfileFragment;

import uk.co.com.belvonor.android.R;

public class TagDetailActV3 extends SlideBackAppCompatActivity {

    private String tagName = "";
    private String type = null;
    private String userId = "";
    private String userName = "";

    private int tagId;

    private void init() {

        Intent intent = getIntent();

        String from = intent.getDataString();

        if (!TextUtils.isEmpty(from)) {
            try {
                Uri uri = Uri.parse(from);
                String host = uri.getHost();

                // Two link shapes are recognised. Host "pribenex" with path "/tag" takes the tag
                // name from "text". Host "user" with path "/show" takes the user id from "id" and
                // sets the type to the profile view.
                if ("pribenex".equals(host) && "/tag".equals(uri.getPath())) {
                    tagName = uri.getQueryParameter("text");

                } else if ("user".equals(host) && "/show".equals(uri.getPath())) {
                    userId = uri.getQueryParameter("id");
                    type = "type_user";

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (intent.hasExtra("tagid")) {
            String sTagId = intent.getStringExtra("tagid");
            // If the value is missing or not a number, the exception is swallowed and tagId stays
            // 0.
            try {
                tagId = Integer.parseInt(sTagId);
            } catch (Exception e) {
            }
        }

        if (intent.hasExtra("flagtagname")) {
            tagName = intent.getStringExtra("flagtagname");
        }

        if (intent.hasExtra("type")) {
            type = intent.getStringExtra("type");
        }

        if (intent.hasExtra("userid")) {
            userId = intent.getStringExtra("userid");
        }

        if (intent.hasExtra("user_name")) {
            userName= intent.getStringExtra("user_name");
        }

        // A fragment restored into content_frame after recreation is picked up here, so the checks
        // below reuse it instead of adding a second one.
        Fragment restored = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (restored instanceof UserProfileFragment) {
            profileFragment = (UserProfileFragment) restored;
        } else if (restored instanceof TagDetailFragment) {
            tagFragment = (TagDetailFragment) restored;
        }

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if ("type_user".equals(type) || "name".equals(type)) {
            // An existing profile is kept as it is, and its user id and name are not updated from
            // this Intent.
            if (profileFragment == null) {

                profileFragment = UserProfileFragment.newInstance(userId, userName
                        , intent.getStringExtra("page"));

                ft.add(R.id.content_frame, profileFragment);
            }

            ft.commitAllowingStateLoss();

        } else {
            // tag详情

            if (tagFragment == null) {
                tagFragment = TagDetailFragment.newInstance(tagName, tagId, type);
                ft.add(R.id.content_frame, tagFragment);
            } else {
                // An existing tag fragment is updated with the newly read type, name and id
                // instead of being replaced.
                tagFragment.setTagInfo(type, tagName, tagId);
            }
            ft.commitAllowingStateLoss();
        }

    }

    private TagDetailFragment tagFragment;
    private UserProfileFragment profileFragment;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results go to the profile for "type_user" and "name"; otherwise they go to the tag
        // fragment if one exists.
        if (("type_user".equals(type) || "name".equals(type)) && profileFragment != null) {
            profileFragment.onActivityResult(requestCode, resultCode, data);
            return;
        }

        if (tagFragment != null) {
            tagFragment.onActivityResult(requestCode, resultCode, data);
            return;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pribenex_tag_detail_main_activity_v3);

        init();

    }
}
