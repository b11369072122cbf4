package com.vivo.mirafen.card.cardimpl.widgetcard.view;

/**
 * A timer operation passed from one place to another: where it comes from and where it goes.
 */
public class FromTo {
    private final int from;
    private final int to;

    public FromTo(int from, int to) {
        this.from = from;
        this.to = to;
    }

    public int getFrom() {
        return from;
    }

    public int getTo() {
        return to;
    }

    @Override
    public String toString() {
        return "FromTo{from=" + from + ", to=" + to + "}";
    }
}
