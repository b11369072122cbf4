package com.vivo.hiboard.basemodules.util;

import android.os.Handler;
import android.os.Looper;

import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.widgetcard.utils.WidgetReportUtilsKt;

import app.log.AppLog;

import java.util.ArrayList;
import java.util.List;

/**
 * The old board's card statistics: whether the board is shown, whether the assistant app is
 * installed, the cards the board holds, and the exposure report of them, which waits until the
 * board has rested for the given delay (every new request moves it on) and is sent only while the
 * board is shown.
 */
public class CardStatManager {

    private static final String TAG = "CardStatManager";
    private static volatile CardStatManager sInstance;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ArrayList<CardInfo> mCards = new ArrayList<>();
    private volatile boolean mInMiraFen = false;
    private boolean mAssistantInstalled = false;

    private final Runnable mReportTask = new Runnable() {
        @Override
        public void run() {
            report();
        }
    };

    private CardStatManager() {
    }

    public static CardStatManager getInstance() {
        if (sInstance == null) {
            synchronized (CardStatManager.class) {
                if (sInstance == null) {
                    sInstance = new CardStatManager();
                }
            }
        }
        return sInstance;
    }

    public void setInMiraFen(boolean inMiraFen) {
        mInMiraFen = inMiraFen;
    }

    public boolean isInMiraFen() {
        return mInMiraFen;
    }

    public void setAssistantInstalled(boolean installed) {
        mAssistantInstalled = installed;
    }

    /** The cards the board shows now, in their order. */
    public void setCards(List<CardInfo> cards) {
        synchronized (mCards) {
            mCards.clear();
            mCards.addAll(cards);
        }
    }

    /** Drops a report not yet sent and sends it delayMillis from now. */
    public void scheduleReport(long delayMillis) {
        mHandler.removeCallbacks(mReportTask);
        mHandler.postDelayed(mReportTask, delayMillis);
    }

    /** Reports the board's cards as shown, the way the current board reports its exposed cards. */
    private void report() {
        if (!mInMiraFen) {
            AppLog.d(TAG, "not in mirafen, no report");
            return;
        }
        List<WidgetCardInfo> exposed = new ArrayList<>();
        synchronized (mCards) {
            for (CardInfo cardInfo : mCards) {
                // a static card stands on the board under its type, as a card of form 1
                WidgetCardInfo entry = new WidgetCardInfo();
                entry.setComponentNameStr(String.valueOf(cardInfo.getType()));
                entry.setCardForm(ICardInfo.CARD_TYPE_STATIC);
                exposed.add(entry);
            }
        }
        AppLog.d(TAG, "report cards: " + exposed.size() + ", assistant installed: " + mAssistantInstalled);
        WidgetReportUtilsKt.reportExposure(exposed);
    }
}
