package app.expose;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.expose.model.ExposeDataProvider;
import com.vivo.expose.model.ExposeInfo;
import com.vivo.expose.root.ExposeOption;
import com.vivo.expose.root.ExposeRoot;
import com.vivo.expose.root.ReportOption;

import java.util.WeakHashMap;

import expose.ExposeConfig;
import exposeapi.Exposable;

/**
 * Walks the views under an exposure root and tells each {@link Exposable} when it becomes visible or
 * hidden. A view counts as visible when part of it lies inside the root's area less the option's
 * margins; on becoming visible its items are recorded as exposed under its report kind.
 */
public final class ExposeHelper {

    private static final WeakHashMap<View, Boolean> sVisible = new WeakHashMap<>();

    private ExposeHelper() {
    }

    /** Refreshes the exposure of the root this view sits in, if that root is exposing. */
    public static void exposeView(View v) {
        ViewParent parent = v == null ? null : v.getParent();
        while (parent != null && !(parent instanceof ExposeRoot)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            refreshExpose((ExposeRoot) parent);
        }
    }

    /** Re-checks every exposable under the root against the root's visible area. */
    public static void refreshExpose(@NonNull ExposeRoot root) {
        if (!root.isEnable()) {
            return;
        }
        View rootView = (View) root;
        Rect area = new Rect();
        if (!rootView.getGlobalVisibleRect(area)) {
            endViewExpose(rootView);
            return;
        }
        ExposeOption option = root.getRootViewOption();
        if (option != null) {
            area.left += option.getExposeMarginLeft();
            area.top += option.getExposeMarginTop();
            area.right -= option.getExposeMarginRight();
            area.bottom -= option.getExposeMarginBottom();
        }
        refreshChildren(rootView, area, getReportOption(root));
    }

    /** Marks every exposable under the view as hidden. */
    public static void endViewExpose(View root) {
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child instanceof Exposable) {
                    setVisible(child, false, null);
                }
                endViewExpose(child);
            }
        }
    }

    /** The report option of the root's items; the view-wide default when the root gives none. */
    public static ReportOption getReportOption(@NonNull ExposeRoot root) {
        ExposeOption option = root.getRootViewOption();
        if (option == null || option.getReportItemOption() == null) {
            return ExposeConfig.viewConfig;
        }
        return option.getReportItemOption();
    }

    private static void refreshChildren(View parent, Rect area, ReportOption reportOption) {
        if (!(parent instanceof ViewGroup)) {
            return;
        }
        ViewGroup group = (ViewGroup) parent;
        Rect rect = new Rect();
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof Exposable) {
                boolean visible = child.isShown() && child.getGlobalVisibleRect(rect) && Rect.intersects(rect, area);
                setVisible(child, visible, reportOption);
                if (visible && ((Exposable) child).canDeepExpose()) {
                    refreshChildren(child, area, reportOption);
                } else if (((Exposable) child).canDeepExpose()) {
                    endViewExpose(child);
                }
            } else {
                refreshChildren(child, area, reportOption);
            }
        }
    }

    private static void setVisible(View view, boolean visible, @Nullable ReportOption reportOption) {
        Boolean old = sVisible.get(view);
        if (old != null && old == visible || old == null && !visible) {
            return;
        }
        sVisible.put(view, visible);
        Exposable exposable = (Exposable) view;
        exposable.onExposeVisibleChangeCallback(visible);
        if (!visible) {
            return;
        }
        ExposeInfo type = exposable.getReportType() == null ? ExposeInfo.getDefaultConfig() : exposable.getReportType();
        ExposeDataProvider[] items = exposable.getItemsToDoExpose();
        if (items == null) {
            return;
        }
        for (ExposeDataProvider item : items) {
            if (item != null) {
                ExposeReporter.recordExpose(type, exposable, item, reportOption);
            }
        }
    }
}
