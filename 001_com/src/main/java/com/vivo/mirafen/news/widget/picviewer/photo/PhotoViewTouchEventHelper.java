/*
 * Three matrices work together: the base matrix fits the picture into the view by scale type, the
 * supp matrix holds the user's zoom and pan, and the draw matrix is base followed by supp, given
 * to the ImageView. Each touch event goes to the scale detector and then the gesture detector;
 * every gesture edits the supp matrix and calls applyMatrix, which first corrects it in
 * checkBounds and then rebuilds the draw matrix. getScale reads only the supp matrix, so the 1x to
 * 3x limits are relative to the fitted size. The ImageView draws a set image matrix only while its
 * own scale type is MATRIX, which is separate from the scale type kept here.
 */
package com.vivo.mirafen.news.widget.picviewer.photo;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;

/**
 * Touch handling of a {@link PhotoView}: pinch to zoom (1x to 3x), drag a zoomed picture, double
 * tap to switch between 1x and 2x, and single tap / long press to the listeners. The picture is
 * first fitted into the view by the scale type, the user's zoom and drag are applied on top.
 */
public class PhotoViewTouchEventHelper implements View.OnTouchListener {
    /**
     * Scales are multiples of the fitted size, not of the picture's pixel size.
     */
    private static final float MIN_SCALE = 1.0f;
    private static final float MID_SCALE = 2.0f;
    private static final float MAX_SCALE = 3.0f;

    private final ImageView mImageView;
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * Identity means the picture is shown exactly as fitted.
     */
    private final Matrix mSuppMatrix = new Matrix();
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * Scratch buffer reused by each getScale call.
     */
    private final float[] mValues = new float[9];
    private final ScaleGestureDetector mScaleDetector;
    private final GestureDetector mGestureDetector;
    private ImageView.ScaleType mScaleType = ImageView.ScaleType.FIT_CENTER;
    private View.OnClickListener mOnClickListener;
    private View.OnLongClickListener mOnLongClickListener;

    public PhotoViewTouchEventHelper(ImageView imageView) {
        mImageView = imageView;
        // Registers itself, replacing any touch listener the view had before.
        mImageView.setOnTouchListener(this);
        mScaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        float factor = detector.getScaleFactor();
                        float target = getScale() * factor;
                        if (target < MIN_SCALE) {
                            factor = MIN_SCALE / getScale();
                        } else if (target > MAX_SCALE) {
                            // Example: at 2.5x a factor of 1.4 would give 3.5, so it becomes 3 /
                            // 2.5 = 1.2 and lands exactly on 3x.
                            factor = MAX_SCALE / getScale();
                        }
                        mSuppMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                        applyMatrix();
                        return true;
                    }
                });
        mGestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // A two-finger pinch also produces scroll callbacks; skipping them keeps the pinch
                // from being applied twice as a pan.
                if (mScaleDetector.isInProgress()) {
                    return false;
                }
                // The detector's distances run from the previous position to the current one,
                // hence the negation; at 1x the pan is undone by checkBounds along any axis where
                // the picture fits.
                mSuppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(mImageView);
                    return true;
                }
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Example: at 1x the factor is 2 around the tap point; at 2x or more the zoom and
                // pan reset to 1x.
                if (getScale() < MID_SCALE) {
                    float factor = MID_SCALE / getScale();
                    mSuppMatrix.postScale(factor, factor, e.getX(), e.getY());
                    applyMatrix();
                } else {
                    setScale(MIN_SCALE);
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (mOnLongClickListener != null) {
                    mOnLongClickListener.onLongClick(mImageView);
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (mImageView.getDrawable() == null) {
            // With no picture the events are left to other handlers.
            return false;
        }
        boolean handled = mScaleDetector.onTouchEvent(event);
        // The compound assignment does not short-circuit, so the gesture detector sees every event
        // even when the scale detector handled it.
        handled |= mGestureDetector.onTouchEvent(event);
        // While zoomed the parent (a pager) must not take the drag away.
        if (v.getParent() != null) {
            int action = event.getActionMasked();
            boolean release = action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
            // At 1x with one finger the parent may still take the drag, to turn pages; lifting or
            // cancelling always gives it back.
            v.getParent().requestDisallowInterceptTouchEvent(!release && (getScale() > MIN_SCALE || event.getPointerCount() > 1));
        }
        return handled;
    }

    public Matrix getImageMatrix() {
        // The same live matrix object, changed in place by later gestures.
        return mDrawMatrix;
    }

    public float getScale() {
        mSuppMatrix.getValues(mValues);
        // Only the X scale of the user's zoom; the matrices here only scale and translate, so X
        // and Y scale stay equal.
        return mValues[Matrix.MSCALE_X];
    }

    /** Zooms to {@code scale} (kept between 1x and 3x) around the view's centre. */
    public void setScale(float scale) {
        // Example: 0.5 clamps to 1, which resets the supp matrix and so also drops any pan; 1.5
        // from 1x scales by 1.5 around the view's centre.
        float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        if (target == MIN_SCALE) {
            mSuppMatrix.reset();
        } else {
            float factor = target / getScale();
            mSuppMatrix.postScale(factor, factor, mImageView.getWidth() / 2f, mImageView.getHeight() / 2f);
        }
        applyMatrix();
    }

    public ImageView.ScaleType getScaleType() {
        return mScaleType;
    }

    public void setScaleType(ImageView.ScaleType scaleType) {
        // MATRIX has no fitting rule in updateBaseMatrix, and an unchanged type would only reset
        // the user's zoom.
        if (scaleType == null || scaleType == ImageView.ScaleType.MATRIX || scaleType == mScaleType) {
            return;
        }
        mScaleType = scaleType;
        update();
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mOnClickListener = listener;
    }

    public void setOnLongClickListener(View.OnLongClickListener listener) {
        mOnLongClickListener = listener;
    }

    /** Fits the picture into the view again and drops the user's zoom; called after a change of picture or size. */
    public void update() {
        // The supp matrix is cleared before the base is rebuilt, so checkBounds in applyMatrix
        // works from the new fit with no old zoom.
        mSuppMatrix.reset();
        updateBaseMatrix();
        applyMatrix();
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        Drawable d = mImageView.getDrawable();
        float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        // Before layout, or with no picture, the base stays identity until update runs again with
        // a size.
        if (d == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        // Some drawables, such as plain colour drawables, report no intrinsic size, so there is
        // nothing to fit.
        if (dw <= 0 || dh <= 0) {
            return;
        }
        float widthScale = viewWidth / dw;
        float heightScale = viewHeight / dh;
        if (mScaleType == ImageView.ScaleType.CENTER) {
            mBaseMatrix.postTranslate((viewWidth - dw) / 2f, (viewHeight - dh) / 2f);
        } else if (mScaleType == ImageView.ScaleType.CENTER_CROP) {
            // Example: content 1000x2000, picture 500x500: scales 2 and 4, the larger 4 makes it
            // 2000x2000, moved by -500 on X to centre it.
            float scale = Math.max(widthScale, heightScale);
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
        } else if (mScaleType == ImageView.ScaleType.CENTER_INSIDE) {
            // Like CENTER_CROP but with the smaller scale, and never above 1, so small pictures
            // keep their size.
            float scale = Math.min(1.0f, Math.min(widthScale, heightScale));
            mBaseMatrix.postScale(scale, scale);
            mBaseMatrix.postTranslate((viewWidth - dw * scale) / 2f, (viewHeight - dh * scale) / 2f);
        } else {
            RectF src = new RectF(0, 0, dw, dh);
            RectF dst = new RectF(0, 0, viewWidth, viewHeight);
            // FIT_CENTER and any other type not handled above fall back to centring.
            Matrix.ScaleToFit fit = Matrix.ScaleToFit.CENTER;
            if (mScaleType == ImageView.ScaleType.FIT_START) {
                fit = Matrix.ScaleToFit.START;
            } else if (mScaleType == ImageView.ScaleType.FIT_END) {
                fit = Matrix.ScaleToFit.END;
            } else if (mScaleType == ImageView.ScaleType.FIT_XY) {
                fit = Matrix.ScaleToFit.FILL;
            }
            mBaseMatrix.setRectToRect(src, dst, fit);
        }
    }

    /** Keeps a zoomed picture covering the view where it can, centred where it is smaller. */
    private void checkBounds() {
        Drawable d = mImageView.getDrawable();
        if (d == null) {
            return;
        }
        // Maps the picture's bounds through base then supp to see where it is drawn now.
        Matrix m = new Matrix(mBaseMatrix);
        m.postConcat(mSuppMatrix);
        RectF rect = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        m.mapRect(rect);
        float viewWidth = mImageView.getWidth() - mImageView.getPaddingLeft() - mImageView.getPaddingRight();
        float viewHeight = mImageView.getHeight() - mImageView.getPaddingTop() - mImageView.getPaddingBottom();
        float dx = 0;
        float dy = 0;
        if (rect.width() <= viewWidth) {
            // Example: content width 1000, picture 800 wide at left 50: dx = 100 - 50 = 50, which
            // centres it.
            dx = (viewWidth - rect.width()) / 2f - rect.left;
        } else if (rect.left > 0) {
            // Wider than the view but with a gap on the left, so it moves left by that gap; the
            // right-edge case below works the same way.
            dx = -rect.left;
        } else if (rect.right < viewWidth) {
            dx = viewWidth - rect.right;
        }
        if (rect.height() <= viewHeight) {
            dy = (viewHeight - rect.height()) / 2f - rect.top;
        } else if (rect.top > 0) {
            dy = -rect.top;
        } else if (rect.bottom < viewHeight) {
            dy = viewHeight - rect.bottom;
        }
        // Post-translated so the correction is in view coordinates, after the user's zoom.
        mSuppMatrix.postTranslate(dx, dy);
    }

    private void applyMatrix() {
        // Corrected before the draw matrix is built, so an out-of-bounds position is never shown.
        checkBounds();
        mDrawMatrix.set(mBaseMatrix);
        mDrawMatrix.postConcat(mSuppMatrix);
        mImageView.setImageMatrix(mDrawMatrix);
    }
}
