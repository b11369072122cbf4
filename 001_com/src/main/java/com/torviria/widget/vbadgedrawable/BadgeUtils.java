/*
 * Attaches, animates and removes badge drawables on anchor views. Each attached badge is stored as
 * a view tag on its anchor under a key chosen by its gravity, so an anchor holds at most one badge
 * per gravity slot and hide or lookup calls find it there. Attachment is posted to the anchor's
 * message queue, where it detaches any given old badge, sets bounds, adds the badge to a
 * foreground or overlay, registers listeners, tags it and starts the show animation. Hiding runs
 * the hide animation and detaches in its end or cancel callback, undoing each of those attach
 * steps.
 */
package com.torviria.widget.vbadgedrawable;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.torviria.core.utils.InterpolatorUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.VViewUtils;
import accessibility2.BadgeAccessibilityDelegate;

public class BadgeUtils {

    public static final boolean DEBUG = false;
    /**
     * Cubic Bezier with control points (0.33, 0) and (0.67, 1), a symmetric ease-in-out; used by
     * animation type 2 and for zero-duration runs.
     */
    private static final Interpolator STANDARD_INTERPOLATOR =
            InterpolatorUtils.createBezierInterpolator(0.33f,0f,0.67f,1f);
    /**
     * Bezier used only by animation type 1, the 250 ms scale animation.
     */
    private static final Interpolator EASE_INTERPOLATOR =
            InterpolatorUtils.createBezierInterpolator(0.25f,0.10f,0.25f,1.00f);

    /**
     * Offsets the badge to align better within action menu items.
     */
    public static void applyActionMenuOffsets(BadgeDrawable badge, Resources res) {
        // Gravity is compared by exact value below, so a badge with extra gravity bits set takes
        // the non-centered branch.
        final int gravity = badge.getGravity();

        // Negated so the badge moves toward the start of the item rather than past its end edge.
        final int newBaseHorizontalOffset = -res.getDimensionPixelOffset(R.dimen.torviria_vbadge_toolbar_action_menu_item_horizontal_offset_rom13_5);
        badge.setHorizontalOffset(newBaseHorizontalOffset);

        // Badges centered vertically keep a zero vertical offset, since pushing them up or down
        // would pull them off the anchor's midline; all other gravities get the toolbar vertical
        // offset.
        if ((gravity != Gravity.END + Gravity.CENTER_VERTICAL) && gravity != Gravity.START + Gravity.CENTER_VERTICAL) {
            final int newVerticalOffset = res.getDimensionPixelOffset(R.dimen.torviria_vbadge_toolbar_action_menu_item_vertical_offset_rom13_5);
            badge.setVerticalOffset(newVerticalOffset);
        } else {
            badge.setVerticalOffset(0);
        }
    }

    /**
     * Listens for the mAnchor view and update the BadgeDrawable's bounds accordingly.
     */
    private static void addAnchorLayoutListener(@NonNull BadgeDrawable badgeDrawable, @NonNull View mAnchor, ViewGroup mCustomBadgeParent) {
        // If a layout change listener is already tagged on the anchor, keep that tag.
        int badgeLayoutChangeKeyId = R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14;
        // The anchor tag holds the badge that acts as the anchor's layout listener. Because
        // BadgeDrawable is itself an OnLayoutChangeListener, once any badge is tagged the check
        // fails for later badges, so the first badge attached keeps the tag.
        Object badgeLayoutChangeListener = VViewUtils.getViewTag(mAnchor, badgeLayoutChangeKeyId);
        if (!(badgeLayoutChangeListener instanceof View.OnLayoutChangeListener)) {
            VViewUtils.setViewTag(mAnchor, badgeLayoutChangeKeyId, badgeDrawable);
        }
        // Each badge still registers itself directly, so every badge on the anchor is told about
        // layout and window-focus changes; detachBadge removes both registrations.
        mAnchor.addOnLayoutChangeListener(badgeDrawable);
        mAnchor.getViewTreeObserver().addOnWindowFocusChangeListener(badgeDrawable);
    }

    /**
     * Show animation shared by every attach path: the animator is created once, stored on the
     * badge and reused, and both it and the hide animator live on the badge.
     */
    private static void startShowAnimation(View mAnchor, BadgeDrawable badge, AnimatorListenerAdapter mListenr, @VBadgeAnimType final int mAnimType){
        if(badge == null || mAnchor == null){
            return;
        }
        ValueAnimator mHideAnimator = badge.getHideAnimator();
        ValueAnimator mShowAnimator = badge.getShowAnimator();
        // Stored on the badge so a later hide can find it and cancel it if it is still running.
        if(mShowAnimator == null){
            mShowAnimator = new ValueAnimator();
            badge.setShowAnimator(mShowAnimator);
        }
        badge.setAnimationRunning(true);
        // Type 1 animates scale over 250 ms, type 2 animates alpha over 200 ms, and any other
        // value runs with zero duration and applies the alpha path.
        if (mAnimType == 1) {
            mShowAnimator.setDuration(250L);
            mShowAnimator.setInterpolator(EASE_INTERPOLATOR);
        } else if (mAnimType == 2) {
            mShowAnimator.setDuration(200L);
            mShowAnimator.setInterpolator(STANDARD_INTERPOLATOR);
        } else {
            mShowAnimator.setDuration(0);
            mShowAnimator.setInterpolator(STANDARD_INTERPOLATOR);
        }
        // The animator is reused across calls, so old listeners must be cleared or each show would
        // stack another update and end callback.
        mShowAnimator.removeAllUpdateListeners();
        mShowAnimator.removeAllListeners();
        mShowAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float alpha = (float) valueAnimator.getAnimatedValue("alpha");
                float scale = (float) valueAnimator.getAnimatedValue("scale");
                // Both properties run 0 to 1 together, but only one is applied: type 1 grows the
                // badge at full alpha, other types fade it in at full scale.
                if (mAnimType == 1) {
                    badge.setScale(scale);
                } else {
                    badge.setAlpha(alpha);
                }
            }
        });

        mShowAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Sets the starting state before the first frame so the badge does not flash at
                // its previous scale or alpha.
                if (mAnimType == 1) {
                    badge.setAlpha(1f);
                    badge.setScale(0f);
                } else {
                    badge.setScale(1f);
                    badge.setAlpha(0f);
                }
                if(mListenr != null)mListenr.onAnimationStart(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if(mListenr != null)mListenr.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                if(mListenr != null)mListenr.onAnimationEnd(animation);
            }
        });
        // A hide still in progress would keep writing alpha or scale and fight this animation, so
        // it is cancelled before starting.
        if(mHideAnimator != null && mHideAnimator.isRunning()){
            mHideAnimator.cancel();
        }
        // Values are set on every call because the animator may last have been configured by a
        // different animation type.
        mShowAnimator.setValues(
                PropertyValuesHolder.ofFloat("alpha", 0f, 1f),
                PropertyValuesHolder.ofFloat("scale", 0, 1f));
        mShowAnimator.start();
    }

    public static void attachBadge(@NonNull BadgeDrawable badge, @NonNull View anchor) {
        // Attaches with no custom parent, no listener and animation type 0, so the badge appears
        // at once.
        attachBadgeWithListener(badge, anchor, null, 0, null);
    }

    public static void attachBadgeAnimated(@NonNull BadgeDrawable badge, @NonNull View anchor, @VBadgeAnimType final int mAnimType){
        attachBadgeWithListener(badge, anchor, null, mAnimType, null);
    }

    public static void attachBadgeWithListener(@NonNull BadgeDrawable badge, @NonNull View anchor,
                                               @Nullable ViewGroup customBadgeParent, @VBadgeAnimType final int mAnimType, AnimatorListenerAdapter listener){
        // No old badge is passed, so nothing is detached first; if the badge's gravity slot is
        // already occupied the post logs a warning and attaches nothing.
        postAttachBadge(null, badge, anchor, customBadgeParent, mAnimType, listener);
    }

    @SuppressLint("RestrictedApi")
    public static BadgeDrawable createBadgeDrawable(Context context, int type){
        BadgeDrawable mBadgeDrawable = null;
        // Used when the type matches no case; the chosen type is still stored on the badge either
        // way.
        int badgeDrawableStyle = R.xml.torviria_vbadage_drawable_default_rom13_5;
        switch (type){
            case 10:
                badgeDrawableStyle = R.xml.torviria_vbadage_drawable_type_icon_num_16dp_rom13_5;
                break;
            case 11:
                badgeDrawableStyle = R.xml.torviria_vbadage_drawable_type_icon_num_18dp_rom13_5;
                break;
            case 1:
                badgeDrawableStyle = R.xml.torviria_vbadage_drawable_type_important_rom13_5;
                break;
            case 0:
                badgeDrawableStyle = R.xml.torviria_vbadage_drawable_type_normal_rom13_5;
                break;
            default:
                break;
        }
        // Types 10 and 11 select the 16dp and 18dp icon-number styles, 1 the important style and 0
        // the normal style.
        mBadgeDrawable = BadgeDrawable.create(context, badgeDrawableStyle);
        mBadgeDrawable.setBadgeType(type);
        return mBadgeDrawable;
    }

    public static void hideAllBadges(@NonNull View anchor, @VBadgeAnimType final int mAnimType){
        // Looks up each of the six named gravity slots; empty slots give null, and
        // hideBadgeWithListener then does nothing because startHideAnimation returns early on a
        // null badge.
        BadgeDrawable left_top_badge = getBadgeDrawable(Gravity.START + Gravity.TOP, anchor);
        BadgeDrawable right_top_badge = getBadgeDrawable(Gravity.END + Gravity.TOP, anchor);
        BadgeDrawable vertical_left_badge = getBadgeDrawable(Gravity.START + Gravity.CENTER_VERTICAL, anchor);
        BadgeDrawable vertical_right_badge = getBadgeDrawable(Gravity.END + Gravity.CENTER_VERTICAL, anchor);
        BadgeDrawable left_bottom_badge = getBadgeDrawable(Gravity.START + Gravity.BOTTOM, anchor);
        BadgeDrawable right_bottom_badge = getBadgeDrawable(Gravity.END + Gravity.BOTTOM, anchor);
        hideBadgeWithListener(left_top_badge, anchor, mAnimType, null);
        hideBadgeWithListener(right_top_badge, anchor, mAnimType, null);
        hideBadgeWithListener(vertical_left_badge, anchor, mAnimType, null);
        hideBadgeWithListener(vertical_right_badge, anchor, mAnimType, null);
        hideBadgeWithListener(left_bottom_badge, anchor, mAnimType, null);
        hideBadgeWithListener(right_bottom_badge, anchor, mAnimType, null);
    }

    /**
     * Mirror of startShowAnimation using the badge's hide animator; the caller's listener is where
     * detaching happens.
     */
    private static void startHideAnimation(View mAnchor, BadgeDrawable badge, @VBadgeAnimType final int mAnimType, AnimatorListenerAdapter listener){
        if(badge == null || mAnchor == null){
            return;
        }
        ValueAnimator mHideAnimator = badge.getHideAnimator();
        ValueAnimator mShowAnimator = badge.getShowAnimator();
        if(mHideAnimator == null){
            mHideAnimator = new ValueAnimator();
            badge.setHideAnimator(mHideAnimator);
        }
        badge.setAnimationRunning(true);
        if (mAnimType == 1) {
            mHideAnimator.setDuration(250L);
            mHideAnimator.setInterpolator(EASE_INTERPOLATOR);
        } else if (mAnimType == 2) {
            mHideAnimator.setDuration(200L);
            mHideAnimator.setInterpolator(STANDARD_INTERPOLATOR);
        } else {
            mHideAnimator.setDuration(0);
            mHideAnimator.setInterpolator(STANDARD_INTERPOLATOR);
        }
        mHideAnimator.removeAllUpdateListeners();
        mHideAnimator.removeAllListeners();
        // Type 0 skips the animator entirely and fires the listener's start and end directly, so
        // the badge is detached synchronously. The listener is dereferenced without a null check
        // here, so callers must pass one; hideBadgeWithListener always does.
        if(mAnimType == 0){
            listener.onAnimationStart(mHideAnimator);
            listener.onAnimationEnd(mHideAnimator);
            return;
        } else {
            mHideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    float alpha = (float) valueAnimator.getAnimatedValue("alpha");
                    float scale = (float) valueAnimator.getAnimatedValue("scale");
                    if (mAnimType == 1) {
                        badge.setScale(scale);
                    } else {
                        badge.setAlpha(alpha);
                    }
                }
            });
            mHideAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    if (mAnimType == 1) {
                        badge.setAlpha(1f);
                        badge.setScale(0f);
                    } else {
                        badge.setScale(1f);
                        badge.setAlpha(0f);
                    }
                    if(listener != null)listener.onAnimationStart(animation);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                    if(listener != null)listener.onAnimationCancel(animation);
                }

                // Restores full scale or alpha so the same badge is visible if it is attached
                // again later.
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if (mAnimType == 1) {
                        badge.setScale(1f);
                    } else {
                        badge.setAlpha(1f);
                    }
                    if(listener != null)listener.onAnimationEnd(animation);
                }
            });
        }
        // Stops a show that is still running so it cannot overwrite the fading values.
        if(mShowAnimator != null && mShowAnimator.isRunning()){
            mShowAnimator.cancel();
        }
        // Runs 1 to 0; as in the show animation only scale (type 1) or alpha (other types) is
        // applied to the badge.
        mHideAnimator.setValues(
                PropertyValuesHolder.ofFloat("alpha", 1f, 0f),
                PropertyValuesHolder.ofFloat("scale", 1f, 0));
        mHideAnimator.start();
    }

    public static void hideBadge(@Nullable BadgeDrawable badge, @NonNull View anchor){
        hideBadgeWithListener(badge, anchor, 0, null);
    }

    public static void hideBadgeAnimated(@Nullable BadgeDrawable badge, @NonNull View anchor, @VBadgeAnimType final int mAnimType){
        hideBadgeWithListener(badge, anchor, mAnimType, null);
    }

    public static void hideBadgeWithListener(@Nullable BadgeDrawable badge, @NonNull View anchor, @VBadgeAnimType final int mAnimType, AnimatorListenerAdapter listener){
        // The wrapper detaches the badge whether the hide finishes or is cancelled, so the badge
        // never stays tagged on the anchor after a hide.
        startHideAnimation(anchor, badge, mAnimType, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                if(listener != null)listener.onAnimationStart(animation);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                detachBadge(badge, anchor);
                if(listener != null)listener.onAnimationCancel(animation);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Detach comes before the caller's callback so the listener sees the gravity slot
                // already free.
                detachBadge(badge, anchor);
                if(listener != null)listener.onAnimationEnd(animation);
                // Reinstalls the accessibility delegate after the badge is gone, so the anchor's
                // description is rebuilt from the badge's new state.
                if(badge != null && badge.isAccessibilityEnabled()){
                    anchor.setAccessibilityDelegate(new BadgeAccessibilityDelegate(badge));
                }
            }
        });
    }

    /**
     * Reverses each step of postAttachBadge; null badge or anchor is ignored, which lets
     * postAttachBadge pass a null old badge.
     */
    private static void detachBadge(BadgeDrawable badge, View anchor) {
        if(badge == null || anchor == null){
            return;
        }
        anchor.getViewTreeObserver().removeOnWindowFocusChangeListener(badge);
        anchor.removeOnLayoutChangeListener(badge);
        // Clears the layout-listener tag only when this badge owns it, so other badges'
        // registrations on the anchor are left intact.
        if (VViewUtils.getViewTag(anchor, R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14) == badge) {
            removeAnchorLayoutListener(anchor);
        }
        clearAnchorTag(badge, anchor);
        // A badge with its own anchor view was set as that view's foreground, otherwise it was
        // added to the anchor's overlay; removal must take the same route.
        if (badge.getAnchorView() != null) {
            badge.getAnchorView().setForeground(null);
        } else {
            anchor.getOverlay().remove(badge);
        }
        badge.onDetached();
        // Offsets are reset after detaching, so offsets from applyActionMenuOffsets must be
        // applied again before the next attach.
        resetBadgeOffsets(badge);
    }

    public static BadgeDrawable getBadgeDrawable(int gravity, @NonNull View anchor) {
        // Returns null when the slot is empty or holds something other than a badge.
        Object oldBadge = VViewUtils.getViewTag(anchor, getGravityKeyId(gravity));
        if (oldBadge instanceof BadgeDrawable) {
            return (BadgeDrawable) oldBadge;
        }
        return null;
    }

    /**
     * Maps each of the six supported gravities to its own tag key; any other gravity falls back to
     * one shared key, so all such badges compete for a single slot.
     */
    private static int getGravityKeyId(int gravity) {
        if(gravity == (Gravity.END + Gravity.TOP)){
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_top_end_key_rom14;
        }else if(gravity == (Gravity.START + Gravity.TOP)){
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_top_start_key_rom14;
        }else if(gravity ==(Gravity.BOTTOM + Gravity.END)){
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_bottom_end_key_rom14;
        }else if(gravity == (Gravity.START + Gravity.BOTTOM)){
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_bottom_start_key_rom14;
        }else if(gravity == (Gravity.END + Gravity.CENTER_VERTICAL)){
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_end_key_rom14;
        }else if(gravity == (Gravity.START + Gravity.CENTER_VERTICAL)){
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_center_vertical_start__key_rom14;
        }else{
            return R.id.torviria_vbadgedrawable_attach_anchorview_gravity_noavaliable_key_rom14;
        }

    }

    /**
     * Remove the mAnchor view's layout change listener.
     */
    private static void removeAnchorLayoutListener(@NonNull View anchor) {
        int badgeLayoutChangeKeyId = R.id.torviria_vbadgedrawable_anchorview_layoutchanged_key_rom14;
        Object badgeLayoutChangeListener = VViewUtils.getViewTag(anchor, badgeLayoutChangeKeyId);
        // Nothing to do when no listener is tagged, as when no badge was ever attached.
        if (!(badgeLayoutChangeListener instanceof View.OnLayoutChangeListener)) {
            return;
        }

        VViewUtils.setViewTag(anchor, badgeLayoutChangeKeyId, null);
        anchor.removeOnLayoutChangeListener((View.OnLayoutChangeListener) badgeLayoutChangeListener);
    }

    private static void clearAnchorTag(@NonNull BadgeDrawable mBadgeDrawable, @NonNull View anchor) {
        // Uses the badge's current gravity, so changing a badge's gravity while attached would
        // clear the wrong slot.
        VViewUtils.setViewTag(anchor, getGravityKeyId(mBadgeDrawable.getGravity()), null);
    }

    /**
     * Reset the badge's offsets to the default (non action menu) settings.
     */
    private static void resetBadgeOffsets(@NonNull BadgeDrawable badge) {
        // Resets the base horizontal offset and the vertical offset to zero.
        badge.setBaseHorizontalOffset(0);
        badge.setVerticalOffset(0);
    }

    public static void postAttachBadge(@Nullable final BadgeDrawable oldBadge, @NonNull final BadgeDrawable badge, @NonNull final View anchor, @Nullable final ViewGroup customBadgeParent, @VBadgeAnimType final int mAnimType, AnimatorListenerAdapter listener){
        if(anchor == null){
            return;
        }
        // Deferred with post so the work runs on the UI thread later, after the anchor may have
        // been laid out; the attach therefore does not happen synchronously with this call.
        anchor.post(new Runnable() {
            @Override
            public void run() {
                // The old badge is removed first so a replacement with the same gravity finds its
                // slot free.
                detachBadge(oldBadge, anchor);
                BadgeDrawable oldDrawable = getBadgeDrawable(badge.getGravity(), anchor);
                // Enforces one badge per gravity slot: if another badge is still tagged there,
                // this badge is not added and nothing else runs.
                if(oldDrawable != null){
                    LogUtils2.warn("VBadgeUtils", "attachBadgeDrawable: forbidden add more than one at same gravity");
                    return;
                }
                // Bounds and the anchor link are set before the badge is drawn, so its first frame
                // is positioned correctly.
                updateBadgeBounds(badge, anchor, customBadgeParent);
                if(badge.getAnchorView() != null){
                    badge.getAnchorView().setForeground(badge);
                }else{
                    anchor.getOverlay().add(badge);
                }

                addAnchorLayoutListener(badge, anchor, customBadgeParent);

                // Tagged only after it is added, so getBadgeDrawable never returns a badge that
                // was not actually attached.
                bindBadgeToAnchor(badge, anchor);

                startShowAnimation(anchor, badge, listener, mAnimType);
                // Badge is non-null here already, having been dereferenced above; the delegate is
                // only replaced when the badge allows accessibility.
                if(badge != null && badge.isAccessibilityEnabled()){
                    anchor.setAccessibilityDelegate(new BadgeAccessibilityDelegate(badge));
                }
            }
        });
    }

    public static void attachBadgeWithOffsets(@Nullable final BadgeDrawable oldBadge, @NonNull final BadgeDrawable badge, final View anchor, @Nullable final ViewGroup customBadgeParent, @VBadgeAnimType final int mAnimType) {
        if (anchor == null) {
            return;
        }
        // Offsets are applied right away, before the post, using the anchor's resources;
        // detachBadge later resets them.
        applyActionMenuOffsets(badge, anchor.getResources());
        postAttachBadge(oldBadge, badge, anchor, customBadgeParent, mAnimType, null);
    }

    private static void bindBadgeToAnchor(@NonNull BadgeDrawable mBadgeDrawable, @NonNull View anchor) {
        // Stores the badge under its gravity key; this tag is what getBadgeDrawable, hideAllBadges
        // and the duplicate check in postAttachBadge read.
        VViewUtils.setViewTag(anchor, getGravityKeyId(mBadgeDrawable.getGravity()), mBadgeDrawable);
    }

    /**
     * Sets the badge's bounds to the anchor view's drawing rect and attaches the badge to the
     * anchor and the optional custom parent.
     */
    private static void updateBadgeBounds(@NonNull BadgeDrawable mBadgeDrawable, @NonNull View anchor,
                                          @Nullable ViewGroup customBadgeParent) {
        Rect mAnchorRect = new Rect();


        // Drawing rect is in the anchor's own coordinates, offset by its scroll position, so the
        // badge bounds cover the anchor's whole visible area.
        anchor.getDrawingRect(mAnchorRect);
        mBadgeDrawable.setBounds(mAnchorRect);
        mBadgeDrawable.attachToAnchor(anchor, customBadgeParent);
    }
}
