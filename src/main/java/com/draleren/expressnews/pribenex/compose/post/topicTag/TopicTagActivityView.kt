/*
 * Shows one topic's prize activity. If topic.activity is null, bindData hides the whole view.
 * Otherwise it fills the title and description and gives the winners to a TopicPrizeSubAdapter in
 * a vertical list. The winner list and the more link show only when there is at least one winner.
 * The link opens PrizeListActivity with the tag id under "tagid".
 */
package com.draleren.expressnews.pribenex.compose.post.topicTag

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.renvatec.model.pribenex.TopicInfo
import uk.co.com.belvonor.android.R

/**
 * The activity block of a topic page: the prize event's title and text, its first winners, and a
 * link to the whole winner list. Gone while the topic has no activity.
 */
class TopicTagActivityView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val titleText: TextView
    private val descText: TextView
    private val winnerList: RecyclerView
    private val moreText: TextView
    /**
     * It is created with a null layout helper and set directly on a plain RecyclerView.
     */
    private val adapter = TopicPrizeSubAdapter(context, null)

    init {
        orientation = VERTICAL
        // With attachToRoot set to true, the children are inflated into this LinearLayout, so the
        // requireViewById lookups below find them. A missing id throws.
        LayoutInflater.from(context).inflate(R.layout.view_topic_tag_activity, this, true)
        titleText = requireViewById(R.id.activity_title)
        descText = requireViewById(R.id.activity_desc)
        winnerList = requireViewById(R.id.winner_list)
        moreText = requireViewById(R.id.winner_more)
        winnerList.layoutManager = LinearLayoutManager(context)
        winnerList.adapter = adapter
    }

    fun bindData(tagId: Int, topic: TopicInfo) {
        val activity = topic.activity
        if (activity == null) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        titleText.text = activity.title
        descText.text = activity.desc
        val winners = activity.winners
        // A null winners list is bound as empty, so rows from an earlier bind are cleared.
        adapter.setData(winners ?: emptyList())
        val hasWinners = !winners.isNullOrEmpty()
        winnerList.visibility = if (hasWinners) View.VISIBLE else View.GONE
        moreText.visibility = if (hasWinners) View.VISIBLE else View.GONE
        // This is set on every bind, so a click sends the tagId from the latest bind. It can only
        // be tapped while moreText is visible, which means at least one winner.
        moreText.setOnClickListener {
            context.startActivity(Intent(context, PrizeListActivity::class.java).putExtra("tagid", tagId))
        }
    }
}
