/*
 * A title bar with two alternative layouts, state one and state two, that switches or fades
 * between them and enables only the controls of the one shown. onFinishInflate finds every child
 * view by id, so all other methods need inflation to have finished first, or they hit null fields.
 * showStateOneLayout, showStateTwoLayout and changeState post their work to the view's queue. Each
 * of them ends by calling setStateOneEnable or setStateTwoEnable, which also records the current
 * state for getIsStateOne. setDorroRiaIcon fills up to three quick-function icons inside state two
 * from a list.
 */
package com.vivo.hiboard.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.util.ViewUtils;
import com.vivo.mirafen.model.config.DorroRiaInfo;

import java.util.ArrayList;

public class MainViewTitleLayout extends RelativeLayout {
    // state_one
    private ViewGroup mStateOneLayout;
    private View mStateOneSearchLayout;
    private TextView mStateOneSearchEdit;
    private ImageView mStateOnePersonalCenter;
    private ImageView mStateOneEnterImage;
    private TextView mStateOneUpdateFlag;

    // state_two
    private ViewGroup mStateTwoLayout;
    private View mStateTwoSearchLayout;
    private ImageView mStateTwoPersonalCenter;
    private ImageView mStateTwoEnterImage;
    private TextView mStateTwoUpdateFlag;
    private View mStateTwoToTop;
    private TextView mStateTwoToTopText;
    private DorroRiaMainTitleView mStateTwoDorroRiaFirst;
    private DorroRiaMainTitleView mStateTwoDorroRiaSecond;
    private DorroRiaMainTitleView mStateTwoDorroRiaThird;

    /**
     * Starts true to match state one as the default, and changes only in setStateOneEnable and
     * setStateTwoEnable.
     */
    private boolean mIsStateOne = true;

    public MainViewTitleLayout(Context context) {
        this(context, null);
    }

    public MainViewTitleLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MainViewTitleLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mStateOneLayout = findViewById(R.id.main_view_title_layout_state_one);
        // state_one
        mStateOneSearchLayout = findViewById(R.id.title_layout_state_one_search_layout);
        mStateOneSearchEdit = findViewById(R.id.state_one_search_layout_edit);
        mStateOnePersonalCenter = findViewById(R.id.state_one_shop_layout_personal_center);

        mStateOneEnterImage = findViewById(R.id.state_one_shop_layout_enter_image);
        mStateOneUpdateFlag = findViewById(R.id.state_one_shop_layout_update_flag);

        // state_two
        mStateTwoLayout = findViewById(R.id.main_view_title_layout_state_two);
        mStateTwoSearchLayout = findViewById(R.id.title_layout_state_two_search_layout);
        mStateTwoPersonalCenter = findViewById(R.id.state_two_shop_layout_personal_center);

        mStateTwoEnterImage = findViewById(R.id.state_two_shop_layout_enter_image);
        mStateTwoUpdateFlag = findViewById(R.id.state_two_shop_layout_update_flag);
        mStateTwoToTop = findViewById(R.id.title_layout_state_two_to_top);
        mStateTwoToTopText = findViewById(R.id.title_layout_state_two_to_top_return_text);
        ViewUtils.setFontTypeface(mStateTwoToTopText, "DroidSansBoldBBK.ttf");

        mStateTwoDorroRiaFirst = findViewById(R.id.state_two_qf_layout_first);
        mStateTwoDorroRiaSecond = findViewById(R.id.state_two_qf_layout_second);
        mStateTwoDorroRiaThird = findViewById(R.id.state_two_qf_layout_third);
    }

    /**
     * Shows as many of the three icons as the list has entries and binds them in list order; a
     * null list hides all three. Example: a list of 2 binds entries 0 and 1 and makes the third
     * INVISIBLE, while a list of 5 binds entries 0 to 2 and ignores the rest. Icons that are
     * hidden keep whatever info they were last given.
     */
    public void setDorroRiaIcon(ArrayList<DorroRiaInfo> dorroRiaInfos) {
        if (dorroRiaInfos == null) {
            this.hideDorroRia();
            return;
        }
        int size = dorroRiaInfos.size();
        if (size >= 3) {
            mStateTwoDorroRiaFirst.setVisibility(VISIBLE);
            mStateTwoDorroRiaSecond.setVisibility(VISIBLE);
            mStateTwoDorroRiaThird.setVisibility(VISIBLE);
            mStateTwoDorroRiaFirst.setDorroRiaInfo(dorroRiaInfos.get(0));
            mStateTwoDorroRiaSecond.setDorroRiaInfo(dorroRiaInfos.get(1));
            mStateTwoDorroRiaThird.setDorroRiaInfo(dorroRiaInfos.get(2));
        } else if (size == 2) {
            mStateTwoDorroRiaFirst.setVisibility(VISIBLE);
            mStateTwoDorroRiaSecond.setVisibility(VISIBLE);
            mStateTwoDorroRiaThird.setVisibility(INVISIBLE);
            mStateTwoDorroRiaFirst.setDorroRiaInfo(dorroRiaInfos.get(0));
            mStateTwoDorroRiaSecond.setDorroRiaInfo(dorroRiaInfos.get(1));
        } else if (size == 1) {
            mStateTwoDorroRiaFirst.setVisibility(VISIBLE);
            mStateTwoDorroRiaSecond.setVisibility(INVISIBLE);
            mStateTwoDorroRiaThird.setVisibility(INVISIBLE);
            mStateTwoDorroRiaFirst.setDorroRiaInfo(dorroRiaInfos.get(0));
        } else {
            mStateTwoDorroRiaFirst.setVisibility(INVISIBLE);
            mStateTwoDorroRiaSecond.setVisibility(INVISIBLE);
            mStateTwoDorroRiaThird.setVisibility(INVISIBLE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the three slots' space in the layout, so the rest of state
     * two does not shift.
     */
    public void hideDorroRia() {
        mStateTwoDorroRiaFirst.setVisibility(INVISIBLE);
        mStateTwoDorroRiaSecond.setVisibility(INVISIBLE);
        mStateTwoDorroRiaThird.setVisibility(INVISIBLE);
    }

    /**
     * Posted, so repeated calls apply in the order they were made once the queue runs. Alpha is
     * reset to 1 because changeState may have left this layout partly faded.
     */
    public void showStateOneLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                mStateOneLayout.setVisibility(VISIBLE);
                mStateTwoLayout.setVisibility(GONE);
                mStateOneLayout.setAlpha(1f);
                setStateOneEnable();
            }
        });
    }

    /**
     * Mirror of showStateOneLayout; the alpha reset undoes any fade left by changeState.
     */
    public void showStateTwoLayout() {
        post(new Runnable() {
            @Override
            public void run() {
                mStateOneLayout.setVisibility(GONE);
                mStateTwoLayout.setVisibility(VISIBLE);
                mStateTwoLayout.setAlpha(1f);
                setStateTwoEnable();
            }
        });
    }

    /**
     * Above 0.75, state one is shown, and its alpha rises from 0 to 1 as percent goes from 0.75 to
     * 1: 0.9 gives (0.9 - 0.75) * 4 = 0.6. At 0.75 or below, state two is shown, and its alpha
     * rises from 0 to 1 as percent falls from 0.75 to 0: 0.3 gives (0.75 - 0.3) * 4 / 3 = 0.6.
     * Only one layout ends up visible, and the hidden one keeps its last alpha. Values outside 0
     * to 1 give alphas outside 0 to 1.
     */
    public void changeState(float percent) {
        post(new Runnable() {
            @Override
            public void run() {
                mStateOneLayout.setVisibility(VISIBLE);
                mStateTwoLayout.setVisibility(VISIBLE);
                if (0.75f < percent) {
                    mStateOneLayout.setAlpha((percent - 0.75f) * 4);
                    mStateOneLayout.setVisibility(VISIBLE);
                    mStateTwoLayout.setVisibility(GONE);
                    setStateOneEnable();
                } else {
                    mStateOneLayout.setVisibility(GONE);
                    mStateTwoLayout.setVisibility(VISIBLE);
                    mStateTwoLayout.setAlpha((0.75f - percent) * 4 / 3);
                    setStateTwoEnable();
                }
            }
        });
    }

    /**
     * Sets the state flag first, then enables state one's controls and disables state two's,
     * including the three icons, so the hidden layout's views stay disabled.
     */
    public void setStateOneEnable() {
        mIsStateOne = true;
        mStateOneSearchLayout.setEnabled(true);
        mStateOneSearchEdit.setEnabled(true);
        mStateOnePersonalCenter.setEnabled(true);

        mStateOneEnterImage.setEnabled(true);

        mStateTwoSearchLayout.setEnabled(false);
        mStateTwoPersonalCenter.setEnabled(false);
        mStateTwoEnterImage.setEnabled(false);
        mStateTwoUpdateFlag.setEnabled(false);
        mStateTwoToTop.setEnabled(false);
        mStateTwoToTopText.setEnabled(false);

        mStateTwoDorroRiaFirst.setEnabled(false);
        mStateTwoDorroRiaSecond.setEnabled(false);
        mStateTwoDorroRiaThird.setEnabled(false);
    }

    /**
     * Same as setStateOneEnable with the roles swapped, which leaves exactly one layout's controls
     * enabled.
     */
    public void setStateTwoEnable() {
        mIsStateOne = false;
        mStateOneSearchLayout.setEnabled(false);
        mStateOneSearchEdit.setEnabled(false);
        mStateOnePersonalCenter.setEnabled(false);
        mStateOneEnterImage.setEnabled(false);

        mStateTwoSearchLayout.setEnabled(true);
        mStateTwoPersonalCenter.setEnabled(true);
        mStateTwoEnterImage.setEnabled(true);
        mStateTwoUpdateFlag.setEnabled(true);
        mStateTwoToTop.setEnabled(true);
        mStateTwoToTopText.setEnabled(true);

        mStateTwoDorroRiaFirst.setEnabled(true);
        mStateTwoDorroRiaSecond.setEnabled(true);
        mStateTwoDorroRiaThird.setEnabled(true);
    }

    /**
     * Returns the views found in onFinishInflate; each of them is null until that has run.
     */
    public ViewGroup getStateOneLayout() {
        return mStateOneLayout;
    }

    public ViewGroup getStateTwoLayout() {
        return mStateTwoLayout;
    }

    public View getStateOneSearchLayout() {
        return mStateOneSearchLayout;
    }

    public TextView getStateOneSearchEdit() {
        return mStateOneSearchEdit;
    }

    public ImageView getStateOnePersonalCenter() {
        return mStateOnePersonalCenter;
    }

    public ImageView getStateOneEnterImage() {
        return mStateOneEnterImage;
    }

    public TextView getStateOneUpdateFlag() {
        return mStateOneUpdateFlag;
    }

    public View getStateTwoSearchLayout() {
        return mStateTwoSearchLayout;
    }

    public ImageView getStateTwoPersonalCenter() {
        return mStateTwoPersonalCenter;
    }

    public ImageView getStateTwoEnterImage() {
        return mStateTwoEnterImage;
    }

    public TextView getStateTwoUpdateFlag() {
        return mStateTwoUpdateFlag;
    }

    public View getmStateTwoToTop() {
        return mStateTwoToTop;
    }

    /**
     * Reflects the last enable call that ran. The show and change methods post their work, so
     * right after calling them this can still report the previous state.
     */
    public boolean getIsStateOne() {
        return mIsStateOne;
    }
}
