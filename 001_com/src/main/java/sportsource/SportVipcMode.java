/*
 * Gets sport data from the jovi card module. start registers a callback with the module service
 * and requests data at once; each pushed SportVipcInfo then goes straight to the card's
 * refreshCardData. refresh asks again with freshly built params. stop unregisters only if the
 * service still holds this object's callback. toMain and toTab open assistant sport urls through
 * openUrl, which logs a failure instead of throwing it.
 */
package sportsource;

import android.content.Intent;
import android.net.Uri;

import com.vivo.mirafen.card.cardimpl.customcard.health.HealthCard;
import com.vivo.mirafen.card.cardimpl.recommandcard.JovicardService;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.SportCardCallback;
import com.vivo.mirafen.card.cardimpl.recommandcard.model.model.SportVipcInfo;
import com.vivo.mirafen.jovicard.IJoviCardModuleService;

import app.log.AppLog;

/**
 * Source used when the assistant hands sport data over VIPC: the jovi card module requests it and
 * pushes each change to the card.
 */
public class SportVipcMode implements SportSourceMode {
    private static final String TAG = "SportVipcMode";
    private final HealthCard card;
    private final IJoviCardModuleService service = new JovicardService();

    /**
     * Kept in one field so that stop can compare it by identity with the listener the service
     * holds.
     */
    private final SportCardCallback callback = new SportCardCallback() {
        @Override
        public void onStateChanged(int state) {
            // State changes are only logged; the card is not updated on them.
            AppLog.debugLegacy(TAG, "onStateChanged: " + state);
        }

        @Override
        public void onSportVipcChanged(SportVipcInfo sportVipcInfo) {
            card.refreshCardData(sportVipcInfo);
        }
    };

    public SportVipcMode(HealthCard card) {
        this.card = card;
    }

    @Override
    public void start() {
        // The listener is set before the request, so a reply delivered through it finds the
        // callback already in place.
        service.setSportDataChangeListener(callback);
        refresh();
    }

    @Override
    public void stop() {
        // Only drop the listener this source set.
        if (service.getSportDataChangeListener() == callback) {
            service.setSportDataChangeListener(null);
        }
    }

    @Override
    public void refresh() {
        service.requestSportData(service.buildSportParams(), 1);
    }

    @Override
    public void toMain() {
        openUrl("assistant://vivo.com/sport?from=hb&to=main");
    }

    @Override
    public void toTab() {
        openUrl("assistant://vivo.com/sport?from=hb&to=tab");
    }

    @Override
    public void openUrl(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // NEW_TASK lets the card's context start the activity even when it is not an activity.
            card.getContext().startActivity(intent);
        } catch (Exception e) {
            AppLog.errorWithThrowable(TAG, "openUrl fail: " + url, e);
        }
    }
}
