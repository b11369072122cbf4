/*
 * Immutable event carrying one int position, set when it is built and read through getPosition.
 */
package com.vivo.mirafen.news.message;

public class PlayMessage4ReturnFromDetails {
    private int position;

    public PlayMessage4ReturnFromDetails(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }
}
