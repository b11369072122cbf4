/*
 * Shows one first-level comment with its paged replies in a bottom sheet, plus a box for writing a
 * reply to it. newInstance packs the caller's values into the arguments Bundle, and onCreate reads
 * them back through initIntent. onCreateDialog and onCreateView build the sheet and its title bar.
 * onActivityCreated then sets up the sheet, binds the activity-scoped CommentViewModel, builds the
 * adapters in initView and only then starts the main-comment and first reply-page requests,
 * because their callbacks write into those adapters. Reply pages are filtered and flattened off
 * the main thread in bindReplyData and appended to replyAdapter. Replies, likes and deletes made
 * here are mirrored into mainComment.recentReplyList and the ViewModel, and onDestroy hands the
 * result back to a result fragment.
 */
package com.vivo.hiboard.news.landingpage.bottomcomment

import android.app.Activity
import android.app.Dialog
import android.app.Fragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.drawable.InsetDrawable
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.MainHandler
import androidx.recyclerview.widget.RecyclerView
import app.event.AppletCardSlotQ
import app.log.AppLog
import app.scroll.ScrollbarHelper
import com.torviria.core.blur.ScrollBlurCallback
import com.torviria.core.utils.VRoundedCornerDrawable
import com.torviria.core.utils.VThemeIconUtils
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.ktx.compatSmoothScrollToCenterIfInvisible
import com.vivo.mirafen.ktx.viewBindings
import com.vivo.mirafen.login.ResultHelper
import com.vivo.mirafen.network.exception.ResponseThrowable
import com.vivo.hiboard.network.response.BaseResult
import com.vivo.hiboard.news.R
import com.vivo.hiboard.news.comment.CommentHelper
import com.vivo.mirafen.news.comment.LoaderResultCallback
import com.vivo.mirafen.news.comment.LoadingCallback
import com.vivo.mirafen.news.comment.PublishCallback
import com.vivo.mirafen.news.comment.bean.CommentBean
import com.vivo.mirafen.news.comment.bean.CommentBeanConvert
import com.vivo.mirafen.news.comment.bean.CommentLocation
import com.vivo.mirafen.news.comment.bean.CommentPage
import com.vivo.mirafen.news.comment.bean.DataCommentDetail
import com.vivo.mirafen.news.comment.bean.MainCommentBean
import com.vivo.mirafen.news.comment.bean.ReplyBean
import com.vivo.mirafen.news.comment.bean.ReplyUnfoldBean
import com.vivo.mirafen.news.comment.detail.AdapterDataEmptyObserver
import com.vivo.mirafen.news.comment.detail.CommentReportCode
import com.vivo.mirafen.news.comment.detail.CommentViewModel
import com.vivo.mirafen.news.comment.detail.IsEmptyChangedCallback
import com.vivo.hiboard.news.comment.detail.LoaderAdapter
import com.vivo.hiboard.news.comment.detail.LoaderOpt
import com.vivo.hiboard.news.comment.detail.MainCommentAdapter
import com.vivo.hiboard.news.comment.detail.MainCommentOpt
import com.vivo.hiboard.news.comment.detail.ReplyAdapter
import com.vivo.hiboard.news.comment.detail.UniqueArrayList
import com.vivo.mirafen.news.comment.task.QueryMainCommentTask
import com.vivo.mirafen.news.comment.task.QueryReplyTask
import com.vivo.hiboard.news.common.LoadMoreAdapter
import com.vivo.hiboard.news.common.LoadMoreCallback
import com.vivo.mirafen.news.databinding.NewsDetailCommentDetailDialogBinding
import com.vivo.mirafen.news.landingpage.emoji.CommentEmojiUtils
import com.vivo.mirafen.ui.widget.smarttextview.SmartTextView
import com.vivo.mirafen.util.FontUtils
import com.vivo.mirafen.utils.common.ReflectUtils2
import com.vivo.mirafen.utils.common.SystemPropertyUtil2
import com.vivo.sybenix.nestedScroll.NestedScrollLayout
import com.vivo.sybenix.nestedScroll.NestedScrollListener
import eventbus.EventBus
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import net.sydalor.ResponseCallback
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import swipeback.ConfigTracker
import com.vivo.mirafen.news.landingpage.bottomcomment.VBottomSheetDialogFragment

/**
 * 详情页弹窗评论
 */
class DetailCommentDetailDialog : VBottomSheetDialogFragment(), ScrollBlurCallback {

    private var mIvClose: ImageView? = null
    /**
     * Sheet height taken from the arguments and handed to the sheet behavior in onActivityCreated;
     * it stays 0 when the key is absent, because getInt defaults to 0.
     */
    private var mDialogHeight: Int = 0
    /**
     * Compared against "1" in several places: when equal, the write box is disabled and shows the
     * forbidden hint, the auto-open on KEY_OPEN_REPLY is skipped, and clicks on the empty view are
     * ignored.
     */
    internal var mCommentStrategy: String? = ""
    private var mReqId: String = ""
    private var mNewsTitle: String? = ""
    /**
     * Default matches the fallback used by initIntent, so a missing KEY_CATEGORY leaves the same
     * value either way.
     */
    private var mCategory: Int = 2
    /**
     * Passed to both adapters and used with mContentTextSize when building emoji spans in
     * bindReplyData; falls back to 1 like the initIntent default.
     */
    private var mPictureMode: Int = 1

    companion object {
        /**
         * Stores every parameter in the fragment's arguments Bundle so the values survive fragment
         * recreation. initIntent reads them back, and a null string stored here leaves the
         * matching field at its initializer value.
         */
        @JvmStatic
        fun newInstance(
            mainCommentBean: MainCommentBean,
            isOpenReply: Boolean,
            source: String?,
            newsFrom: String?,
            pictureMode: Int,
            fromPage: String?,
            recSource: Int,
            category: Int,
            reqId: String?,
            commentStrategy: String?,
            title: String?,
            requestCode: Int,
            dialogHeight: Int,
            findAlgId: String?,
            newsAuthorId: String?,
        ): DetailCommentDetailDialog {
            val dialog = DetailCommentDetailDialog()
            val bundle = Bundle()
            bundle.putParcelable(KEY_COMMENT, mainCommentBean)
            bundle.putBoolean(KEY_OPEN_REPLY, isOpenReply)
            bundle.putString(KEY_NEWS_SOURCE, source)
            bundle.putString(KEY_NEWS_FROM, newsFrom)
            bundle.putInt(KEY_PICTURE_MODE, pictureMode)
            bundle.putString(KEY_PAGE_FROM, fromPage)
            bundle.putInt(KEY_REC_SOURCE, recSource)
            bundle.putInt(KEY_CATEGORY, category)
            bundle.putString(KEY_REQ_ID, reqId)
            bundle.putString(KEY_COMMENT_STRATEGY, commentStrategy)
            bundle.putString(KEY_NEWS_TITLE, title)
            bundle.putInt(KEY_REQUEST_CODE, requestCode)
            bundle.putInt(KEY_DIALOG_HEIGHT, dialogHeight)
            bundle.putString(KEY_FIND_ALG_ID, findAlgId)
            bundle.putString(KEY_NEWS_AUTHOR_ID, newsAuthorId)
            // Arguments are set on the new instance before it is returned, so they are in place
            // before the fragment is attached and onCreate runs.
            dialog.arguments = bundle
            return dialog
        }

        private const val TAG = "DetailCommentDetailDialog"
        const val KEY_COMMENT = "comment" // 评论
        const val KEY_OPEN_REPLY = "open_reply" // 打开回复
        const val KEY_TO_ORIGINAL = "to_original" // 是否转发
        const val KEY_HIGH_LIGHT_REPLY_ID = "highlight_reply_id" // 高亮的回复ID
        const val KEY_CALLBACK_FIRST_DIALOG_IS_SHIELD = "is_shield" // 是否有屏蔽的回复
        const val KEY_NEWS_SOURCE = "news_source" // 来源
        const val KEY_NEWS_FROM = "news_author" // 作者
        const val KEY_NEWS_AUTHOR_ID = "news_authorId" // 作者ID
        const val KEY_PAGE_FROM = "page_from" // 页面来源
        const val KEY_PICTURE_MODE = "picture_mode"
        const val KEY_NEWS_TITLE = "news_title"
        const val KEY_REC_SOURCE = "rec_source"//推荐来源
        const val KEY_CATEGORY = "category" //频道来源
        const val KEY_REQ_ID = "req_id" //新闻reqId
        const val KEY_COMMENT_STRATEGY = "commentStrategy" //0:不管控 1:管控
        const val KEY_REQUEST_CODE = "requestCode"
        const val KEY_DIALOG_HEIGHT = "dialog_height"
        const val KEY_FIND_ALG_ID = "findAlgId"
    }

    /**
     * Passed back unchanged to the result fragment's onActivityResult in onDestroy, so the caller
     * can match the returned Intent to its request; 0 when not supplied.
     */
    private var mRequestCode: Int = 0

    /**
     * Scroll and highlight target that is consumed at most once: its fields are sent only with the
     * first reply request, and after the first page is bound dispatchLocation runs and the field
     * is reset to null, so later pages never scroll again.
     */
    private var commentLocation: CommentLocation? = null
    /**
     * Most recent reply page; its nextLastId is the cursor sent with the next request. It is null
     * before the first response, so the first request sends a null lastId.
     */
    internal var commentPage: CommentPage? = null

    /**
     * Obtained from the activity's ViewModelProvider, so it is shared with other fragments of the
     * same activity; initViewModel resets its flags for this dialog.
     */
    internal lateinit var viewModel: CommentViewModel

    // region ui data

    /**
     * 评论数据（一级）
     */
    internal lateinit var mainComment: MainCommentBean
    private var newsSource: String? = null // 新闻来源
    private var newsFrom: String? = null // 新闻来自
    private var authorId: String? = null // 作者ID
    private var pageFrom: String? = null // 页面来源
    /**
     * Default 99 unless the arguments supply one; apiReplyRequest stamps it onto every reply and
     * sub-reply, and it is also passed to the reply dialog.
     */
    private var mRecSource: Int = 99

    // endregion ui data

    private val viewBinding: NewsDetailCommentDetailDialogBinding by viewBindings(NewsDetailCommentDetailDialogBinding::bind)
    private lateinit var mLine: View
    private lateinit var mRootView: RelativeLayout
    private lateinit var mRecyclerView: RecyclerView
    private lateinit var mTvComment: SmartTextView
    private lateinit var mTitleDivider: View
    private lateinit var mNestScrollLayout: NestedScrollLayout
    private var mCommentHelper: CommentHelper? = null
    private var scrollbarHelper: ScrollbarHelper? = null
    private var uiModeNight: Int = 0
    private var mFindAlgId: String? = ""

    /**
     * Watches replyAdapter for emptiness changes and fans them out to the loader footer, the
     * load-more footer and the write box hint registered in initView.
     */
    private lateinit var replyDataEmptyObserver: AdapterDataEmptyObserver

    /**
     * Built from the configuration at onCreate; onConfigurationChanged asks it whether a later
     * configuration changes dark mode.
     */
    private var mFoldableHelper: ConfigTracker? = null

    /**
     * Stays 0 until onCreateDialog reads the dimension; while it is 0, bindReplyData skips emoji
     * span parsing.
     */
    private var mContentTextSize = 0

    /**
     * Dismisses the dialog when the system closes its dialogs because of the home key or the
     * recent-apps key; other reasons, and broadcasts without a reason extra, are ignored.
     */
    private var mHomeReceiver: BroadcastReceiver = object : BroadcastReceiver() {

        private val SYSTEM_DIALOG_REASON_KEY = "reason"
        private val SYSTEM_DIALOG_REASON_HOME_KEY = "homekey"
        private val SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps"

        override fun onReceive(context: Context, intent: Intent) {
            if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS == intent.action) {
                val reason: String? = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY)
                if (reason != null) {
                    if (reason == SYSTEM_DIALOG_REASON_HOME_KEY || reason == SYSTEM_DIALOG_REASON_RECENT_APPS) {
                        dismiss()
                    }
                }
            }
        }
    }
    // region ui component

    /**
     * 列表中复用的adapter
     */
    private lateinit var mainCommentAdapter: MainCommentAdapter
    internal lateinit var replyAdapter: ReplyAdapter

    /**
     * 加载效果适配器
     */
    private lateinit var loaderAdapter: LoaderAdapter

    /**
     * 上划加载更多适配器
     */
    private var loadMoreAdapter: LoadMoreAdapter? = null
    private lateinit var concatAdapter: ConcatAdapter

    /**
     * Single callback object shared by both adapters and by the write box's publish callback. Each
     * handler keeps mainComment.recentReplyList in step with what happened here and calls
     * notifyFirstDialogDataChanged, so the list that opened this dialog can refresh the same
     * comment.
     */
    internal val mainCommentOpt: MainCommentOpt = object : MainCommentOpt {
        override fun onMainCommentLikeSuccess() {
            viewModel.notifyFirstDialogDataChanged(mainComment.commentId)
        }

        // Deleting the main comment leaves nothing to show, so the dialog closes; a shielded
        // comment first raises the flag that onDestroy returns under
        // KEY_CALLBACK_FIRST_DIALOG_IS_SHIELD.
        override fun onMainCommentDelete(data: MainCommentBean) {
            if (data.shield) {
                viewModel.detailDialogShieldReplyInListDialog.value = true
            }
            dismiss()
        }

        override fun onMainCommentOrReplyReplySuccess(
            replyBean: ReplyBean,
            insertPosition: Int,
            originReply: ReplyBean?,
            toOriginal: Boolean
        ) {
            // toOriginal - 是否转发
            if (toOriginal) {
                viewModel.highLightReplyId.value = 0
            } else {
                if (viewModel.highLightReplyId.value == 0L) {
                    viewModel.highLightReplyId.value = replyBean.id
                } else {
                    viewModel.highLightReplyId.value = 0
                }
            }
            // Called with 1 for the single reply just inserted.
            viewModel.transformReplayAllNumber(1)
            // Insert first, then scroll the new position into view; the highlight is posted 100 ms
            // later so it is applied after the scroll has been started.
            replyAdapter.insertData(insertPosition, listOf(replyBean))
            viewBinding.recycler.compatSmoothScrollToCenterIfInvisible(replyAdapter, insertPosition)
            viewBinding.recycler.postDelayed(Runnable {
                replyAdapter.showItemHighlight(insertPosition, 1)
            }, 100)

            // update mainComment data
            val targetReplyBean = CommentBeanConvert.createFromReplyBean(replyBean).apply {
                isChildReplyBean = true
                isReplyToOrigin = toOriginal
            }
            if (originReply != null) {
                targetReplyBean.replyToUserName = originReply.userName
                targetReplyBean.replyToUserOpenId = originReply.openId
            }
            targetReplyBean.printLog()
            mainComment.recentReplyList.add(0, targetReplyBean)
            viewModel.notifyFirstDialogDataChanged(mainComment.commentId)
        }

        // Removes every entry whose id matches, not just the first; a shielded deleted reply also
        // raises the shield flag returned in onDestroy.
        override fun onReplyDeleteSuccess(deleteReply: ReplyBean) {
            if (mainComment.recentReplyList.isEmpty()) {
                return
            }
            // An explicit iterator is used because removing through iterator.remove during
            // iteration avoids the ConcurrentModificationException a for loop would throw.
            val iterator = mainComment.recentReplyList.iterator()
            while (iterator.hasNext()) {
                val bean = iterator.next()
                if (bean.id == deleteReply.id) {
                    if (deleteReply.shield) {
                        viewModel.detailDialogShieldReplyInListDialog.value = true
                    }
                    iterator.remove()
                }
            }

            viewModel.notifyFirstDialogDataChanged(mainComment.commentId)
        }

        // Copies the like state and like count onto every matching entry, so the first-level list
        // shows the same numbers as this dialog.
        override fun onReplyLikeSuccess(likeReply: ReplyBean) {
            if (mainComment.recentReplyList.isEmpty()) {
                return
            }
            for (bean in mainComment.recentReplyList) {
                if (bean.id == likeReply.id) {
                    bean.myLike = likeReply.myLike
                    bean.likeNum = likeReply.likeNum
                }
            }
            viewModel.notifyFirstDialogDataChanged(mainComment.commentId)
        }
    }

    // endregion ui component

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val configuration = resources.configuration
        mFoldableHelper = ConfigTracker(configuration)
        // Arguments are read before anything else; if they held no MainCommentBean, the dialog
        // dismisses and returns before registering the receiver and EventBus.
        initIntent()
        if (!::mainComment.isInitialized) {
            dismiss()
            return
        }
        val context = context
        if (context != null) {
            val configuration: Configuration? = context.resources.configuration
            // Night-mode bits at creation, kept so onConfigurationChanged can detect a switch.
            // Example: UI_MODE_NIGHT_YES masked from uiMode is stored and compared later.
            uiModeNight = configuration!!.uiMode and Configuration.UI_MODE_NIGHT_MASK
        }
        // 监听Home键与最近任务
        val filter = IntentFilter()
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)
        // The overload taking an export flag exists from API 33 (TIRAMISU); older versions use the
        // two-argument call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context?.registerReceiver(
                mHomeReceiver,
                filter,
                Context.RECEIVER_EXPORTED
            )
        } else {
            context?.registerReceiver(mHomeReceiver, filter)
        }
        // Checked first, because EventBus.register throws when the same subscriber is registered
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // initSheetDialog is expected to create mBottomSheetDialog; the !! below throws if it did
        // not.
        initSheetDialog()
        // Read here, before any reply page can be bound, so bindReplyData has the size it needs
        // for emoji spans.
        activity?.let { mContentTextSize = it.resources.getDimensionPixelSize(R.dimen.news_comment_dialog_list_content_size) }

        return mBottomSheetDialog!!
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The content layout is only returned here; it is placed into the sheet by setContentView
        // in onActivityCreated, while the title bar is installed on the sheet immediately.
        val view = LayoutInflater.from(context).inflate(R.layout.news_detail_comment_detail_dialog, container, false)
        val titleBar = LayoutInflater.from(context).inflate(R.layout.news_detail_bottom_comment_detail_dialog_title_bar, null)
        val titleTv = titleBar.findViewById<TextView>(R.id.tv_title)
        titleTv.typeface = FontUtils.getTypeface(60)
        // Divider inside the title bar, toggled by the RecyclerView scroll listener in initView.
        mLine = titleBar.findViewById(R.id.view_line)
        mIvClose = titleBar.findViewById(R.id.iv_bottom_comment_close)
        mIvClose?.setOnClickListener {
            dismiss()
        }
        mBottomSheetDialog?.setTitleView(titleBar)
        return view
    }

    /**
     * Copies arguments into fields. Strings overwrite their field only when non-null, so the
     * initializer values survive a missing key, and ints use the same fallbacks as the
     * initializers. mainComment is set only when the parcelable really is a MainCommentBean, which
     * onCreate checks through isInitialized.
     */
    private fun initIntent() {
        arguments?.let { bundle ->
            // region extractBundle
            val mainComment: Parcelable? = bundle.getParcelable(KEY_COMMENT)
            if (mainComment is MainCommentBean) {
                this.mainComment = mainComment
            }
            val source: String? = bundle.getString(KEY_NEWS_SOURCE)
            if (null != source) {
                newsSource = source
            }
            val from: String? = bundle.getString(KEY_NEWS_FROM)
            if (null != from) {
                newsFrom = from
            }
            mPictureMode = bundle.getInt(KEY_PICTURE_MODE, 1)
            val pageFrom: String? = bundle.getString(KEY_PAGE_FROM)
            if (null != pageFrom) {
                this.pageFrom = pageFrom
            }
            mRecSource = bundle.getInt(KEY_REC_SOURCE, 99)
            mCategory = bundle.getInt(KEY_CATEGORY, 2)
            val reqId: String? = bundle.getString(KEY_REQ_ID)
            if (null != reqId) {
                mReqId = reqId
            }
            val commentStrategy: String? = bundle.getString(KEY_COMMENT_STRATEGY)
            if (null != commentStrategy) {
                mCommentStrategy = commentStrategy
            }
            val newsTitle: String? = bundle.getString(KEY_NEWS_TITLE)
            if (null != newsTitle) {
                mNewsTitle = newsTitle
            }
            mRequestCode = bundle.getInt(KEY_REQUEST_CODE)
            mDialogHeight = bundle.getInt(KEY_DIALOG_HEIGHT)
            // Unlike the other strings, mFindAlgId is assigned even when null, replacing its
            // empty-string initializer.
            mFindAlgId = bundle.getString(KEY_FIND_ALG_ID)
            val authorId: String? = bundle.getString(KEY_NEWS_AUTHOR_ID)
            if (null != authorId) {
                this.authorId = authorId
            }

            // endregion extractBundle
        }
    }

    /**
     * Resets the shared ViewModel's flags, since an activity-scoped instance can still hold values
     * from an earlier dialog. It must run before initView, because the adapters are built with
     * viewModel. The observers are tied to viewLifecycleOwner, so they deliver only once the view
     * is started, after initView has created mainCommentAdapter, and stop with the view.
     */
    private fun initViewModel() {
        if (null != activity) {
            viewModel =
                ViewModelProvider(activity!!)[CommentViewModel::class.java]
        }
        viewModel.toOriginal = false
        viewModel.existShieldLiveData.value = false
        viewModel.highLightReplyId.value = 0L
        viewModel.detailDialogShieldReplyInListDialog.value = false
        viewModel.mainComment = mainComment
        viewModel.replyAllChangedLiveData.observe(viewLifecycleOwner) { latestValue ->
            mainCommentAdapter.notifyReplyNumber()
        }
        viewModel.existShieldLiveData.observe(viewLifecycleOwner) { latestValue ->
            mainCommentAdapter.notifyReplyNumber()
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Sheet setup runs here, after onCreateView has produced the view that setContentView
        // places inside it.
        mBottomSheetDialog?.let {
            it.setContentView(view)
            it.setEdgeToEdgeEnabled(true)
            it.build()
            it.setBlurEnable(false)
            it.setBackgroundColor(BaseModuleApplication.getApplication().getColor(R.color.news_news_detail_bottom_bar_bg_color))
            it.behavior.K(mDialogHeight)
        }

        CommentReportCode(
            mainComment.bizTopicId,
            mRecSource,
            mCategory,
            mReqId,
            lifecycle
        )

        // Runs before initView, which hands viewModel to both adapters.
        initViewModel()

        view?.let {
            arguments?.let { bundle ->
                val openReply = bundle.getBoolean(KEY_OPEN_REPLY, false)
                if (openReply) {
                    // Posted so the simulated click runs after the current pass, by which time
                    // initView below has installed the click listener on the write box; it is
                    // skipped when writing is forbidden.
                    viewBinding.root.post {
                        if (!TextUtils.equals(mCommentStrategy, "1")) {
                            viewBinding.tvComment.callOnClick()
                        }
                    }
                }
            }
            initView(it)
        }
        // request
        apiMainCommentRequest()
        apiReplyRequest(true)
    }

    private fun initView(view: View) {
        // region initView
        mNestScrollLayout = view.findViewById(R.id.nested_scroll)
        mRecyclerView = view.findViewById(R.id.recycler)
        mRootView = view.findViewById(R.id.root_content)
        mTvComment = view.findViewById(R.id.tv_comment)
        // When isSupportG2 is true, the write box gets a rounded background whose radius depends
        // on VThemeIconUtils.u(): 0 gives dp_3, 2 gives dp_11, 3 gives dp_15, and any other value
        // gives dp_8. It is inset by dp_28 on the sides and dp_10 on the top and bottom.
        if (SystemPropertyUtil2.isSupportG2()) {
            val corners: Int
            when (VThemeIconUtils.u()) {
                0 -> {
                    corners = resources.getDimensionPixelSize(R.dimen.dp_3)
                }
                2 -> {
                    corners = resources.getDimensionPixelSize(R.dimen.dp_11)
                }
                3 -> {
                    corners = resources.getDimensionPixelSize(R.dimen.dp_15)
                }
                else -> {
                    corners = resources.getDimensionPixelSize(R.dimen.dp_8)
                }
            }
            val vRoundedCornerDrawable = VRoundedCornerDrawable()
            vRoundedCornerDrawable.setDrawG2RoundRectRadii(true)
            vRoundedCornerDrawable.setColor(resources.getColor(R.color.news_detail_bottom_bar_write_comment_color, null))
            vRoundedCornerDrawable.setCornerRadii(corners, true, true, true, true)
            val leftInset = resources.getDimensionPixelSize(R.dimen.dp_28)
            val vSpaceSize = resources.getDimensionPixelSize(R.dimen.dp_10)
            val insetDrawable = InsetDrawable(vRoundedCornerDrawable, leftInset, vSpaceSize, leftInset, vSpaceSize)
            mTvComment.background = insetDrawable
        }
        mTitleDivider = view.findViewById(R.id.title_divider)
        mCommentHelper = CommentHelper(
            activity!!,
            loadingCallback = object : LoadingCallback {
                // The helper's loading callback shows its publishing state while a reply is being
                // sent.
                override fun showLoading() {
                    mCommentHelper?.showPublishing()
                    AppLog.debugLegacy(TAG, "Call back showPublishing at list of comment")
                }
            }
        )
        ReflectUtils2.setNightMode(viewBinding.root, 0)
        // list - adapter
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
            mCommentHelper,
            false
        )
        replyDataEmptyObserver = AdapterDataEmptyObserver(replyAdapter)
        // Load-state view for the first page: retry requests the first page again, and tapping the
        // empty view opens the reply box unless writing is forbidden.
        loaderAdapter = LoaderAdapter(object : LoaderOpt {
            override fun onRetry() {
                apiReplyRequest(true)
            }

            override fun onClickEmptyView() {
                if (!TextUtils.equals(mCommentStrategy, "1")) {
                    viewBinding.tvComment.callOnClick()
                }
            }
        }).apply {
            setEmptyConfig(R.string.comment_reply_list_empty_tips_new, getIconResource(6))
        }
        // Footer that asks for the following pages through apiReplyRequest(false), which sends the
        // previous page's cursor.
        loadMoreAdapter = LoadMoreAdapter(
            viewBinding.recycler,
            object : LoadMoreCallback {
                override fun onLoadMore() {
                    apiReplyRequest(false)
                }
            },
            5
        )
        loaderAdapter.observeReplyDataEmptyObserver(replyDataEmptyObserver)
        loadMoreAdapter?.observeReplyDataEmptyObserver(replyDataEmptyObserver)
        // The main adapter holds a one-element list containing the same mainComment object, so
        // updating that object in place is visible to the adapter.
        val data = arrayListOf(mainComment)
        mainCommentAdapter = MainCommentAdapter(viewModel, data, mainCommentOpt, newsSource, newsFrom, mCommentStrategy, mFindAlgId, mReqId, mNewsTitle, authorId, mPictureMode, mCommentHelper, false)

        viewBinding.recycler.let {
            it.layoutManager = LinearLayoutManager(it.context)
            // The order sets the screen layout: the main comment on top, then the first-load
            // state, the replies, and the load-more footer last.
            concatAdapter =
                ConcatAdapter(
                    mainCommentAdapter,
                    loaderAdapter,
                    replyAdapter,
                    loadMoreAdapter
                )
            it.adapter = concatAdapter
        }
        // Posted so tvComment has been measured; the nested scroll layout gets a bottom margin
        // equal to the write box height, so the last replies are not hidden behind it.
        viewBinding.recycler.post {
            val bottomMargin = viewBinding.tvComment.measuredHeight
            val layoutParams = mNestScrollLayout.layoutParams as RelativeLayout.LayoutParams
            AppLog.debugLegacy(TAG, "bottom height is:${bottomMargin}")
            layoutParams.bottomMargin = bottomMargin
            mNestScrollLayout.requestLayout()
        }

        // Shows the title bar line whenever the list can still scroll up, meaning it is not at the
        // top, and hides it at the top.
        viewBinding.recycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                val canScrollVertically = recyclerView.canScrollVertically(-1)
                if (canScrollVertically) {
                   mLine.visibility = View.VISIBLE
                } else {
                    mLine.visibility = View.GONE
                }
            }
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })


        // 添加嵌套滚动监听器
        mNestScrollLayout.setNestedListener(object: NestedScrollListener{
            override fun OnScrollChange(
                view: View?,
                scrollX: Int,
                scrollY: Int,
                oldScrollX: Int,
                oldScrollY: Int
            ) {

            }

            override fun OnTransContent(scrollY: Float) {

            }

            override fun OnFlingOverScrollEnd() {

            }

            override fun OnFlingOverScrollStart() {

            }

            override fun OnUserInterruptScroll() {

            }

        })
        // endregion initView

        val tvComment = viewBinding.tvComment
        // Keeps the write box hint in step with the reply list: the forbidden hint and a disabled
        // box when the strategy is "1", otherwise the empty or non-empty hint.
        replyDataEmptyObserver.registerObserver(object : IsEmptyChangedCallback {
            override fun onEmptyChanged(isEmpty: Boolean) {
                var enable = true
                tvComment.setText(
                    if (TextUtils.equals(mCommentStrategy, "1")) {
                        enable = false
                        R.string.comment_write_tips_forbidden
                    } else {
                        if (isEmpty) {
                            R.string.comment_box_reply_empty_tips
                        } else {
                            R.string.comment_box_reply_nonempty_tips
                        }
                    }
                )
                tvComment.isEnabled = enable
            }
        })
        // Initial hint before any page has loaded, based on the server's reply count. For example,
        // replyNum 0 gives the empty hint and any other count gives the non-empty hint.
        var enable = true
        tvComment.setText(
            if (TextUtils.equals(mCommentStrategy, "1")) {
                enable = false
                R.string.comment_write_tips_forbidden
            } else {
                if (mainComment.replyNum == 0L) {
                    R.string.comment_box_reply_empty_tips
                } else {
                    R.string.comment_box_reply_nonempty_tips
                }
            }
        )
        tvComment.isEnabled = enable
        // Opens the reply dialog aimed at the main comment. On success the cached draft is cleared
        // and the reply goes through onMainCommentOrReplyReplySuccess at position 0 with no origin
        // reply. Unsent text is saved on the bean, so reopening restores it together with the
        // forward choice.
        tvComment.setOnClickListener {
            val rawData = mainComment
            val publishCallback : PublishCallback = object : PublishCallback {
                var rawData: MainCommentBean = mainComment

                override fun onSuccess(replyBean: ReplyBean, toOriginal: Boolean) {
                    rawData.cacheReplyText = null
                    mainCommentOpt.onMainCommentOrReplyReplySuccess(replyBean, 0, null, toOriginal)
                    if (toOriginal) {
                        // Returned to the caller in onDestroy under KEY_TO_ORIGINAL.
                        viewModel.toOriginal = true
                    }
                }

                override fun onSaveUndone(content: String, toOriginal: Boolean) {
                    rawData.cacheReplyText = content
                    rawData.cacheToOriginal = toOriginal
                }
            }
            mCommentHelper?.showReplyDialog(
                newsTitle = mNewsTitle,
                bizTopicId = rawData.bizTopicId,
                commentId = rawData.commentId,
                restoreText = rawData.cacheReplyText,
                replyNickname = rawData.userName,
                restoreToOriginal = rawData.cacheToOriginal,
                replyId = if (rawData.commentId == rawData.id) null else rawData.id,
                source = newsSource,
                newsFrom = newsFrom,
                callback = publishCallback,
                commentUserId = rawData.openId,
                recSource = mRecSource,
                category = mCategory,
                reqId = mReqId,
                commentStrategy = mCommentStrategy,
                findAlgId = mFindAlgId,
                newsInfoRequestId = mReqId,
                authorId = authorId
            )
        }
    }

    /**
     * Dismisses when the night-mode bits differ from those stored at creation; if they match, it
     * still dismisses when the tracker reports a dark-mode update. Scrollbar colors are then
     * refreshed.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        if (newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK == uiModeNight) {
            val foldableHelper = mFoldableHelper
            if (null != foldableHelper && foldableHelper.updateDarkMode(newConfig)) {
                dismiss()
            }
        } else {
            dismiss()
        }
        scrollbarHelper?.onConfigurationChanged(newConfig)
    }

    override fun onPause() {
        super.onPause()
        // Closes the helper's loading dialog so it is not left on screen while the fragment is
        // paused.
        mCommentHelper?.dismissLoadingDialog()
    }

    override fun onDestroy() {
        super.onDestroy()
        AppLog.debugLegacy(TAG, "onDestroy")
        // Wrapped in try because unregisterReceiver throws IllegalArgumentException for a receiver
        // that is not registered, which happens when onCreate returned early.
        try {
            if (null != mHomeReceiver) {
                context?.unregisterReceiver(mHomeReceiver)
            }
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this)
            }
        } catch (e: Exception) {
            AppLog.errorWithThrowable("DetailCommentDetailDialog", "unregisterReceiver e = ", e)
        }
        // The footer is released and set to null, so later load-more calls through the ?. operator
        // do nothing.
        loadMoreAdapter?.onDestroy()
        loadMoreAdapter = null
        // update data
        if (::mainComment.isInitialized) {
            val data = Intent()
            data.putExtra(KEY_COMMENT, mainComment)
            data.putExtra(KEY_TO_ORIGINAL, viewModel.toOriginal)
            data.putExtra(KEY_HIGH_LIGHT_REPLY_ID, viewModel.highLightReplyId.value)
            if (null == viewModel.detailDialogShieldReplyInListDialog.value) {
                data.putExtra(KEY_CALLBACK_FIRST_DIALOG_IS_SHIELD, false)
            } else {
                data.putExtra(
                    KEY_CALLBACK_FIRST_DIALOG_IS_SHIELD,
                    viewModel.detailDialogShieldReplyInListDialog.value
                )
            }
            val fragment: Fragment? = activity!!.fragmentManager.findFragmentByTag("result_fragment_tag")
            if (fragment is ResultHelper.InnerResultFragment) {
                fragment.onActivityResult(mRequestCode, Activity.RESULT_OK, data)
            }
        }
    }

    // region response bind function

    private fun apiMainCommentRequest() {
        val task = QueryMainCommentTask(object : ResponseCallback<BaseResult<MainCommentBean>?>() {
            override fun success(data: BaseResult<MainCommentBean>?) {
                data?.data?.let {
                    mainComment.update(it, isDataFromServer = true)
                    mainCommentAdapter.notifyCommentInfo()
                }
            }

            override fun fail(exception: ResponseThrowable?) {
            }

        })
        task.bindLifecycle(task)
        task.exe(mainComment.bizTopicId,mainComment.commentId)
    }

    /**
     * The first request reports its state through loaderAdapter, and later ones through the
     * load-more footer. lastId is the previous page's cursor, and the location fields are sent
     * only with the first request; retry also goes through the first-request path.
     */
    private fun apiReplyRequest(firstTime: Boolean) {
        val task = QueryReplyTask(
            object : LoaderResultCallback<DataCommentDetail>(apiLoader = if (firstTime) loaderAdapter else loadMoreAdapter) {
                override fun success(result: DataCommentDetail) {
                    // When the response has no replyRsp, commentPage becomes null and nothing is
                    // bound, so the next request starts again from a null cursor.
                    this@DetailCommentDetailDialog.commentPage = result.replyRsp?.apply {
                        // recSource is stamped on each reply and its sub-replies before binding,
                        // because the beans arrive without it.
                        data?.forEach { bean ->
                            bean.recSource = mRecSource
                            bean.followReplyDto?.forEach { subBean ->
                                subBean.recSource = mRecSource
                            }
                        }
                        bindReplyData(this)
                    }
                }
            }
        )

        task.bindLifecycle(this)
        task.exe(
            bizTopicId = mainComment.bizTopicId,
            commentId = mainComment.id,
            lastId = commentPage?.nextLastId,
            level = if (firstTime) {
                commentLocation
            } else {
                null
            }?.level,
            primaryReplyId = if (firstTime) {
                commentLocation?.primaryReplyId
            } else {
                null
            },
            secondReplyId = if (firstTime) {
                commentLocation?.secondReplyId
            } else {
                null
            }
        )
    }

    /**
     * Flattens a page on an io thread and appends it on the main thread. For each reply: shielded
     * ones are dropped and markShieldTag is posted to the main thread, and replies already in the
     * adapter or repeated in the page are dropped. Ids are then set and emoji spans built,
     * sub-replies are appended right after their parent, and an unfold item follows when the
     * parent has more follow replies than were returned.
     */
    internal fun bindReplyData(commentPage: CommentPage) {
        Observable.create<UniqueArrayList<Any>> {
            val uniqueListPage = UniqueArrayList<Any>()
            commentPage.data?.forEach { bean ->
                if (bean.shield) {
                    MainHandler.post {
                        viewModel.markShieldTag()
                    }
                    return@forEach
                }
                // Replies already held by the adapter from an earlier page are skipped, so
                // overlapping pages do not show duplicates.
                if (replyAdapter.list?.contains(bean) == true) {
                    // drop duplicate data
                    return@forEach
                }
                // UniqueArrayList.add returning false marks a duplicate within this page, and the
                // reply is skipped.
                if (!uniqueListPage.add(bean)) {
                    // drop duplicate data in list
                    return@forEach
                }
                bean.commentId = mainComment.id
                bean.bizTopicId = mainComment.bizTopicId
                if (0 != mContentTextSize) {
                    var pmtContent = CommentEmojiUtils.parseEmojiContent(bean.text)
                    bean.emojiSpan = CommentEmojiUtils.parseEmojiSpan(pmtContent, mContentTextSize, mPictureMode)
                }
                val followReplyDto = bean.followReplyDto
                followReplyDto?.forEach { subBean ->
                    if (subBean.shield) {
                        MainHandler.post {
                            viewModel.markShieldTag()
                        }
                        return@forEach
                    }

                    if (0 != mContentTextSize) {
                        var subPmtContent = CommentEmojiUtils.parseEmojiContent(subBean.text)
                        subBean.emojiSpan = CommentEmojiUtils.parseEmojiSpan(subPmtContent, mContentTextSize, mPictureMode)
                    }

                    // Ids are set only for newly added sub-replies; a duplicate is dropped even
                    // though its emoji span was already built.
                    if (uniqueListPage.add(subBean)) {
                        subBean.commentId = mainComment.id
                        subBean.bizTopicId = mainComment.bizTopicId
                    }
                }
                // Example: followReplyNum 5 with 2 sub-replies returned gives the parent, those
                // two, then one ReplyUnfoldBean for loading the rest.
                if (followReplyDto != null && bean.followReplyNum > followReplyDto.size) {
                    val firstSubBean = followReplyDto.firstOrNull()
                    val idForLocation = firstSubBean?.id
                    // The first sub-reply id goes to the unfold item unless it equals the
                    // location's secondReplyId, in which case null is passed.
                    val firstSubBeanIdForLocation = if (commentLocation?.secondReplyId == idForLocation) null else idForLocation
                    uniqueListPage.add(
                        ReplyUnfoldBean(
                            mainComment.id,
                            firstSubBeanIdForLocation,
                            bean.bizTopicId,
                            bean.id,
                            mRecSource
                        )
                    )
                }
            }
            it.onNext(uniqueListPage)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<UniqueArrayList<Any>> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(uniqueListPage: UniqueArrayList<Any>) {
                    // An empty result after insertion shows the empty state; otherwise the fast
                    // scroller is attached. The footer shows idle or no-more depending on hasNext.
                    replyAdapter.insertData(uniqueListPage)
                    if (replyAdapter.itemCount == 0) {
                        loaderAdapter.showEmpty()
                    } else {
                        showFastScroller()
                    }

                    if (commentPage.hasNext) {
                        loadMoreAdapter?.showIdle()
                    } else {
                        loadMoreAdapter?.showNoMore()
                    }
                    // The location is dispatched once after the first bound page and then cleared.
                    commentLocation?.let {
                        // scroll and highlight comment
                        dispatchLocation(commentLocation = it)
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
     * Level 0 targets primaryReplyId and any other level targets secondReplyId. The search is
     * linear over the adapter list for the first CommentBean with that id, and a null target never
     * matches. Example: [reply id 7, unfold item, reply id 9] with target 9 gives position 2,
     * which is scrolled to and then highlighted 100 ms later.
     */
    private fun dispatchLocation(commentLocation: CommentLocation) {
        val targetLevel = commentLocation.level
        val targetId = if (targetLevel == 0) {
            commentLocation.primaryReplyId
        } else {
            commentLocation.secondReplyId
        }
        var targetPosition = -1
        // The labeled run block lets return@locating leave forEachIndexed at the first match
        // instead of scanning the rest.
        run locating@{
            replyAdapter.list?.forEachIndexed { index: Int, any: Any ->
                if (any is CommentBean) {
                    val currentId = any.id
                    if (null != targetId && currentId == targetId) {
                        targetPosition = index
                        return@locating
                    }
                }
            }
        }
        if (targetPosition > -1) {
            viewBinding.recycler.let {
                it.post {
                    it.compatSmoothScrollToCenterIfInvisible(replyAdapter, targetPosition)
                }
                it.postDelayed(Runnable {
                    replyAdapter.showItemHighlight(targetPosition, 1)
                }, 100)
            }
        }
    }

    /**
     * The helper is created lazily on the first non-empty page and reused for every later page.
     */
    private fun showFastScroller() {
        if (scrollbarHelper == null) {
            scrollbarHelper = ScrollbarHelper()
        }
        scrollbarHelper?.attachRecyclerView(mRecyclerView)
    }
    // endregion response bind function

    // region other callback

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNightModeChange(message: AppletCardSlotQ?) {
        dismiss()
    }

    // endregion other callback
    override fun onScrollTopCalculated(offset: Float) {
        // The title divider appears once the sheet reports a positive top scroll offset and is
        // hidden at zero or below.
        if (offset > 0F) {
            mTitleDivider.visibility = View.VISIBLE
        } else {
            mTitleDivider.visibility = View.GONE
        }
    }

    override fun onScrollBottomCalculated(offset: Float) {
    }
}
