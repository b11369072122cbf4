/*
 * Turns a rectangle's size, an aspect ratio and a rotation angle into two arc lengths, and hands
 * them to an ArcSplitListener. The constructor first converts the four corners into whole-degree
 * angles, measured clockwise from straight up. It then runs updateArc, which picks a length scale
 * and a split fraction from where the angle falls relative to those corners, easing between values
 * with smoothStep and lerp. The listener is called synchronously from the constructor, and again
 * from setRotateAngle whenever the angle changes by more than 0.001. Width and height are not
 * changed after construction.
 */
package landadex;

import android.graphics.Point;

import logging.Logger;

import java.util.HashMap;
import java.util.Map;

public class VisibleArcCalculator {
    private final ArcSplitListener listener;
    /**
     * Corner angles keyed TR, BR, BL and TL; for a 200x100 size they are 63, 117, 243 and 297
     * degrees.
     */
    private Map<String, Float> angles;
    private float width;
    private float height;
    /**
     * Only compared with 1. At exactly 1 it falls into the else branch of both tests, so it pairs
     * the normals of the above-1 case with the split curve of the below-1 case.
     */
    private float aspectRatio;
    /**
     * Compared directly with the corner angles and with 90, 180, 270 and 360, so it is read in
     * degrees on that same clockwise-from-up scale.
     */
    private float rotateAngle;

    /**
     * Order matters here: angles, aspectRatio, rotateAngle and listener must all be set before
     * updateArc, because it reads them and calls the listener at once.
     */
    public VisibleArcCalculator(float width, float height, float aspectRatio, float rotateAngle, ArcSplitListener listener) {
        this.width = width;
        this.height = height;
        this.angles = computeAngles(width, height);
        this.aspectRatio = aspectRatio;
        this.rotateAngle = rotateAngle;
        this.listener = listener;
        updateArc();
    }

    private Map<String, Float> computeAngles(float width, float height) {
        float halfW = width / 2f;
        float halfH = height / 2f;

        // Corners are relative to the centre, with y pointing up; the int casts truncate, so a
        // width of 201 gives x = 100.
        Point tr = new Point((int) halfW, (int) halfH);
        Point br = new Point((int) halfW, (int) -halfH);
        Point bl = new Point((int) -halfW, (int) -halfH);
        Point tl = new Point((int) -halfW, (int) halfH);

        Map<String, Float> map = new HashMap<>();
        map.put("TR", angleOf(tr));
        map.put("BR", angleOf(br));
        map.put("BL", angleOf(bl));
        map.put("TL", angleOf(tl));

        Logger.debug("VisibleArcUtil", "angles=" + map);
        return map;
    }

    private float angleOf(Point p) {
        double angleRad = Math.atan2(p.y, p.x);
        // atan2 measures counter-clockwise from +x, and 90 minus it gives degrees clockwise from
        // +y; for example (100, 50) gives 90 - 26.57 = 63.43.
        float angleDeg = 90f - (float) Math.toDegrees(angleRad);
        angleDeg %= 360f;
        // Java's % keeps the sign, so negative results are lifted into [0, 360): -63.43 becomes
        // 296.57.
        if (angleDeg < 0) angleDeg += 360f;
        // Math.round yields an int, so every stored angle is a whole number of degrees; 296.57
        // becomes 297.
        return Math.round(angleDeg);
    }

    private float lerp(float a, float b, float t) {
        // t = 0 returns a and t = 1 returns b; callers pass smoothStep output, so t stays within
        // [0, 1].
        return a * (1.0f - t) + b * t;
    }

    private float smoothStep(float edge0, float edge1, float x) {
        // Clamps the position of x between the edges to [0, 1], then applies 3t^2 - 2t^3, which is
        // flat at both ends; t = 0.25 gives 0.15625.
        float t = Math.max(0.0f, Math.min(1.0f, (x - edge0) / (edge1 - edge0)));
        return t * t * (3.0f - 2.0f * t);
    }

    /**
     * 面元矫正入口
     */
    private void updateArc() {
        if (angles == null) return;

        float blAngle = angles.get("BL");
        float brAngle = angles.get("BR");
        float tlAngle = angles.get("TL");
        float trAngle = angles.get("TR");

        //获取横向视角角度差；横向面与竖向面的较小值
        float horizontalGap = blAngle - brAngle;
        // bl - br is the span of angles across the bottom edge, and br - tr the span across the
        // right edge; for 200x100 these are 126 and 54, so smallGap = 54 and longGap = 126.
        float verticalGap = brAngle - trAngle;
        float smallGap = Math.min(horizontalGap, verticalGap);
        float longGap = Math.max(horizontalGap, verticalGap);

        // Each corner gets a blend window of 0.4 * smallGap on either side; for 200x100 that is
        // ±21.6, giving tr1 = 41.4 and tr2 = 84.6.
        float apertureAngle = 0.8f * smallGap;
        float halfAperture = apertureAngle / 2.0f;

        float tr1 = trAngle - halfAperture;
        float tr2 = trAngle + halfAperture;
        float br1 = brAngle - halfAperture;
        float br2 = brAngle + halfAperture;
        float bl1 = blAngle - halfAperture;
        float bl2 = blAngle + halfAperture;
        float tl1 = tlAngle - halfAperture;
        float tl2 = tlAngle + halfAperture;

        Logger.debug("VisibleArcUtil", "tr1=" + tr1 + ", tr2=" + tr2 + ", br1=" + br1 + ", br2=" + br2 + ", bl1=" + bl1 + ", bl2=" + bl2 + ", tl1=" + tl1 + ", tl2=" + tl2);

        // -------- 1) 可视面弧长度矫正逻辑 --------
        float mBaseAdjustment = smallGap * 0.7f / longGap;
        // mBaseAdjustment is 0.7 times the span ratio (0.3 for 200x100), and mAdjustedNormal adds
        // 1.2 to it (1.5).
        float mAdjustedNormal = mBaseAdjustment + 1.0f + 0.2f;

        // normal used around the top/bottom directions and around the side directions
        float mTopBottomNormal;
        float mSideNormal;
        // Below 1 the larger normal goes to the side directions; otherwise it goes to the top and
        // bottom directions.
        if (this.aspectRatio < 1.0f) {
            mTopBottomNormal = mBaseAdjustment;
            mSideNormal = mAdjustedNormal;
        } else {
            mSideNormal = mBaseAdjustment;
            mTopBottomNormal = mAdjustedNormal;
        }

        float mCurrentNormal;
        // Inside each corner window the normal blends from one value to the other, and between
        // windows it holds steady. At 60 degrees for 200x100 with aspectRatio above 1,
        // smoothStep(41.4, 84.6, 60) ≈ 0.397, so the normal is lerp(1.5, 0.3, 0.397) ≈ 1.02.
        if (rotateAngle <= tr1) {
            mCurrentNormal = mTopBottomNormal;
        } else if (rotateAngle > tr1 && rotateAngle <= tr2) {
            mCurrentNormal = lerp(mTopBottomNormal, mSideNormal, smoothStep(tr1, tr2, rotateAngle));
        } else if (rotateAngle > tr2 && rotateAngle <= br1) {
            mCurrentNormal = mSideNormal;
        } else if (rotateAngle > br1 && rotateAngle <= br2) {
            mCurrentNormal = lerp(mSideNormal, mTopBottomNormal, smoothStep(br1, br2, rotateAngle));
        } else if (rotateAngle > br2 && rotateAngle <= bl1) {
            mCurrentNormal = mTopBottomNormal;
        } else if (rotateAngle > bl1 && rotateAngle <= bl2) {
            mCurrentNormal = lerp(mTopBottomNormal, mSideNormal, smoothStep(bl1, bl2, rotateAngle));
        } else if (rotateAngle > bl2 && rotateAngle <= tl1) {
            mCurrentNormal = mSideNormal;
        } else if (rotateAngle > tl1 && rotateAngle <= tl2) {
            mCurrentNormal = lerp(mSideNormal, mTopBottomNormal, smoothStep(tl1, tl2, rotateAngle));
        } else if (rotateAngle > tl2) {
            mCurrentNormal = mTopBottomNormal;
        } else {
            // When the bounds rise in order, the branches above cover every number, so only a NaN
            // angle reaches this one.
            mCurrentNormal = mAdjustedNormal;
        }

        Logger.debug("VisibleArcUtil", mCurrentNormal + " rotateAngle = " + rotateAngle);
        // -------- 2) 弧长切分比例矫正逻辑 --------
        float mSmallerFace = 0.5f;
        float mTransitionPoint;
        // The fraction is 0.5 at 0, 90, 180, 270 and 360. It moves toward mBaseAdjustment at tr1
        // and bl1, and, through the 1 - x branches, toward its complement at br2 and tl2. For
        // 200x100 that is 0.3 and 0.7.
        if (this.aspectRatio > 1.0f) {
            if (rotateAngle <= tr1) {
                mTransitionPoint = lerp(mSmallerFace, mBaseAdjustment, smoothStep(0.0f, tr1, rotateAngle));
            } else if (rotateAngle > tr1 && rotateAngle <= 90.0f) {
                mTransitionPoint = lerp(mBaseAdjustment, mSmallerFace, smoothStep(tr1, 90.0f, rotateAngle));
            } else if (rotateAngle > 90.0f && rotateAngle <= br2) {
                mTransitionPoint = lerp(mSmallerFace, mBaseAdjustment, smoothStep(90.0f, br2, rotateAngle));
                mTransitionPoint = 1.0f - mTransitionPoint;
            } else if (rotateAngle > br2 && rotateAngle <= 180.0f) {
                mTransitionPoint = lerp(mBaseAdjustment, mSmallerFace, smoothStep(br2, 180.0f, rotateAngle));
                mTransitionPoint = 1.0f - mTransitionPoint;
            } else if (rotateAngle > 180.0f && rotateAngle <= bl1) {
                mTransitionPoint = lerp(mSmallerFace, mBaseAdjustment, smoothStep(180.0f, bl1, rotateAngle));
            } else if (rotateAngle > bl1 && rotateAngle <= 270.0f) {
                mTransitionPoint = lerp(mBaseAdjustment, mSmallerFace, smoothStep(bl1, 270.0f, rotateAngle));
            } else if (rotateAngle > 270.0f && rotateAngle <= tl2) {
                mTransitionPoint = lerp(mSmallerFace, mBaseAdjustment, smoothStep(270.0f, tl2, rotateAngle));
                mTransitionPoint = 1.0f - mTransitionPoint;
            } else if (rotateAngle > tl2 && rotateAngle <= 360.0f) {
                mTransitionPoint = lerp(mBaseAdjustment, mSmallerFace, smoothStep(tl2, 360.0f, rotateAngle));
                mTransitionPoint = 1.0f - mTransitionPoint;
            } else {
                // Reached by angles above 360 or NaN, which keep an even split.
                mTransitionPoint = mSmallerFace;
            }
        } else {
            // Uses the same curve with the other bound of each window, and with the mirrored
            // branches swapped. The first part grows toward 1 - mBaseAdjustment near tr2 and bl2,
            // and shrinks toward mBaseAdjustment near br1 and tl1.
            if (rotateAngle <= tr2) {
                mTransitionPoint = lerp(mSmallerFace, mBaseAdjustment, smoothStep(0.0f, tr2, rotateAngle));
                mTransitionPoint = 1.0f - mTransitionPoint;
            } else if (rotateAngle > tr2 && rotateAngle <= 90.0f) {
                mTransitionPoint = lerp(mBaseAdjustment, mSmallerFace, smoothStep(tr2, 90.0f, rotateAngle));
                mTransitionPoint = 1.0f - mTransitionPoint;
            } else if (rotateAngle > 90.0f && rotateAngle <= br1) {
                mTransitionPoint = lerp(mSmallerFace, mBaseAdjustment, smoothStep(90.0f, br1, rotateAngle));
            } else if (rotateAngle > br1 && rotateAngle <= 180.0f) {
                mTransitionPoint = lerp(mBaseAdjustment, mSmallerFace, smoothStep(br1, 180.0f, rotateAngle));
            } else if (rotateAngle > 180.0f && rotateAngle <= bl2) {
                mTransitionPoint = lerp(mSmallerFace, mBaseAdjustment, smoothStep(180.0f, bl2, rotateAngle));
                mTransitionPoint = 1.0f - mTransitionPoint;
            } else if (rotateAngle > bl2 && rotateAngle <= 270.0f) {
                mTransitionPoint = lerp(mBaseAdjustment, mSmallerFace, smoothStep(bl2, 270.0f, rotateAngle));
                mTransitionPoint = 1.0f - mTransitionPoint;
            } else if (rotateAngle > 270.0f && rotateAngle <= tl1) {
                mTransitionPoint = lerp(mSmallerFace, mBaseAdjustment, smoothStep(270.0f, tl1, rotateAngle));
            } else if (rotateAngle > tl1 && rotateAngle <= 360.0f) {
                mTransitionPoint = lerp(mBaseAdjustment, mSmallerFace, smoothStep(tl1, 360.0f, rotateAngle));
            } else {
                mTransitionPoint = mSmallerFace;
            }
        }
        // The total scales longGap by the chosen normal. At 0 degrees for 200x100 with aspectRatio
        // above 1 that is 126 * 1.5 = 189, split evenly into 94.5 and 94.5.
        float mFullArc = longGap * mCurrentNormal;
        Logger.debug("VisibleArcUtil", mFullArc + " arcRatio = " + mTransitionPoint);
        listener.onArcSplit(mFullArc * mTransitionPoint, mFullArc * (1.0f - mTransitionPoint));
    }

    public void setRotateAngle(float angle) {
        // Changes of 0.001 or less are dropped without recomputing, and the stored angle is not
        // updated either, so each later step is compared against the last accepted angle.
        if (Math.abs(angle - this.rotateAngle) <= 0.001) {
            return;
        }
        this.rotateAngle = angle;
        updateArc();
    }
}
