/*
 * Shows a slider captcha in a dialog: two encoded images are decoded, one as the background and
 * one as the piece, and a thumb image tracks the seek bar across the background. When the user
 * lets go, the thumb's on-screen offset is turned back into background-bitmap pixels using `scale`
 * and sent to `listener.onCaptchaVerify`. `startRefresh` spins the refresh button, asks the
 * listener for a new captcha and blocks the slider until `loadCaptcha` or `stopRefresh` unblocks
 * it. `scale` is set only after layout, in the callback that `loadCaptcha` posts, so a release
 * before then divides by the initial 1.0.
 */
package com.draleren.expressnews.user

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.RotateAnimation
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import com.belvonor.android.databinding.DialogImageCaptchForSmsBinding
import com.draleren.expressnews.kotlin.utils.setGone
import com.draleren.expressnews.kotlin.utils.setVisible
import image.BitmapDecoder
import uk.co.com.belvonor.android.R

class ImageCaptchaDialog(context: Context, val listener: CaptchaListener) : Dialog(context) {

    // Ratio of the displayed background width to the decoded bitmap width
    private var scale: Float = 1.0f

    /**
     * Inflated on first use, which is inside `init`, so every view is available to the methods
     * below.
     */
    private val binding: DialogImageCaptchForSmsBinding by lazy {
        DataBindingUtil.inflate(
            layoutInflater,
            R.layout.dialog_image_captch_for_sms,
            findViewById<ViewGroup>(android.R.id.content),
            false
        )
    }

    init {
        setContentView(binding.root)
        // Makes the window background transparent, so only the layout's own background shows
        // around the dialog.
        window!!.setBackgroundDrawableResource(R.color.transparent)

        val display = window!!.windowManager.defaultDisplay
        val lp = window!!.attributes
        lp.width = (display.width * 0.86).toInt() //设置宽度
        window!!.attributes = lp

        binding.titleText.paint.isFakeBoldText = true

        binding.cancelButton.setOnClickListener { v ->
            onCancelButtonClick(v)
        }

        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Moves the thumb across the background, treating progress as a percentage of the
                // free width: if the background is 600 px wide and the thumb 100 px, progress 50
                // places it at bgImage.x + 250.
                binding.thumbImage.x = binding.bgImage.x + ((binding.bgImage.width - binding.thumbImage.width) * progress) / 100f
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {}

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Divides by `scale` so the reported offset is in bitmap pixels: 250 px on screen
                // with scale 1.5 is reported as 166.
                listener.onCaptchaVerify(((binding.thumbImage.x - binding.bgImage.x) / scale).toInt())
            }
        })

        binding.refreshButton.setOnClickListener { v ->
            onRefreshButtonClick(v)
        }
    }

    private fun onCancelButtonClick(view: View) {
        cancel()
    }

    private fun onRefreshButtonClick(view: View) {
        startRefresh()
    }

    /**
     * Returning true consumes every touch before the SeekBar sees it, which freezes the slider.
     */
    private fun lockTouch(view: View, event: MotionEvent): Boolean {
        return true
    }

    private fun unlockTouch(view: View, event: MotionEvent): Boolean {
        return false
    }

    private fun updateJigsawLayout(backgroundBitmap: Bitmap, jigsawBitmap: Bitmap, offset: Int) {
        // Needs the measured view width: a 900 px wide bgImage showing a 600 px bitmap gives scale
        // 1.5. An 80x80 piece is then laid out at 120x120, and offset 40 puts the thumb at
        // bgImage.y + 60.
        scale = binding.bgImage.width.toFloat() / backgroundBitmap.width
        val jigsawLp = binding.jigsawImage.layoutParams
        jigsawLp.width = (jigsawBitmap.width * scale).toInt()
        jigsawLp.height = (jigsawBitmap.height * scale).toInt()
        binding.jigsawImage.layoutParams = jigsawLp
        binding.thumbImage.y = binding.bgImage.y + (offset * scale).toInt()
    }

    private fun unlockTouchWhileLoading(view: View, event: MotionEvent): Boolean {
        return false
    }

    private fun lockTouchWhileTips(view: View, event: MotionEvent): Boolean {
        return true
    }

    private fun onTipsDismissed() {
        binding.layoutTips.setGone()
        startRefresh()
    }

    fun startRefresh() {
        val interpolator = LinearInterpolator()
        val animation = RotateAnimation(
            0f, 360f,
            Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f
        )
        animation.interpolator = interpolator
        animation.duration = 800
        animation.repeatCount = Animation.INFINITE
        animation.repeatMode = Animation.RESTART
        binding.refreshButton.startAnimation(animation)
        listener.onRefresh()

        // 刷新时拦截滑动
        binding.seekBar.setOnTouchListener { view, event -> lockTouch(view, event) }
    }

    fun stopRefresh() {
        binding.refreshButton.clearAnimation()
        binding.seekBar.setOnTouchListener { view, event -> unlockTouch(view, event) }
    }

    fun loadCaptcha(image: String, jigsaw: String, offset: Int) {
        binding.seekBar.progress = 0
        val backgroundBitmap = BitmapDecoder.decode(image)
        val jigsawBitmap = BitmapDecoder.decode(jigsaw)
        binding.bgImage.setImageBitmap(backgroundBitmap)
        binding.jigsawImage.setImageBitmap(jigsawBitmap)
        // Posted so it runs after layout. Run directly, bgImage.width could still be 0, which
        // would give scale 0 and a zero-sized piece.
        binding.bgImage.post { updateJigsawLayout(backgroundBitmap, jigsawBitmap, offset) }
        binding.refreshButton.clearAnimation()

        binding.seekBar.setOnTouchListener { view, event -> unlockTouchWhileLoading(view, event) }
    }

    override fun show() {
        // Each showing starts with the slider at the left edge.
        binding.seekBar.progress = 0
        super.show()
    }

    fun showResult(isSuccess: Boolean) {
        binding.layoutTips.setVisible()
        // On success the tips layout is hidden again at once and the dialog is cancelled. On
        // failure the slider stays locked for 1000 ms, then the tips are hidden and a new captcha
        // is requested.
        if (isSuccess) {
            binding.layoutTips.setGone()
            cancel()
        } else {
            binding.seekBar.setOnTouchListener { view, event -> lockTouchWhileTips(view, event) }
            binding.tipsText.postDelayed({ onTipsDismissed() }, 1000)
        }
    }
}
