/*
 * Builds the share card for a deal comment on top of BaseCapture. isValid gates the bean, and
 * getLayoutId picks the layout. bindViews fills the binding with the comment, the reply and the
 * deal, and draws a QR code of the deal's share link. buildItems then names the images that must
 * load before the card is drawn. The binding field joins the two, so bindViews has to run before
 * buildItems for the same bean.
 */
package com.draleren.expressnews.photo;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.belvonor.android.databinding.LayoutCaptureDealCommentBinding;
import com.mb.library.app.App;
import com.renvatec.model.comment.DealAndCommentDataBean;
import com.renvatec.model.deal.Deal;

import java.util.ArrayList;
import java.util.List;

import commentmodel.Comment;
import qrcode.QrCodeBitmapFactory;
import uk.co.com.belvonor.android.R;

/**
 * Share card of a deal comment: the commenter, the comment (and the one it answers), the deal's
 * picture and title, and a QR code of the deal's link.
 */
public class ShareCapture extends BaseCapture<DealAndCommentDataBean> {

    private LayoutCaptureDealCommentBinding binding;

    public ShareCapture(Context context, CaptureCallback<DealAndCommentDataBean> callback) {
        super(context, callback);
    }

    @Override
    protected boolean isValid(DealAndCommentDataBean bean) {
        // Both the deal and the comment are required, and bindViews reads both without further
        // checks.
        return bean != null && bean.getMDealDetailBase() != null && bean.getMCommentView() != null;
    }

    @Override
    public View getCaptureView() {
        return contentView;
    }

    @Override
    protected int getLayoutId(DealAndCommentDataBean bean) {
        return R.layout.layout_capture_deal_comment;
    }

    @Override
    protected void bindViews(DealAndCommentDataBean bean) {
        // The binding is kept in a field because buildItems needs the deal picture's view.
        binding = getBinding();
        Deal deal = bean.getMDealDetailBase();
        Comment comment = bean.getMCommentView();
        binding.userAvatar.setUser(comment.author);
        binding.tvUserName.setText(comment.author != null ? comment.author.name : "");
        // A deleted comment shows the placeholder text instead of its message.
        binding.uetContent.setFormatText(comment.isDeleted() ? context.getString(R.string.comment_deleted) : comment.msg);
        // The like count is always shown, including 0.
        binding.tvPraiseNum.setText(String.valueOf(comment.likeNum));
        Comment replied = comment.replyComment;
        // The quoted block appears only when the comment answers another. Otherwise both views are
        // hidden.
        if (replied != null) {
            binding.tvReply.setVisibility(View.VISIBLE);
            binding.uetOriginalContent.setVisibility(View.VISIBLE);
            binding.tvReply.setText(replied.author != null ? replied.author.name : "");
            binding.uetOriginalContent.setFormatText(replied.isDeleted() ? context.getString(R.string.comment_deleted) : replied.msg);
        } else {
            binding.tvReply.setVisibility(View.GONE);
            binding.uetOriginalContent.setVisibility(View.GONE);
        }
        // The degree and highlight rows are not used on this card.
        binding.llDegree.setVisibility(View.GONE);
        binding.tvDealTitle.setText(deal.fullTitle);
        binding.tvDealLightSpot.setVisibility(View.GONE);
        // The link is built from the deal's refer URL, the kind "deal" and its id. An empty result
        // skips the QR code.
        String linkUrl = buildShareUrl(deal.referUrl, "deal", deal.dealId);
        if (!TextUtils.isEmpty(linkUrl)) {
            // This is 100 dp in pixels; at density 3, it gives a 300x300 code.
            int size = Math.round(App.density * 100);
            Bitmap qrCode = QrCodeBitmapFactory.createQrCodeBitmap(linkUrl, size, size, Color.WHITE, true);
            // If the QR bitmap can't be made, the view keeps its layout image.
            if (qrCode != null) {
                binding.ivQRCode.setImageBitmap(qrCode);
            }
        }
    }

    @Override
    protected List<ImageItem> buildItems(DealAndCommentDataBean bean) {
        // Only the deal picture is waited on, and a deal without an image URL gives an empty list.
        List<ImageItem> items = new ArrayList<>();
        if (!TextUtils.isEmpty(bean.getMDealDetailBase().imgUrl)) {
            items.add(new ImageItem(bean.getMDealDetailBase().imgUrl, binding.ivDealPic));
        }
        return items;
    }
}
