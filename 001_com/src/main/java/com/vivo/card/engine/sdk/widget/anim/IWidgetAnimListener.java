/*
 * Callback that an animation unit uses to report that it has finished.
 */
package com.vivo.card.engine.sdk.widget.anim;

public interface IWidgetAnimListener {
    void onAnimationEnd(IWidgetAnim iAnim);
}
