/*
 * Shows a player's loading state: a spinning image, plus text for a percentage, a slow-network
 * message, and a speed value with its unit. Every constructor builds the view through initView.
 * Attaching to the window while visible calls startAnimation, which hands autoRotate to an
 * executor, and detaching calls cancelAnimation. autoRotate chains four rotation animators through
 * end listeners, so one phase starts as the previous one ends, and the last phase restarts itself.
 * The text setters drop bad input and leave the previous text in place.
 */
package com.vivo.video.vp.loading;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.video.vp.base.R;
import com.vivo.video.vp.base.VpFontTypeFaceUtils;

import ui.common.BezierInterpolator;
import ui.common.UgcExecutors;

/**
 * 视频播放器-加载和缓冲等待状态
 */

public class VpLoadingView extends RelativeLayout {

    private RelativeLayout mRoot;
    private ImageView mLoadingIv;
    private TextView mLoadingPercentTv;
    private TextView mLoadingSlowTv;
    private TextView mLoadingDesTv;
    private TextView mLoadingDesUnitTv;

    private ObjectAnimator mRotationAnimator1;
    private ObjectAnimator mRotationAnimator2;
    private ObjectAnimator mRotationAnimator3;
    private ObjectAnimator mRotationAnimator4;
    /**
     * Counts completed runs of the first animator. It is never reset, so on a later autoRotate
     * call the first animator runs once and the chain then moves straight on to the half-turn
     * phase.
     */
    private int mFirstDurationCount;

    public VpLoadingView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * Builds a new set of animators on every call. The sequence is 27 quick turns of 300 ms each
     * (about 8.1 s), then a 200 ms half turn to 180 degrees, then a 200 ms half turn on to 360,
     * then 400 ms turns that repeat. Nothing is animated when the image is missing from the
     * layout.
     */
    private void autoRotate() {
        if(mLoadingIv==null) {
            return;
        }
        mRotationAnimator1 = ObjectAnimator.ofFloat(mLoadingIv, "rotation", 0f, 360f);
        mRotationAnimator1.setDuration(300);
        mRotationAnimator1.setInterpolator(new BezierInterpolator(0.4f,0f, 0.6f,1f));

        mRotationAnimator2 = ObjectAnimator.ofFloat(mLoadingIv, "rotation", 0f,180f);
        mRotationAnimator2.setDuration(200);
        mRotationAnimator2.setInterpolator(new BezierInterpolator(0.25f,0.7f,0.3f,1f));

        mRotationAnimator3 = ObjectAnimator.ofFloat(mLoadingIv, "rotation", 180f, 360f);
        mRotationAnimator3.setDuration(200);
        mRotationAnimator3.setInterpolator(new BezierInterpolator(0.4f, 0f, 0.6f, 1f));

        mRotationAnimator4 = ObjectAnimator.ofFloat(mLoadingIv, "rotation", 0f, 360f);
        mRotationAnimator4.setDuration(400);
        mRotationAnimator4.setInterpolator(new BezierInterpolator(0.4f,0f, 0.6f,1f));

        mRotationAnimator1.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Trace: the count starts at 0, becomes 1 after the first run and the animator
                // restarts. After the 27th run it equals 27, fails the test, and control passes to
                // the second animator.
                mFirstDurationCount += 1;
                if(mFirstDurationCount<27) {
                    mRotationAnimator1.start();
                } else {
                    mRotationAnimator1.cancel();
                    mRotationAnimator2.start();
                }
            }
        });

        mRotationAnimator2.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mRotationAnimator2.cancel();
                mRotationAnimator3.start();
            }
        });

        mRotationAnimator3.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                mRotationAnimator3.cancel();
                mRotationAnimator4.start();
            }
        });

        mRotationAnimator4.addListener(new AnimatorListenerAdapter() {

            @Override
            public void onAnimationEnd(Animator animation) {
                // Restarting from its own end listener keeps this last phase looping with no
                // limit. The loop stops only once cancelAnimation has removed this listener.
                mRotationAnimator4.start();
            }
        });
        mRotationAnimator1.start();
    }

    private void initView(Context context) {
        // Inflating with this view as root but attachToRoot false gives the root RelativeLayout
        // layout params from this view. The addView call at the end then attaches it.
        mRoot = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.common_vp_loading_layout, this, false);
        mLoadingIv = (ImageView) mRoot.findViewById(R.id.vp_loading_iv);
        mLoadingPercentTv = (TextView) mRoot.findViewById(R.id.vp_loading_percent);
        mLoadingSlowTv = (TextView) mRoot.findViewById(R.id.vp_loading_speed_low);
        mLoadingDesTv = (TextView) mRoot.findViewById(R.id.vp_loading_speed_desc);
        mLoadingDesUnitTv = (TextView) mRoot.findViewById(R.id.vp_loading_speed_desc_unit);

        VpFontTypeFaceUtils.applyFontWeight(getContext(), mLoadingPercentTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mLoadingSlowTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mLoadingDesTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);
        VpFontTypeFaceUtils.applyFontWeight(getContext(), mLoadingDesUnitTv, VpFontTypeFaceUtils.FontWeight.MEDIUM_500);

        addView(mRoot);
    }

    /**
     * Each animator is null until autoRotate has run once, hence the checks. Listeners are removed
     * so none of the end callbacks set up in autoRotate remain on these animators.
     */
    public void cancelAnimation() {
        if(mRotationAnimator1 != null) {
            mRotationAnimator1.cancel();
            mRotationAnimator1.removeAllListeners();
        }
        if(mRotationAnimator2 != null) {
            mRotationAnimator2.cancel();
            mRotationAnimator2.removeAllListeners();
        }
        if(mRotationAnimator3 != null) {
            mRotationAnimator3.cancel();
            mRotationAnimator3.removeAllListeners();
        }
        if(mRotationAnimator4 != null) {
            mRotationAnimator4.cancel();
            mRotationAnimator4.removeAllListeners();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A view attached while hidden does not spin until startAnimation is called.
        if (getVisibility() != VISIBLE) {
            return;
        }
        startAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        cancelAnimation();
    }

    /**
     * Null or empty text is ignored, so the unit already shown stays.
     */
    public void setLoadingDesUnitText(String unitText) {
        if (unitText == null || unitText.equals("")) {
            return;
        }
        if (mLoadingDesUnitTv != null) {
            mLoadingDesUnitTv.setText(unitText);
        }
    }

    public void setLoadingPercent(int percent) {
        // Values outside 0 to 100 are dropped and the old text stays. For example, 42 becomes
        // "42%".
        if(mLoadingPercentTv == null || percent < 0 || percent > 100) {
            return;
        }
        StringBuffer percentString = new StringBuffer().append(percent).append("%");
        mLoadingPercentTv.setText(percentString.toString());
    }

    public void setLoadingSlowText(String text) {
        if(text == null || text.equals("")) {
            return;
        }
        if(mLoadingSlowTv != null) {
            mLoadingSlowTv.setText(text);
        }
    }

    /**
     * The speed views are made visible first, so a speed update undoes an earlier
     * showLoadingSpeed(false). A negative speed changes nothing. For example, 1.5f shows as "1.5".
     */
    public void setLoadingSpeed(float loadSpeed) {
        if(mLoadingDesTv == null || loadSpeed < 0) {
            return;
        }
        showLoadingSpeed(true);
        mLoadingDesTv.setText(String.valueOf(loadSpeed));
    }

    /**
     * Same as the float version, but 3 shows as "3" with no decimal point.
     */
    public void setLoadingSpeed(int loadSpeed) {
        if(mLoadingDesTv == null || loadSpeed < 0) {
            return;
        }
        showLoadingSpeed(true);
        mLoadingDesTv.setText(String.valueOf(loadSpeed));
    }

    public void setPercentVisible(boolean visible) {
        if(mLoadingPercentTv == null) {
            return;
        };
        if(visible) {
            mLoadingPercentTv.setVisibility(VISIBLE);
        } else {
            mLoadingPercentTv.setVisibility(GONE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the space of the speed value and unit in the layout. The
     * two are always toggled together.
     */
    public void showLoadingSpeed(boolean show) {
        if(mLoadingDesTv == null) {
            return;
        };
        if(show) {
            mLoadingDesTv.setVisibility(VISIBLE);
            mLoadingDesUnitTv.setVisibility(VISIBLE);
        } else {
            mLoadingDesTv.setVisibility(INVISIBLE);
            mLoadingDesUnitTv.setVisibility(INVISIBLE);
        }
    }

    public void showLoadingSpeedSlow(boolean show) {
        if(mLoadingSlowTv == null) {
            return;
        };
        if(show) {
            mLoadingSlowTv.setVisibility(VISIBLE);
        } else {
            mLoadingSlowTv.setVisibility(GONE);
        }
    }

    public void startAnimation() {
        // autoRotate is handed to the executor from UgcExecutors.getMainThreadExecutor instead of
        // being called directly, so the animators are created and started on that executor.
        UgcExecutors.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public void run() {
                autoRotate();
            }
        });
    }

    public VpLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }


    public VpLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

}
