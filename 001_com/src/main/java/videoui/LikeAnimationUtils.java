package videoui;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.vivo.mirafen.news.R;

import utils.ResourceUtils;

/** The like animation played where a video was double-tapped. */
public final class LikeAnimationUtils {

    /** Side of the animation square, in dp. */
    private static final float LIKE_SIZE_DP = 120f;

    private LikeAnimationUtils() {
    }

    /**
     * Adds a like animation centred on (px, py) (screen coordinates) over the activity's content
     * and plays it once; the view removes itself when done. Returns the view, or null when the
     * activity has no content frame.
     */
    public static LottieAnimationView showLikeAnimation(int px, int py, Activity activity) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        View content = activity.findViewById(android.R.id.content);
        if (!(content instanceof FrameLayout)) {
            return null;
        }
        FrameLayout parent = (FrameLayout) content;
        int size = ResourceUtils.dpToPx(LIKE_SIZE_DP);
        int[] origin = new int[2];
        parent.getLocationOnScreen(origin);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(size, size);
        params.gravity = Gravity.TOP | Gravity.START;
        params.leftMargin = px - origin[0] - size / 2;
        params.topMargin = py - origin[1] - size / 2;
        LottieAnimationView view = new LottieAnimationView(activity);
        view.setAnimation(R.raw.news_normal_like_light);
        view.addAnimatorListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(android.animation.Animator animation) {
                ViewGroup group = (ViewGroup) view.getParent();
                if (group != null) {
                    group.removeView(view);
                }
            }
        });
        parent.addView(view, params);
        view.playAnimation();
        return view;
    }
}
