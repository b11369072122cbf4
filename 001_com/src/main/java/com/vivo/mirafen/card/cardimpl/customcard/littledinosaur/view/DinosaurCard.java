/*
 * Card view that hosts the dinosaur game. After inflation it finds the GameView and the root
 * layout, registers itself for game status callbacks, and passes card lifecycle events on to the
 * game. Moving into the host or a refresh calls isMovingIn(true), moving out passes false, and
 * deleting the card removes all status listeners from the GameView. While the game reports status
 * 1, long clicks on the card are turned off.
 */
package com.vivo.mirafen.card.cardimpl.customcard.littledinosaur.view;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import app.game2.GameStatusListener;

import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.AbstractCardLinearLayoutView;
import com.vivo.mirafen.widgetcard.R;

/**
 * 小恐龙自定义卡片类，内容view在GameView中，事件也传递到GameView里面。
 * 该类作为卡片类，主要处理生命周期等卡片相关部分。
 * */
public class DinosaurCard extends AbstractCardLinearLayoutView implements GameStatusListener {

    /**
     * Null until onFinishInflate finds it. Each helper below checks for null, so calls made before
     * inflation or with a missing view do nothing.
     */
    private GameView mGameView;
    private LinearLayout mRootView;
    private boolean mIsGameStart = false;
    private long mGameStartTime;

    public DinosaurCard(Context context) {
        this(context, null);
    }

    public DinosaurCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DinosaurCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DinosaurCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Nullable
    @Override
    public ViewGroup getContentView() {
        return mRootView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCardDelete() {
        super.onCardDelete();
        // Runs after the superclass handles deletion, so this card is no longer registered as a
        // listener on the GameView.
        onMiraFenDetached();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    protected void expandCard() {

    }

    @Override
    protected void foldCard() {

    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // Same value as the card_id that TrusteeshipButton reports.
        mCardType = 34;
        mGameView = (GameView) findViewById(R.id.little_dinosaur);
        mRootView = (LinearLayout) findViewById(R.id.dinosaur_rootview);
        // Must come after the findViewById calls; if it ran earlier, mGameView would still be null
        // and the listener would never be registered.
        setGameStatusChangeListener(this);
        updateCardBg(NightModeManager.getInstance().isNightMode());
        onCardLoadFinish();

    }

    @Override
    public void onMovingInMiraFen(int movingEnterCount) {
        super.onMovingInMiraFen(movingEnterCount);
        isMovingIn(true);
    }

    @Override
    public void onMovingOutMiraFen(int movingEnterCount) {
        super.onMovingOutMiraFen(movingEnterCount);
        isMovingIn(false);
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        super.onNightModeChanged(isNightMode);
    }

    @Override
    public void refreshCard(ICardInfo iCardInfo, Bundle bundle) {
        super.refreshCard(iCardInfo, bundle);
        // A refresh is treated like moving in, so the game view gets isMovingIn(true) again.
        isMovingIn(true);
    }

    @Override
    public void resetCardBg() {
        // Re-applies the background by passing the current night mode through onNightModeChanged.
        onNightModeChanged(NightModeManager.getInstance().isNightMode());
    }

    @Override
    public void onStatusChange(int status) {
        // 状态1表示游戏开始
        mCanLongClick = (status == 1) ? false : true;
        if (status == 1) {
            mGameStartTime = System.currentTimeMillis();
            mIsGameStart = true;
        } else if (mIsGameStart) {
            mIsGameStart = false;
        }
    }


    /**
     * 启动或停止小恐龙。
     * 卡片生命周期通知到GameView
     * @param r  isMovingIn
     */
    private void isMovingIn(boolean r) {
        if (mGameView != null) {
            mGameView.isMovingIn(r);
        }
    }

    /**
     * 通知小恐龙，移出卡片
     */
    private void onMiraFenDetached() {
        if (mGameView != null) {
            mGameView.removeAllGameStatusChangeListener();
        }
    }

    /**
     * 添加游戏状态回调
     */
    private void setGameStatusChangeListener(GameStatusListener gameStatusListener) {
        if (mGameView != null) {
            mGameView.setGameStatusChangeListener(gameStatusListener);
        }
    }

    /**
     * 获取当前回合的游戏分数
     *
     * @return score
     */
    private int getCurrentScore() {
        // Returns 0 when the GameView was never found.
        if (mGameView != null) {
            return mGameView.getScore();
        } else {
            return 0;
        }
    }
}
