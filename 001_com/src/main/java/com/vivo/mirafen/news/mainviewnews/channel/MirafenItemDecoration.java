/*
 * Paints a background behind each list child while the news view is carded and not full screen.
 * Each draw first matches the paint colour to night mode, then walks the attached children. View
 * type 17 gets nothing, types 18 and 19 get a shape with square top and rounded bottom corners,
 * and any other type gets a plain rectangle. Bounds include each view's translation, so the
 * background follows views moved by animations.
 */
package com.vivo.mirafen.news.mainviewnews.channel;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerViewRootHelperKt;

import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2;
import com.vivo.mirafen.news.NewsStateType;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.news.mainviewnews.MainViewNewsManager;

public class MirafenItemDecoration extends RecyclerView.ItemDecoration {
    private static final String TAG = "MirafenItemDecoration";
    private Path mPath = new Path();
    /**
     * Read once from the application context when the decoration is created.
     */
    private float mRadius = AppContextProvider.getContext().getResources().getDimension(R.dimen.card_view_radius_new);
    private Paint mPaint = new Paint();
    /**
     * Null until the first draw, so the first updatePaint call always sets a colour; later calls
     * change the paint only when night mode flips.
     */
    private Boolean isNightMode;

    private void updatePaint(Context context) {
        boolean currentMode = NightModeManager.getInstance().isNightMode();
        if (isNightMode != null && isNightMode == currentMode) {
            return;
        }
        isNightMode = currentMode;
        if (isNightMode) {
            if (SystemPropertyUtil2.isOsAtLeast15()) {
                mPaint.setColor(context.getColor(R.color.color_night_card_OS50));
            } else {
                mPaint.setColor(context.getColor(R.color.news_list_bg_color_dark_mode));
            }

        } else {
            mPaint.setColor(context.getColor(R.color.news_list_bg_color));
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDraw(c, parent, state);
        if (MainViewNewsManager.getInstance().isNewsFullscreen()) {
            return;
        }
        NewsStateType newsStateType = NewsStateType.INSTANCE;
        if (!newsStateType.isCarded()) {
            return;
        }

        // Called on every draw; it returns at once unless night mode changed since the last colour
        // was set.
        updatePaint(parent.getContext());

        // 卡片外背景色绘制
        if (newsStateType.isCarded()) {
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                RecyclerView.ViewHolder holder = RecyclerViewRootHelperKt.getViewHolderByView(view);
                if (null == holder) {
                    continue;
                }
                // ViewHolder类型为18或19时绘制底部带圆角的背景，类型17不绘制。位置和holder的位置一致
                int holderType = holder.getItemViewType();
                if (17 == holderType) {
                    continue;
                }
                float transX = view.getTranslationX();
                float transY = view.getTranslationY();

                float left = view.getLeft() + transX;
                float top = view.getTop() + transY;
                float right = view.getRight() + transX;
                float bottom = view.getBottom() + transY;

                // For types 18 and 19, the shared paint copies the view's alpha while the item
                // animator runs, so alpha 0.5 gives round(127.5) = 128. Otherwise the paint is
                // reset to opaque so a faded earlier draw does not carry over to the next child.
                if (18 == holderType || 19 == holderType) {

                    RecyclerView.ItemAnimator animator = parent.getItemAnimator();
                    if (animator != null && animator.isRunning()) {
                        float alpha = view.getAlpha();
                        mPaint.setAlpha(Math.round(alpha * 255));
                    } else {
                        mPaint.setAlpha(255);
                    }
                } else {
                    mPaint.setAlpha(255);
                }

                if (18 == holderType || 19 == holderType) {

                    // The path runs from top-left to top-right, down the right edge into a quarter
                    // arc inside the 2r square at the bottom-right, along the bottom into a second
                    // quarter arc at the bottom-left, then closes up the left edge. With r = 12
                    // and bounds 0,0,300,100, the arcs lie in 276,76,300,100 and 0,76,24,100.
                    mPath.reset();
                    mPath.moveTo(left, top);
                    mPath.lineTo(right, top);
                    mPath.arcTo(right - mRadius * 2, bottom - mRadius * 2, right, bottom, 0, 90, false);
                    mPath.arcTo(left, bottom - mRadius * 2, left + mRadius * 2, bottom, 90, 90, false);
                    mPath.close();
                    c.drawPath(mPath, mPaint);

                } else {
                    // Other view types get a plain rectangle covering the translated view bounds.
                    c.drawRect(left, top, right, bottom, mPaint);
                }
            }
        } else {
            c.drawRect(parent.getLeft(), parent.getTop(), parent.getRight(), parent.getBottom(),
                mPaint);
        }
    }
}
