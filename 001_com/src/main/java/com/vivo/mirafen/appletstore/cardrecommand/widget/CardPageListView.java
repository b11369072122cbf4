/*
 * Extends the paged list so that, while the user scrolls, the row that has just come into view is
 * reported to the hosting activity as a card exposure. When the first visible index falls, the top
 * row is reported; when it rises, the bottom row is reported. The card's type and download status
 * are read from CardDataManager's public card list at that row's position.
 */
package com.vivo.mirafen.appletstore.cardrecommand.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import app.card.CardDataManager;

import card.CardRecommendInfo;

import com.vivo.mirafen.appletstore.cardrecommand.CardListsActivity;

public class CardPageListView extends CommonPagedListView {
    private CardListsActivity mActivity;

    /**
     * These hold the values from the previous onScroll call. The -1 start makes the very first
     * call pass the change test below.
     */
    private int mLastFirstVisibleItem = 0;
    private int mLastVisibleCount = -1;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        super.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        View visibleView = null;
        int position = -1;
        // A change only in visibleItemCount passes this test, but neither branch picks a row, so
        // nothing is reported. Example: with 4 rows visible, a first index moving from 3 to 5
        // reports row 5 + 4 - 1 = 8.
        if (firstVisibleItem != mLastFirstVisibleItem || visibleItemCount != mLastVisibleCount) {
            if (firstVisibleItem < mLastFirstVisibleItem) {
                visibleView = getChildAt(0);
                position = firstVisibleItem;
            } else if (firstVisibleItem > mLastFirstVisibleItem) {
                visibleView = getChildAt(visibleItemCount - 1);
                position = firstVisibleItem + visibleItemCount - 1;
            }
        }
        // Stored on every call, also when nothing is reported below, so the next scroll direction
        // is judged against the rows now on screen.
        mLastFirstVisibleItem = firstVisibleItem;
        mLastVisibleCount = visibleItemCount;
        // Rows past the end of the public card list, such as the footer added by the parent class,
        // are not reported.
        if (visibleView == null || position >= CardDataManager.getInstance().getPublicCards().size()) {
            return;
        }
        int cardType = ((CardRecommendInfo) CardDataManager.getInstance().getPublicCards().get(position)).getCardType();
        int cardStatus = ((CardRecommendInfo) CardDataManager.getInstance().getPublicCards().get(position)).getDownloadStatus();
        // If no activity was set through setActivity(), the row is found but not reported.
        if (mActivity != null) {
            mActivity.reportCardExposeItem(cardType, position, cardStatus);
        }
    }

    public CardPageListView(Context context) {
        this(context, null);
    }

    public CardPageListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CardPageListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActivity(CardListsActivity activity) {
        this.mActivity = activity;
    }
}
