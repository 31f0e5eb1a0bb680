package com.draleren.expressnews.kotlin.utils

import android.graphics.Bitmap
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import image.ImageLoader
import uk.co.com.belvonor.android.R

/**
 * 创建Glide请求选项
 *
 * 作用：
 * - 配置Glide的基本加载参数
 * - 设置图片加载的优先级
 * - 配置缓存策略
 *
 * @param useCache 是否使用缓存
 * @return 配置完成的请求选项
 */
fun createRequestOptions(useCache: Boolean) : RequestOptions {
    return RequestOptions()
        .priority(Priority.HIGH) // 设置加载优先级为高
        .diskCacheStrategy(if (useCache) DiskCacheStrategy.ALL else DiskCacheStrategy.AUTOMATIC) // 根据useCache参数选择缓存策略
}


/**
 * 在ImageView上加载图片的高阶函数
 *
 * 作用：
 * - 处理Context有效性检查
 * - 创建并配置请求选项
 * - 分发请求回调
 *
 * @param target 目标图片URL
 * @param placeholder 占位图片资源ID
 * @param request Glide请求回调函数
 * @param listener Glide请求监听
 */
fun ImageView.loadImage(
    target: String?,
    @DrawableRes placeholder: Int = R.drawable.image_placeholder_f6f5f4,
    request: ((RequestBuilder<Bitmap>) -> Unit)? = null,
    listener: RequestListener<Bitmap>? = null
) {
    // Context有效性检查
    if (context.isContextInvalid()) return

    // android.resource:// 本地资源图片使用另一种缓存策略
    ImageLoader.loadBitmap(
        context,
        this,
        placeholder,
        target,
        createRequestOptions(!(target != null && target.startsWith("android.resource://"))),
        { glideRequest -> dispatchGlideRequest(request, glideRequest) },
        listener
    )
}

/**
 * 分发Glide请求的回调函数
 *
 * 作用：
 * - 安全地调用请求回调
 *
 * @param request 请求回调函数
 * @param options Glide请求对象
 */
private fun dispatchGlideRequest(
    request: ((RequestBuilder<Bitmap>) -> Unit)?,
    options: RequestBuilder<Bitmap>
) {
    // A null callback leaves the request as ImageLoader built it.
    request?.invoke(options)
}
