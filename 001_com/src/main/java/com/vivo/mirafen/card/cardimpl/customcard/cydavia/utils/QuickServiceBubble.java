/*
 * Shows a text bubble popup anchored to a view and plays a grow-in animation on its text. Both
 * methods inflate the same layout, set the text, create a BubblePopup and show it at the anchor
 * with the given offsets. Each then scales the text view from 0 to 1 about its bottom-left corner.
 * The latest popup is kept in bubble and reachable through getBubble; each call replaces the
 * reference without dismissing the previous popup.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.PathInterpolator;

import com.vivo.mirafen.basemodules.animation.BezierCurvePath;
import com.vivo.mirafen.ui.widget.popupwindow.BubbleTextView;
import com.vivo.mirafen.ui.widget.popupwindow.BubblePopup;
import com.vivo.mirafen.ui.widget.popupwindow.AnchorPosition;
import com.vivo.mirafen.widgetcard.R;

public class QuickServiceBubble {
    private BubblePopup bubble;
    public BubblePopup getBubble() {
        return bubble;
    }

    /**
     * Uses the two-argument popup constructor, and the popup dismisses itself after 5000 ms.
     */
    public void showBubble(Context context, View view, String text, int offsetX, int offsetY) {
        AnchorPosition anchorPosition = new AnchorPosition(0, 1);
        anchorPosition.setPosition(3);

        View bubbleView = LayoutInflater.from(context).inflate(R.layout.quick_service_push_bubble, null);
        BubbleTextView bubbleTextView = bubbleView.findViewById(R.id.qs_view_tip_text);
        bubbleTextView.setText(text);
        bubbleTextView.setMode(0);
        bubble = new BubblePopup(bubbleView, bubbleTextView);
        bubble.setAutoDismissDelay(5000L);
        bubble.showAtAnchor(view, anchorPosition, offsetX, offsetY);

        ObjectAnimator animateX = ObjectAnimator.ofFloat(bubbleTextView, "scaleX", 0.f, 1.f);
        ObjectAnimator animateY = ObjectAnimator.ofFloat(bubbleTextView, "scaleY", 0.f, 1.f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animateX, animateY);
        // Pivot (0, height) makes the text grow from its bottom-left corner, using the height
        // measured at call time.
        bubbleTextView.setPivotX(0);
        bubbleTextView.setPivotY(bubbleTextView.getHeight());
        Path path = BezierCurvePath.createPath(new PointF(0.3F, 0.997F), new PointF(0.32F, 1.0F));
        PathInterpolator interpolator = new PathInterpolator(path);
        set.setInterpolator(interpolator);
        // The scale runs 600 ms on a path interpolator built by BezierCurvePath from two control
        // points.
        set.setDuration(600);

        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        alphaAnim.setDuration(300);
        alphaAnim.setInterpolator(new LinearInterpolator());
        AnimatorSet intraSet = new AnimatorSet();
        // The 300 ms linear alpha animator starts with the scale set, so the whole group ends
        // after 600 ms.
        intraSet.playTogether(set, alphaAnim);
        intraSet.start();
    }

    /**
     * Same presentation as showBubble, except the popup is built with the extra false argument and
     * no auto-dismiss delay is set here.
     */
    public void showBubbleLegacy(Context context, View view, String text, int offsetX, int offsetY) {
        AnchorPosition anchorPosition = new AnchorPosition(0, 1);
        anchorPosition.setPosition(3);

        View bubbleView = LayoutInflater.from(context).inflate(R.layout.quick_service_push_bubble, null);
        BubbleTextView bubbleTextView = bubbleView.findViewById(R.id.qs_view_tip_text);
        bubbleTextView.setText(text);
        bubbleTextView.setMode(0);
        bubble = new BubblePopup(bubbleView, bubbleTextView, false);
        bubble.showAtAnchor(view, anchorPosition, offsetX, offsetY);

        ObjectAnimator animateX = ObjectAnimator.ofFloat(bubbleTextView, "scaleX", 0.f, 1.f);
        ObjectAnimator animateY = ObjectAnimator.ofFloat(bubbleTextView, "scaleY", 0.f, 1.f);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(animateX, animateY);
        bubbleTextView.setPivotX(0);
        bubbleTextView.setPivotY(bubbleTextView.getHeight());
        Path path = BezierCurvePath.createPath(new PointF(0.3F, 0.997F), new PointF(0.32F, 1.0F));
        PathInterpolator interpolator = new PathInterpolator(path);
        set.setInterpolator(interpolator);
        set.setDuration(600);

        ValueAnimator alphaAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        alphaAnim.setDuration(300);
        alphaAnim.setInterpolator(new LinearInterpolator());
        AnimatorSet intraSet = new AnimatorSet();
        intraSet.playTogether(set, alphaAnim);
        intraSet.start();
    }
}
