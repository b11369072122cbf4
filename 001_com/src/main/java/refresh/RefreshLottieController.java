package refresh;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieDrawable;

/**
 * Drives the lottie of the pull-to-refresh header: while pulling it follows the pull distance
 * (and the refresh text fades in past half the trigger distance), while refreshing it loops, and
 * it goes back to its first frame when the refresh is over.
 */
public class RefreshLottieController {

    public void bind(LottieAnimationView view) {
        initAnimation(view);
    }

    public void bindView(LottieAnimationView view) {
        bind(view);
    }

    public void initAnimation(LottieAnimationView view) {
        if (view != null) {
            view.setRepeatCount(LottieDrawable.INFINITE);
            view.setProgress(0f);
        }
    }

    public void onPull(LottieAnimationView view, View text, float distance, float range,
            boolean released) {
        if (view == null || range <= 0) {
            return;
        }
        if (!released) {
            view.setProgress(Math.min(1f, Math.max(0f, distance / range)));
        }
        if (text != null) {
            float half = range / 2;
            text.setAlpha(distance < half ? 0f : Math.min(1f, (distance - half) / half));
        }
    }

    public void onFingerSlide(LottieAnimationView view, View text, float distance, float range,
            boolean released) {
        onPull(view, text, distance, range, released);
    }

    public void reset(LottieAnimationView view) {
        if (view != null) {
            view.cancelAnimation();
            view.setProgress(0f);
        }
    }

    public void onPrepareRefresh(LottieAnimationView view) {
        reset(view);
    }

    public void start(LottieAnimationView view) {
        if (view != null) {
            view.setRepeatCount(LottieDrawable.INFINITE);
            view.playAnimation();
        }
    }

    public void startAnimation(LottieAnimationView view) {
        start(view);
    }

    public void stop(LottieAnimationView view) {
        reset(view);
    }

    public void onRefreshFinished(LottieAnimationView view) {
        reset(view);
    }
}
