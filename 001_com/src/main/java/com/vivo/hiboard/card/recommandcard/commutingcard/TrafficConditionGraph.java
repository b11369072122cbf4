/*
 * Draws a horizontal bar of coloured rectangles, one for each traffic segment of a
 * CommuterSelfDrivingBean, into a bitmap that becomes this image view's content. setData calls
 * showTrafficConditionBar, which sizes each segment in proportion to its weight with
 * calSuitableWidth and then paints the segments in createGraphBitmap. If the view has no width
 * yet, this work is deferred with post until the view has been laid out. The computed lengths are
 * stored on the TrafficSegment objects, and createGraphBitmap reads them back through the bean, so
 * sizing must run before drawing.
 */
package com.vivo.hiboard.card.recommandcard.commutingcard;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.vivo.hiboard.R;
import app.iot.camera.CommuterSelfDrivingBean;
import com.vivo.hiboard.card.recommandcard.model.bean.TrafficSegment;
import com.vivo.hiboard.common.log.HiLogger;
import com.vivo.hiboard.common.view.ViewUtils;

import java.util.ArrayList;
import java.util.List;

public class TrafficConditionGraph extends ImageView {
    private static final String TAG = "TrafficConditionGraph";

    /**
     * View width cached by the posted runnable; while it is 0 or less, setData defers its work,
     * and once it is positive it is reused without reading getWidth() again.
     */
    private int mActualWidth = 0;

    /**
     * Colours indexed 0 to 3 by traffic condition; see getTraficConditionColor.
     */
    private TypedArray mColorArray;
    private Paint mRectPaint = new Paint();
    private RectF mRectF;
    private Path mPath;
    private Bitmap mGraphBitmap;

    private CommuterSelfDrivingBean mSelfDrivingBean;
    private int mDefaultColor;
    private final int mRectHeight;
    private final int mRectGapWidth;
    /**
     * Corner radius for the left corners of the first and last rectangles; at 0 every corner is
     * square.
     */
    private final int mRectRadius = 0;
    /**
     * Corner radii for Path.addRoundRect as four x,y pairs: top-left, top-right, bottom-right,
     * bottom-left.
     */
    private float[] mRadii;

    public TrafficConditionGraph(Context context) {
        this(context, null);
    }

    public TrafficConditionGraph(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TrafficConditionGraph(Context context, AttributeSet attrs,
                                 int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadii = new float[8];
        mColorArray = getResources().obtainTypedArray(R.array.commuter_self_driving_traffic_condition);
        mDefaultColor = getContext().getColor(R.color.commuter_self_driving_traffic_condition_default);
        mRectHeight = getResources().getDimensionPixelSize(R.dimen.commuter_traffic_condition_rect_height);
        mRectGapWidth = getResources().getDimensionPixelSize(R.dimen.commuter_traffic_condition_rect_gap);
        ViewUtils.setLayerType(this, 0);
        init();
    }

    private void init() {
        HiLogger.debug(TAG, "init");
        mRectPaint.setFlags(Paint.ANTI_ALIAS_FLAG);
        mRectF = new RectF();
        mPath = new Path();
    }

    public void setData(CommuterSelfDrivingBean bean) {
        mSelfDrivingBean = bean;
        // The copy lets the posted runnable work with the segments from this call; the ArrayList
        // copy is shallow, so the same TrafficSegment objects get sized.
        final List<TrafficSegment> segments = mSelfDrivingBean != null
                ? new ArrayList<TrafficSegment>(mSelfDrivingBean.getSegments()) : null;

        // A null bean draws nothing and leaves any earlier bar in place.
        if (mSelfDrivingBean != null) {
            if (mActualWidth <= 0) {
                HiLogger.debug(TAG, "setData: mActualWidth " + mActualWidth);
                post(new Runnable() {
                    @Override
                    public void run() {
                        // Drops the deferred draw if setData was called again with a different
                        // bean before this ran.
                        if (mSelfDrivingBean != bean) {
                            return;
                        }
                        mActualWidth = getWidth();
                        HiLogger.debug(TAG, "run: mActualWidth = " + mActualWidth);
                        showTrafficConditionBar(mActualWidth, segments);
                    }
                });
            } else {
                HiLogger.debug(TAG, "mSelfDrivingBean: mActualWidth = " + mActualWidth);
                showTrafficConditionBar(mActualWidth, segments);
            }
        }
    }

    private int getTraficConditionColor(String condition) {

        int resultColor = mDefaultColor;
        int colorIndex = -1;
        // Four condition strings map to colour indices 0 to 3; any other string keeps colorIndex
        // at -1 and yields mDefaultColor.
        switch (condition) {
            case "畅通":
                colorIndex = 0;
                break;
            case "缓行":
                colorIndex = 1;
                break;
            case "拥堵":
                colorIndex = 2;
                break;
            case "严重拥堵":
                colorIndex = 3;
                break;
        }
        if (colorIndex >= 0) {
            resultColor = mColorArray.getColor(colorIndex, mDefaultColor);
        }
        return resultColor;
    }

    private void calSuitableWidth(int viewWidth, List<TrafficSegment> segments) {
        if (segments != null && segments.size() > 0) {
            int totalLength = 0;
            int gapCount = 0;
            for (int index = 0; index < segments.size(); index++) {
                TrafficSegment segment = segments.get(index);
                totalLength += segment.getWeight();
                if (index > 0) {
                    gapCount++;
                }
            }
            // Width left for the rectangles after one gap between each pair of neighbours.
            int actualWidth = viewWidth - gapCount * mRectGapWidth;
            for (int index = 0; index < segments.size(); index++) {
                TrafficSegment segment = segments.get(index);
                // Scales each weight to that width and truncates the result; e.g. width 300, gap 4
                // and weights 1, 2, 1 give totalLength 4, actualWidth 292 and lengths 73, 146, 73.
                int rectLength = (int) ((segment.getWeight() * 1.0) / totalLength * actualWidth);
                HiLogger.debug(TAG, "calSuitableWidth: rectLength = " + rectLength);
                // Very small segments are raised to 1px; because of this and the truncation, the
                // lengths need not add up to exactly actualWidth.
                if (rectLength < 1) {
                    rectLength = 1;
                }
                segment.setRectLength(rectLength);
            }
        } else {
            HiLogger.debug(TAG, "calSuitableWidth: list is null !!!");
        }
    }

    private void showTrafficConditionBar(int viewWidth, List<TrafficSegment> list) {
        // With no width nothing can be drawn, so the view is hidden until a later setData call
        // finds a positive width.
        if (viewWidth <= 0) {
            HiLogger.warn(TAG, "showTrafficConditionBar: viewWidth <= 0");
            setVisibility(View.GONE);
            return;
        }
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
        }
        calSuitableWidth(viewWidth, list);
        // Each call creates a new bitmap of the full view width and the configured rectangle
        // height.
        mGraphBitmap = createGraphBitmap(viewWidth, mRectHeight);
        HiLogger.debug(TAG, "showTrafficConditionBar: mGraphBitmap = " + mGraphBitmap);
        setImageBitmap(mGraphBitmap);
    }

    private Bitmap createGraphBitmap(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        List<TrafficSegment> segments = mSelfDrivingBean.getSegments();
        // A single segment is drawn as one path, with mRectRadius on its left corners and square
        // right corners.
        if (segments.size() == 1) {
            TrafficSegment segment = segments.get(0);
            mRectPaint.setColor(getTraficConditionColor(segment.getCondition()));
            mRectF.set(0, 0, 0 + segment.getRectLength(),
                    mRectHeight);

            mRadii[0] = mRadii[1] = mRadii[6] = mRadii[7] = mRectRadius;

            mRadii[2] = mRadii[3] = mRadii[4] = mRadii[5] = 0;

            mPath.reset();
            mPath.addRoundRect(mRectF, mRadii, Path.Direction.CW);

            canvas.drawPath(mPath, mRectPaint);
        } else {
            int left = 0;
            for (int index = 0; index < segments.size(); index++) {
                TrafficSegment segment = segments.get(index);
                mRectPaint.setColor(getTraficConditionColor(segment.getCondition()));
                // The first and last segments are drawn as paths so that mRadii can shape their
                // corners; middle segments are plain rectangles.
                if (index == 0) {
                    mRectF.set(left, 0, left + segment.getRectLength(),
                            mRectHeight);

                    mRadii[0] = mRadii[1] = mRadii[6] = mRadii[7] = mRectRadius;

                    mRadii[2] = mRadii[3] = mRadii[4] = mRadii[5] = 0;

                    mPath.reset();
                    mPath.addRoundRect(mRectF, mRadii, Path.Direction.CW);
                    canvas.drawPath(mPath, mRectPaint);
                } else if (index == segments.size() - 1) {
                    mRectF.set(left, 0, left + segment.getRectLength(), mRectHeight);

                    mRadii[0] = mRadii[1] = mRadii[6] = mRadii[7] = mRectRadius;

                    mRadii[2] = mRadii[3] = mRadii[4] = mRadii[5] = 0;

                    mPath.reset();
                    mPath.addRoundRect(mRectF, mRadii, Path.Direction.CW);
                    canvas.drawPath(mPath, mRectPaint);
                } else {
                    canvas.drawRect(left, 0, left + segment.getRectLength(), mRectHeight,
                            mRectPaint);
                }
                // Moves past this rectangle and one gap, which matches the gaps subtracted in
                // calSuitableWidth.
                left += (segment.getRectLength() + mRectGapWidth);
            }
        }
        return bitmap;
    }
}
