/*
 * Base view for hybrid cards: a frame layout that passes card lifecycle callbacks to abstract
 * methods that subclasses implement, while it handles the headline, background colors and
 * workspace-move events itself. It registers with EventBus2 as soon as it is constructed, so
 * onWorkspaceMoveMessage can run on the main thread even before onCardInit. After inflation it
 * looks up the headline views and paints the background for the current night mode.
 * onNightModeChanged later repaints both the title color and the background. The height and
 * animating values are plain state that setters store and callers read back.
 */
package com.vivo.mirafen.card.cardimpl.hybridcard;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.CardCallback;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.CardForbiddenFrameLayout;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;
import com.vivo.mirafen.widgetcard.R;

import eventbus.EventBus2;

import event.WorkspaceMoveEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;

import app.log.AppLog;

public abstract class AbstractHybridCardView extends CardForbiddenFrameLayout implements CardCallback {

    private static final String TAG = "AbstractHybridCardView";

    /**
     * Only subclasses assign this; nothing in this class reads it.
     */
    protected CardInfo mCardInfo = null;
    /**
     * Holds whatever setActualHeight last stored, and is zero until then; nothing here computes
     * it.
     */
    protected int mActualHeight;

    /**
     * Both headline views are looked up by id in onFinishInflate, so they stay null when the
     * layout lacks those ids, and each use here checks for that.
     */
    protected View cardHeadline;
    protected TextView mCardHeadineTitle;
    public boolean isRecommendCard = false;
    /**
     * Picks the title color from the night-mode state at call time, and does nothing when no title
     * view was found. Only onNightModeChanged calls it, so the title keeps its layout color until
     * the first mode change.
     */
    private void updateTextColor() {
        if (mCardHeadineTitle == null) {
            return;
        }
        if (NightModeManager.getInstance().isNightMode()) {
            mCardHeadineTitle.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
        } else {
            mCardHeadineTitle.setTextColor(getResources().getColor(R.color.card_headline_title_text_color));
        }
    }

    protected abstract void expandCard();
    protected abstract void foldCard();

    public int getActualHeight() {
        return this.mActualHeight;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    private boolean mAnimating = false;
    /**
     * Bound to the main looper so subclasses can post UI work from any thread.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    public AbstractHybridCardView(Context context) {
        this(context, null);
    }

    public AbstractHybridCardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractHybridCardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every other constructor chains here, so each instance registers itself with EventBus2 at
     * construction, guarded so the same object is never registered twice.
     */
    public AbstractHybridCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    @Override
    protected void onFinishInflate() {
        cardHeadline = findViewById(R.id.card_headline);
        mCardHeadineTitle = (TextView)findViewById(R.id.card_headline_title);
        if (cardHeadline != null) {
            // The headline takes clicks without doing anything
            cardHeadline.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
        // Setting the background here from the current mode colors the card correctly before any
        // onNightModeChanged arrives.
        updateCardBg(NightModeManager.getInstance().isNightMode());
        super.onFinishInflate();
    }

    @Override
    public abstract void onCardInit(@NotNull ICardInfo iCardInfo);

    @Override
    public abstract void refreshCard(@Nullable ICardInfo cardInfo, @Nullable Bundle args);

    @Override
    public abstract void onCardVisible(@Nullable Bundle args);

    @Override
    public abstract void onCardForbidden();

    @Override
    public abstract void onCardInVisible(@Nullable Bundle args);

    @Override
    public abstract void onCardDelete();

    @Nullable
    public abstract CardCallback getRealCardImpl();

    @Override
    public abstract void onMovingOutMiraFen(int position);

    @Override
    public abstract void onMovingInMiraFen(int position);

    /**
     * The horizontal-scroll, dark-icon and radius callbacks default to no-ops, so subclasses
     * override only the ones they need.
     */
    @Override
    public void onCardListHorizontalScrollStart(@Nullable Bundle args) {
    }

    @Override
    public void onCardListHorizontalScrollStop(@Nullable Bundle args) {
    }

    @Override
    public abstract void onListScrollStart();

    @Override
    public abstract void onListScrollStop();

    @Override
    public void onNightModeChanged(boolean isNightModel) {
        updateTextColor();
        updateCardBg(isNightModel);
    }

    /**
     * Delivered on the main thread for each WorkspaceMoveEvent; it only logs and then runs the
     * parent class's doUpAnim.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public void onWorkspaceMoveMessage(WorkspaceMoveEvent message) {
        AppLog.debugLegacy("AbstractHybridCardView", "onWorkspaceMoveMessage");
        super.doUpAnim();
    }

    public void setAnimating(boolean animating) {
        this.mAnimating = animating;
    }

    public void setActualHeight(int height) {
        this.mActualHeight = height;
    }

    @Override
    public void onDarkIconSwitchChange(boolean isDarkIconSwitch) {
    }

    @Override
    public void onCardRadiusChange(float radius) {
    }

    /**
     * Light mode always uses one fixed color. Night mode swaps its color when
     * isRomVersionAtLeast15 is true: night on such a system gives color_night_card_OS50, and night
     * otherwise gives os_2_mirafen_main_bg_night_color. A new ColorDrawable is created on every
     * call.
     */
    protected void updateCardBg(boolean isNightModel) {
        int colorId   = R.color.os_2_mirafen_main_bg_color;
        int colorNightId   = R.color.os_2_mirafen_main_bg_night_color;
        if ( SystemPropertyUtil2.isRomVersionAtLeast15()){
            colorNightId   = R.color.color_night_card_OS50;
        }
        if (isNightModel) {
            setBackground(new ColorDrawable(getResources().getColor(colorNightId, null)));
        } else {
            setBackground(new ColorDrawable(getResources().getColor(colorId, null)));
        }
    }
}
