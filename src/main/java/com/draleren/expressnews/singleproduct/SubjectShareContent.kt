/*
 * Supplies share text for each platform for one subject, which may be null. The title and
 * description getters join the subject's fields with a comma. The SMS, email and Weibo getters
 * first stamp source, medium and campaign on the shared utmParams, then build text around a tagged
 * link to the subject's page. Every text getter yields an empty string when there is no subject.
 */
package com.draleren.expressnews.singleproduct

import android.content.Context
import app.deal.model.SubjectInfo
import image.ImageUrlUtils
import constant.ShareLinks
import com.draleren.expressnews.kotlin.utils.StringUtils
import share.ShareBean
import share.ShareContent2
import uk.co.com.belvonor.android.R

class SubjectShareContent(private val context: Context, private val spSubjectInfo: SubjectInfo?) :
    ShareContent2 {
    /**
     * Joins title and description with a full-width comma; the Facebook, QQ and both WeChat
     * description getters use it.
     */
    private fun getShareDescription(): String {
        return if (spSubjectInfo != null) {
            spSubjectInfo.title + "，" + spSubjectInfo.description
        } else ""
    }

    /**
     * Joins title and subtitle the same way; every title getter uses it.
     */
    private fun getShareTitleSubtitle(): String {
        return spSubjectInfo?.let { it.title + "，" + it.subTitle } ?: ""
    }

    /**
     * The SMS, email and Weibo getters share this object, and each one overwrites source, medium
     * and campaign before building, so the link reflects the last caller. With no subject,
     * typeId is left empty.
     */
    val utmParams by lazy {
        ShareBean.ShareRefer().apply {
            type = "dpzt"
            typeId = getSubject()?.id?.toString() ?: ""
        }
    }

    fun getSubject() = spSubjectInfo


    /**
     * The email text is the title, the description, the tagged link and an app-name footer; the
     * SMS text differs only in the wording between the description and the link.
     */
    private fun buildEmailText(utmParams: ShareBean.ShareRefer): String {
        var text = ""
        if (spSubjectInfo != null) {
            val title = spSubjectInfo.title
            val desc = spSubjectInfo.description
            val extUrl = ShareBean.generateShareRefer(spSubjectInfo.referUrl, utmParams)
            val appName =
                " (来自 ${context.resources.getString(R.string.app_name_CN)} 移动客户端。更多信息，请点击 ${ShareLinks.primary} )"
            text = "$title，$desc; $extUrl$appName"
        }
        return text
    }

    private fun buildSmsText(utmParams: ShareBean.ShareRefer): String {
        var text = ""
        if (spSubjectInfo != null) {
            val title = spSubjectInfo.title
            val desc = spSubjectInfo.description
            val extUrl = ShareBean.generateShareRefer(spSubjectInfo.referUrl, utmParams)
            val appName =
                " (来自 ${context.resources.getString(R.string.app_name_CN)} 移动客户端。更多信息，请点击 ${ShareLinks.primary} )"
            text = "$title，$desc，快来围观： $extUrl$appName"
        }
        return text
    }

    /**
     * Builds Weibo text that fits a budget of 140 as counted by StringUtils.measureLength,
     * shortening only the title-and-description part and keeping the full link and footer.
     */
    private fun buildWeiboText(utmParams: ShareBean.ShareRefer): String {
        var text: String? = ""
        if (spSubjectInfo != null) {
            val source =
                "，小伙伴们快去围观！%s更多折扣更多晒货，尽在@" + context.resources.getString(R.string.app_name_CN) + "APP " + ShareLinks.primary
            val content = StringBuilder()
            content.append(spSubjectInfo.title)
            content.append("，")
            content.append(spSubjectInfo.description)
            val fullText = StringBuilder()
            fullText.append(content)
            var total: Float
            val referIndex = source.indexOf("%s")
            // The source holds a single %s, so the link is formatted into it and 7 is added to the
            // measured length; the plain-append branch covers a source without exactly one %s.
            if (referIndex >= 0 && referIndex == source.lastIndexOf("%s")) {
                fullText.append(
                    String.format(
                        source,
                        ShareBean.generateShareRefer(spSubjectInfo.referUrl, utmParams)
                    )
                )
                total = StringUtils.measureLength(fullText.toString()) + 7
            } else {
                fullText.append(source)
                total = StringUtils.measureLength(fullText.toString())
            }
            // 微博正文限制140字，超出时截短标题和描述
            if (total >= 140) {
                // The link-and-footer part is measured again on its own to find how much room the
                // content may keep.
                val referStr = StringBuilder()
                val index = source.indexOf("%s")
                if (index >= 0 && index == source.lastIndexOf("%s")) {
                    referStr.append(
                        String.format(
                            source,
                            ShareBean.generateShareRefer(spSubjectInfo.referUrl, utmParams)
                        )
                    )
                    total = StringUtils.measureLength(referStr.toString()) + 7
                } else {
                    referStr.append(source)
                    total = StringUtils.measureLength(referStr.toString())
                }

                val remain = 140 - total
                // Two more units are held back beyond the remainder: a link-and-footer total of
                // 100 gives remain 40 and cutPos 38, while a total of 140 or more gives cutPos 0.
                val cutPos = if (remain > 0) {
                    (remain - 2).toInt()
                } else {
                    0
                }
                // The ellipsis sits between the cut content and the untouched link-and-footer
                // text.
                text = StringUtils.cutToLength(content.toString(), cutPos) + "..." + referStr
            } else {
                text = fullText.toString()
            }
        }
        return text ?: ""
    }

    override fun getCopyUrlExTra(): String? {
        return ""
    }

    override fun getImgUrl(): String? {
        return ImageUrlUtils.convertImageUrl(spSubjectInfo?.coverUrl, 600, 3)
    }


    override fun getShare2FaceBook(): String? {
        return getShareDescription()
    }

    override fun getShare2SinaWeiboContent(): String? {
        utmParams.source = "weibo"
        utmParams.medium = "social"
        utmParams.campaign = "android_weibo_share"
        return buildWeiboText(utmParams)
    }

    override fun getShare2Sms(): String? {
        utmParams.source = "message"
        utmParams.medium = "social"
        utmParams.campaign = "android_text_share"
        return buildSmsText(utmParams)
    }

    override fun getShareDesc2Email(): String? {
        utmParams.source = "email"
        utmParams.medium = "email"
        utmParams.campaign = "android_email_share"
        return buildEmailText(utmParams)
    }

    override fun getShareDesc2QQ(): String? {
        return getShareDescription()
    }

    override fun getShareDesc2WeChat(): String? {
        return getShareDescription()
    }

    override fun getShareDesc2WeChatTimeLine(): String? {
        return getShareDescription()
    }

    override fun getShareTitle2Email(): String? {
        return getShareTitleSubtitle()
    }

    override fun getShareTitle2QQ(): String? {
        return getShareTitleSubtitle()
    }

    override fun getShareTitle2WeChat(): String? {
        return getShareTitleSubtitle()
    }

    override fun getShareTitle2WeChatTimeLine(): String? {
        return getShareTitleSubtitle()
    }

    override fun getWapUrl(): String? {
        // Returns the untagged subject link, unlike the links in the SMS, email and Weibo text.
        return spSubjectInfo?.referUrl ?: ""
    }
}
