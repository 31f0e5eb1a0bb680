/*
 * Shows the first step of account removal as a letter. It loads the user's account summary from
 * UserApiService, builds styled multi-line text from it, and fits that text above a signature
 * view. initData3 sets up the title bar, avatar, scroll-driven title fade and a disabled continue
 * button. loadData4 then fetches the summary, and only a successful response fills the letter and
 * starts the ten-second countdown that enables the button. The screen's outcome goes out through
 * EventBus: back navigation posts LoginStateEvent(false) and continuing posts
 * LoginStateEvent(true).
 */
package com.draleren.expressnews.user

import android.content.Context
import android.graphics.Typeface
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.belvonor.android.databinding.RemoveAccountFragment1Binding
import com.mb.library.utils.MessageUtils2
import com.mb.library.utils.text.TextHighLightUtils
import com.draleren.expressnews.kotlin.business.base.BaseKtFragment
import com.draleren.expressnews.kotlin.utils.getStatusBarHeight
import com.draleren.expressnews.kotlin.utils.hasStatusBar
import com.renvatec.api.BaseBeanV2
import app.user.api.UserApiService
import image.ImageLoader
import image.ImageUrlUtils
import com.mb.library.utils.DensityUtils
import event.LoginStateEvent
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import math.MathUtils
import bus.EventBus
import io.reactivex.rxjava3.schedulers.Schedulers
import uk.co.com.belvonor.android.R
import datetime.DateFormatUtils
import user.UserInfo
import java.util.regex.Pattern
import kotlin.math.min

class RemoveAccountFragment1 : BaseKtFragment() {
    private lateinit var binding: RemoveAccountFragment1Binding
    /**
     * Kept so onDestroy can dispose the pending request, which stops its callback from writing to
     * the views after the fragment is gone.
     */
    private var disposable: Disposable? = null
    /**
     * Runs ten seconds in one-second ticks. It is started only after a successful response in
     * loadData4, so after a failure the button stays disabled and keeps its initial count label.
     */
    private val countDownTimer = object : CountDownTimer(10000, 1000) {
        override fun onFinish() {
            binding.continueButton.isEnabled = true
            binding.continueButton.text = getString(R.string.unregister_btn_continue)
        }

        override fun onTick(millisUntilFinished: Long) {
            // Remaining milliseconds become float seconds passed through MathUtils.roundUp; a
            // result of 0 falls back to the plain label instead of showing a zero count.
            val second = MathUtils.roundUp(millisUntilFinished / 1000F)
            binding.continueButton.text = if (second == 0) getString(R.string.unregister_btn_continue) else getString(R.string.unregister_btn_continue_count_time, second)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment is the lifecycle owner, so the callback is removed when the fragment is
        // destroyed. While it is active it consumes every system back press and reports the same
        // event as the title-bar back button.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                EventBus.getInstance().post(LoginStateEvent(false))
            }
        })
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = RemoveAccountFragment1Binding.inflate(inflater, container, false)
        return binding.root
    }

    override fun initData3(bundle: Bundle?) {
        // When there is a status bar, the title bar grows by its height and pads its content below
        // it. The guideline moves to the new bottom so the content starts under the enlarged bar.
        if (hasStatusBar(hostContext)) {
            val statusBarHeight = getStatusBarHeight(hostContext)
            val toolbarHeight = resources.getDimensionPixelSize(R.dimen.title_bar_height)
            val heightWithStatusBar = toolbarHeight + statusBarHeight
            binding.titleBar.layoutParams.height = heightWithStatusBar
            binding.titleBar.setPadding(0, statusBarHeight, 0, 0)
            binding.guideline.setGuidelineBegin(heightWithStatusBar)
        }
        binding.letterStart.text = getString(R.string.unregister_letter_start, UserSession.getUserName())
        val avatarUrl = ImageUrlUtils.getThumbnailUrl(UserSession.getAvatar(), 200, 200, 2)
        ImageLoader.display(hostContext, R.drawable.account_avatar, binding.avatar, avatarUrl)
        binding.backButton.setOnClickListener {
            EventBus.getInstance().post(LoginStateEvent(false))
        }

        // The scroll distance over which the title bar fades in, in pixels: 23dp plus the title
        // bar's layout height as it stands at this point.
        val topDistance = DensityUtils.dp(15f + 8f) + +binding.titleBar.layoutParams.height

        // The title bar starts as fully transparent white, and the scroll listener below changes
        // only the alpha byte.
        binding.titleBar.setBackgroundColor(0x00FFFFFF)
        // Alpha grows linearly with scroll and is capped at opaque. For example, with topDistance
        // 269 and scrollY 134, the ratio is about 0.498, giving alpha 127 and the color
        // 0x7FFFFFFF.
        binding.scrollContainer.setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY ->
            val percent = scrollY.toFloat() / topDistance
            val ratio = min(percent, 1f)
            val alpha = (ratio * 0xff).toInt()
            binding.titleBar.setBackgroundColor((alpha shl 24) or 0x00FFFFFF)
        })

        // The button starts disabled with a count of 10 so it matches the timer, which only begins
        // once data has arrived.
        binding.continueButton.apply {
            text = getString(R.string.unregister_btn_continue_count_time, 10)
            isEnabled = false
        }.setOnClickListener {
            EventBus.getInstance().post(LoginStateEvent(true))
        }
    }

    override fun loadData4() {
        // The request runs on the IO scheduler and delivers its result on the main thread, because
        // the success path updates views and starts the timer.
        disposable = UserApiService.getInstance().getCancelApplyInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<BaseBeanV2<UserInfo>> {
                override fun accept(response: BaseBeanV2<UserInfo>) {
                    // A success flag with null data is treated the same as a failure.
                    if (response.isSuccess && response.data != null) {
                        bindUserInfo(response.data!!)
                        countDownTimer.start()
                    } else {
                        MessageUtils2.showMessage("获取用户信息失败")
                    }
                }
            }, ErrorHandler)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancelling the timer here stops onTick and onFinish from touching the binding after the
        // view is gone.
        disposable?.dispose()
        countDownTimer.cancel()
    }

    /**
     * Shared error consumer for the request. Any thrown error shows the same message as an
     * unsuccessful response.
     */
    private object ErrorHandler : Consumer<Throwable> {
        override fun accept(it: Throwable) {
            MessageUtils2.showMessage("获取用户信息失败")
        }

    }

    /**
     * Builds the letter section by section, with a line each for registration, favorites and
     * publications, likes and fans, honors, and gold. A section whose counts are all zero adds
     * nothing. Digits are then bolded, and the result is fitted against letterSign after layout.
     */
    private fun bindUserInfo(info: UserInfo) {
        binding.letterContent.apply {
            val time = System.currentTimeMillis()
            val createTimeStart = info.createTime?.toLong() ?: 0L
            // Integer division drops partial days, and the +1 below makes the registration day
            // count as day 1. For example, 36 hours since getDayStart gives days = 1 and shows 2.
            // A null createTime is treated as 0.
            val days = (time - DateFormatUtils.getDayStart(createTimeStart)) / (1000 * 60 * 60 * 24)
            val spannableStringBuilder = SpannableStringBuilder()

            // 注册时间
            val registerTime = getString(R.string.unregister_register_time, days.toInt() + 1)
            spannableStringBuilder.append(registerTime).append("\n")

            // 帖子
            info.counts?.let { counts ->
                if (counts.favoriteNum > 0) {
                    spannableStringBuilder.append(getString(R.string.unregister_fav_num, counts.favoriteNum)).append("\n")
                }
                // Each non-zero publish item is followed by a comma. For example, with post 3,
                // guide 0, disclosure 2 and public test 0, the text ends in a comma that the check
                // below removes. When the public test count is non-zero, the last comma stays as a
                // separator before it.
                val publish = counts.postNum + counts.guideNum + counts.disclosureNum
                if (publish > 0) {
                    spannableStringBuilder.append(getString(R.string.unregister_publish_start))
                    if (counts.postNum > 0) {
                        spannableStringBuilder.append(getString(R.string.unregister_publish_post, counts.postNum)).append("，")
                    }
                    if (counts.guideNum > 0) {
                        spannableStringBuilder.append(getString(R.string.unregister_publish_article, counts.guideNum)).append("，")
                    }
                    if (counts.disclosureNum > 0) {
                        spannableStringBuilder.append(getString(R.string.unregister_publish_disclosure, counts.disclosureNum)).append("，")
                    }
                }
                if (counts.publicTestSelectedNum > 0) {
                    spannableStringBuilder.append(getString(R.string.unregister_publish_public_test, counts.publicTestSelectedNum))
                }
                if (spannableStringBuilder.endsWith("，")) {
                    spannableStringBuilder.delete(spannableStringBuilder.length - 1, spannableStringBuilder.length)
                }
                if (publish > 0 || counts.publicTestSelectedNum > 0) {
                    spannableStringBuilder.append("\n")
                }
            }

            // 点赞和粉丝
            if (info.totalLikeNum > 0 || info.fansNum > 0) {
                if (info.totalLikeNum > 0) {
                    spannableStringBuilder.append(getString(R.string.unregister_like, info.totalLikeNum))
                }
                if (info.fansNum > 0) {
                    if (info.totalLikeNum > 0) {
                        spannableStringBuilder.append("，")
                    }
                    spannableStringBuilder.append(getString(R.string.unregister_fans, info.fansNum))
                }
                spannableStringBuilder.append("\n")
            }

            // 荣誉
            val kolFields = StringBuilder()
            val kolCategories = info.kolAllInfo?.kolCategories
            // Only the first two category names are kept, each followed by "、"; the trailing one
            // is cut off by the substring below.
            kolCategories?.forEachIndexed { index, item ->
                if (index < 2) {
                    kolFields.append(item.name).append("、")
                }
            }
            val medals = info.medals
            var hasKolOrMedal = kolFields.isNotEmpty() || !medals.isNullOrEmpty()
            if (hasKolOrMedal) {
                spannableStringBuilder.append(getString(R.string.unregister_honor_start))
            }
            if (kolFields.isNotEmpty()) {
                val field = kolFields.substring(0, kolFields.length - 1)
                val colorString = SpannableString(getString(R.string.unregister_honor_1, field))
                val foregroundColorBoldSpan = TextHighLightUtils.ForegroundColorBoldSpan(ContextCompat.getColor(hostContext, R.color.dm_main))
                foregroundColorBoldSpan.bold = true
                // The colored bold span covers the first field.length characters of the formatted
                // honor text.
                colorString.setSpan(foregroundColorBoldSpan, 0, field.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                spannableStringBuilder.append(colorString)
            }
            if (!medals.isNullOrEmpty()) {
                if (kolFields.isNotEmpty()) {
                    spannableStringBuilder.append("和")
                }
                spannableStringBuilder.append(getString(R.string.unregister_honor_2, medals.size))
            }
            if (hasKolOrMedal) {
                spannableStringBuilder.append("\n")
            }

            // 金币
            if (info.gold > 0) {
                spannableStringBuilder.append(getString(R.string.unregister_gold_coin, info.gold)).append("\n")
            }
            // Each section ends with a newline, so only the last one is removed here.
            if (spannableStringBuilder.endsWith("\n")) {
                spannableStringBuilder.delete(spannableStringBuilder.length - 1, spannableStringBuilder.length)
            }

            // highlight number
            val pattern = Pattern.compile("[0-9]+")
            // Every run of digits gets a bold span, including digits inside the already
            // highlighted honor text.
            val matcher = pattern.matcher(spannableStringBuilder)
            while (matcher.find()) {
                spannableStringBuilder.setSpan(StyleSpan(Typeface.BOLD), matcher.start(),
                    matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            val textView = this
            // The view is hidden until lineCount can be read after layout, so the padding and
            // trimming below never flash on screen.
            visibility = View.INVISIBLE
            text = spannableStringBuilder
            post {
                val count = lineCount
                if (count <= 7) {
                    // With few lines the text is padded by 9 - count newlines and capped at 7
                    // lines. For example, a count of 5 appends 4 newlines.
                    for (i in count until 9) {
                        append("\n")
                    }
                    textView.maxLines = 7
                    visibility = View.VISIBLE
                } else {
                    // Long text keeps every line. A second post then measures the real bottom edge
                    // against letterSign.
                    append("\n")
                    textView.maxLines = count
                    post {
                        val countBottom = textView.bottom
                        // diff is the overlap in pixels between the text's bottom and letterSign's
                        // top. It is reduced in three stages, each tried only while overlap
                        // remains.
                        var diff = countBottom - binding.letterSign.top
                        if (diff > 0) {
                            // first, try to lessen the margin between line and letter_sign
                            val layoutParams =
                                binding.letterSign.layoutParams as? ViewGroup.MarginLayoutParams
                            if (layoutParams != null) {
                                // This stage removes a full 10dp whenever there is overlap, even
                                // if the overlap is smaller than that.
                                layoutParams.bottomMargin -= DensityUtils.dp(10f)
                                diff -= DensityUtils.dp(10f)
                            }
                            if (diff > 0) {
                                // then, if not: try to lessen the margin between letter_start and line
                                val layoutParamsStart =
                                    binding.letterStart.layoutParams as? ViewGroup.MarginLayoutParams
                                if (layoutParamsStart != null) {
                                    // The top margin of letterStart gives up at most 18dp and no
                                    // more than the overlap that remains.
                                    val margin = min(diff, DensityUtils.dp(18f))
                                    layoutParamsStart.topMargin -= margin
                                    diff -= margin
                                }
                            }

                        }
                        // The remaining overlap is converted to lines and taken off maxLines. For
                        // example, diff 30 and lineHeight 45 passes about 1.17 to
                        // MathUtils.roundUp.
                        if (diff > 0) {
                            // then, if not:
                            // try to lessen text line count
                            textView.maxLines =
                                count - MathUtils.roundUp(diff / textView.lineHeight.toFloat() + 0.5F)
                        }
                        visibility = View.VISIBLE
                    }
                }
            }
        }

    }
}
