/*
 * Renders a top-level comment row, optionally with a tappable block for the article it was written
 * under and a reply-count line. The constructor sets the top padding by scene and inflates the
 * reply area once. onBindData then runs the steps in order: it binds the article block, calls the
 * base binding, caps the time label's width, and finally builds the reply text. The article block
 * is inflated lazily on first use and kept for later binds. Its click handler reads whatever item
 * is bound at tap time and opens a short video, a note page or a news detail page.
 */
package com.vivo.mirafen.news.comment.detail.holder

import android.text.SpannableString
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintSet
import app.display3.dimenToPixelSize
import app.display3.dpToPx
import app.display3.spToPx
import app.http.NetworkManager
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.news.R
import com.vivo.hiboard.news.comment.CommentHelper
import com.vivo.mirafen.news.comment.bean.MainCommentBean
import com.vivo.mirafen.news.config.NewsConfigManager
import com.vivo.mirafen.news.databinding.NewsCommentDetailOriginalTextBinding
import com.vivo.mirafen.news.databinding.NewsCommentDetailReplyAllBinding
import com.vivo.mirafen.news.info.NewsInfo
import com.vivo.mirafen.news.info.NoteBOBean
import com.vivo.mirafen.news.model.AccountManager
import com.vivo.mirafen.news.plugin.PluginLightLoader
import com.vivo.ugc.UgcJumpHelperCommand as UgcJumpHelper
import com.vivo.mirafen.news.utils.NewsJumpUtils
import com.vivo.hiboard.news.utils.NewsUtils
import com.vivo.hiboard.news.comment.detail.holder.Span
import com.vivo.hiboard.news.comment.detail.holder.CommentOpt
import com.vivo.hiboard.news.comment.detail.holder.CommentBaseViewHolder

/**
 * 一级评论
 * @param isActivityScene 是否在Activity场景下
 */
class MainCommentViewHolder : CommentBaseViewHolder<MainCommentBean>  {

    /**
     * Set in the constructor, so it is ready before any bind reaches bindReplyAllData.
     */
    private lateinit var replyAllBinding: NewsCommentDetailReplyAllBinding

    /**
     * Stays null until bindOriginalText first runs; the null check there makes inflation and
     * listener setup happen once per holder.
     */
    private var originalTextBinding: NewsCommentDetailOriginalTextBinding? = null

    /**
     * Chooses the top padding, whether the article block can appear, which block-tips string is
     * used, like forwarding and RTL support.
     */
    private val isActivityScene : Boolean

    constructor(parent: ViewGroup, commentOpt: CommentOpt<MainCommentBean>,
                newsSource: String?, newsFrom:String?,
                commentStrategy:String?,
                findAlgId:String?,newsInfoRequestId:String?,
                newsTitle: String?,
                authorId: String?,
                pictureMode: Int,
                commentHelper:CommentHelper?,
                isActivityScene: Boolean = true, @LayoutRes layoutRes: Int):
            super(parent, commentOpt, newsSource, newsFrom, commentStrategy, findAlgId,newsInfoRequestId, newsTitle,pictureMode, authorId,commentHelper, layoutRes) {
        this.isActivityScene = isActivityScene
        // In the activity scene the top padding is 0 when SystemPropertyUtil2.needsNoTopPadding()
        // is true, and dp_20 otherwise; any other scene gets dp_16.
        if (isActivityScene) {
            if (SystemPropertyUtil2.needsNoTopPadding()) {
                viewBinding.root.setPadding(0, 0, 0, 0)
            } else {
                viewBinding.root.setPadding(0, dimenToPixelSize(itemView.context, R.dimen.dp_20), 0, 0)
            }
        } else {
            viewBinding.root.setPadding(0, dimenToPixelSize(itemView.context, R.dimen.dp_16), 0, 0)
        }
        // Running this in the constructor means the stub is inflated once per holder, not on every
        // bind.
        replyAllBinding = NewsCommentDetailReplyAllBinding.bind(viewBinding.layoutReply.inflate())
    }

    private fun bindOriginalText() {
        if (originalTextBinding == null) {
            // Points the start of tv_content at the start of iv_profile. Because this only happens
            // on first inflation, the change stays on the recycled row.
            ConstraintSet().run {
                clone(viewBinding.root)
                connect(R.id.tv_content, ConstraintSet.START, R.id.iv_profile, ConstraintSet.START)
                applyTo(viewBinding.root)
            }
            originalTextBinding = NewsCommentDetailOriginalTextBinding.bind(viewBinding.layoutOriginal.inflate())
            originalTextBinding?.run {
                this.root?.setOnClickListener {
                    // The listener reads data when tapped, so a recycled holder opens the item
                    // that is currently bound.
                    data?.comment?.let { comment ->
                        val config = NewsConfigManager.getInstance().currentGlobalConfig
                        val ugcJumpInfo = UgcJumpHelper.transfer(comment)
                        ugcJumpInfo?.noteBO = NoteBOBean.fromMainTextDetailBean(comment.article.mainTextDetail)
                        // Types 2 and 21 are tagged "stvideo", which the first branch below needs.
                        if(comment.article.newsType == 2 || comment.article.newsType == 21) {
                            ugcJumpInfo?.contentFrom = "stvideo"
                        }
                        when {
                            // The short-video jump needs all of these: the article is news or
                            // video, jumpShortVideo is on, the tag is "stvideo", ugcVideoInfo is
                            // non-null and the plugin is initialized. A type-21 item that fails
                            // any of them can still reach the note page through the next branch.
                            comment.article.isNewsOrVideo && config.jumpShortVideo
                                    && TextUtils.equals(ugcJumpInfo?.contentFrom, "stvideo")
                                    && ugcJumpInfo?.ugcVideoInfo != null && PluginLightLoader.isKxkSuccessInitialized() -> {
                                //跳短视频
                                UgcJumpHelper.jumpUgcVideo(itemView.context,ugcJumpInfo, 3, "ENTRANCE_MIRAFEN_READING_COMMENT", false)
                            }
                            config.jumpShortVideo && comment.article.newsType == 21 && PluginLightLoader.isKxkSuccessInitialized() -> {
                                //跳转note详情页
                                UgcJumpHelper.jumpUgcNotePage(itemView.context, ugcJumpInfo, 3, "ENTRANCE_MIRAFEN_READING_COMMENT")
                            }
                            else -> {
                                // This is the fallback. It copies article fields into a fresh
                                // NewsInfo and opens the news detail page.
                                val newsInfo = NewsInfo()
                                newsInfo.newsArticlrNo = comment.article?.docId
                                newsInfo.newsFirstIconUrl = comment.article?.url
                                newsInfo.newsOriginalUrl = comment.article?.url
                                newsInfo.newsTitle = comment.article.title
                                newsInfo.likedCount = comment.approvalCounts.toLong()
                                newsInfo.recSource = comment.article.recSource
                                // A recSource of 1 sets source to "toutiao"; any other value
                                // leaves it empty.
                                newsInfo.source = if(newsInfo.recSource ==1){"toutiao"} else {""}
                                newsInfo.isVideo = comment.article.isNewsOrVideo
                                newsInfo.videoId = comment.article.videoId
                                newsInfo.authorInfo = comment.article.upInfo
                                NewsJumpUtils.jumpToNewsDetail(newsInfo, itemView.context, pictureMode,false, 0,false, "com.vivo.mirafen", "comment_detail", "", false, -1, null, -1, "")
                            }
                        }
                    }
                }
            }
        }
        // Runs on every bind, including the first, so the title and image always match the current
        // item.
        originalTextBinding?.run {
            val originalText = itemView.context.getString(R.string.original_text)
            tvOriginalText.text = "[${originalText}]" + data.articleTitle
            // When pictureMode is 0 and the device is not on Wi-Fi, a local placeholder is shown
            // instead of loading the image. Otherwise Glide loads it with 3dp rounded corners.
            if (pictureMode == 0 && !NetworkManager.getInstance().isWifi) {
                ivArticle.setImageResource(R.drawable.news_default_author_icon)
            } else {
                Glide.with(ivArticle)
                    .load(data.articleImage)
                    .transform(RoundedCorners(dpToPx(root.context, 3)))
                    .into(ivArticle)
            }
        }
    }

    /**
     * 判断是否需要显示原文
     */
    fun bindOriginalTextByTitle() {
        // The block needs the activity scene and a non-null title. An empty title still passes
        // here, although onBindData treats it as absent when sizing the time label.
        if (isActivityScene && data.articleTitle != null) {
            bindOriginalText()
        }
    }

    fun bindReplyAllData() {
        var text = itemView.context.getString(R.string.reply_all)
        // The count is never empty. For example, replyNum 12 gives " 12" and replyNum 0 gives "0",
        // which has no leading space.
        val replyAll = if (data.replyNum > 0) " ${data.replyNum}" else "0"
        val blockTips = if (isActivityScene) itemView.context.getString(R.string.comment_content_block_tips) else {itemView.context.getString(R.string.news_comment_count_shield)}


        // 定义一个列表来保存需要设置的 Span 对象
        val spans = ArrayList<Span>()

        // 改变 replyAll 的颜色
        if (replyAll.isNotEmpty()) {
            // Each span starts at the length of the text so far. If the reply_all string has 4
            // characters and the count is " 12", the colour span covers 4 to 7.
            val fullText = text + replyAll
            val replyAllColorSpan = ForegroundColorSpan(itemView.context.getColor(R.color.news_tc_ff333333_b3ffffff))
            spans.add(Span(replyAllColorSpan, text.length, fullText.length, 1))
            text = fullText
        }

        // Only an explicit true adds the tips; false or null leaves just the reply count.
        if (viewModel.existShieldLiveData.value == true) {
            // 改变 blockTips 的颜色
            val fullText = text + blockTips
            // Both spans cover only the appended tips. Continuing the example, a tips string of 6
            // characters gets the colour and 14sp spans over 7 to 13.
            val blockTipsColorSpan = ForegroundColorSpan(itemView.context.getColor(R.color.news_tc_66000000_66ffffff))
            spans.add(Span(blockTipsColorSpan, text.length, fullText.length))

            // 设置字体大小为 14sp
            val textSize = spToPx(itemView.context, 14)
            val textSizeSpan = AbsoluteSizeSpan(textSize)
            spans.add(Span(textSizeSpan, text.length, fullText.length))
            text = fullText
        }

        // 如果存在需要设置的 Span 对象，则创建 SpannableString 并设置它们
        val finalText = if (spans.isNotEmpty()) {
            val result = SpannableString(text)
            for (span in spans) {
                result.setSpan(
                    span.what,
                    span.start,
                    span.end,
                    span.flags
                )
            }
            result
        } else {
            text
        }
        replyAllBinding.tvReplyAll.text = finalText
    }



    /**
     * bindOriginalTextByTitle reads the holder's data property, not the parameter, and is called
     * before super.onBindData.
     */
    override fun onBindData(data: MainCommentBean) {
        bindOriginalTextByTitle()
        setDividerPadding(null)
        super.onBindData(data)
        // The time label's maximum width in dp depends on three things: whether there is a title,
        // whether the font level is above 5, and whether the comment is the user's own. For the
        // user's own comment at font level above 5, a system scale above 1 narrows it to 110. In
        // every case the user's own comment gets less width than another user's, and a titled row
        // gets at least as much as an untitled one.
        if (TextUtils.isEmpty(data.articleTitle)) {
            if (BaseUtils.getScaledFontLevel() > 5) {
               if(data.openId == AccountManager.getInstance().openId){//自己的评论
                   viewBinding.tvTime.setMaxWidth(
                       if(NewsUtils.getSystemScale(viewBinding.tvTime.context) > 1f) BaseUtils.dip2px(itemView.context, 110f) else {
                           BaseUtils.dip2px(itemView.context, 140f)
                       }
                   )
               }else{//别人的评论
                   viewBinding.tvTime.setMaxWidth(BaseUtils.dip2px(itemView.context, 160f))
               }
            } else {
                if(data.openId == AccountManager.getInstance().openId){//自己的评论
                    viewBinding.tvTime.setMaxWidth(BaseUtils.dip2px(itemView.context, 180f))
                }else{//别人的评论
                    viewBinding.tvTime.setMaxWidth(BaseUtils.dip2px(itemView.context, 200f))
                }
            }
        } else {
                if (BaseUtils.getScaledFontLevel() > 5) {
                    if(data.openId == AccountManager.getInstance().openId){//自己的评论
                        viewBinding.tvTime.setMaxWidth(
                            if(NewsUtils.getSystemScale(viewBinding.tvTime.context) > 1f)BaseUtils.dip2px(itemView.context, 110f) else {
                                BaseUtils.dip2px(itemView.context, 160f)
                            }
                        )
                    }else{//别人的评论
                        viewBinding.tvTime.setMaxWidth(BaseUtils.dip2px(itemView.context, 210f))
                    }
                } else {
                    if(data.openId == AccountManager.getInstance().openId){//自己的评论
                        viewBinding.tvTime.setMaxWidth(BaseUtils.dip2px(itemView.context, 200f))
                    }else{//别人的评论
                        viewBinding.tvTime.setMaxWidth(BaseUtils.dip2px(itemView.context, 220f))
                    }
                }

        }
        // This runs last, after the base binding, so it reads the view model's shield state after
        // super.onBindData.
        bindReplyAllData()
    }

    override fun clickLike() {
        super.clickLike()
        // Outside the activity scene the like is also forwarded to commentOpt, after the base
        // handling.
        if (!isActivityScene) {
            commentOpt.onLikeClick(data)
        }
    }

    /**
     * RTL fitting is turned on only outside the activity scene.
     */
    override fun isFitRtl(): Boolean {
        return !isActivityScene
    }
}
