/*
 * Inflates the detail layout once in the constructor and keeps its child views. setCouponInfo and
 * setRelationDeals then fill that same view, the one getView returns, and can be called in either
 * order and more than once. Only the title colour depends on couponType, and it is set once at
 * construction.
 */
package prize;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.draleren.expressnews.push.prizeadd.RelateSubDealView;
import com.renvatec.model.deal.DealEntry;

import coupon.PrizeItem;
import datetime.DateFormatUtils;
import image.ImageLoader;
import uk.co.com.belvonor.android.R;

/**
 * The body of a coupon's detail page: its picture, title, price and condition, code, expiry and
 * terms, and the deal it belongs to. couponType 1 (expired) shows the title greyed.
 */
public class PrizeDetailAdapter {

    private final Context context;
    private final View view;
    private final ImageView imageView;
    private final TextView titleView;
    private final TextView priceView;
    private final TextView conditionView;
    private final TextView codeView;
    private final TextView expireView;
    private final TextView detailView;
    private final RelateSubDealView relateDealView;

    public PrizeDetailAdapter(Context context, int couponType) {
        this.context = context;
        // Inflated without a parent, so whoever adds getView() to a container supplies the layout
        // params.
        view = LayoutInflater.from(context).inflate(R.layout.prize_detail_layout, null, false);
        imageView = view.findViewById(R.id.prize_image);
        titleView = view.findViewById(R.id.prize_title);
        priceView = view.findViewById(R.id.prize_price);
        conditionView = view.findViewById(R.id.prize_condition);
        codeView = view.findViewById(R.id.prize_code);
        expireView = view.findViewById(R.id.prize_expire_time);
        detailView = view.findViewById(R.id.prize_detail);
        relateDealView = view.findViewById(R.id.relate_deal);
        if (couponType == 1) {
            // Only the title is greyed; other coupon types keep the layout's colours.
            titleView.setTextColor(context.getResources().getColor(R.color.dm_gray158));
        }
    }

    public View getView() {
        return view;
    }

    public void setCouponInfo(PrizeItem item) {
        // A null item leaves every field as it was.
        if (item == null) {
            return;
        }
        titleView.setText(item.getTitle());
        priceView.setText(item.getCurrencyPrice());
        conditionView.setText(item.getCurrencyFullAmount());
        codeView.setText(item.getCode());
        // Seconds, as the coupon list reads them.
        expireView.setText(TextUtils.isEmpty(item.getExpireTime()) || item.getExpireTime().equals("0") ? ""
                : DateFormatUtils.format(Long.parseLong(item.getExpireTime()) * 1000, "yyyy/MM/dd HH:mm ") + "过期");
        // Empty HTML gives blank text; otherwise the markup is rendered as styled text.
        detailView.setText(TextUtils.isEmpty(item.getCouponHtml()) ? "" : Html.fromHtml(item.getCouponHtml()));
        // With no image URL the image view keeps what it showed before, so refilling with a coupon
        // that has no image does not clear an earlier picture.
        if (!TextUtils.isEmpty(item.getImage())) {
            ImageLoader.loadPlainImage(context, imageView, item.getImage());
        }
    }

    public void setRelationDeals(DealEntry deal) {
        // Passes deal straight to the view, which decides how to show it.
        relateDealView.bindDeal(deal);
    }
}
