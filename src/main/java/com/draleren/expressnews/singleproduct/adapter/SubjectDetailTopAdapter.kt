/*
 * Binds the header of a subject detail page: title, subtitle, an optional cover author line,
 * update time, description, the cover image, and a blurred, tinted copy of the same cover as a
 * background. Each row reads dataList at its own position, and a single view holder type carries
 * the generated binding.
 */
package com.draleren.expressnews.singleproduct.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.request.RequestOptions
import com.belvonor.android.databinding.ItemSubjectTopDescBinding
import com.mb.library.ui.adapter.BaseSubAdapter
import effect.BlurTransform
import effect.ColorOverlayTransform
import datetime.DateFormatUtils
import image.ImageLoader
import image.ImageUrlUtils
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import app.deal.model.SubjectInfo
import com.bumptech.glide.load.MultiTransformation
import uk.co.com.belvonor.android.R

class SubjectDetailTopAdapter(context: Context) :
    BaseSubAdapter<SubjectInfo?>(context, LinearLayoutHelper()) {

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // A null entry at this position leaves the holder unbound.
        val info = dataList[position] ?: return
        val binding = (holder as SubjectTopDescViewHolder).topDescBinding
        binding.tvTitle.text = info.title
        binding.tvSubTitle.text = info.subTitle
        val tvUserName = binding.tvCoverAuthor
        val userInfo = info.userInfo
        // The author line appears only when userInfo is present; otherwise GONE removes it from
        // the layout.
        if (userInfo != null) {
            tvUserName.visibility = View.VISIBLE
            tvUserName.text = "封面来自晒货用户:" + userInfo.name
        } else {
            tvUserName.visibility = View.GONE
        }
        var updateTime = info.updateTime.toString()
        // An empty string falls back to "0" so toLong does not throw on it; any other non-numeric
        // text would still throw NumberFormatException.
        if (updateTime.isEmpty()) {
            updateTime = "0"
        }
        binding.tvUpdateTime.text =
            String.format("%s更新", DateFormatUtils.formatTime(updateTime.toLong(), true))
        binding.tvDescription.text = info.description
        val coverUrl = ImageUrlUtils.getResizedUrl(
            info.coverUrl,
            600,
            1
        )
        ImageLoader.displayImage(context, R.drawable.deal_placeholder, binding.ivCover, coverUrl)
        // MultiTransformation applies its parts in order, so the cover is blurred first and the
        // colour overlay is then drawn over the blurred result.
        val bg = MultiTransformation(
            BlurTransform(25),
            ColorOverlayTransform(0x33000000)
        )
        // The same resized URL feeds both ivCover and the background, so both show one source
        // image.
        ImageLoader.displayImageWithTransform(context, binding.ivBackground, coverUrl, RequestOptions.bitmapTransform(bg))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return SubjectTopDescViewHolder(
            ItemSubjectTopDescBinding.inflate(
                LayoutInflater.from(context),
                parent,
                false
            )
        )
    }

    inner class SubjectTopDescViewHolder(binding: ItemSubjectTopDescBinding) :
        RecyclerView.ViewHolder(binding.root) {
        val topDescBinding: ItemSubjectTopDescBinding = binding
    }
}
