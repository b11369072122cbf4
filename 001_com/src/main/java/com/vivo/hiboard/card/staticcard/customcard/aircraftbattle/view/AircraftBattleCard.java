/*
 * Card view that hosts a game view and passes its score, moving-state and status-listener calls on
 * to that child, which is found by id. The constructor clips the card to a rounded rectangle.
 * onFinishInflate looks up the game and root views, sets the card type and registers the card as
 * the game's status listener. Calls made before inflation, or with no game view in the layout,
 * fall through the null checks and do nothing. Status changes reported by the game turn long-click
 * on or off, and the detach callback removes every status listener from the game.
 */
package com.vivo.hiboard.card.staticcard.customcard.aircraftbattle.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.FrameLayout;

import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.R;
import com.vivo.hiboard.card.staticcard.customcard.aircraftbattle.contract.AircraftBattleStatusListener;
import com.vivo.hiboard.card.staticcard.customcard.aircraftbattle.contract.presenter.AircraftBattlePresenter;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;

public class AircraftBattleCard extends AbstractCardView implements AircraftBattleStatusListener {

    private AircraftBattleGameView mGameView;
    private FrameLayout mRootView;

    /**
     * Casts the untyped argument to AircraftBattlePresenter before passing it on; an object of any
     * other type throws ClassCastException.
     */
    public void setPresenter(Object object) {
        setPresenter((AircraftBattlePresenter)object);
    }
    public AircraftBattleCard(Context context) {
        this(context, null);
    }

    public AircraftBattleCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AircraftBattleCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AircraftBattleCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The outline is built from the view's current width and height, with the radius
                // taken from the card_view_radius dimension.
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), getResources().getDimensionPixelOffset(R.dimen.card_view_radius));
            }
        });
        // Without this the outline would only shape the shadow; with it, the card's content is
        // also cut to the rounded corners.
        setClipToOutline(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 37;
        mGameView = (AircraftBattleGameView) findViewById(R.id.aircraft_battle);
        mRootView = (FrameLayout) findViewById(R.id.aircraft_rootview);
        // Registration has to follow the lookup of mGameView; called any earlier, the null check
        // would skip it.
        setAircraftBattleStatusChangeListener(this);
    }

    @Override
    protected void expandCard() {

    }

    @Override
    protected void foldCard() {

    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    @Override
    public void changeMoreViewVisibility(boolean visible) {
        super.changeMoreViewVisibility(visible);
        if (null != this.mGameView) {
            mGameView.isMovingIn(true);
        }
    }

    /**
     * Passes the moving state to the game view, or does nothing if the game view was not found.
     */
    public void isMovingIn(boolean moving){
        if (null != this.mGameView) {
            mGameView.isMovingIn(moving);
        }
    }

    public void setAircraftBattleStatusChangeListener(AircraftBattleStatusListener statusChangeListener) {
        if (null != this.mGameView) {
            mGameView.setAircraftBattleStatusChangeListener(statusChangeListener);
        }
    }

    /**
     * Returns 0 when there is no game view, which callers cannot tell apart from a real score of
     * 0.
     */
    public int getCurrentScore() {
        if (null != this.mGameView) {
            return mGameView.getScore();
        }
        return 0;
    }

    public void onNightModeChange(boolean isNight) {
        // Swaps between the night and day card backgrounds.
        if (isNight) { // 配置夜间主题
            setBackgroundResource(R.drawable.card_bg_night);
        } else { // 配置白天的主题
            setBackgroundResource(R.drawable.card_bg);
        }
    }

    public void onMiraFenDetached() {
        // Removes all status listeners from the game, including this card, so the game's status
        // changes no longer reach it.
        if(null != mGameView){
            mGameView.removeAllAircraftBattleStatusChangeListener();
        }
    }

    @Override
    public void resetCardBg() {

    }

    @Override
    public CardPresenter getPresenter() {
        return null;
    }

    public void setPresenter(AircraftBattlePresenter mPresenter) {

    }

    @Override
    public void onStatusChange(int status) {
        // Long-click is disabled only while the game reports status 1; any other status enables it
        // again.
        mCanLongClick = status != 1;
    }

    @Override
    public ViewGroup getContentView() {
        // Returns the root FrameLayout, which stays null until onFinishInflate has run.
        return mRootView;
    }
}
