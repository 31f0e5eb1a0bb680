/*
 * Binds a TopicItem that carries local business data into a card with a post time, one to three
 * pictures, a name, an offer or description line and an address. The pictures come from the item's
 * custom images when there are any, and otherwise from the business's head images; the count of
 * pictures chooses between the one, two and three image layouts of the MessageItemHelper. Every
 * picture click goes through openScheme, which logs the click and then navigates using the item's
 * scheme. The description line follows a fixed order of offers, and falls back to feature tags or
 * a phone number when there is no offer.
 */
package com.draleren.expressnews.pribenex.topic;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.renvatec.model.deal.CyroTor;
import com.renvatec.model.local.LocalFeedItem;
import com.ProtocalEngine.ProtocalEngine.ProtocalProcess.Model.local.Voucher;
import com.ProtocalEngine.ProtocalEngine.ProtocalProcess.Model.local.recommendation.HeadImageItem;

import feed.TopicItem;

import navigation.DealNavigator;

import java.util.ArrayList;

import viewhelper.MessageItemHelper;

import mi.AppUtils;
import uk.co.com.belvonor.android.R;

import analytics.EventLogger;

import image.ImageUrlUtils;

import datetime.DateFormatUtils;

public class TopicLocalBizThreePicViewHolder extends RecyclerView.ViewHolder {

    private TextView timeView;
    MessageItemHelper picGroup;
    private TextView nameView;
    private View descLayout, dividerView;
    private TextView descView;
    private TextView cityView;

    public TopicLocalBizThreePicViewHolder(@NonNull View itemView) {
        super(itemView);
        timeView = itemView.findViewById(R.id.business_time);
        picGroup = new MessageItemHelper(itemView);
        nameView = itemView.findViewById(R.id.business_name);
        descLayout = itemView.findViewById(R.id.layout_desc);
        dividerView = itemView.findViewById(R.id.view_a);
        descView = itemView.findViewById(R.id.business_desc);
        cityView = itemView.findViewById(R.id.item_city);
    }

    /**
     * This is the layout whose view IDs the constructor looks up, so any parent that creates this
     * holder has to inflate it.
     */
    public static int getLayoutId() {

        return R.layout.message_local_biz_three_pic_item;
    }

    /**
     * This handler and each of the click handlers below ignore which picture was tapped and send
     * the whole item to openScheme.
     */
    private void onHeadSinglePicClick(final Context context, final TopicItem item, View v) {
        openScheme(context, item);
    }

    private void onHeadDualPic1Click(final Context context, final TopicItem item, View v) {
        openScheme(context, item);
    }

    private void onHeadDualPic2Click(final Context context, final TopicItem item, View v) {
        openScheme(context, item);
    }

    private void onHeadPic1Click(final Context context, final TopicItem item, View v) {
        openScheme(context, item);
    }

    private void onHeadPic2Click(final Context context, final TopicItem item, View v) {
        openScheme(context, item);
    }

    private void onHeadPic3Click(final Context context, final TopicItem item, View v) {
        openScheme(context, item);
    }

    private void onCustomSinglePicClick(final Context context, final TopicItem item, View v) {
        openScheme(context, item);
    }

    private void onCustomDualPic1Click(final Context context, final TopicItem item, View v) {
        openScheme(context, item);
    }

    private void onCustomDualPic2Click(final Context context, final TopicItem item, View v) {
        openScheme(context, item);
    }

    private void onCustomPic1Click(final Context context, final TopicItem item, View v) {
        openScheme(context, item);
    }

    private void onCustomPic2Click(final Context context, final TopicItem item, View v) {
        openScheme(context, item);
    }

    private void onCustomPic3Click(final Context context, final TopicItem item, View v) {
        openScheme(context, item);
    }

    /**
     * Nothing happens unless the item, its scheme object and the scheme string are all present.
     * When they are, the click is logged with the item type, the content id as a string and the
     * source "subscribe_list" before DealNavigator handles the scheme.
     */
    private void openScheme(Context context, TopicItem item) {
        if (item != null && item.scheme != null && !TextUtils.isEmpty(item.scheme.scheme)) {
            EventLogger tracker = new EventLogger(context);
            tracker.trackItemClick(item.type, String.valueOf(item.getContentId()), "subscribe_list");

            DealNavigator.handleScheme(context, item.scheme);
        }
    }

    /**
     * Returns without touching any view when the item has no local business data or that data has
     * no business.
     */
    public void bind(final Context context, final TopicItem item) {

        if (item.getLocalBiz() == null) {
            return;
        }
        LocalFeedItem localBiz = item.getLocalBiz();
        if (localBiz.getBusiness() == null) {
            return;
        }



        // A positive date is shown, formatted in Chinese or not according to AppUtils.isChinese.
        // Zero or a negative value hides the time view.
        if (item.date > 0) {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(DateFormatUtils.formatTime(item.date, AppUtils.isChinese(context)));
        } else {
            timeView.setVisibility(View.GONE);
        }

        final CyroTor business = localBiz.getBusiness();


        // When there is at least one custom image, the custom images take precedence and the
        // business head images are not used.
        final ArrayList<String> customImages = localBiz.getCustomImages();
        if (customImages != null && localBiz.getCustomImages().size() > 0) {
            //customImages
            ArrayList<String> images = localBiz.getCustomImages();
            // Three or more images use only the first three, as 320-wide thumbnails; for example,
            // five images show three.
            if (images.size() >= 3) {
                String imgUrl1 = ImageUrlUtils.getThumbUrl(images.get(0), 320, 1);
                String imgUrl2 = ImageUrlUtils.getThumbUrl(images.get(1), 320, 1);
                String imgUrl3 = ImageUrlUtils.getThumbUrl(images.get(2), 320, 1);

                picGroup.showThreeImages(context, imgUrl1, imgUrl2, imgUrl3, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCustomPic1Click(context, item, v);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCustomPic2Click(context, item, v);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCustomPic3Click(context, item, v);
                    }
                });
            } else if (images.size() == 2) {
                // Two images are shown side by side as 640-wide thumbnails.
                String imgUrl1 = ImageUrlUtils.getThumbUrl(images.get(0), 640, 3);
                String imgUrl2 = ImageUrlUtils.getThumbUrl(images.get(1), 640, 3);
                picGroup.showTwoImages(context, imgUrl1, imgUrl2, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCustomDualPic1Click(context, item, v);
                    }
                }, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCustomDualPic2Click(context, item, v);
                    }
                });
            } else {
                // Exactly one image gets the 1080-wide sized URL.
                String imgUrl1 = ImageUrlUtils.getSizedUrl(images.get(0), 1080, 0, 3);
                picGroup.showOneImage(context, imgUrl1, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onCustomSinglePicClick(context, item, v);
                    }
                });
            }
            //customImages
        } else {
            // The entries in the head images list are cast to HeadImageItem to read their URLs.
            // The same three-way split by count is then applied as for the custom images.
            if (business.getHeadImages() != null && business.getHeadImages().size() > 0) {

                if (business.getHeadImages().size() >= 3) {
                    String imgUrl1 = ImageUrlUtils.getThumbUrl(((HeadImageItem) business.getHeadImages().get(0)).getImageUrl(), 320, 1);
                    String imgUrl2 = ImageUrlUtils.getThumbUrl(((HeadImageItem) business.getHeadImages().get(1)).getImageUrl(), 320, 1);
                    String imgUrl3 = ImageUrlUtils.getThumbUrl(((HeadImageItem) business.getHeadImages().get(2)).getImageUrl(), 320, 1);

                    picGroup.showThreeImages(context, imgUrl1, imgUrl2, imgUrl3, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onHeadPic1Click(context, item, v);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onHeadPic2Click(context, item, v);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onHeadPic3Click(context, item, v);
                        }
                    });
                } else if (business.getHeadImages().size() == 2) {
                    String imgUrl1 = ImageUrlUtils.getThumbUrl(((HeadImageItem) business.getHeadImages().get(0)).getImageUrl(), 640, 3);
                    String imgUrl2 = ImageUrlUtils.getThumbUrl(((HeadImageItem) business.getHeadImages().get(1)).getImageUrl(), 640, 3);
                    picGroup.showTwoImages(context, imgUrl1, imgUrl2, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onHeadDualPic1Click(context, item, v);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onHeadDualPic2Click(context, item, v);
                        }
                    });
                } else {
                    String imgUrl1 = ImageUrlUtils.getSizedUrl(((HeadImageItem) business.getHeadImages().get(0)).getImageUrl(), 1080, 0, 3);
                    picGroup.showOneImage(context, imgUrl1, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onHeadSinglePicClick(context, item, v);
                        }
                    });
                }

            } else {
                // With no images at all, the single-image layout gets an empty URL and no click
                // listener.
                picGroup.showOneImage(context, "", null);
            }
        }




        // A custom title takes precedence. Otherwise the local name and the English name are
        // joined with two spaces, so "A" and "B" become "A  B". When only the English name is set,
        // it is shown alone.
        if (!TextUtils.isEmpty(localBiz.getCustomTitle())) {
            nameView.setText(localBiz.getCustomTitle());
        } else {
            String business_name = business.getName();
            if (!TextUtils.isEmpty(business.getNameEn())) {
                if (!TextUtils.isEmpty(business_name)) {
                    business_name = business_name + "  " + business.getNameEn();
                } else {
                    business_name = business.getNameEn();
                }
            }

            nameView.setText(business_name);
        }

        // The description is hidden first so that a card with no offer, tags or phone does not
        // keep text from an earlier bind.
        descLayout.setVisibility(View.GONE);
        boolean hasOffer = false;

        // Offers are tried in order: a discount with its icon, then packages, then vouchers, then
        // a discount without its icon. The first three show the divider and the last one hides it,
        // and all of them use red text at size 15.
        if (business.discount != null && business.discount.showIcon && !TextUtils.isEmpty(business.discount.title)) {
            hasOffer = true;
            dividerView.setVisibility(View.VISIBLE);
            descLayout.setVisibility(View.VISIBLE);
            descView.setText(business.discount.title);
            descView.setTextSize(15);
            descView.setTextColor(context.getResources().getColor(R.color.color_DE2C2C));
        } else if (business.packageList != null && business.packageList.size() > 0) {
            hasOffer = true;
            // The voucher names are joined with a comma and no space, so two packages "X" and "Y"
            // read "X,Y".
            StringBuilder sb = new StringBuilder();
            boolean isFirst = true;
            for (Voucher voucher : business.packageList) {
                if (!isFirst) {
                    sb.append(",");
                } else {
                    isFirst = false;
                }
                sb.append(voucher.voucherName);
            }

            descLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            descView.setText(sb.toString());
            descView.setTextSize(15);
            descView.setTextColor(context.getResources().getColor(R.color.color_DE2C2C));
        } else if (business.voucherList != null && business.voucherList.size() > 0) {
            hasOffer = true;
            StringBuilder sb = new StringBuilder();
            boolean isFirst = true;
            for (Voucher voucher : business.voucherList) {
                if (!isFirst) {
                    sb.append(",");
                } else {
                    isFirst = false;
                }
                sb.append(voucher.voucherName);
            }

            descLayout.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            descView.setText(sb.toString());
            descView.setTextSize(15);
            descView.setTextColor(context.getResources().getColor(R.color.color_DE2C2C));
        } else if (business.discount != null && !business.discount.showIcon && !TextUtils.isEmpty(business.discount.title)) {
            hasOffer = true;
            dividerView.setVisibility(View.GONE);
            descLayout.setVisibility(View.VISIBLE);
            descView.setText(business.discount.title);
            descView.setTextSize(15);
            descView.setTextColor(context.getResources().getColor(R.color.color_DE2C2C));
        }

        // Without an offer, feature tags are shown in grey at size 15; failing those, the phone
        // number is shown in grey at size 12. If neither is present, the description stays hidden.
        if (!hasOffer) {
            if (!TextUtils.isEmpty(business.originFeatureTags)) {
                dividerView.setVisibility(View.GONE);
                descLayout.setVisibility(View.VISIBLE);
                descView.setText(business.originFeatureTags);
                descView.setTextSize(15);
                descView.setTextColor(context.getResources().getColor(R.color.text_color_99));
            } else if (!TextUtils.isEmpty(business.getPhone())) {
                dividerView.setVisibility(View.GONE);
                descLayout.setVisibility(View.VISIBLE);
                descView.setText(business.getPhone());
                descView.setTextSize(12);
                descView.setTextColor(context.getResources().getColor(R.color.text_color_99));
            }
        }

        // The address fills the city view, and the view is hidden when the address is empty.
        if (!TextUtils.isEmpty(business.getAddress())) {
            cityView.setVisibility(View.VISIBLE);
            cityView.setText(business.getAddress());
        } else {
            cityView.setVisibility(View.GONE);
        }


    }
}
