/*
 * A card view that hosts the little-dinosaur game, clips it to a rounded outline, and sets a day
 * or night background. After inflation it finds the GameView and root layout, registers itself as
 * the game's status listener, and paints the background from the current night-mode flag. The
 * calls that reach the game check mGameView for null first, so they do nothing before inflation or
 * when the id is not found. Status reports from the game turn long click on and off, and
 * onMiraFenDetached removes every status listener from the game.
 */
package com.vivo.hiboard.card.staticcard.customcard.littledinosaur.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.LinearLayout;

import com.vivo.hiboard.CardPresenter;
import com.vivo.hiboard.R;
import com.vivo.mirafen.basemodules.util.ThemeManager;
import com.vivo.hiboard.card.staticcard.customcard.common.widget.AbstractCardView;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.contract.GameContract;
import com.vivo.hiboard.card.staticcard.customcard.littledinosaur.contract.GameStatusChangeListener;

public class DinosaurCard extends AbstractCardView implements GameStatusChangeListener {
    private GameView mGameView;
    private LinearLayout mRootView;

    public DinosaurCard(Context context) {
        this(context, null);
    }

    public DinosaurCard(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DinosaurCard(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public DinosaurCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View view, Outline outline) {
                // The radius is read on each outline request, so the rounding always uses the
                // view's current width and height.
                int margin = getResources().getDimensionPixelOffset(R.dimen.card_view_radius);
                outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), margin);
            }
        });
        // Clipping to the outline cuts child views, including the game, to the rounded corners
        // instead of only shaping the shadow.
        setClipToOutline(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mCardType = 34;
        mGameView = (GameView) findViewById(R.id.little_dinosaur);
        mRootView = (LinearLayout) findViewById(R.id.dinosaur_rootview);
        // Must run after mGameView is looked up, because setGameStatusChangeListener does nothing
        // while mGameView is null.
        setGameStatusChangeListener(this);

        updateBackground(ThemeManager.getInstance().isNightMode());
    }

    @Override
    protected void foldCard() {

    }

    @Override
    protected void expandCard() {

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
    public void changeMoreViewVisibility(boolean isEdit) {
        super.changeMoreViewVisibility(isEdit);
    }

    @Override
    public CardPresenter getPresenter() {
        // Returns null, so callers get no CardPresenter from this card.
        return null;
    }

    public void isMovingIn(boolean isMovingIn) {
        if (mGameView != null) {
            mGameView.isMovingIn(isMovingIn);
        }
    }

    public void setGameStatusChangeListener(GameStatusChangeListener listener) {
        if (mGameView != null) {
            mGameView.setGameStatusChangeListener(listener);
        }
    }

    public int getCurrentScore() {
        if (mGameView != null) {
            return mGameView.getScore();
        }
        // Falls back to a score of 0 when the game view was not found.
        return 0;
    }

    public void onNightModeChange(boolean isNightMode) {
        updateBackground(isNightMode);
    }

    /**
     * Picks card_bg_night or card_bg; it runs at inflation, on night-mode changes and on
     * background reset.
     */
    private void updateBackground(boolean isNightMode) {
        if (isNightMode) {
            setBackgroundResource(R.drawable.card_bg_night);
        } else {
            setBackgroundResource(R.drawable.card_bg);
        }
    }

    public void onMiraFenDetached() {
        if (mGameView != null) {
            // Clears all listeners on the game, including this card registered in onFinishInflate,
            // so later status changes no longer update mCanLongClick.
            mGameView.removeAllGameStatusChangeListener();
        }
    }

    /**
     * Any status other than 1 turns long click back on; for example status 0 or 2 sets
     * mCanLongClick to true.
     */
    @Override
    public void onStatusChange(int status) {
        //状态为1时禁止长按
        mCanLongClick = status != 1;
    }

    @Override
    public void resetCardBg() {
        //自绘样式，重置后改为根据夜间模式更新
        onNightModeChange(ThemeManager.getInstance().isNightMode());
    }

    @Override
    public ViewGroup getContentView() {
        // Returns the dinosaur_rootview layout, which stays null until onFinishInflate has run.
        return mRootView;
    }

    public void setPresenter(GameContract.Presenter presenter) {
    }
}
