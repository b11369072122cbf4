/*
 * Keeps a hover effect registered on the menu's RecyclerView items. Calls to postUpdate queue a
 * posted runnable on the RecyclerView; that runnable sends one delayed main-thread message.
 * handleMessage then rebuilds the target lists from the visible children and hands them to the
 * reflectively created hover object. That object is made lazily by ensureHoverView and only while
 * isHoverAvailable holds. setRecyclerView has to run before any update does anything, because
 * postUpdate returns early while recyclerView is null.
 */
package com.torviria.widget.vlinearmenu;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.RestrictTo;
import androidx.recyclerview.widget.RecyclerView;

import com.torviria.core.utils.VViewUtils;
import com.torviria.core.utils.CollectionUtils;
import com.torviria.core.utils.ReflectionUtils;
import com.torviria.core.utils.ResUtils;

import java.util.ArrayList;
import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public class VLinearMenuHoverHelper {

    /**
     * Hover object created through VViewUtils.createHoverEffect or supplied by setHoverView, and
     * used only through reflection. While null, clearTargets and the update message do nothing.
     */
    private Object hoverView;

    /**
     * The three lists are parallel: index i of the widths and heights belongs to view i. They are
     * cleared together and refilled together so the indexes stay aligned.
     */
    private List<View> targetViews = new ArrayList<>();
    private List<Integer> targetWidths = new ArrayList<>();
    private List<Integer> targetHeights = new ArrayList<>();
    private ViewGroup rootView;
    private ViewGroup parentView;
    private RecyclerView recyclerView;
    /**
     * Static, so the color id is looked up once and shared by every helper. A value of 0 means not
     * looked up yet, so a failed lookup is retried on the next ensureHoverView.
     */
    private static int shadowColorRes;
    private VLinearMenuView menuView;
    private boolean enabled = true;

    // The hover area is the anchor size plus padding, capped at the item size
    private static void addTargetSizes(List<View> views, List<Integer> widths, List<Integer> heights,
                                       View view, View view2) {
        if (view == null) {
            return;
        }
        views.add(view);
        // Example: if pxToDp gives 40 and 20 for the anchor, the defaults are 62 and 30. An item
        // root of 56 by 48 then caps them to 56 and 30.
        int defaultWidthPx = ResUtils.pxToDp(view.getMeasuredWidth()) + 22;
        int defaultHeightPx = ResUtils.pxToDp(view.getMeasuredHeight()) + 10;

        int targetWidthPx = ResUtils.pxToDp(view2.getMeasuredWidth());
        int targetHeightPx = ResUtils.pxToDp(view2.getMeasuredHeight());
        int minWidth = Math.min(defaultWidthPx, targetWidthPx);
        int minHeight = Math.min(defaultHeightPx, targetHeightPx);

        widths.add(minWidth);
        heights.add(minHeight);
    }

    private boolean isHoverAvailable() {
        // Hover needs device type 2, the enabled flag and an attached menu view. handleMessage
        // re-checks this, so a message already queued does nothing after disabling or detaching.
        return menuView.getResponsiveState() != null && menuView.getResponsiveState().deviceType == 2 &&
                enabled && menuView.isAttachedToWindow();
    }

    public VLinearMenuHoverHelper(VLinearMenuView menuView) {
        this.menuView = menuView;
    }

    /**
     * Collects one entry per child that has an anchor view. Children without one are skipped, so
     * the lists can be shorter than the child count.
     */
    private Object buildScene(List<View> targetViews, List<Integer> widths, List<Integer> heights) {
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View childView = recyclerView.getChildAt(i);
            View itemRoot = childView.findViewById(R.id.item_root);
            View itemAnchor = childView.findViewById(R.id.item_anchorview);
            addTargetSizes(targetViews, widths, heights, itemAnchor, itemRoot);
        }
        return ReflectionUtils.newInstance("com.vivo.widget.hover.scene.SingleScene", new Class[0], new Object[0]);
    }

    private Class<?> loadClassOrNull(String str) {
        Class<?> clazz = null;
        try {
            clazz = Class.forName(str);
        } catch (Exception e) {
        }
        return clazz;
    }

    private void sendMessage(Message msg, boolean remove, long delay) {
        if (msg == null) {
            return;
        }
        if (remove) {
            // Dropping pending messages with the same what merges a burst of postUpdate calls into
            // one rebuild, 100 ms after the last request.
            handler.removeMessages(msg.what);
        }
        handler.sendMessageDelayed(msg, delay);
    }

    public void ensureHoverView() {
        if (hoverView != null) {
            return;
        }
        if (!isHoverAvailable()) {
            return;
        }
        Context context = menuView.getContext();
        Activity activity = VViewUtils.getActivity(context);
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        View decorView = window.getDecorView();
        if (shadowColorRes == 0) {
            shadowColorRes = ResUtils.getIdentifier(context, "vigour_shadow_light_background", "color", context.getPackageName());
        }
        Object findHoverBaseView = VViewUtils.createHoverEffect(decorView, shadowColorRes);
        hoverView = findHoverBaseView;
    }

    public void clearTargets() {
        if (hoverView == null) {
            return;
        }
        targetViews.clear();
        targetHeights.clear();
        targetWidths.clear();
        // Targets are cleared on the hover object by parentView, the RecyclerView's parent stored
        // by setRecyclerView.
        ReflectionUtils.invokeMethod(hoverView, "clearTargetsByParent", new Class[]{View.class}, new Object[]{parentView});
    }

    public void setHoverView(Object hoverView) {
        // Clears the targets on the previous hover object before swapping it. When null is passed,
        // postUpdate's ensureHoverView builds a new one if hover is available.
        clearTargets();
        this.hoverView = hoverView;
        postUpdate();
    }

    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // 255 matches the 0xff message sent by postUpdate. If the Scene class cannot be
            // loaded, the method returns before clearTargets, so the earlier targets stay in
            // place.
            if (255 == msg.what && hoverView != null && isHoverAvailable()) {
                ArrayList targets = new ArrayList();
                ArrayList widths = new ArrayList();
                ArrayList heights = new ArrayList();
                Object buildScene = buildScene(targets, widths, heights);
                Class loadClassOrNull = loadClassOrNull("com.vivo.widget.hover.base.Scene");
                if (loadClassOrNull == null) {
                    return;
                }
                clearTargets();
                CollectionUtils.addAll(targetViews, targets);
                CollectionUtils.addAll(targetWidths, widths);
                CollectionUtils.addAll(targetHeights, heights);
                ReflectionUtils.invokeMethod(hoverView, "addHoverTargets", new Class[]{List.class, View.class, loadClassOrNull, List.class, List.class, Integer.TYPE}, new Object[]{targets, parentView, buildScene, widths, heights, 8});
                ReflectionUtils.invokeMethod(hoverView, "updateAllTargetsPosition", new Class[0], new Object[0]);
                ReflectionUtils.invokeMethod(hoverView, "resetPointer", new Class[]{Boolean.TYPE}, new Object[]{false});
            }
        }
    };

    public void setEnabled(boolean enabled) {
        if (this.enabled == enabled) {
            return;
        }
        this.enabled = enabled;
        // Disabling keeps the hover object and only drops its targets. Re-enabling reuses it and
        // schedules a rebuild.
        if (!enabled) {
            clearTargets();
            return;
        }
        ensureHoverView();
        postUpdate();
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        // rootView and parentView come from the current view tree, so this has to be called after
        // the RecyclerView has a parent.
        this.rootView = (ViewGroup) menuView.getRootView();
        this.parentView = (ViewGroup) this.recyclerView.getParent();
    }

    public void postUpdate() {
        if (recyclerView == null) {
            return;
        }
        ensureHoverView();
        // Posting through the RecyclerView moves the send to a later turn of the main loop, and
        // the 100 ms delay follows that. The child sizes read by buildScene are therefore taken
        // after the current pass.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                sendMessage(handler.obtainMessage(0xff), true, 100);
            }
        });
    }
}
