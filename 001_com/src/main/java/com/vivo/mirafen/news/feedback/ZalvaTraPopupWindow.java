/*
 * Builds and runs the feedback popup for a news card: a two-page panel with an arrow pointing at
 * the anchor view. The constructor sizes the window from the card type and the wrapper's feedback
 * lists, then inflates the layout, wires each first-page row and places the arrow above or below
 * the body depending on the room on screen. The keyword and report rows switch to a second list
 * page with a 100 ms width-and-height animation, and the back button runs the reverse. Picks on
 * either page go to the inherited feedbackClick and report methods. A developer-only row opens a
 * copyable detail dialog, and a nested listener closes that dialog on certain event-bus events.
 */
package com.vivo.mirafen.news.feedback;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.SmoothCornerUtils;
import com.torviria.widget.dialog.VAlertDialogBuilder;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.NewsDeveloperManager;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.hiboardnews.FeedBackSecondPageListAdapter;
import com.vivo.mirafen.news.info.FeedBackInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.info.SmallVideoListInfo;
import com.vivo.mirafen.news.info.SmallVideoSingleInfo;
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils;
import com.vivo.hiboard.news.utils.ViewNightChangeHelp;
import com.vivo.mirafen.news.widget.configuration.ConfigChangedRelativeLayout;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.utils.common.MainThreadHandler;

import eventbus.EventBus2;

import swipeback.ConfigTracker;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import app.event.AppletCardSlotQ;

import app.model2.GestureEndEvent;
import message.GestureStartEvent;

import app.log.AppLog;

import org.greenrobot.eventbus.Subscribe;

/**
 * The window is sized once in the constructor, and both pages share it, so its height must already
 * cover the taller page before either page animation runs.
 */
public class ZalvaTraPopupWindow extends BaseFeedbackPopupWindow {

    private static final String TAG = "ZalvaTraPopupWindow";
    private View mRootView;
    private View mBgContainer;
    private View mFirstPage;
    private View mNotInterestedView;
    private View mBlockAuthorView;
    private View mShieldKeyWordsView;
    private View mReportFeedbackView;
    private View mViewDetailView;
    private View mViewDetailDivider;
    private ImageView mIvNotInteresting;
    private ImageView mIvBlackAuthor;
    private ImageView mIvBlockKeywords;
    private ImageView mIvReportFeedback;
    private TextView mBlockAuthorContent;
    private TextView mShieldKeyWordsContent;
    private View mTopArrowView;
    private View mBottomArrowView;
    /**
     * When true, an arrow that falls too close to a body edge is moved back inside the body
     * instead of being hidden.
     */
    private boolean mShowFindDoubleArrow = false;

    private FeedBackSecondPageListAdapter mListViewAdapterInSecondPage;
    private View mSecondPage;
    private ListView mListViewInSecondPage;
    private TextView mTitleInSecondPage;
    private ImageView mBackInSecondPage;

    private ImageView mReportFeedArrow;
    private ImageView mBlockKeyWordsArrow;
    /**
     * Target height of the second page. initialWindowSize sets it first, and the list-specific
     * value replaces it each time a second page is built.
     */
    private int windowSecondPageHeight;
    /**
     * Includes the inherited root paddings on both sides, so it is the full width the popup body
     * takes inside the window.
     */
    private int contentWidth;

    private Context mParamContext;
    private NewsInfo mNewsInfo;
    private View mAnchorView;
    private WrapperFeedBackInfoInPop mWrapperFeedBackInfo;
    /**
     * Night bit of uiMode as last seen. The configuration listener compares against it to decide
     * whether to reload the icons.
     */
    private int uiModeNight;
    private float mOutlineCorner;
    /**
     * True in developer state. It shows the detail row and its divider and counts one extra
     * first-page item.
     */
    private boolean isShowViewDetail;

    /**
     * Orientation at construction time. A different orientation in a later configuration change
     * dismisses the popup.
     */
    private int configOrientation;
    private ConfigTracker foldableHelper;

    /**
     * Order matters: the wrapper, news info, contentWidth and detail flag are read by
     * initialWindowSize and initWindowView, so they are assigned first. initialWindowSize must
     * also run before initWindowView, because initArrowPos reads getHeight.
     */
    public ZalvaTraPopupWindow(Context context, View anchorView, WrapperFeedBackInfoInPop wrapperFeedBackInfo,
            int contentWidth, NewsInfo newsInfo, boolean showFindDoubleArrow) {
        super(context, anchorView);
        mShowFindDoubleArrow = showFindDoubleArrow;
        // For an ImageView with a drawable, the arrow target moves to the middle of the padding.
        // For example, start 12 and end 13 px give round(25 / 2.0) = 13 for offset[0]. Without a
        // drawable, the inherited offset is left as it is.
        if (anchorView instanceof ImageView) {
            if (((ImageView) anchorView).getDrawable() != null) {
                offset[0] = Math.round((anchorView.getPaddingStart() + anchorView.getPaddingEnd()) / 2.0f);
                offset[1] = Math.round((anchorView.getPaddingTop() + anchorView.getPaddingBottom()) / 2.0f);
            }
        }
        // Example: 280 px of content with root paddings of 16 and 16 gives 312.
        this.contentWidth = contentWidth + mRootViewPaddingLeft + mRootViewPaddingRight;

        mParamContext = context;
        mAnchorView = anchorView;
        mWrapperFeedBackInfo = wrapperFeedBackInfo;
        mNewsInfo = newsInfo;
        mOutlineCorner = ButtonBackgroundUtils.getCardCornerRadius(mContext);
        isShowViewDetail = NewsDeveloperManager.getInstance().isNewsDevelopState();
        initialWindowSize();
        initWindowView();

        // The configuration listener set up in initWindowView reads these two fields, so they must
        // be set before any configuration change reaches it.
        Configuration configuration = mContext.getResources().getConfiguration();
        configOrientation = configuration.orientation;

        foldableHelper = new ConfigTracker(configuration);
    }

    /**
     * Computes the arrow's start margin in window pixels. In left-to-right layout it is the anchor
     * x plus the padding offset minus the inherited arrow width, e.g. 600 + 13 - 24 = 589. In
     * right-to-left layout it is measured from the card padding size back past the feedback button
     * width and the arrow width.
     */
    private int calcArrowLeftMargin() {
        int margin;
        if (BaseUtils.isRtlLayout(mContext)) {
            margin = BaseUtils.getCardPaddingSize(mContext) - position[0] - mContext.getResources().getDimensionPixelOffset(R.dimen.news_adapter_feedback_width) - mContext.getResources().getDimensionPixelOffset(R.dimen.news_feed_back_arrow_width);
        } else {
            margin = offset[0] + position[0] - mArrowWidth;
        }

        // From here on, the local int named offset hides the inherited offset array. At rotation 1
        // or 3 (the platform's 90 and 270 degree values), the margin moves by minus half the gap
        // between the card padding size and the screen's short side. For example, (1000 - 1080) /
        // 2 = -40, which adds 40 px.
        int offset = ((BaseUtils.getCardPaddingSize(mContext) - BaseUtils.getScreenShortSide(mContext)) / 2);
        ScreenUtils mScreenUtils = ScreenUtils.INSTANCE;
        if (mScreenUtils.getRotationBySystemService(mContext) == 1 || mScreenUtils.getRotationBySystemService(mContext) == 3) {
            margin = margin - offset;
        }

        // With G2 support and a scale above 1, the margin moves back by dp_10 times the scale,
        // e.g. 30 px × 2 = 60 px. A scale of 0 or 1 leaves the margin unchanged.
        if (SystemPropertyUtil2.isSupportG2()) {
            int scale = VThemeIconUtils.u();
            if (scale > 1) {
                int offsetG2 = mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10) * scale;
                margin = margin - offsetG2;
            }
        }

        return margin;
    }

    /**
     * 转换有动画
     */
    private void firstPageConvertSecondPage() {
        // Animates from the first page to the second over 100 ms. The second page's width grows
        // from 0 to the first page's measured width while the first page shrinks by the same
        // amount, so the total width stays constant. Both heights move from the first-page height
        // to the second-page height, e.g. 400 to 600 px gives 500 at fraction 0.5, while the
        // alphas cross-fade.
        final int firstPageWidth = mFirstPage.getMeasuredWidth();
        final int firstPageHeight = mFirstPage.getMeasuredHeight();

        // Raising the stored height to the measured one makes the animation start from the height
        // the page really has. A smaller measured height leaves the stored value unchanged.
        if (firstPageHeight > windowFirstPageHeight) {
            windowFirstPageHeight = firstPageHeight;
        }
        ValueAnimator animator = ValueAnimator.ofInt(0, firstPageWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams secondPageLp = mSecondPage.getLayoutParams();
                secondPageLp.width = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams firstPageLp = mFirstPage.getLayoutParams();
                secondPageLp.height = firstPageLp.height = (int) (windowFirstPageHeight
                        + (windowSecondPageHeight - windowFirstPageHeight) * animation.getAnimatedFraction());
                firstPageLp.width = firstPageWidth - secondPageLp.width;
                float fraction = animation.getAnimatedFraction();
                mFirstPage.setAlpha(1 - fraction);
                mSecondPage.setAlpha(fraction);
                // Only layout params change each frame, so both the root and the background
                // container must request layout for the new sizes to show.
                mRootView.requestLayout();
                mBgContainer.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The second page is made visible at the start so its fade-in shows from the first
                // frame.
                mSecondPage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(100);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    /**
     * Decides whether the arrow sits above or below the body, and where along it. Usable height is
     * the long side minus the navigation bar when that bar is on. If the space below the anchor
     * exceeds the window height, the top arrow is used. Otherwise, if the space above minus the
     * real status bar is smaller than the window height, both arrows are hidden; if not, the
     * bottom arrow is used.
     */
    private void initArrowPos() {
        int screenLongSide = BaseUtils.getScreenLongSide(mContext) - (NavBarManager.getInstance(mContext).isNavBarOn() ?
            NavBarManager.getInstance(mContext).getCachedNavBarHeight() : 0);
        AppLog.debugLegacy(TAG, "RemainingHeight = " + screenLongSide + ", " + "position[0] = " + position[0] + ", " +
                "position[1] = " + position[1] + ", getHeight() = " + getHeight());
        // Example: a long side of 2400 minus a 100 px nav bar gives 2300. With position[1] at 1500
        // and a height of 700, 800 > 700 selects the top arrow.
        if ((screenLongSide - position[1]) > getHeight()) {
            showTopArrow = true;
            mBottomArrowView.setVisibility(View.INVISIBLE);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mTopArrowView.getLayoutParams();
            int arrowLeftMargin = calcArrowLeftMargin();

            RelativeLayout.LayoutParams rootViewLP = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();

            // The body's left edge comes from the root's start margin. On the main screen it is
            // instead derived as window width minus 304 dp minus the end margin, which matches the
            // end margin set in initWindowView.
            int rootViewLeft = rootViewLP.getMarginEnd();
            int rootViewRight = rootViewLP.getMarginStart();

            if (ScreenUtils.INSTANCE.isMainScreen(mContext)) {
                rootViewRight = mWindowWidth - BaseUtils.dpToPx(mContext, 304) - rootViewLeft;
            }

            int contentLeft = rootViewRight;

            // The body is treated as 304 dp wide from contentLeft. The arrow stays in place only
            // if its start is more than 20 dp from the left edge and its end more than 12 dp from
            // the right edge. At density 3 with contentLeft 84 and margin 200: 116 > 60, and the
            // right gap 996 - 230 = 766 > 36, so the arrow stays at 200.
            int contentRight = rootViewRight + BaseUtils.dpToPx(mContext, 304);

            int arrowLeft = arrowLeftMargin;

            int arrowRight = arrowLeftMargin + mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_arrow_width);

            boolean leftLargeThanMinLeft = (arrowLeft - contentLeft) > BaseUtils.dpToPx(mContext, 20);
            boolean rightLargeThanMinRight = (contentRight - arrowRight) > BaseUtils.dpToPx(mContext, 12);
            boolean secondLeftLargeThanMinLeft, secondRightLargeThanMinRight;
            // The two second flags always equal both first flags combined, so they are true
            // exactly when both edge tests pass.
            if (leftLargeThanMinLeft && rightLargeThanMinRight) {
                secondLeftLargeThanMinLeft = true;
                secondRightLargeThanMinRight = true;
            } else {
                secondLeftLargeThanMinLeft = false;
                secondRightLargeThanMinRight = false;
            }

            if (secondLeftLargeThanMinLeft && secondRightLargeThanMinRight) {
                mTopArrowView.setVisibility(View.VISIBLE);
                lp.setMarginStart(arrowLeftMargin);
            } else {
                // In double-arrow mode, a left gap under 20 dp moves the arrow to contentLeft + 20
                // dp + arrow width. Otherwise, a right gap under 20 dp moves it to contentRight -
                // 40 dp - arrow width. If neither gap is under 20 dp, the computed margin is kept.
                if (mShowFindDoubleArrow) {
                    if ((arrowLeft - contentLeft) < BaseUtils.dpToPx(mContext, 20)) {
                        arrowLeftMargin = rootViewRight + BaseUtils.dpToPx(mContext, 20) + mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_arrow_width);
                    } else if ((contentRight - arrowRight) < BaseUtils.dpToPx(mContext, 20)) {
                        arrowLeftMargin = contentRight - BaseUtils.dpToPx(mContext, 40) - mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_arrow_width);
                    }
                    mTopArrowView.setVisibility(View.VISIBLE);
                    lp.setMarginStart(arrowLeftMargin);
                } else {
                    // Without double-arrow mode the arrow is hidden and needHideArrow is set,
                    // which later forces the pages to top alignment.
                    AppLog.debugLegacy(TAG, "arrow is too left, cannot add in body");
                    needHideArrow = true;
                    mTopArrowView.setVisibility(View.INVISIBLE);
                    lp.setMarginStart(arrowLeftMargin);
                }
                lp.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
            }

        } else {
            // There is too little room below the anchor. If the space above it, less the real
            // status bar, is still smaller than the window height, neither side can hold an arrow,
            // so both stay invisible.
            if (position[1] - BaseUtils.getRealStatusBarHeight(mContext) < getHeight()) {
                needHideArrow = true;
                mTopArrowView.setVisibility(View.INVISIBLE);
                mBottomArrowView.setVisibility(View.INVISIBLE);
            } else {
                // Bottom arrow: the edge tests match the top case, but a too-close arrow does not
                // set needHideArrow here, so the pages still align to the bottom.
                showTopArrow = false;
                mTopArrowView.setVisibility(View.INVISIBLE);
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mBottomArrowView.getLayoutParams();
                int arrowLeftMargin = calcArrowLeftMargin();

                RelativeLayout.LayoutParams rootViewLP = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();

                int rootViewLeft = rootViewLP.getMarginEnd();
                int rootViewRight = rootViewLP.getMarginStart();

                if (ScreenUtils.INSTANCE.isMainScreen(mContext)) {
                    rootViewRight = mWindowWidth - BaseUtils.dpToPx(mContext, 304) - rootViewLeft;
                }

                int contentLeft = rootViewRight;

                int contentRight = rootViewRight + BaseUtils.dpToPx(mContext, 304);

                int arrowLeft = arrowLeftMargin;

                int arrowRight = arrowLeftMargin + mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_arrow_width);

                boolean leftLargeThanMinLeft = (arrowLeft - contentLeft) > BaseUtils.dpToPx(mContext, 20);
                boolean rightLargeThanMinRight = (contentRight - arrowRight) > BaseUtils.dpToPx(mContext, 12);

                if (leftLargeThanMinLeft && rightLargeThanMinRight) {
                    mBottomArrowView.setVisibility(View.VISIBLE);
                    lp.setMarginStart(arrowLeftMargin);
                } else {
                    if (mShowFindDoubleArrow) {
                        mBottomArrowView.setVisibility(View.VISIBLE);
                        if ((arrowLeft - contentLeft) < BaseUtils.dpToPx(mContext, 20)) {
                            arrowLeftMargin = rootViewRight + BaseUtils.dpToPx(mContext, 20) + mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_arrow_width);
                        } else if ((contentRight - arrowRight) < BaseUtils.dpToPx(mContext, 20)) {
                            arrowLeftMargin = contentRight - BaseUtils.dpToPx(mContext, 40) - mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_arrow_width);
                        }
                        lp.setMarginStart(arrowLeftMargin);
                    } else {
                        AppLog.debugLegacy(TAG, "arrow is too left, cannot add in body");
                        mBottomArrowView.setVisibility(View.INVISIBLE);
                        lp.setMarginStart(arrowLeftMargin);
                    }
                }

                lp.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
            }
        }

        RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) mBgContainer.getLayoutParams();

        LinearLayout.LayoutParams firstPageLp = (LinearLayout.LayoutParams) mFirstPage.getLayoutParams();
        LinearLayout.LayoutParams secondPageLp = (LinearLayout.LayoutParams) mSecondPage.getLayoutParams();
        // Pages and background align to the top when the arrow is above or hidden, and to the
        // bottom otherwise. This keeps the side next to the arrow fixed while the height animates.
        if (needHideArrow || showTopArrow) {
            firstPageLp.gravity = Gravity.TOP;
            secondPageLp.gravity = Gravity.TOP;
            rlp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            firstPageLp.gravity = Gravity.BOTTOM;
            secondPageLp.gravity = Gravity.BOTTOM;
            rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
    }

    /**
     * 初始化第二页内容
     */
    private void initSecondPage() {
        // Keyword page height is list size times item height plus the title plus top and bottom
        // padding, e.g. 3 × 48 + 56 + 2 × 8 = 216. It replaces the stored second-page height so
        // the animation ends at this list's height. The shield list must be non-null here; the row
        // that calls this is hidden when the list is null or empty.
        windowSecondPageHeight = (mWrapperFeedBackInfo.getShieldList().size() * mSecondPageItemHeight) + mTitleHeight
                + mPaddingTop * 2;

        mListViewAdapterInSecondPage = new FeedBackSecondPageListAdapter(
                mContext, mWrapperFeedBackInfo.getShieldList());
        mListViewAdapterInSecondPage.setItemClickListener(new FeedBackSecondPageListAdapter.OnClickListener() {
            @Override
            public void onClick(FeedBackInfo feedBackInfo) {
                // A keyword pick reports type 2 with the item text, then sends the item id with
                // the report flag false.
                baseFeedbackSecondPageItemClickReport(2, feedBackInfo.getItem(), mCurrentNewsInfo);
                feedbackClick(feedBackInfo.getId(), feedBackInfo.getItem(), false);
            }
        });
        mListViewInSecondPage.setAdapter(mListViewAdapterInSecondPage);
    }

    private void initSecondReportPage() {
        // Report page: same height rule, using the report list count.
        windowSecondPageHeight = (mWrapperFeedBackInfo.getReportListCount() * mSecondPageItemHeight) + mTitleHeight
                + mPaddingTop * 2;

        mListViewAdapterInSecondPage = new FeedBackSecondPageListAdapter(
                mContext, mWrapperFeedBackInfo.getReportList(), true);
        mListViewAdapterInSecondPage.setItemClickListener(new FeedBackSecondPageListAdapter.OnClickListener() {
            @Override
            public void onClick(FeedBackInfo feedBackInfo) {
                // A report pick reports type 1, sends the id with the report flag true, uploads
                // the item and shows the success toast, in that order.
                baseFeedbackSecondPageItemClickReport(1, feedBackInfo.getItem(), mCurrentNewsInfo);
                feedbackClick(feedBackInfo.getId(), feedBackInfo.getItem(), true);
                uploadFeedbackReport(feedBackInfo.getItem());
                ToastUtils.showToastText(mContext, mContext.getResources().getString(R.string.report_feedback_successful), Toast.LENGTH_SHORT);
            }
        });
        mListViewInSecondPage.setAdapter(mListViewAdapterInSecondPage);
    }

    @Override
    protected void openPageOnShow(int feedbackType) {
        // Opens a second page directly. Type 1 opens the keyword page unless the shield list is
        // null or empty; type 2 opens the report page. Any other type, or an empty keyword list,
        // returns without animating.
        if (feedbackType == 1) {
            if (mWrapperFeedBackInfo.getShieldList() == null || mWrapperFeedBackInfo.getShieldList().isEmpty()) {
                return;
            }
            mTitleInSecondPage.setText(mContext.getResources().getString(R.string.news_block_keywords));
            initSecondPage();
        } else if (feedbackType == 2) {
            mTitleInSecondPage.setText(mContext.getResources().getString(R.string.news_report_feedback));
            initSecondReportPage();
        } else {
            return;
        }
        firstPageConvertSecondPage();
    }

    /**
     * 初始化windows内容
     */
    private void initWindowView() {
        // Inflates the popup, binds and styles each view, wires the row clicks, hides rows by card
        // type, and places the arrow before setting the content view. The night bit is saved first
        // so the configuration listener has a baseline to compare against.
        uiModeNight = mContext.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        ViewGroup mView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.news_feedback_pop_view, null);

        mIvNotInteresting = mView.findViewById(R.id.iv_not_interesting);
        mIvBlackAuthor = mView.findViewById(R.id.iv_black_author);
        mIvBlockKeywords = mView.findViewById(R.id.iv_block_keywords);
        mIvReportFeedback = mView.findViewById(R.id.iv_report_feedback);
        ImageView mIvViewDetail = mView.findViewById(R.id.iv_view_detail);
        mBackInSecondPage = mView.findViewById(R.id.second_page_back);
        mReportFeedArrow = mView.findViewById(R.id.report_feedback_arrow);
        mBlockKeyWordsArrow = mView.findViewById(R.id.block_keywords_arrow);

        ReflectUtils2.setNightMode(mIvNotInteresting, 0);
        ReflectUtils2.setNightMode(mIvBlackAuthor, 0);
        ReflectUtils2.setNightMode(mIvBlockKeywords, 0);
        ReflectUtils2.setNightMode(mIvReportFeedback, 0);
        ReflectUtils2.setNightMode(mIvViewDetail, 0);
        ReflectUtils2.setNightMode(mBackInSecondPage, 0);
        ReflectUtils2.setNightMode(mReportFeedArrow, 0);
        ReflectUtils2.setNightMode(mBlockKeyWordsArrow, 0);

        ConfigChangedRelativeLayout layout = mView.findViewById(R.id.content_view);
        layout.setOnConfigurationChanged((view, configuration) -> {
            // On a configuration change, the popup is dismissed when the orientation differs from
            // the saved one or foldableHelper reports a dark-mode change. The new orientation is
            // saved before dismissing.
            if(configOrientation != configuration.orientation || foldableHelper.updateDarkMode(configuration)) {
                configOrientation = configuration.orientation;
                dismiss();
            }

            // When the night bit changed, each icon is reloaded from resources so it resolves
            // against the current mode. The saved bit is updated in every case.
            int uiModeNightNow = configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK;
            if (uiModeNight != uiModeNightNow) {
                mIvNotInteresting.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.news_feedback_popupwindow_unliked));
                mIvBlackAuthor.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.news_feedback_popupwindow_black));
                mIvBlockKeywords.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.news_feedback_popupwindow_shield));
                mIvReportFeedback.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.news_feedback_popupwindow_report));
                mIvViewDetail.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.news_feedback_popupwindow_view_detail));
                mBackInSecondPage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.news_ic_feedback_title_back_arrow_black));
                mReportFeedArrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.news_feedback_item_next));
                mBlockKeyWordsArrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.news_feedback_item_next));
            }
            uiModeNight = uiModeNightNow;

        });

        mTopArrowView = mView.findViewById(R.id.feedback_top_arrow);
        mBottomArrowView = mView.findViewById(R.id.feedback_bottom_arrow);
        mRootView = mView.findViewById(R.id.outer_page);
        // Splits the spare window width evenly, e.g. window 1080 and content 912 give 84 px on
        // each side.
        int startEndMargin = (mWindowWidth - contentWidth) / 2;
        RelativeLayout.LayoutParams outerPageLp = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        // Off the main screen, the body is placed by its start margin under the anchor.
        // Left-to-right uses |position[0] - contentWidth / 2|, e.g. |500 - 456| = 44;
        // right-to-left measures from the card padding size past the feedback button width.
        // Removing the end rule lets the start margin take effect. On the main screen the body
        // stays end-aligned, with the even split plus 12 dp.
        if (!ScreenUtils.INSTANCE.isMainScreen(mContext)) {
            outerPageLp.removeRule(RelativeLayout.ALIGN_PARENT_END);
            if (BaseUtils.isRtlLayout(mContext)) {
                outerPageLp.setMarginStart(Math.abs(BaseUtils.getCardPaddingSize(mContext) - position[0] - contentWidth/2 - mContext.getResources().getDimensionPixelOffset(R.dimen.news_adapter_feedback_width)));
            } else {
                outerPageLp.setMarginStart(Math.abs(position[0] - contentWidth / 2));
            }
        } else {
            outerPageLp.setMarginEnd(startEndMargin + BaseUtils.dpToPx(mContext, 12));
        }

        mBgContainer = mView.findViewById(R.id.bg_container);
        mBgContainer.setBackground(NewsBackgroundButtonUtils.getSpecialRadiusDrawable(mContext, mContext.getColor(R.color.white_color)));
        // With G2 support, the corner radius comes from the theme utilities. Otherwise an outline
        // provider rounds the container with the card corner radius, and clipping to the outline
        // cuts children at the corners.
        if (SystemPropertyUtil2.isSupportG2()) {
            int radius = VThemeIconUtils.k(mContext, 103, true);
            SmoothCornerUtils.B(mBgContainer, radius);
        } else {
            mBgContainer.setOutlineProvider(new ViewOutlineProvider() {

                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mOutlineCorner);
                }
            });
            mBgContainer.setClipToOutline(true);
        }

        mFirstPage = mView.findViewById(R.id.first_page);
        mNotInterestedView = mView.findViewById(R.id.not_interesting);
        mBlockAuthorView = mView.findViewById(R.id.black_author);
        mBlockAuthorContent = (TextView) mView.findViewById(R.id.black_author_content);
        mShieldKeyWordsView = mView.findViewById(R.id.block_keywords);
        mReportFeedbackView = mView.findViewById(R.id.report_feedback);
        mShieldKeyWordsContent = (TextView) mView.findViewById(R.id.block_keywords_content);
        mViewDetailView = mView.findViewById(R.id.view_detail);
        mViewDetailDivider = mView.findViewById(R.id.view_detail_divider);
        // GONE removes the detail row and divider from measurement, so the first page is shorter
        // outside developer state.
        mViewDetailView.setVisibility(isShowViewDetail ? View.VISIBLE : View.GONE);
        mViewDetailDivider.setVisibility(isShowViewDetail ? View.VISIBLE : View.GONE);

        mViewDetailView.setOnClickListener(view -> {
            // The popup is dismissed before the dialog is built. The detail text is captured once,
            // so the copy button copies the same text the dialog shows.
            dismiss();

            //生成详情文案
            String detailStr = mNewsInfo.toDetailString();

            //生成dismissListener
            ClickHomeDialogDismissListener dismissListener = new ClickHomeDialogDismissListener();
            //创建对话框builder
            VAlertDialogBuilder builder = new VAlertDialogBuilder(mContext, -1);
            //设置主标题
            builder.D(R.string.view_detail_dialog_title);
            //设置detail内容
            builder.p(detailStr);
            builder.l(true);
            //设置detail可复制
            builder.z(R.string.view_detail_dialog_quick_copy, (dialog, which) -> {
                // The clip label is the dialog window's title when the callback receives a Dialog,
                // and an empty string otherwise. A null clipboard service skips the copy, but the
                // success toast still shows.
                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText(
                    dialog instanceof Dialog ? ((Dialog) dialog).getWindow().getAttributes().getTitle() : "", detailStr);
                if (cmb != null) {
                    cmb.setPrimaryClip(clipData);
                }
                ToastUtils.showToast(mContext, R.string.view_detail_dialog_copy_success, 0);
            });
            //注册监听
            builder.w(dismissListener);
            //注册监听
            builder.x(dismissListener);

            Dialog dialog = builder.a();
            // The window type must be set before show. Android allows TYPE_APPLICATION_OVERLAY
            // only for apps holding the draw-over-other-apps permission.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            dialog.show();
        });

        // The row views and their resource entries are built with matching length and order, one
        // entry per view, and handed to ViewNightChangeHelp together.
        List<View> appearanceViewList = new ArrayList<>();
        appearanceViewList.add(mNotInterestedView);
        appearanceViewList.add(mBlockAuthorView);
        appearanceViewList.add(mShieldKeyWordsView);
        appearanceViewList.add(mReportFeedbackView);
        appearanceViewList.add(mViewDetailView);
        List<Integer> backgroundResList = new ArrayList<>();
        backgroundResList.add(-1);
        backgroundResList.add(-1);
        backgroundResList.add(-1);
        backgroundResList.add(-1);
        backgroundResList.add(-1);
        ViewNightChangeHelp notInterestViewNightChangeHelp = new ViewNightChangeHelp(mView,appearanceViewList,
                backgroundResList);

        TextView tvNotInteresting = (TextView) mView.findViewById(R.id.news_tv_not_interesting);
        TextView tvBlackAuthor = (TextView) mView.findViewById(R.id.news_tv_black_author);
        TextView tvBlockKeywordsTitle = (TextView) mView.findViewById(R.id.block_keywords_title);
        TextView tvReportFeedbackTitle = (TextView) mView.findViewById(R.id.report_feedback_title);
        // Row titles use weight 60 from FontUtils; the second-page title below uses 75.
        tvNotInteresting.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
        tvBlackAuthor.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
        tvBlockKeywordsTitle.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));
        tvReportFeedbackTitle.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));

        View mView1 = mView.findViewById(R.id.view_1);
        View mView2 = mView.findViewById(R.id.view_2);
        View mView3 = mView.findViewById(R.id.view_3);
        View mView4 = mView.findViewById(R.id.view_4);

        // Dividers 1 to 4 and the detail divider pair with the divider color, and the two arrows
        // pair with their arrow drawables, in the same order as the list below.
        List<View> viewList = new ArrayList<>();
        viewList.add(mView1);
        viewList.add(mView2);
        viewList.add(mView3);
        viewList.add(mView4);
        viewList.add(mViewDetailDivider);
        viewList.add(mTopArrowView);
        viewList.add(mBottomArrowView);
        List<Integer> drawableList = new ArrayList<>();
        drawableList.add(R.color.news_feedback_divider_line_color);
        drawableList.add(R.color.news_feedback_divider_line_color);
        drawableList.add(R.color.news_feedback_divider_line_color);
        drawableList.add(R.color.news_feedback_divider_line_color);
        drawableList.add(R.color.news_feedback_divider_line_color);
        drawableList.add(R.drawable.news_feedback_pop_top_arrow);
        drawableList.add(R.drawable.news_feedback_pop_bottom_arrow);
        ViewNightChangeHelp viewNightChangeHelp = new ViewNightChangeHelp(mView,viewList,
                drawableList);

        mSecondPage = mView.findViewById(R.id.second_page);
        mTitleInSecondPage = (TextView) mView.findViewById(R.id.second_page_title);
        mTitleInSecondPage.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(75));
        mListViewInSecondPage = (ListView) mView.findViewById(R.id.list_view);

        mBackInSecondPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondPageConvertFirstPage();
            }
        });
        mNotInterestedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Not interested always sends id 1. Search cards use their own click report
                // instead of the generic first-page report.
                String interested = mContext.getResources().getString(R.string.news_not_interested);
                if (mNewsInfo != null && TextUtils.equals("searchCard", mNewsInfo.getClassifyText())) {
                    searchCardFeedbackFirstPageItemClickReport();
                } else {
                    baseFeedbackFirstPageItemClickReport("1", interested, mCurrentNewsInfo);
                }
                feedbackClick("1", interested, false);
            }
        });
        mBlockAuthorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String blackAuthor = mContext.getResources().getString(R.string.news_black_author);
                baseFeedbackFirstPageItemClickReport("2", blackAuthor, mCurrentNewsInfo);
                // The id comes from the wrapper's author entry when one is present. Without it,
                // news where isToutiaoSource() is true sends an empty id and other news sends 2.
                // The text sent is whatever setExtraParam put in the author label, so
                // setExtraParam must have run before this click.
                String id = mWrapperFeedBackInfo.getBlackAuthorContent() == null
                        ? (mNewsInfo.isToutiaoSource() ? "" : "2")
                        : mWrapperFeedBackInfo.getBlackAuthorContent().getId();
                feedbackClick(id, mBlockAuthorContent.getText().toString(), false);

            }
        });
        mShieldKeyWordsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both second-page rows rebuild their adapter on every click, so each opening
                // reflects the current wrapper lists, then start the forward animation.
                String title = mContext.getResources().getString(R.string.news_block_this_author);
                baseFeedbackFirstPageItemClickReport("3", title, mCurrentNewsInfo);
                mTitleInSecondPage.setText(mContext.getResources().getString(R.string.news_block_keywords));
                initSecondPage();
                firstPageConvertSecondPage();
            }
        });
        mReportFeedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String blackKeywords = mContext.getResources().getString(R.string.news_report_feedback);
                baseFeedbackFirstPageItemClickReport("4", blackKeywords, mCurrentNewsInfo);
                mTitleInSecondPage.setText(blackKeywords);
                initSecondReportPage();
                firstPageConvertSecondPage();
            }
        });

        // The keyword row and its divider mView3 show only when the shield list has items.
        if (mWrapperFeedBackInfo.getShieldList() == null || mWrapperFeedBackInfo.getShieldList().isEmpty()) {
            mShieldKeyWordsView.setVisibility(View.GONE);
            mView3.setVisibility(View.GONE);
        } else {
            mShieldKeyWordsView.setVisibility(View.VISIBLE);
            mView3.setVisibility(View.VISIBLE);
        }

        // Search and small-video cards keep only the not-interested row, plus the detail row when
        // shown. That row then gets both top and bottom padding and a minimum height of two
        // paddings plus one item.
        if (isSearchCard() || isSmallVideoCard()) {
            mReportFeedbackView.setVisibility(View.GONE);
            mShieldKeyWordsView.setVisibility(View.GONE);
            mBlockAuthorView.setVisibility(View.GONE);
            mView1.setVisibility(View.GONE);
            mView2.setVisibility(View.GONE);
            mView3.setVisibility(View.GONE);
            mNotInterestedView.setMinimumHeight(
                    2 * mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_padding_top)
                            + mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_first_page_item_height));
            mNotInterestedView.setPaddingRelative(mNotInterestedView.getPaddingStart(), mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_padding_top), mNotInterestedView.getPaddingEnd(), mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_padding_top));
        } else {
            // For other cards, the top padding goes on the first row and the bottom padding on the
            // last visible row: the detail row when shown, otherwise the report row.
            mNotInterestedView.setMinimumHeight(
                    mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_padding_top)
                            + mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_first_page_item_height));
            mNotInterestedView.setPaddingRelative(mNotInterestedView.getPaddingStart(), mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_padding_top), mNotInterestedView.getPaddingEnd(), 0);
            if (mViewDetailView.getVisibility() != View.GONE) {
                mViewDetailView.setMinimumHeight(mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_padding_top) + mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_first_page_item_height));
                mViewDetailView.setPaddingRelative(mViewDetailView.getPaddingStart(), 0, mViewDetailView.getPaddingEnd(), mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_padding_top));
            } else {
                mReportFeedbackView.setMinimumHeight(mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_padding_top)
                                + mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_first_page_item_height));
                mReportFeedbackView.setPaddingRelative(mReportFeedbackView.getPaddingStart(), 0, mReportFeedbackView.getPaddingEnd(), mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_padding_top));
            }
        }

        // Must run after the margins above are set, because it reads the root's layout params and
        // the height from initialWindowSize.
        initArrowPos();

        setContentView(mView);
    }

    /**
     * 初始化PopupWindow的宽和高
     */
    private void initialWindowSize() {
        // Sets the fixed window size. Without keywords, the first page counts 3 rows (1 for small
        // video) and the second page is sized for 5 items (0 for small video). With keywords, the
        // first page counts 4 rows and the second page uses the larger of the shield and report
        // counts. The detail row adds one first-page row.
        if (mWrapperFeedBackInfo.getShieldList() == null || mWrapperFeedBackInfo.getShieldList().isEmpty()) {
            int itemCount = isSmallVideoCard() ? 1 : 3;

            int itemCountSecondPage = isSmallVideoCard() ? 0 : 5;

            if (isShowViewDetail) itemCount++;

            windowFirstPageHeight = (itemCount * mFirstPageItemHeight) + mPaddingTop * 2;
            windowSecondPageHeight = (itemCountSecondPage * mSecondPageItemHeight) + mTitleHeight + mPaddingTop * 2;
        } else {
            int itemCount = isSmallVideoCard() ? 1 : 4;

            if (isShowViewDetail) itemCount++;

            windowFirstPageHeight = (itemCount * mFirstPageItemHeight) + mPaddingTop * 2;
            int mSecondPageMaxCount = Math.max(mWrapperFeedBackInfo.getShieldCount(), mWrapperFeedBackInfo.getReportListCount());
            int itemCountSecondPage = isSmallVideoCard() ? 0 : mSecondPageMaxCount;
            windowSecondPageHeight = (itemCountSecondPage * mSecondPageItemHeight) + mTitleHeight + mPaddingTop * 2;
        }
        setWidth(mWindowWidth);
        // Height is the taller page plus two arrow heights and two top margins. For example, a
        // first page of 240 and a second of 360, with arrow 12 and margin 8, give 360 + 24 + 16 =
        // 400.
        setHeight(Math.max(windowFirstPageHeight, windowSecondPageHeight) + 2 * mArrowHeight + 2 * mMarginTop);
    }

    private boolean isSearchCard() {
        // False when mNewsInfo is null; otherwise compares the classify text with searchCard.
        return mNewsInfo != null && TextUtils.equals("searchCard", mNewsInfo.getClassifyText());
    }

    private boolean isSmallVideoCard() {
        // instanceof is false for null, so a missing news info does not count as a small video.
        return mNewsInfo instanceof SmallVideoListInfo || mNewsInfo instanceof SmallVideoSingleInfo;
    }

    /**
     * 第二页转换为第一页
     */
    private void secondPageConvertFirstPage() {
        // Reverse animation over 100 ms. The second page's width shrinks from its measured width
        // to 0 while the first page takes the remainder. Heights move from the second-page value
        // back to the first, the first page fades in, and the second page is set transparent on
        // every frame.
        final int secondPageWidth = mSecondPage.getMeasuredWidth();
        ValueAnimator animator = ValueAnimator.ofInt(secondPageWidth, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams secondPageLp = mSecondPage.getLayoutParams();
                secondPageLp.width = (int) animation.getAnimatedValue();
                ViewGroup.LayoutParams firstPageLp = mFirstPage.getLayoutParams();
                secondPageLp.height = firstPageLp.height = (int) (windowFirstPageHeight
                        + (windowSecondPageHeight - windowFirstPageHeight) * (1 - animation.getAnimatedFraction()));
                firstPageLp.width = secondPageWidth - secondPageLp.width;
                float fraction = animation.getAnimatedFraction();
                mFirstPage.setAlpha(fraction);
                mSecondPage.setAlpha(0);
                mRootView.requestLayout();
                mBgContainer.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The first page is made visible at the start. Nothing runs at the end, so the
                // last frame's layout params become the resting state.
                mFirstPage.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.setDuration(100);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.start();
    }

    @Override
    public void setExtraParam(String classifyText, NewsInfo newsInfo, String appPackName) {
        super.setExtraParam(classifyText, newsInfo, appPackName);
        String blackAuthorContent = mWrapperFeedBackInfo.getBlackAuthorContent() != null
                ? mWrapperFeedBackInfo.getBlackAuthorContent().getItem() : "";
        if (TextUtils.isEmpty(blackAuthorContent)) {
            mBlockAuthorContent.setText(mContext.getResources().getString(R.string.news_block_this_author));
        } else {
            mBlockAuthorContent.setText(mContext.getResources().getString(R.string.news_block_this_author) + "：" + blackAuthorContent);
        }

        StringBuilder itemBuilder = new StringBuilder();
        // Keywords are joined with "、" between items and none after the last. An empty or null
        // shield list gives an empty string.
        for (int i = 0; mWrapperFeedBackInfo.getShieldList() != null && i < mWrapperFeedBackInfo.getShieldList().size(); i++) {
            itemBuilder.append(mWrapperFeedBackInfo.getShieldList().get(i).getItem());
            if (i < mWrapperFeedBackInfo.getShieldList().size() - 1) {
                itemBuilder.append("、");
            }
        }
        mShieldKeyWordsContent.setText(itemBuilder.toString());
    }

    /**
     * Closes the detail dialog on bus events. It holds the dialog only through a weak reference,
     * and it is registered on EventBus2 only between show and dismiss.
     */
    static class ClickHomeDialogDismissListener implements DialogInterface.OnDismissListener, DialogInterface.OnShowListener {
        private WeakReference<DialogInterface> dialogWeak;

        @Override
        public void onDismiss(DialogInterface dialog) {
            dialogWeak = null;
            EventBus2.getInstance().unregister(this);
        }

        @Override
        public void onShow(DialogInterface dialog) {
            // onShow stores the dialog and registers; onDismiss clears the reference and
            // unregisters. Each show should therefore be followed by a dismiss.
            dialogWeak = new WeakReference<>(dialog);
            EventBus2.getInstance().register(this);
        }

        /**
         * Gesture end, AppletCardSlotQ and gesture start all lead to the same dismissal.
         */
        @Subscribe
        public void onGestureEnd(GestureEndEvent event) {
            dismissDialog();
        }

        @Subscribe
        public void onNightModeChange(AppletCardSlotQ event) {
            dismissDialog();
        }

        @Subscribe
        public void onGestureEnd(GestureStartEvent event) {
            dismissDialog();
        }

        private void dismissDialog() {
            // Dismissal is posted through MainThreadHandler. The reference is cleared after the
            // first run, so later events do nothing. A dialog that has already been collected is
            // simply skipped.
            MainThreadHandler.INSTANCE.post(() -> {
                if (dialogWeak != null) {
                    DialogInterface dialog = dialogWeak.get();
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    dialogWeak = null;
                }
            });
        }
    }
}
