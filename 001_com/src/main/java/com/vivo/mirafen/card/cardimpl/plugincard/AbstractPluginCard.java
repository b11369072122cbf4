/*
 * Base for plugin cards: a linear layout that implements CardCallback with no-op defaults, so
 * subclasses override only the callbacks they need. It registers with EventBus2 in onCardInit and
 * unregisters in onCardDelete, so workspace-move events reach it only between those two calls.
 * onCardLoadFinish lets a subclass tell a MiraFenStaticCardParent container that loading is done.
 */
package com.vivo.mirafen.card.cardimpl.plugincard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.CardCallback;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.CardForbiddenLinearLayout;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.MiraFenStaticCardParent;
import com.vivo.mirafen.news.model.config.CardInfo;

import eventbus.EventBus2;

import event.WorkspaceMoveEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.log.AppLog;

public abstract class AbstractPluginCard extends CardForbiddenLinearLayout implements CardCallback {
    private static final String TAG = "AbstractPluginCard";

    /**
     * Null until onCardInit runs, and null again if that call passes an ICardInfo that is not a
     * CardInfo.
     */
    protected CardInfo mCardInfo;
    public boolean isRecommendCard = false;
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The work is posted to the view's queue, so the parent is checked when the runnable runs, not
     * at call time. If the view then has another kind of parent, or none, nothing happens.
     */
    protected void onCardLoadFinish() {
        post(new Runnable() {
            @Override
            public void run() {
                if (getParent() instanceof MiraFenStaticCardParent) {
                    MiraFenStaticCardParent cardParent = (MiraFenStaticCardParent) getParent();
                    cardParent.onCardLoadFinish();
                }
            }
        });
    }

    public AbstractPluginCard(Context context) {
        this(context, null);
    }

    public AbstractPluginCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractPluginCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AbstractPluginCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void refreshCard(ICardInfo cardInfo, Bundle args) {
    }

    @Override
    public void onCardForbidden() {
    }

    @Override
    public void onCardInVisible(Bundle args) {
    }

    @Override
    public void onCardVisible(Bundle args) {
    }

    @Override
    public void onCardInit(@NonNull ICardInfo cardInfo) {
        if (cardInfo instanceof CardInfo) {
            this.mCardInfo = (CardInfo) cardInfo;
        } else {
            this.mCardInfo = null;
        }
        // Guarded so that calling onCardInit again for the same card does not register it twice.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    @Override
    public void onCardDelete() {
        // Guarded so that a delete without a prior init, or a second delete, skips the unregister.
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    @Nullable
    public CardCallback getRealCardImpl() {
        return this;
    }

    @Override
    public void onCardListHorizontalScrollStart(@Nullable Bundle args) {
    }

    @Override
    public void onCardListHorizontalScrollStop(@Nullable Bundle args) {
    }

    @Override
    public void onListScrollStart() {
    }

    @Override
    public void onListScrollStop() {
    }

    @Override
    public void onMovingOutMiraFen(int position) {
    }

    @Override
    public void onMovingInMiraFen(int position) {
    }

    @Override
    public void onNightModeChanged(boolean isNightModel) {
    }

    @Override
    public void onDarkIconSwitchChange(boolean isDarkIconSwitch) {
    }

    @Override
    public void onCardRadiusChange(float radiusValue) {
    }

    /**
     * Runs on the main thread only while the card is registered; it logs and then runs the parent
     * class's doUpAnim.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkspaceMoveMessage(WorkspaceMoveEvent message) {
        AppLog.debugLegacy(TAG, "onWorkspaceMoveMessage");
        super.doUpAnim();
    }
}
