package com.draleren.expressnews.home;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import image.ImageLoader;

import uk.co.com.belvonor.android.R;

/**
 * One card of the horizontal strips in the home feed (posts, topics, click ranks, quick
 * entrances): a picture and a title.
 */
class FeedCardHolder extends RecyclerView.ViewHolder {

    final ImageView image;
    final TextView title;

    FeedCardHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_feed_card, parent, false));
        image = itemView.findViewById(R.id.card_image);
        title = itemView.findViewById(R.id.card_title);
    }

    void bind(String imageUrl, String text) {
        ImageLoader.display(itemView.getContext(), R.drawable.deal_placeholder, image, imageUrl);
        title.setText(text == null ? "" : text);
    }

    /** Opens an in-app link the way the system hands one to the app. */
    static void openLink(Context context, String link) {
        if (TextUtils.isEmpty(link)) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
        intent.setPackage(context.getPackageName());
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }
}
