/*
 * RecyclerView that, when path clipping is enabled, erases the strip above a chosen top line and
 * the areas outside two rounded top corners from its own drawing. The list then appears to start
 * under a headline, with rounded corners inset by a side margin. draw renders the list into an
 * offscreen layer and paints the clip path with a DST_OUT paint. The two build methods compute
 * their paths from the current width, margin and radius, and are rerun on layout changes,
 * configuration changes, radius changes, and the first scroll-state change after an early
 * rotation. changeBuildClipPath moves the top line by a progress value, and mClipHeight remembers
 * that top so rebuilds keep it.
 */
package com.vivo.hiboard.ui.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Xfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.message.ClickUpEvent;
import com.vivo.hiboard.common.log.Logger;
import com.vivo.hiboard.foldable.FoldableHelper;
import org.greenrobot.eventbus.EventBus;

public class CustomRecyclerView extends RecyclerView {

    private static final String TAG = "CustomRecyclerView";

    /**
     * Off by default, so draw behaves as a plain RecyclerView until setIsClipPath(true).
     */
    private boolean isClipPath = false;

    private Path mClipPath;
    private Path mNormalClipPath;

    private RectF mLayerRect = new RectF();
    /**
     * Set when the orientation changes before the normal path exists; onScrollStateChanged
     * consumes it and builds both paths.
     */
    private boolean isOrientationChanged = false;
    private int mClipMarginLeft;
    private int mClipRadius;
    /**
     * The full clip top, headline height plus corner radius, used whenever a path is rebuilt from
     * scratch.
     */
    private int mActualClipHeight;//包括标题高度
    /**
     * The top used by the most recent buildClipPath; it is lower than mActualClipHeight after
     * changeBuildClipPath with a positive progress.
     */
    private int mClipHeight;
    private final int mHeadlineHeight;
    /**
     * DST_OUT keeps the destination only where the source is transparent, so this opaque paint
     * removes whatever the path covers; its white color matters only for its full alpha.
     */
    private final Paint mPaint;
    /**
     * Plain paint for saveLayer, so the offscreen layer is composited back normally.
     */
    private final Paint mOriginPaint;
    private boolean isNewsFeedFullscreen;

    private int mConfigOrientation;
    private FoldableHelper foldableHelper;

    public CustomRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mClipMarginLeft = context.getResources().getDimensionPixelSize(R.dimen.card_list_margin_start);
        mClipRadius = context.getResources().getDimensionPixelSize(R.dimen.card_view_radius);
        mHeadlineHeight = context.getResources().getDimensionPixelSize(R.dimen.main_view_list_headline_layout_height);
        // For example, a headline of 100 px and a radius of 20 px give a clip top of 120 px.
        mClipHeight = mActualClipHeight = mHeadlineHeight + mClipRadius;
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mOriginPaint = new Paint();
        mOriginPaint.setXfermode((Xfermode) null);
        // Built from the starting configuration and later compared with the current one to detect
        // fold state changes.
        foldableHelper = new FoldableHelper(context.getResources().getConfiguration());

        mConfigOrientation = context.getResources().getConfiguration().orientation;
    }

    public void setClipRadius(int radius) {
        mClipRadius = radius;
        mClipHeight = mActualClipHeight = mHeadlineHeight + mClipRadius;
        // Rebuilds both paths at once, which also resets any progress applied through
        // changeBuildClipPath.
        buildClipPath(mClipHeight);
        buildNormalClipPath();
        invalidate();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Only paths that already exist are rebuilt, since both depend on getWidth(); paths not
        // yet built are created lazily in draw.
        if (changed) {
            if (mClipPath != null) {
                buildClipPath(mClipHeight);
            }
            if (mNormalClipPath != null) {
                buildNormalClipPath();
            }
        }
    }

    @Override
    public void draw(Canvas canvas) {
        try {
            // A fullscreen news feed skips erasing even when clipping is on.
            if (!isClipPath || isNewsFeedFullscreen) {
                super.draw(canvas);
                return;
            }

            // The first clipped draw builds the path at the full height.
            if (isClipPath && mClipPath == null) {
                buildClipPath(mActualClipHeight);
            }

            if (mNormalClipPath == null) {
                buildNormalClipPath();
            }

            if (isClipPath) {
                /**
                 * 使用saveLayer在独立图层中绘制，再用DST_OUT画笔擦除路径覆盖的区域。
                 */
                mLayerRect.set(0, 0, getWidth(), getHeight());
                canvas.save();
                // Drawing into a separate layer makes DST_OUT erase only this view's own pixels
                // rather than what the parent already drew beneath it.
                canvas.saveLayer(mLayerRect, mOriginPaint);
                super.draw(canvas);
                // Painted after the content so it erases the list pixels under the path inside the
                // layer.
                canvas.drawPath(mClipPath, mPaint);
                canvas.restore();
            } else {
                if (mNormalClipPath != null) {
                    mLayerRect.set(0, 0, getWidth(), getHeight());
                    canvas.save();
                    canvas.saveLayer(mLayerRect, mOriginPaint);
                    super.draw(canvas);
                    canvas.drawPath(mNormalClipPath, mPaint);
                    canvas.restore();
                } else {
                    super.draw(canvas);
                }
            }
        } catch (Exception e) {
            // Any drawing exception is logged and swallowed instead of propagating out of draw.
            Logger.error(TAG, "", e);
        }
    }

    /**
     * 构建顶部遮挡路径：rvPathTop 以上的区域以及两侧圆角外的区域会被擦除
     */
    private void buildClipPath(int rvPathTop) {
        // Stored so later rebuilds on layout or configuration change keep the current top.
        mClipHeight = rvPathTop;
        if (mClipPath == null) {
            mClipPath = new Path();
        } else {
            mClipPath.reset();
        }

        //最左边侧
        mClipPath.moveTo(0, 0);
        mClipPath.lineTo(0, rvPathTop);
        mClipPath.lineTo(mClipMarginLeft - 1, rvPathTop);

        // With width 1080, margin 40, radius 20 and top 120, this box is (40,100)-(80,140) and the
        // arc rises from (40,120) to (60,100). The path then runs along y=100 to the right box
        // (1000,100)-(1040,140) and arcs down to (1040,120). Everything above y=100 is erased,
        // plus the corner areas outside the arcs down to y=120.
        RectF leftCornerRect = new RectF(mClipMarginLeft, rvPathTop - mClipRadius, mClipMarginLeft + mClipRadius * 2, rvPathTop + mClipRadius);
        mClipPath.arcTo(leftCornerRect, 180, 90);

        //中间
        mClipPath.lineTo(getWidth() - mClipRadius * 2 - mClipMarginLeft, rvPathTop - mClipRadius);

        //右边侧
        RectF rightCornerRect = new RectF(getWidth() - mClipRadius * 2 - mClipMarginLeft, rvPathTop - mClipRadius, getWidth() - mClipMarginLeft, rvPathTop + mClipRadius);
        mClipPath.arcTo(rightCornerRect, 270, 90);

        mClipPath.lineTo(getWidth() + 1, rvPathTop);
        mClipPath.lineTo(getWidth() + 1, 0);
        mClipPath.close();
    }

    public void changeBuildClipPath(float progress) {
        // Progress 0 gives the full top, for example 120. Progress 1 gives 120 − 100 = 20, leaving
        // only the corner radius, so the headline strip is no longer erased. This method only
        // rebuilds the path and does not invalidate.
        int rvPathTop = (int) (mActualClipHeight - mHeadlineHeight * progress);
        buildClipPath(rvPathTop);
    }

    /**
     * 手指抬起或取消触摸时发送 ClickUpEvent
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            // Posted before the RecyclerView handles the event, for both release and cancel.
            EventBus.getDefault().post(new ClickUpEvent());
        }
        return super.onTouchEvent(event);
    }

    /**
     * 构建列表顶部两个圆角外侧的遮挡路径
     */
    private void buildNormalClipPath() {
        // Unlike buildClipPath, this allocates a new Path on each call. It uses the same corner
        // shape with the top fixed at 0, so with radius 20 only the corner areas outside the arcs
        // within the top 20 px are covered.
        mNormalClipPath = new Path();
        mNormalClipPath.moveTo(0, 0);
        mNormalClipPath.lineTo(0, mClipRadius);
        mNormalClipPath.lineTo(mClipMarginLeft - 1, mClipRadius);

        RectF leftCornerRect = new RectF(mClipMarginLeft, 0, mClipMarginLeft + mClipRadius * 2, mClipRadius * 2);
        mNormalClipPath.arcTo(leftCornerRect, 180, 90);

        mNormalClipPath.lineTo(getWidth() - mClipRadius * 2 - mClipMarginLeft, 0);

        RectF rightCornerRect = new RectF(getWidth() - mClipRadius * 2 - mClipMarginLeft, 0, getWidth() - mClipMarginLeft, mClipRadius * 2);
        mNormalClipPath.arcTo(rightCornerRect, 270, 90);
        mNormalClipPath.lineTo(getWidth(), mClipRadius);
        mNormalClipPath.lineTo(getWidth(), 0);
        mNormalClipPath.lineTo(0, 0);
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Passing true as normalFontChange rebuilds existing paths on every configuration change,
        // not only on rotation or folding.
        refreshRoundRectByOrientation(newConfig.orientation, true);
    }

    public synchronized void refreshRoundRectByOrientation(int configOrientation, boolean normalFontChange) {
        // The body runs later on the UI thread; synchronized covers only the call to post, not the
        // posted work.
        post(() -> {
            boolean orientationChange = false;
            if (mConfigOrientation != configOrientation) {
                mConfigOrientation = configOrientation;
                orientationChange = true;
            }

            // Checked against the configuration current when the posted body runs, not when it was
            // scheduled.
            boolean foldStateChanged = foldableHelper.checkFoldStateChanged(getContext().getResources().getConfiguration());
            Logger.info(TAG, "refreshRoundRectByOrientation: orientationChanged  === " + orientationChange + ", isFoldstateChanged = " + foldStateChanged);
            if (foldStateChanged || orientationChange || normalFontChange) {
                Logger.info(TAG, "refreshRoundRectByOrientation: getWidth() ==" + getWidth());
                if (orientationChange && mNormalClipPath == null) {
                    isOrientationChanged = true;
                }
                if (mNormalClipPath != null) {
                    buildNormalClipPath();
                }
                if (mClipPath != null) {
                    buildClipPath(mClipHeight);
                }
                invalidate();
            }
        });
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Rebuilds both paths at full height, which discards any progress set through
        // changeBuildClipPath; no invalidate is issued here.
        if (isOrientationChanged) {
            isOrientationChanged = false;
            Logger.info(TAG, "onScrollStateChanged:");
            buildNormalClipPath();
            buildClipPath(mActualClipHeight);
        }
    }

    public void setIsClipPath(boolean isClipPath) {
        this.isClipPath = isClipPath;
    }

    public void setMarginLeft(int leftPadding) {
        // Takes effect only at the next path rebuild; it neither rebuilds nor invalidates.
        this.mClipMarginLeft = leftPadding;
    }

    public void setNewsFeedFullscreen(boolean status) {
        isNewsFeedFullscreen = status;
    }

}
