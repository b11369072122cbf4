/*
 * Builds and places a two-page popup for feedback on an ad item. The first page shows two entries,
 * and tapping either one fills a list page with shield or report reasons and slides it into view.
 * Construction runs in a fixed order: the window is sized from the item counts in the wrapper,
 * then the view tree is inflated, the content is placed horizontally by margins, and an arrow
 * above or below is chosen by comparing the space around the anchor with the window height already
 * set. The two transition methods share the page-height fields, which the list setup methods must
 * update before an animation starts. A configuration listener dismisses the popup on orientation
 * or dark-mode changes and reloads icons when the night bits change.
 */
package com.vivo.mirafen.news.feedback;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Outline;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import app.log.AppLog;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.SmoothCornerUtils;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ButtonBackgroundUtils;
import com.vivo.mirafen.basemodules.util.NavBarManager;
import com.vivo.mirafen.basemodules.util.ToastUtils;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.hiboardnews.FeedBackSecondPageListAdapter;
import com.vivo.mirafen.news.info.FeedBackInfo;
import com.vivo.mirafen.news.info.NewsInfo;
import com.vivo.mirafen.news.utils.NewsBackgroundButtonUtils;
import com.vivo.hiboard.news.utils.ViewNightChangeHelp;
import com.vivo.mirafen.news.widget.configuration.ConfigChangedRelativeLayout;
import com.vivo.mirafen.util.FontUtils;
import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.utils.common.ScreenUtils;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;

import swipeback.ConfigTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 广告反馈弹窗
 */
public class AdvertisingFeedBackPopupWindow extends BaseFeedbackPopupWindow {
    private static final String TAG = "AdvertisingFeedBackPopupWindow";
    public static final int SCENE_OTHER = 0; //非胶囊、非信息流
    public static final int SCENE_FEED = 1; //信息流内部
    private ImageView mIvNotInteresting;
    private ImageView mIvReportFeedback;
    private View mNotInterestedView;
    private View mReportFeedbackView;
    private ListView mListViewInSecondPage;
    private ImageView mBackInSecondPage;
    private TextView mTitleInSecondPage;
    private View mTopArrowView;
    private View mBottomArrowView;
    private FeedBackSecondPageListAdapter mListViewAdapterInSecondPage;
    /**
     * Source of the shield and report lists; its counts size the window before any view exists.
     */
    private WrapperFeedBackInfoInPop mWrapperFeedBackInfo;
    /**
     * Stays false in the scene constructor, which sends non-left layouts to the plain right-margin
     * branch; the news constructor sets it true before inflating.
     */
    private boolean isSupportRtl = false;
    private View mRootView;
    private ImageView mReportFeedArrow;
    private ImageView mInterestFeedArrow;
    private View mBgContainer;
    /**
     * Requested width plus both root paddings, clamped to the window width in initialWindowSize;
     * used to center the content and to place it relative to the anchor.
     */
    private int contentWidth;
    private View mFirstPage;
    private View mSecondPage;
    /**
     * Height the list page animates to; set from capped counts at construction and replaced by
     * initSecondPage or initSecondReportPage before each transition.
     */
    private int windowSecondPageHeight;
    private float mOutlineCorner;
    /**
     * Night-mode bits from the last configuration callback; it starts at 0, so the first callback
     * with defined night bits reloads the drawables.
     */
    private int uiModeNight;
    /**
     * Orientation at construction; a different orientation in a later callback dismisses the
     * popup.
     */
    private int configOrientation;
    private ConfigTracker foldableHelper;
    /**
     * When set, a top arrow that would fall outside the content body is pulled back inside instead
     * of being hidden.
     */
    private boolean mShowFindDoubleArrow = false;
    private NewsInfo mNewsInfo;
    private int mScene;//0为非信息流，1为信息流

    /**
     * Constructor for the news flow: it turns on RTL support before inflating and leaves the scene
     * at SCENE_OTHER. initWindowView reads position, viewSize and mShowLeft as the base class
     * holds them, since this constructor assigns none of them.
     */
    public AdvertisingFeedBackPopupWindow(Context context, View anchor, WrapperFeedBackInfoInPop wrapperFeedBackInfo, int
            width, NewsInfo newsInfo, boolean showFindDoubleArrow) {
        super(context, anchor);
        this.contentWidth = width + mRootViewPaddingLeft + mRootViewPaddingRight;
        this.mWrapperFeedBackInfo = wrapperFeedBackInfo;
        this.mShowFindDoubleArrow = showFindDoubleArrow;
        this.mNewsInfo = newsInfo;
        mOutlineCorner = ButtonBackgroundUtils.getCardCornerRadius(mContext);
        // Must follow the wrapper and width assignments, because sizing reads the item counts and
        // clamps contentWidth.
        initialWindowSize();
        isSupportRtl = true;
        // Inflation must come after sizing, since arrow placement compares the space around the
        // anchor with getHeight().
        initWindowView();
        Configuration configuration = mContext.getResources().getConfiguration();
        configOrientation = configuration.orientation;
        // The tracker keeps the starting configuration so the listener can ask it whether dark
        // mode changed.
        foldableHelper = new ConfigTracker(configuration);
        mShowJsFeedback = false;
    }

    /**
     * Constructor for callers that pass the anchor position and size. mSwitchLandscape is set
     * before sizing so the landscape height rule applies, and position, viewSize and mShowLeft are
     * set before inflation because placement reads them.
     */
    public AdvertisingFeedBackPopupWindow(Context context, View anchor, WrapperFeedBackInfoInPop wrapperFeedBackInfo, int
            width, int[] position, int[] viewSize, boolean showLeft, boolean switchLandscape, int scene) {
        super(context, anchor);
        this.mSwitchLandscape = switchLandscape;
        this.contentWidth = width + mRootViewPaddingLeft + mRootViewPaddingRight;
        this.mWrapperFeedBackInfo = wrapperFeedBackInfo;
        this.mScene = scene;
        mOutlineCorner = ButtonBackgroundUtils.getCardCornerRadius(mContext);
        initialWindowSize();
        this.position = position;
        this.viewSize = viewSize;
        this.mShowLeft = showLeft;
        initWindowView();
        Configuration configuration = mContext.getResources().getConfiguration();
        configOrientation = configuration.orientation;
        foldableHelper = new ConfigTracker(configuration);
        mShowJsFeedback = true;
    }

    /**
     * Computes both page heights and sets the window size. Worked example: item height 60 and
     * padding 8 give a first page of 2*60 + 2*8 = 136. With 7 report and 3 shield items the second
     * page uses min(5, 7) = 5 rows, so 5*48 + title 50 + 16 = 306. Two arrow heights of 10 and two
     * top margins of 4 then give 306 + 20 + 8 = 334.
     */
    private void initialWindowSize() {
        this.windowFirstPageHeight = 2 * mFirstPageItemHeight + 2 * mPaddingTop;
        // The taller of the two lists decides the starting list height, capped at five rows.
        this.windowSecondPageHeight = Math.min(5,
                Math.max(mWrapperFeedBackInfo.getReportListCount(), mWrapperFeedBackInfo.getShieldCount())) * this.mSecondPageItemHeight + mTitleHeight + 2 * mPaddingTop;
        if (contentWidth > mWindowWidth) {
            contentWidth = mWindowWidth;
        }
        // The window always spans the full window width; the content is positioned inside it by
        // margins in initWindowView.
        setWidth(mWindowWidth);
        // Room for both arrows and both margins is reserved because the arrow side is only chosen
        // later, after this height is fixed.
        int height = Math.max(windowFirstPageHeight, windowSecondPageHeight) + mArrowHeight * 2 + mMarginTop * 2;
        // In switched landscape, a height that reaches the window width has the arrow allowance
        // removed and the margin allowance added again.
        if (mSwitchLandscape && height >= mWindowWidth) {
            height = height - mArrowHeight * 2 + mMarginTop * 2;
        }
        setHeight(height);
    }

    /**
     * Inflates the layout and wires it up. Order matters here: the horizontal margins are set
     * before the arrow logic reads them back, the arrow choice sets showTopArrow or needHideArrow,
     * and those flags then pick the gravity of the pages and the background.
     */
    private void initWindowView() {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.news_advertising_feedback_pop_view, null);
        mIvNotInteresting = (ImageView) rootView.findViewById(R.id.iv_not_interesting);
        mIvReportFeedback = (ImageView) rootView.findViewById(R.id.iv_report_feedback);
        mBackInSecondPage = (ImageView) rootView.findViewById(R.id.second_page_back);
        mReportFeedArrow = (ImageView) rootView.findViewById(R.id.report_feedback_arrow);
        mInterestFeedArrow = (ImageView) rootView.findViewById(R.id.interesting_feedback_arrow);
        View devide1 = rootView.findViewById(R.id.view_1);
        View devide2 = rootView.findViewById(R.id.view_2);
        mTopArrowView = rootView.findViewById(R.id.feedback_top_arrow);
        mBottomArrowView = rootView.findViewById(R.id.feedback_bottom_arrow);
        // Each themed view is passed to setNightMode with 0; the listener below swaps their
        // drawables and colors itself when the night bits change.
        ReflectUtils2.setNightMode(mIvNotInteresting, 0);
        ReflectUtils2.setNightMode(mIvReportFeedback, 0);
        ReflectUtils2.setNightMode(mBackInSecondPage, 0);
        ReflectUtils2.setNightMode(mReportFeedArrow, 0);
        ReflectUtils2.setNightMode(mInterestFeedArrow, 0);
        ReflectUtils2.setNightMode(devide1, 0);
        ReflectUtils2.setNightMode(devide2, 0);
        ReflectUtils2.setNightMode(mTopArrowView, 0);
        ReflectUtils2.setNightMode(mBottomArrowView, 0);
        ConfigChangedRelativeLayout relativeLayout = (ConfigChangedRelativeLayout) rootView.findViewById(R.id.content_view);
        // Runs on each configuration change of the content view.
        relativeLayout.setOnConfigurationChanged((view, newConfig) -> {
            // An orientation change, or a dark-mode change reported by the tracker, dismisses the
            // popup after the new orientation is recorded; there is no return, so the night-mode
            // reload below still runs.
            if (configOrientation != newConfig.orientation || foldableHelper.updateDarkMode(newConfig)) {
                configOrientation = newConfig.orientation;
                AdvertisingFeedBackPopupWindow.this.dismiss();
            }

            int currentNightMode = newConfig.uiMode & Configuration.UI_MODE_NIGHT_MASK;

            // Drawables already set were resolved under the old mode, so each one is fetched again
            // from mContext and the divider colors are read again.
            if (uiModeNight != currentNightMode) {
                mIvNotInteresting.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.news_feedback_popupwindow_unliked));
                mIvReportFeedback.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.news_feedback_popupwindow_report));
                mBackInSecondPage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.news_ic_feedback_title_back_arrow_black));
                mInterestFeedArrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.news_feedback_item_next));
                mReportFeedArrow.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.news_feedback_item_next));
                devide1.setBackgroundColor(mContext.getColor(R.color.news_feedback_divider_line_color));
                devide2.setBackgroundColor(mContext.getColor(R.color.news_feedback_divider_line_color));
                mTopArrowView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.news_feedback_pop_top_arrow));
                mBottomArrowView.setBackground(ContextCompat.getDrawable(mContext, R.drawable.news_feedback_pop_bottom_arrow));
            }

            uiModeNight = currentNightMode;
        });

        mRootView = rootView.findViewById(R.id.outer_page);
        // Half of the spare width, used as an end margin that centers the content: a 1080 px
        // window with 900 px content gives 90.
        int marginEnd = (mWindowWidth - contentWidth) / 2;
        RelativeLayout.LayoutParams mRootViewLayoutParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
        // Left-anchored layout: the content starts 12dp from the start edge, and the right margin
        // leaves 304dp of width, floored at 0. At density 3 on a 1080 px window that is 1080 - 36
        // - 912 = 132.
        if (mShowLeft) {
            mRootViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            mRootViewLayoutParams.leftMargin = BaseUtils.dpToPx(mContext, 12);
            mRootViewLayoutParams.rightMargin = Math.max(mWindowWidth - BaseUtils.dpToPx(mContext, 12) - BaseUtils.dpToPx(mContext, 304), 0);
            //箭头
            mTopArrowView.setScaleX(-1);
            mBottomArrowView.setScaleX(-1);
        } else if (isSupportRtl) {
            relativeLayout.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
            // On the main screen the content hangs from the end edge at the centering margin plus
            // 12dp; elsewhere the end rule is removed and a start margin derived from the anchor x
            // places it.
            if (ScreenUtils.INSTANCE.isMainScreen(mContext)) {
                mRootViewLayoutParams.setMarginEnd(marginEnd + BaseUtils.dpToPx(mContext, 12));
            } else {
                mRootViewLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
                if (BaseUtils.isRtlLayout(mContext)) {
                    // RTL mirrors the anchor x against the card padding size and also subtracts
                    // half the content width and the feedback button width; abs keeps the margin
                    // non-negative.
                    mRootViewLayoutParams.setMarginStart(Math.abs(BaseUtils.getCardPaddingSize(mContext) - position[0] -
                            (contentWidth / 2) - mContext.getResources().getDimensionPixelOffset(R.dimen.news_adapter_feedback_width)));
                } else {
                    // LTR centers the content on the anchor x: an anchor at 600 with 900 px
                    // content gives abs(600 - 450) = 150, and abs turns a negative result
                    // positive.
                    mRootViewLayoutParams.setMarginStart(Math.abs(position[0] - (contentWidth / 2)));
                }
            }
        } else {
            // Without RTL support, as in the scene constructor, the content is right-aligned by
            // the centering margin plus 12dp.
            mRootViewLayoutParams.rightMargin = marginEnd + BaseUtils.dpToPx(mContext, 12);
        }

        mBgContainer = rootView.findViewById(R.id.bg_container);
        // The feed scene uses its own background color and every other scene uses plain white; the
        // same choice is repeated for the list page and for the title colors.
        if (mScene == SCENE_FEED) {
            mBgContainer.setBackground(NewsBackgroundButtonUtils.getSpecialRadiusDrawable(mContext, mContext.getColor(R.color.ad_feed_back_white_color)));
        } else {
            mBgContainer.setBackground(NewsBackgroundButtonUtils.getSpecialRadiusDrawable(mContext, mContext.getColor(R.color.white_color)));
        }
        // With isSupportG2 the corners go through SmoothCornerUtils; otherwise an outline with the
        // card corner radius is set, and clipping is turned on so the children are cut to the
        // rounded shape.
        if (SystemPropertyUtil2.isSupportG2()) {
            SmoothCornerUtils.B(mBgContainer, VThemeIconUtils.k(mContext, 103, true));
        } else {
            mBgContainer.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), mOutlineCorner);
                }
            });
            mBgContainer.setClipToOutline(true);
        }
        mFirstPage = rootView.findViewById(R.id.first_page);

        //设置点击效果
        mNotInterestedView = rootView.findViewById(R.id.not_interesting);
        mReportFeedbackView = rootView.findViewById(R.id.report_feedback);
        List<View> viewList = new ArrayList<>();
        viewList.add(mNotInterestedView);
        viewList.add(mReportFeedbackView);
        List<Integer> colorList = new ArrayList<>();
        colorList.add(Color.WHITE);
        colorList.add(Color.WHITE);
        // Registers the two first-page entries with ViewNightChangeHelp, each paired with white.
        new ViewNightChangeHelp(rootView, viewList, colorList);

        //设置高度
        mNotInterestedView.setMinimumHeight(mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_padding_top) +
                mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_first_page_item_height));
        //设置padding;
        mNotInterestedView.setPaddingRelative(mNotInterestedView.getPaddingStart(), mContext.getResources().getDimensionPixelSize
                (R.dimen.news_feed_back_padding_top), mNotInterestedView.getPaddingEnd(), 0);
        // Each entry is one item height plus one padding. The first entry takes its padding on top
        // and the second on the bottom, which together match windowFirstPageHeight = 2 item
        // heights + 2 paddings.
        mReportFeedbackView.setMinimumHeight(mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_padding_top) +
                mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_first_page_item_height));
        mReportFeedbackView.setPaddingRelative(mReportFeedbackView.getPaddingStart(), 0, mReportFeedbackView.getPaddingEnd(),
                mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_padding_top));
        TextView tvNotInterested = (TextView) rootView.findViewById(R.id.tv_not_interesting);
        TextView tvNotInterestedHintIview = (TextView) rootView.findViewById(R.id.tv_not_interesting_hint);
        TextView reportFeedbackTitle = (TextView) rootView.findViewById(R.id.report_feedback_title);
        TextView reportFeedbackContent = (TextView) rootView.findViewById(R.id.report_feedback_content);
        if (isSupportRtl) {
            tvNotInterested.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            tvNotInterestedHintIview.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            reportFeedbackTitle.setTextDirection(View.TEXT_DIRECTION_LOCALE);
            reportFeedbackContent.setTextDirection(View.TEXT_DIRECTION_LOCALE);
        }
        tvNotInterested.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(60));

        mSecondPage = rootView.findViewById(R.id.second_page);
        if (mScene == SCENE_FEED) {
            mSecondPage.setBackground(NewsBackgroundButtonUtils.getSpecialRadiusDrawable(mContext, mContext.getColor(R.color.ad_feed_back_white_color)));
        } else {
            mSecondPage.setBackground(NewsBackgroundButtonUtils.getSpecialRadiusDrawable(mContext, mContext.getColor(R.color.white_color)));
        }
        mTitleInSecondPage = rootView.findViewById(R.id.second_page_title);

        // In the feed scene the three titles get the feed title color; other scenes keep the color
        // from the layout.
        if (mScene == SCENE_FEED) {
            tvNotInterested.setTextColor(mContext.getColor(R.color.ad_feed_back_title_color_for_feed));
            reportFeedbackTitle.setTextColor(mContext.getColor(R.color.ad_feed_back_title_color_for_feed));
            mTitleInSecondPage.setTextColor(mContext.getColor(R.color.ad_feed_back_title_color_for_feed));
        }
        mTitleInSecondPage.setTypeface(FontUtils.INSTANCE.getDefaultTypefaceByWght(75));
        mListViewInSecondPage = (ListView) rootView.findViewById(R.id.list_view);
        mBackInSecondPage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                secondPageConvertFirstPage();
            }
        });

        // Shield entry: reports the first-page click with code 5, then sets the title and builds
        // the list, which sets windowSecondPageHeight. It animates only after that, since the
        // animation reads that height.
        mNotInterestedView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String item = mContext.getResources().getString(R.string.news_block_this_author);
                baseFeedbackFirstPageItemClickReport("5", item, mCurrentNewsInfo);
                mTitleInSecondPage.setText(mContext.getResources().getString(R.string.news_ad_shield));
                initSecondPage();
                firstPageConvertSecondPage();

            }
        });

        // Report entry: follows the same order with code 6 and the report list.
        mReportFeedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String item = mContext.getResources().getString(R.string.news_ad_report);
                baseFeedbackFirstPageItemClickReport("6", item, mCurrentNewsInfo);
                mTitleInSecondPage.setText(item);
                initSecondReportPage();
                firstPageConvertSecondPage();
            }
        });
        // Switched landscape always shows the bottom arrow, offset by viewSize: a viewSize of {40,
        // 50} gives a 40 px left margin and a bottom margin of 50*6/5 = 60.
        if (mSwitchLandscape) {
            showTopArrow = false;
            mTopArrowView.setVisibility(View.INVISIBLE);
            mBottomArrowView.setVisibility(View.VISIBLE);
            RelativeLayout.MarginLayoutParams marginLayoutParams = (RelativeLayout.MarginLayoutParams) mBottomArrowView
                    .getLayoutParams();
            marginLayoutParams.leftMargin = viewSize[0];
            marginLayoutParams.bottomMargin = viewSize[1] * 6 / 5;
        }
        //底部弹出
        else if (BaseUtils.getScreenLongSide(mContext) - (NavBarManager.getInstance(mContext).isNavBarOn() ? NavBarManager.getInstance(mContext).getCachedNavBarHeight()
                : 0) - position[1] > getHeight()) {
            // Space below the anchor is the screen long side, minus the navigation bar height when
            // the bar is shown, minus the anchor y. If that exceeds the window height the popup
            // opens below with the top arrow, e.g. 2400 - 100 - 1500 = 800 > 334.
            showTopArrow = true;
            mTopArrowView.setVisibility(View.VISIBLE);
            mBottomArrowView.setVisibility(View.INVISIBLE);
            RelativeLayout.MarginLayoutParams marginLayoutParams = (RelativeLayout.MarginLayoutParams) mTopArrowView.getLayoutParams();
            // Left layout: the arrow sits past the anchor's right edge and moves 39dp further left
            // in 90 or 270 degree rotation.
            if (mShowLeft) {
                marginLayoutParams.leftMargin = position[0] + viewSize[0];
                if (ScreenUtils.INSTANCE.getRotation2(mContext) == Surface.ROTATION_90 || ScreenUtils.INSTANCE.getRotation2(mContext) == Surface.ROTATION_270) {
                    marginLayoutParams.leftMargin -= BaseUtils.dpToPx(mContext, 39);
                }
            } else if (isSupportRtl) {
                // The RTL path computes where the arrow would sit and checks that position against
                // the 304dp content body.
                int marginStart = calcArrowLeftMargin();
                int mRootViewMarginEnd = mRootViewLayoutParams.getMarginEnd();
                int mRootViewMarginStart = mRootViewLayoutParams.getMarginStart();
                // On the main screen the body is placed by its end margin, so its start is
                // recomputed as window width minus 304dp minus that margin; elsewhere the start
                // margin set above is used directly.
                mRootViewMarginStart = ScreenUtils.INSTANCE.isMainScreen(mContext) ? mWindowWidth - BaseUtils.dpToPx(mContext, 304) - mRootViewMarginEnd : mRootViewMarginStart;
                int maxEnd = mRootViewMarginStart + BaseUtils.dpToPx(mContext, 304);
                int endMargin = marginStart + mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_arrow_width);

                // The arrow fits when it starts more than 20dp into the body and ends more than
                // 12dp before the body's end. Example at density 3: body start 42, maxEnd 954,
                // arrow width 36. An arrow at 80 is only 38 px in, which is under 60, so it does
                // not fit.
                boolean underStart = marginStart - mRootViewMarginStart > BaseUtils.dpToPx(mContext, 20);
                boolean overEnd = maxEnd - endMargin > BaseUtils.dpToPx(mContext, 12);
                if (underStart && overEnd) {
                    mTopArrowView.setVisibility(View.VISIBLE);
                    marginLayoutParams.setMarginStart(marginStart);
                } else if (mShowFindDoubleArrow) {
                    // 箭头超出弹窗范围时，将其移回弹窗内
                    if (marginStart - mRootViewMarginStart < BaseUtils.dpToPx(mContext, 20)) {
                        // An arrow too close to the start moves to 20dp plus one arrow width past
                        // the body start, e.g. 42 + 60 + 36 = 138. An offset of exactly 20dp
                        // passes neither test and keeps its value.
                        marginStart = mRootViewMarginStart + BaseUtils.dpToPx(mContext, 20)
                                + mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_arrow_width);
                    } else if (maxEnd - endMargin < BaseUtils.dpToPx(mContext, 20)) {
                        // An arrow too close to the end (under 20dp, a wider bound than the 12dp
                        // fit test) moves to 40dp plus one arrow width before the body end.
                        marginStart = maxEnd - BaseUtils.dpToPx(mContext, 40)
                                - mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_arrow_width);
                    }
                    mTopArrowView.setVisibility(View.VISIBLE);
                    marginLayoutParams.setMarginStart(marginStart);
                } else {
                    // Without the pull-back option an arrow outside the body is hidden, though its
                    // margin is still set.
                    AppLog.debugLegacy(TAG, "arrow is too left, cannot add in body");
                    mTopArrowView.setVisibility(View.INVISIBLE);
                    marginLayoutParams.setMarginStart(marginStart);
                }
                // Margins are applied in locale direction, so in RTL the start margin counts from
                // the right.
                marginLayoutParams.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
            } else {
                // Plain layout: the arrow starts one arrow width before the anchor x.
                marginLayoutParams.leftMargin = position[0] - mArrowWidth;
                if (ScreenUtils.INSTANCE.getRotation2(mContext) == Surface.ROTATION_90 || ScreenUtils.INSTANCE.getRotation2(mContext) == Surface.ROTATION_270) {
                    marginLayoutParams.leftMargin -= BaseUtils.dpToPx(mContext, 39);
                }
            }
        }
        //顶部弹出
        else if (position[1] - (BaseUtils.getRealStatusBarHeight(mContext)) < getHeight()) {
            // There is not enough room below, and the room above (anchor y minus status bar
            // height) is less than the window height. Neither arrow is drawn, and needHideArrow
            // makes the pages align to the top.
            needHideArrow = true;
            mTopArrowView.setVisibility(View.INVISIBLE);
            mBottomArrowView.setVisibility(View.INVISIBLE);
        } else {
            // Otherwise the popup opens above the anchor with the bottom arrow; the horizontal
            // rules mirror the top-arrow case.
            showTopArrow = false;
            mTopArrowView.setVisibility(View.INVISIBLE);
            mBottomArrowView.setVisibility(View.VISIBLE);
            RelativeLayout.MarginLayoutParams marginLayoutParams = (RelativeLayout.MarginLayoutParams) mBottomArrowView.getLayoutParams();
            if (mShowLeft) {
                marginLayoutParams.leftMargin = position[0] + viewSize[0];
                if (ScreenUtils.INSTANCE.getRotation2(mContext) == Surface.ROTATION_90 || ScreenUtils.INSTANCE.getRotation2(mContext) == Surface.ROTATION_270) {
                    marginLayoutParams.leftMargin -= BaseUtils.dpToPx(mContext, 39);
                }
            } else if (isSupportRtl) {
                int marginStart = calcArrowLeftMargin();
                int mRootViewMarginEnd = mRootViewLayoutParams.getMarginEnd();
                int mRootViewMarginStart = mRootViewLayoutParams.getMarginStart();
                mRootViewMarginStart = ScreenUtils.INSTANCE.isMainScreen(mContext) ? mWindowWidth - BaseUtils.dpToPx(mContext, 304) - mRootViewMarginEnd : mRootViewMarginStart;
                int maxEnd = mRootViewMarginStart + BaseUtils.dpToPx(mContext, 304);
                int endMargin = marginStart + mContext.getResources().getDimensionPixelSize(R.dimen.news_feed_back_arrow_width);
                boolean underStart = marginStart - mRootViewMarginStart > BaseUtils.dpToPx(mContext, 20);
                boolean overEnd = maxEnd - endMargin > BaseUtils.dpToPx(mContext, 12);
                // The bottom arrow is never pulled back; it is shown only when it fits inside the
                // body.
                if (underStart && overEnd) {
                    mBottomArrowView.setVisibility(View.VISIBLE);
                } else {
                    AppLog.debugLegacy(TAG, "arrow is too left, cannot add in body");
                    mBottomArrowView.setVisibility(View.INVISIBLE);
                }
                marginLayoutParams.setMarginStart(marginStart);
                marginLayoutParams.setLayoutDirection(View.LAYOUT_DIRECTION_LOCALE);
            } else {
                marginLayoutParams.leftMargin = position[0] - mArrowWidth;
                if (ScreenUtils.INSTANCE.getRotation2(mContext) == Surface.ROTATION_90 || ScreenUtils.INSTANCE.getRotation2(mContext) == Surface.ROTATION_270) {
                    marginLayoutParams.leftMargin -= BaseUtils.dpToPx(mContext, 39);
                }
            }
        }
        RelativeLayout.LayoutParams bgLayoutParams = (RelativeLayout.LayoutParams) mBgContainer.getLayoutParams();
        LinearLayout.LayoutParams firstPageParams = (LinearLayout.LayoutParams) mFirstPage.getLayoutParams();
        LinearLayout.LayoutParams secondPageParams = (LinearLayout.LayoutParams) mSecondPage.getLayoutParams();
        // The pages and background stick to the edge next to the arrow: the top when the arrow
        // points up or is hidden, the bottom when it points down. Height changes during the page
        // animation then move only the far edge.
        if (needHideArrow || showTopArrow) {
            firstPageParams.gravity = Gravity.TOP;
            secondPageParams.gravity = Gravity.TOP;
            bgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        } else {
            firstPageParams.gravity = Gravity.BOTTOM;
            secondPageParams.gravity = Gravity.BOTTOM;
            bgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        }
        setContentView(rootView);


    }

    /**
     * Returns the arrow's start margin from the anchor x. In LTR this is the anchor x minus the
     * arrow width. In RTL it is the card padding size minus the anchor x, minus the feedback
     * button width, minus the arrow width. In 90 or 270 degree rotation it also subtracts half the
     * difference between the card padding size and the screen short side, e.g. (1200 - 1080) / 2 =
     * 60.
     */
    private int calcArrowLeftMargin() {
        int arrowInBodyMargin = position[0] - mArrowWidth;
        if (BaseUtils.isRtlLayout(mContext)) {
            arrowInBodyMargin = BaseUtils.getCardPaddingSize(mContext) - position[0] - mContext.getResources().getDimensionPixelOffset(R.dimen.news_adapter_feedback_width) - mContext.getResources().getDimensionPixelOffset(R.dimen.news_feed_back_arrow_width);
        }
        int notchWindow = (BaseUtils.getCardPaddingSize(mContext) - BaseUtils.getScreenShortSide(mContext)) / 2;
        if (ScreenUtils.INSTANCE.getRotationBySystemService(mContext) == Surface.ROTATION_90 || ScreenUtils.INSTANCE.getRotationBySystemService(mContext) == Surface.ROTATION_270) {
            arrowInBodyMargin -= notchWindow;
        }
        // With isSupportG2, when the value returned by VThemeIconUtils.u() exceeds 1, the margin
        // drops by dp_10 times that value; a value of 1 or less leaves it unchanged.
        if (SystemPropertyUtil2.isSupportG2()) {
            int u = VThemeIconUtils.u();
            if (u > 1) {
                arrowInBodyMargin -= mContext.getResources().getDimensionPixelOffset(R.dimen.dp_10) * u;
            }
        }
        return arrowInBodyMargin;
    }

    /**
     * Slides from the entry page to the list page in 100 ms. Call it only after initSecondPage or
     * initSecondReportPage, which set the target height. It relies on the sizes measured in the
     * last layout pass.
     */
    private void firstPageConvertSecondPage() {
        int firstPageWidth = mFirstPage.getMeasuredWidth();
        int pageHeight = mFirstPage.getMeasuredHeight();
        // The measured first page can be taller than the computed one; the taller value becomes
        // the start height, so the animation begins from the real size.
        if (pageHeight > windowFirstPageHeight) {
            windowFirstPageHeight = pageHeight;
        }

        ValueAnimator animator = ValueAnimator.ofInt(0, firstPageWidth);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams secondPageParams = mSecondPage.getLayoutParams();
                // The second page grows while the first shrinks, so their widths always sum to the
                // first page's starting width.
                secondPageParams.width = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams firstPageParams = mFirstPage.getLayoutParams();
                firstPageParams.width = firstPageWidth - secondPageParams.width;

                float alpha = animation.getAnimatedFraction();
                mFirstPage.setAlpha(1 - alpha);
                mSecondPage.setAlpha(alpha);

                // Both pages share one height, interpolated between the two page heights: with 136
                // and 306 at fraction 0.5 that is 136 + 170 * 0.5 = 221.
                firstPageParams.height = secondPageParams.height = (int) (windowFirstPageHeight + (windowSecondPageHeight -
                        windowFirstPageHeight) * animation.getAnimatedFraction());

                // Layout params changed in place only take effect after a layout request.
                mRootView.requestLayout();
                mBgContainer.requestLayout();

            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // The list page becomes visible as the animation begins, starting from width 0.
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
     * Builds the shield list and sets windowSecondPageHeight from the full shield count with no
     * five-row cap; for example, 3 items give 3 rows plus the title plus two paddings. Taps report
     * with code 3 and pass the item's id and type to feedbackClick.
     */
    private void initSecondPage() {
        windowSecondPageHeight = mWrapperFeedBackInfo.getShieldCount() * mSecondPageItemHeight + mTitleHeight + 2 * mPaddingTop;
        mListViewAdapterInSecondPage = new FeedBackSecondPageListAdapter(mContext, mWrapperFeedBackInfo.getShieldList(), true, mScene);
        mListViewAdapterInSecondPage.setItemClickListener(new FeedBackSecondPageListAdapter.OnClickListener() {
            @Override
            public void onClick(FeedBackInfo feedBackInfo) {
                baseFeedbackSecondPageItemClickReport(3, feedBackInfo.getItem(), mCurrentNewsInfo);
                feedbackClick(feedBackInfo.getId(), String.valueOf(feedBackInfo.getType()), false);
            }
        });
        mListViewInSecondPage.setVerticalScrollBarEnabled(false);//设置是否显示滚动条
        mListViewInSecondPage.setAdapter(mListViewAdapterInSecondPage);
    }

    /**
     * Reverse slide back to the entry page in 100 ms. The widths still sum to the list page's
     * starting width. The entry page fades in while the list page stays at alpha 0, and the shared
     * height runs from the list height back to the entry height.
     */
    private void secondPageConvertFirstPage() {
        int secondPageWidth = mSecondPage.getMeasuredWidth();
        ValueAnimator animator = ValueAnimator.ofInt(secondPageWidth, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {

                ViewGroup.LayoutParams secondPageParams = mSecondPage.getLayoutParams();
                secondPageParams.width = (int) animation.getAnimatedValue();

                ViewGroup.LayoutParams firstPageParams = mFirstPage.getLayoutParams();
                firstPageParams.width = secondPageWidth - secondPageParams.width;

                float alpha = animation.getAnimatedFraction();
                mFirstPage.setAlpha(alpha);
                mSecondPage.setAlpha(0);
                firstPageParams.height = secondPageParams.height = (int) (windowFirstPageHeight + (windowSecondPageHeight -
                        windowFirstPageHeight) * (1 - animation.getAnimatedFraction()));

                mRootView.requestLayout();
                mBgContainer.requestLayout();
            }
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                mFirstPage.setVisibility(View.VISIBLE);
                // The list is emptied as soon as the return starts; the next entry tap builds a
                // new adapter.
                mListViewInSecondPage.setAdapter(null);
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
     * Builds the report list with at most five rows of height; for example, 7 items give 5 * item
     * height + title + two paddings. Taps report with code 4, send feedback and then show a
     * success toast.
     */
    private void initSecondReportPage() {
        int reportCount = Math.min(mWrapperFeedBackInfo.getReportListCount(), 5);
        windowSecondPageHeight = reportCount * mSecondPageItemHeight + mTitleHeight + 2 * mPaddingTop;
        mListViewAdapterInSecondPage = new FeedBackSecondPageListAdapter(mContext, mWrapperFeedBackInfo.getReportList(),
                true, mScene);
        mListViewAdapterInSecondPage.setItemClickListener(new FeedBackSecondPageListAdapter.OnClickListener() {
            @Override
            public void onClick(FeedBackInfo feedBackInfo) {

                baseFeedbackSecondPageItemClickReport(4, feedBackInfo.getItem(), mCurrentNewsInfo);
                feedbackClick(feedBackInfo.getId(), String.valueOf(feedBackInfo.getType()), false);
                ToastUtils.showToastText(mContext, mContext.getResources().getString(R.string.news_ad_spam_success), Toast.LENGTH_SHORT);
            }
        });
        mListViewInSecondPage.setVerticalScrollBarEnabled(false);//设置是否显示滚动条
        mListViewInSecondPage.setAdapter(mListViewAdapterInSecondPage);
    }

    /**
     * Opens a list page directly: 1 selects shield and 2 selects report, while any other value
     * returns with no change. The list is built before the transition so the target height is
     * ready.
     */
    @Override
    protected void openPageOnShow(int feedbackType) {
        if (feedbackType == 1) {
            mTitleInSecondPage.setText(mContext.getResources().getString(R.string.news_ad_shield));
            initSecondPage();
        } else if (feedbackType == 2) {
            mTitleInSecondPage.setText(mContext.getResources().getString(R.string.news_ad_report));
            initSecondReportPage();
        } else {
            return;
        }
        firstPageConvertSecondPage();
    }
}
