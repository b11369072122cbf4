/*
 * Shows one main comment above its paged reply list and lets the user reply to it. The main
 * comment and the news context come from the launching intent, and one ConcatAdapter stacks the
 * main-comment adapter, a loader/empty adapter, the reply adapter and a load-more adapter. Each
 * reply page is flattened on an io thread into a deduplicated list of replies, their follow-ups
 * and unfold markers, then appended on the main thread. commentPage carries the paging cursor
 * between requests, and commentLocation is used only by the first page to scroll to a reply and
 * highlight it. onCreate must call initIntent before anything reads mainComment, and it must call
 * initViewModel and initToolbar before initView, which uses the ViewModel and the toolbar views.
 * finish hands the possibly updated main comment back to the caller.
 */
package com.vivo.hiboard.news.comment.detail

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.graphics.drawable.InsetDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.RelativeLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.MainHandler
import androidx.recyclerview.widget.RecyclerView
import app.log.AppLog
import com.torviria.core.blur.RecyclerViewBlur
import com.torviria.core.blur.ScrollBlurCallback
import com.torviria.core.utils.VBlurUtils
import com.torviria.core.utils.VRoundedCornerDrawable
import com.torviria.core.utils.VThemeIconUtils
import com.torviria.widget.toolbar.VToolbar
import com.vivo.mirafen.ActionBarActivity
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.SystemUIUtils
import com.vivo.mirafen.basemodules.util.NavBarManager
import com.vivo.mirafen.ktx.compatSmoothScrollToCenterIfInvisible
import com.vivo.mirafen.ktx.findActivity
import com.vivo.mirafen.ktx.viewBindings
import com.vivo.mirafen.network.exception.ResponseThrowable
import com.vivo.hiboard.network.response.BaseResult
import com.vivo.hiboard.news.R
import com.vivo.hiboard.news.comment.CommentHelper
import com.vivo.mirafen.news.comment.LoaderResultCallback
import com.vivo.mirafen.news.comment.LoadingCallback
import com.vivo.mirafen.news.comment.PublishCallback
import com.vivo.mirafen.news.comment.bean.CommentBean
import com.vivo.mirafen.news.comment.bean.CommentLocation
import com.vivo.mirafen.news.comment.bean.CommentPage
import com.vivo.mirafen.news.comment.bean.DataCommentDetail
import com.vivo.mirafen.news.comment.bean.MainCommentBean
import com.vivo.mirafen.news.comment.bean.ReplyBean
import com.vivo.mirafen.news.comment.bean.ReplyUnfoldBean
import com.vivo.mirafen.news.comment.task.QueryMainCommentTask
import com.vivo.mirafen.news.comment.task.QueryReplyTask
import com.vivo.hiboard.news.common.LoadMoreAdapter
import com.vivo.hiboard.news.common.LoadMoreCallback
import com.vivo.mirafen.news.databinding.NewsActivityCommentDetailBinding
import com.vivo.mirafen.news.landingpage.emoji.CommentEmojiUtils
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView
import com.vivo.mirafen.util.BlurStyleHelper
import com.vivo.mirafen.utils.common.MainThreadHandler
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.sybenix.nestedScroll.NestedScrollLayout
import com.vivo.sybenix.nestedScroll.NestedScrollListener
import app.scroll.ScrollbarHelper
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import net.sydalor.ResponseCallback
import java.util.Locale
import com.vivo.mirafen.news.comment.detail.CommentViewModel
import com.vivo.mirafen.news.comment.detail.CommentReportCode
import com.vivo.mirafen.news.comment.detail.AdapterDataEmptyObserver
import com.vivo.mirafen.news.comment.detail.IsEmptyChangedCallback

/**
 * Implements ScrollBlurCallback so that RecyclerViewBlur, which receives this activity in each
 * calculateScrollLegacy and applyBlur call, can report the top and bottom blur fractions through
 * onScrollTopCalculated and onScrollBottomCalculated.
 */
class CommentDetailActivity : ActionBarActivity(), ScrollBlurCallback {
    companion object {
        /**
         * Used twice: to read the incoming MainCommentBean in initIntent, and again in finish as
         * the key under which the updated bean is returned.
         */
        const val KEY_COMMENT = "comment"
        /**
         * A parcelable CommentLocation. Its level and ids are sent only with first-page reply
         * requests, and dispatchLocation uses it once to scroll to that reply.
         */
        const val KEY_LOCATION = "comment_location"
        /**
         * When true, the reply dialog opens automatically after the first layout, unless the
         * comment strategy is "1".
         */
        const val KEY_OPEN_REPLY = "open_reply"
        private const val TAG = "CommentDetailActivity"

        /**
         * 来源资讯信息
         */
        // 文章来源
        const val KEY_NEWS_SOURCE = "news_source"

        // 作者
        const val KEY_NEWS_FROM = "news_author"

        //获取写评论需要传的 authorId
        const val KEY_NEWS_AUTHOR_ID = "news_authorId"

        /**
         * Defaults to 1 when absent. It is passed to emoji parsing and to both comment adapters.
         */
        const val KEY_PICTURE_MODE = "picture_mode"

        // 进入详情页面的来源页
        const val KEY_PAGE_FROM = "page_from"

        /**
         * Defaults to 99. apiReplyRequest stamps this value onto every reply and follow-up it
         * receives.
         */
        const val KEY_REC_SOURCE = "rec_source"

        // 分类id
        const val KEY_CATEGORY = "category"

        const val KEY_REQ_ID = "req_id"

        //评论策略，为"1"时禁止写评论
        const val KEY_COMMENT_STRATEGY = "commentStrategy"

        //查询文章命中规则id
        const val KEY_FIND_ALG_ID = "findAlgId"

        //文章标题
        const val KEY_NEWS_TITLE = "news_title"

        /**
         * Only written, never read here: finish puts viewModel.toOriginal under this key in the
         * result intent.
         */
        const val KEY_TO_ORIGINAL = "to_original"
    }

    /**
     * The last reply page received. Its nextLastId is the cursor for the next request, and it is
     * null before the first response, so the first request sends a null cursor.
     */
    private var commentPage: CommentPage? = null
    /**
     * Stays uninitialized when the intent has no comment. In that case onCreate backs out early,
     * and finish checks isInitialized for this reason.
     */
    private lateinit var mainComment: MainCommentBean
    /**
     * Cleared right after the first page has been positioned, so later pages and retries neither
     * jump nor send the location again.
     */
    private var commentLocation: CommentLocation? = null
    private lateinit var mVRecycleViewScrollBlur: RecyclerViewBlur
    private lateinit var vToolbar: VToolbar
    private lateinit var mNestScrollLayout: NestedScrollLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mRootView: RelativeLayout
    private lateinit var mDivider: View
    private lateinit var mTvComment: SmartTextView
    private var loadMoreAdapter: LoadMoreAdapter? = null
    private lateinit var mainCommentAdapter: MainCommentAdapter
    private lateinit var loaderAdapter: LoaderAdapter
    private lateinit var replyAdapter: ReplyAdapter
    /**
     * Records whether the list is scrolled under the toolbar, so that when the keyboard hides the
     * toolbar blur goes back to 1 or 0 to match.
     */
    private var mHasSetVToolbarBlurAlpha = false
    private var scrollbarHelper: ScrollbarHelper? = null
    /**
     * Zero until onCreate reads the dimension. bindReplyData skips emoji span parsing while it is
     * zero.
     */
    private var mContentTextSize = 0

    /**
     * 来源资讯信息
     */
    private var newsSource: String? = null
    private var newsFrom: String? = null
    private var authorId: String? = null
    private var mPictureMode = 1
    private var pageFrom: String? = null
    private var mRecSource = 99
    private var mCategory = 2
    private var mReqId = ""
    private var mCommentStrategy: String? = ""
    private var mFindAlgId: String? = ""
    private var mNewsTitle: String? = ""
    /**
     * Starts true and is then driven by replyDataEmptyObserver. OnTransContent uses it to decide
     * whether the input box height is subtracted from the blur offset.
     */
    private var mIsEmpty = true

    private lateinit var viewModel: CommentViewModel
    private lateinit var replyDataEmptyObserver: AdapterDataEmptyObserver
    private lateinit var concatAdapter: ConcatAdapter

    private var mCommentHelper: CommentHelper? = null
    /**
     * Every use of this binding happens after setContentView in onCreate.
     */
    private val viewBinding by viewBindings(NewsActivityCommentDetailBinding::bind)

    /**
     * Shared by both adapters and by the input box's publish callback, so a reply published from
     * any of them goes through the same insert path.
     */
    private val mainCommentOpt = object : MainCommentOpt {
        override fun onMainCommentLikeSuccess() {
        }

        override fun onMainCommentDelete(data: MainCommentBean) {
            // Once the main comment is deleted there is nothing left to show, so the page backs
            // out.
            this@CommentDetailActivity.findActivity()?.onBackPressed()
        }

        override fun onMainCommentOrReplyReplySuccess(
            replyBean: ReplyBean,
            insertPosition: Int,
            originReply: ReplyBean?,
            toOriginal: Boolean
        ) {
            // Raises the total reply count by one before inserting. The replyAllChangedLiveData
            // observer then refreshes the count shown in the main comment header.
            viewModel.transformReplayAllNumber(1)
            replyAdapter.insertData(insertPosition, listOf(replyBean))
            // Scrolls first and highlights 100 ms later, so the highlight lands once the scroll
            // has settled.
            viewBinding.recycler.compatSmoothScrollToCenterIfInvisible(replyAdapter, insertPosition)
            viewBinding.recycler.postDelayed({
                //等滚动完成后再高亮
                replyAdapter.showItemHighlight(insertPosition, 1)
            }, 100L)
        }

        override fun onReplyLikeSuccess(likeReply: ReplyBean) {
        }

        override fun onReplyDeleteSuccess(deleteReply: ReplyBean) {
        }
    }

    /**
     * Turns one CommentPage into adapter items off the main thread. Replies come first, each
     * followed by its follow-ups and, if more follow-ups exist on the server, one ReplyUnfoldBean.
     * The result is appended to replyAdapter, then the empty and load-more states are updated and
     * any pending location is applied.
     */
    private fun bindReplyData(commentPage: CommentPage) {
        // 在io线程组装新的列表，结果回到主线程处理
        Observable.create<UniqueArrayList<Any>> { emitter ->
            val uniqueListPage = UniqueArrayList<Any>()
            commentPage.data?.forEach { data ->
                if (data.shield) {
                    MainHandler.post {
                        viewModel.markShieldTag()
                    }
                    return@forEach
                }
                // Because of the && order, a reply already shown from an earlier page is skipped
                // before add is tried. A reply repeated within this page is rejected by add
                // itself.
                if (replyAdapter.list?.contains(data) != true && uniqueListPage.add(data)) {
                    data.commentId = mainComment.id
                    data.bizTopicId = mainComment.bizTopicId
                    // Emoji spans are computed here, on the io thread, so binding a row does not
                    // need to parse text.
                    if (mContentTextSize != 0) {
                        data.emojiSpan = CommentEmojiUtils.parseEmojiSpan(
                            CommentEmojiUtils.parseEmojiContent(data.text),
                            mContentTextSize,
                            mPictureMode
                        )
                    }
                    // Follow-up replies are placed directly after their parent reply in the flat
                    // list.
                    data.followReplyDto?.let { fs ->
                        fs.forEach {
                            if (it.shield) {
                                MainHandler.post {
                                    viewModel.markShieldTag()
                                }
                                // Skips only this shielded follow-up and moves on to the next one.
                                return@forEach
                            }
                            if (mContentTextSize != 0) {
                                it.emojiSpan =
                                    CommentEmojiUtils.parseEmojiSpan(
                                        CommentEmojiUtils.parseEmojiContent(
                                            it.text
                                        ), mContentTextSize, mPictureMode
                                    )
                            }
                            if (uniqueListPage.add(it)) {
                                it.commentId = mainComment.id
                                it.bizTopicId = mainComment.bizTopicId
                            }
                        }
                        // Adds an unfold marker when the server counts more follow-ups than it
                        // sent. For example, followReplyNum 5 with 2 delivered gives one marker
                        // after those 2, holding the last delivered id as its cursor, or null when
                        // that id equals the location's secondReplyId.
                        if (data.followReplyNum > fs.size) {
                            val lastId = fs.lastOrNull()?.id
                            uniqueListPage.add(
                                ReplyUnfoldBean(
                                    mainComment.id,
                                    if (commentLocation?.secondReplyId == lastId) null else lastId,
                                    data.bizTopicId,
                                    data.id,
                                    mRecSource
                                )
                            )
                        }
                    }
                }
            }
            // Emits exactly one list and never completes, which is why the observer's onComplete
            // and onError are left empty.
            emitter.onNext(uniqueListPage)
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<UniqueArrayList<Any>> {
                override fun onSubscribe(d: Disposable) {
                }

                override fun onNext(uniqueListPage: UniqueArrayList<Any>) {
                    replyAdapter.insertData(uniqueListPage)

                    //空布局处理 数据为空显示空布局，不显示滚动条，否则就显示
                    if (replyAdapter.itemCount == 0) {
                        loaderAdapter.showEmpty()

                        //出现空布局,需要重新计算一下滚动模糊
                        MainThreadHandler.handler.postDelayed({
                            mVRecycleViewScrollBlur.calculateScrollLegacy(
                                mRecyclerView,
                                vToolbar,
                                mTvComment,
                                false,
                                this@CommentDetailActivity
                            )
                        }, 200L)
                    } else {
                        showFastScroller()
                    }

                    // hasNext decides whether load-more goes back to idle, so it can trigger
                    // again, or shows the no-more footer.
                    if (commentPage.hasNext) {
                        loadMoreAdapter?.showIdle()
                    } else {
                        loadMoreAdapter?.showNoMore()
                    }


                    // 根据传入的评论位置定位
                    commentLocation?.let {
                        dispatchLocation(it)
                        commentLocation = null
                    }
                }

                override fun onError(e: Throwable) {
                }

                override fun onComplete() {
                }
            })
    }

    /**
     * Finds the reply named by a CommentLocation: the primary reply id for level 0, otherwise the
     * second-level reply id. If an item with that id is in replyAdapter, it is scrolled into view
     * and then highlighted. When no item matches, nothing happens.
     */
    private fun dispatchLocation(it: CommentLocation) {
        val dis = if (it.level == 0) {
            it.primaryReplyId
        } else {
            it.secondReplyId
        }
        var finIndex = -1

        // The run loop@ label lets return@loop leave forEachIndexed at the first match instead of
        // scanning to the end.
        run loop@{
            replyAdapter.list?.forEachIndexed { index, any ->
                if (any is CommentBean && any.id == dis) {
                    finIndex = index
                    return@loop
                }
            }
        }

        if (finIndex > -1) {
            // post defers the scroll until the current main-thread work, including the insert just
            // made, has finished.
            viewBinding.recycler.post {
                viewBinding.recycler.compatSmoothScrollToCenterIfInvisible(
                    replyAdapter,
                    finIndex
                )
            }
            viewBinding.recycler.postDelayed({
                replyAdapter.showItemHighlight(
                    finIndex,
                    1
                )
            }, 100L)
        }
    }

    /**
     * Copies the intent extras into fields. A missing string extra leaves the field's default in
     * place, and missing int extras fall back to 1, 99 and 2.
     */
    private fun initIntent() {
        intent.getParcelableExtra<MainCommentBean>(KEY_COMMENT)?.let { mainComment = it }
        commentLocation = intent.getParcelableExtra(KEY_LOCATION)
        // The posted block reads mCommentStrategy when it runs, which is after this method has
        // filled it in. By then initView has also set the input box click listener that
        // callOnClick triggers.
        intent.getBooleanExtra(KEY_OPEN_REPLY, false).apply {
            if (this) viewBinding.root.post {
                if (!TextUtils.equals(
                        mCommentStrategy,
                        "1"
                    )
                ) {
                    viewBinding.tvComment.callOnClick()
                }
            }
        }
        intent.getStringExtra(KEY_NEWS_SOURCE)?.let { newsSource = it }
        intent.getStringExtra(KEY_NEWS_FROM)?.let { newsFrom = it }
        intent.getStringExtra(KEY_NEWS_AUTHOR_ID)?.let { authorId = it }
        intent?.let {
            mPictureMode = it.getIntExtra(KEY_PICTURE_MODE, 1)
        }
        intent.getStringExtra(KEY_PAGE_FROM)?.let { pageFrom = it }
        intent?.let {
            mRecSource = it.getIntExtra(KEY_REC_SOURCE, 99)
        }
        intent?.let {
            mCategory = it.getIntExtra(KEY_CATEGORY, 2)
        }
        intent?.let {
            it.getStringExtra(KEY_REQ_ID)?.let { it1 -> mReqId = it1 }
        }
        intent?.let {
            it.getStringExtra(KEY_COMMENT_STRATEGY)?.let { it1 -> mCommentStrategy = it1 }
        }
        intent?.let {
            it.getStringExtra(KEY_FIND_ALG_ID)?.let { it1 -> mFindAlgId = it1 }
        }
        intent?.let {
            it.getStringExtra(KEY_NEWS_TITLE)?.let { it1 -> mNewsTitle = it1 }
        }
    }

    /**
     * Builds the adapters, the nested-scroll blur hooks and the bottom input box. It depends on
     * viewModel, vToolbar, mNestScrollLayout and mTvComment already being set by initViewModel and
     * initToolbar.
     */
    private fun initView() {
        mCommentHelper = CommentHelper(this, loadingCallback = object : LoadingCallback {
            override fun showLoading() {
                // When CommentHelper reports loading, it is switched to its publishing state.
                mCommentHelper?.showPublishing()
                AppLog.debugLegacy(TAG, "Call back showPublishing at list of comment")
            }
        })
        ReflectUtils2.setNightMode(viewBinding.root, 0)
        // Tapping the title scrolls the list back to the top.
        mActionBar.setOnTitleClick { viewBinding.recycler.smoothScrollToPosition(0) }
        // Starts with an empty UniqueArrayList, which bindReplyData fills page by page.
        replyAdapter = ReplyAdapter(
            viewModel,
            UniqueArrayList(),
            mainCommentOpt,
            newsSource,
            newsFrom,
            mCommentStrategy,
            mFindAlgId,
            mReqId,
            mNewsTitle,
            authorId,
            mPictureMode,
            mCommentHelper
        )
        // Watches whether the reply adapter is empty. The loader adapter, the load-more adapter
        // and the input box text all follow this same observer.
        replyDataEmptyObserver = AdapterDataEmptyObserver(replyAdapter)
        loaderAdapter = LoaderAdapter(object : LoaderOpt {
            override fun onRetry() {
                // Retry starts again from the first page through loaderAdapter.
                apiReplyRequest(true)
            }

            // Tapping the empty view opens the reply dialog, except when the strategy forbids
            // writing.
            override fun onClickEmptyView() {
                if (!TextUtils.equals(
                        mCommentStrategy,
                        "1"
                    )
                ) {
                    viewBinding.tvComment.callOnClick()
                }
            }
        })
        loaderAdapter.setEmptyConfig(
            R.string.comment_reply_list_empty_tips_new,
            loaderAdapter.getIconResource(6)
        )
        loaderAdapter.setViewHeight(BaseUtils.dpToPx(this.findActivity(), 120f))

        // onLoadMore fetches the next page using commentPage's cursor.
        loadMoreAdapter = LoadMoreAdapter(viewBinding.recycler, object : LoadMoreCallback {
            override fun onLoadMore() {
                apiReplyRequest(false)
            }
        }, 5)
        loaderAdapter.observeReplyDataEmptyObserver(replyDataEmptyObserver)
        loadMoreAdapter?.observeReplyDataEmptyObserver(replyDataEmptyObserver)

        // Wraps the same mainComment object that apiMainCommentRequest later updates in place, so
        // notifyCommentInfo can redraw it from that object.
        mainCommentAdapter =
            MainCommentAdapter(
                viewModel,
                arrayListOf(mainComment),
                mainCommentOpt,
                newsSource,
                newsFrom,
                mCommentStrategy,
                mFindAlgId,
                mReqId,
                mNewsTitle,
                authorId,
                mPictureMode,
                mCommentHelper
            )

        // Posted so that the toolbar and input box have been measured. The list gets top and
        // bottom padding equal to their heights so content can scroll under both. scrollBy(0,
        // -topH) then places the first item just below the toolbar.
        viewBinding.recycler.post {
            val topH = vToolbar.measuredHeight
            val bottomH = viewBinding.tvComment.measuredHeight
            AppLog.debugLegacy(TAG, "need blur top height is:$topH")
            AppLog.debugLegacy(TAG, "need blur bottom height is:$bottomH")
            vToolbar.clipToPadding = false
            viewBinding.recycler.setPadding(
                viewBinding.recycler.paddingStart,
                topH,
                viewBinding.recycler.paddingEnd,
                bottomH
            )
            viewBinding.recycler.scrollBy(0, -topH)
            BlurStyleHelper.applyBlur(viewBinding.tvComment) {
                AppLog.infoLegacy(TAG, "blur result$it")
                // If the input box blur fails, the nested scroll layout gets a bottom margin equal
                // to the box height and the list's bottom padding is removed, so the list ends
                // above the box instead of under it.
                if (!it) {
                    (mNestScrollLayout.layoutParams as RelativeLayout.LayoutParams).let {
                        AppLog.debugLegacy(TAG, "set nsl bottom height is:$bottomH")
                        it.bottomMargin = bottomH
                    }
                    mNestScrollLayout.requestLayout()
                    viewBinding.recycler.setPadding(
                        viewBinding.recycler.paddingStart,
                        topH,
                        viewBinding.recycler.paddingEnd,
                        0
                    )
                }
            }
            // Set inside the post, so nothing is displayed before the paddings are in place. The
            // order is: main comment, loader or empty view, replies, load-more footer.
            viewBinding.recycler.apply {
                layoutManager = LinearLayoutManager(context)
                concatAdapter = ConcatAdapter(
                    mainCommentAdapter,
                    loaderAdapter,
                    replyAdapter,
                    loadMoreAdapter
                )
                adapter = concatAdapter
            }
        }
        mNestScrollLayout.setNestedListener(object : NestedScrollListener {
            override fun OnScrollChange(p0: View?, p1: Int, p2: Int, p3: Int, p4: Int) {
                // On every nested scroll, the top and bottom blur fractions are recomputed and
                // reported back through the ScrollBlurCallback methods.
                mVRecycleViewScrollBlur.calculateScrollLegacy(
                    mRecyclerView,
                    vToolbar,
                    mTvComment,
                    false,
                    this@CommentDetailActivity
                )
            }

            override fun OnTransContent(p0: Float) {
                // The offset handed to the blur depends on emptiness. For example, with
                // childBottomPadding 300 and an input box 120 high, f is 300 when empty and 180
                // otherwise.
                val f = if (mIsEmpty) {
                    mNestScrollLayout.childBottomPadding
                } else {
                    mNestScrollLayout.childBottomPadding - mTvComment.height
                }
                mVRecycleViewScrollBlur.applyBlur(p0, f, this@CommentDetailActivity)

                // 滚动条渐变隐藏处理
                scrollbarHelper?.onScrollChanged(p0)
            }

            override fun OnUserInterruptScroll() {
            }

            override fun OnFlingOverScrollEnd() {
            }

            override fun OnFlingOverScrollStart() {
            }
        })
        // The box text and enabled state are set once here from mainComment.replyNum, and then
        // again whenever the reply list's emptiness changes.
        viewBinding.tvComment.apply {
            replyDataEmptyObserver.registerObserver(object : IsEmptyChangedCallback {
                override fun onEmptyChanged(isEmpty: Boolean) {
                    mIsEmpty = isEmpty
                    if (TextUtils.equals(
                            mCommentStrategy,
                            "1"
                        )
                    ) {
                        // Strategy "1" forbids writing, so the box shows a fixed tip and is
                        // disabled.
                        this@apply.setText(R.string.comment_write_tips_forbidden)
                        this@apply.isEnabled = false
                    } else {
                        this@apply.setText(
                            if (isEmpty) R.string.comment_box_reply_empty_tips else R.string.comment_box_reply_nonempty_tips
                        )
                        this@apply.isEnabled = true
                    }
                }

            })
            when {
                TextUtils.equals(mCommentStrategy, "1") -> {
                    this.setText(R.string.comment_write_tips_forbidden)
                    isEnabled = false
                }
                mainComment.replyNum == 0L -> {
                    setText(R.string.comment_box_reply_empty_tips)
                    isEnabled = true
                }
                else -> {
                    setText(R.string.comment_box_reply_nonempty_tips)
                    isEnabled = true
                }
            }
            // A new PublishCallback is built on each click, and each one writes back into the same
            // mainComment.
            setOnClickListener {
                val publishCallback = object : PublishCallback {
                    // Points at mainComment itself, so an unfinished draft saved here is passed
                    // back to the dialog as cacheReplyText the next time it opens.
                    var rawData: MainCommentBean = mainComment
                    override fun onSaveUndone(content: String, toOriginal: Boolean) {
                        rawData.cacheReplyText = content
                        rawData.cacheToOriginal = toOriginal
                    }

                    // Clears the draft and inserts the new reply at position 0, at the top of the
                    // reply list.
                    override fun onSuccess(replyBean: ReplyBean, toOriginal: Boolean) {
                        rawData.cacheReplyText = null
                        mainCommentOpt.onMainCommentOrReplyReplySuccess(
                            replyBean,
                            0,
                            null,
                            toOriginal
                        )
                        if (toOriginal) {
                            viewModel.toOriginal = true
                        }
                    }
                }
                // Passes mainComment.id as an extra argument only when it differs from commentId;
                // otherwise null is passed.
                mCommentHelper?.showReplyDialog(
                    mNewsTitle,
                    mainComment.bizTopicId,
                    mainComment.commentId,
                    mainComment.cacheReplyText,
                    mainComment.userName,
                    mainComment.cacheToOriginal,
                    if (mainComment.commentId != mainComment.id) mainComment.id else null,
                    newsSource,
                    newsFrom,
                    publishCallback,
                    null,
                    mainComment.openId,
                    mRecSource,
                    mCategory,
                    mReqId,
                    mCommentStrategy,
                    mFindAlgId,
                    mReqId,
                    authorId
                )
            }
        }
    }

    /**
     * Gets an activity-scoped CommentViewModel. Both a change in the total reply count and the
     * shield flag set by bindReplyData refresh the main comment's reply number.
     */
    private fun initViewModel() {

        viewModel =
            ViewModelProvider(this).get(CommentViewModel::class.java)
        viewModel.mainComment = mainComment
        viewModel.replyAllChangedLiveData.observe(this) {
            mainCommentAdapter.notifyReplyNumber()
        }
        viewModel.existShieldLiveData.observe(this) {
            mainCommentAdapter.notifyReplyNumber()
        }
    }

    /**
     * Looks up the views that other methods use, styles the input box background and sets up the
     * toolbar. Its view fields must be set before initView uses them.
     */
    private fun initToolbar() {
        mNestScrollLayout = findViewById(R.id.nested_scroll)
        mRecyclerView = findViewById(R.id.recycler)
        mRootView = findViewById(R.id.root_content)
        mDivider = findViewById(R.id.divider)
        mTvComment = findViewById(R.id.tv_comment)
        if (SystemPropertyUtil2.isSupportG2()) {
            // Radius levels 0 to 3 map to 3, 8, 11 and 15 dp resources. Any other level falls back
            // to the same 8 dp as level 1.
            val radius = when (VThemeIconUtils.getRadiusLevel()) {
                0 -> resources.getDimensionPixelSize(R.dimen.dp_3)
                1 -> resources.getDimensionPixelSize(R.dimen.dp_8)
                2 -> resources.getDimensionPixelSize(R.dimen.dp_11)
                3 -> resources.getDimensionPixelSize(R.dimen.dp_15)
                else -> {
                    resources.getDimensionPixelSize(R.dimen.dp_8)
                }
            }
            val drawable = VRoundedCornerDrawable()
            drawable.setDrawG2RoundRectRadii(true)
            drawable.setColor(
                resources.getColor(
                    R.color.news_detail_bottom_bar_write_comment_color, null
                )
            )
            drawable.setCornerRadii(radius, true, true, true, true)
            val insetH = resources.getDimensionPixelSize(R.dimen.dp_24)
            val insetV = resources.getDimensionPixelSize(R.dimen.dp_10)
            // Insets the rounded background by 24 dp horizontally and 10 dp vertically inside the
            // input box.
            val bgDrawable = InsetDrawable(drawable, insetH, insetV, insetH, insetV)
            mTvComment.background = bgDrawable
        }
        vToolbar = findViewById(R.id.toolbar)
        vToolbar.visibility = View.VISIBLE
        vToolbar.title = resources.getString(R.string.comment_detail_title)
        vToolbar.setNavigationIcon(3859)
        vToolbar.setNavigationOnClickListener { finish() }
        //对应vtoolbar设置状态栏高度
        setToolbarStatusBarHeight(vToolbar)
        setToolbarNavBarHeight(mRootView, true)
        vToolbar.bringToFront()
        // The toolbar starts without blur, and onScrollTopCalculated raises it as content scrolls
        // beneath.
        vToolbar.setVToolbarBlureAlpha(0f)
    }

    /**
     * Creates the scrollbar helper only once, but attaches it again on every non-empty page.
     */
    private fun showFastScroller() {
        if (scrollbarHelper == null) {
            scrollbarHelper = ScrollbarHelper()
        }
        scrollbarHelper?.attachRecyclerView(mRecyclerView)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        scrollbarHelper?.onConfigurationChanged(newConfig)
    }

    override fun isNeedActionbar() = false

    /**
     * Pins the locale to simplified Chinese by applying an override configuration before the base
     * context is attached.
     */
    override fun attachBaseContext(newBase: Context) {
        //强制使用简体中文的Locale配置
        val configuration = Configuration()
        configuration.setLocale(Locale.CHINA)
        applyOverrideConfiguration(configuration)
        super.attachBaseContext(newBase)
    }

    /**
     * Returns the main comment, which may have been refreshed, and the to-original flag, but only
     * once the comment was loaded, so early exits give no result.
     */
    override fun finish() {
        if (::mainComment.isInitialized) {
            val intent = Intent()
            intent.putExtra(KEY_COMMENT, mainComment)
            intent.putExtra(KEY_TO_ORIGINAL, viewModel.toOriginal)
            setResult(Activity.RESULT_OK, intent)
        }
        super.finish()
    }

    /**
     * Sets up the status and navigation bars around super.onCreate, reads the content text size
     * before any page is parsed, then initializes in a fixed order before starting both network
     * requests.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        SystemUIUtils.setStatusBarAndNavigationBar(this)
        super.onCreate(savedInstanceState)
        SystemUIUtils.updateStatusBar(this)
        mContentTextSize =
            resources.getDimensionPixelSize(R.dimen.news_comment_detail_item_level_1_content_ts)
        setContentView(R.layout.news_activity_comment_detail)
        initIntent()
        // Without a comment there is nothing to show, so the activity backs out before any view or
        // ViewModel setup.
        if (!::mainComment.isInitialized) {
            onBackPressed()
            return
        }
        mVRecycleViewScrollBlur = RecyclerViewBlur()
        CommentReportCode(
            mainComment.bizTopicId,
            mRecSource,
            mCategory,
            mReqId,
            lifecycle
        )
        initViewModel()
        initToolbar()
        NavBarManager.getInstance(this).fitLayoutToNavBar(this, mRootView, false, true)
        initView()
        // The main comment refresh and the first reply page are requested together, and neither
        // waits for the other.
        apiMainCommentRequest()
        apiReplyRequest(true)
        // While the keyboard is visible the toolbar is fully blurred; otherwise it goes back to
        // the scroll-driven state. Returning CONSUMED stops the insets from being passed further
        // down.
        ViewCompat.setOnApplyWindowInsetsListener(viewBinding.recycler) { view, insets ->
            if (insets.isVisible(WindowInsetsCompat.Type.ime())) {
                vToolbar.setVToolbarBlureAlpha(1f)
            } else {
                vToolbar.setVToolbarBlureAlpha(if (mHasSetVToolbarBlurAlpha) 1f else 0f)
            }
            WindowInsetsCompat.CONSUMED
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the load-more adapter and drops the reference.
        loadMoreAdapter?.onDestroy()
        loadMoreAdapter = null
    }

    override fun onPause() {
        super.onPause()
        // Dismisses the loading dialog so it does not stay up while the activity is paused.
        mCommentHelper?.dismissLoadingDialog()
    }

    /**
     * Refreshes the main comment from the server and merges the result into the existing bean with
     * update(it, true), so every holder of that object sees the new values. A failure leaves the
     * intent's copy as is.
     */
    private fun apiMainCommentRequest() {
        val queryTask = QueryMainCommentTask(object : ResponseCallback<BaseResult<MainCommentBean>>() {
            override fun success(result: BaseResult<MainCommentBean>?) {
                result?.data?.let {
                    mainComment.update(it, true)
                    mainCommentAdapter.notifyCommentInfo()
                }
            }

            override fun fail(responseThrowable: ResponseThrowable?) {
            }
        })
        queryTask.bindLifecycle(queryTask)
        queryTask.exe(mainComment.bizTopicId, mainComment.commentId)
    }

    /**
     * Requests one reply page. The callback is built with the adapter whose loading state applies:
     * loaderAdapter for the first page, loadMoreAdapter for later ones. If the response has no
     * replyRsp, commentPage becomes null, so the next request sends no cursor.
     */
    private fun apiReplyRequest(firstPage: Boolean) {
        val queryTask =
            QueryReplyTask(object : LoaderResultCallback<DataCommentDetail>(
                if (firstPage) loaderAdapter else loadMoreAdapter
            ) {
                override fun success(result: DataCommentDetail) {
                    val realResult = result.replyRsp?.let {
                        // Stamps mRecSource onto each reply and follow-up before they are bound.
                        it.data?.forEach { reply ->
                            reply.recSource = mRecSource
                            reply.followReplyDto?.forEach {
                                it.recSource = mRecSource
                            }
                        }
                        bindReplyData(it)
                        it
                    }
                    commentPage = realResult
                }
            })
        queryTask.bindLifecycle(this)
        queryTask.exe(
            mainComment.bizTopicId,
            mainComment.id,
            commentPage?.nextLastId,
            if (!firstPage) null else commentLocation?.level,
            if (!firstPage) null else commentLocation?.primaryReplyId,
            if (!firstPage) null else commentLocation?.secondReplyId
        )
    }

    /**
     * Receives the top blur fraction. If the toolbar blur worked, the fraction drives the blur
     * alpha; otherwise it drives the divider alpha. Any value above 0 also shows the divider and
     * sets mHasSetVToolbarBlurAlpha for the keyboard handler.
     */
    override fun onScrollTopCalculated(p0: Float) {
        if (vToolbar.isBlurSuccess) {
            vToolbar.setVToolbarBlureAlpha(p0)
        } else {
            vToolbar.setTitleDividerAlpha(p0)
        }
        if (p0 > 0) {
            mHasSetVToolbarBlurAlpha = true
            vToolbar.setTitleDividerVisibility(true)
        } else {
            mHasSetVToolbarBlurAlpha = false
            vToolbar.setTitleDividerVisibility(false)
        }
    }

    /**
     * Applies the bottom blur fraction to the input box's material alpha.
     */
    override fun onScrollBottomCalculated(p0: Float) {
        VBlurUtils.setMaterialAlphaDefault(viewBinding.tvComment, p0)
    }

    /**
     * Returns the page_from extra, or null when it was not supplied.
     */
    fun getFromPage(): String? = pageFrom
}
