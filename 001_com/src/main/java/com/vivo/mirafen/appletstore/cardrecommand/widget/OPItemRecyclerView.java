/*
 * Shows one recommend row's cards as a horizontal list and reports which of them come into view
 * each time a scroll settles. setData copies the card list into the adapter and stores the
 * presenter, row position, type and id that go into every report. On each idle scroll state the
 * first and last visible positions are saved, where the outer list reads them back. Cards in that
 * window whose card type was absent from the previous report are sent to the presenter, and the
 * window then becomes the new last-reported set, which the outer list can also seed through
 * setLastReportItem.
 */
package com.vivo.mirafen.appletstore.cardrecommand.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import app.card.presenter.CommonCardListPresenter;

import card.CardRecommendInfo;

import com.vivo.mirafen.basemodules.bigdata.VivoDataReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class OPItemRecyclerView extends RecyclerView {
    /**
     * Replaced, not changed in place, by setData; loop indexes into it match adapter positions.
     */
    private ArrayList<CardRecommendInfo> mOPRecommendInfos = new ArrayList<>();
    /**
     * Zero-based index of this row in the outer list; reports send it plus one.
     */
    private int mRecyclerViewPositon = 0;
    private long mOpId;
    private OPItemAdapter mAdapter;
    /**
     * Holds 2 until setData runs; only type 2 with more than four cards sends the extra report
     * when a scroll settles.
     */
    private int mOpType = 2;
    /**
     * Stays -1 until the first idle scroll state, and the outer list then falls back to the first
     * five cards.
     */
    private int mFirstVisiblePosition = -1;
    private int mLastVisiblePosition = -1;
    /**
     * Card types from the last report mapped to their index as text; only the keys are ever
     * checked.
     */
    private Map<Integer, String> mLastRepMap = new ConcurrentHashMap<>();
    private Context mContext;
    private CommonCardListPresenter mPresenter;

    public OPItemRecyclerView(Context context) {
        this(context, null);
    }

    public OPItemRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OPItemRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The adapter is created only here, and setData calls into it, so setData must come after
        // inflation.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        setLayoutManager(linearLayoutManager);
        ((SimpleItemAnimator) getItemAnimator()).setSupportsChangeAnimations(false);
        mAdapter = new OPItemAdapter(mContext, this);
        setAdapter(mAdapter);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);

        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) getLayoutManager();
            mFirstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
            mLastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
            // Sent on each settled scroll, whether or not any new card came into view.
            if (mOpType == 2 && mOPRecommendInfos != null && mOPRecommendInfos.size() > 4) {
                VivoDataReporter.getInstance().reportChecked(1, 0, "045|003|50|035", null);
            }
            // With no items there is no window to report.
            if (linearLayoutManager.getItemCount() > 0) {
                reportOpItemExposed(mFirstVisiblePosition, mLastVisiblePosition);
            }
        }
    }

    /**
     * Builds three parallel strings, each entry ending in a pipe. Example: cards at 0..2 have
     * types 11, 12, 13 and 12 was in the last report, giving types "11|13|" and positions "1|3|";
     * all three go into tempMap, so the next settle in the same window reports nothing.
     */
    private void reportOpItemExposed(int first, int end) {
        StringBuilder cardTypeBuilder = new StringBuilder();
        StringBuilder positionBuilder = new StringBuilder();
        StringBuilder downloadBuilder = new StringBuilder();
        Map<Integer, String> tempMap = new HashMap<>();
        // The list-size bound stops the loop when the layout reports a last position past the
        // stored cards.
        for (int i = first; i <= end && i < mOPRecommendInfos.size(); i++) {
            CardRecommendInfo cardInfo = mOPRecommendInfos.get(i);
            // only items that were not visible in the previous report are reported again
            if (cardInfo != null && !mLastRepMap.containsKey(cardInfo.getCardType())) {
                cardTypeBuilder.append(cardInfo.getCardType());
                cardTypeBuilder.append("|");
                positionBuilder.append(i + 1);
                positionBuilder.append("|");
                downloadBuilder.append(mPresenter.getCardTypeName(cardInfo.getDownloadStatus()));
                downloadBuilder.append("|");
            }
            // Every visible card enters the new set, reported or not, so the set equals the
            // current window.
            if (cardInfo != null) {
                tempMap.put(cardInfo.getCardType(), String.valueOf(i));
            }
        }
        mLastRepMap.clear();
        // Replaces the set with a fresh copy, so cards that scrolled out can be reported again
        // when they return.
        mLastRepMap = new ConcurrentHashMap<>(tempMap);
        tempMap.clear();
        // The presenter is called only when at least one new card was found.
        if (!TextUtils.isEmpty(cardTypeBuilder.toString())) {
            mPresenter.onOperationInfoReceived(mOpId, mOpType, cardTypeBuilder.toString(), downloadBuilder.toString(), mRecyclerViewPositon + 1, positionBuilder.toString());
        }
    }

    public void setData(ArrayList<CardRecommendInfo> list, int recyclerViewPosition, CommonCardListPresenter presenter, int opType, long opId) {
        // Takes a copy, so later changes to the caller's list do not reach the adapter.
        mOPRecommendInfos = new ArrayList<>(list);
        mAdapter.initData(mOPRecommendInfos);
        mRecyclerViewPositon = recyclerViewPosition;
        mPresenter = presenter;
        mOpType = opType;
        mOpId = opId;
    }

    /**
     * Lets the outer list mark cards it already reported, so the first settle here skips them.
     */
    public void setLastReportItem(Map<Integer, String> map) {
        mLastRepMap.clear();
        mLastRepMap = new ConcurrentHashMap<>(map);
    }

    public int getFirstVisiblePosition() {
        return mFirstVisiblePosition;
    }

    public int getLastVisiblePosition() {
        return mLastVisiblePosition;
    }

    public long getOpId() {
        return mOpId;
    }

    public CommonCardListPresenter getPresenter() {
        return mPresenter;
    }

    public int getRecyclerViewPosition() {
        return mRecyclerViewPositon;
    }

    public int getOpType() {
        return mOpType;
    }
}
