/*
 * A comment composer view with a text field that supports @-mentions and emotions, up to four
 * attached images and, for deal comments, a second service tab with extra-info and contact fields.
 * Host code drives it through setFragment, setType, initWrite, show, hide and
 * handleActivityResult. The send action reaches the host through the listener from
 * setViewOnClickListener, but only after attached images are compressed on a background executor
 * and posted back. The draft lives in a DealDetailState whose slot 0 is the write tab and slot 1
 * the service tab; saveEditState copies the widgets into the current slot and setEditText copies a
 * slot back. Keyboard height comes from window insets on API 30 and later, or from a zero-width
 * popup that watches the visible frame on older versions. That height is posted on RxBus and used
 * to size the emotion, quick-comment and report-error panels.
 */
package com.draleren.expressnews.comment

import android.app.Activity
import android.content.ContentUris
import android.content.Context
import android.content.Intent
import android.database.DataSetObserver
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.Editable
import android.text.InputFilter
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.Gravity
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.WindowInsets
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.DecelerateInterpolator
import android.view.animation.Transformation
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.belvonor.android.databinding.CommentInputLayoutV2Binding
import com.mb.library.app.App
import com.mb.library.ui.widget.BubblePopup
import com.mb.library.ui.widget.CheckableImageButton
import com.mb.library.ui.widget.draglist.DragGridView
import com.draleren.expressnews.album.PhotoWallScanBigPreViewActivity
import com.draleren.expressnews.analytics.AnalyticsEvent
import com.draleren.expressnews.analytics.EventLabelBuilder
import com.draleren.expressnews.analytics.GaTracker
import com.draleren.expressnews.comment.emotion.EmotionLayout
import com.draleren.expressnews.comment.fragment.BaseCommentFragment
import com.draleren.expressnews.dataengine.comment.model.CommentReportErrorInfoBean
import com.draleren.expressnews.dataengine.comment.model.CommentReportErrorResponse
import com.draleren.expressnews.dataengine.comment.model.QuickCommentInfoBean
import com.draleren.expressnews.dataengine.comment.model.QuickCommentResponse
import com.draleren.expressnews.dealdetail.DealDetailState
import com.draleren.expressnews.dealdetail.DealCommentsFragment
import com.draleren.expressnews.dealdetail.DealDetailActivity
import com.draleren.expressnews.dealdetail.fragment.DealDetailBaseFragment
import com.draleren.expressnews.kotlin.utils.logDebug
import com.mb.library.utils.StatusBarUtils
import com.draleren.expressnews.kotlin.utils.getStatusBarHeight
import com.draleren.expressnews.kotlin.utils.StringUtils
import android.util.TypedValue
import com.draleren.expressnews.pribenex.compose.post.atuser.ActivitySearchAtUser
import com.draleren.expressnews.pribenex.view.UgcEditText
import com.draleren.expressnews.more.set.AppPrefs
import com.draleren.expressnews.user.LoginActivity
import com.draleren.expressnews.user.UserSession
import com.draleren.expressnews.utils.ToastUtils
import com.zhihu.matisse.internal.entity.Item

import app.deeplink.DeepLinkRouter

import bus.RxBus

import callback.ResponseCallback

import com.draleren.expressnews.comment.CommentApi

import imaging.ImageCompressor
import config.FeatureFlags

import constants.CommentTypes

import com.mb.library.utils.DensityUtils

import emotion.EmotionKeyboard

import com.draleren.expressnews.utils.AppExecutors

import inputevent.CommentInputHideEvent
import inputevent.CommentInputShowEvent
import inputevent.KeyboardChangeEvent

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable

import java.io.File
import java.util.Timer
import java.util.TimerTask

import com.mb.library.utils.KeyboardUtils

import app.norvalix.MentionItem
import app.norvalix.UserItem

import media.MediaUriUtils

import recent.RecentEmotions

import reporttip.ReportTipShownEvent

import storage.FileStore
import storage.PrefsStore

import uk.co.com.belvonor.android.R

import user.UserInfo

/**
 * Implements ImageGridAdapter.OnImageActionListener so the image grid reports add, remove and
 * click taps back here. The companion handler functions take the view as an explicit parameter and
 * read or write its private fields directly.
 */
class CommentInputView : LinearLayout, ImageGridAdapter.OnImageActionListener {
    companion object {
        /**
         * MediaStore table used by getImageItemList to map a local file path back to a media row.
         */
        private val FILE_URI: Uri = MediaStore.Files.getContentUri("external")

        /**
         * Columns read by Item.valueOf for each matched row; the video duration column is
         * requested alongside the generic file columns.
         */
        private val FILE_PROJECTION = arrayOf(
            MediaStore.Files.FileColumns._ID,
            MediaStore.Files.FileColumns.DISPLAY_NAME,
            MediaStore.Files.FileColumns.MIME_TYPE,
            MediaStore.Files.FileColumns.SIZE,
            MediaStore.Video.VideoColumns.DURATION
        )

        /**
         * Collapsed height of the input field in pixels. resetInputState restores it, and
         * toggleResize animates away from it or back to it.
         */
        private val DEFAULT_INPUT_HEIGHT = DensityUtils.dp2px(82f)

        /**
         * Used only on API 30 and later. When the IME is visible its bottom inset is taken as the
         * keyboard height, so a 900 px inset reports notifyKeyboardChanged(false, 900); otherwise
         * the keyboard is reported hidden with height 0. The insets are still passed to the view's
         * default handling and are not consumed here.
         */
        private fun onApplyInsets(
            view: CommentInputView, v: View, insets: WindowInsets
        ): WindowInsets {
            if (insets.isVisible(WindowInsets.Type.ime())) {
                view.notifyKeyboardChanged(
                    false, insets.getInsets(WindowInsets.Type.ime()).bottom
                )
            } else {
                view.notifyKeyboardChanged(true, 0)
            }
            return v.onApplyWindowInsets(insets)
        }

        /**
         * String data is an emotion token, and at most 20 emotions may already be in the text
         * before a toast blocks the insert. Each inserted token is also added to the
         * recent-emotions list. A non-string item at position -1 acts as the panel's delete key.
         */
        private fun onEmotionItemClick(view: CommentInputView, context: Context, position: Int, data: Any?) {
            if (data is String) {
                if (view.inputView.getEmotionCount() >= 20) {
                    ToastUtils.show("最多仅允许添加20个自定义表情哦~")
                    return
                }
                view.inputView.insertEmotion(data)
                RecentEmotions.getInstance(context).add(data)
            } else if (position == -1) {
                view.sendDeleteKey()
            }
        }

        /**
         * Keeps at most one checked report reason per reply target, stored in reportErrorMap under
         * the fragment's replyTargetId. Tapping the checked item unchecks it and stores null for
         * that target. Tapping any other item stores it, inserts its detail text at the caret and
         * makes it the only checked row.
         */
        private fun onReportErrorClick(
            report: BaseQuickAdapter<CommentReportErrorInfoBean, BaseViewHolder>,
            commentInput: CommentInputView,
            itemPosition: Int
        ) {
            val data = report.getData()
            val tappedItem = data[itemPosition]
            val oldChecked = tappedItem.isChecked()
            if (oldChecked) {
                // Requires setFragment to have been called with a non-null fragment; the same
                // holds for every other fragment!! in this class.
                val key = commentInput.fragment!!.replyTargetId
                commentInput.reportErrorMap[key] = null
                tappedItem.setChecked(false)
                report.notifyItemChanged(itemPosition)
            } else {
                val key = commentInput.fragment!!.replyTargetId
                commentInput.reportErrorMap[key] = tappedItem
                commentInput.inputView.insertText(tappedItem.getDetail(), null)
                // Updates the caret of the write-tab slot (index 0) so that a later setEditText
                // puts the caret after the inserted reason text.
                val writeState = commentInput.editState.mEditStateList[0]
                writeState.selection = commentInput.inputView.getSelectionStart()
                val size = data.size
                // preIndex ends as the index of the row that was checked before this tap. For
                // example, tapping row 3 while row 1 was checked refreshes rows 3 and 1, and with
                // no earlier selection only row 3 is refreshed.
                var preIndex = -1
                for (i in 0 until size) {
                    val item = data[i]
                    if (item.isChecked()) {
                        preIndex = i
                    }
                    item.setChecked(itemPosition == i)
                }
                report.notifyItemChanged(itemPosition)
                if (preIndex != -1) {
                    report.notifyItemChanged(preIndex)
                }
            }
        }

        /**
         * Inserts the tapped quick-comment message at the caret. Only a DealDetailActivity host
         * sends an analytics event, and its page label depends on the type of fragment hosting the
         * input; a CommentsActivity host sends nothing.
         */
        private fun onQuickCommentClick(
            quickReplyAdapter: BaseQuickAdapter<QuickCommentInfoBean, BaseViewHolder>,
            commentInput: CommentInputView,
            context: Context,
            position: Int
        ) {
            val bean = quickReplyAdapter.getData()[position]
            commentInput.inputView.insertText(bean.getMessage(), null)
            if (context is DealDetailActivity) {
                val ext = AnalyticsEvent()
                ext.site = "dm"
                ext.category = "deal"
                ext.contentId = context.getDealId()
                // Any other fragment type falls back to an empty page label.
                val extension = if (commentInput.fragment is DealDetailBaseFragment) {
                    "dealdetail"
                } else if (commentInput.fragment is DealCommentsFragment) {
                    "dealcomment"
                } else {
                    ""
                }
                GaTracker.trackEventWithDimensions(
                    "dm-search-click",
                    "click-dm-dealcomment-comment-quickask-questionlist",
                    EventLabelBuilder.buildPageLabel(extension),
                    ext
                )
            } else if (context is CommentsActivity) {
            }
        }

        /**
         * Changes the expanded input's height by the image grid's height so the two share the same
         * space. Showing the grid shrinks the input at once, while hiding it grows the input over
         * 240 ms and hides the grid only on the last frame. If the grid has never been measured,
         * 72 dp is used for this one pass and imageGridHeight is reset to 0 afterwards, so a real
         * measurement is taken next time.
         */
        private fun animateImageGrid(view: CommentInputView, visibility: Int) {
            if (view.imageGridHeight <= 0) {
                view.imageGridHeight = view.imageGrid.getHeight()
            }

            val cleanup = view.imageGridHeight <= 0
            if (cleanup) {
                view.imageGridHeight = DensityUtils.dp2px(72f)
            }

            val targetHeight = view.imageGridHeight
            // Negative when showing, so a 200 px grid turns a 900 px input into a 700 px one;
            // positive when hiding, so the input grows back by 200 px.
            val heightChange = if (visibility == View.VISIBLE) -targetHeight else targetHeight
            val editParams = view.inputView.getLayoutParams()
            // Captured before any change so the animation interpolates from a fixed start instead
            // of the live, changing height.
            val originalHeight = view.inputView.getHeight()

            if (visibility == View.VISIBLE) {
                editParams.height = originalHeight + heightChange
                view.inputView.requestLayout()

                if (cleanup) {
                    view.imageGridHeight = 0
                }
            } else {
                // Cancels any running resize so that two animations do not write the same layout
                // params at the same time.
                view.clearAnimation()
                // Grows the input by the grid's height, then hides the grid once the animation ends.
                val animation = object : Animation() {
                    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                        editParams.height = originalHeight + (heightChange * interpolatedTime).toInt()
                        view.inputView.requestLayout()
                        if (interpolatedTime >= 1f) {
                            view.imageGrid.setVisibility(visibility)
                            if (cleanup) {
                                view.imageGridHeight = 0
                            }
                        }
                    }
                }
                animation.setInterpolator(DecelerateInterpolator())
                animation.setDuration(240L)
                view.startAnimation(animation)
            }
        }

        /**
         * The @ button follows the same five-mention cap as typing '@'. A logged-out user is sent
         * to login with request code 10003, and a logged-in user goes to the search with 10002.
         * Neither code removes an '@' from the text when the result comes back.
         */
        private fun onAtUserClick(view: CommentInputView) {
            if (view.inputView.getMatchAtUserCount() >= 5) {
                ToastUtils.show("最多仅允许@5个好友哦~")
            } else {
                if (!view.loggedIn) {
                    view.openLoginPage(false)
                    return
                }
                view.openAtUserSearch(false)
            }
        }

        /**
         * Saves the current tab's draft before switching to the write tab. changed is read before
         * onInputTabClicked runs: a visible extra-info row means the service tab was active, so
         * the input height needs adjusting.
         */
        private fun onWriteTabClick(view: CommentInputView) {
            view.saveEditState()
            val changed = view.binding.layoutExtraInfo.getVisibility() == View.VISIBLE
            view.onInputTabClicked(false)
            if (changed) {
                view.animateInputHeight()
            }
        }

        /**
         * On first use, marks the report tip as shown in preferences, hides the badge and posts
         * ReportTipShownEvent with the host context's hash. Other composers receive that event
         * through the subscription in onAttachedToWindow and hide their own badges.
         */
        private fun onServiceTabClick(view: CommentInputView) {
            view.saveEditState()
            if (!view.reportTipShown) {
                view.reportTipShown = true
                AppPrefs.setReportTipShown()
                view.binding.serviceTabBadge.setVisibility(View.GONE)
                RxBus.getInstance().post(ReportTipShownEvent(view.hostContext.hashCode()))
            }
            val changed = view.binding.layoutExtraInfo.getVisibility() != View.VISIBLE
            view.onInputTabClicked(true)
            if (changed) {
                view.animateInputHeight()
            }
        }

        /**
         * Turns a held delete button into repeated deletes. ACTION_DOWN records the start time,
         * the first ACTION_MOVE at least 500 ms later starts a timer that deletes every 100 ms,
         * and UP or CANCEL stops it. Returning false for DOWN and UP lets the button's click
         * listener still run, so a short tap deletes one character.
         */
        private fun onLongPressTouch(view: CommentInputView, event: MotionEvent): Boolean {
            when (event.getAction()) {
                MotionEvent.ACTION_DOWN -> {
                    view.pressStartTime = System.currentTimeMillis()
                }
                MotionEvent.ACTION_MOVE -> {
                    if (System.currentTimeMillis() - view.pressStartTime >= 500L && !view.longPressing) {
                        view.longPressing = true
                        view.startLongClickDelete(100)
                    }
                    return true
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    if (view.longPressing) {
                        view.longPressing = false
                        view.stopLongClickDelete()
                    }
                    view.pressStartTime = 0L
                }
            }
            return false
        }

        /**
         * A listener set through setOnEditorActionListener replaces this handling entirely.
         * Otherwise the IME send action starts the compress-then-send path when images are
         * attached, passing the text view as the anchor. With text only, it calls the click
         * listener directly with the send button. An empty draft returns false.
         */
        private fun onEditorAction(
            view: CommentInputView, v: TextView, id: Int, event: KeyEvent?
        ): Boolean {
            val listener = view.editorActionListener
            if (listener != null) {
                return listener.onEditorAction(v, id, event)
            }
            if (id == EditorInfo.IME_ACTION_SEND) {
                if (view.imageList.isNotEmpty()) {
                    view.processImageList(view.imageList, v)
                    return true
                }
                val text = view.inputView.getEditableText().toString()
                if (!TextUtils.isEmpty(text)) {
                    view.viewClickListener?.onClick(view.binding.btnSend)
                    return true
                }
            }
            return false
        }

        /**
         * Paired with onTitleFocusChange: the emoji button is enabled when the main input gains
         * focus and disabled when the contact or extra-info field gains focus.
         */
        private fun onInputFocusChange(commentInput: CommentInputView, hasFocus: Boolean) {
            if (hasFocus) {
                commentInput.binding.btnEmoji.isEnabled = true
            }
        }

        private fun onTitleFocusChange(commentInput: CommentInputView, hasFocus: Boolean) {
            if (hasFocus) {
                commentInput.binding.btnEmoji.isEnabled = false
            }
        }
    }

    /**
     * Inflated into this LinearLayout in the constructor; every child view used here comes from
     * it.
     */
    private val binding: CommentInputLayoutV2Binding
    private lateinit var replyTipsView: TextView
    private lateinit var topEmptyView: View
    private lateinit var atUserView: View
    private lateinit var imageGridAdapter: ImageGridAdapter
    private lateinit var imageGrid: DragGridView
    /**
     * Set by setFragment. show, report handling and the reset paths dereference it with !!, so it
     * must be set before they run.
     */
    private var fragment: BaseCommentFragment<*>? = null
    private lateinit var quickCommentIcon: ImageView

    /**
     * Together with a deal comment type, lets initWrite show the write/service tab pair.
     */
    private var showWriteTab: Boolean = false
    /**
     * True while the input is resized to fill the top empty area. Only in this state do
     * updateImageGridVisibility and animateInputHeight change the input's height.
     */
    private var expanded: Boolean = false
    /**
     * Constant false, so show keeps the forward and bought checkboxes hidden.
     */
    private val showCheckOptions: Boolean = false
    /**
     * Constant false, so setFragment never loads quick comments and onInputTabClicked keeps the
     * quick-comment icon invisible.
     */
    private val quickCommentAvailable: Boolean = false
    /**
     * Updated by notifyKeyboardChanged; initWrite passes its negation to focusAndShowKeyboard.
     */
    private var keyboardShown: Boolean = false
    private var lastKeyboardHeight: Int = 0
    /**
     * Cached measured height of the image grid, where 0 means not yet measured.
     */
    private var imageGridHeight: Int = 0
    /**
     * Height of the write tab's tools row, measured lazily while the write tab is current; 0 until
     * measured.
     */
    private var editAreaHeight: Int = 0
    /**
     * Combined height of the extra-info and contact rows, measured lazily while the service tab is
     * current; 0 until measured.
     */
    private var serviceAreaHeight: Int = 0
    /**
     * When true, initWrite skips the reset and draft restore and only refocuses the input.
     */
    private var paused: Boolean = false
    /**
     * Long-press delete state shared with onLongPressTouch. pressStartTime holds the ACTION_DOWN
     * time in milliseconds and is 0 between presses.
     */
    private var longPressing: Boolean = false
    private var pressStartTime: Long = 0
    /**
     * Timer thread that drives repeated deletes; each tick posts deleteRunnable to the UI thread.
     */
    private var deleteTimer: Timer? = null
    /**
     * RxBus subscription held from attach to detach.
     */
    private var subscription: Disposable? = null
    /**
     * Host watcher that receives only onTextChanged, forwarded from the internal watcher.
     */
    private var textWatcher: TextWatcher? = null
    private var editorActionListener: TextView.OnEditorActionListener? = null
    /**
     * Host callback for the send action and for taps on the top empty area. For send, it is called
     * only after image compression finishes.
     */
    private var viewClickListener: View.OnClickListener? = null
    private lateinit var inputView: UgcEditText
    private lateinit var emotionKeyboard: EmotionKeyboard
    private lateinit var emotionLayout: EmotionLayout
    private lateinit var quickCommentList: RecyclerView
    private lateinit var quickCommentAdapter: BaseQuickAdapter<QuickCommentInfoBean, BaseViewHolder>
    private lateinit var reportErrorList: RecyclerView
    private lateinit var reportErrorAdapter: BaseQuickAdapter<CommentReportErrorInfoBean, BaseViewHolder>
    private lateinit var reportErrorLabel: TextView
    private lateinit var forwardCheckBox: CheckBox
    private lateinit var boughtCheckBox: CheckBox
    private lateinit var resizeButton: CheckableImageButton
    private lateinit var bubblePopup: BubblePopup
    /**
     * Created only below API 30, where window insets are not used for keyboard height.
     */
    private var keyboardPopup: KeyboardHeightPopup? = null
    private var reportTipShown: Boolean = false
    /**
     * Paths of attached images, at most four. The grid adapter holds this same list, so any change
     * should be followed by refreshImageGrid to redraw the grid.
     */
    private val imageList: ArrayList<String> = ArrayList()
    /**
     * Defaults to the deal type; initWrite logs a screen view only for this value.
     */
    private var type: String = "deal"
    private val requestManager: CommentApi
    /**
     * Selected report reason per reply target id, where a null value means the selection was
     * cleared. getReportErrorId removes the entry when it reads it.
     */
    private val reportErrorMap = HashMap<String, CommentReportErrorInfoBean?>()
    /**
     * Working draft with two slots; mCurrentStateIndex selects the active tab.
     */
    private val editState: DealDetailState
    private val deleteRunnable: Runnable
    /**
     * Constructor context. Its hashCode tags every RxBus event posted here so that listeners can
     * match events to their own host.
     */
    private val hostContext: Context
    /**
     * Follows the @-user visibility; when false, typing '@' has no special effect.
     */
    private var inputEnabled: Boolean = true
    private val inputMethodManager: InputMethodManager
    /**
     * Cached login state, refreshed at construction, by refreshLoginState and after login results.
     */
    private var loggedIn = false

    /**
     * Builds the whole view in one pass: it inflates the layout, wires the image grid, input,
     * panels and tabs, then picks a keyboard-height source by API level. The emotion keyboard is
     * set up only for an Activity context. With any other context, initEmotionKeyboard must be
     * called before the panels, resetPanels or applyKeyboardHeight are used.
     */
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : super(
        context, attrs, defStyle
    ) {
        // Created once so the timer can post the same Runnable instance on every tick.
        deleteRunnable = Runnable { onDeleteRepeat() }
        editState = DealDetailState()
        hostContext = context
        requestManager = CommentApi()
        orientation = VERTICAL
        binding = CommentInputLayoutV2Binding.inflate(LayoutInflater.from(context), this, true)
        inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        replyTipsView = binding.textReplyTips
        // With a translucent status bar, the spacer is set to the status bar height so the content
        // starts below the bar.
        if (StatusBarUtils.isTranslucentStatusBar(context)) {
            val bar = binding.statusBarSpace.layoutParams
            bar.height = getStatusBarHeight(getContext())
        }
        topEmptyView = binding.inputTopEmpty
        topEmptyView.setOnClickListener { v -> viewClickListener?.onClick(v) }
        val imageGrid = binding.gridImages
        // The adapter receives the same imageList instance, so the grid shows whatever imageList
        // holds.
        val gridAdapter = ImageGridAdapter(context, 0, 4, imageList)
        // Any change to the grid data re-evaluates the send button, because images alone make a
        // draft sendable.
        gridAdapter.registerDataSetObserver(object : DataSetObserver() {
            override fun onChanged() {
                super.onChanged()
                updateSendState(inputView.getText())
            }
        })
        gridAdapter.setListener(this)
        gridAdapter.setImages(imageList)
        imageGridAdapter = gridAdapter
        imageGrid.setAdapter(imageGridAdapter)
        imageGrid.setSelector(ColorDrawable(Color.TRANSPARENT))
        // Column count comes from the screen width. For example, a 1080 px screen at 3x density,
        // with 74 dp = 222 px and 60 dp = 180 px, gives (1080 - 222) / 180 = 4 columns after
        // integer division.
        imageGrid.setNumColumns((App.screenWidth - DensityUtils.dp2px(74f)) / DensityUtils.dp2px(60f))
        imageGrid.setVisibility(View.GONE)
        this.imageGrid = imageGrid
        // Send always goes through the background compression pass, even with no images attached;
        // the host listener runs once that pass posts back.
        binding.btnSend.setOnClickListener { v -> processImageList(imageList, v) }
        binding.btnAddImage.setOnClickListener { onAddClick() }
        // Assigns inputView, which the grid observer and initEmotionKeyboard later in this
        // constructor depend on.
        setupInputView()
        val atUser = binding.atUser
        atUser.setOnClickListener { onAtUserClick(this) }
        atUserView = atUser
        forwardCheckBox = binding.commentForward
        boughtCheckBox = binding.commentBought
        loggedIn = UserSession.isLoggedIn()
        val resizeButton = binding.resizeEdit
        resizeButton.setOnClickListener { toggleResize() }
        resizeButton.setVisibility(View.VISIBLE)
        this.resizeButton = resizeButton
        // These containers swallow clicks.
        binding.layoutInput.setOnClickListener { }
        binding.layoutBottomBar.setOnClickListener { }
        binding.layoutTools.setOnClickListener { }
        val emotionLayout = binding.emotionLayout
        emotionLayout.setOnItemClickListener { p, data -> onEmotionItemClick(this, context, p, data) }
        this.emotionLayout = emotionLayout
        val quickCommentList = binding.rvQuickComment
        quickCommentList.setLayoutManager(LinearLayoutManager(context))
        val quickCommentAdapter = object : BaseQuickAdapter<QuickCommentInfoBean, BaseViewHolder>(
            R.layout.item_comment_quick_comment
        ) {
            override fun convert(helper: BaseViewHolder, item: QuickCommentInfoBean) {
                helper.setText(R.id.tv_content, item.getMessage())
            }
        }
        quickCommentAdapter.setOnItemClickListener { _, _, p ->
            onQuickCommentClick(quickCommentAdapter, this, context, p)
        }
        this.quickCommentAdapter = quickCommentAdapter
        quickCommentList.setAdapter(this.quickCommentAdapter)
        this.quickCommentList = quickCommentList
        val reportErrorList = binding.rvReportError
        reportErrorList.setLayoutManager(LinearLayoutManager(context))
        val reportErrorAdapter = object : BaseQuickAdapter<CommentReportErrorInfoBean, BaseViewHolder>(
            R.layout.item_comment_report_error
        ) {
            override fun convert(helper: BaseViewHolder, item: CommentReportErrorInfoBean) {
                helper.setText(R.id.tv_content, item.getDetail())
                helper.itemView.isSelected = item.isChecked()
            }
        }
        reportErrorAdapter.setOnItemClickListener { _, _, p ->
            onReportErrorClick(reportErrorAdapter, this, p)
        }
        this.reportErrorAdapter = reportErrorAdapter
        reportErrorList.setAdapter(this.reportErrorAdapter)
        this.reportErrorList = reportErrorList
        quickCommentIcon = binding.quickComment
        reportErrorLabel = binding.tvReportError
        binding.btnDelete.setOnClickListener { sendDeleteKey() }
        binding.btnEmotionDelete.setOnClickListener { sendDeleteKey() }
        // One listener is shared by both delete buttons and the emotion panel's delete key, so all
        // three support hold-to-repeat.
        val onTouchListener = OnTouchListener { _, event ->
            onLongPressTouch(this@CommentInputView, event)
        }
        binding.btnDelete.setOnTouchListener(onTouchListener)
        binding.btnEmotionDelete.setOnTouchListener(onTouchListener)
        emotionLayout.setDelOnTouchListener(onTouchListener)
        bubblePopup = BubblePopup(context)
        if (context is Activity) {
            initEmotionKeyboard(context)
        }
        // API 30 and later read IME visibility from window insets; older versions fall back to a
        // popup that measures the visible display frame.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            setOnApplyWindowInsetsListener { v, insets ->
                onApplyInsets(
                    this, v, insets
                )
            }
        } else {
            val popup = KeyboardHeightPopup(context, object : OnKeyboardHeightChangeListener {
                override fun onHeightChanged(height: Int) {
                    if (height > 0) {
                        notifyKeyboardChanged(false, height)
                    } else {
                        notifyKeyboardChanged(true, 0)
                    }
                }
            })
            // Showing the popup is posted, so it appears only once this view can serve as its
            // anchor.
            popup.showIfNotShowing()
            keyboardPopup = popup
        }
        binding.textReplyTips.setOnClickListener { onWriteTabClick(this) }
        binding.layoutServiceTab.setOnClickListener { onServiceTabClick(this) }
        binding.layoutExtraInfo.setOnClickListener { }
        binding.layoutContact.setOnClickListener { }
        // The contact and extra-info fields share one focus listener that disables the emoji
        // button.
        val focusListener = OnFocusChangeListener { _, hasFocus ->
            onTitleFocusChange(
                this, hasFocus
            )
        }
        binding.edtContact.setOnFocusChangeListener(focusListener)
        binding.edtExtraInfo.setOnFocusChangeListener(focusListener)
        // The badge stays visible until the report tip has been marked as shown, here or in
        // another composer.
        reportTipShown = AppPrefs.isReportTipShown()
        binding.serviceTabBadge.setVisibility(if (reportTipShown) View.GONE else View.VISIBLE)
    }

    /**
     * A zero-width, full-height PopupWindow in adjust-resize mode. When the keyboard opens, the
     * popup's window shrinks, and its global layout callbacks expose the new visible frame. Height
     * changes go to the listener, which turns them into notifyKeyboardChanged calls on the outer
     * view.
     */
    private inner class KeyboardHeightPopup(
        context: Context,
        private val heightListener: OnKeyboardHeightChangeListener?
    ) : PopupWindow(context), ViewTreeObserver.OnGlobalLayoutListener {
        private val layoutView: View
        /**
         * previousBottom is the largest frame bottom seen, used as the keyboard-free baseline, and
         * is 0 before the first layout. lastBottom is the most recent bottom, so layouts that
         * leave it unchanged report nothing.
         */
        private var previousBottom = 0
        private var lastBottom = 0

        init {
            layoutView = View(context)
            setContentView(layoutView)
            layoutView.getViewTreeObserver().addOnGlobalLayoutListener(this)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            width = 0
            height = ViewGroup.LayoutParams.MATCH_PARENT
            softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
            inputMethodMode = INPUT_METHOD_NEEDED
        }

        /**
         * Does nothing if the popup is already showing. Inside the posted block, showAtLocation is
         * skipped for a non-Activity context or for a finishing or destroyed activity.
         */
        fun showIfNotShowing() {
            if (!isShowing()) {
                this@CommentInputView.post {
                    val hostView = this@CommentInputView
                    if (hostView.getContext() is Activity) {
                        val activity = hostView.getContext() as Activity
                        if (!activity.isFinishing() && !activity.isDestroyed()) {
                            showAtLocation(hostView, Gravity.NO_GRAVITY, 0, 0)
                        }
                    }
                }
            }
        }

        /**
         * The first layout only records the baseline bottom of the visible frame. After that, each
         * change is measured against the highest bottom seen, which is the frame without the
         * keyboard. A drop from 2200 to 1400 reports 800, and a return to the baseline reports 0,
         * which is treated as the keyboard being hidden.
         */
        override fun onGlobalLayout() {
            val bounds = Rect()
            layoutView.getWindowVisibleDisplayFrame(bounds)
            val previous = previousBottom
            if (previous == 0) {
                previousBottom = bounds.bottom
                lastBottom = bounds.bottom
                return
            }
            val listener = heightListener
            if (listener != null) {
                val bottom = bounds.bottom
                if (bottom != lastBottom) {
                    listener.onHeightChanged(if (bottom < previous) previous - bottom else 0)
                }
            }
            // Raising the baseline covers a first layout taken while the frame was still shorter
            // than its full height.
            if (bounds.bottom > previous) {
                previousBottom = bounds.bottom
            }
            lastBottom = bounds.bottom
        }
    }

    /**
     * Callback used by KeyboardHeightPopup; a height of 0 means the keyboard is hidden.
     */
    interface OnKeyboardHeightChangeListener {
        fun onHeightChanged(height: Int)
    }

    /**
     * Converts attached paths into Item objects for the preview screen. Each path is looked up in
     * MediaStore by its _data column. If no row matches, MediaUriUtils supplies a content URI
     * whose trailing id builds a bare Item. Paths with neither are left out, so the result can be
     * shorter than imageList.
     */
    private fun getImageItemList(): ArrayList<Item> {
        val items = ArrayList<Item>(imageList.size)
        val resolver = hostContext.getContentResolver()
        val count = imageList.size
        for (i in 0 until count) {
            val key = imageList[i]
            val cursor = resolver.query(
                FILE_URI, FILE_PROJECTION, "(_data=?)", arrayOf(key), null
            )
            if (cursor != null && cursor.getCount() != 0) {
                // A path that matches several rows adds one Item per row.
                while (cursor.moveToNext()) {
                    items.add(Item.valueOf(cursor))
                }
            } else {
                val uri = MediaUriUtils.getUri(key, hostContext)
                if (uri != null) {
                    val id = ContentUris.parseId(uri)
                    items.add(Item(id))
                }
            }
            cursor?.close()
        }
        return items
    }

    /**
     * The request code tells handleActivityResult how to resume: 10003 after the @ button, 10006
     * after typing '@'. When a fragment is set, the result goes to that fragment, otherwise to the
     * host activity, and not to this view. It takes effect only when that result is passed to
     * handleActivityResult.
     */
    private fun openLoginPage(openForResult: Boolean) {
        val intent = Intent(hostContext, LoginActivity::class.java)
        val fragment = fragment
        if (fragment != null) {
            (fragment as Fragment).startActivityForResult(
                intent, if (!openForResult) 10003 else 10006
            )
        } else {
            val activity = hostContext as? Activity
            activity?.startActivityForResult(
                intent, if (!openForResult) 10003 else 10006
            )
        }
    }

    /**
     * Also controls the '@' key behaviour through inputEnabled.
     */
    fun setAtUserVisible(visible: Boolean) {
        atUserView.setVisibility(if (visible) VISIBLE else GONE)
        inputEnabled = visible
    }

    fun setShowWriteTab(showWriteTab: Boolean) {
        this.showWriteTab = showWriteTab
    }

    fun setUnusedFlag(flag: Boolean) {
    }

    /**
     * The tag string is passed with the request and checked on success, so only this request's
     * response fills the list. On failure or an unsuccessful body the icon is set INVISIBLE, so it
     * keeps its layout space.
     */
    private fun loadQuickComments() {
        requestManager.loadQuickComments("Request_Code_Quick_Comments", object : ResponseCallback {
            override fun onFailure(code: Any, tag: Any) {
                quickCommentIcon.setVisibility(View.INVISIBLE)
            }

            override fun onSuccess(data: Any, tag: Any) {
                logDebug("deal details: get quick comment data is success. data = $data")
                if ("Request_Code_Quick_Comments" == tag && data is QuickCommentResponse) {
                    if (data.isSuccess && data.data != null) {
                        quickCommentAdapter.setNewData(data.data as List<QuickCommentInfoBean>)
                        quickCommentIcon.setVisibility(View.VISIBLE)
                    } else {
                        quickCommentIcon.setVisibility(View.INVISIBLE)
                    }
                }
            }
        })
    }

    /**
     * Same pattern as loadQuickComments: the tag is checked on success, the reasons fill the
     * report list, and the report label is shown only when the list was filled.
     */
    private fun loadReportErrors() {
        requestManager.loadReportErrors("Request_Code_Report_Error", object : ResponseCallback {
            override fun onFailure(code: Any, tag: Any) {
                reportErrorLabel.setVisibility(View.INVISIBLE)
            }

            override fun onSuccess(data: Any, tag: Any) {
                logDebug("deal details: get quick comment data is success. data = $data")
                if ("Request_Code_Report_Error" == tag && data is CommentReportErrorResponse) {
                    if (data.isSuccess && data.data != null) {
                        reportErrorAdapter.setNewData(data.data as List<CommentReportErrorInfoBean>)
                        reportErrorLabel.setVisibility(View.VISIBLE)
                    } else {
                        reportErrorLabel.setVisibility(View.INVISIBLE)
                    }
                }
            }
        })
    }

    /**
     * 10002 is used for the @ button and 10005 for a typed '@'. On 10005, handleActivityResult
     * deletes the typed '@' before inserting the mention so the sign is not doubled.
     */
    private fun openAtUserSearch(forResult: Boolean) {
        val intent = Intent(hostContext, ActivitySearchAtUser::class.java)
        val fragment = fragment
        if (fragment != null) {
            (fragment as Fragment).startActivityForResult(
                intent, if (!forResult) 10002 else 10005
            )
        } else {
            val activity = hostContext as? Activity
            activity?.startActivityForResult(
                intent, if (!forResult) 10002 else 10005
            )
        }
    }

    /**
     * Finds an unused file name in the image directory by inserting the counter before the first
     * dot. For example, a.jpg becomes a1.jpg and, if that also exists, a12.jpg, because each step
     * builds on the previous name. On any exception the original path is returned and the
     * uncompressed file is sent; a null from the compressor makes the caller drop the path.
     */
    private fun compressImage(name: String, fileName: String, imageSize: Int): String? {
        var fileName2 = fileName
        var result: String? = name
        var index = 0
        try {
            while (File(FileStore.IMAGE_DIR + fileName2).exists()) {
                index++
                val prefix = fileName2.substring(0, fileName2.indexOf("."))
                val suffix = fileName2.substring(fileName2.indexOf("."))
                fileName2 = prefix + index + suffix
            }
            result = ImageCompressor.compress(name, fileName2, FileStore.IMAGE_DIR, imageSize)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

    /**
     * Loads a slot into the widgets: the current tab's text, mentions and images, plus the service
     * fields from slot 1 when the service tab row is showing. A null state clears everything and
     * pre-fills the contact field with the user's email. imageList is cleared first in both cases,
     * and the grid is notified at the end.
     */
    private fun setEditText(state: DealDetailState?) {
        imageList.clear()
        if (state != null) {
            val current = state.mEditStateList[state.mCurrentStateIndex]
            val input = inputView
            input.setText(current.text)
            if (input.getText() != null) {
                // The selection is posted so it is applied after setText settles, and it is
                // clamped to the text length; a saved caret of 40 in a 25-character text lands at
                // 25.
                input.post { input.setSelection(Math.min(input.length(), current.selection)) }
            }
            input.setMatchUserList(current.atUsers)
            // Service fields always come from slot 1, whichever slot is current.
            if (binding.layoutServiceTab.getVisibility() == VISIBLE) {
                binding.edtExtraInfo.setText(state.mEditStateList[1].extraInfo)
                binding.edtContact.setText(state.mEditStateList[1].contactInfo)
            }
            val images = current.images
            if (images != null) {
                imageList.addAll(images)
            }
        } else {
            inputView.setText(null as CharSequence?)
            inputView.setMatchUserList(null)
            if (binding.layoutServiceTab.getVisibility() == VISIBLE) {
                binding.edtExtraInfo.setText(null as CharSequence?)
                binding.edtContact.setText(UserSession.getEmail())
            }
        }
        imageGridAdapter.notifyDataSetChanged()
    }

    /**
     * Returns every panel to its idle icon, label and scroll position, restores the report
     * selection stored for the current reply target and resets the emotion keyboard.
     */
    private fun resetPanels() {
        binding.btnEmoji.setImageResource(R.drawable.comment_im_emoji)
        emotionLayout.reset()
        quickCommentIcon.setImageResource(R.drawable.comment_im_ask)
        quickCommentList.smoothScrollToPosition(0)
        reportErrorLabel.setText("报错")
        reportErrorList.smoothScrollToPosition(0)
        resetReportSelection()
        emotionKeyboard.reset()
    }

    /**
     * Rebuilds the checked flags from reportErrorMap, so each reply target shows only its own
     * saved reason. Items are matched by id, not by instance, so a reloaded list keeps the
     * selection.
     */
    private fun resetReportSelection() {
        val data = reportErrorAdapter.getData()
        val selected = reportErrorMap[fragment!!.replyTargetId]
        for (item in data) {
            if (selected != null && item.getId() == selected.getId()) {
                item.setChecked(true)
            } else {
                item.setChecked(false)
            }
        }
        reportErrorAdapter.setNewData(data)
        reportErrorAdapter.notifyDataSetChanged()
    }

    /**
     * Collapses the input: the input gets weight 0 and the default height, and the top spacer gets
     * weight 1 so it takes the remaining space. It also clears mentions, re-enables the @ button
     * and resets the panels. The service tab and its fields are hidden and cleared.
     */
    private fun resetInputState() {
        clearAnimation()
        expanded = false
        val inputLp = inputView.getLayoutParams() as LinearLayout.LayoutParams
        val topEmptyLp = topEmptyView.getLayoutParams() as LinearLayout.LayoutParams
        inputLp.weight = 0f
        inputLp.height = DEFAULT_INPUT_HEIGHT
        topEmptyLp.weight = 1f
        inputView.requestLayout()
        topEmptyView.requestLayout()
        resizeButton.setChecked(false)
        inputView.setMatchUserList(null)
        atUserView.setEnabled(true)
        resetPanels()
        binding.layoutServiceTab.setVisibility(GONE)
        binding.layoutExtraInfo.setVisibility(GONE)
        binding.layoutContact.setVisibility(GONE)
        binding.textReplyTips.setEnabled(false)
        binding.edtExtraInfo.setText(null as CharSequence?)
        binding.edtContact.setText(null as CharSequence?)
    }

    fun enableImagePost() {
        binding.btnShowImage.setVisibility(VISIBLE)
    }

    /**
     * Posts CommentInputShowEvent only when the visibility actually changes. The checkbox block
     * that follows uses fragment!!; with showCheckOptions false, both checkboxes end up GONE for
     * every fragment type.
     */
    fun show() {
        if (visibility != VISIBLE) {
            visibility = VISIBLE
            RxBus.getInstance().post(CommentInputShowEvent(hostContext.hashCode()))
        }
        if (fragment?.isDeal() == true || fragment!!.isSpComment()) {
            if (fragment!!.isDeal()) {
                forwardCheckBox.setVisibility(GONE)
                boughtCheckBox.setVisibility(if (showCheckOptions) VISIBLE else GONE)
            } else {
                forwardCheckBox.setVisibility(GONE)
                boughtCheckBox.setVisibility(GONE)
            }
        } else {
            forwardCheckBox.setVisibility(if (showCheckOptions) VISIBLE else GONE)
            boughtCheckBox.setVisibility(GONE)
        }
    }

    /**
     * clearFocus here is the override below, which leaves the input unfocusable until
     * focusAndShowKeyboard restores it. The bubble is dismissed even if the view was already
     * hidden.
     */
    fun hide() {
        if (visibility != GONE) {
            clearFocus()
            visibility = GONE
            RxBus.getInstance().post(CommentInputHideEvent(hostContext.hashCode()))
        }
        bubblePopup.dismiss()
    }

    fun setPaused(paused: Boolean) {
        this.paused = paused
    }

    /**
     * The only place where the keyboard-measuring popup is dismissed; onDetachedFromWindow does
     * not touch it.
     */
    fun dismissPopup() {
        val popup = keyboardPopup
        if (popup != null && popup.isShowing()) {
            popup.dismiss()
        }
    }

    fun refreshLoginState() {
        loggedIn = UserSession.isLoggedIn()
    }

    /**
     * Clears the images, then the text and focus, then collapses the view and resets the panels.
     * The saved draft in editState is left unchanged.
     */
    fun clearInput() {
        imageList.clear()
        refreshImageGrid()
        inputView.getText()?.clear()
        inputView.clearFocus()
        resetInputState()
    }

    /**
     * Asks the photo wall only for the remaining slots: with one image attached x is 3, and with
     * none it stays 4. The picked paths come back under request code 10001.
     */
    override fun onAddClick() {
        var x = 4
        if (imageList.size == 4) {
            ToastUtils.show("一次最多添加4张图片")
            return
        }
        if (imageList.size > 0) x = 4 - imageList.size
        val fragment = fragment
        if (fragment == null) {
            DeepLinkRouter.openPhotoWallWithAction(hostContext, x, "replyComment", 10001)
        } else {
            DeepLinkRouter.openPhotoWallFromFragmentWithAction(fragment, x, "replyComment", 10001)
        }
    }

    /**
     * -1 is Activity.RESULT_OK. On OK: 10000 (preview) appends the returned paths, 10001 (photo
     * wall) adds picked paths up to four, 10003 and 10006 (login) continue to the mention search,
     * and 10004 only refreshes the login state. Mention codes 10002 and 10005 insert the chosen
     * user and re-show the input even when cancelled.
     */
    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode != 10002 && requestCode != 10005) {
            if (resultCode == -1) {
                when (requestCode) {
                    10000 -> if (data != null && data.hasExtra("datas")) {
                        val paths = data.getStringArrayListExtra("datas")
                        if (paths != null) {
                            imageList.addAll(paths.filterNotNull())
                        }
                        refreshImageGrid()
                        updateCheckBoxesAndShow()
                    }
                    // Accepts either a list or a single path. Extra paths beyond the fourth are
                    // skipped: with 3 attached and 2 picked, only the first picked path is kept.
                    10001 -> {
                        val pathList = data?.getStringArrayListExtra("imagepath")
                        if (pathList != null && pathList.size > 0) {
                            for (item in pathList) {
                                if (imageList.size < 4) {
                                    imageList.add(item)
                                }
                            }
                        } else {
                            val path = data?.getStringExtra("imagepath")
                            if (StringUtils.isNotEmpty(path) && imageList.size < 4) {
                                imageList.add(path!!)
                            }
                        }
                        refreshImageGrid()
                        updateCheckBoxesAndShow()
                    }
                    // Login started from the @ button or from a typed '@' goes on to the search
                    // only if the login succeeded. The mode is carried through by the request
                    // code, 10006 mapping to the typed-'@' search.
                    10003, 10006 -> {
                        loggedIn = UserSession.isLoggedIn()
                        if (loggedIn) {
                            openAtUserSearch(requestCode == 10006)
                        }
                    }
                    10004 -> loggedIn = UserSession.isLoggedIn()
                }
            }
            return
        }
        // 10005 means the search came from a typed '@', so that character is deleted first. No
        // mention is inserted when the selected-user extra is missing. updateCheckBoxesAndShow
        // runs even when the result is cancelled.
        if (resultCode == -1) {
            if (requestCode == 10005) {
                removeTypedAtSign()
            }
            insertAtUser(data?.getSerializableExtra("extra_select_user") as UserInfo?)
        }
        updateCheckBoxesAndShow()
    }

    /**
     * Deletes one character at the caret, which is expected to sit just after the typed '@'.
     */
    private fun removeTypedAtSign() {
        sendDeleteKey()
    }

    /**
     * Builds a user-type mention from the chosen user and inserts it after '@'. The @ button is
     * disabled once five mentions exist.
     */
    private fun insertAtUser(user: UserInfo?) {
        if (user != null) {
            val model: MentionItem = UserItem()
            model.setLinkId(user.getId())
            model.setName(user.getName())
            model.setType("user")
            inputView.insertMatchData("@", model)
            atUserView.setEnabled(inputView.getMatchAtUserCount() < 5)
        }
    }

    /**
     * For the post type, it always shows the view and, unless a panel is open, focuses the input
     * and also asks the IME directly. For other types it acts only when the view is hidden.
     */
    private fun updateCheckBoxesAndShow() {
        if (CommentTypes.POST == type) {
            show()
            if (!isEmotionPanelShown()) {
                focusAndShowKeyboard()
                showKeyboard()
            }
        } else if (visibility != VISIBLE) {
            show()
            if (!isEmotionPanelShown()) {
                focusAndShowKeyboard()
            }
        }
    }

    /**
     * Call after any change to imageList, so that visibility, add-button state and grid contents
     * stay in step.
     */
    private fun refreshImageGrid() {
        updateImageGridVisibility()
        imageGridAdapter.notifyDataSetChanged()
    }

    /**
     * Runs on an executor thread. Local paths are compressed with size argument 800 under a unique
     * name. Empty and http paths are skipped and do not appear in the result. The result is posted
     * back to the UI thread.
     */
    private fun compressImagesInBackground(paths: List<String>, anchor: View) {
        val urls = ArrayList<String>()
        for (path in paths) {
            if (!TextUtils.isEmpty(path) && !path.startsWith("http")) {
                val relativeName = path.substring(path.lastIndexOf("/") + 1)
                val url = compressImage(path, relativeName, 800)
                if (url != null) {
                    urls.add(url)
                }
            }
        }
        post { onImagesCompressed(urls, anchor) }
    }

    /**
     * Replaces imageList with the compressed paths only when at least one compression succeeded; a
     * text-only send leaves imageList as it was. The host listener fires in both cases with the
     * original anchor.
     */
    private fun onImagesCompressed(urls: ArrayList<String>, anchor: View) {
        if (urls.size > 0) {
            imageList.clear()
            imageList.addAll(urls)
        }
        viewClickListener?.onClick(anchor)
    }

    /**
     * Consumes the selection for the current reply target, so a second call returns null until a
     * reason is chosen again.
     */
    fun getReportErrorId(): Int? {
        val selected = reportErrorMap.remove(fragment!!.replyTargetId)
        return if (selected != null) selected.getId() else null
    }

    private fun getAtUsers(): List<UserItem> {
        return inputView.getMatchUserList()
    }

    /**
     * The list is copied on the UI thread before it is handed to the executor, so later changes to
     * imageList do not affect the running compression.
     */
    private fun processImageList(paths: List<String>, anchor: View) {
        val copied: List<String> = ArrayList(paths)
        AppExecutors.getExecutor().execute { compressImagesInBackground(copied, anchor) }
    }

    fun setFilters(filters: Array<InputFilter>) {
        inputView.setFilters(filters)
    }

    /**
     * When expanded, swaps the tools row's height for the service rows' height inside the input.
     * Switching to service (slot 1) shrinks the input by service minus tools, and switching back
     * grows it: tools of 120 px and service rows of 300 px give -180 px, then +180 px. If either
     * height is still 0, the change waits one post so the newly shown rows are measured first.
     */
    private fun animateInputHeight() {
        getEditRelatedHeight()
        if (expanded) {
            runWhenReady(serviceAreaHeight == 0 || editAreaHeight == 0) { ready ->
                if (ready) {
                    getEditRelatedHeight()
                }
                val lp = inputView.getLayoutParams() as LinearLayout.LayoutParams
                val delta = serviceAreaHeight - editAreaHeight
                lp.height = lp.height + (if (editState.mCurrentStateIndex == 1) -delta else delta)
                inputView.requestLayout()
                refreshImageGrid()
            }
        } else {
            refreshImageGrid()
        }
    }

    /**
     * Measures only the area of the current tab, and only once. A result of 0 means that area had
     * not been laid out yet.
     */
    private fun getEditRelatedHeight() {
        if (editState.mCurrentStateIndex == 0) {
            if (editAreaHeight <= 0) {
                editAreaHeight = binding.layoutTools.getHeight()
            }
        } else if (serviceAreaHeight <= 0) {
            serviceAreaHeight = binding.layoutExtraInfo.getHeight() + binding.layoutContact.getHeight()
        }
    }

    /**
     * With wait true, the block runs on a later UI loop pass and receives true so it can measure
     * again; otherwise it runs at once and receives false.
     */
    private fun runWhenReady(wait: Boolean, block: (Boolean) -> Unit) {
        if (wait) {
            post { runBlock(block, wait) }
        } else {
            block(wait)
        }
    }

    private fun runBlock(block: (Boolean) -> Unit, value: Boolean) {
        block(value)
    }

    /**
     * Wires the main text field: send-state updates and the host watcher, the IME send action, '@'
     * detection and mention-count tracking, and a multi-line text type whose IME action stays
     * send.
     */
    private fun setupInputView() {
        val input = binding.edtInput
        input.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                updateSendState(s)
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Only onTextChanged is forwarded to the host watcher; its before and after
                // callbacks are never called.
                if (textWatcher != null) {
                    textWatcher!!.onTextChanged(s, start, before, count)
                }
            }
        })
        input.setOnEditorActionListener { v, actionId, event ->
            onEditorAction(
                this, v, actionId, event
            )
        }
        input.setContentChangeListener(object : UgcEditText.ContentChangeListener {
            override fun onContentChanged(s: CharSequence) {}

            // Typing '@' while logged out opens login in typed mode. After login, that
            // chains to the at-user search through 10006 and 10005.
            override fun onCharAdded(key: Char) {
                if (inputEnabled) {
                    if (key == '@') {
                        if (inputView.getMatchAtUserCount() >= 5) {
                            return
                        }
                        if (!loggedIn) {
                            openLoginPage(true)
                            return
                        }
                        openAtUserSearch(true)
                    }
                }
            }

            override fun onAtUserCountChanged(atUserCount: Int) {
                atUserView.setEnabled(inputView.getMatchAtUserCount() < 5)
            }
        })
        input.setImeActionLabel("发送", EditorInfo.IME_ACTION_SEND)
        input.setImeOptions(EditorInfo.IME_ACTION_SEND)
        input.setInputType(InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE)
        input.setOnFocusChangeListener { _, hasFocus -> onInputFocusChange(this, hasFocus) }
        inputView = input
    }

    /**
     * Send is enabled when there is text or at least one image in the adapter's list; an empty
     * text with one image still enables it.
     */
    private fun updateSendState(content: Editable?) {
        val hasInput =
            ((content != null && content.length > 0) || (imageGridAdapter.getImages() != null && imageGridAdapter.getImages()!!.size > 0))
        binding.btnSend.setEnabled(hasInput)
    }

    /**
     * Shows the grid only when images exist, and enables the add-image controls only below four
     * images. While expanded, it animates the input to make room or give it back whenever the
     * grid's visibility flips.
     */
    private fun updateImageGridVisibility() {
        val oldVisibility = imageGrid.getVisibility()
        val newVisibility = if (imageList.size <= 0) View.GONE else View.VISIBLE
        // The height is captured while the grid is still visible, before it may be hidden, so
        // later animations have a real value.
        if (oldVisibility == View.VISIBLE && imageGridHeight <= 0) {
            imageGridHeight = imageGrid.getHeight()
        }
        // While expanded, hiding the grid is left to the resize animation.
        if (newVisibility == View.VISIBLE || !expanded) {
            imageGrid.setVisibility(newVisibility)
        }
        val canAdd = imageList.size < 4
        binding.btnAddImage.setEnabled(canAdd)
        binding.imgAddImage.setEnabled(canAdd)
        binding.btnShowImage.setEnabled(canAdd)
        binding.btnAddImage.setVisibility(View.VISIBLE)
        if (oldVisibility != newVisibility && expanded) {
            inputView.postDelayed(
                { animateImageGrid(this, newVisibility) },
                if (imageGridHeight >= 0) 0L else 50L
            )
        }
    }

    fun setViewOnClickListener(listener: View.OnClickListener?) {
        viewClickListener = listener
    }

    /**
     * Binds the emoji, quick-comment and report-error triggers to their panels in matching order,
     * with the top spacer as the content view. Must run after setupInputView and after the panel
     * fields are assigned.
     */
    fun initEmotionKeyboard(activity: Activity) {
        emotionKeyboard = EmotionKeyboard.with(activity, this)
            .bindButtons(binding.btnEmoji, quickCommentIcon, reportErrorLabel)
            .bindContentView(topEmptyView)
            .bindEditText(inputView)
            .bindPanels(emotionLayout, binding.flQuickComment, binding.flReportError)
    }

    /**
     * For deal comments, report reasons are fetched now; the quick-comment fetch also requires
     * quickCommentAvailable.
     */
    fun setFragment(fragment: BaseCommentFragment<*>?) {
        this.fragment = fragment
        if (isDealComment) {
            if (quickCommentAvailable) {
                loadQuickComments()
            }
            loadReportErrors()
        }
    }

    /**
     * The post type relabels the add-image text. For every type, the @ entry follows the feature
     * flag.
     */
    fun setType(type: String) {
        this.type = type
        if (CommentTypes.POST == type) {
            binding.textAddImage.text = "晒图"
        }
        setAtUserVisible(FeatureFlags.atUserEnabled)
        setUnusedFlag(FeatureFlags.atUserEnabled)
    }

    fun setMPaused(mPaused: Boolean) {
        paused = mPaused
    }

    /**
     * Copies into the existing list that the adapter shares, without refreshing the grid or the
     * send button.
     */
    fun setImageList(imageList: ArrayList<String>) {
        this.imageList.clear()
        this.imageList.addAll(imageList)
    }

    fun setOnEditorActionListener(listener: TextView.OnEditorActionListener?) {
        editorActionListener = listener
    }

    fun getMPaused(): Boolean {
        return paused
    }

    fun getEditText(): String? {
        return inputView.getText()?.toString()
    }

    /**
     * Returns the live list, not a copy.
     */
    fun getImageList(): ArrayList<String> {
        return imageList
    }

    private fun showKeyboard() {
        KeyboardUtils.showSoftInput(hostContext, inputView)
    }

    /**
     * Fires immediately and then every period milliseconds. TimerTask runs off the UI thread, so
     * each tick posts the delete to the view.
     */
    private fun startLongClickDelete(period: Int) {
        logDebug("startLongClickDelete...")
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                post(deleteRunnable)
            }
        }, 0, period.toLong())
        deleteTimer = timer
    }

    /**
     * A cancelled Timer cannot be scheduled again, so startLongClickDelete creates a new one for
     * each hold.
     */
    private fun stopLongClickDelete() {
        logDebug("stopLongClickDelete...")
        deleteTimer?.cancel()
    }

    /**
     * False while no fragment is set.
     */
    private val isDealComment: Boolean
        get() = "deal" == fragment?.commentType

    /**
     * Only a key-down is dispatched, and that is what EditText acts on to delete backward at the
     * caret.
     */
    private fun sendDeleteKey() {
        inputView.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL))
    }

    /**
     * A box that is hidden counts as unchecked, so a leftover check on a hidden box is not saved.
     */
    private fun isForwardChecked(): Boolean {
        return forwardCheckBox.getVisibility() == View.VISIBLE && forwardCheckBox.isChecked()
    }

    private fun isBoughtChecked(): Boolean {
        return boughtCheckBox.getVisibility() == View.VISIBLE && boughtCheckBox.isChecked()
    }

    /**
     * Copies the widgets into the current slot. Checkbox flags are saved only from the write tab,
     * and the service fields only from the service tab. Images are copied into a new list, so
     * later edits to imageList do not change the slot.
     */
    private fun saveEditState() {
        if (editState.mCurrentStateIndex == 0) {
            editState.mTranspond = isForwardChecked()
            editState.mBought = isBoughtChecked()
        }
        val state = editState.mEditStateList[editState.mCurrentStateIndex]
        state.atUsers = getAtUsers()
        state.text = getEditText()
        state.selection = inputView.getSelectionStart()
        state.images = ArrayList(imageList)
        if (editState.mCurrentStateIndex == 1) {
            state.extraInfo = binding.edtExtraInfo.getText()?.toString()
            state.contactInfo = binding.edtContact.getText()?.toString()
        }
    }

    /**
     * A null state empties both slots, returns to the write tab and pre-fills the contact field
     * with the user's email. Otherwise each slot takes the caller's fields, and the lists are
     * assigned rather than copied, so both states share them until saveEditState replaces images
     * with a copy. The loop reads as many source slots as editState has.
     */
    private fun restoreEditState(state: DealDetailState?) {
        if (state == null) {
            editState.mTranspond = false
            editState.mBought = false
            editState.mCurrentStateIndex = 0
            val targetList = editState.mEditStateList
            val j = targetList.size
            for (i in 0 until j) {
                val target = targetList[i]
                target.text = null
                target.images = null
                target.atUsers = null
                target.extraInfo = null
            }
            editState.mEditStateList[1].contactInfo = UserSession.getEmail()
        } else {
            editState.mTranspond = state.mTranspond
            editState.mBought = state.mBought
            editState.mCurrentStateIndex = state.mCurrentStateIndex
            val targetList = editState.mEditStateList
            val j = targetList.size
            for (i in 0 until j) {
                val targetState = targetList[i]
                val sourceState = state.mEditStateList[i]
                targetState.text = sourceState.text
                targetState.images = sourceState.images
                targetState.atUsers = sourceState.atUsers
                targetState.contactInfo = sourceState.contactInfo
                targetState.extraInfo = sourceState.extraInfo
                targetState.selection = sourceState.selection
            }
        }
    }

    /**
     * Expanding grows the input from the default height by the spacer's current height so it fills
     * the free area. Collapsing animates from the current height back to the default; at 3x
     * density that is 900 px down to 246 px, a change of -654 px over 240 ms.
     */
    private fun toggleResize() {
        clearAnimation()
        getEditRelatedHeight()
        expanded = !expanded
        val startHeight = if (expanded) DEFAULT_INPUT_HEIGHT else inputView.getHeight()
        val delta = if (expanded) topEmptyView.getHeight() else DEFAULT_INPUT_HEIGHT - startHeight
        val params = inputView.getLayoutParams() as LinearLayout.LayoutParams
        val animation = object : Animation() {
            override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
                params.height = startHeight + (delta * interpolatedTime).toInt()
                inputView.requestLayout()
            }
        }
        animation.setInterpolator(DecelerateInterpolator())
        animation.setDuration(240L)
        startAnimation(animation)
    }

    /**
     * Switches between the write tab (slot 0) and the service tab (slot 1). It restyles the tab
     * labels, sets the hint, updates mCurrentStateIndex and loads that slot into the widgets. It
     * returns early when the requested tab is already showing, judged by the extra-info row,
     * unless force is set. initWrite sets force because resetInputState has just hidden that row.
     */
    private fun onInputTabClicked(toService: Boolean, force: Boolean = false) {
        val visibility = binding.layoutExtraInfo.getVisibility()
        if (toService == (visibility == View.VISIBLE) && !force) {
            return
        }
        val writeTab = binding.textReplyTips
        writeTab.setSelected(!toService)
        writeTab.setTypeface(if (toService) Typeface.DEFAULT else Typeface.DEFAULT_BOLD)
        writeTab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        writeTab.setEnabled(true)
        val serviceTab = binding.textServiceTab
        serviceTab.setTypeface(if (toService) Typeface.DEFAULT_BOLD else Typeface.DEFAULT)
        serviceTab.setSelected(toService)
        var writeVisibility = View.GONE
        val serviceVisibility: Int
        if (toService) {
            inputView.setHint("如您的订单遇到问题，联系商家客服没有得到满意的解决，请在此描述您遇到的问题，君君将在1个工作日内与您联系，全力为您提供帮助。")
            inputView.setHintTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color_bf, null))
            serviceVisibility = View.VISIBLE
        } else {
            inputView.setHint("听说爱评论的人会省更多")
            inputView.setHintTextColor(ResourcesCompat.getColor(getResources(), R.color.text_color_99, null))
            writeVisibility = View.VISIBLE
            serviceVisibility = View.GONE
        }
        editState.mCurrentStateIndex = if (toService) 1 else 0
        // Focus is requested only on a user switch to the write tab, not during the forced setup
        // from initWrite.
        if (!toService && !force && !inputView.isFocused()) {
            inputView.requestFocus()
        }
        // setEditText reads the service fields from slot 1 only if the service tab row is visible;
        // initWrite makes it visible before calling here.
        setEditText(editState)
        binding.layoutTools.setVisibility(writeVisibility)
        binding.atUser.setVisibility(writeVisibility)
        quickCommentIcon.setVisibility(
            if (!toService && quickCommentAdapter.getItemCount() != 0 && quickCommentAvailable) View.VISIBLE else View.INVISIBLE
        )
        reportErrorLabel.setVisibility(
            if (toService || reportErrorAdapter.getItemCount() == 0) View.INVISIBLE else View.VISIBLE
        )
        binding.layoutExtraInfo.setVisibility(serviceVisibility)
        binding.layoutContact.setVisibility(serviceVisibility)
    }

    /**
     * Unless paused, collapses the view and restores the given draft, where null means empty. It
     * then picks tab mode (no hint, deal comment, tabs allowed) or single mode; a non-empty hint
     * becomes the title and clears the input hint. It focuses the input and raises the keyboard
     * only when no panel is open. When paused, it only refocuses. A deal type also logs a screen
     * view.
     */
    fun initWrite(hint: String?, state: DealDetailState?, showImageHint: Boolean) {
        var title = hint
        if (!paused) {
            resetInputState()
            restoreEditState(state)
            if (TextUtils.isEmpty(title)) {
                if (isDealComment && showWriteTab) {
                    binding.textReplyTips.setEnabled(true)
                    binding.layoutServiceTab.setVisibility(VISIBLE)
                    // Opens on the service tab only if the draft was saved there.
                    onInputTabClicked(state != null && state.mCurrentStateIndex == 1, true)
                } else {
                    val replyTips = binding.textReplyTips
                    replyTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                    replyTips.setEnabled(false)
                    replyTips.setTypeface(Typeface.DEFAULT)
                    inputView.setHint("听说爱评论的人会省更多")
                    binding.layoutServiceTab.setVisibility(GONE)
                    setEditText(state)
                }
                title = "写评论"
            } else {
                val replyTips = binding.textReplyTips
                replyTips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
                replyTips.setEnabled(false)
                replyTips.setTypeface(Typeface.DEFAULT)
                inputView.setHint("")
                binding.layoutServiceTab.setVisibility(GONE)
                setEditText(state)
            }
            replyTipsView.setText(title)
            // The image hint replaces the input hint only on the write tab and only while the
            // image button is visible.
            if (showImageHint && binding.btnShowImage.getVisibility() == VISIBLE && editState.mCurrentStateIndex == 0) {
                inputView.setHint(hostContext.getString(R.string.hint_comment_show))
            }
            if (state != null) {
                forwardCheckBox.setChecked(state.mTranspond)
                boughtCheckBox.setChecked(state.mBought)
            } else {
                forwardCheckBox.setChecked(false)
                boughtCheckBox.setChecked(false)
            }
            refreshImageGrid()
            if (isEmotionPanelHidden()) {
                focusAndShowKeyboard(!keyboardShown)
            }
        } else {
            focusAndShowKeyboard(!keyboardShown)
        }
        if (TextUtils.equals(type, "deal")) {
            val params = AnalyticsEvent()
            params.site = "dm"
            params.category = "deal"
            GaTracker.sendScreenView("CommentComposeView", params)
        }
    }

    /**
     * Restores the caret from the current slot, then sets each panel that has already been laid
     * out to the keyboard height; panels with height 0 are left alone. It also marks the soft
     * input as shown for the emotion keyboard and schedules the one-time quick-comment prompt 1.2
     * s later.
     */
    fun applyKeyboardHeight(height: Int) {
        val currentState = editState.mEditStateList[editState.mCurrentStateIndex]
        inputView.setSelection(Math.min(inputView.length(), currentState.selection))
        if (height != lastKeyboardHeight) {
            lastKeyboardHeight = height
        }
        if (emotionLayout.getHeight() > 0 && emotionLayout.getHeight() != height) {
            emotionLayout.setPanelHeight(height)
        }
        if (quickCommentList.getHeight() > 0 && quickCommentList.getHeight() != height) {
            quickCommentList.getLayoutParams().height = height
            quickCommentList.requestLayout()
        }
        if (reportErrorList.getHeight() > 0 && reportErrorList.getHeight() != height) {
            reportErrorList.getLayoutParams().height = height
            reportErrorList.requestLayout()
            reportErrorList.getLayoutParams()
        }
        emotionLayout.refreshLayout()
        emotionKeyboard.setSoftInputShown(true)
        postDelayed({ maybeShowQuickPrompt() }, 1200L)
    }

    /**
     * Shows the bubble over the quick-comment icon at most once, tracked in PrefsStore, and only
     * on the write tab while both this view and the icon are visible. The bubble is dismissed 3 s
     * later.
     */
    private fun maybeShowQuickPrompt() {
        val isShowBubble = PrefsStore.getBoolean("store_key_quick_comment_prompt_is_show", false)
        val activity = hostContext as? Activity
        if (activity != null && activity.isFinishing()) {
            return
        }
        if (getVisibility() == View.VISIBLE && quickCommentIcon.getVisibility() == View.VISIBLE && !isShowBubble && editState.mCurrentStateIndex == 0) {
            bubblePopup.show(quickCommentIcon)
            PrefsStore.putBoolean("store_key_quick_comment_prompt_is_show", true)
            postDelayed({ dismissPromptIfAlive() }, 3000L)
        }
    }

    /**
     * Skips the dismissal once the host activity is finishing.
     */
    private fun dismissPromptIfAlive() {
        val activity = hostContext as? Activity
        if (activity != null && activity.isFinishing()) {
            return
        }
        bubblePopup.dismiss()
    }

    private fun onDeleteRepeat() {
        sendDeleteKey()
        logDebug("startLongClickDelete...do delete")
    }

    /**
     * Posts a KeyboardChangeEvent tagged with the host context's hash and this view's hash. The
     * height is 0 when hidden and made non-negative otherwise. Only a shown keyboard resizes the
     * panels.
     */
    private fun notifyKeyboardChanged(hidden: Boolean, height: Int) {
        RxBus.getInstance().post(
            KeyboardChangeEvent(hostContext.hashCode(), hashCode(), hidden, if (hidden) 0 else Math.abs(height))
        )
        keyboardShown = !hidden
        if (!hidden) {
            applyKeyboardHeight(height)
        }
    }

    /**
     * Positions outside the list are ignored.
     */
    override fun onImageRemove(position: Int, item: Any?) {
        if (position < imageList.size) {
            imageList.removeAt(position)
            refreshImageGrid()
        }
    }

    /**
     * Opens the preview with every attached image resolved to a media Item and with the tapped
     * position. The result comes back under request code 10000 to whichever fragment or activity
     * started it.
     */
    override fun onImageClick(position: Int, item: Any?) {
        val intent = Intent(hostContext, PhotoWallScanBigPreViewActivity::class.java)
        val bundle = Bundle()
        bundle.putParcelableArrayList("state_selection", getImageItemList())
        bundle.putInt("state_collection_type", 1)
        intent.putExtra("extra_default_bundle", bundle)
        intent.putExtra("action_from", "replyComment")
        intent.putExtra("extra_result_original_enable", true)
        intent.putExtra("position", position)
        val fragment = fragment
        if (fragment != null) {
            (fragment as Fragment).startActivityForResult(intent, 10000)
        } else {
            val activity = hostContext as? Activity
            activity?.startActivityForResult(intent, 10000)
        }
    }

    /**
     * Makes the input unfocusable instead of moving focus elsewhere, which drops any focus it has.
     * focusAndShowKeyboard is the path that restores focusability.
     */
    override fun clearFocus() {
        inputView.setFocusable(false)
        inputView.setFocusableInTouchMode(false)
    }

    /**
     * True when any of the three bound panels is open.
     */
    private fun isEmotionPanelShown(): Boolean {
        return emotionKeyboard.isEmotionShown()
                || emotionKeyboard.isQuickCommentShown() || emotionKeyboard.isReportErrorShown()
    }

    fun isEmotionPanelHidden(): Boolean {
        return !isEmotionPanelShown()
    }

    /**
     * Re-enables focusability first, because clearFocus disabled it, then requests focus and asks
     * the IME to show the keyboard after a 200 ms delay.
     */
    fun focusAndShowKeyboard(preserveImageGrid: Boolean = true) {
        inputView.setFocusable(true)
        inputView.setFocusableInTouchMode(true)
        inputView.requestFocus()
        inputView.postDelayed({ showSoftKeyboard() }, 200L)
    }

    private fun showSoftKeyboard() {
        inputMethodManager.showSoftInput(inputView, 0)
    }

    /**
     * Appends the replied-to user to the list returned by getMatchDataList without inserting any
     * text. A user whose name is already in the list is skipped, and the new entry is marked as a
     * reply.
     */
    fun addReplyUser(findU: UserInfo?) {
        if (findU == null) {
            return
        }
        val data = inputView.getMatchDataList()
        for (item in data) {
            if (item is UserItem && TextUtils.equals(item.getName(), findU.getName())) {
                return
            }
        }
        val match = UserItem.fromUser(findU)
        match.setReply(true)
        data.add(match)
    }

    fun setTextWatcher(watcher: TextWatcher?) {
        textWatcher = watcher
    }

    fun getFragment(): Fragment? {
        return fragment
    }

    /**
     * Listens for ReportTipShownEvent from any composer, including this one, and hides the badge
     * once. The empty error handler keeps a stream error from being rethrown as a crash.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        subscription = RxBus.getInstance().toObservable()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event ->
                if (event is ReportTipShownEvent && !reportTipShown) {
                    reportTipShown = true
                    binding.serviceTabBadge.setVisibility(View.GONE)
                }
            }, { })
    }

    /**
     * Releases the emotion panel, dismisses the bubble, stops any repeating delete, cancels
     * pending requests and ends the bus subscription, all before the superclass detaches.
     */
    override fun onDetachedFromWindow() {
        emotionLayout.release()
        if (bubblePopup.isShowing()) {
            bubblePopup.dismiss()
        }
        deleteTimer?.cancel()
        requestManager.cancel()
        subscription?.dispose()
        super.onDetachedFromWindow()
    }

    /**
     * Saves the widgets first, then returns a separate snapshot in which images and mentions are
     * copied into new lists, so the caller can keep it while this view is reused.
     */
    fun getCommentEditState(): DealDetailState {
        val targetState = DealDetailState()
        saveEditState()
        targetState.mTranspond = editState.mTranspond
        targetState.mBought = editState.mBought
        targetState.mCurrentStateIndex = editState.mCurrentStateIndex
        var i = 0
        for (item in targetState.mEditStateList) {
            val sourceState = editState.mEditStateList[i]
            item.selection = sourceState.selection
            item.images = sourceState.images?.let { ArrayList(it) }
            item.text = sourceState.text
            item.atUsers = sourceState.atUsers?.let { ArrayList(it) }
            item.extraInfo = sourceState.extraInfo
            item.contactInfo = sourceState.contactInfo
            i++
        }
        return targetState
    }
}
