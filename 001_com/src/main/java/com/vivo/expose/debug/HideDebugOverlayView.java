/*
 * Draws the expose debug overlay: thick boxes for expose roots, thin labelled boxes for exposed
 * items, a summary count line and an optional hint line. Roots are kept in a map keyed by root,
 * holding a null rect until an update supplies one; items are kept in a map keyed by their app
 * data. Each invalidate reschedules self-removal: when both maps are empty the view asks its
 * listener to remove it after 5 seconds, and any content cancels that request.
 */
package com.vivo.expose.debug;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import app.expose.MainHandler2;

import com.vivo.expose.model.ExposeAppData;
import com.vivo.expose.root.ExposeRoot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HideDebugOverlayView extends View {
    private static final int AUTO_REMOVE_DEBUG_VIEW_TIME = 5000;
    private static final int MARGIN = 2;
    private static final int STROKE_WIDTH_EXPOSE_ITEM_VIEW = 3;
    private static final int STROKE_WIDTH_EXPOSE_ROOT_VIEW = 6;
    TextPaint mDebugDescriptionPaint;
    int mDebugDescriptionTextHeight;
    private String mHintExtra;
    private OnRemoveSelfListener mOnRemoveSelfListener;
    private Paint mStrokePaint;
    private Paint mThinStrokePaint;
    TextPaint mTextPaint;
    int mTextPaintTextHeight;
    /**
     * A key being present means the root is resumed. Its rect may stay null until
     * onExposeRootViewUpdate runs, and such roots are counted in the summary but not drawn.
     */
    HashMap<ExposeRoot, Rect> exposeRootViewList = new HashMap<>();
    /**
     * Keyed by app data, so a newer item for the same data replaces the older one.
     */
    HashMap<ExposeAppData, ExposeDebugItem> debugActionHashMap = new HashMap<>();
    interface OnRemoveSelfListener {
        void onRemoveSelf();
    }


    /**
     * Does nothing when no listener is set.
     */
    private Runnable mRemoveSelfRunnable = new Runnable() {
        @Override
        public void run() {
            if (mOnRemoveSelfListener != null) {
                mOnRemoveSelfListener.onRemoveSelf();
            }
        }
    };

    public HideDebugOverlayView(Context context) {
        super(context);
        init();
    }

    public HideDebugOverlayView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public HideDebugOverlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Builds a thick and a thin stroke paint plus two text paints, then measures a fixed
     * 6-character sample with each text paint to get the line heights that onDraw uses.
     */
    private void init() {
        mStrokePaint = new Paint();
        Paint.Style style = Paint.Style.STROKE;
        this.mStrokePaint.setStyle(style);
        this.mStrokePaint.setColor(-65536);
        this.mStrokePaint.setStrokeWidth(6f);
        this.mThinStrokePaint = new Paint();
        this.mThinStrokePaint.setStyle(style);
        this.mThinStrokePaint.setStrokeWidth(3f);
        this.mThinStrokePaint.setColor(-16776961);
        this.mTextPaint = new TextPaint();
        this.mTextPaint.setColor(-65536);
        int expectSize = sp2px(this.getContext(), 14f);
        this.mTextPaint.setTextSize((float)expectSize);
        this.mDebugDescriptionPaint = new TextPaint();
        this.mDebugDescriptionPaint.setColor(-16776961);
        expectSize = sp2px(this.getContext(), 10f);
        this.mDebugDescriptionPaint.setTextSize((float)expectSize);
        Rect rect = new Rect();
        this.mDebugDescriptionPaint.getTextBounds("test\u6d4b\u8bd5", 0, 6, rect);
        this.mDebugDescriptionTextHeight = rect.bottom - rect.top;
        this.mTextPaint.getTextBounds("test\u6d4b\u8bd5", 0, 6, rect);
        this.mTextPaintTextHeight = rect.bottom - rect.top;
    }

    /**
     * Rounds to the nearest pixel: 14sp at a scaled density of 2.75 gives 38.5 + 0.5 = 39 pixels.
     */
    private static int sp2px(Context context, float expectSize) {
        float scale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int)(expectSize * scale + 0.5F);
    }

    @Override
    public void invalidate() {
        super.invalidate();
        // Any pending removal is cancelled first, so repeated empty invalidates restart the
        // 5-second delay instead of stacking up.
        if (this.exposeRootViewList.isEmpty() && this.debugActionHashMap.isEmpty()) {
            MainHandler2.getHandler().removeCallbacks(this.mRemoveSelfRunnable);
            MainHandler2.runDelayed(this.mRemoveSelfRunnable, 5000L);
        } else {
            MainHandler2.getHandler().removeCallbacks(this.mRemoveSelfRunnable);
        }

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Map.Entry<ExposeRoot, Rect> entry : this.exposeRootViewList.entrySet()) {
            ExposeRoot rootView = entry.getKey();
            Rect rect = entry.getValue();
            if (rootView != null && rect != null) {
                // Inset by half the 6-pixel stroke, because a stroke is centered on the edge; this
                // keeps the box inside the rect.
                canvas.drawRect(rect.left + 3, rect.top + 3, rect.right - 3, rect.bottom - 3, this.mStrokePaint);
            }
        }

        for (Map.Entry<ExposeAppData, ExposeDebugItem> entry : this.debugActionHashMap.entrySet()) {
            ExposeAppData appData = entry.getKey();
            ExposeDebugItem item = entry.getValue();
            if (appData != null && item != null) {
                // Higher levels are inset further, so nested boxes with the same bounds stay
                // apart; level 1 gives a 3-pixel inset.
                int margin = item.getLevel() + 2;
                canvas.drawRect(item.getLeft() + margin, item.getTop() + margin,
                        item.getRight() - margin, item.getBottom() - margin, this.mThinStrokePaint);
                // Save and restore confine the clip to this item, so a long description is cut off
                // at the box edge and does not affect later items.
                canvas.save();
                canvas.clipRect(item.getLeft() + margin, item.getTop() + margin,
                        item.getRight() - margin, item.getBottom() - margin);
                // The baseline moves down one description line for each index step, so index 2
                // sits one text height below index 1.
                canvas.drawText(appData.getDebugDescribe(), item.getLeft() + margin,
                        item.getTop() + this.mDebugDescriptionTextHeight * item.getIndex() + margin,
                        this.mDebugDescriptionPaint);
                canvas.restore();
            }
        }

        String content = "";
        if (this.exposeRootViewList.size() != 0) {
            content = content + "滚动容器可见:" + this.exposeRootViewList.size() + "个  ";
        }

        if (this.debugActionHashMap.size() != 0) {
            content = content + "正在曝光的元素:" + this.debugActionHashMap.size() + "个";
        }

        if (!TextUtils.isEmpty(content)) {
            // The summary is drawn three text heights from the top and the hint four, both 20
            // pixels from the left.
            canvas.drawText(content, 20.0F, (float)(this.mTextPaintTextHeight * 3), this.mTextPaint);
        }

        if (!TextUtils.isEmpty(this.mHintExtra)) {
            canvas.drawText(this.mHintExtra, 20.0F, (float)(this.mTextPaintTextHeight * 4), this.mTextPaint);
        }
    }

    public void onExposeRootViewOnPause(ExposeRoot exposeRootView) {
        this.exposeRootViewList.remove(exposeRootView);
        this.invalidate();
    }

    public void onExposeRootViewOnResume(ExposeRoot exposeRootView) {
        // Registering with a null rect lets a later update fill it in, while an update for a root
        // that was never registered is ignored.
        this.exposeRootViewList.put(exposeRootView, (Rect)null);
        this.invalidate();
    }

    public void onExposeRootViewUpdate(ExposeRoot exposeRootView, Rect rect) {
        if (this.exposeRootViewList.containsKey(exposeRootView)) {
            this.exposeRootViewList.put(exposeRootView, rect);
        }

    }

    public void putDebugAction(ExposeDebugItem action) {
        // An invisible item removes any entry for its app data.
        if (action.isVisible()) {
            this.debugActionHashMap.put(action.getAppData(), action);
        } else {
            this.debugActionHashMap.remove(action.getAppData());
        }

    }

    // Items sharing the same rect are numbered by level so their descriptions are drawn on separate lines.
    public void resolveSameRectItems() {
        Set<Map.Entry<ExposeAppData, ExposeDebugItem>> entries = this.debugActionHashMap.entrySet();
        // Items are grouped by the string "left,top,right,bottom", for example "0,100,540,300", so
        // only boxes that are exactly equal share a group.
        HashMap<String, List<ExposeDebugItem>> map = new HashMap<>();
        for (Map.Entry<ExposeAppData, ExposeDebugItem> entry : entries) {
            ExposeAppData act = entry.getKey();
            ExposeDebugItem item = entry.getValue();
            if (act != null && item != null) {
                StringBuilder sb = new StringBuilder();
                sb.append(item.getLeft());
                sb.append(",");
                sb.append(item.getTop());
                sb.append(",");
                sb.append(item.getRight());
                sb.append(",");
                sb.append(item.getBottom());
                String rectKey = sb.toString();
                List<ExposeDebugItem> list = map.get(rectKey);
                if (list == null) {
                    list = new ArrayList<>();
                    map.put(rectKey, list);
                }

                list.add(item);
            }
        }

        for (Map.Entry<String, List<ExposeDebugItem>> entry : map.entrySet()) {
            List<ExposeDebugItem> items = entry.getValue();
            if (items.size() > 1) {
                // Sorting by ascending level gives the lowest level index 1. Items with equal
                // levels keep the arbitrary order of HashMap iteration.
                Collections.sort(items, new Comparator<ExposeDebugItem>() {
                    @Override
                    public int compare(ExposeDebugItem o1, ExposeDebugItem o2) {
                        return o1.getLevel() - o2.getLevel();
                    }
                });
            }

            // Single-item groups are also reset to 1, which clears any index left over from an
            // earlier grouping.
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setIndex(i + 1);
            }
        }
    }

    /**
     * A null or empty hint hides the hint line.
     */
    public void setHintExtra(String HintExtra) {
        this.mHintExtra = HintExtra;
    }

    public void setOnRemoveSelfListener(OnRemoveSelfListener l) {
        this.mOnRemoveSelfListener = l;
    }


}
