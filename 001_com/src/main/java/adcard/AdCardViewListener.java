package adcard;

/**
 * Told when the sliding ad card of an immersive ad opens or closes.
 */
public interface AdCardViewListener {
    void onSlideCardStateChanged(boolean opened);
}
