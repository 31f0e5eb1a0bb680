/*
 * Lists award winners with avatar, name, level and prize, and opens the winner's post when its
 * info area is tapped. When setHasHeader(true) is set, getCount adds one row. Because getItem
 * returns null for any position past the list, that extra last row binds as a blank entry with its
 * info and divider hidden. With 3 winners and a header, positions 0 to 2 show winners and position
 * 3 is blank.
 */
package com.draleren.expressnews.pribenex.tagdetail;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.deeplink.DeepLinkRouter;

import com.mb.library.ui.widget.user.view.AvatarWidget;

import app.pribenex.EmptyListAdapter;

import award.Winner;

import java.util.ArrayList;

import uk.co.com.belvonor.android.R;

import user.UserInfo;

public class WinnersAdapter extends EmptyListAdapter {

    private final Context context;
    private ArrayList<Winner> users;
    private boolean hasHeader;

    public WinnersAdapter(Context context, ArrayList<Winner> users) {
        super(context);
        this.context = context;
        this.users = users;
    }

    /**
     * Takes effect on the next count, and the method does not notify the list view itself.
     */
    public void setHasHeader(boolean hasHeader) {
        this.hasHeader = hasHeader;
    }

    @Override
    public Winner getItem(int position) {
        if (users != null && position < users.size()) {
            return users.get(position);
        }
        return null;
    }

    @Override
    public int getCount() {

        int count = 0;
        if (hasHeader) {
            count++;
        }

        if (users != null) {
            count = count + users.size();
        }

        return count;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WinnerViewHolder holder;
        if (convertView == null) {
            // Inflated without a parent, so the layout params of the XML root are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.winners_user_item, null);
            holder = (WinnerViewHolder) createHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (WinnerViewHolder) convertView.getTag();
        }

        try {
            // Exceptions while binding are caught and printed, so the recycled or fresh view is
            // still returned.
            bindHolder(holder, getItem(position));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return convertView;
    }

    private Object createHolder(View view) {
        WinnerViewHolder vh = new WinnerViewHolder();
        vh.avatarView = (AvatarWidget) view.findViewById(R.id.user_icon);
        vh.userNameView = (TextView) view.findViewById(R.id.user_name);
        vh.userLevelView = (TextView) view.findViewById(R.id.user_lv);
        vh.prizeView = (TextView) view.findViewById(R.id.prizeadd_states);
        vh.infoLayout = (RelativeLayout) view.findViewById(R.id.prizeadd_user_info);
        vh.lineView = view.findViewById(R.id.item_line);
        return vh;
    }

    private void bindHolder(Object holder, Object winner) {
        WinnerViewHolder vh = (WinnerViewHolder) holder;
        final Winner item = (Winner) winner;
        // The avatar is cleared with a null user for the blank row.
        UserInfo userInfo = item != null ? item.user : null;
        vh.avatarView.setUser(userInfo);
        if (item != null) {
            vh.infoLayout.setVisibility(View.VISIBLE);
            vh.lineView.setVisibility(View.VISIBLE);
            // Reads item.user without a check, so a winner with no user throws here. getView
            // catches that after the avatar has already been reset.
            vh.userNameView.setText(item.user.getName());
            vh.userLevelView.setText(item.user.getLevel());
            vh.prizeView.setText(item.prize);
            // The listener is set again on every bind, so a recycled row opens the winner it now
            // shows.
            vh.infoLayout.setOnClickListener(v -> onWinnerClick(item, v));
        } else {
            // INVISIBLE keeps the space of the hidden views in the blank row.
            vh.infoLayout.setVisibility(View.INVISIBLE);
            vh.lineView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * contentId takes priority over postId. If both are empty the click does nothing. A "guide"
     * contentType opens the guide detail, and anything else opens the pribenex detail.
     */
    private void onWinnerClick(Winner winner, View v) {
        String postId;

        if (!TextUtils.isEmpty(winner.contentId)) {
            postId = winner.contentId;
        } else {
            postId = winner.postId;
        }

        if (TextUtils.isEmpty(postId)) {
            return;
        }

        if ("guide".equals(winner.contentType)) {
            DeepLinkRouter.openGuideDetail(context, postId);
        } else {
            DeepLinkRouter.openPribeNexDetailById(context, postId);
        }
    }

    /**
     * Caches the row views found once in createHolder, so recycled rows skip the lookups.
     */
    static class WinnerViewHolder {
        AvatarWidget avatarView;
        TextView userNameView;
        TextView userLevelView;
        TextView prizeView;
        RelativeLayout infoLayout;
        View lineView;
    }
}
