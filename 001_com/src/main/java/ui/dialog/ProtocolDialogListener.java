/*
 * Callbacks for showing, hiding and clicking a dialog's know-more and continue elements.
 */
package ui.dialog;

import android.view.View;

public interface ProtocolDialogListener {

    void knowMoreShow();

    void knowMoreClick(View view);

    void knowMoreGone();

    void continueShow();

    void continueClick(View view);
}
