/*
 * Creates a new, empty SurfaceControl.Transaction for the caller to fill and apply.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag;

import android.view.SurfaceControl;

public final class SurfaceTransactions {
    public static SurfaceControl.Transaction createTransaction() {
        return new SurfaceControl.Transaction();

    }
}
