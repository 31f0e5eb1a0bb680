/*
 * Shows one voucher or combo of a business. onCreate reads the business id, voucher id and type
 * from the intent, with type defaulting to 3, and requests the business's vouchers of that type.
 * The reply is searched for the entry whose voucher id, as text, equals the requested id. A match
 * is shown in a VoucherDetailFragment that is also given the business. No match, or a failed
 * request, puts the not-found text in the empty view.
 */
package com.draleren.expressnews.local.venue.voucher;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.mb.library.ui.slideback.SlideBackAppCompatActivity;
import com.renvatec.model.local.VoucherBundle;
import com.renvatec.model.local.VoucherItem;

import app.lorbemex.LocalRequestApi;
import app.lorbemex.VoucherInfoResponse;
import callback.ResponseCallback;
import uk.co.com.belvonor.android.R;

/**
 * A voucher (type 3) or combo (type 4) of a business (local/voucher/show, the business page's
 * voucher and package lists, the cart): voucher/info answers the business and its vouchers, and
 * the one whose id is "mVoucherId" is shown in a VoucherDetailFragment (none: not available).
 */
public class VoucherMainDetailActivity extends SlideBackAppCompatActivity implements ResponseCallback {

    private String businessId;
    private String voucherId;
    private int type;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        businessId = getIntent().getStringExtra("businessId");
        voucherId = getIntent().getStringExtra("mVoucherId");
        // The type is sent as text and also picks the title: 4 gives the combo title, any other
        // value the voucher title.
        type = getIntent().getIntExtra("type", 3);
        setContentView(R.layout.activity_voucher_main_detail);
        findViewById(R.id.back_button).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.title_text)).setText(type == 4 ? R.string.local_combo_title : R.string.local_voucher_title);
        // Skipped on re-creation, when the fragment manager restores any fragment that was already
        // added.
        if (savedInstanceState == null) {
            new LocalRequestApi(this).queryVoucherInfo(businessId, String.valueOf(type), voucherId, this, null);
        }
    }

    @Override
    public void onSuccess(Object result, Object tag) {
        if (isFinishing() || !(result instanceof VoucherInfoResponse)) {
            return;
        }
        VoucherInfoResponse.VoucherInfoData data = ((VoucherInfoResponse) result).getResponseData();
        VoucherBundle bundle = data != null ? data.getData() : null;
        VoucherItem shown = null;
        if (bundle != null && bundle.getVouchers() != null) {
            for (VoucherItem item : bundle.getVouchers()) {
                // Ids are compared as strings, e.g. voucher id 1024 matches the extra "1024", and
                // a null voucherId matches nothing. The loop runs to the end, so among duplicate
                // ids the last one wins.
                if (item.voucher != null && TextUtils.equals(String.valueOf(item.voucher.id), voucherId)) {
                    shown = item;
                }
            }
        }
        if (shown == null) {
            ((TextView) findViewById(R.id.empty_text)).setText(R.string.local_voucher_not_found);
            return;
        }
        VoucherDetailFragment fragment = VoucherDetailFragment.newInstance(shown, type);
        fragment.setVenue(bundle.getBusiness());
        // Allowing state loss lets a reply that lands after state was saved still show the
        // fragment instead of throwing.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    public void onFailure(Object error, Object tag) {
        if (!isFinishing()) {
            ((TextView) findViewById(R.id.empty_text)).setText(R.string.local_voucher_not_found);
        }
    }
}
