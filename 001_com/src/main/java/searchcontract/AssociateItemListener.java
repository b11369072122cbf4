package searchcontract;

/**
 * The suggestion (associate word) list of the search page.
 */
public interface AssociateItemListener {

    /** A suggestion was tapped: search it. */
    void onAssociateClick(String word, int position);

    /** The fill arrow of a suggestion was tapped: put it into the search box. */
    void onAssociateFill(String query);

    void onItemSelected(int position);

    void onListChanged();
}
