/*
 * Holds six cover views inflated from one layout (three part covers, two float covers and one full
 * cover) and switches among them by visibility. Each show method sets all six at once, so exactly
 * one cover is visible after it returns, and hideAllCover leaves none; no earlier state carries
 * over. The int codes LANDSCAPE, PORTRAIT and PORTRAIT_LAND choose the orientation variant for the
 * part and float methods. Every public method first checks that all six views were found; if any
 * is missing, it logs and returns without changing anything.
 */
package com.vivo.video.vp.cover;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.vivo.video.vp.base.R;

public class VpCoverView extends RelativeLayout {
    private static final String TAG = "Vp_VpCoverView";

    /**
     * Type codes for setPartCoverViewShow and setFloatCoverShow. Neither method has a PORTRAIT
     * case, so PORTRAIT and any unknown value fall to the default branch.
     */
    public static final int LANDSCAPE = 0;
    public static final int PORTRAIT = 1;
    public static final int PORTRAIT_LAND = 2;
    private View mPartLandscapeView;
    private View mPartPortraitView;
    private View mPartPortraitLandView;
    private View mFloatLandscape;
    private View mFloatPortrait;
    private View mFullView;
    /**
     * Inflated layout root that holds the six cover views; it is the only child this view adds to
     * itself.
     */
    private RelativeLayout mRoot;

    public VpCoverView(Context context) {
        super(context);
        initView(context);
    }

    public VpCoverView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public VpCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflated with no parent, so the root gets default layout params from addView below
        // rather than params built from its own layout attributes. Each findViewById result stays
        // null if the layout lacks that id, which the guards in the public methods catch.
        mRoot = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_vp_cover_layout, null, false);
        mPartLandscapeView = mRoot.findViewById(R.id.part_cover_landscape);
        mPartPortraitView = mRoot.findViewById(R.id.part_cover_portrait);
        mPartPortraitLandView = mRoot.findViewById(R.id.part_cover_portrait_landscape);
        mFloatLandscape = mRoot.findViewById(R.id.float_cover_landscape);
        mFloatPortrait = mRoot.findViewById(R.id.float_cover_portrait);
        mFullView = mRoot.findViewById(R.id.full_cover);
        addView(mRoot);
    }

    /**
     * Sets all six covers to GONE, so nothing shows until one of the show methods runs.
     */
    public void hideAllCover() {
        if (mPartLandscapeView == null || mPartPortraitView == null || mPartPortraitLandView == null || mFloatLandscape == null || mFloatPortrait == null || mFullView == null) {
            Log.e(TAG, "exist null");
            return;
        }
        mPartLandscapeView.setVisibility(View.GONE);
        mPartPortraitView.setVisibility(View.GONE);
        mPartPortraitLandView.setVisibility(View.GONE);
        mFloatLandscape.setVisibility(View.GONE);
        mFloatPortrait.setVisibility(View.GONE);
        mFullView.setVisibility(View.GONE);
    }

    /**
     * Shows one float cover. LANDSCAPE (0) shows the float landscape cover; any other value, such
     * as PORTRAIT (1), PORTRAIT_LAND (2) or 5, shows the float portrait cover.
     */
    public void setFloatCoverShow(int type) {
        if (mPartLandscapeView == null || mPartPortraitView == null || mPartPortraitLandView == null || mFloatLandscape == null || mFloatPortrait == null || mFullView == null) {
            Log.e(TAG, "exist null");
            return;
        }
        switch (type) {
            case LANDSCAPE:
                mPartLandscapeView.setVisibility(View.GONE);
                mPartPortraitView.setVisibility(View.GONE);
                mPartPortraitLandView.setVisibility(View.GONE);
                mFloatLandscape.setVisibility(View.VISIBLE);
                mFloatPortrait.setVisibility(View.GONE);
                mFullView.setVisibility(View.GONE);
                break;
            default:
                mPartLandscapeView.setVisibility(View.GONE);
                mPartPortraitView.setVisibility(View.GONE);
                mPartPortraitLandView.setVisibility(View.GONE);
                mFloatLandscape.setVisibility(View.GONE);
                mFloatPortrait.setVisibility(View.VISIBLE);
                mFullView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Shows only the full cover, which has no orientation variant.
     */
    public void setFullCoverShow() {
        if (mPartLandscapeView == null || mPartPortraitView == null || mPartPortraitLandView == null || mFloatLandscape == null || mFloatPortrait == null || mFullView == null) {
            Log.e(TAG, "exist null");
            return;
        }
        mPartLandscapeView.setVisibility(View.GONE);
        mPartPortraitView.setVisibility(View.GONE);
        mPartPortraitLandView.setVisibility(View.GONE);
        mFloatLandscape.setVisibility(View.GONE);
        mFloatPortrait.setVisibility(View.GONE);
        mFullView.setVisibility(View.VISIBLE);
    }

    /**
     * Shows one part cover. LANDSCAPE (0) picks the landscape view and PORTRAIT_LAND (2) the
     * portrait-landscape view; PORTRAIT (1) or any other value, such as -1, picks the portrait
     * view.
     */
    public void setPartCoverViewShow(int type) {
        if (mPartLandscapeView == null || mPartPortraitView == null || mPartPortraitLandView == null || mFloatLandscape == null || mFloatPortrait == null || mFullView == null) {
            Log.e(TAG, "exist null");
            return;
        }
        switch (type) {
            case LANDSCAPE:
                mPartLandscapeView.setVisibility(View.VISIBLE);
                mPartPortraitView.setVisibility(View.GONE);
                mPartPortraitLandView.setVisibility(View.GONE);
                mFloatLandscape.setVisibility(View.GONE);
                mFloatPortrait.setVisibility(View.GONE);
                mFullView.setVisibility(View.GONE);
                break;
            case PORTRAIT_LAND:
                mPartLandscapeView.setVisibility(View.GONE);
                mPartPortraitView.setVisibility(View.GONE);
                mPartPortraitLandView.setVisibility(View.VISIBLE);
                mFloatLandscape.setVisibility(View.GONE);
                mFloatPortrait.setVisibility(View.GONE);
                mFullView.setVisibility(View.GONE);
                break;
            default:
                mPartLandscapeView.setVisibility(View.GONE);
                mPartPortraitView.setVisibility(View.VISIBLE);
                mPartPortraitLandView.setVisibility(View.GONE);
                mFloatLandscape.setVisibility(View.GONE);
                mFloatPortrait.setVisibility(View.GONE);
                mFullView.setVisibility(View.GONE);
                break;
        }
    }



}
