/*
 * Pages banner images for a ViewPager. instantiateItem inflates a fresh view for each page, adds
 * it to the container and returns the view itself as the page key. isViewFromObject and
 * destroyItem both rely on that key. A tapped banner opens its scheme through DeepLinkRouter. When
 * the scheme's host is "deal", tracking params are attached, and a lead-in click is logged if a
 * deal id can be read from the URI.
 */
package com.draleren.expressnews.overseas;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.belvonor.base.widget.FixedAspectRatioImageView;

import de.DpUtils;

import feed.BannerItem;

import app.deeplink.DeepLinkRouter;

import image.ImageLoader;
import image.ImageUrlUtils;

import java.util.ArrayList;
import java.util.regex.Pattern;

import uk.co.com.belvonor.android.R;

import analytics.EventLogger;

public class OverseasPurchasingBannerAdapter extends PagerAdapter {

	private Context context;
	private ArrayList<BannerItem> banners;

	public OverseasPurchasingBannerAdapter(Context context) {
		this.context = context;
	}

	public void setBanners(ArrayList<BannerItem> banners) {
		this.banners = banners;
	}

	@Override
	public int getCount() {
		return banners != null ? banners.size() : 0;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_banner, container, false);
		FixedAspectRatioImageView ivBanner = view.findViewById(R.id.banner);

		// A position past the list, or a null banner, still gets an empty page added, so the pager
		// always has a view to manage.
		if (position < banners.size()) {
			final BannerItem banner = banners.get(position);
			if (banner != null ) {
				final int width = DpUtils.getScreenWidth(context);
				// Asks for the image resized to the screen width in pixels. The other two
				// arguments are passed through unchanged.
				String imageUrl = ImageUrlUtils.resizeUrl(banner.getImage(), width, 0, 3);
				ImageLoader.loadImage(context, R.drawable.deal_placeholder_rectangle, ivBanner, imageUrl);

				ivBanner.setOnClickListener(v -> onBannerClicked(banner, position, v));
			}
		}

		container.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	private void onBannerClicked(BannerItem banner, int position, View v) {
		Uri uri = Uri.parse(banner.scheme.scheme);

		Bundle params = new Bundle();
		if ("deal".equals(uri.getHost())) {
			params.putString("rip", "haitao_home_banner");
			// The reported position is 1-based, so the first banner sends "1".
			params.putString("rip_position", String.valueOf(position + 1));
			String dealId = null;

			Pattern pattern = Pattern.compile("/show/?");
			if (pattern.matcher(uri.getPath()).matches()) {
				dealId = uri.getQueryParameter("id");
			} else if (!TextUtils.isEmpty(uri.getPath()) && uri.getPath().startsWith("/")) {
				String path = uri.getPath();
				dealId = path.substring(path.lastIndexOf("/") + 1);
			}

			if (!TextUtils.isEmpty(dealId)) {
				new EventLogger(context).logDealLeadinClick(dealId, "haitao_home_banner", "ad");
			}
		}

		// Runs for every banner. For hosts other than "deal" the params bundle is empty.
		DeepLinkRouter.openScheme(context, banner.scheme, params);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {

		// The object is the view returned by instantiateItem, so removing it undoes the addView
		// made there.
		ViewGroup view = (ViewGroup) object;
		container.removeView(view);
	}

}
