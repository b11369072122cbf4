package listener;

/**
 * The search history list: a tapped history word searches it again, a row can be deleted, and the
 * footer folds or unfolds the list.
 */
public interface HistoryItemListener extends SearchActionListener {

    void onHistoryToggle();

    void onHistoryItemDelete(int position);
}
