package com.vivo.mirafen.news.comment.detail

import android.os.Bundle
import com.vivo.mirafen.ActionBarActivity
import com.vivo.mirafen.basemodules.util.NightModeManager
import com.vivo.mirafen.news.comment.bean.MainCommentBean
import com.vivo.mirafen.news.landingpage.bottomcomment.HeadlineDetailCommentFragment

/**
 * 头条评论详情页：the headline comment's H5 detail page (extra "comment_detail_h5_url") shown by a
 * [HeadlineDetailCommentFragment], with the news extras HeadlinesJsInterface puts on the intent.
 */
class HeadlineCommentDetailActivity : ActionBarActivity() {

    /** The page the detail was opened from (extra "page_from"); CommentHelper reports it. */
    var fromPage: String? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fromPage = intent.getStringExtra("page_from")
        // A recreated activity gets its fragment back from the fragment manager.
        if (savedInstanceState == null) {
            val comment = intent.getParcelableExtra<MainCommentBean>("comment")
            val fragment = HeadlineDetailCommentFragment.newInstance(
                comment?.bizTopicId,
                intent.getStringExtra("news_source"),
                null,
                fromPage,
                intent.getIntExtra("picture_mode", 1),
                intent.getStringExtra("comment_detail_h5_url"),
                intent.getIntExtra("rec_source", 99),
                intent.getIntExtra("category", 2),
                intent.getStringExtra("req_id"),
                NightModeManager.getInstance().isNightMode,
                comment?.replyNum?.toInt() ?: 0
            )
            supportFragmentManager.beginTransaction()
                .replace(android.R.id.content, fragment, HeadlineDetailCommentFragment.FRAGMENT_TAG)
                .commit()
        }
    }
}
