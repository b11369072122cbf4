/*
 * Chooses a transition for each load: results served from the memory cache get the shared no-op
 * transition, and every other source gets one cross-fade transition that is created lazily and
 * reused across builds. The Builder collects the duration, 300 by default, and the cross-fade
 * flag, off by default.
 */
package image.transition;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.DataSource;

public class DrawableCrossFadeFactory implements TransitionFactory<Drawable> {
    private CrossFadeTransition crossFadeTransition;
    private final boolean crossFadeEnabled;
    private final int duration;

    public static class Builder {
        private final int duration;
        private boolean crossFadeEnabled;

        public Builder() {
            this(300);
        }

        public Builder(int duration) {
            this.duration = duration;
        }

        public Builder setCrossFadeEnabled(boolean isCrossFadeEnabled) {
            crossFadeEnabled = isCrossFadeEnabled;
            return this;
        }

        public DrawableCrossFadeFactory build() {
            return new DrawableCrossFadeFactory(duration, crossFadeEnabled);
        }
    }

    protected DrawableCrossFadeFactory(int duration, boolean crossFadeEnabled) {
        this.duration = duration;
        this.crossFadeEnabled = crossFadeEnabled;
    }

    private Transition<Drawable> getCrossFadeTransition() {
        if (crossFadeTransition == null) {
            crossFadeTransition = new CrossFadeTransition(duration, crossFadeEnabled);
        }
        return crossFadeTransition;
    }

    @Override
    public Transition<Drawable> build(DataSource dataSource, boolean isFirstResource) {
        // isFirstResource is ignored, so a disk-cache load always cross-fades while a memory-cache
        // hit gets no animation.
        return dataSource == DataSource.MEMORY_CACHE
                ? NoTransition.getTransition()
                : getCrossFadeTransition();
    }
}
