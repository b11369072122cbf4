/*
 * Static helpers that shape what a screen reader announces for a view. Some install an
 * accessibility delegate that edits the node info each time it is built; others set the content
 * description on the view directly; one checks whether touch exploration is on. Each
 * delegate-installing method replaces the view's existing delegate, so only the last one called on
 * a view takes effect. The description setters all lead to setAccessibilityDescription, which
 * ignores a null view.
 */
package com.quadedor.news.base.utils;

import android.text.TextUtils;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public class AccessibilityUtils2 {

    /**
     * 取消cell选中之后，系统tts播报时的单击出现的提示语，代替含义
     */
    public static void removeClickAction(View target, final AccessibilityNodeInfoCompat.AccessibilityActionCompat action) {
        // A null view is ignored and no delegate is set.
        if (target == null) {
            return;
        }

        // The delegate runs every time the node info is built, so the flag and action are removed
        // again on each rebuild, not just once.
        ViewCompat.setAccessibilityDelegate(target, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // super fills the node from the view first, so the changes here override what the
                // view itself reports.
                info.setClickable(false);
                info.removeAction(action);
            }
        });
    }

    /** Announces the action (e.g. a click) on the view; replaces any accessibility delegate already set. */
    public static void setAccessibilityAction(View target, final AccessibilityNodeInfoCompat.AccessibilityActionCompat action) {
        if (target == null) {
            return;
        }
        ViewCompat.setAccessibilityDelegate(target, new AccessibilityDelegateCompat() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The action is added after super has filled the node, so it sits alongside the
                // view's own actions.
                info.addAction(action);
            }
        });
    }

    /**
     * Uses the platform delegate rather than the compat one. The description is written into the
     * node info, not the view, so the view's own getContentDescription is left unchanged.
     */
    public static void setAccessibilityTexts(View targetView, final CharSequence description, final CharSequence label) {

        targetView.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setContentDescription(description);
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_SELECT);
                // Adding ACTION_CLICK with a label gives the click a custom spoken name in place
                // of the default one.
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, label));
            }
        });

    }
    /**
     * Sets the description on the view itself; a null view is skipped and a null description
     * clears it.
     */
    public static void setAccessibilityDescription(View targetView, final CharSequence description) {
        if (targetView==null){
            return;
        }
        targetView.setContentDescription(description);

    }

    /**
     * Replaces every uppercase W with 万, so "12W" becomes "12万". A null or empty text is returned
     * as is, and a lowercase w is left alone.
     */
    public static String replaceWanUnit(String originalText) {
        if (TextUtils.isEmpty(originalText)) {
            return originalText;
        }
        boolean isContainWan = originalText.contains("W");
        if (isContainWan) {
            String newText = originalText.replace("W", "万");
            return newText;
        }
        return originalText;
    }

    /** Sets the text a screen reader speaks for the view (same as setAccessibilityDescription). */
    public static void setDescription(View targetView, CharSequence description) {
        setAccessibilityDescription(targetView, description);
    }

    /** Same as setAccessibilityDescription. */
    /** As setDescription, with the text of a string resource. */
    public static void setDescription(View targetView, int descriptionRes) {
        if (targetView != null) {
            setDescription(targetView, targetView.getContext().getString(descriptionRes));
        }
    }

    /**
     * Delegates to setAccessibilityDescription, so a null view is ignored here too.
     */
    public static void setContentDescription(View targetView, CharSequence description) {
        setAccessibilityDescription(targetView, description);
    }

    /** Whether a screen reader (touch exploration, e.g. TalkBack) is on. */
    public static boolean isAccessibilityEnabled() {
        // With no application context the manager is null and the result is false.
        android.content.Context context = app.log4.AppContextHolder.getAppContext();
        android.view.accessibility.AccessibilityManager manager = context == null ? null
                : (android.view.accessibility.AccessibilityManager) context.getSystemService(android.content.Context.ACCESSIBILITY_SERVICE);
        // Accessibility being enabled is not enough on its own; touch exploration must also be on.
        return manager != null && manager.isEnabled() && manager.isTouchExplorationEnabled();
    }
}
