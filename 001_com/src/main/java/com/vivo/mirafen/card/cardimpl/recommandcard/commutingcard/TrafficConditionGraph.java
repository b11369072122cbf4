/*
 * Draws the traffic conditions of a route as one horizontal bar of colored segments, rendered into
 * a bitmap and shown as this ImageView's image. setData stores the bean and waits until the view
 * width is known. Then showTrafficConditionBar sizes each segment in proportion to its length with
 * calSuitableWidth and paints the bitmap with createGraphBitmap. The segment widths are stored on
 * the condition objects themselves through setPosition, and that is how the sizing and drawing
 * steps share results. A non-positive width hides the view.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.commutingcard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.vivo.mirafen.utils.common.ReflectUtils2;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;
import app.iot.camera.CommuterSelfDrivingBean;
import app.iot.camera.CommuterTrafficCondition;

import java.util.ArrayList;
import java.util.List;

public class TrafficConditionGraph extends ImageView {
    private static final String TAG = "TrafficConditionGraph";

    private Paint mRectPaint = new Paint();
    private Bitmap mGraphBitmap;
    private RectF mRectF;
    private Path mPath;

    private CommuterSelfDrivingBean mSelfDrivingBean;

    /**
     * Colors at indices 0 to 3 for the four condition types that getTraficConditionColor
     * recognises.
     */
    private TypedArray mColorArray = getResources().obtainTypedArray(R.array.commuter_self_driving_traffic_condition);
    private int mDefaultColor = getContext().getColor(R.color.commuter_self_driving_traffic_condition_default);
    private final int mRectHeight = getResources().getDimensionPixelSize(R.dimen.commuter_traffic_condition_rect_height);
    private final int mRectGapWidth = getResources().getDimensionPixelSize(R.dimen.commuter_traffic_condition_rect_gap);
    /**
     * Corner radii for Path.addRoundRect, as x/y pairs in the order top-left, top-right,
     * bottom-right, bottom-left. The array is shared and overwritten for each rounded segment.
     */
    private float[] mRadii = new float[8];
    private final int mRectRadius = getResources().getDimensionPixelSize(R.dimen.commuter_traffic_condition_radius);

    /**
     * Width cached on the first posted run that reads a positive width; later setData calls reuse
     * it without reading getWidth again.
     */
    private int mActualWidth = 0;

    public TrafficConditionGraph(Context context) {
        this(context, null);
    }

    public TrafficConditionGraph(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrafficConditionGraph(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ReflectUtils2.setNightMode(this, 0);
        init();
    }

    private void init() {
        AppLog.debugLegacy(TAG, "init");
        mRectPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mRectF = new RectF();
        mPath = new Path();
    }

    /**
     * Splits viewWidth, minus one gap between each pair of neighbouring segments, among the
     * segments by length. For example, width 300, gap 4 and lengths 100, 200 and 700 leave 292
     * pixels and give widths 29, 58 and 204 after truncation, so the bar ends a pixel short. Any
     * width below 1 is raised to 1. This includes all-zero lengths, where the division gives NaN
     * and the int cast gives 0.
     */
    private void calSuitableWidth(final int viewWidth, final List<CommuterTrafficCondition> list) {
        if (list == null || list.size() <= 0) {
            AppLog.debugLegacy(TAG, "calSuitableWidth: list is null !!!");
            return;
        }
        int totalInterval = 0;
        int totalLength = 0;
        for (int i = 0; i < list.size(); i++) {
            totalLength += list.get(i).getConditionLength();
            if (i > 0) {
                totalInterval ++;
            }
        }
        final int realViewWidth = viewWidth - totalInterval * mRectGapWidth;
        for (int i = 0; i < list.size(); i++) {
            CommuterTrafficCondition trafficCondition = list.get(i);
            int rectWidth = (int) (trafficCondition.getConditionLength() * 1.0 / totalLength * realViewWidth);
            AppLog.debugLegacy(TAG, "calSuitableWidth: rectLength = " + rectWidth);
            if (rectWidth < 1) {
                rectWidth = 1;
            }
            trafficCondition.setPosition(rectWidth);
        }

    }

    /**
     * A non-positive width hides the view; otherwise the view is made visible again, since an
     * earlier call may have hidden it.
     */
    private void showTrafficConditionBar(final int viewWidth, final List<CommuterTrafficCondition> list) {
        if (viewWidth <= 0) {
            AppLog.error(TAG, "showTrafficConditionBar: viewWidth <= 0");
            setVisibility(GONE);
            return;
        }
        if (getVisibility() != VISIBLE) {
            setVisibility(VISIBLE);
        }
        calSuitableWidth(viewWidth, list);
        // A new bitmap, mRectHeight tall, is created on every call.
        mGraphBitmap = createGraphBitmap(viewWidth, mRectHeight);
        AppLog.debugLegacy(TAG, "showTrafficConditionBar: mGraphBitmap = " + mGraphBitmap);
        setImageBitmap(mGraphBitmap);
    }

    private Bitmap createGraphBitmap(int viewWidth, int viewHeight) {
        Bitmap bitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Reads the bean's own list, not the copy passed in. The copy is a shallow ArrayList, so
        // its elements are the same objects whose positions calSuitableWidth just set.
        final List<CommuterTrafficCondition> list = mSelfDrivingBean.getTrafficConditions();
        // A single segment gets all four corners rounded.
        if (list.size() == 1) {
            CommuterTrafficCondition trafficCondition = list.get(0);
            mRectPaint.setColor(getTraficConditionColor(trafficCondition.getConditionType()));
            mRectF.set(0, 0, trafficCondition.getPosition(), mRectHeight);
            mRadii[0] = mRadii[1] = mRadii[2] = mRadii[3] = mRadii[4] = mRadii[5] = mRadii[6] = mRadii[7] = mRectRadius;
            mPath.reset();
            mPath.addRoundRect(mRectF, mRadii, Path.Direction.CW);
            canvas.drawPath(mPath, mRectPaint);
        } else {
            // x where the next segment starts; it advances by the segment width plus one gap.
            int curPosition = 0;
            for (int index = 0; index < list.size(); index ++) {
                CommuterTrafficCondition cur = list.get(index);
                mRectPaint.setColor(getTraficConditionColor(cur.getConditionType()));
                if (index == 0) {
                    // first segment: round the left corners only
                    mRectF.set(curPosition, 0, curPosition + cur.getPosition(), mRectHeight);
                    mRadii[2] = mRadii[3] = mRadii[4] = mRadii[5] = 0;
                    mRadii[0] = mRadii[1] = mRadii[6] = mRadii[7] = mRectRadius;
                    mPath.reset();
                    mPath.addRoundRect(mRectF, mRadii, Path.Direction.CW);
                    canvas.drawPath(mPath, mRectPaint);
                } else if (index == list.size() - 1) {
                    // last segment: round the right corners only
                    mRectF.set(curPosition, 0, curPosition + cur.getPosition(), mRectHeight);
                    mRadii[2] = mRadii[3] = mRadii[4] = mRadii[5] = mRectRadius;
                    mRadii[0] = mRadii[1] = mRadii[6] = mRadii[7] = 0;
                    mPath.reset();
                    mPath.addRoundRect(mRectF, mRadii, Path.Direction.CW);
                    canvas.drawPath(mPath, mRectPaint);
                } else {
                    // Middle segments are plain rectangles, so only the outer ends of the bar are
                    // rounded.
                    canvas.drawRect(curPosition, 0, curPosition +  cur.getPosition(), mRectHeight, mRectPaint);
                }
                curPosition = curPosition + cur.getPosition() + mRectGapWidth;
            }
        }
        return bitmap;
    }

    /**
     * Unknown or null types, and array entries without a color, fall back to mDefaultColor.
     */
    private int getTraficConditionColor(final String conditionType) {
        final int defaultColor = mDefaultColor;
        int index = -1;
        if (TextUtils.equals(CommuterRecommandCard.TRAFFIC_CONDITION_UNBLOCKED, conditionType)) {
            index = 0;
        } else if (TextUtils.equals(CommuterRecommandCard.TRAFFIC_CONDITION_AMBLE, conditionType)) {
            index = 1;
        } else if (TextUtils.equals(CommuterRecommandCard.TRAFFIC_CONDITION_JAM, conditionType)) {
            index = 2;
        } else if (TextUtils.equals(CommuterRecommandCard.TRAFFIC_CONDITION_HEAVY_JAM, conditionType)) {
            index = 3;
        }
        if (index >= 0) {
            return mColorArray.getColor(index, defaultColor);
        }
        return defaultColor;
    }

    /**
     * A null bean is stored but nothing is redrawn, so the previous bitmap stays on screen. Before
     * any width is cached, drawing is posted to the view's message queue so that getWidth can be
     * read later.
     */
    public void setData(final CommuterSelfDrivingBean bean) {
        mSelfDrivingBean = bean;
        if (mSelfDrivingBean != null) {
            // The list is copied so the one handed on does not change if the bean's list object
            // changes before the posted run. The elements are still shared.
            final List<CommuterTrafficCondition> list = new ArrayList<>(mSelfDrivingBean.getTrafficConditions());
            if (mActualWidth <= 0) {
                AppLog.debugLegacy(TAG, "setData: mActualWidth " + mActualWidth);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // A newer setData call replaced the bean before this ran, so this stale
                        // draw is dropped.
                        if (mSelfDrivingBean != bean) {
                            return;
                        }
                        // If the width is still 0 here, the bar is hidden and mActualWidth stays
                        // 0, so the next setData posts again.
                        mActualWidth = getWidth();
                        AppLog.debugLegacy(TAG, "run: mActualWidth = " + mActualWidth);
                        showTrafficConditionBar(mActualWidth, list);
                    }
                });
            } else {
                AppLog.debugLegacy(TAG, "mSelfDrivingBean: mActualWidth = " + mActualWidth);
                showTrafficConditionBar(mActualWidth, list);
            }
        }
    }

}
