/*
 * Shows a feedback popup beside an anchor view or a screen position, covers the screen behind it
 * with a fading overlay, and sends the user's feedback choices to the data reporter. Showing
 * records a timestamp in mMinShowPopupWindowDuration, then picks a placement from the position,
 * viewSize and offset arrays: centered with no arrow, arrow on top, or arrow at the bottom, with a
 * landscape variant. Every close goes through dismiss(), which ignores calls within 300 ms of
 * showing and then plays a dismiss animation. When that animation ends, onEndDismiss closes the
 * window and removes the overlay and anchor listeners. While the content view is attached, a
 * broadcast receiver closes the popup on home or recents, and a LiveDataBus observer forwards a
 * matching article's feedback success to the click listener. show and dismiss read the content
 * view, so setContentView must come first.
 */
package com.vivo.mirafen.news.feedback;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorListenerAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.vivo.mirafen.basemodules.bigdata.BigDataReporter2;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.AppUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.comment.detail.holder.DetailCommentViewHolder;
import com.vivo.mirafen.news.info.ADInfo;
import com.vivo.mirafen.news.info.FloatDoubleVideoSingleInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.SmallVideoListInfo;
import com.vivo.mirafen.news.info.SmallVideoSingleInfo;
import com.vivo.hiboard.news.landingpage.newsdetail.NewsDetailActivity;
import com.vivo.mirafen.news.model.INewsLiveDataMessage;
import com.vivo.mirafen.util.DragDrops;
import com.vivo.livedatabus.LiveDataBus;

import app.log.AppLog;
import app.threading.HeavyWorkerThread;
import app.http.HttpUtils2;
import app.http.RequestCallback2;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Implements the drag-start hook so that a drag starting in the host closes the popup.
 */
public class BaseFeedbackPopupWindow extends PopupWindow implements DragDrops.DismissForDragStartListener {
    protected static final int FEEDBACK_TYPE_REPORT = 1;
    protected static final int FEEDBACK_TYPE_BLOCK = 2;
    protected static final int FEEDBACK_TYPE_AD_SHIELD = 3;
    protected static final int FEEDBACK_TYPE_AD_SPAM = 4;
    protected static final int MAX_SECOND_PAGE_SIZE = 5;
    /**
     * Minimum time in ms between showing and an accepted dismiss; dismiss() compares it with the
     * stored show timestamp.
     */
    protected static final long MIN_DISMISS_RESPONSE_DURATION = 300L;

    /**
     * Receives the button value, a display reason, and whether the host should remove the news
     * item. The remove-news observer passes TYPE_FEEDBACK_ITEM_NOT_NEWS_REPORT with removeNews
     * true.
     */
    public interface FeedbackClickListener {
        void onClick(String button, String reason, boolean removeNews);
    }

    public static final String TYPE_FEEDBACK_ITEM_NOT_INTEREST = "1";
    public static final String TYPE_FEEDBACK_ITEM_NOT_BLACK = "2";
    public static final String TYPE_FEEDBACK_ITEM_NOT_NEWS_SHIELD = "3";
    public static final String TYPE_FEEDBACK_ITEM_NOT_NEWS_REPORT = "4";
    // 广点通广告 屏蔽
    public static final String TYPE_FEEDBACK_ITEM_NOT_AD_SHIELD = "5";
    // 广点通广告 有害信息
    public static final String TYPE_FEEDBACK_ITEM_NOT_AD_SPAM = "6";
    private static final String TAG = "BaseFeedbackPopupWindow";
    public Context mContext;
    protected ViewGroup mDecorView;
    protected String mPackageName;
    protected String mCurrentPage;
    protected NewsInfo mCurrentNewsInfo;
    protected FrameLayout transparentBackgroundLayout;
    protected boolean needHideArrow;
    protected FeedbackClickListener mFeedbackClickListener;
    protected boolean mSwitchLandscape;
    protected boolean showTopArrow;
    /**
     * Screen coordinates [x, y] of the anchor. The anchor constructor fills this array, and
     * onGlobalLayout and updatePosition overwrite it. show, updatePos and dismiss read it for
     * placement and pivots.
     */
    protected int[] position;
    /**
     * Extra [x, y] shift added during placement; the anchor constructor leaves it at zero.
     */
    protected int[] offset;
    /**
     * Anchor [width, height] as measured at construction.
     */
    protected int[] viewSize;
    /**
     * These sizes are read from resources only in the anchor constructor; the decor-view
     * constructor leaves them at 0.
     */
    protected int mWindowWidth;
    protected int mRootViewPaddingLeft;
    protected int mRootViewPaddingRight;
    protected int mFirstPageItemHeight;
    protected int mSecondPageItemHeight;
    protected int mTitleHeight;
    protected int windowFirstPageHeight;
    protected int mPaddingTop;
    protected int mMarginTop;
    protected int mArrowHeight;
    protected int mArrowWidth;
    /**
     * When true, show() places the popup with showAtLocation on the decor view even if an anchor
     * exists.
     */
    protected boolean mShowJsFeedback;
    /**
     * Holds the show time in ms from System.currentTimeMillis(), or 0 when dismiss must not be
     * blocked.
     */
    protected long mMinShowPopupWindowDuration;
    protected boolean mShowLeft = false;
    /**
     * Second-page kind to open on the next show. 0 means none, and show resets it after use.
     */
    protected int mPageOnShow;
    /**
     * Non-null only while a dismiss animation runs, so repeated dismiss calls don't start a second
     * animation.
     */
    private Animator mDismissAnimator;
    /**
     * Closes the popup when the system closes dialogs for the home key or recent apps; other
     * reasons and actions are ignored. The attach listener in setContentView registers and
     * unregisters it.
     */
    private BroadcastReceiver mHomeReceiver = new BroadcastReceiver() {
        private static final String SYSTEM_DIALOG_REASON_KEY = "reason";
        private static final String SYSTEM_DIALOG_REASON_RECENT_APPS = "recentapps";
        private static final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Objects.equals(action, Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
                if (reason != null && (reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)
                        || reason.equals(SYSTEM_DIALOG_REASON_RECENT_APPS))) {
                    // 置为0避免dismiss方法中因未超过最短展示时长而无法消失
                    mMinShowPopupWindowDuration = 0;
                    dismiss();
                }
            }
        }
    };
    /**
     * Set by onDetailCommentDialogShow; it is told false and cleared on the first accepted
     * dismiss.
     */
    private DetailCommentViewHolder.OnFeedbackListener mFeedbackListener;
    /**
     * Runs on each feedback-success event while the content is attached. It acts only when a click
     * listener is set and the event's article number matches the current item. For example, event
     * "A1" with current item "A1" fires onClick with removeNews true, while event "B2" is ignored.
     */
    public Observer<String> mRemoveNewsObserver = new Observer<String>() {
        @Override
        public void onChanged(String articleNo) {
            if (mFeedbackClickListener != null) {
                AppLog.debugLegacy(TAG, "receive news process msg:" + this);
                NewsInfo newsInfo = mCurrentNewsInfo;
                if (newsInfo != null && TextUtils.equals(newsInfo.getNewsArticlrNo(), articleNo)) {
                    // 置为0避免dismiss方法中因未超过最短展示时长而无法消失
                    mMinShowPopupWindowDuration = 0;
                    mFeedbackClickListener.onClick(TYPE_FEEDBACK_ITEM_NOT_NEWS_REPORT, mContext.getResources().getString(R.string.report_feedback), true);
                }
            }
        }
    };
    @Nullable
    private View anchorView;
    /**
     * Compares the anchor's screen position before and after each layout. Any change of x or y,
     * such as a scroll moving y from 800 to 760, dismisses the popup.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            if (anchorView != null) {
                int preX = position[0];
                int preY = position[1];
                // Writes into the shared position array in place, so later pivots and updatePos
                // use the new coordinates.
                anchorView.getLocationOnScreen(position);
                int x = position[0];
                int y = position[1];
                if (preX != x || preY != y) {
                    // Posted to the anchor's queue so dismiss runs after the current layout
                    // callback returns, not inside it.
                    anchorView.post(() -> dismiss());
                }
            }
        }
    };
    /**
     * If the anchor leaves the window, the layout listener is removed from that anchor's observer
     * and the popup closes.
     */
    private View.OnAttachStateChangeListener mOnAttachStateChangeListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            v.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);

            dismiss();
        }
    };

    /**
     * Keeps the caller's arrays by reference, so later writes by either side are shared. Resource
     * sizes stay 0, and no anchor listeners are installed.
     */
    public BaseFeedbackPopupWindow(@NonNull ViewGroup decorView, int[] position, int[] viewSize, int[] offset) {
        this.mContext = decorView.getContext();
        this.mDecorView = decorView;
        this.needHideArrow = false;
        this.position = position;
        this.viewSize = viewSize;
        this.offset = offset;
    }

    /**
     * Anchors to a view: uses its root view as the decor, records its screen position and measured
     * size, loads sizes, and listens for moves and detachment. The measured size is 0 if the
     * anchor has not been measured yet.
     */
    public BaseFeedbackPopupWindow(Context context, View anchor) {
        this((ViewGroup) anchor.getRootView(), new int[2], new int[2], new int[2]);
        anchorView = anchor;
        // 获取anchor的位置
        anchor.getLocationOnScreen(position);

        viewSize[0] = anchor.getMeasuredWidth();
        viewSize[1] = anchor.getMeasuredHeight();

        mWindowWidth = BaseUtils.getScreenShortSide(context);
        mRootViewPaddingLeft = context.getResources().getDimensionPixelOffset(R.dimen.news_main_recyclerview_padding_left);
        mRootViewPaddingRight = context.getResources().getDimensionPixelOffset(R.dimen.news_main_recyclerview_padding_right);
        mFirstPageItemHeight = context.getResources().getDimensionPixelOffset(R.dimen.news_feed_back_first_page_item_height);
        mSecondPageItemHeight = context.getResources().getDimensionPixelOffset(R.dimen.news_feed_back_second_page_item_height);
        mTitleHeight = context.getResources().getDimensionPixelOffset(R.dimen.news_feed_back_second_page_back_layout_height);
        mPaddingTop = context.getResources().getDimensionPixelOffset(R.dimen.news_feed_back_padding_top);
        mMarginTop = context.getResources().getDimensionPixelOffset(R.dimen.news_feed_back_margin_top);
        mArrowWidth = context.getResources().getDimensionPixelOffset(R.dimen.news_feed_back_arrow_width);
        mArrowHeight = context.getResources().getDimensionPixelOffset(R.dimen.news_feed_back_arrow_height);

        // These listeners are removed in onDismiss, or the layout listener on detach, so a
        // dismissed popup releases the anchor.
        anchor.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
        anchor.addOnAttachStateChangeListener(mOnAttachStateChangeListener);

        mShowJsFeedback = false;
    }

    /**
     * A view can have only one parent, and adding a parented view throws, so the view is first
     * detached from any current parent.
     */
    private View decorViewAddView(View view) {
        ViewGroup parent = (ViewGroup) (view.getParent());
        if (parent != null) {
            parent.removeView(view);
        }
        mDecorView.addView(view);
        return view;
    }

    /**
     * Removes the view only when its parent is the decor view; a null view or one with another
     * parent is left alone.
     */
    private void decorViewRemoveView(View view) {
        if (view != null && view.getParent() != null) {
            ViewParent parent = view.getParent();
            if (parent == mDecorView) {
                mDecorView.removeView(view);
            }
        }
    }

    /**
     * Builds and sends the first-page click event. Small-video list items get a separate event
     * with a fixed button "2" and a 1-based list position, so position 0 reports "1". All other
     * items get button, reason, item fields and common params.
     */
    protected void baseFeedbackFirstPageItemClickReport(String button, String reason, NewsInfo newsInfo) {
        if (newsInfo instanceof SmallVideoListInfo) {
            HashMap<String, String> itemMap = new HashMap<>();
            itemMap.put("listpos", "" + (newsInfo.getPosition() + 1));
            itemMap.put("button", "2");
            VivoDataReporter.getInstance().reportChecked(1, 0, "35|143|1|10", itemMap);
        } else {
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("button", button);
            dataMap.put("reason", reason);
            if (newsInfo != null) {
                dataMap.put("algorithm_src", String.valueOf(newsInfo.getRecSource()));
                dataMap.put("category", String.valueOf(newsInfo.getCategory()));
                if (mContext instanceof NewsDetailActivity) {
                    // 新闻详情页且 mFromPage 为 4 时，category为5。
                    if (((NewsDetailActivity) mContext).mFromPage == 4) {
                        dataMap.put("category", "5");
                    }
                }
                // The request id falls back in order: card request id, then request id, then
                // token. If all are empty, the field is sent as an empty string.
                String reqId = "";
                if (!TextUtils.isEmpty(newsInfo.getTouTiaoCardReqId())) {
                    reqId = newsInfo.getTouTiaoCardReqId();
                } else if (!TextUtils.isEmpty(newsInfo.getTouTiaoReqId())) {
                    reqId = newsInfo.getTouTiaoReqId();
                } else if (!TextUtils.isEmpty(newsInfo.getToken())) {
                    reqId = newsInfo.getToken();
                }
                dataMap.put("req_id", reqId);
            }
            // The first matching class picks news_type; a null item falls through to "3".
            if (newsInfo instanceof FloatDoubleVideoSingleInfo) {
                dataMap.put("news_type", "13");
            } else if (newsInfo instanceof SmallVideoSingleInfo) {
                dataMap.put("news_type", "14");
            } else if (newsInfo instanceof ADInfo) {
                dataMap.put("news_type", "0");
            } else {
                dataMap.put("news_type", "3");
            }
            if (newsInfo != null) {
                dataMap.put("algorithm_id", newsInfo.getReportAlgId());
                dataMap.put("news_content_type", newsInfo.getReportContentType());
            }
            // Common params describe mCurrentNewsInfo, not the newsInfo argument, so setExtraParam
            // must have been called first.
            addCommonParams(dataMap);
            VivoDataReporter.getInstance().reportChecked(0, 0, "031|002|01|035", dataMap);
        }

    }

    /**
     * Second-page event with the same item fields and request-id fallback as the first page, plus
     * the numeric type. No news_type is added.
     */
    protected void baseFeedbackSecondPageItemClickReport(int type, String reason, NewsInfo newsInfo) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("reason", reason);
        dataMap.put("type", String.valueOf(type));
        if (newsInfo != null) {
            dataMap.put("algorithm_src", String.valueOf(newsInfo.getRecSource()));
            dataMap.put("category", String.valueOf(newsInfo.getCategory()));
            if (mContext instanceof NewsDetailActivity) {
                // 新闻详情页且 mFromPage 为 4 时，category为5。
                if (((NewsDetailActivity) mContext).mFromPage == 4) {
                    dataMap.put("category", "5");
                }
            }
            String reqId = "";
            if (!TextUtils.isEmpty(newsInfo.getTouTiaoCardReqId())) {
                reqId = newsInfo.getTouTiaoCardReqId();
            } else if (!TextUtils.isEmpty(newsInfo.getTouTiaoReqId())) {
                reqId = newsInfo.getTouTiaoReqId();
            } else if (!TextUtils.isEmpty(newsInfo.getToken())) {
                reqId = newsInfo.getToken();
            }
            dataMap.put("req_id", reqId);
        }
        if (newsInfo != null) {
            dataMap.put("algorithm_id", newsInfo.getReportAlgId());
            dataMap.put("news_content_type", newsInfo.getReportContentType());
        }
        addCommonParams(dataMap);
        VivoDataReporter.getInstance().reportChecked(0, 0, "031|003|01|035", dataMap);
    }

    /**
     * Search-card event that returns without reporting when no item is set. style is "2" for news
     * type 1 and "1" otherwise, and list_pos is 1-based.
     */
    protected void searchCardFeedbackFirstPageItemClickReport() {
        if (mCurrentNewsInfo == null) {
            return;
        }
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("card_id", mCurrentNewsInfo.getNewsArticlrNo());
        dataMap.put("list_pos", String.valueOf(mCurrentNewsInfo.getPosition() + 1));
        dataMap.put("style", mCurrentNewsInfo.getNewsType() == 1 ? "2" : "1");
        dataMap.put("request_id", mCurrentNewsInfo.getTraceId());
        dataMap.put("button_name", "2");
        VivoDataReporter.getInstance().reportChecked(0, 0, "35|107|7|10", dataMap);
    }

    /**
     * Fills the shared report fields from mCurrentNewsInfo.
     */
    protected void addCommonParams(Map<String, String> map) {
        map.put("source_pkg", mPackageName);
        map.put("page", BigDataReporter2.getInstance().getPageSourceId(mCurrentPage));
        // An ad item with report info supplies position, materials, token and ad id, with an empty
        // news_id. An ad item without report info, and any other item, takes the news branch with
        // empty ad fields.
        if (mCurrentNewsInfo instanceof ADInfo && ((ADInfo) mCurrentNewsInfo).getReportADInfo() != null) {
            ADInfo adInfo = (ADInfo) mCurrentNewsInfo;
            map.put("news_id", "");
            ADInfo.ReportADInfo reportADInfo = adInfo.getReportADInfo();
            map.put("position_id", reportADInfo.getPositionId());
            map.put("materials", reportADInfo.getMaterials());
            map.put("token", reportADInfo.getToken());
            map.put("ad_id", reportADInfo.getAdId());
        } else {
            map.put("news_id", mCurrentNewsInfo.getNewsArticlrNo());
            map.put("position_id", "");
            map.put("materials", "");
            map.put("token", mCurrentNewsInfo.getToken());
            map.put("ad_id", "");
            map.put("edgerec_id", mCurrentNewsInfo.getEdgeRec());
        }
    }

    /**
     * Creates a new full-screen overlay on each call and fades it in over 150 ms. Because it is
     * clickable, it takes touches that would otherwise reach the views beneath. The no-arrow
     * placement also uses it as the show anchor.
     */
    protected void addTransparentBackgroundLayout() {
        transparentBackgroundLayout = new FrameLayout(mContext);
        transparentBackgroundLayout.setBackgroundColor(mContext.getResources().getColor(R.color.blur_bg_color, null));
        transparentBackgroundLayout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        transparentBackgroundLayout.setClickable(true);
        decorViewAddView(transparentBackgroundLayout);
        transparentBackgroundLayout.setAlpha(0.0f);
        transparentBackgroundLayout.animate().alpha(1f).setDuration(150).start();
    }

    /**
     * Ignores calls within MIN_DISMISS_RESPONSE_DURATION of showing unless the timestamp is 0. For
     * a popup shown at 1000 ms, a dismiss at 1200 (200 < 300) is dropped and one at 1350 proceeds.
     * An accepted call notifies and drops the comment feedback listener, then starts the
     * animation; the window itself closes in onEndDismiss.
     */
    @Override // android.widget.PopupWindow
    public void dismiss() {
        AppLog.debugLegacy(TAG, "dismiss trace:" + BaseUtils.getCallerInfo());
        if (mMinShowPopupWindowDuration > 0
                && System.currentTimeMillis() - mMinShowPopupWindowDuration < MIN_DISMISS_RESPONSE_DURATION) {
            AppLog.debugLegacy(TAG, "Block dismiss out of response duration.");
            return;
        }
        if (mFeedbackListener != null) {
            mFeedbackListener.onFeedback(false);
            mFeedbackListener = null;
        }
        // 再次置为0避免dismiss方法中因未超过最短展示时长而无法消失
        mMinShowPopupWindowDuration = 0;
        // While an animation is running this block is skipped, so the window closes only once.
        if (mDismissAnimator == null) {
            mDismissAnimator = AnimatorInflater.loadAnimator(mContext, R.animator.feedback_popup_dismiss_anim);
            mDismissAnimator.setTarget(getContentView().getRootView());

            View contentView = getContentView();
            View rootView = contentView.getRootView();
            // The pivot x sets the card padding size against the popup width. With 1080 and 1000,
            // paddingStart is round(40.0) = 40, and an anchor at x 300 with offset 0 gives endX
            // 260.
            int paddingStart = Math.round((BaseUtils.getCardPaddingSize(mContext) - getWidth()) / 2.0f);
            int endX = position[0] + offset[0] - paddingStart;
            // Mirrors the pivots show() sets for the arrow placements, so both animations center
            // on the same point.
            if (showTopArrow) {
                rootView.setPivotX(endX);
                rootView.setPivotY(contentView.getPaddingTop());
            } else if (mSwitchLandscape) {
                rootView.setPivotX(viewSize[0]);
                rootView.setPivotY(position[1] - viewSize[1]);
            } else {
                rootView.setPivotX(endX);
                rootView.setPivotY(getHeight() - contentView.getPaddingBottom());
            }

            // The end listener completes the close; without it the window would stay open.
            mDismissAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    onEndDismiss();
                }
            });
            mDismissAnimator.start();

            // 隐藏背景
            if (transparentBackgroundLayout != null) {
                // Fades the overlay out; onDismiss removes it after the window closes.
                transparentBackgroundLayout.animate().alpha(0f).setDuration(150).start();
            }
        }
    }

    /**
     * Clears the timestamp and dismisses before notifying, so a click right after showing still
     * closes the popup. The listener runs while the dismiss animation is still playing.
     */
    protected void feedbackClick(String button, String reason, boolean removeNews) {
        // 主动置为0避免dismiss方法中因未超过最短展示时长而无法消失
        mMinShowPopupWindowDuration = 0;
        dismiss();
        if (mFeedbackClickListener != null) {
            mFeedbackClickListener.onClick(button, reason, removeNews);
        }
    }

    /**
     * Places the popup as show does, but always with showAtLocation and raised by dialogHeight px.
     * In the bottom-arrow case, an anchor at y 1500 with offset 0, a popup 400 high, bottom
     * padding 0 and a dialog of 600 gives y 1500 - 400 - 600 = 500. The listener is told true once
     * shown and false on the first accepted dismiss.
     */
    public void onDetailCommentDialogShow(int dialogHeight, DetailCommentViewHolder.OnFeedbackListener feedbackListener) {
        mMinShowPopupWindowDuration = System.currentTimeMillis();
        addTransparentBackgroundLayout();
        setFocusable(true);
        setOutsideTouchable(true);
        try {
            View contentView = getContentView();
            View rootView = contentView.getRootView();
            Animator showAnimator = AnimatorInflater.loadAnimator(mContext, R.animator.feedback_popup_show_anim);
            showAnimator.setTarget(contentView.getRootView());

            int paddingStart = Math.round((BaseUtils.getCardPaddingSize(mContext) - getWidth()) / 2.0f);
            int startX = position[0] + offset[0] - paddingStart;

            // No-arrow mode centers the popup over the overlay, which
            // addTransparentBackgroundLayout has just set.
            if (needHideArrow) {
                if (transparentBackgroundLayout != null) {
                    showAtLocation(transparentBackgroundLayout, Gravity.CENTER, 0, 0);

                    rootView.setPivotX(startX);
                    rootView.setPivotY(0f);
                    // 展示弹窗
                    if (feedbackListener != null) {
                        mFeedbackListener = feedbackListener;
                        mFeedbackListener.onFeedback(true);
                    }
                }
            } else {
                if (showTopArrow) {
                    showAtLocation(mDecorView, Gravity.TOP, 0,
                            (position[1] + viewSize[1] - offset[1] - contentView.getPaddingTop() - dialogHeight));

                    rootView.setPivotX(startX);
                    rootView.setPivotY(contentView.getPaddingTop());
                } else if (mSwitchLandscape) {
                    showAtLocation(mDecorView, Gravity.TOP, startX, (position[1] - getHeight() + offset[1] + contentView.getPaddingBottom() - dialogHeight));

                    rootView.setPivotX(viewSize[0]);
                    rootView.setPivotY(position[1] - viewSize[1]);
                } else {
                    showAtLocation(mDecorView, Gravity.TOP, 0, position[1] - getHeight() + offset[1] + contentView.getPaddingBottom() - dialogHeight);

                    rootView.setPivotX(startX);
                    rootView.setPivotY(getHeight() - contentView.getPaddingBottom());
                }
                // 展示弹窗
                if (feedbackListener != null) {
                    mFeedbackListener = feedbackListener;
                    mFeedbackListener.onFeedback(true);
                }
            }

            showAnimator.start();
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "show: e = ", e);
        }
    }

    /**
     * Cleanup after the window closes: removes the overlay and the anchor listeners. The layout
     * listener is removed only while the anchor is attached, because on detach the attach-state
     * listener has already removed it.
     */
    protected void onDismiss() {
        removeTransparentBackgroundLayout();
        if (anchorView != null) {
            anchorView.removeOnAttachStateChangeListener(mOnAttachStateChangeListener);
            if (anchorView.isAttachedToWindow()) {
                anchorView.getViewTreeObserver().removeOnGlobalLayoutListener(mOnGlobalLayoutListener);
            }
        }
    }

    /**
     * Closes only a showing popup, and the 300 ms guard in dismiss still applies.
     */
    @Override
    public void onDismissForDragStart(@NonNull View dragView) {
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * Called when the dismiss animation ends. It closes the window through PopupWindow.dismiss,
     * clears the animator so a later dismiss can animate again, then runs cleanup.
     */
    public void onEndDismiss() {
        super.dismiss();
        mDismissAnimator = null;
        onDismiss();
    }

    protected void removeTransparentBackgroundLayout() {
        decorViewRemoveView(transparentBackgroundLayout);
    }

    /**
     * Besides setting the content, makes a tap on it dismiss the popup and ties the receiver and
     * feedback observer to its attachment.
     */
    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        if (contentView != null) {
            contentView.setOnClickListener(v -> {
                dismiss();
            });

            // 监听提示框状态，当提示框出现的时候再监听关闭系统对话框（HOME 键、最近任务）的广播
            contentView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    IntentFilter intentFilter = new IntentFilter();
                    intentFilter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);

                    // From API 33 the flag-taking overload is used with RECEIVER_EXPORTED; older
                    // levels use the two-argument form.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                        mContext.registerReceiver(mHomeReceiver, intentFilter, Context.RECEIVER_EXPORTED);
                    } else {
                        mContext.registerReceiver(mHomeReceiver, intentFilter);
                    }

                    // 监听 新闻反馈信息 通知
                    LiveDataBus.getInstance().createApi(INewsLiveDataMessage.class).newsOrAdFeedbackSuccess().observeForever(mRemoveNewsObserver);
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // An unregister failure is logged instead of thrown.
                    try {
                        if (mHomeReceiver != null) {
                            mContext.unregisterReceiver(mHomeReceiver);
                            mHomeReceiver = null;
                        }
                        // 移除 监听 新闻反馈信息 通知
                        LiveDataBus.getInstance().createApi(INewsLiveDataMessage.class).newsOrAdFeedbackSuccess().removeObserver(mRemoveNewsObserver);
                    } catch (Exception e) {
                        // Receiver not registered
                        AppLog.errorWithThrowable(TAG, "unregisterReceiver e = ", e);
                    }
                }
            });
        }
    }

    /**
     * Makes the next show() open the second page of the given kind at once: 1 for block, 2 for
     * report, as chosen in a panel outside the popup.
     */
    public void setPageOnShow(int feedbackType) {
        mPageOnShow = feedbackType;
    }

    /** Opens the second page of the given kind; popups without such pages keep the first page. */
    protected void openPageOnShow(int feedbackType) {
    }

    /**
     * Must be called before the report helpers, which read these fields.
     */
    public void setExtraParam(String packageName, NewsInfo newsInfo, String currentPage) {
        mPackageName = packageName;
        mCurrentNewsInfo = newsInfo;
        mCurrentPage = currentPage;
    }

    /**
     * A null listener also detaches the feedback-success observer. A non-null one doesn't
     * re-attach it; that happens only on the next content attach.
     */
    public void setFeedbackClickListener(FeedbackClickListener feedbackClickListener) {
        // feedbackClickListener 为空时，移除新闻反馈删除新闻的监听
        if (feedbackClickListener == null) {
            LiveDataBus.getInstance().createApi(INewsLiveDataMessage.class).newsOrAdFeedbackSuccess().removeObserver(mRemoveNewsObserver);
        }
        this.mFeedbackClickListener = feedbackClickListener;
    }

    /**
     * Records the show time, adds the overlay, and makes the popup focusable and closable by
     * outside touches, then places it. With an anchor and mShowJsFeedback false it uses
     * showAsDropDown relative to the anchor. Otherwise it uses showAtLocation on the decor view
     * with the stored coordinates.
     */
    public void show() {
        mMinShowPopupWindowDuration = System.currentTimeMillis();
        addTransparentBackgroundLayout();
        setFocusable(true);
        setOutsideTouchable(true);
        try {
            View contentView = getContentView();
            View rootView = contentView.getRootView();
            Animator showAnimator = AnimatorInflater.loadAnimator(mContext, R.animator.feedback_popup_show_anim);
            showAnimator.setTarget(contentView.getRootView());

            int paddingStart = Math.round((BaseUtils.getCardPaddingSize(mContext) - getWidth()) / 2.0f);
            int startX = position[0] + offset[0] - paddingStart;

            if (needHideArrow) {
                if (transparentBackgroundLayout != null) {
                    showAtLocation(transparentBackgroundLayout, Gravity.CENTER, 0, 0);

                    rootView.setPivotX(startX);
                    rootView.setPivotY(0f);

                }
            } else {
                if (showTopArrow) {
                    if (anchorView != null && !mShowJsFeedback) {
                        // A drop-down already sits below the anchor; -offset[1] moves it up by the
                        // offset.
                        showAsDropDown(anchorView, 0, -offset[1]);
                    } else {
                        showAtLocation(mDecorView, Gravity.TOP, 0,
                                (position[1] + viewSize[1] - offset[1] - contentView.getPaddingTop()));
                    }

                    rootView.setPivotX(startX);
                    rootView.setPivotY(contentView.getPaddingTop());
                } else if (mSwitchLandscape) {
                    if (anchorView != null && !mShowJsFeedback) {
                        // x shifts by startX - position[0], that is offset[0] - paddingStart. The
                        // bottom padding is added back so the visible edge, not the padding, meets
                        // the anchor.
                        showAsDropDown(anchorView, startX - position[0], -getHeight() - anchorView.getHeight() + offset[1] + contentView.getPaddingBottom());
                    } else {
                        showAtLocation(mDecorView, Gravity.TOP, startX, (position[1] - getHeight() + offset[1] + contentView.getPaddingBottom()));
                    }

                    rootView.setPivotX(viewSize[0]);
                    rootView.setPivotY(position[1] - viewSize[1]);
                } else {
                    if (anchorView != null && !mShowJsFeedback) {
                        // A drop-down starts below the anchor, so subtracting the popup and anchor
                        // heights moves the popup's bottom to the anchor's top. A popup 400 high,
                        // an anchor 200 high and offset 10 give yoff -590.
                        showAsDropDown(anchorView, 0, -getHeight() - anchorView.getHeight() + offset[1]);
                    } else {
                        // The fallback puts the popup's bottom, less its bottom padding, at the
                        // anchor's top y plus offset[1].
                        showAtLocation(mDecorView, Gravity.TOP, 0, position[1] - getHeight() + offset[1] + contentView.getPaddingBottom());
                    }

                    rootView.setPivotX(startX);
                    rootView.setPivotY(getHeight() - contentView.getPaddingBottom());
                }
            }

            showAnimator.start();
            // The page request is used once. It is cleared before posting, so a later show starts
            // on the first page.
            if (mPageOnShow != 0) {
                final int pageType = mPageOnShow;
                mPageOnShow = 0;
                // Posted so the pages are measured before the switch animation reads their size.
                contentView.post(() -> openPageOnShow(pageType));
            }
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable(TAG, "show: e = ", e);
        }
    }

    /**
     * Recomputes y from the current position, with x 0 and the same size. Every non-top-arrow case
     * uses the bottom-arrow formula.
     */
    public void updatePos() {
        View contentView = getContentView();
        if (showTopArrow) {
            update(0, (position[1] + viewSize[1] - offset[1] - contentView.getPaddingTop()), getWidth(), getHeight());
        } else {
            update(0, (position[1] - getHeight() + offset[1] + contentView.getPaddingBottom()), getWidth(), getHeight());
        }
    }

    /**
     * Only stores coordinates in the shared position array; the window moves when updatePos or a
     * later show reads them. A null array is ignored.
     */
    public void updatePosition(int x, int y) {
        if (position != null) {
            position[0] = x;
            position[1] = y;
        }
    }

    /**
     * Sends the report text on the heavy worker thread, not the calling thread. The request map
     * carries device identifiers, network type, the app's version code, the article number, type
     * 0, the text and the market name. The callbacks only log the result.
     */
    protected void uploadFeedbackReport(String reportContent) {
        HeavyWorkerThread.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> postContent = new HashMap<>();
                postContent.put("imei", SystemPropertyUtil2.getImei(mContext));
                postContent.put("oaid", SystemPropertyUtil2.getOaid(mContext));
                postContent.put("vaid", SystemPropertyUtil2.getVaid(mContext));
                postContent.put("netType", HttpUtils2.getNetType());
                postContent.put("clientVersion", AppUtils2.getAppVersionCode(mContext, "com.vivo.mirafen"));
                postContent.put("articleNo", mCurrentNewsInfo.getNewsArticlrNo());
                postContent.put("type", 0);
                postContent.put("reportContent", reportContent);
                postContent.put("phoneModel", SystemPropertyUtil2.getSafeMarketName(mContext));

                HttpUtils2.postJsonMap("https://feeds.example/articlecore/recommend/negativeResp", new RequestCallback2() {
                    @Override
                    public void onSusscess(String data, int status, Object t) {
                        AppLog.debugLegacy(TAG, "onSusscess: data " + data);
                    }

                    @Override
                    public void onError(String errorMsg, Object t) {
                        AppLog.debugLegacy(TAG, "onError: meg " + errorMsg);
                    }
                }, postContent, null);
            }
        });
    }

    /**
     * Static variant for callers without a popup. The request id falls back only to the card and
     * plain request ids, with no token step. It adds no category override and no news_type.
     */
    public static void baseFeedbackFirstPageItemClickReport(String button, String reason, NewsInfo newsInfo,
                                                            String mCurrentPage, String mPackageName) {
        Map<String, String> dataMap = new HashMap<>();
        dataMap.put("button", button);
        dataMap.put("reason", reason);
        if (newsInfo != null) {
            dataMap.put("algorithm_src", String.valueOf(newsInfo.getRecSource()));
            dataMap.put("category", String.valueOf(newsInfo.getCategory()));
            String reqId = "";
            if (!TextUtils.isEmpty(newsInfo.getTouTiaoCardReqId())) {
                reqId = newsInfo.getTouTiaoCardReqId();
            } else if (!TextUtils.isEmpty(newsInfo.getTouTiaoReqId())) {
                reqId = newsInfo.getTouTiaoReqId();
            }
            dataMap.put("req_id", reqId);
        }
        addCommonParams(dataMap, newsInfo, mCurrentPage, mPackageName);
        VivoDataReporter.getInstance().reportChecked(0, 0, "031|002|01|035", dataMap);
    }

    /**
     * Static form of addCommonParams that takes the item, page and package as arguments. newsInfo
     * must be non-null on the news branch, which reads it directly.
     */
    public static void addCommonParams(Map<String, String> map, NewsInfo newsInfo, String mCurrentPage, String mPackageName) {
        map.put("source_pkg", mPackageName);
        map.put("page", BigDataReporter2.getInstance().getPageSourceId(mCurrentPage));
        if (newsInfo instanceof ADInfo && ((ADInfo) newsInfo).getReportADInfo() != null) {
            ADInfo adInfo = (ADInfo) newsInfo;
            map.put("news_id", "");
            ADInfo.ReportADInfo reportADInfo = adInfo.getReportADInfo();
            map.put("position_id", reportADInfo.getPositionId());
            map.put("materials", reportADInfo.getMaterials());
            map.put("token", reportADInfo.getToken());
            map.put("ad_id", reportADInfo.getAdId());
        } else {
            map.put("news_id", newsInfo.getNewsArticlrNo());
            map.put("position_id", "");
            map.put("materials", "");
            map.put("token", newsInfo.getToken());
            map.put("ad_id", "");
            map.put("edgerec_id", newsInfo.getEdgeRec());
        }
    }
}
