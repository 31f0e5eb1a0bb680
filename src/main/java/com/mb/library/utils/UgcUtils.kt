/*
 * Helpers for user posts: keeping product links and their inline tags in step, reopening local
 * drafts, turning URLs in text into coloured clickable labels, spacing staggered grid items,
 * editing a draft's content blocks, and keeping a RecyclerView list in step with like, change,
 * remove and unlike events from the event bus. Every draft-opening path goes through
 * createDraftIntent, whether it starts in openDraft, openDraftForResult, openDealPost or the
 * recovery dialog. Link updates run from updateTipLinkInPribeNex into syncTipLinksInTips for each
 * image, and both end in copySingleProductDetail. The only mutable state is lastClickTime, shared
 * by every caller of isClickAllowed.
 */
package com.mb.library.utils

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.TextUtils
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.annotation.ColorInt
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import appinfo.AppVersionUtils
import device.DeviceInfo
import auth.AuthTokenHelper
import com.mb.library.ui.widget.ConfirmDialog
import com.draleren.expressnews.more.set.AppPrefs
import com.draleren.expressnews.shoppingguide.editarticle.EditArticleActivity
import com.draleren.expressnews.user.UserSession
import com.renvatec.model.deal.DealEntry
import com.renvatec.model.guide.ContentBlock
import com.renvatec.model.guide.GuidePost
import com.renvatec.model.guide.PostDraft
import com.renvatec.model.pribenex.PribeNex
import com.renvatec.model.pribenex.PribeNexLink
import com.renvatec.model.pribenex.PribeNexTip
import com.mb.library.utils.DensityUtils
import app.db.UgcDraft
import emoji.EmojiFilter
import bus.EventBus
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import postevents.MoonShowLikeEvent
import postevents.MoonShowRemoveEvent
import app.deeplink.DeepLinkRouter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import showevents.MoonShowChangeEvent
import showevents.MoonShowUnlikeEvent
import app.deal.model.SingleProductDetail
import storage.DraftRepository
import uk.co.com.belvonor.android.R
import java.util.regex.Pattern

object UgcUtils {
    /**
     * Matches inline tags of the form #label[type:id]# where type is one of the listed kinds;
     * group 1 is the label, group 2 the type and group 3 the id, so "#Shoes[sp:123]#" yields
     * Shoes, sp and 123. The label and id are matched lazily or up to a closing bracket, so
     * neither can hold '#' or ']'.
     */
    @JvmField
    val SP_TAG_PATTERN: Pattern = Pattern.compile("#([^#]+?)\\[(goods|movie|link|location|brand|user|sp|deal|topic|affiliate|post|article|coupon):([^\\]]+)\\]#")
    /**
     * Matches an http or https URL made of dotted host labels, a short alphabetic ending, an
     * optional port and a run of path and query characters; linkifyUrls uses it to find the text
     * to replace.
     */
    private val URL_PATTERN = Pattern.compile("http(s?)://(?:[A-za-z0-9-]+\\.)+[A-za-z]{2,4}(:\\d+)?([?=&\\dA-Za-z.\\-/_%|+#!*:]+)")
    
    @JvmStatic
    fun syncTipLinksInTips(pribeNexTips: List<PribeNexTip>?, tipLink: PribeNexLink?, updatePrice: Boolean): Boolean {
        // Only "sp" links are synced; any other type, or a null list or link, reports no change.
        if (pribeNexTips == null || tipLink == null || "sp" != tipLink.getType()) return false
        var updated = false
        for (tip in pribeNexTips) {
            // Tips are matched by equals against the incoming link, so several tips can match and
            // each one is updated.
            if (tipLink != tip.getLabelLinkView()) continue
            val labelLinkView = tip.getLabelLinkView()
            labelLinkView.setName(tipLink.getName())
            labelLinkView.setLink(tipLink.getLink())
            if (updatePrice) {
                labelLinkView.setSubType(tipLink.getSubType())
                labelLinkView.setExtendInfo(tipLink.getExtendInfo())
            }
            // Both links must carry SingleProductDetail source data; any other type makes the cast
            // throw ClassCastException.
            val source = tipLink.getSourceData() as SingleProductDetail
            val target = labelLinkView.getSourceData() as SingleProductDetail
            copySingleProductDetail(source, target, updatePrice)
            updated = true
        }
        return updated
    }
    
    @JvmStatic
    fun isLoggedInOrHasDraft(context: Context?): Boolean {
        // A non-empty login token is enough; only without one does the device id decide, and then
        // context must not be null because of the !! below.
        val empty = TextUtils.isEmpty(AuthTokenHelper.getLoginToken(context))
        val result: Boolean
        result = if (empty) {
            !TextUtils.isEmpty(DeviceInfo.getDeviceId(context!!))
        } else {
            true
        }
        return result
    }
    
    @JvmStatic
    fun canEditPribeNex(pribeNex: PribeNex?): Boolean {
        if (pribeNex == null) return false
        val id = pribeNex.author?.id
        val userId = UserSession.getUserId()
        val stateCode = pribeNex.getStateCode()
        // The current user's own post is editable unless its state code is 0 or 2; anyone else's
        // needs a state code of 16 or more. For example, an owner with code 1 gets true, and a
        // non-owner with code 8 gets false.
        return if (!TextUtils.isEmpty(id) && id == userId) {
            stateCode != 2 && stateCode != 0
        } else stateCode >= 16
    }
    
    @JvmStatic
    fun checkRecovery(context: Context, contentType: String?, listener: DialogInterface.OnClickListener) {
        // Drafts are read on the IO dispatcher and the dialog is shown back on Main. The scope is
        // created on the spot and nothing cancels it, so the work runs even if the caller goes
        // away.
        CoroutineScope(Dispatchers.Main).launch {
            val drafts = withContext(Dispatchers.IO) {
                DraftRepository.getDrafts(context, contentType)
            }
            if (!drafts.isNullOrEmpty()) {
                val dialog = RecoveryDialog(context, drafts, listener)
                dialog.setContentText("上次编辑的内容已保存至本地草稿，是否继续编辑?")
                dialog.setTitleText("编辑器异常退出")
                dialog.setConfirmText("继续编辑")
                dialog.setCancelText("取消")
                dialog.showDialog()
            } else {
                // With no drafts the listener gets BUTTON_NEGATIVE and a null dialog, the same
                // signal RecoveryDialog sends on cancel, so callers handle both the same way.
                listener.onClick(null, DialogInterface.BUTTON_NEGATIVE)
            }
        }
    }
    
    @JvmStatic
    fun linkifyContent(context: Context?, content: CharSequence): CharSequence {
        return linkifyUrls(context, content)
    }
    
    @JvmStatic
    fun linkifyUrls(context: Context?, content: CharSequence, @ColorInt color: Int = context?.resources?.getColor(R.color.color_message_name) ?: 0, needLink: Boolean = true): CharSequence {
        // Null context or empty text returns the input unchanged, so the default colour of 0 is
        // never used.
        if (TextUtils.isEmpty(content) || context == null) return content
        val text = SpannableStringBuilder(content)
        val matcher = URL_PATTERN.matcher(text)
        val list = ArrayList<String>()
        // All matches are collected before any replacement, because the replacements change the
        // length of the text the matcher is scanning.
        while (matcher.find()) {
            val url = matcher.group()
            list.add(url)
        }
        for (url in list) {
            // Each URL is replaced by a short label that keeps the link
            val indexOf = text.toString().indexOf(url)
            text.replace(indexOf, indexOf + url.length, "网页链接>>")
            val newStart = text.toString().indexOf("网页链接>>", indexOf)
            val newEnd = newStart + "网页链接>>".length
            if (needLink) {
                val urlClick = object : ClickableSpan() {
                    override fun onClick(widget: View) {
                        // The router is tried first; only when it does not handle the URL does the
                        // fallback opener get it.
                        if (!TextUtils.isEmpty(url) && !DeepLinkRouter.handleUrlWithoutBundle(context, url)) {
                            DeepLinkRouter.openFallbackUrl("", url, context)
                        }
                    }

                    override fun updateDrawState(ds: TextPaint) {
                        super.updateDrawState(ds)
                        ds.isUnderlineText = false
                    }
                }
                // Without needLink the label is only coloured and cannot be clicked.
                text.setSpan(urlClick, newStart, newEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
            text.setSpan(ForegroundColorSpan(color), newStart, newEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        return text
    }
    
    /**
     * PribeNex data is checked first. Other drafts open only when the data type is "guide";
     * otherwise this returns null and callers start nothing.
     */
    private fun createDraftIntent(context: Context?, draftEntity: UgcDraft): Intent? {
        val intent: Intent
        if (draftEntity.getDataObject() is PribeNex) {
            intent = DeepLinkRouter.newPribeNexPostIntent(context)
            intent.putExtra("pribenex", draftEntity)
            intent.putExtra("isedit", draftEntity.isIsReedit)
            return intent
        }
        if ("guide" != draftEntity.getDataType()) return null
        intent = Intent(context, EditArticleActivity::class.java)
        // The article editor receives the draft under "article" with articleFrom set to 1, while
        // PribeNex drafts above go under "pribenex" with the re-edit flag.
        intent.putExtra("articleFrom", 1)
        intent.putExtra("article", draftEntity)
        return intent
    }
    
    @JvmStatic
    fun cleanTitle(title: String?, desc: String?): String {
        // The title is used unless it is null or empty; then desc is used, or "" if both are
        // missing.
        val t = title.takeIf { !it.isNullOrEmpty() } ?: desc ?: ""
        // In multiline mode this removes each blank or whitespace-only line together with its line
        // break, so "a\n\nb" becomes "a\nb"; non-blank lines keep their text.
        return String.format("%s", t.replace("(?m)^\\s*$(\\n|\\r\\n)".toRegex(), ""))
    }
    
    @JvmStatic
    fun createDefaultItemDecoration(): RecyclerView.ItemDecoration = createItemDecoration()
    
    @JvmStatic
    fun createItemDecoration(threeColumns: Boolean = false, noRightMargin: Boolean = false, bottomMargin: Int = 0): RecyclerView.ItemDecoration {
        // With three columns the first three positions count as the top rows; otherwise the first
        // two do.
        val topThreshold = if (threeColumns) 3 else 2
        return object : RecyclerView.ItemDecoration() {
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                // Items must have StaggeredGridLayoutManager layout params, or this cast throws.
                val lp = view.layoutParams as StaggeredGridLayoutManager.LayoutParams
                val spanIndex = lp.spanIndex
                // Odd span indexes get 3dp on the left and 6dp on the right; even ones get the
                // reverse, so the gap between two columns adds up to 6dp.
                if ((spanIndex and 1) != 0) {
                    outRect.left = DensityUtils.dp(3f)
                    outRect.right = DensityUtils.dp(6f)
                } else {
                    outRect.right = DensityUtils.dp(3f)
                    outRect.left = DensityUtils.dp(6f)
                }
                val position = parent.getChildAdapterPosition(view)
                val adapter = parent.adapter
                if (adapter != null) {
                    // In the three-column layout position 0 is full width; with noRightMargin the
                    // last item is also treated as full width.
                    val isFirst = position == 0 && threeColumns
                    val isLast = position == adapter.itemCount - 1 && noRightMargin
                    // Full-width first/last items get no side offsets
                    if (isFirst || isLast) {
                        outRect.left = 0
                        outRect.right = 0
                    } else if (position >= topThreshold) {
                        outRect.top = DensityUtils.dp(6f)
                    } else {
                        outRect.top = DensityUtils.dp(6f)
                    }
                    // Only items in the last row get bottomMargin. With two columns and 6 items,
                    // (6 - 1) / 2 = 2, so positions 4 and 5 match. With three columns and 5 items,
                    // 5 / 2 = 2, so positions 3 and 4 match because (position + 1) / 2 equals 2.
                    if (isLast || !noRightMargin && (threeColumns && (position + 1) / 2 == adapter.itemCount / 2 || !threeColumns && position / 2 == (adapter.itemCount - 1) / 2)) {
                        outRect.bottom = bottomMargin
                    }
                }
            }
        }
    }
    
    @JvmStatic
    fun toGuideArticle(pribeNex: PribeNex): GuidePost {
        val guidePost = GuidePost()
        guidePost.setAuthor(pribeNex.getAuthor())
        guidePost.setTitle(pribeNex.title)
        val original = pribeNex.getDescription()
        // Descriptions longer than 300 characters are cut to their first 300; shorter or empty
        // ones pass through unchanged.
        val description = if (!TextUtils.isEmpty(original) && original.length > 300) original.substring(0, 300) else original
        guidePost.setDescription(description)
        guidePost.contentType = pribeNex.contentType
        guidePost.setImages(pribeNex.getImages())
        guidePost.setShare(pribeNex.getShare())
        guidePost.setUrl(pribeNex.url)
        // The single image field is copied only when the source is itself a GuidePost.
        if (pribeNex is GuidePost) {
            guidePost.image = pribeNex.image
        }
        return guidePost
    }
    
    @JvmStatic
    fun updateGuideContent(postDraft: PostDraft?, content: String, type: Int, needInsert: Boolean, position: Int) {
        if (postDraft == null) return
        val items = postDraft.getItems()
        // Types 0 to 2 choose a block type for insert, update or remove. Types 3 and 4 only
        // overwrite the content of the block at position - 1 and return. Any other type does
        // nothing.
        val newType: String? = when (type) {
            0 -> "text"
            1 -> "title"
            2 -> "blockquote"
            3, 4 -> {
                val contentBlock = items!![position - 1]
                contentBlock.content = content
                return
            }
            else -> null
        }
        if (newType != null) {
            // Inserts treat position as a 0-based index clamped to the list size, while updates
            // and removals use position - 1. For example, inserting at position 2 into 5 blocks
            // puts the new block at index 2, right after the second block.
            if (needInsert) {
                val contentBlock = ContentBlock()
                contentBlock.type = newType
                contentBlock.content = content
                // A draft with no block list gets a new list holding just this block.
                if (items == null) {
                    val contentBlocks = ArrayList<ContentBlock>()
                    contentBlocks.add(contentBlock)
                    postDraft.items = contentBlocks
                } else {
                    val pos = position.coerceAtMost(items.size)
                    items.add(pos, contentBlock)
                }
            } else if (content.isEmpty()) {
                items!!.removeAt(position - 1)
            } else {
                val contentBlock = items!![position - 1]
                contentBlock.content = content
            }
        }
    }
    
    private var lastClickTime: Long = 0

    // Returns false when called again within 1.5 seconds
    @JvmStatic
    fun isClickAllowed(): Boolean {
        val currentTime = System.currentTimeMillis()
        // The stored time is overwritten even when the call is refused, so taps that keep coming
        // less than 1.5 seconds apart stay blocked.
        val last = currentTime - lastClickTime < 1500
        lastClickTime = currentTime
        return !last
    }

    @JvmStatic
    fun openDealPost(context: Context, entry: DealEntry?) {
        // Without a deal the plain post editor opens; with one, a saved post draft for that deal
        // is reopened, or a new post starts with the deal passed as "extra_deal".
        if (entry == null) {
            DeepLinkRouter.openNewPribeNexEditor(context)
            return
        }
        val draft = DraftRepository.getDraftByDeal(context, entry.dealId, 1, "post")
        if (draft != null) {
            openDraft(context, draft, -1)
        } else {
            val args = Bundle()
            args.putSerializable("extra_deal", entry)
            DeepLinkRouter.openNewPost(context, args)
        }
    }

    @JvmStatic
    fun observePribeNexEvents(sourceHash: Int, pribeNexList: List<PribeNex>, adapter: RecyclerView.Adapter<*>, listTag: String?): Disposable = observePribeNexEventsFull(sourceHash, pribeNexList, adapter, listTag)

    @JvmStatic
    fun observePribeNexEventsFull(sourceHash: Int, pribeNexList: List<PribeNex>, adapter: RecyclerView.Adapter<*>, listTag: String?, useNotifyDataSetChanged: Boolean = false): Disposable {
        // Events are delivered on the main thread so the adapter can be notified directly. The
        // subscription lasts until the returned Disposable is disposed, and an error ends it after
        // ErrorLogConsumer prints the stack trace.
        return EventBus.getInstance().toObservable().observeOn(AndroidSchedulers.mainThread()).subscribe({ event: Any ->
            val isLike = event is MoonShowLikeEvent
            if (isLike || event is MoonShowChangeEvent) {
                val hash: Int
                val pribeNex: PribeNex
                if (isLike) {
                    hash = (event as MoonShowLikeEvent).sourceHash
                    pribeNex = event.pribeNex
                } else {
                    hash = (event as MoonShowChangeEvent).sourceHash
                    pribeNex = event.pribeNex
                }
                // Like and change events from the same source hash are skipped. Remove and unlike
                // events below are applied whatever their source.
                if (hash == sourceHash) return@subscribe
                // Items are looked up with equals, so the event can carry a different instance
                // than the one in the list.
                val index = pribeNexList.indexOf(pribeNex)
                if (index < 0) return@subscribe
                // In the liked-posts list, an item that is no longer liked is removed instead of
                // updated.
                if ("mypostlikelist" == listTag && !pribeNex.isLike) {
                    if (pribeNexList is MutableList<PribeNex>) {
                        pribeNexList.removeAt(index)
                    } else if (pribeNexList is ArrayList<*>) {
                        pribeNexList.removeAt(index)
                    }
                    if (useNotifyDataSetChanged) {
                        adapter.notifyDataSetChanged()
                        return@subscribe
                    }
                    adapter.notifyItemRemoved(index)
                    return@subscribe
                }
                val tempPribeNex = pribeNexList[index]
                // Only the like flag and like count are copied onto the list's own instance; the
                // rest of its fields are left as they are.
                tempPribeNex.isLike = pribeNex.isLike
                tempPribeNex.likeNum = pribeNex.likeNum
                if (useNotifyDataSetChanged) {
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.notifyItemChanged(index)
                }
                return@subscribe
            }
            val isRemove = event is MoonShowRemoveEvent
            if (isRemove || event is MoonShowUnlikeEvent) {
                val removedPribeNex = if (isRemove) {
                    (event as MoonShowRemoveEvent).pribeNex
                } else {
                    (event as MoonShowUnlikeEvent).pribeNex
                }
                val index = pribeNexList.indexOf(removedPribeNex)
                if (index < 0) return@subscribe
                // Removal changes the caller's list in place before the adapter is told, so the
                // list and the adapter counts stay equal.
                if (pribeNexList is MutableList<PribeNex>) {
                    pribeNexList.removeAt(index)
                } else if (pribeNexList is ArrayList<*>) {
                    pribeNexList.removeAt(index)
                }
                if (useNotifyDataSetChanged) {
                    adapter.notifyDataSetChanged()
                } else {
                    adapter.notifyItemRemoved(index)
                }
            }
        }, ErrorLogConsumer)
    }

    @JvmStatic
    fun isPostPositionEnabled(context: Context?): Boolean {
        return isPostPositionEnabledCheck(context)
    }

    @JvmStatic
    fun isPostPositionEnabledCheck(context: Context?, isSearch: Boolean = false): Boolean {
        // A search request from the package named here is always enabled; otherwise the result is
        // the stored preference.
        val packageName = AppVersionUtils.getPackageName(context)
        if (isSearch && "com.belvonor.android" == packageName) {
            return true
        }
        val isShowPostYourPosition = AppPrefs.isShowPostYourPosition(context)
        val isApp = "com.belvonor.android" == packageName
        return isShowPostYourPosition or (isApp and false)
    }

    @JvmStatic
    fun openDraft(context: Context, draftEntity: UgcDraft, requestCode: Int) {
        val intent = createDraftIntent(context, draftEntity)
        if (intent != null) {
            // An Activity context starts the editor for a result. Any other context needs
            // FLAG_ACTIVITY_NEW_TASK to start an activity and gets no result back. A null intent
            // starts nothing.
            if (context is Activity) {
                context.startActivityForResult(intent, requestCode)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            }
        }
    }

    @JvmStatic
    fun openDraftForResult(fragment: Fragment, draftEntity: UgcDraft, requestCode: Int) {
        // The fragment's context is passed on as is, and the fragment receives the result for
        // requestCode.
        val intent = createDraftIntent(fragment.context, draftEntity)
        if (intent != null) {
            fragment.startActivityForResult(intent, requestCode)
        }
    }

    @JvmStatic
    fun stripEmoji(text: String?): String {
        if (text == null || text.isEmpty()) {
            return ""
        }
        // Carriage returns, line feeds and '#' characters are removed before the emoji filter
        // runs, so the result is a single line with no tag markers.
        return EmojiFilter.filterEmoji(text.replace("[\r\n#]".toRegex(), ""))
    }

    /**
     * Confirm opens only the first draft in the list the repository returned; a request code of -1
     * asks for no result. Cancel sends BUTTON_NEGATIVE to the listener, and confirm does not call
     * it at all.
     */
    private class RecoveryDialog(private val ownerContext: Context, private val drafts: List<UgcDraft>, private val listener: DialogInterface.OnClickListener) : ConfirmDialog(ownerContext) {
        override fun onCancel() {
            listener.onClick(null, DialogInterface.BUTTON_NEGATIVE)
        }

        override fun onConfirm() {
            openDraft(ownerContext, drafts[0], -1)
        }
    }

    /**
     * Error callback for the event subscription; accept casts its argument to Throwable because it
     * is only ever handed errors.
     */
    private object ErrorLogConsumer : Consumer<Any> {
        fun onError(obj: Throwable) {
            obj.printStackTrace()
        }

        override fun accept(obj: Any) {
            onError(obj as Throwable)
        }
    }

    @JvmStatic
    fun updateTipLinkInPribeNex(context: Context, pribeNex: PribeNex?, tipLink: PribeNexLink?, updatePrice: Boolean): Boolean {
        // The link's entry in the post's link list is updated first, then every image's tips, and
        // the result is true if either changed anything.
        if (pribeNex == null || tipLink == null || "sp" != tipLink.getType()) return false

        var updated = false
        val links = pribeNex.getLinks()
        if (!links.isNullOrEmpty()) {
            val index = links.indexOf(tipLink)
            if (index >= 0) {
                val oldTipLink = links[index]
                if (updatePrice) {
                    oldTipLink.setExtendInfo(tipLink.getExtendInfo())
                    oldTipLink.setSubType(tipLink.getSubType())
                }
                val oldName = oldTipLink.getName()
                // The tag text for the old name and id is built before the rename so that it can
                // be found and replaced in the description.
                val oldTagInContent = context.getString(R.string.sp_tag_in_draft, oldName, oldTipLink.getLinkId())

                // The new name is assigned before getContentTipName is read to build the new tag,
                // and that value is then written back as the name.
                oldTipLink.setName(tipLink.getName())
                val newTagInContent = context.getString(R.string.sp_tag_in_draft, oldTipLink.getContentTipName(), tipLink.getLinkId())

                val desc = pribeNex.getNewDescription()
                if (desc != null) {
                    // Every occurrence of the old tag is replaced, case-sensitively.
                    pribeNex.setNewDescription(desc.replace(oldTagInContent, newTagInContent, false))
                }
                oldTipLink.setName(oldTipLink.getContentTipName())

                val source = tipLink.getSourceData() as SingleProductDetail
                val target = oldTipLink.getSourceData() as SingleProductDetail
                copySingleProductDetail(source, target, updatePrice)
                updated = true
            }
        }

        val images = pribeNex.getImages()
        if (images != null) {
            for (image in images) {
                // The results are combined with or, so one matching image is enough to report a
                // change, and every image is still visited.
                updated = updated or syncTipLinksInTips(image.tips, tipLink, updatePrice)
            }
        }
        return updated
    }

    /**
     * Copies the product's display fields every time; the price fields are copied only when
     * updatePrice is set.
     */
    private fun copySingleProductDetail(source: SingleProductDetail, target: SingleProductDetail, updatePrice: Boolean) {
        target.imgUrl = source.imgUrl
        target.imgUrls = source.imgUrls
        target.isDmSp = source.isDmSp
        target.storeName = source.storeName
        target.titleCn = source.titleCn
        target.titleEn = source.titleEn
        target.displayTitle = source.displayTitle
        target.convertedProductUrl = source.convertedProductUrl
        target.spId = source.spId
        if (updatePrice) {
            target.finalPriceNum = source.finalPriceNum
            target.finalPriceCode = source.finalPriceCode
        }
    }
}
