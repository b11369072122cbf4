package cardcache;

/**
 * Highlights one episode of an aggregation card strip.
 */
public interface AggregationCardSelector {

    /** Highlights the card of episode num; a number no card has only clears the highlight. */
    void selectCardByNum(int num);
}
