package sportsource;

/**
 * Where the health card gets its sport data from and where its clicks lead.
 */
public interface SportSourceMode {

    /** Starts delivering data to the card. */
    void start();

    /** Stops delivering data; the card keeps what it shows. */
    void stop();

    /** Asks the source for fresh data now. */
    void refresh();

    /** Opens the sport main page. */
    void toMain();

    /** Opens the sport tab. */
    void toTab();

    void openUrl(String url);
}
