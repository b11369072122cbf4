/*
 * Stacks a hidden CircleSearchTransitionView under a SmearView, both filling this FrameLayout, and
 * forwards touch events to the smear view. When the smear view reports completion, it fades out
 * over one second and is hidden. The transition view then appears with the smear's rectangle and
 * starts its animation. reset puts both children back in their starting state so a new smear can
 * begin.
 */
package com.vivo.systemlighteffect.smear;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

@Deprecated
public class CircleToSearchView extends FrameLayout {
    private SmearView mSmearView;
    private CircleSearchTransitionView mCircleSearchTransitionView;

    private boolean isAddTransitionView = false;

    private static final String TAG = "CircleToSearchView";
    private OnCircleSearchStateListener onCircleSearchStateListener;

    public CircleToSearchView(Context context) {
        super(context);
        initView(context);
    }

    public CircleToSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CircleToSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public CircleToSearchView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView(context);
    }

    private void initView(Context context) {
        mCircleSearchTransitionView = new CircleSearchTransitionView(context);
        // Stays GONE until toLoading reveals it.
        mCircleSearchTransitionView.setVisibility(GONE);
        LayoutParams params = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mCircleSearchTransitionView.setLayoutParams(params);
        // Added first, so the smear view added next is drawn above it.
        addView(mCircleSearchTransitionView);

        mSmearView = new SmearView(context);
        mSmearView.setSmearType(SmearView.SmearType.CIRCLE_SEARCH);
        FrameLayout.LayoutParams params2 = new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        mSmearView.setLayoutParams(params2);
        addView(mSmearView);
        mSmearView.setOnSmearStateListener(new SmearView.SmearStateListener() {
            @Override
            public void onFeatherEnd() {

            }

            @Override
            public void onSmearComplete(Path path, RectF recf) {
                // The callback's path and rect are ignored here; toLoading reads the rectangle
                // from the smear view after the fade.
                setStatType(State.LOADING);

            }
        });
        // The switch has no CIRCLE case, so this call leaves the visibility set above unchanged.
        setStatType(State.CIRCLE);
    }

    private enum State {
        CIRCLE, LOADING
    }

    /**
     * Only LOADING triggers work; any other state falls through the switch with no effect.
     */
    private void setStatType(State state) {
        switch (state) {
            case LOADING: {
                toLoading();
            }
            break;
        }
    }

    /**
     * The end action runs after the 1000 ms fade. The rect is passed before startAnimation so the
     * shader has its rectangle uniforms when progress starts moving.
     */
    private void toLoading() {
        mSmearView.animate().alpha(0).setDuration(1000).withEndAction(() -> {
            mSmearView.setVisibility(GONE);
            mCircleSearchTransitionView.setVisibility(VISIBLE);
            mCircleSearchTransitionView.setCircleResultRect(mSmearView.getSmearRectF());
            mCircleSearchTransitionView.startAnimation();
        }).start();
    }

    public void setOnCircleSearchStateListener(OnCircleSearchStateListener listener) {
    }


    public interface OnCircleSearchStateListener {
    }


    public SmearView getmSmearView() {
        return mSmearView;
    }

    /**
     * Passes the event unchanged to the smear view.
     */
    public void handleMotionEvent(MotionEvent event) {
        mSmearView.handleMotionEvent(event);
    }

    /**
     * Undoes toLoading: the fade left the smear view at alpha 0 and GONE, so both its visibility
     * and its alpha are restored.
     */
    public void reset() {
        mSmearView.clear();
        mSmearView.setVisibility(VISIBLE);
        mSmearView.setAlpha(1);
        mCircleSearchTransitionView.setVisibility(GONE);
    }
}
