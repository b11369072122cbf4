/*
 * Declares callbacks for a state number and a SportVipcInfo update.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

public interface SportCardCallback {

    void onStateChanged(int state);

    void onSportVipcChanged (SportVipcInfo sportVipcInfo);
}
