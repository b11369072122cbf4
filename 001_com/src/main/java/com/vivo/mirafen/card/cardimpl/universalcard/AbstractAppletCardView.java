/*
 * Base frame layout for applet cards that joins the app event bus as soon as it is built and keeps
 * the card info handed to it at init. Most card callbacks are empty here, so subclasses override
 * only what they need and must supply expandCard and foldCard. A night mode change recolours the
 * headline title, and a workspace move event replays the parent's doUpAnim. The view stays
 * subscribed until a detached event arrives, then drops off the bus for good. Height and animating
 * flags are plain stored values that outside callers set and read.
 */
package com.vivo.mirafen.card.cardimpl.universalcard;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import event.WorkspaceMoveEvent;

import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.card.CardCallback;
import com.vivo.mirafen.card.ICardInfo;
import com.vivo.mirafen.card.cardimpl.customcard.common.widget.CardForbiddenFrameLayout;
import com.vivo.mirafen.news.model.config.CardInfo;
import com.vivo.mirafen.widgetcard.R;

import eventbus.EventBus2;

import app.log.AppLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import message.HiBoardDetachedEvent;

public abstract class AbstractAppletCardView extends CardForbiddenFrameLayout implements CardCallback {

    protected View cardHeadline;
    protected TextView mCardHeadineTitle;
    public boolean isRecommendCard = false;

    /**
     * Only stored and returned through the accessors below; nothing in this class works it out.
     */
    protected int mActualHeight;

    /**
     * Never changed by this class itself; callers flip it through setAnimating.
     */
    private boolean mAnimating = false;

    /**
     * Bound to the main looper, so any work a subclass posts runs on the UI thread whatever thread
     * posts it.
     */
    protected Handler mHandler = new Handler(Looper.getMainLooper());
    private static final String TAG = "AbstractAppletCardView";

    /**
     * Null whenever the last onCardInit received an ICardInfo that is not a CardInfo.
     */
    public CardInfo mCardInfo;


    public AbstractAppletCardView(@NonNull Context context) {
        this(context, null);
    }

    public AbstractAppletCardView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AbstractAppletCardView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public AbstractAppletCardView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        // Checked first so the same view is never registered twice; registration lasts until
        // onMiraFenDetached.
        if (!EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().register(this);
        }
    }

    protected abstract void expandCard();

    protected abstract void foldCard();

    @Override
    public void onCardInit(@NonNull ICardInfo iCardInfo) {
        if (iCardInfo instanceof CardInfo) {
            mCardInfo = (CardInfo)iCardInfo;
        } else {
            // Cleared rather than left alone, so info from an earlier init cannot outlive a later
            // init of another type.
            mCardInfo = null;
        }
    }

    @Override
    public void onCardDelete() {
    }

    @Nullable
    public CardCallback getRealCardImpl() {
        return this;
    }

    @Override
    public void onCardForbidden() {

    }

    @Override
    public void onCardListHorizontalScrollStart(@Nullable Bundle bundle) {

    }

    @Override
    public void onCardListHorizontalScrollStop(@Nullable Bundle bundle) {

    }

    @Override
    public void refreshCard(ICardInfo iCardInfo, Bundle bundle) {

    }

    @Override
    public void onListScrollStart() {

    }

    @Override
    public void onListScrollStop() {

    }

    @Override
    public void onCardVisible(Bundle bundle) {
    }

    @Override
    public void onCardInVisible(Bundle bundle) {

    }

    @Override
    public void onMovingInMiraFen(int i) {
    }

    @Override
    public void onMovingOutMiraFen(int i) {
    }

    @Override
    public void onDarkIconSwitchChange(boolean b) {
    }

    @Override
    public void onCardRadiusChange(float cornerRadiusDp) {
    }

    @Override
    protected void onFinishInflate() {
        // Either lookup can return null when the inflated layout lacks that id, which is why both
        // are checked before use.
        cardHeadline = findViewById(R.id.card_headline);
        mCardHeadineTitle = findViewById(R.id.card_headline_title);
        if (cardHeadline != null) {
            // Setting any listener makes the headline clickable, so taps on it are consumed there
            // instead of reaching the parent.
            cardHeadline.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        super.onFinishInflate();
    }

    @Override
    public void onNightModeChanged(boolean isNightMode) {
        // The flag passed in is not read; the colour follows whatever NightModeManager reports
        // now.
        updateTextColor();
    }

    private void updateTextColor() {
        // Layouts without a title view simply keep their default colour.
        if (mCardHeadineTitle == null) {
            return;
        }

        if (NightModeManager.getInstance().isNightMode()) {
            mCardHeadineTitle.setTextColor(getResources().getColor(R.color.color_E6FFFFFF));
        } else {
            mCardHeadineTitle.setTextColor(getResources().getColor(R.color.card_headline_title_text_color));
        }
    }

    public int getActualHeight() {
        return mActualHeight;
    }

    public void setActualHeight(int actualHeight) {
        mActualHeight = actualHeight;
    }

    public boolean isAnimating() {
        return mAnimating;
    }

    public void setAnimating(boolean animating) {
        this.mAnimating = animating;
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
    }


    /**
     * Handled on the main thread; after unregistering, this view gets no more bus events,
     * including workspace moves.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMiraFenDetached(HiBoardDetachedEvent event) {
        AppLog.debugLegacy(TAG, "mirafen detached message");
        if (EventBus2.getDefault().isRegistered(this)) {
            EventBus2.getDefault().unregister(this);
        }
    }

    /**
     * Delivered on the main thread, and only while the view is still registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWorkspaceMoveMessage(WorkspaceMoveEvent mMateriaInSandboxBean) {
        AppLog.debugLegacy(TAG, "onWorkspaceMoveMessage");
        super.doUpAnim();
    }
}
