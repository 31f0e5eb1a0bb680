/*
 * Rebuilds the headers of the requests it intercepts and leaves the URL and body as they are. It
 * adds a channel header derived from App.channel. For POST requests it also adds a DMAuthorization
 * header: an MD5 of the body wrapped in fixed salt strings. Only the rebuilt header set is swapped
 * into a new request before it is passed down the chain.
 */
package netinterceptor

import android.text.TextUtils
import com.mb.library.app.App
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import crypto.Md5Utils
import java.nio.charset.StandardCharsets
import java.util.Locale

/**
 * 按渠道添加 x-dm-channel 头，POST 请求附加 body 签名
 */
class ChannelAuthInterceptor : Interceptor {
    /**
     * 生成 body 参数签名
     */
    private fun signBody(bodyStr: String): String {
        // The signature is the MD5 of prefix + body + suffix as UTF-8 bytes, lowercased. If any
        // step throws, the MD5 of a fixed fallback string is returned instead of failing.
        return try {
            val sb = StringBuffer()
            sb.append("SALT_PREFIX_PLACEHOLDER")
            sb.append(bodyStr)
            sb.append("SALT_SUFFIX_PLACEHOLDER")
            var sig = Md5Utils.toMd5(sb.toString().toByteArray(StandardCharsets.UTF_8))
            sig = sig.lowercase(Locale.getDefault())
            sig
        } catch (e: Exception) {
            Md5Utils.toMd5("FALLBACK_SALT_PLACEHOLDER".toByteArray())
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        val method = request.method
        val headerBuilder = request.headers.newBuilder()
        // Only these two exact channel values add the header. Any other value, including null,
        // adds none, because TextUtils.equals does not throw on null.
        if (TextUtils.equals(App.channel, "dm_domestic")) {
            headerBuilder.add("x-dm-channel", "dm_cn")
        } else if (TextUtils.equals(App.channel, "google_play")) {
            headerBuilder.add("x-dm-channel", "dm_us")
        }
        // The method match is exact, so only POST is signed. A null body leaves the buffer empty,
        // so the signature then covers the salts around an empty string.
        if (method == "POST") {
            val buffer = Buffer()
            val requestBody = request.body
            if (requestBody != null) {
                requestBody.writeTo(buffer)
            }
            val bodyStr = buffer.readUtf8()
            val sig = signBody(bodyStr)
            headerBuilder.add("DMAuthorization", sig)
        }
        return chain.proceed(
            request.newBuilder()
                .headers(headerBuilder.build())
                .build()
        )
    }
}
