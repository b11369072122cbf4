package geometry;

import numberanim.NumberAnimator;

/** A region of an animated text and the strategy its number follows. */
public class TextBounds {
    public final Rect rect;
    public final NumberAnimator.Strategy strategy;

    public TextBounds(Rect rect, NumberAnimator.Strategy strategy) {
        this.rect = rect;
        this.strategy = strategy;
    }
}
