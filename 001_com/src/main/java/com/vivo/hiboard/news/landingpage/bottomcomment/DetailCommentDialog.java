/*
 * Shows the comments for one news item in a bottom sheet, with its settings packed into fragment
 * arguments by newInstance and read back in onCreate. Loading starts when the sheet behavior
 * reports state 4: requestData builds a single QueryAllCommentTask, whose success callback drops
 * shielded comments and builds emoji spans on an IO thread, then on the main thread feeds
 * DetailCommentAdapter, shown through a ConcatAdapter with a footer. When there is nothing to
 * show, or on error or no network, the RecyclerView is swapped to DetailCommentStateAdapter
 * instead. Further pages come from loadMore, guarded by mIsLoading and triggered by the footer,
 * the retry button or scroll position. A running comment total is adjusted by insert, remove and
 * result callbacks and mirrored into the title bar, its accessibility text and the host's
 * OnCommentHelperCallBack. The sheet dismisses itself on Home or recent-apps broadcasts,
 * AppletCardSlotQ events and night-mode configuration changes.
 */
package com.vivo.hiboard.news.landingpage.bottomcomment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.drawable.InsetDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ConcatAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import net.sydalor.ResponseCallback;

import com.torviria.core.blur.ScrollBlurListener;
import com.torviria.core.utils.VBlurUtils;
import com.torviria.core.utils.VRoundedCornerDrawable;
import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.widget.sheet.VBottomSheetBehavior;
import com.torviria.widget.sheet.VBottomSheetDialog;
import com.vivo.mirafen.basemodules.bigdata.DataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.ktx.RecyclerViewsKt;
import com.vivo.mirafen.ktx.ViewsKt;
import com.vivo.mirafen.network.exception.ResponseThrowable;
import com.vivo.hiboard.network.response.BaseResult;
import com.vivo.hiboard.news.R;
import com.vivo.hiboard.news.comment.CommentHelper;
import com.vivo.mirafen.news.comment.LoadingCallback;
import com.vivo.mirafen.news.comment.bean.CommentBeanConvert;
import com.vivo.mirafen.news.comment.bean.MainCommentBean;
import com.vivo.mirafen.news.comment.bean.ReplyBean;
import com.vivo.mirafen.news.comment.detail.CommentViewModel;
import com.vivo.mirafen.news.comment.detail.holder.DetailCommentViewHolder;
import com.vivo.mirafen.news.comment.task.QueryAllCommentTask;
import com.vivo.mirafen.news.info.DetailCommentInfo;
import com.vivo.mirafen.news.landingpage.emoji.CommentEmojiUtils;
import com.vivo.mirafen.news.landingpage.helper.NewsDetailFontSizeHelper;
import com.vivo.mirafen.news.utils.NewsDataManager;
import com.vivo.hiboard.news.utils.NewsUtils;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.utils.common.MainThreadHandler;

import app.scroll.ScrollbarHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import swipeback.ConfigTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import app.event.AppletCardSlotQ;

import app.http.NetworkManager;

import app.log.AppLog;

import eventbus.EventBus2;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.display3.ReflectUtils2;
import com.vivo.mirafen.news.landingpage.bottomcomment.VBottomSheetDialogFragment;
import com.vivo.mirafen.news.landingpage.bottomcomment.TextTruncatedCalculate;
import com.vivo.mirafen.news.landingpage.bottomcomment.DetailCommentStateAdapter;
import com.vivo.mirafen.news.landingpage.bottomcomment.DetailCommentFooterAdapter;
import com.vivo.mirafen.news.landingpage.bottomcomment.DetailCommentAdapter;
import com.vivo.mirafen.news.landingpage.bottomcomment.CommentRecycledViewPool;

/**
 * Implements ScrollBlurListener only to fade the input box with the bottom blur alpha; the top
 * callback does nothing.
 */
public class DetailCommentDialog extends VBottomSheetDialogFragment implements ScrollBlurListener {
    public static final String TAG = "Comment_dialog_TAG";
    /**
     * Argument keys written by newInstance and read in onCreate; both sides must use the same
     * constant and the same put/get type (int for height, picture mode, rec source and category,
     * String for the rest).
     */
    public static final String KEY_NEWS_ID = "news_id";
    public static final String KEY_DIALOG_HEIGHT = "dialog_height";
    public static final String KEY_NEWS_SOURCE = "news_source";
    public static final String KEY_NEWS_FROM_PKG = "news_pkg";
    public static final String KEY_NEWS_FROM_PAGE = "news_page";
    public static final String KEY_NEWS_PICTURE_MODE = "picture_mode";
    public static final String KEY_NEWS_REC_SOURCE = "rec_source";
    public static final String KEY_NEWS_CATEGORY = "category";
    public static final String KEY_NEWS_REQ_ID = "req_id";
    public static final String KEY_COMMENT_STRATEGY = "commentStrategy";
    public static final String KEY_FIND_ALG_ID = "findAlgId";
    public static final String KEY_NEWS_TITLE = "news_title";
    public static final String KEY_NEWS_AUTHOR_ID = "news_authorId";
    /**
     * mPage starts here, and the success path compares against it to decide between replacing the
     * list and appending to it.
     */
    public static final int PAGE_FIRST = 0;
    public static final int PAGE_SIZE = 20;
    /**
     * Compared with ResponseThrowable.code in fail; a match hides the input box and divider and
     * shows error state 5 instead of 2.
     */
    private static final String CODE_COMMENT_OPERATION_BANNED = "30002";
    protected View mDivider;
    protected TextView mTvInput;
    protected TextView mTvCommentCount;
    protected TextView mTvCommentShield;
    private ImageView mIvClose;
    private View mLine;
    private RecyclerView mRecycler;
    public Context mContext;
    public String mNewsId;
    /**
     * Index of the next page to request: requestData resets it to PAGE_FIRST, and onNext advances
     * it after each shown page or when a page is empty after filtering but more exist.
     */
    public int mPage = PAGE_FIRST;
    /**
     * Read from the arguments and handed both to the sheet behavior in onActivityCreated and to
     * DetailCommentAdapter.
     */
    private int mDialogHeight = 0;
    /**
     * Copied from getHasNext on each successful response; drives the footer state, the scroll
     * prefetch and the short-first-page refill.
     */
    private boolean hasMoreData = false;
    /**
     * Guard against overlapping requests: set by initLoadingView and loadMore, cleared by success,
     * fail, or the delayed no-network runnable.
     */
    private boolean mIsLoading = false;
    /**
     * Starts as the server's count from each successful response, then moves by local deltas; both
     * delta helpers clamp it at zero.
     */
    private long mTotalCommentAndReplyNum;
    /**
     * Set in onResume and subtracted from the current time in onPause to give the browse duration.
     */
    private long mEnterTime;
    /**
     * Pixel sizes for emoji spans; a value of zero skips span building for that text in the IO
     * step.
     */
    private int mCommentContentTextSize;
    private int mReplyContentTextSize;
    /**
     * Hidden TextViews that calculateTruncatePosition measures against, one per font size, so
     * truncation matches the real text metrics.
     */
    private TextView mCalculateBigTv;
    private TextView mCalculateSmallTv;
    /**
     * Created lazily once in loadMore and reused; onDestroyView removes it from MainThreadHandler
     * and clears it.
     */
    private Runnable mDelayHideLoadingRunnable;
    /**
     * Non-null only while the two-second footer post is pending; scroll restarts and onDestroyView
     * cancel and null it, and a new post is made only when it is null, so at most one is queued.
     */
    private Handler mHandler;
    /**
     * Night bits of uiMode captured in onCreate; onConfigurationChanged dismisses the sheet when
     * the new value differs.
     */
    private int uiModeNight;
    private String mNewsSource;
    private String mNewsFromPkg;
    private String mFromPage;
    private int mPictureMode;
    /**
     * These defaults hold only when there are no arguments; with a bundle, a missing key yields 0
     * from getInt and null from getString, replacing them.
     */
    private int mRecSource = 99;
    private int mCategory = 2;
    private String mReqId = "";
    private String mCommentStrategy = "";
    private String mFindAlgId = "";
    private String mNewsTitle = "";
    private String mAuthorId = "";
    /**
     * Built once by requestData and reused by later calls and by loadMore, which dereferences it,
     * so requestData must have run before any loadMore.
     */
    private QueryAllCommentTask mQueryCommentTask;
    private DetailCommentAdapter mCommentAdapter;
    private DetailCommentFooterAdapter mFooterAdapter;
    private DetailCommentStateAdapter mStateAdapter;
    /**
     * Joins the comment list and the footer; the RecyclerView switches between this and
     * mStateAdapter depending on whether there are comments to show.
     */
    private ConcatAdapter mConcatAdapter;
    private LinearLayoutManager mLayoutManager;
    private CommentRecycledViewPool mCommentRecycledViewPool;
    /**
     * Host callbacks set through setCommentCallback; may be null, and each use here checks for
     * that first.
     */
    private OnCommentHelperCallBack mCallBack;
    /**
     * Stays null when there is no activity during initView, and is then handed to
     * DetailCommentAdapter as null.
     */
    private CommentHelper mCommentHelper;
    private ScrollbarHelper mScrollbarHelper;

    /**
     * Built from the configuration at creation; a true result from its updateDarkMode also
     * dismisses the sheet in onConfigurationChanged.
     */
    private ConfigTracker mFoldableHelper;

    /**
     * Dismisses the sheet when the system closes dialogs for the Home key or recent apps;
     * registered in onCreate, unregistered in onDestroy.
     */
    private BroadcastReceiver mHomeReceiver = new BroadcastReceiver() {

        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Objects.equals tolerates an intent with a null action.
            if (Objects.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                // Any other reason, or no reason extra at all, leaves the sheet open.
                if (reason != null) {
                    if (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)
                            || reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS)) {
                        // dismissAllowingStateLoss lets the dismissal go through even if the host
                        // has already saved its state when the broadcast arrives.
                        dismissAllowingStateLoss();
                    }
                }
            }
        }
    };

    /**
     * Packs all settings into arguments instead of constructor parameters, so a fragment recreated
     * by the system gets them back in onCreate.
     */
    public static DetailCommentDialog newInstance(String newsId, int dialogHeight, String newsSource,
                                                  String fromPkg, String fromPage, int pictureMode, int recSource,
                                                  int category, String reqId, String commentStrategy, String findAlgId,
                                                  String newsTitle, String authorId) {
        DetailCommentDialog dialog = new DetailCommentDialog();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_NEWS_ID, newsId);
        bundle.putInt(KEY_DIALOG_HEIGHT, dialogHeight);
        bundle.putString(KEY_NEWS_SOURCE, newsSource);
        bundle.putString(KEY_NEWS_FROM_PKG, fromPkg);
        bundle.putString(KEY_NEWS_FROM_PAGE, fromPage);
        bundle.putInt(KEY_NEWS_PICTURE_MODE, pictureMode);
        bundle.putInt(KEY_NEWS_REC_SOURCE, recSource);
        bundle.putInt(KEY_NEWS_CATEGORY, category);
        bundle.putString(KEY_NEWS_REQ_ID, reqId);
        bundle.putString(KEY_COMMENT_STRATEGY, commentStrategy);
        bundle.putString(KEY_FIND_ALG_ID, findAlgId);
        bundle.putString(KEY_NEWS_TITLE, newsTitle);
        bundle.putString(KEY_NEWS_AUTHOR_ID, authorId);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records the starting configuration, which later dark-mode checks compare against.
        mFoldableHelper = new ConfigTracker(getResources().getConfiguration());
        // mContext is captured here and used by every later step, including onCreateView and the
        // adapters.
        mContext = getContext();
        Bundle bundle = getArguments();
        if (bundle != null) {
            mNewsId = bundle.getString(KEY_NEWS_ID);
            mDialogHeight = bundle.getInt(KEY_DIALOG_HEIGHT);
            mNewsSource = bundle.getString(KEY_NEWS_SOURCE);
            mNewsFromPkg = bundle.getString(KEY_NEWS_FROM_PKG);
            mFromPage = bundle.getString(KEY_NEWS_FROM_PAGE);
            mPictureMode = bundle.getInt(KEY_NEWS_PICTURE_MODE);
            mRecSource = bundle.getInt(KEY_NEWS_REC_SOURCE);
            mCategory = bundle.getInt(KEY_NEWS_CATEGORY);
            mReqId = bundle.getString(KEY_NEWS_REQ_ID);
            mCommentStrategy = bundle.getString(KEY_COMMENT_STRATEGY);
            mFindAlgId = bundle.getString(KEY_FIND_ALG_ID);
            mNewsTitle = bundle.getString(KEY_NEWS_TITLE);
            mAuthorId = bundle.getString(KEY_NEWS_AUTHOR_ID);
        }
        // setStyle must run before the dialog is created in onCreateDialog to take effect.
        setStyle(STYLE_NORMAL, R.style.news_fragment_dialog);

        mCommentContentTextSize = mContext.getResources()
                .getDimensionPixelSize(R.dimen.news_comment_dialog_list_content_size);
        mReplyContentTextSize = mContext.getResources()
                .getDimensionPixelSize(R.dimen.news_comment_dialog_list_child_content_size);
        // Masking keeps only the night bits, so other uiMode changes do not count as a night
        // switch.
        uiModeNight = (mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
        // From API 33 the flag form of registerReceiver is used, with RECEIVER_EXPORTED so the
        // system broadcast can be delivered.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            mContext.registerReceiver(mHomeReceiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            mContext.registerReceiver(mHomeReceiver, filter);
        }

        // The isRegistered check keeps a repeated onCreate from registering this subscriber twice.
        if (!EventBus2.getInstance().isRegistered(this)) {
            EventBus2.getInstance().register(this);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The init calls depend on order: initView finds the views and builds mCommentHelper,
        // initAdapter needs mRecycler and the helper, and initLoadingView needs mStateAdapter.
        View rootView =
                LayoutInflater.from(mContext).inflate(R.layout.news_detail_bottom_comment_dialog, container, false);
        // The title bar is inflated with no parent and handed to the sheet as its title view;
        // initView looks up the close button, line and count views inside it.
        View title = LayoutInflater.from(getContext()).inflate(R.layout.news_detail_bottom_comment_dialog_title_bar,
                                null);
        ViewsKt.setSmartTextScale(title, NewsDataManager.getFontScaleSize(
                NewsDetailFontSizeHelper.INSTANCE.getCurrentFontScale(mContext)));
        // Prepares the truncation calculator before any row asks calculateTruncatePosition for a
        // cut point.
        TextTruncatedCalculate.INSTANCE.init(mContext);
        mBottomSheetDialog.setTitleView(title);
        initView(rootView, title);
        initAdapter();
        initViewModel();
        initLoadingView();
        initListener();
        return rootView;
    }

    /**
     * The ViewModel is scoped to the activity so other screens in it can post changes, while the
     * observer is tied to this fragment's lifecycle; the emitted Long is looked up in the adapter,
     * and -1 means the comment is not listed, so nothing happens.
     */
    private void initViewModel() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            CommentViewModel commentViewModel = new ViewModelProvider(activity).get(CommentViewModel.class);
            commentViewModel.getCommentDataChanged().observe(this, new Observer<Long>() {
                @Override
                public void onChanged(Long comment) {
                    if (mCommentAdapter != null) {
                        int position = mCommentAdapter.findUpdatePosition(comment);
                        if (position != -1) {
                            mCommentAdapter.notifyItemChanged(position);
                            RecyclerViewsKt.scrollToAdapterPosition(mRecycler, mCommentAdapter, position);
                        }
                    }
                }
            });
        }
    }

    /**
     * With network type 0, shows error state 3 and leaves mIsLoading false so a retry can start;
     * otherwise marks loading and shows state 2 until requestData's response, which blocks
     * loadMore until then.
     */
    private void initLoadingView() {
        if (NetworkManager.getInstance().getNetworkType() == 0) {
            mRecycler.setAdapter(mStateAdapter);
            mStateAdapter.updateNetErrorState(3);
        } else {
            mIsLoading = true;
            mStateAdapter.updateState(2);
        }
    }

    private void initView(View view, View title) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // The loading callback forwards to the helper's own showPublishing, so it relies on
            // mCommentHelper having been assigned before it fires.
            mCommentHelper = new CommentHelper(getActivity(), mContext, new LoadingCallback() {
                @Override
                public void showLoading() {
                    mCommentHelper.showPublishing();
                }
            }, null);
        }
        mCalculateBigTv = view.findViewById(R.id.tv_big_calculate);//用于计算字体大置灰的回复内容
        mCalculateSmallTv = view.findViewById(R.id.tv_small_calculate);//用于计算字体小置灰的回复内容
        mRecycler = view.findViewById(R.id.rv_comment);
        mIvClose = title.findViewById(R.id.iv_bottom_comment_close);
        mLine = title.findViewById(R.id.view_line);
        ReflectUtils2.setViewNightMode(mLine, 0);
        mTvCommentCount = title.findViewById(R.id.tv_comment_count);
        mTvCommentShield = title.findViewById(R.id.tv_comment_count_shield);
        ReflectUtils2.setViewNightMode(mTvCommentCount, 0);
        mDivider = view.findViewById(R.id.divider);
        mTvInput = view.findViewById(R.id.comment_input);
        // On G2 devices the input box gets a rounded background whose radius follows the mode
        // value: 0 gives dp_3, 2 gives dp_11, 3 gives dp_15, and any other value, such as 1, gives
        // dp_8.
        if (SystemPropertyUtil2.isSupportG2()) {
            int difCornerMode = VThemeIconUtils.u();
            int topRadius;
            if (difCornerMode == 0) {
                topRadius = mContext.getResources().getDimensionPixelSize(R.dimen.dp_3);
            } else if (difCornerMode == 2) {
                topRadius = mContext.getResources().getDimensionPixelSize(R.dimen.dp_11);
            } else if (difCornerMode == 3) {
                topRadius = mContext.getResources().getDimensionPixelSize(R.dimen.dp_15);
            } else {
                topRadius = mContext.getResources().getDimensionPixelSize(R.dimen.dp_8);
            }
            VRoundedCornerDrawable roundedCornerDrawable = new VRoundedCornerDrawable();
            roundedCornerDrawable.setDrawG2RoundRectRadii(true);
            if (activity != null) {
                roundedCornerDrawable.setColor(
                        activity.getResources().getColor(R.color.news_detail_navigation_bottom_comment_bg, null));
            }
            roundedCornerDrawable.setCornerRadii(topRadius, true, true, true, true);
            int hMarginPad = mContext.getResources().getDimensionPixelSize(R.dimen.dp_28);
            int verMarginPad = mContext.getResources().getDimensionPixelSize(R.dimen.dp_10);
            // The inset of dp_28 left and right and dp_10 top and bottom draws the rounded box
            // smaller than the TextView, leaving a margin around it.
            InsetDrawable inputBackground = new InsetDrawable(roundedCornerDrawable, hMarginPad, verMarginPad, hMarginPad, verMarginPad);
            mTvInput.setBackground(inputBackground);
        }
        ReflectUtils2.setViewNightMode(mDivider, 0);
        ReflectUtils2.setViewNightMode(mTvInput, 0);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        // Strategy "1" disables the input with the forbidden hint; onClickEmptyView checks the
        // same value before opening the input.
        if (TextUtils.equals(mCommentStrategy, "1")) {
            mTvInput.setText(R.string.comment_write_tips_forbidden);
            mTvInput.setEnabled(false);
        } else {
            mTvInput.setText(R.string.news_comment_write_tips);
            mTvInput.setEnabled(true);
        }

        // The color is read only while the activity is still alive.
        if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
            mTvInput.setTextColor(activity.getResources()
                    .getColor(R.color.news_detail_bottom_bar_write_comment_hint_color, null));
        }
        mTvInput.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(55));
        mTvCommentCount.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(70));
        // Clicking asks the host to open the input dialog; the callback given to it updates this
        // list when a comment is posted.
        mTvInput.setOnClickListener(v -> {
            if (mCallBack != null) {
                mCallBack.onClickInput(new OnShowInputCommentDialogCallBack() {
                    @Override
                    public void onCommentSuccess(ReplyBean replyBean, boolean isReplyRiji) {
                        // Counts the new comment locally without calling updateCommentNumDelta on
                        // the host, unlike commentNumDelta.
                        commentNumDeltaNoCallBack(1);
                        if (mCommentAdapter != null) {
                            MainCommentBean mainCommentBean =
                                    CommentBeanConvert.INSTANCE.createFromReplyBean(replyBean);
                            mainCommentBean.printLog();
                            // If the list was showing the empty or error state, switch back to the
                            // comment adapter before inserting.
                            if (!(mRecycler.getAdapter() instanceof ConcatAdapter)) {
                                mRecycler.setAdapter(mConcatAdapter);
                            }
                            mCommentAdapter.insertComment(mainCommentBean);
                            // A first visible position above 0 scrolls smoothly to the top, 0
                            // jumps there, and -1 (no visible item) does not scroll.
                            int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                            if (firstVisibleItemPosition > 0) {
                                mRecycler.smoothScrollToPosition(0);
                            } else if (firstVisibleItemPosition == 0) {
                                mRecycler.scrollToPosition(0);
                            }
                            // The 200 ms delay lets the insert and scroll settle before position 0
                            // is highlighted.
                            mRecycler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mCommentAdapter.showItemHighlight(0, 1);
                                }
                            }, 200);
                        }
                    }

                    @Override
                    public boolean isNativeDialogScene() {
                        return true;
                    }
                });
            }
        });
        // Cancels through the sheet dialog when there is one, otherwise dismisses the fragment
        // directly.
        mIvClose.setOnClickListener(view1 -> {
            if (mBottomSheetDialog != null) {
                mBottomSheetDialog.cancel();
            } else {
                dismiss();
            }
        });
    }

    private void initAdapter() {
        DetailCommentAdapter.OnCommentItemChangeCallBack commentChangeCallBack =
                new DetailCommentAdapter.OnCommentItemChangeCallBack() {
                    // A reply raises the total by 2 and a plain comment by 1, e.g. 10 becomes 12
                    // or 11. With hasReply the reply is also inserted as a top-level comment keyed
                    // by the reply's comment id; otherwise the list scrolls to the given position.
                    @Override
                    public void onInsertNewReply(MainCommentBean commentData, ReplyBean replyBean, int position,
                                                 boolean hasReply) {
                        if (mCallBack != null) {
                            mCallBack.onCommentInsertSuccess(commentData, replyBean, hasReply);
                        }
                        if (hasReply) {
                            commentNumDelta(2);
                        } else {
                            commentNumDelta(1);
                        }
                        if (hasReply) {
                            //点击回复insert完成
                            MainCommentBean mainCommentBean =
                                    CommentBeanConvert.INSTANCE.createFromReplyBean(replyBean);
                            mainCommentBean.setId(replyBean.getCommentId());
                            mainCommentBean.printLog();
                            mCommentAdapter.insertComment(mainCommentBean);
                            int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();
                            if (firstVisibleItemPosition > 0) {
                                mRecycler.smoothScrollToPosition(0);
                            } else if (firstVisibleItemPosition == 0) {
                                mRecycler.scrollToPosition(0);
                            }
                        } else {
                            //新评论insert完成
                            RecyclerViewsKt.scrollToAdapterPosition(mRecycler, mCommentAdapter, position);
                        }
                    }

                    @Override
                    public void onRemoveData(int position, MainCommentBean commentData) {
                        // For a visible comment the total drops by its replies plus itself, e.g. a
                        // comment with 3 replies subtracts 4; a shielded one leaves the count
                        // alone and shows the shield label.
                        if (!commentData.getShield()) {
                            commentNumDelta(-(commentData.getReplyNum() + 1));
                        } else {
                            showCommentShieldView();
                        }
                        if (mCallBack != null) {
                            mCallBack.onCommentRemove(position, commentData);
                        }
                    }

                    @Override
                    public void onRemoveReply(int position, MainCommentBean commentData) {
                        // Removing a visible reply subtracts exactly one; a shielded one only
                        // shows the shield label.
                        if (!commentData.getShield()) {
                            commentNumDelta(-1);
                        } else {
                            showCommentShieldView();
                        }
                        if (mCallBack != null) {
                            mCallBack.onCommentRemove(position, commentData);
                        }
                    }

                    // Handles results from a comment detail screen; data is dereferenced without a
                    // check, so it must not be null. When "to_original" is set, each reply in the
                    // returned comment marked as replying to the origin is copied into the list
                    // and its flag is cleared on the source bean.
                    @Override
                    public void onActivityForResult(int requestCode, int resultCode, Intent data,
                                                    long totalCommentAndReplyCount) {
                        if (mCallBack != null) {
                            mCallBack.onActivityForResult(requestCode, resultCode, data);
                        }
                        if (data.getBooleanExtra("to_original", false)) {
                            //有回复到原帖
                            MainCommentBean bean = data.getParcelableExtra("comment");
                            ArrayList<MainCommentBean> recentReplyList = bean.getRecentReplyList();
                            if (!recentReplyList.isEmpty()) {
                                // The list is walked from the last element to the first before the
                                // scroll to the top.
                                for (int i = recentReplyList.size() - 1; i >= 0; i--) {
                                    MainCommentBean mainCommentBean = recentReplyList.get(i);
                                    if (mainCommentBean.isReplyToOrigin()) {
                                        MainCommentBean newMainCommentBean =
                                                CommentBeanConvert.INSTANCE.copyMainComment(mainCommentBean);
                                        mCommentAdapter.insertComment(newMainCommentBean);
                                        mainCommentBean.setReplyToOrigin(false);
                                    }
                                }
                                int firstVisibleItemPosition = mLayoutManager.findFirstVisibleItemPosition();

                                if (firstVisibleItemPosition > 0) {
                                    mRecycler.smoothScrollToPosition(0);
                                } else if (firstVisibleItemPosition == 0) {
                                    mRecycler.scrollToPosition(0);
                                }
                            }
                        }
                        // The passed count is treated as a delta and added to the total, clamped
                        // at zero.
                        commentNumDelta(totalCommentAndReplyCount);
                        if (data.getBooleanExtra("is_shield", false)) {
                            showCommentShieldView();
                        }
                    }

                    @Override
                    public void onLikeClick(MainCommentBean bean) {
                        if (mCallBack != null) {
                            mCallBack.onClickLike(bean);
                        }
                    }

                    // Called by the adapter when its list empties; the sheet then shows state 1 of
                    // the state adapter.
                    @Override
                    public void showEmptyView() {
                        mRecycler.setAdapter(mStateAdapter);
                        mStateAdapter.updateState(1);
                    }

                    // Chooses the hidden measuring TextView that matches the font size, so the
                    // returned cut index fits what the row will actually show.
                    @Override
                    public int calculateTruncatePosition(int start, int end, boolean bigFont, CharSequence replyContent) {
                        TextTruncatedCalculate calculator = TextTruncatedCalculate.INSTANCE;
                        TextView calculateTv = bigFont ? mCalculateBigTv : mCalculateSmallTv;
                        return calculator.getTruncatePosition(start, end, replyContent, calculateTv);
                    }
                };
        DetailCommentViewHolder.OnFeedbackListener feedbackListener = (id) -> {
        };
        mCommentAdapter = new DetailCommentAdapter(mContext, mNewsSource, mNewsFromPkg, mFromPage, mPictureMode,
                mRecSource, mCategory,
                mReqId, mCommentStrategy, mFindAlgId, mNewsTitle, mAuthorId, commentChangeCallBack, feedbackListener,
                mCommentHelper, mDialogHeight);
        // The footer click is ignored if it comes within 300 ms of the last one, so repeated taps
        // do not queue duplicate page requests.
        mFooterAdapter = new DetailCommentFooterAdapter(mContext, (view) -> {
            if (BaseUtils.isThrottled(300)) {
                return;
            }
            loadMore(true);
        });
        mStateAdapter = new DetailCommentStateAdapter(mContext);
        // Retry shows state 2 and requests the current mPage again without touching the footer;
        // after a first-page failure that is page 0.
        mStateAdapter.setOnClickRefreshCallback(new DetailCommentStateAdapter.OnClickRefreshCallback() {
            @Override
            public void onClickRefresh() {
                mStateAdapter.updateState(2);
                loadMore(false);
            }

            @Override
            public void onClickEmptyView() {
                if (!TextUtils.equals(mCommentStrategy, "1")) {
                    mTvInput.callOnClick();
                }
            }
        });
        // Initial states: the state adapter and footer start on codes 0 and 2 until loading or
        // data changes them.
        mStateAdapter.updateState(0);
        mFooterAdapter.updateState(2);
        // With isolated view types off, the comment and footer adapters share one view-type space,
        // which is what allows a shared recycled pool; their type ids must not collide.
        ConcatAdapter.Config adapterConfig =
                new ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build();
        mConcatAdapter =
                new ConcatAdapter(adapterConfig, new RecyclerView.Adapter[]{mCommentAdapter, mFooterAdapter});

        mLayoutManager = new LinearLayoutManager(mContext);
        mRecycler.setLayoutManager(mLayoutManager);
        // The RecyclerView starts on the state adapter; the concat adapter replaces it once data
        // arrives.
        mRecycler.setAdapter(mStateAdapter);
        mCommentRecycledViewPool = new CommentRecycledViewPool();
        mCommentRecycledViewPool.setRecyclerView(mRecycler, mCommentAdapter);
        mRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The divider under the title shows only when the list can still scroll up, i.e.
                // when it is not at the top.
                if (recyclerView.canScrollVertically(-1)) {
                    mLine.setVisibility(View.VISIBLE);
                } else {
                    mLine.setVisibility(View.GONE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Any non-idle scroll state cancels a pending footer post and returns, so the
                // two-second timer restarts only after scrolling stops.
                if (newState != RecyclerView.SCROLL_STATE_IDLE) {
                    if (mHandler != null) {
                        AppLog.debugLegacy(TAG, "removeCallbacksAndMessages after onScroll");
                        mHandler.removeCallbacksAndMessages(null);
                        mHandler = null;
                    }
                    return;
                }

                int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();
                // Prefetch once the last visible row passes the fifth row from the end: with 25
                // rows the threshold is 20, so row 21 triggers loadMore when more pages exist.
                if (lastVisibleItemPosition > mConcatAdapter.getItemCount() - 5 && hasMoreData) {
                    loadMore(true);
                } else if (isLoadSecondPage() && !hasMoreData && mHandler == null &&
                        SystemPropertyUtil2.isRomVersionAtLeast15()) {
                    //当前是底部停止滑动了且没有更多数据了
                    //主线程消息队列拿2S的延迟
                    //如果2S结束后没有新的消息入队，说明此时界面没有再滑动
                    AppLog.debugLegacy(TAG,
                            "lastVisibleItemPosition = " + lastVisibleItemPosition + ", " + "getItemCount = " +
                                    mConcatAdapter.getItemCount());
                    // The footer timer is posted only when the very last row is visible, e.g. 30
                    // rows and last visible 29.
                    if (lastVisibleItemPosition == mConcatAdapter.getItemCount() - 1) {
                        mHandler = new Handler(Looper.getMainLooper());
                        mHandler.postDelayed(() -> {
                            if (mFooterAdapter != null) {
                                mFooterAdapter.updateState(2);
                            }
                        }, 2000);
                    }
                }
            }
        });
    }

    /**
     * mPage counts the next page to fetch, so a value above 1 means at least two pages have been
     * shown: after the first page it is 1 (false), after the second it is 2 (true).
     */
    private boolean isLoadSecondPage() {
        AppLog.debugLegacy(TAG, "page = " + mPage);
        return mPage > 1;
    }

    /**
     * Same clamp as commentNumDelta but without telling the host; used where the host is not sent
     * the delta.
     */
    private void commentNumDeltaNoCallBack(long delta) {
        mTotalCommentAndReplyNum += delta;
        if (mTotalCommentAndReplyNum < 0) {
            mTotalCommentAndReplyNum = 0;
        }
        setCommentCount(mTotalCommentAndReplyNum);
    }

    /**
     * Updates the total, clamps it at zero, refreshes the title and sends the raw delta, not the
     * clamped change, to the host.
     */
    private void commentNumDelta(long delta) {
        mTotalCommentAndReplyNum += delta;
        if (mTotalCommentAndReplyNum < 0) {
            mTotalCommentAndReplyNum = 0;
        }
        setCommentCount(mTotalCommentAndReplyNum);
        if (mCallBack != null) {
            mCallBack.updateCommentNumDelta(delta);
        }
    }

    /**
     * Returns at once while a request is in flight. Otherwise marks loading, optionally shows
     * footer state 0, refreshes the network state and requests page mPage; the result arrives
     * through the callbacks built in requestData.
     */
    private void loadMore(boolean showBottom) {
        if (mIsLoading) {
            return;
        }

        mIsLoading = true;
        if (showBottom) {
            mFooterAdapter.updateState(0);
        }
        //再次获取一次网络状态，确保起始状态是正确的
        NetworkManager.getInstance().updateNetworkState(null);
        // With no network, mIsLoading stays true for 300 ms, blocking repeat requests, before the
        // runnable clears it and shows error state 3 and footer state -1.
        if (NetworkManager.getInstance().getNetworkType() == 0) {
            if (mDelayHideLoadingRunnable == null) {
                mDelayHideLoadingRunnable = () -> {
                    mIsLoading = false;
                    mStateAdapter.updateNetErrorState(3);
                    mFooterAdapter.updateState(-1);
                };
            }
            MainThreadHandler.INSTANCE.postDelayed(mDelayHideLoadingRunnable, 300);
            return;
        }
        mQueryCommentTask.exe(mNewsId, mPage, mAuthorId);
    }

    /**
     * Resets paging to the first page on each call, which happens whenever the sheet reaches state
     * 4; the callback and lifecycle binding are set up only on the first call. No request is sent
     * without network or when the activity is gone.
     */
    private void requestData() {
        mPage = PAGE_FIRST;
        if (mQueryCommentTask == null) {
            mQueryCommentTask = new QueryAllCommentTask(new ResponseCallback<BaseResult<DetailCommentInfo>>() {
                @Override
                public void success(BaseResult<DetailCommentInfo> detailCommentInfoBaseResult) {
                    // Loading is cleared before the data is processed, so a loadMore triggered
                    // from onNext is not blocked.
                    mIsLoading = false;
                    DetailCommentInfo data = detailCommentInfoBaseResult.getData();
                    if (data != null && data.getList() != null) {
                        hasMoreData = data.getHasNext();
                        // The server's total replaces any locally adjusted count.
                        mTotalCommentAndReplyNum =
                                detailCommentInfoBaseResult.getData().getCommentCount();

                        // Runs on each successful response with a list, including later pages.
                        reportShowDialog();

                        // Filtering and emoji parsing run on an IO thread and edit the response
                        // list in place; the result is handed to the main thread as one
                        // ResponseBean.
                        Observable.create(new ObservableOnSubscribe<ResponseBean>() {
                                    @Override
                                    public void subscribe(@NonNull ObservableEmitter<ResponseBean> emitter) throws Exception {
                                        boolean hasShield = false;
                                        List<MainCommentBean> list = data.getList();
                                        Iterator<MainCommentBean> iterator = list.iterator();
                                        while (iterator.hasNext()) {
                                            MainCommentBean bean = iterator.next();
                                            // Shielded comments are removed through the iterator,
                                            // the safe way to drop items while iterating, and
                                            // recorded in hasShield.
                                            if (bean.getShield()) {
                                                iterator.remove();
                                                hasShield = true;
                                                continue;
                                            }
                                            bean.setBizTopicId(mNewsId);
                                            if (mCommentContentTextSize != 0) {
                                                String emojiContent =
                                                        CommentEmojiUtils.INSTANCE.parseEmojiContent(bean.getText());
                                                String newContent =
                                                        CommentEmojiUtils.INSTANCE.parseEmojiSpan(emojiContent,
                                                                mCommentContentTextSize, mPictureMode);
                                                bean.setEmojiSpan(newContent);
                                            }
                                            // A shielded latest reply is dropped and flagged; a
                                            // visible one is marked as a child, tagged with the
                                            // topic and parent comment id, and appended to the
                                            // comment's recent reply list.
                                            if (bean.getRecentReply() != null) {
                                                if (bean.getRecentReply().getShield()) {
                                                    bean.setRecentReply(null);
                                                    hasShield = true;
                                                } else {
                                                    if (mReplyContentTextSize != 0) {
                                                        String emojiContent =
                                                                CommentEmojiUtils.INSTANCE.parseEmojiContent(bean.getRecentReply().getText());
                                                        String newContent =
                                                                CommentEmojiUtils.INSTANCE.parseEmojiSpan(emojiContent,
                                                                        mReplyContentTextSize, mPictureMode);
                                                        bean.getRecentReply().setEmojiSpan(newContent);
                                                    }
                                                    bean.getRecentReply().setChildReplyBean(true);
                                                    bean.getRecentReply().setBizTopicId(mNewsId);
                                                    bean.getRecentReply().setCommentId(bean.getCommentId());
                                                    bean.getRecentReplyList().add(bean.getRecentReply());
                                                }
                                            }
                                        }
                                        ResponseBean result = new ResponseBean();
                                        result.list = list;
                                        result.hasShield = hasShield;
                                        // Exactly one item is emitted per response.
                                        emitter.onNext(result);
                                    }
                                })
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new io.reactivex.Observer<ResponseBean>() {
                                    @Override
                                    public void onSubscribe(@NonNull Disposable d) {
                                    }

                                    @Override
                                    public void onNext(@NonNull ResponseBean responseBean) {
                                        // Any successful page switches the list back from the
                                        // state adapter to the comment adapter.
                                        if (!(mRecycler.getAdapter() instanceof ConcatAdapter)) {
                                            mRecycler.setAdapter(mConcatAdapter);
                                        }
                                        boolean hasShield = responseBean.hasShield;
                                        List<MainCommentBean> list = responseBean.list;
                                        if (hasMoreData) {
                                            mFooterAdapter.updateState(0);
                                        } else {
                                            mFooterAdapter.updateState(1);
                                        }
                                        // A page left empty by filtering advances mPage and
                                        // fetches the next one when more exist, e.g. page 0 with
                                        // all comments shielded and hasNext moves to page 1;
                                        // otherwise the empty state is shown.
                                        if (list.isEmpty()) {
                                            if (hasMoreData) {
                                                mPage++;
                                                loadMore(true);
                                            } else {
                                                mRecycler.setAdapter(mStateAdapter);
                                                mStateAdapter.updateState(1);
                                            }
                                            return;
                                        }
                                        // The first page replaces the list and resets the count,
                                        // shield label and fast scroller; later pages append and
                                        // can only turn the shield label on.
                                        if (mPage == PAGE_FIRST) {
                                            mCommentAdapter.setData(list, true);
                                            setCommentCountShield(mTotalCommentAndReplyNum, hasShield);
                                            // 快速查看滚动条
                                            showFastScroller();
                                        } else {
                                            mCommentAdapter.setData(list, false);
                                            if (hasShield) {
                                                showCommentShieldView();
                                            }
                                        }

                                        // Post-increment: page holds the number just shown while
                                        // mPage moves to the next.
                                        int page = mPage++;
                                        if (page == PAGE_FIRST && mConcatAdapter != null) {
                                            // A first page under five rows, e.g. 3 comments plus
                                            // the footer gives 4 - 5 = -1, fetches the next page
                                            // at once, since a list that short may never scroll to
                                            // fire the scroll trigger.
                                            int size = mConcatAdapter.getItemCount() - 5;
                                            if (size < 0 && hasMoreData) {
                                                loadMore(true);
                                            }
                                        }
                                    }

                                    @Override
                                    public void onError(@NonNull Throwable e) {
                                    }

                                    @Override
                                    public void onComplete() {
                                    }
                                });
                    } else {
                        // A response without data or list shows the empty state, zeroes the count
                        // and hides the shield label.
                        hasMoreData = false;
                        mRecycler.setAdapter(mStateAdapter);
                        mStateAdapter.updateState(1);
                        reportShowDialog();
                        mTotalCommentAndReplyNum = 0;
                        setCommentCountShield(mTotalCommentAndReplyNum, false);
                    }
                }

                @Override
                public void fail(ResponseThrowable throwable) {
                    // Any failing page, including a later one, clears loading and switches the
                    // list to the state adapter.
                    mIsLoading = false;
                    mRecycler.setAdapter(mStateAdapter);
                    if (throwable != null && TextUtils.equals(throwable.code, CODE_COMMENT_OPERATION_BANNED)) {
                        mTvInput.setVisibility(View.INVISIBLE);
                        mDivider.setVisibility(View.INVISIBLE);
                        mStateAdapter.updateNetErrorState(5);
                    } else {
                        mStateAdapter.updateNetErrorState(2);
                    }
                    // Refreshes the count's spoken description even though the count text is
                    // unchanged.
                    setCommentCountAccessibility();
                }
            });
            mQueryCommentTask.bindLifecycle(this);
        }
        if (NetworkManager.getInstance().getNetworkType() == 0) {
            return;
        }
        FragmentActivity activity = getActivity();
        if(activity == null || activity.isDestroyed() || activity.isFinishing()) {
            AppLog.error(TAG, "first init request, activity = null or finished");
            return;
        }
        mQueryCommentTask.exe(mNewsId, mPage, mAuthorId);
    }

    // 设置评论数为XX视图
    private void setCommentCount(long totalCommentAndReplyCount) {
        String countStr = "";
        if (totalCommentAndReplyCount == 0) {
            countStr = mContext.getString(R.string.talkback_news_detail_comment);
        } else if (totalCommentAndReplyCount == 1) {
            countStr = mContext.getString(R.string.news_comment_header_single);
        } else {
            countStr = mContext.getString(R.string.news_comment_header,
                    NewsUtils.formatLikedNum(totalCommentAndReplyCount));
        }
        mTvCommentCount.setText(countStr);
    }

    // 设置评论数被屏蔽视图
    private void setCommentCountShield(long totalCommentAndReplyCount, boolean isShowShield) {
        setCommentCount(totalCommentAndReplyCount);
        if (mCallBack != null) {
            mCallBack.updateCommentNum(totalCommentAndReplyCount);
        }
        if (isShowShield) {
            mTvCommentShield.setVisibility(View.VISIBLE);
        } else {
            mTvCommentShield.setVisibility(View.GONE);
        }
        setCommentCountAccessibility();
    }

    /**
     * Only turns the label on; setCommentCountShield is the only path that hides it again.
     */
    private void showCommentShieldView() {
        mTvCommentShield.setVisibility(View.VISIBLE);
    }

    /**
     * Interrupts current speech, then builds the description from the title string, the current
     * count text and, while the shield label is visible, the shield suffix.
     */
    private void setCommentCountAccessibility() {
        AccessibilityUtils.INSTANCE.interruptAccessibilityService(mContext, 0L);
        String commentContent = "";
        if (!TextUtils.isEmpty(mTvCommentCount.getText())) {
            commentContent = mContext.getString(R.string.news_all_comment_title) + mTvCommentCount.getText();
        } else {
            commentContent = mContext.getString(R.string.news_all_comment_title);
        }
        if (mTvCommentShield.getVisibility() == View.VISIBLE) {
            commentContent =
                    commentContent + mContext.getString(R.string.news_comment_count_shield);
        }
        mTvCommentCount.setContentDescription(commentContent);
    }

    /**
     * getView is available here because onCreateView has returned; the content is set before build
     * and the behavior receives mDialogHeight afterwards.
     */
    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mBottomSheetDialog.setContentView(getView());
        mBottomSheetDialog.setEdgeToEdgeEnabled(true);
        mBottomSheetDialog.build();
        mBottomSheetDialog.setBlurEnable(false);
        mBottomSheetDialog.setBackgroundColor(mContext.getColor(R.color.news_news_detail_bottom_bar_bg_color));
        mBottomSheetDialog.getBehavior().K(mDialogHeight);
    }

    /**
     * initSheetDialog must create mBottomSheetDialog before the behavior listener is attached;
     * only state 4 triggers loading and the other callbacks are empty.
     */
    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        initSheetDialog();
        mBottomSheetDialog.getBehavior().n(new VBottomSheetBehavior.h_2() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                AppLog.error(TAG, "onStateChanged:" + newState);
                // 弹框状态变为4时请求评论数据
                if (newState == 4) {
                    requestData();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset, int visibleHeight, int visibleHeightFloat) {

            }

            @Override
            public void onDragViewShow(@NonNull View dragView, boolean backgroundShowing) {
            }

            @Override
            public void onDividerShow(boolean dividerShow) {
            }

            @Override
            public void onStartHide() {
            }
        });
        return mBottomSheetDialog;
    }

    /**
     * The receiver is nulled after unregistering so a repeated call skips it; an exception from
     * either unregister step is caught and logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (mHomeReceiver != null) {
                mContext.unregisterReceiver(mHomeReceiver);
                mHomeReceiver = null;
            }
            if (EventBus2.getInstance().isRegistered(this)) {
                EventBus2.getInstance().unregister(this);
            }
        } catch (Exception tr) {
            AppLog.errorWithThrowable(TAG, "unregisterReceiver e = ", tr);
        }
    }

    /**
     * Removes pending delayed work so neither the footer post nor the no-network runnable touches
     * views after they are destroyed.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.debugLegacy(TAG, "onDestroyView: " + mHandler);
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        if (mDelayHideLoadingRunnable != null) {
            MainThreadHandler.INSTANCE.removeCallbacks(mDelayHideLoadingRunnable);
            mDelayHideLoadingRunnable = null;
        }
    }

    /**
     * Delivered on the main thread, so dismissing here is done on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNightModeChange(AppletCardSlotQ darkModeEvent) {
        dismiss();
    }

    /**
     * Dismisses when the night bits differ from creation or the tracker reports a change; the
     * scrollbar still receives the new configuration either way.
     */
    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (((newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK) != uiModeNight) ||
                mFoldableHelper.updateDarkMode(newConfig)) {
            dismiss();
        }
        if (mScrollbarHelper != null) {
            mScrollbarHelper.onConfigurationChanged(newConfig);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarted on every resume, so each pause reports only the time since the latest resume.
        mEnterTime = System.currentTimeMillis();
    }

    @Override
    public void onPause() {
        super.onPause();
        reportCommentBrowseDurationDialog();
    }

    /**
     * Reports the browse duration with the news id, origin page, recommendation source, category
     * and request id.
     */
    public void reportCommentBrowseDurationDialog() {
        long duration = System.currentTimeMillis() - mEnterTime;
        HashMap<String, String> params = new HashMap<>();
        params.put("news_id", mNewsId);
        params.put("from", mFromPage);
        params.put("algorithm_src", String.valueOf(mRecSource));
        params.put("category", String.valueOf(mCategory));
        params.put("req_id", mReqId);
        DataReporter.getInstance()
                .reportEventWithDuration(0, "35|10029", params,
                        duration);
    }

    /**
     * Reports the sheet being shown with the current total; when mFromPage is "4" the category
     * sent is forced to "6" instead of mCategory.
     */
    public void reportShowDialog() {
        HashMap<String, String> params = new HashMap<>();
        params.put("news_id", mNewsId);
        params.put("is_video", "1");
        params.put("count", String.valueOf(mTotalCommentAndReplyNum));
        params.put("com_type", "2");
        params.put("from", mFromPage);
        params.put("algorithm_src", String.valueOf(mRecSource));
        if (TextUtils.equals(mFromPage, String.valueOf(4))) {
            params.put("category", String.valueOf(6));
        } else {
            params.put("category", String.valueOf(mCategory));
        }
        params.put("req_id", mReqId);
        DataReporter.getInstance()
                .reportEntrance(1, 0, "35|11|12|7", params);
    }

    @Override
    public void onScrollTopCalculated(float alpha) {
    }

    /**
     * The bottom blur alpha is applied to the input box so it fades with the list behind it.
     */
    @Override
    public void onScrollBottomCalculated(float alpha) {
        VBlurUtils.setMaterialAlphaDefault(mTvInput, alpha);
    }

    /**
     * The helper is created once and attached again on each first-page load.
     */
    private void showFastScroller() {
        if (mScrollbarHelper == null) {
            mScrollbarHelper = new ScrollbarHelper(true);
        }
        // 快速滚到底部或顶部
        mScrollbarHelper.attachRecyclerView(mRecycler, -1);
    }

    private void initListener() {

    }

    /**
     * Callbacks the host implements to keep its own counts and state in step with this sheet;
     * onClickInput is expected to show the input and report back through the given callback.
     */
    public interface OnCommentHelperCallBack {
        void onCommentInsertSuccess(MainCommentBean commentBean, ReplyBean replyBean, boolean isHotComment);

        void onCommentRemove(int position, MainCommentBean commentBean);

        void onActivityForResult(int requestCode, int resultCode, Intent data);

        void updateCommentNum(long totalCommentAndReplyCount);

        void updateCommentNumDelta(long totalCommentNumDelta);

        void onClickInput(OnShowInputCommentDialogCallBack callBack);

        void onClickLike(MainCommentBean commentData);
    }

    /**
     * Passed to the host by the input click; onCommentSuccess inserts the new comment at the top
     * of this list.
     */
    public interface OnShowInputCommentDialogCallBack {
        void onCommentSuccess(ReplyBean replyBean, boolean isReplyRiji);

        boolean isNativeDialogScene();
    }

    /**
     * May be set at any time; until then host notifications are skipped because each call checks
     * for null.
     */
    public void setCommentCallback(OnCommentHelperCallBack callBack) {
        this.mCallBack = callBack;
    }

    /**
     * Carries the filtered list and whether anything was shielded from the IO step to the
     * main-thread observer.
     */
    public static class ResponseBean {
        public boolean hasShield;
        public List<MainCommentBean> list;
    }
}
