/*
 * Serves sport data to the health card by polling, with the model chosen once in the constructor:
 * the Health-app model when the card reports the Health app installed, otherwise the assistant
 * model. start, stop and refresh all drive that one model's refresh loop. toMain and toTab both
 * launch the Health app. openUrl opens any url in a new task and logs a failure instead of
 * throwing it.
 */
package sportsource;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.vivo.mirafen.card.cardimpl.customcard.health.HealthCard;
import com.vivo.mirafen.card.cardimpl.customcard.health.model.BaseSportModel;
import com.vivo.mirafen.card.cardimpl.customcard.health.model.JoviSportModel;
import com.vivo.mirafen.card.cardimpl.customcard.health.model.LoveHealthSportModel;

import app.log.AppLog;

/**
 * Source used when the assistant cannot hand sport data over VIPC: the card polls the Health app's
 * sport service when the Health app is installed, otherwise the assistant's step provider.
 */
public class DragController implements SportSourceMode {
    private static final String TAG = "DragController";
    private static final String HEALTH_PKG = "com.vivo.health";
    private final HealthCard card;
    private final BaseSportModel model;

    public DragController(HealthCard card) {
        this.card = card;
        // The choice is fixed for this object's lifetime, so installing or removing the Health app
        // later needs a new controller.
        model = card.getHealthInstallState() ? new LoveHealthSportModel(card) : new JoviSportModel(card);
        AppLog.debugLegacy(TAG, "model: " + model.getClass().getSimpleName());
    }

    @Override
    public void start() {
        model.startRefreshData();
    }

    @Override
    public void stop() {
        model.stopRefreshData();
    }

    @Override
    public void refresh() {
        // Restarting the polling loop fetches at once.
        model.startRefreshData();
    }

    @Override
    public void toMain() {
        startHealth();
    }

    @Override
    public void toTab() {
        startHealth();
    }

    @Override
    public void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            card.getContext().startActivity(intent);
        } catch (Exception e) {
            // Any failure, such as no activity for the url or a null url, is logged here and does
            // not reach the card.
            AppLog.errorWithThrowable(TAG, "openUrl fail: " + url, e);
        }
    }

    private void startHealth() {
        Context context = card.getContext();
        // Null when the Health app is absent or has no launcher activity; in that case the method
        // only logs.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(HEALTH_PKG);
        if (intent == null) {
            AppLog.debugLegacy(TAG, "health app has no launch intent");
            return;
        }
        // NEW_TASK is required when starting an activity from a context that may not be an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike openUrl, this start is not wrapped in a try, so a failure here reaches the caller
        // of toMain or toTab.
        context.startActivity(intent);
    }
}
