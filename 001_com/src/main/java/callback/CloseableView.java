package callback;

/**
 * A view that a dialog can close once the dialog's action is done.
 */
public interface CloseableView {
    void closeView();
}
