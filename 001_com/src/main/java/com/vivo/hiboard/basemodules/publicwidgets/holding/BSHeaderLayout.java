/*
 * Header view for a holding layout. It inflates its own layout into itself and shows four
 * drawables, combined into one HoldingDrawable, inside a clickable ImageView. Position and alpha
 * callbacks from the container go straight to that drawable. Each layout pass caches the image
 * view's bottom and height, so getImageViewBottom reports the last measured value, which is zero
 * before the first pass.
 */
package com.vivo.hiboard.basemodules.publicwidgets.holding;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.vivo.hiboard.R;
import com.vivo.hiboard.common.log.HiLogger;

import java.util.HashMap;
import java.util.Map;

public class BSHeaderLayout extends BaseHeaderLayout implements View.OnClickListener {
    private static final String TAG = "BSHeaderLayout";
    private Button mBbkTitleView;
    private int mBbkTitleViewHeight;
    /**
     * Matched by index to mDrawables; the loop in inflateLayout runs over mDrawables.length, so
     * both arrays must keep the same length.
     */
    private int[] mDrawablesId = {R.drawable.vigour_holding_sun, R.drawable.vigour_holding_hill, R.drawable.vigour_holding_mountain, R.drawable.vigour_holding_plane};
    private Drawable[] mDrawables = new Drawable[4];
    private LinearLayout mHeader;
    private HoldingLayout mHoldingLayout;
    private ImageView mImageView;
    private int mImageViewBottom;
    private int mImageViewHeight;
    private boolean isStartZoomEffect;
    private Button mLeftButton;
    private int mMarginTop;
    /**
     * Given in dp; initCommonParams converts this and mMinTitleMarginTop to pixels in place, e.g.
     * 12 at density 3.0 becomes 36.
     */
    private int mMaxTitleMarginTop = 12;
    private int mMinTitleMarginTop = 0;
    private float mMinTitleTextScale = 0.67f;
    private float mMaxTitleTextScale = 1.0f;
    private boolean isScaleTitle = true;
    /**
     * Starting state; setState skips a repeated state unless the zoom effect is on.
     */
    private State mState = State.RESET;
    private Button mSearchView;
    private Map<String, Object> mSubViewMap;
    private Context mContext;
    private HoldingDrawable mHoldingDrawable;

    public BSHeaderLayout(Context context, AttributeSet attrs,
                          int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        // Field initializers have already run here, so mDrawablesId is filled; mContext must be
        // set first because inflateLayout inflates with it.
        inflateLayout(R.layout.vigour_bsheader_layout);
        initCommonParams();
    }

    public BSHeaderLayout(Context context) {
        this(context, null);
    }

    public BSHeaderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initCommonParams() {
        // Overwrites the dp values with pixels, so this must run only once per instance or the
        // margins would be scaled again.
        mMaxTitleMarginTop = dp2px(mMaxTitleMarginTop);
        mMinTitleMarginTop = dp2px(mMinTitleMarginTop);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // getBottom is relative to this header; caching it after each layout lets
        // getImageViewBottom answer without touching the view.
        mImageViewBottom = mImageView.getBottom();
        mImageViewHeight = mImageView.getHeight();
        if (mBbkTitleView != null)
            mBbkTitleViewHeight = mBbkTitleView.getHeight();
    }

    private void onStateChanged(State newState) {
        switch (newState) {
            default:
                break;
        }
    }

    private int dp2px(int dp) {
        // Uses the system display density, not the context's; adding 0.5 before the int cast
        // rounds to nearest, e.g. 12 dp at density 2.75 gives 33.5, stored as 33.
        return (int) (0.5f + dp * Resources.getSystem().getDisplayMetrics().density);
    }

    @Override
    public void inflateLayout(int layoutId) {
        // Attaches the inflated views directly to this FrameLayout, so the returned view is this
        // header itself.
        View view = LayoutInflater.from(mContext).inflate(layoutId, this);
        mHeader = (LinearLayout) view.findViewById(R.id.header);
        mImageView = (ImageView) view.findViewById(R.id.holdingImg);
        mImageView.setOnClickListener(this);
        for (int i = 0; i < mDrawables.length; i++) {
            mDrawables[i] = getResources().getDrawable(mDrawablesId[i], null);
        }
        // One drawable built from all four images; later position and alpha updates go to it
        // rather than to the ImageView.
        mHoldingDrawable = new HoldingDrawable(mDrawables);
        mImageView.setImageDrawable(mHoldingDrawable);
        // Starts empty and is handed out as-is by getSubViews.
        mSubViewMap = new HashMap<>();
    }

    private void removeBbkTileViewAndSearchView() {

    }

    @Override
    public void addSubViews(View mineView) {

    }



    @Override
    public int getImageViewBottom() {
        HiLogger.debug(TAG, "getImageViewBottom: " + mImageViewBottom);
        return mImageViewBottom;
    }


    @Override
    public void setHoldingLayout(HoldingLayout holdingLayout) {
    }

    @Override
    public void setState(State state) {
        // Re-applies an unchanged state while the zoom effect is on, so callers can repeat a state
        // to refresh it.
        if (mState != state || isStartZoomEffect) {
            mState = state;
            onStateChanged(mState);
        }
    }

    @Override
    public void onClick(View v) {
        // Springs the holding layout back only for clicks on the image, and only when a holding
        // layout reference is present.
        if (mHoldingLayout != null && mImageView.equals(v)) {
            mHoldingLayout.springBack();
        }
    }

    @Override
    public State getState() {
        return mState;
    }

    @Override
    public void onPositionChanged(int currentY, int holdY, boolean isKeyboardShown) {
        mHoldingDrawable.updatePosition(currentY, holdY, isKeyboardShown);
    }

    @Override
    public void adjuseSubViewsInNoarmalState(final int alpha, final float scale, int moe) {

    }

    @Override
    public void onAlphaChanged(int alpha) {
        mHoldingDrawable.updateAlpha(alpha);
    }

    @Override
    public Map<String, Object> getSubViews() {
        return mSubViewMap;
    }

    @Override
    public void setZoomEffect(boolean isStartZoomEffect) {
        this.isStartZoomEffect = isStartZoomEffect;
        // The title view is not inflated by this layout, so it may be absent
        if (mBbkTitleView == null) {
            return;
        }
        // The cast assumes the title view's parent gives it margin layout params; the margin
        // returns to its maximum and mMarginTop mirrors it.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mBbkTitleView.getLayoutParams();
        layoutParams.topMargin = mMaxTitleMarginTop;
        mMarginTop = mMaxTitleMarginTop;
        mBbkTitleView.setLayoutParams(layoutParams);
    }

    private boolean isFirstRemoveSubViews = true;
}
