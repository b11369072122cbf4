package com.vivo.hiboard.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.mirafen.card.CardCallback;
import com.vivo.mirafen.news.model.config.CardInfo;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The old board's card list: one row per card the user added, in the board's order. Each row holds
 * the card view the current board makes for a static card (static_card_loading_layout, which
 * creates the real card once attached); the first row also carries the card title. Rows are kept
 * per card type and never recycled into another card.
 */
public class CardAdapter extends BaseAdapter {

    private static final String TAG = "CardAdapter";
    private final Context mContext;
    private final MainViewCallback mMainViewImpl;
    private final ArrayList<CardInfo> mCardList = new ArrayList<>();
    private final SparseArray<LinearLayout> mRows = new SparseArray<>();
    private final SparseArray<CardCallback> mCardViews = new SparseArray<>();
    private final TextView mCardTitleView;
    private boolean mNightMode = false;

    public CardAdapter(Context context, MainViewCallback mainViewImpl) {
        mContext = context;
        mMainViewImpl = mainViewImpl;
        mCardTitleView = new TextView(context);
        mCardTitleView.setText(R.string.list_headline_resident_services_title_text);
    }

    /** Replaces the cards shown; rows of cards no longer in the list are dropped. */
    public void setCardList(List<CardInfo> cards) {
        mCardList.clear();
        mCardList.addAll(cards);
        for (int i = mRows.size() - 1; i >= 0; i--) {
            int type = mRows.keyAt(i);
            boolean kept = false;
            for (CardInfo cardInfo : cards) {
                if (cardInfo.getType() == type) {
                    kept = true;
                    break;
                }
            }
            if (!kept) {
                mCardViews.get(type).onCardDelete();
                mCardViews.remove(type);
                mRows.remove(type);
            }
        }
        AppLog.d(TAG, "setCardList, size: " + mCardList.size());
        notifyDataSetChanged();
    }

    public List<CardInfo> getCardList() {
        return mCardList;
    }

    /** The view of the card of this type, or null while its row has not been made. */
    public CardCallback getCardView(int type) {
        return mCardViews.get(type);
    }

    /** The title shown above the first card. */
    public View getCardTitleView() {
        return mCardTitleView;
    }

    public void setNightMode(boolean isNightMode) {
        mNightMode = isNightMode;
        mCardTitleView.setTextColor(isNightMode ? Color.WHITE : Color.BLACK);
        for (int i = 0; i < mCardViews.size(); i++) {
            mCardViews.valueAt(i).onNightModeChanged(isNightMode);
        }
    }

    @Override
    public int getCount() {
        return mCardList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mCardList.get(position).getType();
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // every card keeps its own row, so the list must not hand a row to another card
        return AdapterView.ITEM_VIEW_TYPE_IGNORE;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CardInfo cardInfo = mCardList.get(position);
        int type = cardInfo.getType();
        LinearLayout row = mRows.get(type);
        if (row == null) {
            row = new LinearLayout(mContext);
            row.setOrientation(LinearLayout.VERTICAL);
            View cardView = LayoutInflater.from(mContext).inflate(R.layout.static_card_loading_layout, row, false);
            CardCallback card = (CardCallback) cardView;
            card.onCardInit(cardInfo);
            card.onNightModeChanged(mNightMode);
            row.addView(cardView);
            mRows.put(type, row);
            mCardViews.put(type, card);
            AppLog.d(TAG, "create card row, type: " + type);
            // a row made while the board is shown is in view at once
            if (mMainViewImpl.isVisible()) {
                card.onCardVisible(null);
            }
        }
        if (position == 0 && mCardTitleView.getParent() != row) {
            if (mCardTitleView.getParent() != null) {
                ((ViewGroup) mCardTitleView.getParent()).removeView(mCardTitleView);
            }
            row.addView(mCardTitleView, 0);
        } else if (position != 0 && mCardTitleView.getParent() == row) {
            row.removeView(mCardTitleView);
        }
        return row;
    }
}
