/*
 * Shows the recommendation cards under one headline. Up to two cards sit in a static area and the
 * rest go to a fold area, which the headline's expand control opens and closes with an animation.
 * Card data comes from a listener that is registered with AuthorizationManager between onAttached
 * and onDetached. Each listener callback is posted to this view and rebuilds, refreshes or removes
 * card views; a removed view is kept by type key and reused for the next card of that type.
 * Exposure reporting numbers static cards from 1 and fold cards after them. Other methods compute
 * scroll positions, match cards against notification data and scroll to a notified card to
 * highlight it.
 */
package com.vivo.mirafen.ui.card.dynamic;

import authorization.AuthorizationManager;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import b3.CardDataChangeListener;

import card.ExposableCard;

import com.vivo.hiboard.ui.MainView;
import com.vivo.hiboard.ui.widget.HeadlineLayout;
import com.vivo.mirafen.R;
import com.vivo.mirafen.model.dynamic.bean.HotelCardInfo;
import com.vivo.mirafen.model.dynamic.bean.RecommandCardInfo;
import com.vivo.mirafen.model.dynamic.bean.TravelCardInfo;
import com.vivo.mirafen.model.dynamic.notification.JoviNotificationManager;
import com.vivo.mirafen.news.widget.NestScrollListView;
import com.vivo.mirafen.ui.HighLightViewHelper;
import com.vivo.mirafen.ui.card.widget.CardHeadlineView;
import com.vivo.mirafen.util.AnimationUtil;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.util.MiraFenUtils;
import com.vivo.mirafen.util.LayoutConfig;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

import report.ReportDispatcher;
import report.ReportManager;

import uimode.UiModeUtils;

public class RecommandCardContainer extends FrameLayout implements ExposableCard {
    /**
     * Number of cards the static area takes on a data init; with five cards, the first two go to
     * the static area and the other three to the fold area.
     */
    public static final int STATIC_AREA_MAX_COUNT = 2;
    /**
     * The constructor appends mFromType, so log tags read RecommandCardContainer0 or
     * RecommandCardContainer1.
     */
    private String TAG = "RecommandCardContainer";
    private Context mContext;
    /**
     * 1 when UiModeUtils.findActivity finds an activity for the context, otherwise 0; highLight
     * does nothing for 0, and menu reports send 2 for 1 and 1 for 0.
     */
    private int mFromType;
    private LinearLayout mContainerLayout;
    private LinearLayout mStaticArea;
    private LinearLayout mFoldArea;
    private CardHeadlineView mHeadlineView;

    /**
     * Counts cached by refreshHeadline; checkCardStatus compares them with the live child counts
     * to decide whether the headline needs refreshing, and onFoldCardExpose numbers fold cards
     * after mStaticCardCount.
     */
    private int mStaticCardCount = 0;
    private int mFoldCardCount = 0;
    /**
     * Set to true when showFoldArea starts and to false when hideFoldArea starts, before either
     * animation ends, so it holds the target state rather than what is on screen.
     */
    private boolean mIsExpand = false;
    /**
     * True only while a fold animation runs; showFoldArea and hideFoldArea both return early while
     * it is set, so a tap on the expand control during an animation is dropped.
     */
    private boolean mIsAnimation = false;
    /**
     * Guards onAttached and onDetached so the data listener is registered and unregistered at most
     * once per attach.
     */
    private boolean mAttached;
    /**
     * Set by highLight when the target card is in the closed fold area; the end of the show
     * animation clears it and requests the highlight again.
     */
    private boolean mNeedHighLight = false;
    /**
     * True while the posted highlight runnable scrolls and shows the locate view; data callbacks
     * posted during that time wait 1000 ms instead of 0.
     */
    private boolean mIsHighLighting = false;
    /**
     * Last moving state given to onMovingStateChange; onCardDataInit exposes the static cards
     * after a rebuild only when this is true.
     */
    private boolean mMovingIn;
    /**
     * True once onStaticCardExpose has found children; it is cleared when moving out without the
     * accurate flag or when all cards are removed, so the next move in reports exposure again.
     */
    private boolean mExposed = false;
    /**
     * 已经创建的View存储池
     */
    private HashMap<String, BaseRecommandCard> mCachedCardViews = new HashMap<>();

    /**
     * 正在使用的View
     */
    private HashMap<String, BaseRecommandCard> mInUsingCardViews = new HashMap<>();

    /**
     * The list that highLight scrolls to bring a card into view, so it is set through
     * setCardListView before a highlight reaches the scroll step.
     */
    private NestScrollListView mCardListView;
    /**
     * Only its height is used: getRecommendCardNeedScrollOffsetToShow subtracts it, and when it is
     * null nothing is subtracted.
     */
    private HeadlineLayout mFloatHeadline;
    /**
     * Height of the top part of this area that lies under the title layout, as the main view
     * reports it while the list scrolls.
     */
    private int mInVisibleHeight;

    public RecommandCardContainer(Context context) {
        this(context, null);
    }

    public RecommandCardContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecommandCardContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * All shorter constructors end here; mFromType and TAG are fixed once, at construction.
     */
    public RecommandCardContainer(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        if (UiModeUtils.findActivity(context) != null) {
            mFromType = 1;
        } else {
            mFromType = 0;
        }
        TAG = TAG + mFromType;
    }

    /**
     * mInUsingCardViews is keyed by the card's getKey(), and every caller here passes a card key;
     * returns null when no card in use has that key.
     */
    public BaseRecommandCard getFromExistingCardViews(String typeKey) {
        return mInUsingCardViews.get(typeKey);
    }

    /**
     * Walks up the parent chain recursively until it reaches a MainView, and returns null when the
     * root is reached without one. Each parent is cast to ViewGroup.
     */
    private MainView getMainView(View view) {
        ViewParent parent = view.getParent();
        if (parent != null) {
            ViewGroup parentView = (ViewGroup) parent;
            if (parentView instanceof MainView) {
                return (MainView) parentView;
            } else {
                return getMainView(parentView);
            }
        }
        return null;
    }

    /**
     * Takes a cached view of the same type key out of the cache, so it cannot be handed out twice.
     * If none is cached, it inflates the card's layout with the static area as the layout-params
     * parent but without attaching it, so the caller adds it.
     */
    private BaseRecommandCard getNewCardView(RecommandCardInfo cardInfo) {
        BaseRecommandCard cardView = mCachedCardViews.remove(cardInfo.getTypeKey());
        if (cardView == null) {
            return (BaseRecommandCard) LayoutInflater.from(mContext).inflate(cardInfo.getLayoutId(), mStaticArea, false);
        }
        return cardView;
    }

    /**
     * Binds the card and appends it to the fold area when index is negative, otherwise inserts it
     * at index. It registers the card under its key before adding it. Any exception is logged, so
     * one bad card does not stop the loop in onCardDataInit.
     */
    private void initExpandArea(RecommandCardInfo cardInfo, int index) {
        try {
            LogUtils.d(TAG, "initExpandArea, key = " + cardInfo.getKey() + ", weight:" + cardInfo.getWeight() + ", time:" +
                    cardInfo.getTriggerTime());
            BaseRecommandCard cardView = getNewCardView(cardInfo);
            cardView.initCard(cardInfo);
            mInUsingCardViews.put(cardInfo.getKey(), cardView);
            if (index < 0) {
                mFoldArea.addView(cardView);
            } else {
                mFoldArea.addView(cardView, index);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "initExpandArea, error " + e.getMessage());
        }
    }

    private void initStaticArea(RecommandCardInfo cardInfo, int index) {
        try {
            LogUtils.d(TAG, "initStaticArea, key = " + cardInfo.getKey() + ", weight:" + cardInfo.getWeight() + ", time:" +
                    cardInfo.getTriggerTime());
            BaseRecommandCard cardView = getNewCardView(cardInfo);
            cardView.initCard(cardInfo);
            mInUsingCardViews.put(cardInfo.getKey(), cardView);
            // addView throws IllegalStateException for a view that still has a parent, so a reused
            // view is detached first.
            ViewGroup parent = (ViewGroup) cardView.getParent();
            if (parent != null) {
                parent.removeView(cardView);
            }
            if (index < 0) {
                mStaticArea.addView(cardView);
            } else {
                mStaticArea.addView(cardView, index);
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "initStaticArea, error " + e.getMessage());
        }
    }

    /**
     * Asks each card in both areas whose info is expandable to re-check its own expand state;
     * children that are not BaseRecommandCard or have no info are skipped.
     */
    private void onCardExpandStatusCheck() {
        if (mStaticArea != null) {
            int count = mStaticArea.getChildCount();
            if (count > 0) {
                for (int i = 0; i < count; i++) {
                    View cardView = mStaticArea.getChildAt(i);
                    if (cardView instanceof BaseRecommandCard) {
                        BaseRecommandCard card = (BaseRecommandCard) cardView;
                        RecommandCardInfo cardInfo = card.getCardInfo();
                        if (null != cardInfo && cardInfo.expandable()) {
                            card.onCardExpandStatusCheck();
                        }
                    }
                }
            }
        }

        if (mFoldArea != null) {
            for (int j = 0; j < mFoldArea.getChildCount(); j++) {
                View cardView = mFoldArea.getChildAt(j);
                if (cardView instanceof BaseRecommandCard) {
                    BaseRecommandCard card = (BaseRecommandCard) cardView;
                    RecommandCardInfo cardInfo = card.getCardInfo();
                    if (null != cardInfo && cardInfo.expandable()) {
                        card.onCardExpandStatusCheck();
                    }
                }
            }
        }
    }

    /**
     * Reports fold cards only while expanded, numbered after the cached static count: with two
     * static cards, fold cards get 3, 4 and so on. The returned set holds type keys, so two cards
     * of one type count once.
     */
    private Set<String> onFoldCardExpose() {
        Set<String> expandList = new HashSet<>();
        int index = mStaticCardCount + 1;
        if (mIsExpand && mFoldArea != null) {
            for (int i = 0; i < mFoldArea.getChildCount(); i++) {
                View cardView = mFoldArea.getChildAt(i);
                if (cardView instanceof BaseRecommandCard) {
                    String typeKey = ((BaseRecommandCard) cardView).onCardExpose(index);
                    expandList.add(typeKey);
                    index++;
                }
            }
        }
        return expandList;
    }

    /**
     * Numbers static cards from 1 in child order and marks the area exposed as soon as it has any
     * child, even one that is not a card.
     */
    private Set<String> onStaticCardExpose() {
        Set<String> staticList = new HashSet<>();
        if (mStaticArea != null) {
            int count = mStaticArea.getChildCount();
            if (count > 0) {
                mExposed = true;
                int index = 1;
                for (int i = 0; i < count; i++) {
                    View cardView = mStaticArea.getChildAt(i);
                    if (cardView instanceof BaseRecommandCard) {
                        String typeKey = ((BaseRecommandCard) cardView).onCardExpose(index);
                        staticList.add(typeKey);
                        index++;
                    }
                }
            }
        }
        return staticList;
    }

    /**
     * Takes fresh child counts, hides the headline when both areas are empty, and shows the expand
     * control only when fold cards exist. For example, two static and no fold cards give a visible
     * headline with setExpand(0, false).
     */
    private void refreshHeadline() {
        mStaticCardCount = mStaticArea.getChildCount();
        mFoldCardCount = mFoldArea.getChildCount();
        LogUtils.d(TAG, "staticCount:" + mStaticCardCount + ", foldCardCount:" + mFoldCardCount);
        mHeadlineView.setVisibility(mStaticCardCount + mFoldCardCount > 0 ? VISIBLE : GONE);
        mHeadlineView.setExpand(mFoldCardCount, mFoldCardCount > 0);
    }

    /**
     * Runs after the toggle in the expand listener, so mIsExpand already holds the new state,
     * unless the toggle was skipped during an animation. The label is followed by '#' and the fold
     * count, for example the expand label plus "#3" for three fold cards.
     */
    private void reportExpandMenuClick() {
        if (mFoldCardCount > 0 && mHeadlineView.isShowExpandIcon()) {
            ReportManager.getInstance().reportMenuClick((mIsExpand ? mContext.getString(R.string.report_card_expand) : mContext.getString(R.string.report_card_retract))
                    + "#" + mFoldCardCount, 2, mFromType == 1 ? 2 : 1);
        }
    }

    /**
     * Does nothing while an animation runs or when the fold area is already visible. mIsExpand
     * changes before the animation starts, so isExpand reports the target state at once.
     */
    private void showFoldArea() {
        if (mIsAnimation) {
            return;
        }

        if (mFoldArea.getVisibility() == View.VISIBLE) {
            return;
        }

        mIsExpand = true;
        mHeadlineView.expandAnimation();
        AnimationUtil.animateVisibility(mFoldArea, true, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.d(TAG, "showFoldArea start");
                mIsAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.d(TAG, "showFoldArea end");
                mIsAnimation = false;
                if (mNeedHighLight) {
                    mNeedHighLight = false;
                    // mIsExpand is already true here, so the repeated highLight finds the fold
                    // card and goes on to scroll instead of opening the area again.
                    JoviNotificationManager.getInstance().highLightNotification(RecommandCardContainer.this);
                }
                // Fold cards are reported only once the area has finished opening; the returned
                // set is not used here.
                onFoldCardExpose();
            }
        });
    }

    /**
     * Same guards as showFoldArea; checkCardStatus also calls it whenever the fold area is empty,
     * and the visibility check turns that into a no-op when the area is already gone.
     */
    public void hideFoldArea() {
        if (mIsAnimation) {
            return;
        }

        if (mFoldArea.getVisibility() == View.GONE) {
            return;
        }

        mIsExpand = false;
        mHeadlineView.foldAnimation();
        AnimationUtil.animateVisibility(mFoldArea, false, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                LogUtils.d(TAG, "hideFoldArea start");
                mIsAnimation = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                LogUtils.d(TAG, "hideFoldArea end");
                mIsAnimation = false;
            }
        });
    }

    /**
     * Registers the card data listener once; repeated calls while attached return early.
     */
    public void onAttached() {
        if (mAttached) {
            return;
        }

        mAttached = true;
        LogUtils.i(TAG, "RecommandCardContainer onAttached");
        AuthorizationManager.getInstance().registerCardDataListener(mCardDataChangeListener);
    }

    public void onDetached() {
        if (!mAttached) {
            return;
        }
        mAttached = false;
        LogUtils.i(TAG, "RecommandCardContainer onDetached");
        AuthorizationManager.getInstance().unregisterCardDataListener(mCardDataChangeListener);
    }

    /**
     * Forwards the state to AuthorizationManager and writes it as 1 or 0 to the secure setting
     * is_moving_in_mirafen.
     */
    public void onMovingStateChange(boolean movingIn, boolean accurate) {
        mMovingIn = movingIn;
        AuthorizationManager.getInstance().setMovingState(movingIn, accurate);
        Settings.Secure.putInt(mContext.getContentResolver(), "is_moving_in_mirafen", movingIn ? 1 : 0);
        // Only a move out without the accurate flag clears the exposed mark; an accurate move out
        // keeps it, so moving back in does not report the static cards again.
        if (!movingIn && !accurate) {
            mExposed = false;
        }
        // Moving in reports the static cards once until the mark is cleared again.
        if (movingIn && !mExposed) {
            onStaticCardExpose();
        }
    }

    /**
     * The fold set is merged into the static set, so a type key that appears in both areas shows
     * up once.
     */
    public Set<String> onCardExpose() {
        Set<String> list = onStaticCardExpose();
        list.addAll(onFoldCardExpose());
        return list;
    }

    public boolean isExpand() {
        return mIsExpand;
    }

    public void setCardListView(NestScrollListView cardListView) {
        mCardListView = cardListView;
    }

    public void setFloatHeadline(HeadlineLayout floatHeadline) {
        mFloatHeadline = floatHeadline;
    }

    public void setInVisibleHeight(int inVisibleHeight) {
        mInVisibleHeight = inVisibleHeight;
    }

    /**
     * The headline of this area; the main view shows it while its own float headline is hidden.
     */
    public CardHeadlineView getJoviHeadline() {
        return mHeadlineView;
    }

    /**
     * Counts entries in the in-use map, whereas getAllCardCount counts the children of both areas.
     */
    public int getUsingCardCount() {
        return mInUsingCardViews.size();
    }

    public int getAllCardCount() {
        return mStaticArea.getChildCount() + mFoldArea.getChildCount();
    }

    /**
     * Position of the card with this key among the cards of this area, static cards first, then
     * folded ones; -1 when no card in use has the key.
     */
    public int getRecommendCardPosition(String cardId) {
        BaseRecommandCard cardView = getFromExistingCardViews(cardId);
        if (null == cardView) {
            return -1;
        }
        // For example, with two static cards and the target second in the fold area, this lookup
        // gives -1, the fold lookup gives 1, and the result is 2 + 1 = 3.
        int index = mStaticArea.indexOfChild(cardView);
        if (index >= 0) {
            return index;
        }
        index = mFoldArea.indexOfChild(cardView);
        return index < 0 ? -1 : mStaticArea.getChildCount() + index;
    }

    /**
     * How far this area has to scroll up so that the card with this key starts right below the
     * float headline. A folded card opens the fold area first; the fold area lies right below the
     * static area.
     */
    public int getRecommendCardNeedScrollOffsetToShow(String cardId) {
        BaseRecommandCard cardView = getFromExistingCardViews(cardId);
        if (null == cardView) {
            return 0;
        }
        // Worked case: container top 40, card top 100 inside the fold area, static bottom 300 and
        // float headline height 60 give 40 + 100 + 300 - 60 = 380.
        int offset = mContainerLayout.getTop() + cardView.getTop();
        if (cardView.getParent() == mFoldArea) {
            if (!mIsExpand) {
                // The fold area is opened as a side effect; showFoldArea skips it if an animation
                // is running.
                showFoldArea();
            }
            offset += mStaticArea.getBottom();
        } else {
            offset += mStaticArea.getTop();
        }
        if (null != mFloatHeadline) {
            offset -= mFloatHeadline.getHeight();
        }
        // A card already near the top would give a negative offset, so the result is clamped to 0.
        return Math.max(offset, 0);
    }

    /**
     * Finds the card in use that the given match information names: a JSON object with infoType
     * (2 train, 3 flight, 4 hotel), id (trip number, or hotel name), startTime and endTime.
     * Returns {typeKey, key} of the card, or {"", ""} when no card matches or the information
     * cannot be read.
     */
    public String[] getCardIdAndTypeByMatchInformation(String matchInformation) {
        LogUtils.d(TAG, "getCardIdAndTypeByMatchInformation info = " + matchInformation);
        try {
            // Malformed JSON throws JSONException, which the catch turns into the empty pair. A
            // missing infoType reads as 0 through optInt, which matches no card type.
            JSONObject infoJson = new JSONObject(matchInformation);
            int type = infoJson.optInt("infoType");
            String no = infoJson.optString("id");
            long startTime = infoJson.optLong("startTime");
            long endTime = infoJson.optLong("endTime");
            // HashMap iteration order is unspecified, so when two cards match, which one is
            // returned is not fixed.
            for (BaseRecommandCard cardView : mInUsingCardViews.values()) {
                RecommandCardInfo cardInfo = cardView.getCardInfo();
                // Types 2 and 3 need the trip number and both times to be exactly equal; type 4
                // compares the hotel name only and ignores the times.
                if ((type == 2 || type == 3) && cardInfo instanceof TravelCardInfo) {
                    TravelCardInfo travel = (TravelCardInfo) cardInfo;
                    if (TextUtils.equals(travel.tripNumber, no) && travel.startTime == startTime && travel.endTime == endTime) {
                        return new String[]{cardInfo.getTypeKey(), cardInfo.getKey()};
                    }
                } else if (type == 4 && cardInfo instanceof HotelCardInfo) {
                    if (TextUtils.equals(((HotelCardInfo) cardInfo).getHotelName(), no)) {
                        return new String[]{cardInfo.getTypeKey(), cardInfo.getKey()};
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.e(TAG, "getCardIdAndTypeByMatchInformation error " + e.getMessage());
        }
        return new String[]{"", ""};
    }

    @Override
    public void highLight() {
        // Highlighting runs only for the activity-hosted container, and only when the pending
        // notification points at a dynamic card.
        if (mFromType == 0) {
            return;
        }

        final JoviNotificationManager.NotificationInfo info = JoviNotificationManager.getInstance().getNotificationInfo();
        if (null == info || info.jumpInfoType != JoviNotificationManager.JumpInfoType.DYNAMICCARD) {
            return;
        }

        LogUtils.d(TAG, "highLightCard typeKey:" + info.cardKey + ", id:" + info.priority);
        BaseRecommandCard targetView = null;
        // A card matches when its type key equals the notification's card key and its card id
        // equals the notification's priority; the static area is searched first.
        for (int i = 0; i < mStaticArea.getChildCount(); i++) {
            BaseRecommandCard card = (BaseRecommandCard) mStaticArea.getChildAt(i);
            RecommandCardInfo cardInfo = card.getCardInfo();
            if (null != cardInfo && TextUtils.equals(info.cardKey, cardInfo.getTypeKey()) && info.priority == cardInfo.getCardId()) {
                targetView = (BaseRecommandCard) mStaticArea.getChildAt(i);
                break;
            }
        }

        if (null == targetView) {
            for (int i = 0; i < mFoldArea.getChildCount(); i++) {
                BaseRecommandCard card = (BaseRecommandCard) mFoldArea.getChildAt(i);
                RecommandCardInfo cardInfo = card.getCardInfo();
                if (null != cardInfo && TextUtils.equals(info.cardKey, cardInfo.getTypeKey()) && info.priority == cardInfo.getCardId()) {
                    targetView = (BaseRecommandCard) mFoldArea.getChildAt(i);
                    break;
                }
            }

            // A match in the closed fold area is deferred: the fold area opens, and its animation
            // end asks for the highlight again.
            if (null != targetView && !mIsExpand) {
                mNeedHighLight = true;
                showFoldArea();
                return;
            }
        }

        if (null != targetView) {
            final MainView mainView = getMainView(this);
            if (null == mainView) {
                return;
            }
            final BaseRecommandCard cardView = targetView;
            // Posting to the card lets it be laid out before its height and window position are
            // read.
            cardView.post(new Runnable() {
                @Override
                public void run() {
                    mIsHighLighting = true;
                    // A card with height 0 falls back to its measured height.
                    int cardHeight = cardView.getHeight();
                    // 高度为0时改用测量高度
                    if (cardHeight == 0) {
                        cardHeight = cardView.getMeasuredHeight();
                    }
                    int[] position = new int[2];
                    cardView.getLocationInWindow(position);
                    int screenHeight = MiraFenUtils.getScreenHeight(getContext());
                    int statusBarHeight = MiraFenUtils.getStatusBarHeight(getContext());
                    // The height that can scroll is the screen minus the status bar and, when
                    // visible, the navigation bar; 2400 - 100 - 120 gives 2180.
                    int movableHeight = screenHeight - statusBarHeight
                            - (LayoutConfig.getInstance().isNavigationBarVisible() ? LayoutConfig.getInstance().getNavigationBarHeight() : 0);
                    // The card's top is measured from below the status bar.
                    int cardRectTop = position[1] - statusBarHeight;
                    // A card more than two screens down is brought closer one screen at a time:
                    // with movable 2000 and top 4500, two scrolls of 2000 leave top 500. With card
                    // height 600 the bottom is then 1100, within the screen, so no further scroll
                    // is needed.
                    if (cardRectTop > movableHeight * 2) {
                        while (cardRectTop > movableHeight) {
                            mCardListView.scrollBy(0, movableHeight);
                            cardRectTop -= movableHeight;
                        }
                        cardRectTop += cardHeight;
                        if (cardRectTop > movableHeight) {
                            mCardListView.scrollBy(0, cardRectTop - movableHeight);
                        }
                    } else {
                        // A nearer card scrolls just far enough for its bottom to fit: top 1700
                        // plus height 600 is 2300, so the list scrolls by 300.
                        cardRectTop = cardRectTop + cardHeight;
                        if (cardRectTop > movableHeight) {
                            mCardListView.scrollBy(0, cardRectTop - movableHeight);
                        }
                    }

                    new HighLightViewHelper(mContext, mainView).showLocateView(cardView, false);
                    // Clearing the notification info stops a later highLight call from locating
                    // the same card again.
                    JoviNotificationManager.getInstance().setNotificationInfo(null);
                    mIsHighLighting = false;
                }
            });
        }
    }

    public void reportExpandMenuExpose() {
        // Also requires the headline to be at least 95% visible according to ReportDispatcher; the
        // label follows the same format as the click report.
        if (mFoldCardCount > 0 && mHeadlineView.isShowExpandIcon() && ReportDispatcher.isVisibleEnough(mHeadlineView, 0.95f)) {
            ReportManager.getInstance().reportMenuExpose((mIsExpand ? mContext.getString(R.string.report_card_expand)
                    : mContext.getString(R.string.report_card_retract)) + "#" + mFoldCardCount, 2, mFromType == 1 ? 2 : 1);
        }
    }

    public void reportExpandMenuExposeAfterInit() {
        // onCardDataInit rebuilds the areas in a posted runnable, so the fold count read here can
        // still be the old 0, and the check runs again 100 ms later.
        if (mFoldCardCount == 0) {
            // 折叠卡片数为0时，延迟100ms再检测
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    reportExpandMenuExpose();
                }
            }, 100);
        } else {
            reportExpandMenuExpose();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The headline starts hidden and only refreshHeadline shows it, once either area has
        // cards.
        mContainerLayout = findViewById(R.id.container_layout);
        mStaticArea = findViewById(R.id.static_area);
        mFoldArea = findViewById(R.id.fold_area);
        mHeadlineView = findViewById(R.id.headline);
        mHeadlineView.setVisibility(View.GONE);
        mHeadlineView.setTitle(getResources().getString(R.string.dynamic_name));
        // The control toggles the fold area first and reports afterwards, so the report sees the
        // new expand state.
        mHeadlineView.setExpandListener(new CardHeadlineView.ExpandListener() {
            @Override
            public void onExpand() {
                if (isExpand()) {
                    hideFoldArea();
                } else {
                    showFoldArea();
                }
                reportExpandMenuClick();
            }
        });
    }

    /**
     * Each callback here posts its work to this view. Except for the immediate post in
     * onCardDataListRefreshNone, the work is delayed to 1000 ms when a highlight was running at
     * posting time, otherwise 0.
     */
    private CardDataChangeListener mCardDataChangeListener = new CardDataChangeListener() {
        // 卡片数量变化时刷新标题栏，折叠区为空时收起
        private void checkCardStatus() {
            if (null == mFoldArea || null == mStaticArea) {
                return;
            }
            // hideFoldArea is called for any empty fold area, and its own checks make the call
            // harmless when the area is already gone or animating.
            int staticCount = mStaticArea.getChildCount();
            int foldCount = mFoldArea.getChildCount();
            if (mFoldCardCount != foldCount || mStaticCardCount != staticCount) {
                LogUtils.d(TAG, "mStaticCardCount: " + mStaticCardCount + ", count:" + staticCount);
                LogUtils.d(TAG, "mFoldCardCount: " + mFoldCardCount + ", count:" + foldCount);
                refreshHeadline();
            }
            if (foldCount <= 0) {
                hideFoldArea();
            }
        }

        @Override
        public void onCardDataInit(final List cards, final boolean needHighLight) {
            // A null list changes nothing; an empty list clears both areas and leaves the headline
            // hidden.
            if (null == cards) {
                return;
            }

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Everything is rebuilt from scratch. Views dropped here are not put into the
                    // cache, so only views freed by onCardRemove are reused.
                    mInUsingCardViews.clear();
                    mStaticArea.removeAllViews();
                    mFoldArea.removeAllViews();
                    final int count = cards.size();
                    LogUtils.d(TAG, "onCardDataInit size:" + count);
                    // Both branches place the first two cards in the static area in list order and
                    // the rest in the fold area, each appended at the end.
                    if (count <= STATIC_AREA_MAX_COUNT) {
                        for (Object c : cards) {
                            RecommandCardInfo cardInfo = (RecommandCardInfo) c;
                            initStaticArea(cardInfo, -1);
                        }
                    } else {
                        for (int i = 0; i < count; i++) {
                            RecommandCardInfo cardInfo = (RecommandCardInfo) cards.get(i);
                            if (i < STATIC_AREA_MAX_COUNT) {
                                initStaticArea(cardInfo, -1);
                            } else {
                                initExpandArea(cardInfo, -1);
                            }
                        }
                    }

                    // The static cards of a new list are reported only while moving in, and only
                    // if they have not been reported since the mark was last cleared.
                    if (!mExposed && mMovingIn) {
                        onStaticCardExpose();
                    }

                    checkCardStatus();

                    if (needHighLight) {
                        JoviNotificationManager.getInstance().highLightNotification(RecommandCardContainer.this);
                    }
                }
            }, mIsHighLighting ? 1000 : 0);

        }

        @Override
        public void onCardContentUpdate(final RecommandCardInfo cardInfo) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A card no longer in use is ignored; a refresh that throws is logged, and the
                    // old content stays.
                    BaseRecommandCard cardView = getFromExistingCardViews(cardInfo.getKey());
                    LogUtils.d(TAG, "onCardContentUpdate: cardView = " + cardView + ", cardId: " + cardInfo.getCardId());
                    if (null != cardView) {
                        try {
                            cardView.refreshCard(cardInfo);
                        } catch (Exception e) {
                            LogUtils.e(TAG, "onCardContentUpdate: refreshCard error " + e.getMessage());
                        }
                    }
                }
            }, mIsHighLighting ? 1000 : 0);
        }

        @Override
        public void onCardRemove(final RecommandCardInfo cardInfo) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d(TAG, "onCardRemove: " + cardInfo.getKey());
                    BaseRecommandCard cardView = getFromExistingCardViews(cardInfo.getKey());
                    LogUtils.d(TAG, "onCardRemove: cardView = " + cardView);
                    if (null == cardView) {
                        return;
                    }

                    // Removing a static card moves the first fold card up so the static area stays
                    // full: static [A, B] and fold [C, D] become static [B, C] and fold [D] after
                    // A is removed; the moved card goes to the end.
                    boolean found = false;
                    for (int i = 0; i < mStaticArea.getChildCount(); i++) {
                        if (mStaticArea.getChildAt(i) == cardView) {
                            found = true;
                            mStaticArea.removeView(cardView);
                            if (mFoldArea.getChildCount() > 0) {
                                View topCard = mFoldArea.getChildAt(0);
                                mFoldArea.removeView(topCard);
                                mStaticArea.addView(topCard);
                            }
                            break;
                        }
                    }

                    if (!found) {
                        for (int index = 0; index < mFoldArea.getChildCount(); index++) {
                            if (mFoldArea.getChildAt(index) == cardView) {
                                mFoldArea.removeView(cardView);
                                break;
                            }
                        }
                    }

                    // The freed view is cached under its type key and replaces any view already
                    // cached for that type, so at most one view per type is kept.
                    mInUsingCardViews.remove(cardInfo.getKey());
                    mCachedCardViews.put(cardInfo.getTypeKey(), cardView);

                    // Refreshes the headline when the counts changed and closes the fold area when
                    // it is now empty.
                    checkCardStatus();
                }
            }, mIsHighLighting ? 1000 : 0);
        }

        @Override
        public void onCardDataListRefreshNone() {
            LogUtils.d(TAG, "onCardDataListRefreshNone");
            // The expand-state check is posted without delay, while the highlight request waits
            // like the other callbacks.
            post(new Runnable() {
                @Override
                public void run() {
                    onCardExpandStatusCheck();
                }
            });

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    JoviNotificationManager.getInstance().highLightNotification(RecommandCardContainer.this);
                }
            }, mIsHighLighting ? 1000 : 0);
        }

        @Override
        public void onAllCardRemoved() {
            LogUtils.d(TAG, "onAllCardRemoved");
            // The exposed mark is cleared at once rather than in the runnable, so a move in before
            // the clearing runs reports exposure again.
            mExposed = false;
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Views are dropped without being cached; checkCardStatus then hides the
                    // headline and the fold area because both counts are 0.
                    mInUsingCardViews.clear();
                    mFoldArea.removeAllViews();
                    mStaticArea.removeAllViews();
                    checkCardStatus();
                }
            }, mIsHighLighting ? 1000 : 0);
        }
    };
}
