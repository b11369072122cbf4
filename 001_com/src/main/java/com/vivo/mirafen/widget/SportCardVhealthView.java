/*
 * Shows a sport summary card that switches between a guide panel and a normal panel with step
 * count, distance, calories and a progress ring. setSportDataInfo picks the panel from the card
 * state, fills the views and stores that state. setOnCusClickListener reads the stored state to
 * decide whether the whole card or only the bottom button takes clicks. Call setSportDataInfo
 * first so the listener setup sees the current state.
 */
package com.vivo.mirafen.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.torviria.widget.button.VButton;
import com.vivo.mirafen.MiraFenApplication;
import com.vivo.mirafen.R;
import com.vivo.mirafen.model.dynamic.bean.SportCardInfo;
import com.vivo.mirafen.util.ViewHelper;
import com.vivo.mirafen.util.StringFormatter;
import com.vivo.mirafen.util.LogUtils;

import ui.ViewEffectUtils;

public class SportCardVhealthView extends FrameLayout {
    private static final String TAG = "SportCardVhealthView";
    private Context mContext;
    private View mGuideView;
    private View mNormalView;
    private DailyActivityCircleView mDailyActivityCircleView;
    private TextView mTvStep;
    private TextView mTvStepUnit;
    private SportCardSingleValue mSportDistance;
    private SportCardSingleValue mCaleries;
    private TextView mPermissionTips;
    private VButton mTvStartBtn;
    OnClickListener listener;
    int cardState;

    public SportCardVhealthView(Context context) {
        this(context, null);
    }

    public SportCardVhealthView(Context context, AttributeSet attrs) {
        // Passes -1 as defStyleAttr to the three-argument constructor, which does all the setup.
        this(context, attrs, -1);
    }

    /**
     * Inflates the layout with this FrameLayout as its parent, so the findViewById lookups below
     * search only the card's own children.
     */
    public SportCardVhealthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.sport_card_vhealth, this);
        mGuideView = findViewById(R.id.permission_content);
        mNormalView = findViewById(R.id.step_normal_content);
        mDailyActivityCircleView = (DailyActivityCircleView) findViewById(R.id.sport_walk_percent);
        mTvStep = (TextView) findViewById(R.id.tv_today_steps);
        ViewEffectUtils.setFontWeight(mTvStep, 500);
        mTvStepUnit = (TextView) findViewById(R.id.tv_step_unit);
        ViewEffectUtils.setFontWeight(mTvStepUnit, 400);
        mSportDistance = (SportCardSingleValue) findViewById(R.id.sport_distance);
        mCaleries = (SportCardSingleValue)findViewById(R.id.sport_calorites);
        mPermissionTips = (TextView)findViewById(R.id.install_permission_tips);
        ViewEffectUtils.setFontWeight(mPermissionTips, 500);
        mTvStartBtn = (VButton)findViewById(R.id.card_bottom_button);
        ViewHelper.applyTouchEffect(mTvStartBtn);
    }

    /**
     * The bottom button gets the listener in every state. The card itself gets it based on
     * cardState at the moment of this call, and nothing reapplies it if setSportDataInfo later
     * changes the state.
     */
    public void setOnCusClickListener(OnClickListener listener) {
        this.listener = listener;
        mTvStartBtn.setOnClickListener(listener);
        // in card state 3 only the bottom button reacts to clicks
        if(cardState == 3) {
            // Clears both the click and the touch listener on the card, so nothing an earlier call
            // left on it stays active.
            setOnClickListener(null);
            setOnTouchListener(null);
        }else {
            setOnClickListener(listener);
            ViewHelper.applyTouchEffect(this);
        }
    }

    public void setSportDataInfo(SportCardInfo info){
        LogUtils.log(TAG, "setSportDataInfo:" + info);
        // Stored before branching so that a later setOnCusClickListener call reacts to this state;
        // info must not be null.
        cardState = info.cardState;
        // States 2 and 3 both show the guide panel with the hint text. Every other value is
        // treated as ready data.
        if(info.cardState == 2 || info.cardState == 3) {
            // sportcard not ready
            mGuideView.setVisibility(View.VISIBLE);
            mPermissionTips.setText(info.hint);
            mNormalView.setVisibility(View.GONE);
            // init step info
            mTvStep.setText("--");
            mTvStepUnit.setText(R.string.sport_unit_step);
            // ring
            mDailyActivityCircleView.setData(0F);
        }else {
            //sportcard ready.
            mNormalView.setVisibility(View.VISIBLE);
            mTvStep.setText(StringFormatter.format("%d", info.step));
            mTvStepUnit.setText(info.stepDesc);
            // Night mode is read from the application context's configuration and passed to both
            // value views.
            boolean mIsNight = (MiraFenApplication.getAppContext().getResources().getConfiguration().uiMode
                    & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
            //distance
            mSportDistance.setValue(info.distanceDesc+ " " + info.distance, info.distanceUnit, mIsNight);
            //calorie
            mCaleries.setValue(info.calorieDesc + " " + info.calorie, info.calorieUnit, mIsNight);
            //ring
            if(info.stepTarget > 0) {
                // The ring gets a float fraction: 6000 steps with a target of 8000 gives 0.75, and
                // steps above the target give a value above 1. The guard keeps a zero or negative
                // target out of the division.
                mDailyActivityCircleView.setData(info.step * 1.0f / info.stepTarget);
            }else {
                mDailyActivityCircleView.setData(0F);
            }
            // Each branch hides the panel the other one shows.
            mGuideView.setVisibility(View.GONE);
        }
        // The button text and visibility are set after either branch, so the button shows in every
        // state.
        mTvStartBtn.setText(info.btnDesc);
        mTvStartBtn.setVisibility(View.VISIBLE);
    }

}
