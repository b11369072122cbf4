/*
 * Shows the paged recommend list under a header that holds a banner and three entry buttons, and
 * reports each card row as it scrolls into view. The constructor inflates the header and connects
 * the buttons to one listener, which opens a list or category screen and records the entry. Every
 * onScroll updates the banner's exposed share through the presenter, or asks it to reload cards
 * when the banner is off screen. After the first scroll state change, it also finds the row that
 * just appeared and reports it according to its operation type. Rows that hold an
 * OPItemRecyclerView report their visible cross cards and pass them to that inner view, so it does
 * not report them again.
 */
package com.vivo.mirafen.appletstore.cardrecommand.widget;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.card.CardDataManager;

import app.card.presenter.CardRecommendPresenter;

import app.log.AppLog;

import card.CardRecommendInfo;

import com.vivo.mirafen.basemodules.bigdata.DataReportHelper;
import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.cardstore.R;
import com.vivo.mirafen.ui.widget.banner.Banner;
import com.vivo.mirafen.ui.widget.viewgroup.ClickableViewGroupAlpha;
import com.vivo.mirafen.utils.common.AccessibilityUtils;
import com.vivo.mirafen.utils.common.DeviceStateUtils;

import banner.BannerItem;

import java.util.HashMap;
import java.util.Map;

public class RecommendListView extends CommonPagedListView {
    private String TAG = "RecommendListView";
    /**
     * Inflated without a parent and added as a list header, so list indexes are offset by
     * getHeaderViewsCount.
     */
    private View mHeaderView;
    private Banner<BannerItem> mBanner;
    private ClickableViewGroupAlpha mHotTopicView;
    private ClickableViewGroupAlpha mNewsCardView;
    private ClickableViewGroupAlpha mCardCategoryView;
    private CardRecommendPresenter mPresenter;
    private Context mContext;
    private ImageView mHotTopicImage;
    private ImageView mNewCardImage;
    private ImageView mCardCategoryImage;
    /**
     * These three hold the window seen by the previous onScroll and are compared against to tell
     * the scroll direction.
     */
    private int mLastFirstVisibleItem = 0;
    private int mLastVisibleCount = -1;
    private int mLastLastVisibleItem = 0;
    /**
     * Index of the row reported last, so the same row is not reported twice in a row.
     */
    private int mLastPosition = -1;
    /**
     * False until the first scroll state change; before that, onScroll does only banner work, so
     * layout passes on first display report no rows.
     */
    private boolean mHasSrolled = false;

    public RecommendListView(Context context) {
        this(context, null);
    }

    public RecommendListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommendListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initViews runs before mContext is assigned; that is fine because the listener reads
        // mContext only when a click happens.
        initViews(context);
        mContext = context;
    }

    private void initViews(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        mHeaderView = inflater.inflate(R.layout.card_recommand_header_layout, null);
        mBanner = (Banner<BannerItem>) mHeaderView.findViewById(R.id.banner);
        mBanner.setSourcePage("appletstore");

        mHotTopicView = (ClickableViewGroupAlpha) mHeaderView.findViewById(R.id.card_list_hot_topic_bt);
        // Gives each entry the button role for accessibility services.
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(mHotTopicView, Button.class.getName(), null);
        mHotTopicView.setContentDescription(getResources().getString(R.string.card_list_activity_title_hot_topic));
        mNewsCardView = (ClickableViewGroupAlpha) mHeaderView.findViewById(R.id.card_list_new_card_bt);
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(mNewsCardView, Button.class.getName(), null);
        mNewsCardView.setContentDescription(getResources().getString(R.string.card_list_activity_title_new_card));
        mCardCategoryView = (ClickableViewGroupAlpha) mHeaderView.findViewById(R.id.card_list_category_bt);
        AccessibilityUtils.INSTANCE.setAccessibilityClassName(mCardCategoryView, Button.class.getName(), null);
        mCardCategoryView.setContentDescription(getResources().getString(R.string.card_category_activity_title));
        mHotTopicImage = (ImageView) mHeaderView.findViewById(R.id.hot_topic_image);
        mNewCardImage = (ImageView) mHeaderView.findViewById(R.id.news_card_image);
        mCardCategoryImage = (ImageView) mHeaderView.findViewById(R.id.category_image);

        mHotTopicView.setOnClickListener(mOnClickListener);
        mNewsCardView.setOnClickListener(mOnClickListener);
        mCardCategoryView.setOnClickListener(mOnClickListener);
        addHeaderView(mHeaderView);
    }

    /**
     * getLocalVisibleRect returns false when no part of the banner is on screen, and a first
     * visible position above 0 means the header has scrolled off. In both cases the presenter is
     * asked to reload cards instead of getting an offset, and this happens on every scroll event
     * while the banner is hidden.
     */
    public void calculateBannerVisiblePercent() {
        if (mBanner == null) {
            AppLog.debugLegacy(TAG, "banner is null,return");
            return;
        }
        if (!mBanner.getLocalVisibleRect(new Rect()) || getFirstVisiblePosition() > 0) {
            AppLog.debugLegacy(TAG, "banner invisible,return  firstVisiblePosition:" + getFirstVisiblePosition() + "  localVisible:" + mBanner.getLocalVisibleRect(new Rect()));
            mPresenter.reloadCards();
            return;
        }
        float percent = BaseUtils.getExposePercent(mBanner);
        mPresenter.setScrollOffset(percent);
    }

    /**
     * Picks the target by comparing the clicked view with each stored entry. Example: hot topic
     * sends extra 0 and page "1", new cards sends extra 1 and page "2", and category sends no
     * extra and page "3".
     */
    private OnClickListener mOnClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                Intent intent = new Intent();
                Map<String, String> params = new HashMap<>();
                if (v.equals(mHotTopicView)) {
                    intent.putExtra("card_list_activity_res", 0);
                    intent.setAction("com.vivo.mirafen.cardlist.activity.action");
                    params.put("page", "1");
                } else if (v.equals(mNewsCardView)) {
                    intent.putExtra("card_list_activity_res", 1);
                    intent.setAction("com.vivo.mirafen.cardlist.activity.action");
                    params.put("page", "2");
                } else if (v.equals(mCardCategoryView)) {
                    intent.setAction("com.vivo.mirafen.cardcategory.activity.action");
                    params.put("page", "3");
                }
                // Reported before the launch, so an entry still counts when startActivity throws
                // ActivityNotFoundException, which is caught and logged.
                VivoDataReporter.getInstance().reportEntrance(1, 1, "045|001|01|035", params);
                mContext.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                AppLog.error(TAG, "start card list activity fail");
            }
        }
    };

    public Banner<BannerItem> getBanner() {
        return mBanner;
    }

    /**
     * Seeds the previous window so the first compared onScroll has a baseline; the previous first
     * item stays 0.
     */
    public void initVisibleItem(int lastItem, int visibleCount) {
        mLastLastVisibleItem = lastItem;
        mLastVisibleCount = visibleCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int state) {
        AppLog.debugLegacy(TAG, "recommend list onScroll");
        super.onScrollStateChanged(view, state);
        mHasSrolled = true;
        // Auto play runs only while the header row is at the top of a settled, non-empty list.
        if (state == SCROLL_STATE_IDLE && getChildCount() > 0) {
            AppLog.info("Banner", "get child count:" + getChildCount() + "  first position:" + getFirstVisiblePosition());
            if (getFirstVisiblePosition() == 0) {
                mBanner.startAutoPlay();
            } else if (getFirstVisiblePosition() != 0) {
                mBanner.stopAutoPlay();
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        // Runs before the scrolled check, so the banner offset is kept up to date from the very
        // first layout.
        calculateBannerVisiblePercent();
        if (!mHasSrolled) {
            return;
        }
        View childView = null;
        // An adapter index that counts the header, like firstVisibleItem.
        int visibleLastIndex = firstVisibleItem + visibleItemCount - 1;
        int position = -1;
        // pick the child that has just come into view, depending on the scroll direction
        if (firstVisibleItem != mLastFirstVisibleItem || visibleItemCount != mLastVisibleCount) {
            // The list moved back, so the top child is the new one. Example: with one header,
            // first goes from 3 to 2, so child 0 is used and position is 2 - 1 = 1.
            if (firstVisibleItem < mLastFirstVisibleItem) {
                childView = getChildAt(0);
                position = firstVisibleItem - getHeaderViewsCount();
            } else if (firstVisibleItem > mLastFirstVisibleItem) {
                childView = getChildAt(visibleItemCount - 1);
                position = visibleLastIndex - getHeaderViewsCount();
            } else if (firstVisibleItem == mLastFirstVisibleItem) {
                if (visibleLastIndex < mLastLastVisibleItem) {
                    childView = getChildAt(0);
                    position = firstVisibleItem - getHeaderViewsCount();
                } else if (visibleLastIndex > mLastLastVisibleItem) {
                    childView = getChildAt(visibleItemCount - 1);
                    position = visibleLastIndex - getHeaderViewsCount();
                }
            }
        }
        // The window is saved on every call, also when nothing is reported below, so direction on
        // the next scroll is judged against the rows now on screen.
        mLastFirstVisibleItem = firstVisibleItem;
        mLastVisibleCount = visibleItemCount;
        mLastLastVisibleItem = visibleLastIndex;
        // A negative position means the header came into view; only card rows inside the recommend
        // list are reported, and never the row reported just before.
        if (childView != null && position < CardDataManager.getInstance().getRecommendCards().size()
                && position >= 0 && position != mLastPosition) {
            int cardId = CardDataManager.getInstance().getRecommendCards().get(position).getCardType();
            int downloadState = CardDataManager.getInstance().getRecommendCards().get(position).getDownloadStatus();
            CardRecommendInfo cardRecommendInfo = CardDataManager.getInstance().getRecommendCards().get(position);
            if (cardRecommendInfo.getOpType() == 0) {
                // Type 0 goes to the card button report instead of the presenter.
                DataReportHelper.getInstance().reportCardButton(position + 1, cardId, mOrigin, mOpenId, mPkgName, downloadState);
            } else if (cardRecommendInfo.getOpType() == 1 && mPresenter != null) {
                // Type 1 is one card, so its type is sent as text and its in-row position is
                // always "1".
                mPresenter.onOperationInfoReceived(cardRecommendInfo.getOpId(), 1, String.valueOf(cardRecommendInfo.getCardType()), mPresenter.getCardTypeName(cardRecommendInfo.getDownloadStatus()), (position + 1), "1");
            } else if (cardRecommendInfo.getOpType() == 4 && mPresenter != null) {
                // The keyword is sent only when its show type is 1, otherwise "-1".
                String opKeyWord = cardRecommendInfo.getKeyWordInfo().getShowType() == 1 ? cardRecommendInfo.getKeyWordInfo().getKeyWord() : "-1";
                mPresenter.onOperationInfoReceived(cardRecommendInfo.getOpId(), 4, opKeyWord, "4", (position + 1), "1");
            } else if (mPresenter != null) {
                int first = -1;
                int last = -1;
                OPItemRecyclerView recyclerView = childView.findViewById(R.id.op_card_list_view);
                // Without an inner list view, first and last stay -1 and the fallback below is
                // used.
                if (recyclerView != null) {
                    first = recyclerView.getFirstVisiblePosition();
                    last = recyclerView.getLastVisiblePosition();
                }
                Map<Integer, String> tempMap = new HashMap<>();
                StringBuilder cardTypeBuilder = new StringBuilder();
                StringBuilder positionBuilder = new StringBuilder();
                StringBuilder downloadBuilder = new StringBuilder();
                // The inner window is used only after the inner view has settled a scroll at least
                // once and saved its positions.
                if (first != -1 && last != -1) {
                    if (first >= 0 && last >= 0) {
                        for (int i = first; i < cardRecommendInfo.getCrossCards().size() && i < last + 1; i++) {
                            if (cardRecommendInfo.getCrossCards().get(i) != null) {
                                cardTypeBuilder.append(cardRecommendInfo.getCrossCards().get(i).getCardType());
                                cardTypeBuilder.append("|");
                                positionBuilder.append(i + 1);
                                positionBuilder.append("|");
                                downloadBuilder.append(mPresenter.getCardTypeName(cardRecommendInfo.getCrossCards().get(i).getDownloadStatus()));
                                downloadBuilder.append("|");
                                tempMap.put(cardRecommendInfo.getCrossCards().get(i).getCardType(), String.valueOf(i));
                            }
                        }
                    }
                } else {
                    // The fallback takes at most the first five cross cards.
                    for (int i = 0; i < cardRecommendInfo.getCrossCards().size() && i < 5; i++) {
                        if (cardRecommendInfo.getCrossCards().get(i) != null) {
                            cardTypeBuilder.append(cardRecommendInfo.getCrossCards().get(i).getCardType());
                            cardTypeBuilder.append("|");
                            positionBuilder.append(i + 1);
                            positionBuilder.append("|");
                            downloadBuilder.append(mPresenter.getCardTypeName(cardRecommendInfo.getCrossCards().get(i).getDownloadStatus()));
                            downloadBuilder.append("|");
                            tempMap.put(cardRecommendInfo.getCrossCards().get(i).getCardType(), String.valueOf(i));
                        }
                    }
                }
                // Unlike the inner view's own report, this call is made even when no cross card
                // was added, and it then sends empty strings.
                mPresenter.onOperationInfoReceived(cardRecommendInfo.getOpId(), cardRecommendInfo.getOpType(), cardTypeBuilder.toString(), downloadBuilder.toString(), (position + 1), positionBuilder.toString());
                if (recyclerView != null) {
                    // Passes the reported types down, so the inner view's next settled scroll
                    // skips them.
                    recyclerView.setLastReportItem(tempMap);
                }
            }

            // Set for every operation type, including rows where nothing was reported.
            mLastPosition = position;
        }
    }

    public void setPresenter(CardRecommendPresenter presenter) {
        mPresenter = presenter;
    }

    public void refreshBannerHeightByBreakMode(boolean splitMode, Context context) {
        // The method does nothing unless the device is foldable and not on its main screen.
        if (!DeviceStateUtils.INSTANCE.isFoldableDevice() || DeviceStateUtils.INSTANCE.isMainScreen(context)) {
            AppLog.debugLegacy(TAG, "refreshBannerHeightByBreakMode: return " + mBanner);
            return;
        }

        if (mBanner != null) {
            LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) mBanner.getLayoutParams();
            // Past the early return, isMainScreen is always false here, so splitMode alone picks
            // the height: split uses the normal banner height, and otherwise the inner-screen
            // height is used.
            if (DeviceStateUtils.INSTANCE.isMainScreen(context) || splitMode) {
                AppLog.debugLegacy(TAG, "refreshBannerHeightByBreakMode: normal = " + getResources().getDimensionPixelSize(R.dimen.store_banner_height));
                mBanner.setBannerHeight(getResources().getDimensionPixelSize(R.dimen.store_banner_height));
                bannerParams.height = getResources().getDimensionPixelSize(R.dimen.store_banner_height);

            } else {
                AppLog.debugLegacy(TAG, "refreshBannerHeightByBreakMode: = " + getResources().getDimensionPixelSize(R.dimen.store_banner_height_inner_screen));
                mBanner.setBannerHeight(getResources().getDimensionPixelSize(R.dimen.store_banner_height_inner_screen));
                bannerParams.height = getResources().getDimensionPixelSize(R.dimen.store_banner_height_inner_screen);
            }
            // The new params are applied and the banner is started again so it lays out at the new
            // height.
            mBanner.setLayoutParams(bannerParams);
            mBanner.start();
        } else {
            AppLog.debugLegacy(TAG, "refreshBannerHeightByBreakMode: return " + mBanner);
        }
    }
}
