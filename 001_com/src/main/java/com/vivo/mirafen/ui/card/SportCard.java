/*
 * Shows a sport card that displays either sport data through a SportCardVhealthView or a hint
 * panel with a confirm button, depending on the state in the data passed to refreshCard. Clicks on
 * the hint button, the data view or the bottom button are turned into numeric type codes and
 * handed to the SportCardPresenter, which also supplies the card info and the exposure key.
 * setPresenter must be called before exposure or clicks, since both read mPresenter.
 */
package com.vivo.mirafen.ui.card;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.config.CardInfo;
import com.vivo.mirafen.model.dynamic.bean.SportCardInfo;
import com.vivo.hiboard.ui.presenter.SportCardPresenter;
import com.vivo.mirafen.util.ViewHelper;
import com.vivo.mirafen.util.LogUtils;
import com.vivo.mirafen.widget.SportCardVhealthView;

import report.ExposeEvent;
import report.ReportDispatcher;

import effect.ViewEffectUtils;

import config.CardConfigManager;

/**
 * <p> 运动卡片 </p>
 */
public class SportCard extends AbstractCardFrameLayoutView<SportCardPresenter> implements View.OnClickListener {
    private static final String TAG = "SportCard";

    /**
     * 基于 vhealth 组件，展示卡片内容
     */
    private SportCardVhealthView mSportCardVhealthView;

    private View mHintView;
    private TextView mTvSure;
    private TextView mHintText;

    private SportCardPresenter mPresenter;

    public SportCard(Context context) {
        super(context);
    }

    public SportCard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SportCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setPresenter(SportCardPresenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mSportCardVhealthView = findViewById(R.id.sport_card_vhealth_view);
        mHintView = findViewById(R.id.hint_view);
        mTvSure = findViewById(R.id.hint_view_pos_btn);
        mHintText = findViewById(R.id.tv_tip_content);
        mTvSure.setOnClickListener(this);
        ViewEffectUtils.setFontWeight(mTvSure, 500);
        ViewEffectUtils.setFontWeight(mHintText, 500);
        ViewHelper.applyClickEffect(mTvSure);
    }

    public void onFoldStatusChange() {
    }

    @Override
    protected CardInfo getCustomCardInfo() {
        return CardConfigManager.getInstance().getCardInfo(14);
    }

    @Override
    public String onCardExpose() {
        // The exposure report is posted to run later while the presenter's type key is returned at
        // once; fromType maps mFromType 0 to 1 and any other value to 2.
        post(new Runnable() {
            @Override
            public void run() {
                ExposeEvent exposeEvent = new ExposeEvent(mPresenter.getTypeKey(), 2);
                exposeEvent.setFromType(mFromType == 0 ? 1 : 2);
                ReportDispatcher.dispatch(exposeEvent);
            }
        });
        return mPresenter.getTypeKey();
    }

    @Override
    public void onClick(View v) {
        // Clicks are dropped when the presenter has no card info, since the type code depends on
        // its state.
        SportCardInfo cardInfo = mPresenter.getCardInfo();
        if (cardInfo == null) {
            LogUtils.w(TAG, "onClick error! cardInfo is null!");
            return;
        }
        int cardState = cardInfo.cardState;

        LogUtils.i(TAG, "onClick ， cardInfo = " + cardInfo + v);
        int type = -1;
        // Type codes: hint button 1; bottom button 2 in state 2, 3 in state 3, otherwise 5; data
        // view 4, ignored in state 2; any other view is ignored. For example, a bottom-button tap
        // in state 3 sends 3.
        if (v.getId() == R.id.hint_view_pos_btn) {
            type = 1;
        } else if (v.getId() == R.id.card_bottom_button) {
            // State 2 calls the presenter here and returns, which ends in the same call as the
            // shared path below.
            if (cardState == 2) {
                type = 2;
                mPresenter.onCardViewClick(type, null);
                return;
            }
            if (cardInfo.cardState == 3) {
                type = 3;
            } else {
                type = 5;
            }
        } else if (v.getId() == R.id.sport_card_vhealth_view) {
            if (cardState == 2) {
                return;
            }
            type = 4;
        } else {
            return;
        }
        mPresenter.onCardViewClick(type, null);
    }

    /**
     * 刷新卡片
     *
     * @param sportCardInfo
     */
    public void refreshCard(SportCardInfo sportCardInfo) {
        if (sportCardInfo == null) {
            return;
        }

        LogUtils.d(TAG, "wlh refreshCard, sportCardInfo = " + sportCardInfo.toString());

        // State 1 shows the hint; the data view becomes INVISIBLE rather than GONE, so it keeps
        // its space in the layout. An empty hint leaves the previous text in place.
        if (sportCardInfo.cardState == 1) {
            mSportCardVhealthView.setVisibility(View.INVISIBLE);
            mHintView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(sportCardInfo.hint)) {
                mHintText.setText(sportCardInfo.hint);
            }
        } else {
            mHintView.setVisibility(View.GONE);
            mSportCardVhealthView.setVisibility(View.VISIBLE);
            // 数据设置
            mSportCardVhealthView.setSportDataInfo(sportCardInfo);
            // The click effect and this card's listener are applied again on every refresh that
            // shows data.
            ViewHelper.applyClickEffect(mSportCardVhealthView);
            mSportCardVhealthView.setOnCusClickListener(this);
        }
    }
}
