/*
 * Adds the app's common request headers to the OkHttp calls it intercepts and signs them.
 * intercept gathers the version, site code, device id, fixed language and platform values, an
 * optional user token and optional location. It then asks buildSignature for a DMAuthorization
 * value, built from the original request's method, host, sorted query and, for the methods
 * methodMutates accepts, the body. The companion helpers decide which methods sign their body and
 * apply the percent encoding used throughout the signature base. Only the header set is replaced;
 * the URL and body go on unchanged.
 */
package netinterceptor

import auth.AuthTokenHelper
import android.content.Context
import android.text.TextUtils
import android.util.Base64
import com.mb.library.app.App
import com.mb.library.utils.DeviceUtils
import com.draleren.expressnews.kotlin.utils.StringUtils.isNotEmpty
import com.draleren.expressnews.user.UserSession
import com.renvatec.model.deal.Coordinates
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response
import okio.Buffer
import appinfo.AppVersionUtils
import device.DeviceInfo
import crypto.Md5Utils
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import java.util.Locale

/**
 * locationData is fixed at construction; when it is null, no lat/lon headers are sent.
 */
class SignatureInterceptor(private var locationData: Coordinates?) :
    Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val context = App.getInstance()
        val request = chain.request()
        val requestHeaders = request.headers
        val builder = requestHeaders.newBuilder()
        builder.add("x-dm-protocol-type", "request")
        builder.add("x-dm-edition-id", AppVersionUtils.getVersionName(context))
        builder.add("x-dm-protocol", "1.1.47")
        builder.add("x-from-site", getSiteCode(context))
        val udid = DeviceInfo.getUdid(context)
        if (isNotEmpty(udid)) {
            builder.add("x-dm-udid", udid)
        }
        builder.add("x-dm-lang", "cn")
        builder.add("x-dm-type", "android")
        builder.add("User-Agent", "ExampleApp/" + AppVersionUtils.getVersionName(context))
        builder.add("x-dm-device", "Android")
        builder.add("x-dm-scale", "3")
        if (UserSession.isLoggedIn()) {
            val loginToken: String = AuthTokenHelper.getLoginToken(context)
            builder.add("x-dm-user-token", loginToken)
        }
        locationData?.let {
            builder.add("x-dm-lat", it.lat.toString())
            builder.add("x-dm-lon", it.lon.toString())
        }
        // The signature reads only the original URL and body, so the headers added above never
        // change it. A null result simply leaves the DMAuthorization header out.
        val dmAuthorization: String? = buildSignature(request)
        if (dmAuthorization != null) {
            builder.add("DMAuthorization", dmAuthorization)
        }
        return chain.proceed(request.newBuilder().headers(builder.build()).build())
    }

    /**
     * Builds the base privateKey&METHOD&enc(host)[&enc(query)][&enc(body)], hashes it with MD5,
     * lowercases the digest and Base64-encodes its UTF-8 bytes. Any exception, or a null digest,
     * yields null.
     */
    private fun buildSignature(request: Request?): String? {
        try {
            if (request == null) return null
            val method: String = request.method.uppercase(Locale.getDefault())
            val apiUrl = request.url
            val domain = apiUrl.host
            val queryStringSb = StringBuilder()
            // queryParameterNames is a set, so a repeated key appears once, and queryParameter
            // supplies only its first value.
            val querys = apiUrl.queryParameterNames.toMutableList()
            if (!querys.isEmpty()) {
                // Keys are sorted ignoring case, so ?b=2&A=1 yields A=1&b=2. Keys whose value is
                // null or empty are dropped entirely.
                querys.sortWith(java.lang.String.CASE_INSENSITIVE_ORDER)
                var haveOne = false
                for (key in querys) {
                    val values = apiUrl.queryParameter(key)
                    if (!TextUtils.isEmpty(values)) {
                        // haveOne puts & only between kept pairs, never before the first one.
                        if (haveOne) {
                            queryStringSb.append("&")
                        } else {
                            haveOne = true
                        }
                        queryStringSb.append(urlEncode(key))
                        queryStringSb.append("=")
                        queryStringSb.append(urlEncode(values))
                    }
                }
            }
            val privateKey = "SIGNING_KEY_PLACEHOLDER"
            val signBaseSB = StringBuilder()
            signBaseSB.append(privateKey)
            signBaseSB.append("&")
            signBaseSB.append(method)
            signBaseSB.append("&")
            signBaseSB.append(urlEncode(domain))
            // The joined query is encoded a second time here, so A=1&b=2 enters the base as
            // A%3D1%26b%3D2. Any % from the first pass becomes %25.
            if (!TextUtils.isEmpty(queryStringSb.toString())) {
                signBaseSB.append("&")
                signBaseSB.append(urlEncode(queryStringSb.toString()))
            }
            // Besides the body methods, OPTIONS, DELETE, PROPFIND, MKCOL and LOCK also sign their
            // body when one is present. A null or empty body adds nothing.
            if (methodMutates(method)) {
                val opBody = request.body
                if (opBody != null) {
                    val buffer = Buffer()
                    opBody.writeTo(buffer)
                    val bodyParams: String = buffer.readString(StandardCharsets.UTF_8)
                    if (!TextUtils.isEmpty(bodyParams)) {
                        signBaseSB.append("&")
                        signBaseSB.append(
                            urlEncode(
                                bodyParams
                            )
                        )
                    }
                }
            }
            val signBaseUTF8 =
                signBaseSB.toString().toByteArray(StandardCharsets.UTF_8)
            val signMd5 = Md5Utils.toMd5(signBaseUTF8)
            if (signMd5 != null) {
                val beforeSigBase64 = signMd5.lowercase(Locale.getDefault())
                val bsarray = beforeSigBase64
                    .toByteArray(StandardCharsets.UTF_8)
                // NO_WRAP keeps the Base64 output on one line, since a header value cannot hold
                // line breaks.
                return Base64.encodeToString(bsarray, Base64.NO_WRAP)
            }
        } catch (ignored: Exception) {
        }
        return null
    }

    /**
     * The checks run in order and the first match wins, so a device that passes several gets the
     * earliest code. When none match, it falls back to us.
     */
    private fun getSiteCode(context: Context): String {
        return when {
            DeviceUtils.isUs(context) -> "us"
            DeviceUtils.isChina(context) -> "cn"
            DeviceUtils.isUk(context) -> "uk"
            DeviceUtils.isCanada(context) -> "ca"
            DeviceUtils.isAustralia(context) -> "au"
            DeviceUtils.isFrance(context) -> "fr"
            DeviceUtils.isGermany(context) -> "de"
            else -> "us" //默认美国
        }
    }

    companion object {
        private fun methodHasBody(method: String?): Boolean {
            return method == "POST" || method == "PUT" || method == "PATCH" || method == "PROPPATCH" || method == "REPORT"
        }

        /**
         * methodMutates is a superset of methodHasBody and alone decides whether the body joins
         * the signature.
         */
        private fun methodMutates(method: String?): Boolean {
            return methodHasBody(method) || method == "OPTIONS" || method == "DELETE" || method == "PROPFIND" || method == "MKCOL" || method == "LOCK"
        }

        /**
         * URL 编码：空格编码为 %20，* 编码为大写 %2A，%7E 还原为 ~
         */
        private fun urlEncode(value: String?): String? {
            // URLEncoder does form encoding, and the replacements turn it into percent encoding.
            // For example, "a b*~" encodes to a+b*%7E and then becomes a%20b%2A~. A literal + was
            // already turned into %2B, so the + replacement cannot touch it. Null is returned as
            // null, and the raw value is returned if UTF-8 is rejected.
            if (value != null) {
                try {
                    val urlEncode = URLEncoder.encode(value, "UTF-8")
                    return urlEncode
                        .replace("+", "%20")
                        .replace("*", "%2A")
                        .replace("%7E", "~")
                } catch (e: UnsupportedEncodingException) {
                    e.printStackTrace()
                }
            }
            return value
        }
    }
}
