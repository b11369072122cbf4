/*
 * Plays height-based fold and expand animations on card views and turns an arrow icon. The three
 * height animations share one pattern: a 0-to-1 ValueAnimator whose value is reshaped by the
 * foldPath curve, a height computed from it on each frame, pushed into the card with
 * setActualHeight and copied back into the card's layout params, then requestLayout. The card is
 * flagged as animating from the start to the end of each run. foldExpandAnim measures the content
 * itself, foldExpandDiyAnim takes the content height from the caller, and heightAnim moves between
 * two given heights with no content view.
 */
package card2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.PathInterpolator;
import android.widget.ImageView;

import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.card.cardimpl.universalcard.AbstractAppletCardView;

import app.log.AppLog;

public class CustomCardAnimUtils {

    /**
     * Curves are built once in the static block below and shared by all calls; each call creates
     * its own PathInterpolator from foldPath.
     */
    private static Path foldPath;
    private static Path heightPath;
    private static Path foldDiyPath;

    static {
        foldPath = BezierCurvePath.createPath(new PointF(0.2f, 0), new PointF(0.1f, 1));
        heightPath = BezierCurvePath.createPath(new PointF(0.3f, 0.977f), new PointF(0.32f, 1));
        foldDiyPath = BezierCurvePath.createPath(
                new PointF(0.10f, 0.02f),
                new PointF(0.183f, 0.19f),
                new PointF(0.25f, .378f),
                new PointF(.45f, .96f),
                new PointF(0.5f, 1));
    }

    /**
     * Grows (expand true) or shrinks the card by the content view's own measured height over 400
     * ms. isMaintainStatus only changes the end state: when true, the content keeps the fixed
     * height of the last frame instead of going back to WRAP_CONTENT.
     */
    @SuppressLint("NewApi")
    public static void foldExpandAnim(AbstractCardLinearLayoutView cardView, View contentView, boolean expand, boolean isMaintainStatus) {
        if (null == cardView || null == contentView) {
            AppLog.error("CustomCardAnimUtils", "error playing foldExpand animation");
            return;
        }

        // Measuring with UNSPECIFIED gives the content's full natural height regardless of its
        // parent's limits, while the card's height is taken unchanged from its last measure pass.
        contentView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        final PathInterpolator interpolator = new PathInterpolator(foldPath);
        final int cardActualHeight = cardView.getMeasuredHeight();
        final int contentViewHeight = contentView.getMeasuredHeight();
        ViewGroup.LayoutParams cardLP = cardView.getLayoutParams();
        final ViewGroup.LayoutParams contentViewLP = contentView.getLayoutParams();

        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                float interpolation = interpolator.getInterpolation(fraction);
                // Example: card 300, content 120, interpolation 0.5 gives card 360 and content 60
                // when expanding, and card 240 and content 60 when collapsing; at 1 it is 420 and
                // 120, or 180 and 0.
                final int calculateHeight = (int) (expand ? cardActualHeight + contentViewHeight * interpolation :
                        cardActualHeight - contentViewHeight * interpolation);

                cardView.setActualHeight(calculateHeight);
                // Reads the height back from the card, so the layout params hold whatever value
                // the card stored.
                cardLP.height = cardView.getActualHeight();
                contentViewLP.height = (int) (expand ? contentViewHeight * interpolation : contentViewHeight - contentViewHeight * interpolation);
                cardView.requestLayout();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                cardView.setAnimating(true);
                if (expand) {
                    // The content is shown at the start so it draws while the card grows; when
                    // collapsing, it stays visible until the end handler hides it.
                    contentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cardView.setAnimating(false);
                if (!expand) {
                    contentView.setVisibility(View.GONE);
                }
                // The card goes back to WRAP_CONTENT so later content changes resize it through
                // normal layout.
                cardLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                if (!isMaintainStatus) {
                    contentViewLP.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                cardView.requestLayout();
            }
        });
        anim.setDuration(400).start();
    }

    /**
     * Moves the card between the two heights: expand true goes from fromHeight to toHeight, false
     * goes from toHeight back to fromHeight. There is no null check, and at the end the card keeps
     * the fixed height of the last frame rather than going back to WRAP_CONTENT.
     */
    public static void heightAnim(final AbstractAppletCardView cardView, final int fromHeight, final int toHeight, final boolean expand) {
        final PathInterpolator interpolator = new PathInterpolator(foldPath);
        final int height = toHeight - fromHeight;
        ViewGroup.LayoutParams cardLP = cardView.getLayoutParams();

        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                float interpolation = interpolator.getInterpolation(fraction);
                // Example: fromHeight 200 and toHeight 500 give height 300; at interpolation 0.25
                // expanding yields 275 and collapsing 425; at 1 they reach 500 and 200.
                int calculateHeight = (int) (expand ? fromHeight + interpolation * height :
                        toHeight - interpolation * height);
                cardView.setActualHeight(calculateHeight);
                cardLP.height = cardView.getActualHeight();
                cardView.requestLayout();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                cardView.setAnimating(true);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cardView.setAnimating(false);
                cardView.requestLayout();
            }
        });
        anim.setDuration(400).start();
    }

    /**
     * Same fold and expand as foldExpandAnim, but the content height comes from expandHeight
     * instead of being measured, and both views always go back to WRAP_CONTENT at the end.
     */
    public static void foldExpandDiyAnim(AbstractAppletCardView cardView, View contentView, int expandHeight, boolean expand) {
        if (null == cardView || null == contentView) {
            AppLog.error("CustomCardAnimUtils", "error playing foldExpand animation");
            return;
        }

        final PathInterpolator interpolator = new PathInterpolator(foldPath);
        final int cardActualHeight = cardView.getMeasuredHeight();
        final int h = expandHeight;
        AppLog.debugLegacy("CustomCardAnimUtils", "playFoldExpandDiyAnim: expandHeight: " + h);
        ViewGroup.LayoutParams cardLP = cardView.getLayoutParams();
        final ViewGroup.LayoutParams contentViewLP = contentView.getLayoutParams();

        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = (float) animation.getAnimatedValue();
                float interpolation = interpolator.getInterpolation(fraction);
                // Example: measured card 100, h 200, interpolation 0.25 gives card 150 when
                // expanding and 50 when collapsing, so collapsing expects the measured card height
                // to already include the content.
                int calculateHeight = (int) (expand ? cardActualHeight + h * interpolation :
                        cardActualHeight - h * interpolation);

                cardView.setActualHeight(calculateHeight);
                cardLP.height = cardView.getActualHeight();
                // Same example: the content is 50 when expanding and 150 when collapsing, reaching
                // h or 0 at the end.
                contentViewLP.height = expand ? (int) (interpolation * h) : (int) ((1 - interpolation) * h);
                cardView.requestLayout();
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                cardView.setAnimating(true);
                if (expand) {
                    contentView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                cardView.setAnimating(false);
                if (!expand) {
                    contentView.setVisibility(View.GONE);
                }
                cardLP.height = AbstractAppletCardView.LayoutParams.WRAP_CONTENT;
                contentViewLP.height = AbstractAppletCardView.LayoutParams.WRAP_CONTENT;
                cardView.requestLayout();
            }
        });
        anim.setDuration(400).start();
    }

    /**
     * The direction comes from the current rotation: exactly 0 turns to 180, and any other value,
     * even an angle partway through a turn, jumps to 180 and turns back to 0, over 300 ms.
     */
    public static void rotateArrow(ImageView view, boolean expand) {
        if (null == view) {
            return;
        }
        PathInterpolator pathInterpolator = new PathInterpolator(foldPath);
        ObjectAnimator anim;
        if (view.getRotation() == 0f) {
            anim = ObjectAnimator.ofFloat(view, "rotation", 0f, 180f);
        } else {
            anim = ObjectAnimator.ofFloat(view, "rotation", 180f, 0f);
        }
        anim.setInterpolator(pathInterpolator);
        anim.setDuration(300).start();
    }
}
