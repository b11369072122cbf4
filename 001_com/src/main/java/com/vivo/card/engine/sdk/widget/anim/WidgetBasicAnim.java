/*
 * Animates alpha, blur and scale on one view from nested parameter Bundles. initAnimParams parses
 * them into a list of entries, always in the order blur, alpha, scale. doAnim then either plays
 * all entries together in one AnimatorSet or writes their end values at once. Both paths finish in
 * doOnEnd, which may remove the view from its parent, change its id, and then notify the listener.
 * The view is held through a weak reference, so if it has been garbage-collected, doAnim does
 * nothing.
 */
package com.vivo.card.engine.sdk.widget.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.RenderEffect;
import android.graphics.Shader.TileMode;
import android.os.Bundle;
import android.os.Trace;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import app.animation.SpringInterpolator;

import com.vivo.card.engine.core.Util.VivoLog;
import com.vivo.card.engine.sdk.widget.anim.WidgetAnimManger.WidgetAnimType;
import com.vivo.card.engine.sdk.widget.anim.entity.WidgetBasicAnimParamEntity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class WidgetBasicAnim implements IWidgetAnim{
    private static final String TAG = "WidgetBasicAnim";

    /**
     * Set by WidgetAnimManger only when animating. Called once from doOnEnd.
     */
    private IWidgetAnimListener widgetAnimListener;
    /**
     * When true, doOnEnd removes the view from its parent ViewGroup.
     */
    private boolean isNeedDelete;
    /**
     * -1 means the view keeps its current id.
     */
    private int newId;
    /**
     * Stays null until initAnimParams runs. doAnim returns early while it is null.
     */
    private WeakReference<View> animViewWeak = null;
    private List<WidgetBasicAnimParamEntity> animViewParamList;
    /**
     * Created only by playAnim. cancelAnim relies on it to stop a running animation.
     */
    private AnimatorSet animatorSet;

    @Override
    public void initAnimParams(View animView, Bundle animParam) {
        // A new list on each call, so calling this again replaces the earlier parameters instead
        // of adding to them.
        animViewParamList = new ArrayList<>();
        Bundle blurParamBundle = animParam.getBundle(WidgetAnimConstants.ANIM_TYPE_BLUR);
        if (blurParamBundle != null) {
            WidgetBasicAnimParamEntity blurAnimParamEntity = parseAnimParam(blurParamBundle, WidgetAnimType.BLUR);
            // Defaults to 0 (CLAMP). A code outside 0 to 3 matches no case and leaves the entry's
            // tile mode as its constructor set it.
            int blurTileMode = blurParamBundle.getInt(WidgetAnimConstants.ANIM_ATTRIBUTE_BLUR_TILE_MODE, 0);
            switch (blurTileMode) {
                case WidgetAnimConstants.BLUR_TILE_MODE_CLAMP:
                    blurAnimParamEntity.setTileMode(TileMode.CLAMP);
                    break;
                case WidgetAnimConstants.BLUR_TILE_MODE_REPEAT:
                    blurAnimParamEntity.setTileMode(TileMode.REPEAT);
                    break;
                case WidgetAnimConstants.BLUR_TILE_MODE_MIRROR:
                    blurAnimParamEntity.setTileMode(TileMode.MIRROR);
                    break;
                case WidgetAnimConstants.BLUR_TILE_MODE_DECAL:
                    blurAnimParamEntity.setTileMode(TileMode.DECAL);
                    break;
            }
            animViewParamList.add(blurAnimParamEntity);
        }
        Bundle alphaParamBundle = animParam.getBundle(WidgetAnimConstants.ANIM_TYPE_ALPHA);
        if (alphaParamBundle != null) {
            animViewParamList.add(parseAnimParam(alphaParamBundle, WidgetAnimType.ALPHA));
        }
        Bundle scaleParamBundle = animParam.getBundle(WidgetAnimConstants.ANIM_TYPE_SCALE);
        if (scaleParamBundle != null) {
            animViewParamList.add(parseAnimParam(scaleParamBundle, WidgetAnimType.SCALE));
        }

        // Read from the outer Bundle, not from any nested type Bundle.
        isNeedDelete = animParam.getBoolean(WidgetAnimConstants.ANIM_ATTRIBUTE_DELETE, false);
        newId = animParam.getInt(WidgetAnimConstants.ANIM_ATTRIBUTE_SET_ID, -1);
        animViewWeak = new WeakReference<>(animView);

        VivoLog.d(TAG, "initAnimView animView: " + animView + ",isNeedDelete: " + isNeedDelete + ",newId: " + newId);
    }

    @Override
    public void setWidgetAnimListener(IWidgetAnimListener widgetAnimListener) {
        this.widgetAnimListener = widgetAnimListener;
    }

    /**
     * Any one of the three type keys is enough. The value is not checked to be a Bundle here.
     */
    public static boolean isBasicAnim(Bundle animParam) {
        if (animParam == null) {
            return false;
        }
        return animParam.containsKey(WidgetAnimConstants.ANIM_TYPE_BLUR) ||
                animParam.containsKey(WidgetAnimConstants.ANIM_TYPE_ALPHA) ||
                animParam.containsKey(WidgetAnimConstants.ANIM_TYPE_SCALE);
    }

    /**
     * Both bounce and startVelocity must be present. With only one of them, the entry uses a plain
     * start-to-end animator.
     */
    private boolean isSupportSpringAnim(Bundle animParam) {
        if (animParam == null) {
            return false;
        }
        return animParam.containsKey(WidgetAnimConstants.ANIM_ATTRIBUTE_BOUNCE) &&
                animParam.containsKey(WidgetAnimConstants.ANIM_ATTRIBUTE_START_VELOCITY);
    }

    /**
     * Keys that are missing read as 0 through Bundle's defaults. For example, an alpha Bundle
     * holding only end=1 gives start 0, duration 0 and delay 0.
     */
    private WidgetBasicAnimParamEntity parseAnimParam(Bundle paramBundle, WidgetAnimType animType) {
        float startValue = paramBundle.getFloat(WidgetAnimConstants.ANIM_ATTRIBUTE_START);
        float endValue = paramBundle.getFloat(WidgetAnimConstants.ANIM_ATTRIBUTE_END);
        long animDuration = paramBundle.getLong(WidgetAnimConstants.ANIM_ATTRIBUTE_DURATION);
        long animDelay = paramBundle.getLong(WidgetAnimConstants.ANIM_ATTRIBUTE_DELAY);
        WidgetBasicAnimParamEntity animParamEntity = new WidgetBasicAnimParamEntity(startValue, endValue, animDuration, animDelay, animType);
        if (isSupportSpringAnim(paramBundle)) {
            float bounce = paramBundle.getFloat(WidgetAnimConstants.ANIM_ATTRIBUTE_BOUNCE);
            float startVelocity = paramBundle.getFloat(WidgetAnimConstants.ANIM_ATTRIBUTE_START_VELOCITY);
            animParamEntity.setBounce(bounce);
            animParamEntity.setStartVelocity(startVelocity);
            animParamEntity.setSupportSprint(true);
        }
        return animParamEntity;
    }

    /**
     * An empty list returns false. In WidgetAnimManger, that turns off animation for every unit in
     * the batch.
     */
    @Override
    public boolean checkAnimParams() {
        if (animViewParamList == null || animViewParamList.isEmpty()) {
            return false;
        }
        for (WidgetBasicAnimParamEntity entity : animViewParamList) {
            if (!entity.checkAnimParam(TAG)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Writes each entry's end value straight to the view, in list order.
     */
    private void noneAnim(View animView) {
        if (animViewParamList == null) {
            return;
        }
        for (WidgetBasicAnimParamEntity entity : animViewParamList) {
            updateAnimView(animView, entity.getEnd(), entity.getAnimType(), entity.getTileMode());
        }
    }

    @Override
    public void doAnim(boolean needAnim) {
        if (animViewWeak == null) {
            VivoLog.e(TAG, "doAnim animViewWeak is null");
            return;
        }
        View animView = animViewWeak.get();
        if (animView == null) {
            VivoLog.e(TAG, "doAnim animView is null");
            return;
        }
        if (needAnim) {
            playAnim(animView);
        } else {
            // The path without animation still runs doOnEnd, so deletion, the id change and the
            // listener happen at once.
            noneAnim(animView);
            doOnEnd(animView);
        }
    }

    private void playAnim(View animView) {
        if (animView == null || animViewParamList == null || animViewParamList.isEmpty()) {
            VivoLog.w(TAG, "playAnim: animView is null?" + (animView == null) + ", animViewParamList is null or empty?"
                    + (animViewParamList == null || animViewParamList.isEmpty()));
            return;
        }
        animatorSet = new AnimatorSet();
        AnimatorSet.Builder playBuilder = null;

        for (WidgetBasicAnimParamEntity paramEntity : animViewParamList) {
            if (paramEntity == null) {
                continue;
            }
            VivoLog.d(TAG, "playAnim: " + paramEntity);
            ValueAnimator valueAnimator;
            // For spring entries the animator runs from 0 to 1. Because ofFloat(0, 1) outputs the
            // interpolated fraction unchanged, the value written to the view is exactly what
            // SpringInterpolator returns for each frame.
            if (paramEntity.isSupportSprint()) {
                valueAnimator = ValueAnimator.ofFloat(0f, 1f);
            } else {
                valueAnimator = ValueAnimator.ofFloat(paramEntity.getStart(), paramEntity.getEnd());
            }
            if (paramEntity.isSupportSprint()) {
                // The entry's duration is given in milliseconds and is passed here in seconds, for
                // example 500 becomes 0.5f.
                SpringInterpolator springInterpolator = new SpringInterpolator(paramEntity.getStart(), paramEntity.getEnd(), paramEntity.getDuration() / 1000f, paramEntity.getBounce(), 1);
                // Used when start and end lie within 1.0 of each other, such as alpha 0 to 1 or
                // scale 0.8 to 1. It sets a minimum visible change of 0.0001.
                if (Math.abs(paramEntity.getStart() - paramEntity.getEnd()) <= 1.0f) {
                    springInterpolator.setMinVisibleChange(0.0001f);
                }
                springInterpolator.setStartVelocity(paramEntity.getStartVelocity(), true);
                valueAnimator.setInterpolator(springInterpolator);
                // For spring entries, the animator takes its length from the interpolator, not
                // from the entry's duration.
                valueAnimator.setDuration((long) springInterpolator.getDuration());
            } else {
                valueAnimator.setDuration(paramEntity.getDuration());
            }
            valueAnimator.addUpdateListener(animation -> updateAnimView(
                    animView,
                    (Float) animation.getAnimatedValue(),
                    paramEntity.getAnimType(),
                    paramEntity.getTileMode()
            ));
            // Android also calls onAnimationEnd after a cancel, so a cancelled animation still
            // leaves the view exactly at its end value.
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    updateAnimView(
                            animView,
                            paramEntity.getEnd(),
                            paramEntity.getAnimType(),
                            paramEntity.getTileMode()
                    );
                }
            });
            valueAnimator.setStartDelay(paramEntity.getDelay());
            // The first animator becomes the anchor, and every later one is added with with(). All
            // start together, each after its own start delay.
            if (playBuilder == null) {
                playBuilder = animatorSet.play(valueAnimator);
            } else {
                playBuilder.with(valueAnimator);
            }
        }

        // Fires once for the whole set after its longest child, and also after a cancel, so
        // doOnEnd runs on both paths.
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The identity hash of the same animation object pairs this end with the begin in
                // onAnimationStart.
                Trace.asyncTraceEnd(8L,
                        "WidgetBasicAnim#playAnim", System.identityHashCode(animation));
                doOnEnd(animView);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                Trace.asyncTraceBegin(8L,
                        "WidgetBasicAnim#playAnim", System.identityHashCode(animation));
            }
        });
        animatorSet.start();
    }

    /**
     * Does nothing unless the set is running. A cancel still triggers the set's end listener, so
     * the view is finished off and the manager drops this unit.
     */
    @Override
    public void cancelAnim() {
        if (animatorSet != null) {
            if (animatorSet.isRunning()) {
                animatorSet.cancel();
            }
        }
    }

    /**
     * Deletion runs before the id change, and the listener is called last, once the view is
     * already in its final state.
     */
    private void doOnEnd(View animView) {
        deleteView(animView, isNeedDelete);
        replaceId(animView, newId);
        if (widgetAnimListener != null) {
            widgetAnimListener.onAnimationEnd(this);
        }
    }

    /**
     * -1 is the marker for keeping the current id.
     */
    private void replaceId(View animView, int newId) {
        if (newId == -1) {
            return;
        }
        if (animView == null) {
            return;
        }
        VivoLog.d(TAG, animView + "onAnimationEnd animView changeId" + animView.getId() + "-->" + newId);
        animView.setId(newId);
    }

    /**
     * The view is removed only when its parent is a ViewGroup. Any other parent is left as it is.
     */
    private void deleteView(View animView, boolean isNeedDelete) {
        if (!isNeedDelete) {
            return;
        }
        if (animView == null) {
            return;
        }
        VivoLog.d(TAG, animView + "onAnimationEnd animView delete");
        ViewParent parent = animView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(animView);
        }
    }

    /**
     * RenderEffect and setRenderEffect need API 31, which is why the class carries the NewApi lint
     * suppression.
     */
    private void updateAnimView(View animView, float value, WidgetAnimType animType, TileMode tileMode) {
        if (animView == null) {
            return;
        }
        switch (animType) {
            case ALPHA:
                animView.setAlpha(value);
                break;
            case BLUR:
                RenderEffect renderEffect = RenderEffect.createBlurEffect(value, value, tileMode);
                animView.setRenderEffect(renderEffect);
                break;
            case SCALE:
                animView.setScaleX(value);
                animView.setScaleY(value);
                break;
        }
    }
}
