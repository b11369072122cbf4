/*
 * Adds no behaviour to FrameLayout beyond the two constructors used for code and for inflation
 * from XML. Its nested SlidingCallback gives every step a default body, so a listener overrides
 * only the steps it cares about. Every default does nothing except canFoldUp, which answers yes.
 */
package com.quadedor.vv.ad.view.slidingLayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/** The sliding sheet of a small-video ad (folded card, opened landing page). */
public class AdSlidingLayout extends FrameLayout {

    public AdSlidingLayout(Context context) {
        super(context);
    }

    public AdSlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Told as the sheet is dragged, opened, folded and closed; each step is optional. */
    public interface SlidingCallback {
        default void onStateChanged(int state) {
        }

        default void onDetailOpen() {
        }

        default void onDetailClick() {
        }

        default void onJumpClick() {
        }

        /**
         * Defaults to true, so a listener that does not override it allows folding up.
         */
        default boolean canFoldUp() {
            return true;
        }

        default void onFoldStart() {
        }

        default void onFold() {
        }

        /**
         * Unlike onProgress, this step also carries a state code next to the progress.
         */
        default void onFoldProgress(float progress, int state) {
        }

        default void onOpenStart() {
        }

        default void onOpened() {
        }

        default void onProgress(float progress) {
        }

        default void onDragStart() {
        }

        default void onDragEnd() {
        }

        default void onClosing() {
        }

        default void onClosed(int reason) {
        }

        default void onReset() {
        }

        default void onStateReset() {
        }
    }
}
