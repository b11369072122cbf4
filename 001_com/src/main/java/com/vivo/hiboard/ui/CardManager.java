/*
 * Keeps the board's card list in step with the cards table and with the card views. A content
 * observer on the cards URI either restarts the loader or marks a pending reload. The loader runs
 * queryCards on a background thread and hands the result to onCardsLoaded. That method replaces
 * mCardInfos and pushes the list to the adapter, the no-card tips and the event bus. The move,
 * snap and detach hooks then walk mCardInfos and forward to each card view the adapter has made.
 */
package com.vivo.hiboard.ui;

import android.content.AsyncTaskLoader;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.vivo.hiboard.basemodules.message.CardsUpdateEvent;
import com.vivo.hiboard.basemodules.util.CardStatManager;
import com.vivo.hiboard.news.model.loader.LoaderManager;
import com.vivo.mirafen.basemodules.util.ProviderUris;
import com.vivo.mirafen.card.CardCallback;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.MiraFenCardManager;
import com.vivo.mirafen.card.cardimpl.widgetcard.MirafenWidgetManager;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.settings.AppletSettingActivity;
import com.vivo.mirafen.utils.common.ScannerUtils;

import app.card2.StaticCardModel;
import app.log.AppLog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * The old board's presenter: loads the cards the user added (the static cards of the cards table,
 * in the order the board keeps them in its widget database), hands them to MainView's card list
 * and passes the board's moves on to the card views.
 */
public class CardManager {

    private static final String TAG = "CardManager";
    /**
     * The single loader id, passed by loadCards on every restart.
     */
    private static final int LOADER_CARDS = 0;
    private final Context mContext;
    private final LoaderManager mLoaderManager;
    private final MainView mMainView;
    private MainViewCallback mCallback;
    /**
     * The cards last delivered to onCardsLoaded, in display order. getCardInfos hands out this
     * list itself, so its callers see later reloads.
     */
    private final ArrayList<CardInfo> mCardInfos = new ArrayList<>();
    /**
     * Set when the cards table changed while the board was hidden. onAttached reloads when it is
     * set, and reloadCards clears it.
     */
    private boolean mNeedReload = false;
    /**
     * Main-thread handler: the observer's onChange runs on it and resetCards posts through it, so
     * onCardsLoaded from those paths touches views on the main thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());

    /** A change in the cards table reloads the list at once while the board is shown, else on the next open. */
    private final ContentObserver mCardsObserver = new ContentObserver(mHandler) {
        @Override
        public void onChange(boolean selfChange) {
            AppLog.d(TAG, "cards changed, board visible: " + (mCallback != null && mCallback.isVisible()));
            if (mCallback != null && mCallback.isVisible()) {
                loadCards();
            } else {
                mNeedReload = true;
            }
        }
    };

    private final LoaderManager.LoaderCallbacks<List<CardInfo>> mLoaderCallbacks =
            new LoaderManager.LoaderCallbacks<List<CardInfo>>() {
        @Override
        public Loader<List<CardInfo>> onCreateLoader(int id, Bundle args) {
            // Each restart builds a fresh loader. It keeps no cached result, so onStartLoading
            // always forces a load.
            return new AsyncTaskLoader<List<CardInfo>>(mContext) {
                @Override
                protected void onStartLoading() {
                    forceLoad();
                }

                @Override
                public List<CardInfo> loadInBackground() {
                    // Runs on the loader's background thread, so queryCards must not touch views.
                    return queryCards();
                }
            };
        }

        @Override
        public void onLoadFinished(Loader<List<CardInfo>> loader, List<CardInfo> data) {
            onCardsLoaded(data);
        }

        @Override
        public void onLoaderReset(Loader<List<CardInfo>> loader) {
        }
    };

    public CardManager(Context context, LoaderManager loaderManager, MainView mainView) {
        mContext = context;
        mLoaderManager = loaderManager;
        mMainView = mainView;
    }

    public void setCallback(MainViewCallback callback) {
        mCallback = callback;
    }

    /** Reads the user's cards again and shows them when read. */
    public void loadCards() {
        AppLog.d(TAG, "loadCards");
        mLoaderManager.restartLoader(LOADER_CARDS, null, mLoaderCallbacks);
    }

    public void reloadCards() {
        // Cleared before the load starts, so a table change that arrives while this load runs can
        // mark a fresh reload.
        mNeedReload = false;
        loadCards();
    }

    public boolean needsReload() {
        return mNeedReload;
    }

    public void setNeedReload(boolean needReload) {
        mNeedReload = needReload;
    }

    /** The app's data was cleared: the board shows no card until the next load. */
    public void resetCards() {
        // Posted to the main handler, so the empty list reaches the views on the main thread
        // whatever thread calls this.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                onCardsLoaded(new ArrayList<CardInfo>());
            }
        });
    }

    /** Every card shown fetches its content again. */
    public void refreshCards() {
        for (CardInfo cardInfo : mCardInfos) {
            CardCallback card = getCardView(cardInfo);
            if (card != null) {
                card.refreshCard(cardInfo, null);
            }
        }
    }

    /** Puts each card's icon and title into the headline of the card views made so far. */
    public void loadCardIcons() {
        for (CardInfo cardInfo : mCardInfos) {
            CardCallback card = getCardView(cardInfo);
            if (card != null) {
                MiraFenCardManager.INSTANCE.bindCardHeadline((View) card, cardInfo);
            }
        }
    }

    public List<CardInfo> getCardInfos() {
        return mCardInfos;
    }

    /** Card type to its position in the list. */
    public HashMap<Integer, Integer> getCardPositionMap() {
        // Example: types [9, 5, 7] give {9=0, 5=1, 7=2}. If two cards share a type, the later
        // position overwrites the earlier one.
        HashMap<Integer, Integer> positions = new HashMap<>();
        for (int i = 0; i < mCardInfos.size(); i++) {
            positions.put(mCardInfos.get(i).getType(), i);
        }
        return positions;
    }

    public void onMoveIn() {
        for (CardInfo cardInfo : mCardInfos) {
            CardCallback card = getCardView(cardInfo);
            if (card != null) {
                card.onMovingInMiraFen(0);
            }
        }
    }

    public void onMoveOut() {
        for (CardInfo cardInfo : mCardInfos) {
            CardCallback card = getCardView(cardInfo);
            if (card != null) {
                card.onMovingOutMiraFen(2);
            }
        }
    }

    /** The launcher snapped the board into view. */
    public void onSnapped() {
        for (CardInfo cardInfo : mCardInfos) {
            CardCallback card = getCardView(cardInfo);
            if (card != null) {
                card.onCardVisible(null);
            }
        }
    }

    public void onAttached() {
        // Consumes the flag the observer set while the board was hidden. With no pending change
        // the shown list stays as it is.
        if (mNeedReload) {
            reloadCards();
        }
    }

    public void onDetached() {
        for (CardInfo cardInfo : mCardInfos) {
            CardCallback card = getCardView(cardInfo);
            if (card != null) {
                card.onCardInVisible(null);
            }
        }
    }

    public void register(Context context) {
        // notifyForDescendants is true, so changes on URIs under CARDS_URI also fire the observer.
        // Pair this with unregister on the same observer.
        context.getContentResolver().registerContentObserver(ProviderUris.CARDS_URI, true, mCardsObserver);
    }

    public void unregister(Context context) {
        context.getContentResolver().unregisterContentObserver(mCardsObserver);
    }

    public void openScan() {
        ScannerUtils.startScanner(mContext);
    }

    public void openSettings() {
        try {
            Intent intent = new Intent(mContext, AppletSettingActivity.class);
            // NEW_TASK lets the start work when mContext is not an Activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            AppLog.e(TAG, "can not find setting activity", e);
        }
    }

    /**
     * Null when MainView has no adapter yet or the adapter has no view for that card type; every
     * caller skips null.
     */
    private CardCallback getCardView(CardInfo cardInfo) {
        CardAdapter adapter = mMainView.getCardAdpater();
        return adapter == null ? null : adapter.getCardView(cardInfo.getType());
    }

    /**
     * Runs off the main thread. The static cards the user added come in the order of the board's
     * widget database, where each stands as an entry of form 1 named by its type; cards not in it
     * follow in their orderIndex order.
     */
    private List<CardInfo> queryCards() {
        // Sorted as a copy, so the list loadAddedStaticCards returns keeps its own order.
        List<CardInfo> staticCards = new ArrayList<>(StaticCardModel.getInstance().loadAddedStaticCards());
        // Collections.sort is stable, so cards with equal order keep the order they were loaded
        // in.
        Collections.sort(staticCards, new Comparator<CardInfo>() {
            @Override
            public int compare(CardInfo first, CardInfo second) {
                return Integer.compare(first.getOrder(), second.getOrder());
            }
        });
        List<CardInfo> cards = new ArrayList<>();
        for (WidgetCardInfo widget : MirafenWidgetManager.INSTANCE.getAddedWidgetInfoList()) {
            // Only entries of the static form map to these cards; entries of other forms are
            // skipped.
            if (widget.getCardForm() != ICardInfo.CARD_TYPE_STATIC) {
                continue;
            }
            int type;
            try {
                // The component name string must hold the card type as a decimal number. An entry
                // that doesn't parse is logged and dropped.
                type = Integer.parseInt(widget.getComponentNameStr());
            } catch (NumberFormatException e) {
                AppLog.e(TAG, "static card entry without a type: " + widget);
                continue;
            }
            // Example: sorted types [5, 7, 9] and static entries "9", "x", "5" give [9, 5] here,
            // then 7 below, so [9, 5, 7]. The contains check stops a repeated entry for a type
            // from adding the same card twice.
            for (CardInfo cardInfo : staticCards) {
                if (cardInfo.getType() == type && !cards.contains(cardInfo)) {
                    cards.add(cardInfo);
                    break;
                }
            }
        }
        // Cards without a widget entry follow those that have one, in their sorted order.
        for (CardInfo cardInfo : staticCards) {
            if (!cards.contains(cardInfo)) {
                cards.add(cardInfo);
            }
        }
        AppLog.d(TAG, "queryCards, size: " + cards.size());
        return cards;
    }

    private void onCardsLoaded(List<CardInfo> cards) {
        // Cleared and refilled rather than reassigned, so the list returned by getCardInfos stays
        // current.
        mCardInfos.clear();
        mCardInfos.addAll(cards);
        CardStatManager.getInstance().setCards(cards);
        CardAdapter adapter = mMainView.getCardAdpater();
        // Without an adapter the list is kept but not shown; the no-card tip and the event below
        // still follow.
        if (adapter != null) {
            adapter.setCardList(cards);
            mMainView.refreshQSEmptyView();
        }
        if (cards.isEmpty()) {
            mMainView.showNoCardTips();
        } else {
            mMainView.hideNoCardsTips();
        }
        // Posted last, once mCardInfos, the stats and the adapter all hold the new list.
        EventBus.getDefault().post(new CardsUpdateEvent());
    }
}
