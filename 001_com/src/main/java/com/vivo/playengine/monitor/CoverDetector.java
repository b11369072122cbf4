/*
 * Checks whether configured overlay views sit on top of the player's texture view and cover enough
 * of it. detect takes the Activity from the texture view's context and collects the window views
 * whose resource entry names are in the configured list. It keeps those that are visible up their
 * parent chain, overlap the texture view on screen and are drawn above it. Each one covering at
 * least the configured fraction becomes a CoverInfo, and all go out in one result through the
 * monitor.
 */
package com.vivo.playengine.monitor;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.vivo.playengine.monitor.cover.CoverInfo;
import com.vivo.playengine.monitor.detectresult.CoverDetectResult;

import java.util.ArrayList;
import java.util.List;

public class CoverDetector extends BaseDetector{
    private static final String TAG = "CoverDetector";

    /**
     * Resource entry names, not numeric ids, matched against getResourceName of each view.
     */
    private final List<String> mCoverIds;
    private final float mCoverThreshold;

    public CoverDetector(UnifiedVideoMonitor monitor) {
        super(monitor);
        mCoverIds = config.coverIds;
        mCoverThreshold = config.overlayAreaThreshold;
    }

    /**
     * Depth-first walk over the whole subtree that adds each view whose entry name is in ids,
     * parents before their children.
     */
    private void findViewsWithId(View view, List<String> ids, List<View> views) {
        if(ids.contains(getResourceName(view))){
            views.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                findViewsWithId(viewGroup.getChildAt(i), ids, views);
            }
        }
    }

    /**
     * Unwraps the ContextWrapper chain until it reaches an Activity and returns its simple class
     * name. Returns null when the chain ends without one.
     */
    public static String getActivityName(View view) {
        if (view == null) {
            return null;
        }

        Context context = view.getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return context.getClass().getSimpleName();
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return  null;
    }

    /**
     * Entry names of the enclosing ViewGroups, nearest first. The walk stops at the first parent
     * that is not a ViewGroup.
     */
    private List<String> getAllParentIds(View view) {
        List<String> parentIds = new ArrayList<>();
        ViewParent parent = view.getParent();
        while (parent instanceof ViewGroup) {
            parentIds.add(getResourceName((ViewGroup) parent));
            parent = parent.getParent();
        }
        return parentIds;
    }


    private List<ViewGroup> getAllParents(View view) {
        List<ViewGroup> parents = new ArrayList<>();
        ViewParent parent = view.getParent();
        while (parent instanceof ViewGroup) {
            parents.add((ViewGroup) parent);
            parent = parent.getParent();
        }
        return parents;
    }

    /**
     * Walks view1's ancestors from the nearest upward. At each ancestor it shares with view2, it
     * compares the child indexes of the two branches below it. A lower index for view2's branch
     * means view2 is drawn earlier and lies under view1, so the method returns false. With no
     * shared ancestor or no such case, view2 counts as above.
     */
    private boolean isAbove(View view1, View view2) {
        List<ViewGroup> parents1 = getAllParents(view1);
        List<ViewGroup> parents2 = getAllParents(view2);

        for (ViewGroup parent : parents1) {
            int parentIndex2 = parents2.indexOf(parent);
            if (parentIndex2 >= 0) {
                int parentIndex1 = parents1.indexOf(parent);
                View child2 = parentIndex2 == 0 ? view2 : parents2.get(parentIndex2 - 1);
                View child1 = parentIndex1 == 0 ? view1 : parents1.get(parentIndex1 - 1);

                int index1 = parent.indexOfChild(child1);
                int index2 = parent.indexOfChild(child2);
                if (index2 < index1) { // view2 在 view1 下方
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Intersection of both views' on-screen bounds, or null when they do not overlap.
     * Rect.intersects needs a non-empty overlap, so views that only touch at an edge give null.
     */
    private Rect getOverlapping(View view1, View view2) {
        if (view1 == null || view2 == null) {
            return null;
        }
        int[] location1 = new int[2];
        int[] location2 = new int[2];

        view1.getLocationOnScreen(location1);
        view2.getLocationOnScreen(location2);

        Rect rect1 = new Rect(location1[0], location1[1], location1[0] + view1.getWidth(), location1[1] + view1.getHeight());
        Rect rect2 = new Rect(location2[0], location2[1], location2[0] + view2.getWidth(), location2[1] + view2.getHeight());

        if (Rect.intersects(rect1, rect2)) {
            int left = Math.max(rect1.left, rect2.left);
            int top = Math.max(rect1.top, rect2.top);
            int right = Math.min(rect1.right, rect2.right);
            int bottom = Math.min(rect1.bottom, rect2.bottom);
            return new Rect(left, top, right, bottom);
        }
        return null;
    }

    /**
     * Searches only when the context itself is an Activity. A wrapped context yields an empty
     * list, unlike getActivityName, which unwraps.
     */
    private List<View> getViewsWithIds(Context context, List<String> ids) {
        List<View> viewsWithId = new ArrayList<>();
        if (!(context instanceof Activity)) {
            return viewsWithId;
        }
        Activity activity = (Activity) context;
        View rootView = activity.getWindow().getDecorView();

        findViewsWithId(rootView, ids, viewsWithId);

        return viewsWithId;
    }

    /**
     * Returns "NO_ID" for a view without an id. Returns "UNKNOWN" for a null view, missing
     * resources, or an entry-name lookup that throws.
     */
    private String getResourceName(View view) {
        if (view == null
                || view.getResources() == null) {
            return "UNKNOWN";
        }
        String name;
        try {
            name = view.getId() != View.NO_ID ? view.getResources().getResourceEntryName(view.getId()) : "NO_ID";
        } catch (Exception e) {
            name = "UNKNOWN";
        }
        return name;
    }

    /**
     * True only if the view and every View ancestor up to the first non-View parent are VISIBLE.
     * Alpha and size are not checked.
     */
    private boolean isViewHierarchyVisible(View view) {
        while (view != null) {
            if (view.getVisibility() != View.VISIBLE) {
                return false;
            }
           ViewParent parent = view.getParent();
            if (parent instanceof View) {
                view = (View) parent;
            } else {
                break;
            }
        }
        return true;
    }

    @Override
    protected boolean detect(int[] buffer) {
        // Returns false without reporting when there is no texture view or no configured names.
        View textureView = monitor.getTextureView();
        if(textureView == null){
            logError("detect cover error :player view is null");
            return false;
        }

        if(mCoverIds == null || mCoverIds.isEmpty()) {
            return false;
        }

        List<CoverInfo> coverInfos = new ArrayList<>();

        List<View> coveredViews = getViewsWithIds(textureView.getContext(), mCoverIds);
        if (!coveredViews.isEmpty()) {
            for(View coveredView : coveredViews){
                if(coveredView == null){
                    continue;
                }
                Rect rect = getOverlapping(textureView, coveredView);
                if (isViewHierarchyVisible(coveredView) && rect != null && isAbove(textureView, coveredView)) {
                    // Fraction of the texture view covered: a 540x300 overlap on a 1080x600
                    // texture view gives 162000 / 648000 = 0.25. That overlay is kept when the
                    // threshold is 0.25 or less.
                    float percent = (float) (rect.width() * rect.height()) / (textureView.getWidth() * textureView.getHeight());
                    if (percent >= mCoverThreshold) {
                        List<String> parents = getAllParentIds(coveredView);
                        // 这里可能会碰到非常多层的parent, 统一处理，最多20层
                        if (parents.size() > 20) {
                            parents = parents.subList(0, 20);
                        }
                        String activityName = getActivityName(coveredView);
                        coverInfos.add(new CoverInfo(getResourceName(coveredView), coveredView.getClass().getSimpleName(), percent, parents, activityName));
                    } else {
                        // 可见层占比很小，检测为没有被覆盖
                        MonitorLogUtils.d(TAG, "cover rect small than " +  mCoverThreshold + ", ignore");
                    }
                }
            }
            // All qualifying overlays go into one result, and true is returned only when at least
            // one was found.
            if(!coverInfos.isEmpty()){
                CoverDetectResult oneResult = fillBaseResult(new CoverDetectResult());
                oneResult.coverInfos = coverInfos;
                monitor.onCoverOverlay(oneResult);
                return true;
            }
        }
        return false;
    }
}
