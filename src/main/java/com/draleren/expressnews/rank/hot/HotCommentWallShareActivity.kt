/*
 * Reads one comment from the shared data store, fills in the author, text and deal title, and
 * wires the share button to a plain-text send chooser. If no CommentItem2 is stored under the key,
 * the screen closes at once.
 */
package com.draleren.expressnews.rank.hot

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.mb.library.utils.SharedDataStore
import model.CommentItem2
import uk.co.com.belvonor.android.R

/**
 * Shares one comment of the hot-comments wall: the comment handed over in SharedDataStore
 * ("key_share_photo_bean") is shown with its deal, and the share button sends its text.
 */
class HotCommentWallShareActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_hot_comment_wall_share)
        findViewById<TextView>(R.id.btn_back)!!.setOnClickListener { finish() }
        // The as? cast turns a missing value, or one of another type, into null, and the next
        // check then finishes. The return keeps the views below from being filled.
        val item = SharedDataStore.getInstance().get("key_share_photo_bean") as? CommentItem2
        if (item == null) {
            finish()
            return
        }
        findViewById<TextView>(R.id.tv_author_name)!!.text = item.author?.name.orEmpty()
        findViewById<TextView>(R.id.tv_content)!!.text = item.msg.orEmpty()
        findViewById<TextView>(R.id.tv_deal_title)!!.text = item.dealInfo?.title.orEmpty()
        findViewById<TextView>(R.id.btn_share)!!.setOnClickListener { share(item) }
    }

    private fun share(item: CommentItem2) {
        // Null parts are dropped, so a comment with no deal shares only its message. A message
        // "Nice" with deal title "TV" gives "Nice\nTV".
        val text = listOfNotNull(item.msg, item.dealInfo?.title).joinToString("\n")
        val send = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, text)
        }
        startActivity(Intent.createChooser(send, getString(R.string.hot_comment_share)))
    }
}
