package dialog;

import android.app.AlertDialog;
import android.content.Context;

/**
 * Shows how a complaint is handled before it is sent; confirming goes on with the submission.
 */
public class ProcessDialog {

    public interface ConfirmListener {
        void confirm();
    }

    private final AlertDialog dialog;

    public ProcessDialog(Context context, String processText, ConfirmListener listener) {
        dialog = new AlertDialog.Builder(context)
                .setMessage(processText)
                .setNegativeButton(android.R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) {
                        listener.confirm();
                    }
                })
                .create();
    }

    public void show() {
        dialog.show();
    }
}
