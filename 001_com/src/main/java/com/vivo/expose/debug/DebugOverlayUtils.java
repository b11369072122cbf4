/*
 * Converts debug boxes given relative to a view into overlay coordinates and draws them on the
 * shared overlay window. updateDebugRects shows the overlay and finds the view's offset by walking
 * up its ancestors. It takes the root's visible area from a custom rect or from the root's
 * margins, shifts each item by the offset, then passes the root's area to the overlay and redraws.
 * The pause and resume hooks remove a root from the overlay's set or add it.
 */
package com.vivo.expose.debug;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.vivo.expose.root.ExposeOption;
import com.vivo.expose.root.ExposeRoot;

import java.util.List;

public class DebugOverlayUtils {
    static class ExposeTarget {
        Rect rect;
        View view;
    }

    @Nullable
    private static ExposeTarget buildTarget(View exposeTargetView) {
        if (exposeTargetView == null) {
            return null;
        } else if (exposeTargetView.getParent() == null) {
            return null;
        } else if (exposeTargetView.getWidth() != 0 && exposeTargetView.getHeight() != 0) {
            int left = exposeTargetView.getLeft();
            int top = exposeTargetView.getTop();
            while (exposeTargetView.getParent() != null && exposeTargetView.getParent() instanceof View) {
                ViewGroup viewGroup = (ViewGroup) exposeTargetView.getParent();
                left = (int) (((float) left) + (((float) (viewGroup.getLeft() - viewGroup.getScrollX())) + viewGroup.getTranslationX()));
                top = (int) (((float) top) + (((float) (viewGroup.getTop() - viewGroup.getScrollY())) + viewGroup.getTranslationY()));
                exposeTargetView = viewGroup;
            }


            ExposeTarget target = new ExposeTarget();
            target.view = exposeTargetView;
            // Left equals right and top equals bottom, so adding a region's edges to this rect
            // gives that region shifted by the offset.
            target.rect = new Rect(left, top, left, top);
            return target;
        } else {
            return null;
        }
    }

    public static void updateDebugRects(List<ExposeDebugItem> list, View view, @Nullable ExposeRoot exposeRootView, @Nullable Rect customRect) {
        OverlayWindowHolder holder = OverlayWindowHolder.getInstance(view.getContext());
        HideDebugOverlayView overlay = holder.show();
        if (overlay != null) {
            ExposeTarget target = buildTarget(view);
            String exposeMarginErrorInfo = null;
            Rect exposeTargetViewRect = target == null ? null : target.rect;
            Rect rect = customRect;
            // A custom rect takes precedence. Otherwise the area is the root's size minus its
            // margins: width 1080 with left and right margins of 30 gives 30..1050.
            if (exposeRootView instanceof View && rect == null) {
                ExposeOption option = exposeRootView.getRootViewOption();
                rect = new Rect();
                if (option == null) {
                    rect.left = 0;
                    rect.right = ((View) exposeRootView).getWidth();
                    rect.top = 0;
                    rect.bottom = ((View) exposeRootView).getHeight();
                } else {
                    rect.left = option.getExposeMarginLeft();
                    rect.right = ((View) exposeRootView).getWidth() - option.getExposeMarginRight();
                    rect.top = option.getExposeMarginTop();
                    rect.bottom = ((View) exposeRootView).getHeight() - option.getExposeMarginBottom();
                }
            }

            if (view == exposeRootView && target != null && exposeTargetViewRect != null && rect != null) {
                // The target rect has zero width, so this sum is 2 × offset left + rect.left +
                // rect.right. If it goes past twice the topmost ancestor's width or below zero,
                // the horizontal offset is dropped and a hint records the old and new top-left
                // corners.
                int offset = exposeTargetViewRect.right + rect.right + exposeTargetViewRect.left + rect.left;
                if (offset > target.view.getWidth() * 2 || offset < 0) {
                    exposeMarginErrorInfo = "为便于测试,红色框实际位置左上角(" + (exposeTargetViewRect.left + rect.left) + "," + (exposeTargetViewRect.top + rect.top) + ")移至(" + rect.left + "," + (exposeTargetViewRect.top + rect.top) + ")";
                    exposeTargetViewRect.left = 0;
                    exposeTargetViewRect.right = 0;
                }
            }

            for (ExposeDebugItem item : list) {
                if (exposeTargetViewRect != null) {
                    item.setTop(item.getTop() + exposeTargetViewRect.top);
                    item.setBottom(item.getBottom() + exposeTargetViewRect.top);
                    item.setLeft(item.getLeft() + exposeTargetViewRect.left);
                    item.setRight(item.getRight() + exposeTargetViewRect.left);
                }

                overlay.putDebugAction(item);
            }

            // Renumbering runs after all items are stored, because it groups every item the
            // overlay holds and not just the items in this list.
            overlay.resolveSameRectItems();
            if (exposeRootView instanceof View) {
                // When the root is the view itself, the target is reused, including any horizontal
                // offset zeroed by the margin check.
                ExposeTarget rootTarget = exposeRootView == view ? target : buildTarget((View) exposeRootView);
                exposeTargetViewRect = rootTarget == null ? null : rootTarget.rect;
                if (exposeTargetViewRect != null) {
                    // rect cannot be null here: the root is a View, so either customRect or the
                    // margin calculation has filled it.
                    exposeTargetViewRect.top += rect.top;
                    exposeTargetViewRect.left += rect.left;
                    exposeTargetViewRect.bottom += rect.bottom;
                    exposeTargetViewRect.right += rect.right;
                    overlay.onExposeRootViewUpdate(exposeRootView, exposeTargetViewRect);
                }
            }

            // A null hint clears any text left over from an earlier call.
            overlay.setHintExtra(exposeMarginErrorInfo);
            overlay.invalidate();
        }
    }

    /**
     * Roots that are not Views are ignored, and showing the overlay here may add its window.
     */
    public static void onExposePause(ExposeRoot rootView) {
        if (rootView instanceof View) {
            OverlayWindowHolder holder = OverlayWindowHolder.getInstance(((View) rootView).getContext());
            HideDebugOverlayView overlay = holder.show();
            if (overlay != null) {
                overlay.onExposeRootViewOnPause(rootView);
            }
        }
    }

    public static void onExposeResume(ExposeRoot rootView) {
        if (rootView instanceof View) {
            OverlayWindowHolder holder = OverlayWindowHolder.getInstance(((View) rootView).getContext());
            HideDebugOverlayView overlay = holder.show();
            if (overlay != null) {
                overlay.onExposeRootViewOnResume(rootView);
            }
        }
    }
}
