/*
 * Drives periodic sport-data polling for a health card on the shared heavy worker thread. A
 * subclass supplies fetchSportData, and the single refreshRunnable calls it and then reschedules
 * itself. startRefreshData begins the loop and stopRefreshData cancels it. The loop also ends
 * itself once the card reports vipc support.
 */
package com.vivo.mirafen.card.cardimpl.customcard.health.model;

import app.log.AppLog;
import app.threading.HeavyWorkerThread;

import com.vivo.mirafen.card.cardimpl.customcard.health.HealthCard;

public abstract class BaseSportModel {
    /**
     * Poll period in milliseconds, here ten seconds.
     */
    private final int refreshInterval = 10 * 1000;
    private HealthCard card;

    // Polls the sport data periodically unless the card gets its data via vipc
    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning before the repost ends the chain. Polling then stays off until
            // startRefreshData is called again.
            if (card.isSupportVipc()) {
                return;
            }
            fetchSportData();
            HeavyWorkerThread.getInstance().postDelayed(this, refreshInterval);
        }
    };

    public BaseSportModel(HealthCard card) {
        this.card = card;
    }

    public void startRefreshData() {
        AppLog.debugLegacy("BaseSportModel", "startRefreshData: ");
        // Removing any pending copy before posting keeps a single polling chain alive, even when
        // start is called twice.
        HeavyWorkerThread.getInstance().removeTask(refreshRunnable);
        HeavyWorkerThread.getInstance().post(refreshRunnable);
    }

    public void stopRefreshData() {
        AppLog.debugLegacy("BaseSportModel", "stopRefreshData: ");
        HeavyWorkerThread.getInstance().removeTask(refreshRunnable);
    }

    public abstract void fetchSportData();
}
