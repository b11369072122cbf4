/*
 * Stores an integer rank and a collapsed flag given at construction.
 */
package app.event;

public class AppletRankState {
    boolean collapsed;
    int rank;

    public AppletRankState(int rank, boolean collapsed) {
        this.rank = rank;
        this.collapsed = collapsed;
    }
}
