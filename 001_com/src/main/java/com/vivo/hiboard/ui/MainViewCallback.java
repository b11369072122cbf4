package com.vivo.hiboard.ui;

import android.view.View;

import java.util.HashMap;

/**
 * What MainView and the card presenter ask of the main view's controller (CommonMainViewImpl and
 * its subclasses, one picked per MainView instance).
 */
public interface MainViewCallback {

    void onInitialize();

    void onCardsRefreshed();

    void onMovingIn(int enterMode);

    void onMovingOut(int exitMode);

    void onVisibilityChanged(View changedView, int visibility);

    void onAttachedToWindow();

    void onDetachedFromWindow();

    void onScroll(int firstVisibleItem, int visibleItemCount, int totalItemCount);

    void onScrollStateChanged(int scrollState);

    void onListScrolled(int position, int offset, boolean doNotScrollAfter);

    void onViewClick(int id);

    void querySettings();

    boolean isVisible();

    void scrollToCard(int cardPosition);

    void launchApp(String packageName, String className, String action);

    void onCheckedChanged(boolean checked);

    void handleCommand(int cmd);

    void refresh();

    void onLauncherMove();

    boolean isScrolling();

    HashMap<Integer, Integer> getCardPositionMap();

    void setMoveInTime(long moveInTime);

    long getMoveInTime();

    void setMoveOutTime(long moveOutTime);

    long getMoveOutTime();

    boolean isSmartRecommendEnabled();

    void locateCard(int position, int mode);

    void onHeadlineStateChanged(boolean fromHeadLine, int position, boolean fromHomeKey);

    void onEnterMiraFen();

    /** The window's visibility changed (View.VISIBLE, INVISIBLE or GONE). */
    void onCardTypeChanged(int visibility);

    /** The window gained or lost focus. */
    void onNewsStateChanged(boolean hasFocus);

    void restoreScrollPosition(int position);

    void onDataUpdated(String cardId, String cardPos, String cardType);
}
