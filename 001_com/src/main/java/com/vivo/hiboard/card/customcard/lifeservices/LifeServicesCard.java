/*
 * Shows a grid of life-service icons inside mContentView and a single text bubble anchored to one
 * of those icons. refreshCard rebuilds the icons only when the incoming list differs from the last
 * one or a refresh is forced, then calls judgeBubble so an existing bubble follows its icon or is
 * removed. showBubble and hideBubble set and clear the bubble fields together (mBubbleView,
 * mBubbleServiceId, mBubbleOperationId, mBubbleLocation, mLSOperationInfo), and both do their view
 * work in Runnables posted to the card. Keyguard and privacy-switch events swap mContentView for
 * mPrivacyView. Visibility, launcher and detach callbacks report state to the presenter, so
 * setPresenter must be called before icons are built or these callbacks fire.
 */
package com.vivo.hiboard.card.customcard.lifeservices;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.PathInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.anim.PathUtils;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.message.CardEventMessage;
import com.vivo.hiboard.basemodules.message.KeyguardStateMessage;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.hiboard.basemodules.utils.PushUtils;
import com.vivo.hiboard.basemodules.utils.ViewUtils;
import com.vivo.hiboard.card.customcard.AbstractCardFrameLayoutView;
import com.vivo.hiboard.card.customcard.lifeservices.LifeServicesContract.AppRecommandPresenter;
import com.vivo.hiboard.card.customcard.lifeservices.widget.LifeServicesIconView;
import com.vivo.hiboard.card.customcard.lifeservices.widget.LifeServicesLayout;
import com.vivo.mirafen.card.customcard.dorroria.widget.QFLayoutParams;
import com.vivo.hiboard.model.PrivacyManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LifeServicesCard extends AbstractCardFrameLayoutView {
    private static final String TAG = "LifeServicesCard";
    /**
     * The bubble is created lazily by showBubble; it stays null whenever no bubble is on screen,
     * and both show and hide test it before doing anything.
     */
    private TextView mBubbleView;

    /**
     * A value of -1 means no bubble is showing; judgeBubble returns early on it and hideBubble
     * resets it to -1.
     */
    private int mBubbleServiceId = -1;
    private int mBubbleOperationId = -1;
    /**
     * Cell index of the bubble's icon, computed as cellX + cellY * 5 by getBubbleIconView;
     * judgeBubble compares it with the icon's new index to decide whether to move the bubble.
     */
    private int mBubbleLocation = -1;
    private Context mContext;
    /**
     * Points at this card; it is the target for post and postDelayed and the parent the bubble is
     * added to.
     */
    private LifeServicesCard mCard;
    private View mCardContainer = null;
    private LifeServicesLayout mContentView = null;
    /**
     * Holds the caller's list itself rather than a copy, so later changes to that list are seen by
     * the next checkInfoChanged comparison.
     */
    private ArrayList<LifeServicesInfo> mPreservedInfos = new ArrayList();
    private AppRecommandPresenter mPresenter;
    private ArrayList<LifeServicesIconView> mLifeServicesIconViews = new ArrayList();
    private LifeServiceOperationInfo mLSOperationInfo;
    /**
     * Set by showBubble; hideBubble reads it so that a forced hide with service id -1 leaves a
     * push bubble in place.
     */
    private boolean mBubbleFromPush = false;
    public LifeServicesCard(Context context) {
        this(context, null);
    }

    public LifeServicesCard(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LifeServicesCard(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * The 18 stored as mCardTypeId here is the same value onFinishInflate gives mCardType and that
     * CardEventMessage receives elsewhere in this class.
     */
    public LifeServicesCard(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.mContext = context;
        this.mCardTypeId = 18;
        this.mCard = this;
    }

    @Override
    protected void changeMoreViewVisibility(boolean isPermanent) {
        super.changeMoreViewVisibility(isPermanent);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        this.mCardType = 18;
        this.mCardContainer = findViewById(R.id.life_services_card_layout);
        // This must follow the mCardContainer lookup, because onNightModeChange reads that view's
        // background.
        this.onNightModeChange(NightModeManager.getInstance().isNightModeOn());
        this.mContentView = (LifeServicesLayout) findViewById(R.id.card_content);
    }

    /**
     * The cast throws ClassCastException for any object that is not an AppRecommandPresenter.
     */
    public void setPresenter(Object presenter) {
        setPresenter((AppRecommandPresenter) presenter);
    }

    /**
     * The list is applied only when checkInfoChanged reports a difference or forceRefresh is true;
     * otherwise it only logs, and the icons and bubble are left untouched.
     */
    public void refreshCard(ArrayList<LifeServicesInfo> infos, boolean forceRefresh) {
        Logger.error(TAG, "refreshCard, infos size：" + infos.size() + " force = " + forceRefresh);
        for (LifeServicesInfo info : infos) {
            Logger.debug(TAG, "[refreshCard] info = " + info.toString());
        }

        if (checkInfoChanged(infos) || forceRefresh) {
            mPreservedInfos = infos;

            // An empty list replaces the content with a clickable hint instead of icons.
            if ((infos == null) || (infos.size() == 0)) {
                Logger.debug(TAG, "quick function card is empty");
                mContentView.removeAllViews();
                TextView emptyHint = new TextView(getContext());
                emptyHint.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(R.dimen.qf_card_empty_hint_text_size));
                emptyHint.setGravity(Gravity.CENTER);
                SpannableString tipSpannableString = new SpannableString(getResources().getString(R.string.quick_function_card_empty_hint));
                int startIndex = 0;
                // The colour span covers characters 0 to 3 of the hint string, so that string must
                // be at least three characters long or setSpan throws.
                int endIndex = 3;
                int flag = Spanned.SPAN_EXCLUSIVE_EXCLUSIVE;
                tipSpannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.qf_card_empty_hint_color, null)), startIndex, endIndex, flag);
                emptyHint.setText(tipSpannableString);
                emptyHint.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LifeServicesHelper.openLifeServices(mContext, -1);
                    }
                });

                int width = MarginLayoutParams.MATCH_PARENT;
                int height = MarginLayoutParams.MATCH_PARENT;
                MarginLayoutParams layoutParams = new MarginLayoutParams(width, height);
                layoutParams.topMargin = getResources().getDimensionPixelSize(R.dimen.qf_card_empty_hint_margin_top);
                mContentView.addView(emptyHint, layoutParams);

                // With an empty list judgeBubble finds no match, so any bubble that is showing is
                // force-hidden.
                judgeBubble(infos);
            } else {
                mContentView.removeAllViews();
                mLifeServicesIconViews.clear();

                final int size = infos.size();
                Logger.debug(TAG, "refreshQfViews, size: " + size);

                for (int i = 0; i < size; ++i) {
                    final LifeServicesInfo info = infos.get(i);
                    // Each icon is placed by its own cellX and cellY through QFLayoutParams, not
                    // by its position in the list.
                    final QFLayoutParams lp = new QFLayoutParams(info.getCellX(), info.getCellY());
                    // Inflating with this card as the parent but attachToRoot false resolves the
                    // layout attributes without attaching; the view is then added to mContentView
                    // on the next lines.
                    final LifeServicesIconView lsView = (LifeServicesIconView) LayoutInflater.from(getContext()).inflate(R.layout.life_services_icon, this, false);
                    lsView.setLSInfo(info);
                    lsView.setCellXY(info.getCellX(), info.getCellY());
                    lsView.setIconType();
                    lsView.setIconLocation(0);
                    // This needs mPresenter to have been set already, or the first icon throws
                    // NullPointerException.
                    lsView.setCardExposedType(mPresenter.getExposedType());
                    mContentView.addView(lsView, lp);
                    mLifeServicesIconViews.add(lsView);

                }
                requestLayout();
                // judgeBubble works from the info list's cells, not from the views, so it runs
                // right after the icons are added, even before they have been laid out.
                judgeBubble(infos);
                final ArrayList<LifeServicesInfo> result = new ArrayList<>(infos);
            }
        } else {
            Logger.debug(TAG, "LSInfos does not changed with last time");
        }
    }

    /**
     * Returns true when the lists differ in size. Otherwise it counts how many new entries have an
     * isSameAs match anywhere in the preserved list, so order is ignored: preserved [A, B] and new
     * [B, A] give a count of 2, which makes the result false. Matches are not paired one to one,
     * so a repeated entry can match the same preserved item more than once.
     */
    private boolean checkInfoChanged(ArrayList<LifeServicesInfo> infoList) {
        boolean result = true;
        if (infoList.size() != mPreservedInfos.size()) {
            return result;
        }
        int count = 0;
        for (LifeServicesInfo info : infoList) {
            for (LifeServicesInfo i : mPreservedInfos) {
                if (i.isSameAs(info)) {
                    ++count;
                    break;
                }
            }
        }
        if (count == infoList.size()) {
            result = false;
        }
        return result;
    }

    /**
     * Called after each applied refresh to keep an existing bubble in step with the new icon
     * layout.
     */
    private void judgeBubble(ArrayList<LifeServicesInfo> infos) {
        if (mBubbleServiceId == -1) {
            Logger.debug(TAG, "judge bubble no bubble show");
            return;
        }
        boolean isContain = false;
        int bubbleLocation = -1;
        for (int i = 0; i < infos.size(); i++) {
            // If several entries share the service id, the last one decides the location; for
            // example cellX 2 and cellY 1 give 2 + 1 * 5 = 7.
            if (mBubbleServiceId == infos.get(i).getServiceId()) {
                isContain = true;
                // grid index with five cells per row
                bubbleLocation = infos.get(i).getCellX() + infos.get(i).getCellY() * 5;
            }
        }
        Logger.debug(TAG, "judgeBubble isContain: " + isContain
                + " bubbleLocation: " + bubbleLocation
                + " mBubbleLocation: " + mBubbleLocation);
        // 是否被挤出去了
        if (!isContain) {
            // The icon is no longer in the list. Passing -2 with force means the push-bubble guard
            // in hideBubble, which only blocks id -1, never stops this hide.
            hideBubble(-2, true);
        } else if (bubbleLocation != mBubbleLocation && mLSOperationInfo == null) {
            Logger.debug(TAG, "judgeBubble mLSOperationInfo is null!");
        } else if (bubbleLocation != mBubbleLocation && mLSOperationInfo != null) {
            // The icon moved to another cell, so the bubble is re-anchored 50 ms later.
            // getBubbleIconView also updates mBubbleLocation to the new index.
            mCard.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A hideBubble that ran during the delay will have cleared these fields, so
                    // the move is dropped.
                    if (mLSOperationInfo == null || mBubbleView == null) {
                        return;
                    }
                    // The margins below repeat the short and long offsets used by showBubble, so a
                    // moved bubble sits in the same place relative to its icon.
                    ImageView imageView = getBubbleIconView(mLSOperationInfo.getServiceId());
                    if (imageView == null) {
                        Logger.debug(TAG, "not life services show bubble icon view");
                        return;
                    }
                    int[] locationIconInCard = LifeServicesHelper.getViewLocation(imageView, mCard);
                    int iconX = locationIconInCard[0];
                    int iconY = locationIconInCard[1];
                    Logger.debug(TAG, "judgeBubble mBubbleLocation: " + mBubbleLocation
                            + " lsId: " + mLSOperationInfo.getServiceId() + " x: " + iconX + " y: " + iconY);

                    MarginLayoutParams margin = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
                    if (mLSOperationInfo.getBubbleStyle() == 1) {
                        margin.setMargins(iconX + mContext.getResources().getDimensionPixelOffset(R.dimen.life_services_short_bubble_text_margin_start),
                                iconY + mContext.getResources().getDimensionPixelOffset(R.dimen.life_services_short_bubble_text_margin_top),
                                0, 0);
                    } else {
                        margin.setMargins(iconX + mContext.getResources().getDimensionPixelOffset(R.dimen.life_services_long_bubble_text_margin_start),
                                iconY + mContext.getResources().getDimensionPixelOffset(R.dimen.life_services_long_bubble_text_margin_top),
                                0, 0);
                    }
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
                    mBubbleView.setLayoutParams(layoutParams);
                    mBubbleView.requestLayout();
                }
            }, 50);
        }
    }

    /**
     * Only the first operation in the list is shown; an empty list does nothing.
     */
    public void showOperation(final List<LifeServiceOperationInfo> operationList, final boolean isForce) {
        if (operationList.size() > 0) {
            if (isForce) {
                // When forced and a bubble for a different operation is showing, it is hidden
                // first. Both hide and show are posted to the card, and their Runnables run in the
                // order posted, so the hide clears mBubbleView before the show checks it.
                if ((mBubbleOperationId != -1) && (operationList.get(0).getOperationId() != mBubbleOperationId)) {
                    hideBubble(operationList.get(0).getServiceId(), true);
                }
            }
            showBubble(operationList.get(0), true, false);
        }
    }

    /**
     * The work is posted to the card, so a caller sees no change until the queued Runnable runs.
     */
    public void showBubble(LifeServiceOperationInfo info, boolean hasAnim, boolean isFromPush) {
        if (info == null) {
            Logger.debug(TAG, "showBubble info is null");
            return;
        }
        Logger.debug(TAG, "showBubble bubbleStyle: " + info.getBubbleStyle()
                + " serviceId: " + info.getServiceId() + " bubbleContent: " + info.getBubbleContent()
                + " hasAnim: " + hasAnim);
        mCard.post(new Runnable() {
            @Override
            public void run() {
                // If a bubble is already showing, the new info is dropped, not swapped in; a
                // caller has to hide the current bubble first.
                if (mBubbleView == null) {
                    ImageView imageView = getBubbleIconView(info.getServiceId());
                    if (imageView == null) {
                        Logger.debug(TAG, "not life services show bubble icon view");
                    } else {
                        int[] locationIconInCard = LifeServicesHelper.getViewLocation(imageView, mCard);
                        int iconX = locationIconInCard[0];
                        int iconY = locationIconInCard[1];
                        Logger.debug(TAG, "icon in card x: " + iconX + " iconY: " + iconY);
                        // An icon found at an x or y of 0 or less is treated as a position error,
                        // and no bubble is made.
                        if (iconX > 0 && iconY > 0) {
                            MarginLayoutParams margin = new MarginLayoutParams(MarginLayoutParams.WRAP_CONTENT, MarginLayoutParams.WRAP_CONTENT);
                            // Style 1 uses the short background and short offsets; every other
                            // style value uses the long ones.
                            if (info.getBubbleStyle() == 1) {
                                mBubbleView = createBubbleView(true, info.getBubbleContent(), mContext);
                                margin.setMargins(iconX + mContext.getResources().getDimensionPixelOffset(R.dimen.life_services_short_bubble_text_margin_start),
                                        iconY + mContext.getResources().getDimensionPixelOffset(R.dimen.life_services_short_bubble_text_margin_top),
                                        0, 0);
                            } else {
                                mBubbleView = createBubbleView(false, info.getBubbleContent(), mContext);
                                margin.setMargins(iconX + mContext.getResources().getDimensionPixelOffset(R.dimen.life_services_long_bubble_text_margin_start),
                                        iconY + mContext.getResources().getDimensionPixelOffset(R.dimen.life_services_long_bubble_text_margin_top),
                                        0, 0);
                            }
                            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(margin);
                            mBubbleView.setLayoutParams(layoutParams);
                            mBubbleView.requestLayout();
                            // A push bubble is added hidden and can be revealed later through
                            // setBubbleVisible.
                            mBubbleView.setVisibility(isFromPush ? INVISIBLE : VISIBLE);
                            // The bubble is added to the card rather than mContentView, so the
                            // removeAllViews calls in refreshCard leave it in place.
                            mCard.addView(mBubbleView);
                            // All bubble fields are assigned only once the view has been added, so
                            // judgeBubble and hideBubble see them as a set.
                            mBubbleFromPush = isFromPush;
                            mBubbleServiceId = info.getServiceId();
                            mBubbleOperationId = info.getOperationId();
                            mLSOperationInfo = info;
                            if (hasAnim) {
                                showBubbleWithAnimation(mBubbleView);
                            }
                        } else {
                            Logger.debug(TAG, "showBubble get icon location error");
                        }
                    }
                } else {
                    Logger.debug(TAG, "showBubble has bubble show : " + mBubbleServiceId);
                }
            }
        });
    }

    /**
     * Visibility is forced on first, so animating a push bubble that was added invisible still
     * makes it visible.
     */
    public void showBubbleWithAnimation(TextView bubbleView) {
        bubbleView.setVisibility(VISIBLE);
        Path animPath = PathUtils.createPath(new PointF(0.3f, 0.997f), new PointF(0.32f, 1f));
        PathInterpolator pathInterpolator = new PathInterpolator(animPath);
        ObjectAnimator animatorScaleX = ObjectAnimator.ofFloat(bubbleView, "scaleX", 0.1f, 1f);
        ObjectAnimator animatorScaleY = ObjectAnimator.ofFloat(bubbleView, "scaleY", 0.1f, 1f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(bubbleView, "alpha", 0.0f, 1f);
        // Only the two scale animators use the path-based interpolator; alpha keeps the animator's
        // default.
        animatorScaleX.setInterpolator(pathInterpolator);
        animatorScaleY.setInterpolator(pathInterpolator);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(animatorScaleX, animatorScaleY, animatorAlpha);
        // The pivot fixes the point the bubble grows from as it scales from 0.1 to 1 over 600 ms.
        bubbleView.setPivotX(getResources().getDimensionPixelOffset(R.dimen.life_services_bubble_pivot_x));
        bubbleView.setPivotY(getResources().getDimensionPixelOffset(R.dimen.life_services_bubble_pivot_y));
        animatorSet.setDuration(600);
        animatorSet.start();
    }

    /**
     * Without force, only a matching service id hides the bubble. With force, any id does, except
     * that id -1 leaves a push bubble showing: hideBubble(-1, true) on a push bubble does nothing,
     * while hideBubble(-2, true) removes it.
     */
    public void hideBubble(int serviceId, boolean isForce) {
        Logger.debug(TAG, "hideBubble isForce: " + isForce + " serviceId: " + serviceId);
        if (isForce || serviceId == mBubbleServiceId) {
            if (!mBubbleFromPush || !isForce || serviceId != -1) {
                mCard.post(new Runnable() {
                    @Override
                    public void run() {

                        if (mBubbleView != null) {
                            // The presenter is told which operation was dismissed before
                            // mLSOperationInfo is cleared on the lines below.
                            mPresenter.onBubbleDismissed(mLSOperationInfo);
                            mBubbleView.setVisibility(GONE);
                            mCard.removeView(mBubbleView);
                            mBubbleServiceId = -1;
                            mBubbleOperationId = -1;
                            mLSOperationInfo = null;
                            mBubbleView = null;
                            mBubbleLocation = -1;
                        }
                    }
                });
            }
        }
    }

    /**
     * Does nothing when no bubble is showing.
     */
    public void setBubbleVisible(int visibility) {
        if (mBubbleView != null) {
            mBubbleView.setVisibility(visibility);
        }
    }

    public LifeServiceOperationInfo getShowingOperationInfo() {
        return mLSOperationInfo;
    }

    public void setPresenter(AppRecommandPresenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Changes only the alpha of the card container's background; there is no effect when that
     * background is null.
     */
    public void onNightModeChange(boolean isNightModeOn) {
        int alpha;
        Drawable cardBg;
        cardBg = this.mCardContainer.getBackground();
        // At night the background is drawn at 217 of 255, about 85% opaque; otherwise it is fully
        // opaque.
        alpha = isNightModeOn ? 217 : 255;
        if (cardBg != null) {
            cardBg.setAlpha(alpha);
        }
    }

    /**
     * A true direction reports the card as shown, but only when ViewUtils gives a non-zero view
     * state; a false direction only notifies the presenter.
     */
    public void fromLauncherInOut(boolean direction) {
        Logger.debug(TAG, "fromLauncherInOut: direction: " + direction);
        // The message carries the id of the operation whose bubble is showing, or an empty string
        // when none is.
        if (direction && ViewUtils.getViewState(this) != 0) {
            Logger.debug(TAG, "fromLauncherInOut: move in");
            CardEventMessage message = new CardEventMessage(18);
            message.setParam(mLSOperationInfo == null ? "" : String.valueOf(mLSOperationInfo.getOperationId()));
            EventBus.getDefault().post(message);
            mPresenter.setCardVisible(true);
        }
        if (!direction) {
            mPresenter.onPackageChanged("com.vivo.hiboard");
        }

    }

    /**
     * EventBus delivers this on the main thread, so it can change view visibility directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onKeyguardLockedOrUnLockedMessage(KeyguardStateMessage message) {
        Logger.debug(TAG, "KeyguardOffOrOnMessage visibility: " +
                (this.mContentView != null ? this.mContentView.getVisibility() : null) +
                " privacySwitch: " + this.mPrivacySwitch + " locked: " + message.isLocked());
        // The content is hidden behind the privacy view only while it is visible, the card's own
        // privacy switch is off, privacy is enabled and the device is locked.
        if (this.mContentView.getVisibility() == VISIBLE && !this.mPrivacySwitch
                && PrivacyManager.getInstance().isPrivacyEnabled()
                && message.isLocked()) {
            this.mContentView.setVisibility(GONE);
            this.mPrivacyView.setVisibility(VISIBLE);
            ViewUtils.replaceView(this.mPrivacyView, this.mContentView);
        }
        // Unlocking restores the content. This cannot undo the branch above in the same call,
        // because that branch needs a locked state.
        if (this.mContentView.getVisibility() != VISIBLE && !message.isLocked()) {
            this.mContentView.setVisibility(VISIBLE);
            this.mPrivacyView.setVisibility(GONE);
        }

    }

    /**
     * With the switch off and privacy enabled, the content is hidden only if privacy is also
     * required; otherwise nothing changes. In every other case the content is shown again.
     */
    public void onPrivacySwitchChange(boolean isPrivacyOpen) {

        Logger.debug(TAG, "onPrivacySwitchChange isPrivacyOpen: " + isPrivacyOpen);
        this.mPrivacySwitch = isPrivacyOpen;
        if (!mPrivacySwitch && PrivacyManager.getInstance().isPrivacyEnabled()) {
            if (PrivacyManager.getInstance().isPrivacyRequired()) {
                if (this.mContentView.getVisibility() == VISIBLE) {
                    this.mContentView.setVisibility(GONE);
                    this.mPrivacyView.setVisibility(VISIBLE);
                    ViewUtils.replaceView(this.mPrivacyView, this.mContentView);
                }
            }


        } else {
            if (this.mContentView.getVisibility() != VISIBLE) {
                this.mContentView.setVisibility(VISIBLE);
                this.mPrivacyView.setVisibility(GONE);
            }

        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // An id of -1 is View.NO_ID, so only changes reported for a view with an id can mark the
        // card visible.
        if (changedView.getId() != -1) {
            if (visibility == VISIBLE) {
                // This amounts to not the new version, or default mode; either one sends the
                // visible event and tells the presenter.
                if (!ViewUtils.isNewVersion()
                        || (ViewUtils.isNewVersion() && ViewUtils.isDefaultMode())) {
                    CardEventMessage message = new CardEventMessage(18);
                    message.setParam(mLSOperationInfo == null ? "" : String.valueOf(mLSOperationInfo.getOperationId()));
                    EventBus.getDefault().post(message);
                    mPresenter.setCardVisible(true);
                }

            }
        }
        if (visibility == VISIBLE) {
            if (changedView.toString().startsWith("com.evmerel.launcher2")
                    || changedView.toString().startsWith("com.vivo.hiboard")) {
                if (ViewUtils.isNewVersion() && ViewUtils.isNewVersion() && ViewUtils.isDefaultMode()) {
                }
            }
        }

        if (visibility == GONE) {
            // View.toString begins with the class name, so this matches a view whose class sits in
            // that launcher package.
            if (changedView.toString().startsWith("com.evmerel.launcher2")) {
                mPresenter.onPackageChanged("com.vivo.hiboard");
            }

        }
    }

    /**
     * Leaving the window always marks the card invisible to the presenter, which therefore must be
     * set by then.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mPresenter.setCardVisible(false);
        mPresenter.onPackageChanged("com.vivo.hiboard");
    }

    @Override
    protected void foldCard() {

    }

    @Override
    protected void expandCard() {

    }

    /**
     * The service id goes under the "package" key. Without a showing bubble, both operation fields
     * are a single space.
     */
    public void reportIconClick(int lsid, String rowpos) {
        Map<String, String> params = new HashMap();
        params.put("package", String.valueOf(lsid));
        params.put("operation_type", this.mLSOperationInfo != null ? String.valueOf(this.mLSOperationInfo.getFromStyle()) : " ");
        params.put("operation_id", this.mLSOperationInfo != null ? String.valueOf(this.mLSOperationInfo.getOperationId()) : " ");
        params.put("rowpos", rowpos);
        // refresh is called before getPushId, so the id added to the report is read after the
        // refresh.
        PushUtils.refresh();
        params.put("pushID", String.valueOf(PushUtils.getPushId()));
        ReportManager.getInstance().report(1, 1, "056|001|01|035", params);
    }

    /**
     * Short and long bubbles differ only in background; both use the short text size and top
     * padding. The text stays on one line and is cut with an ellipsis at the end.
     */
    public TextView createBubbleView(boolean isShort, String title, Context context) {
        TextView tv = new TextView(context);
        tv.setText(title);
        tv.setTextColor(context.getResources().getColor(R.color.life_services_bubble_text_color));
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setGravity(Gravity.CENTER_HORIZONTAL);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimensionPixelSize(R.dimen.life_services_short_bubble_text_size));
        tv.setPadding(0, context.getResources().getDimensionPixelOffset(R.dimen.life_services_short_bubble_text_padding_top), 0, 0);
        if (isShort) {
            tv.setBackgroundResource(R.drawable.bubble_short_image);
        } else {
            tv.setBackgroundResource(R.drawable.bubble_long_image);
        }
        return tv;
    }

    /**
     * Returns the icon of the last child whose tag matches the service id, or null. This is a side
     * effect: mBubbleLocation is set to that icon's cell index. Children of mContentView that are
     * not LifeServicesIconView are skipped.
     */
    public ImageView getBubbleIconView(int lifeServiceId) {
        int childViewCount = this.mContentView.getChildCount();
        ImageView imageView = null;
        for (int index = 0; index < childViewCount; index++) {
            if (!(this.mContentView.getChildAt(index) instanceof LifeServicesIconView)) {
                continue;
            }
            LifeServicesIconView remindLifeServicesIconView = (LifeServicesIconView) this.mContentView.getChildAt(index);
            // The icon's tag is cast to LifeServicesInfo, so a tag of any other type throws
            // ClassCastException here.
            LifeServicesInfo remindLifeServicesInfo = (LifeServicesInfo) remindLifeServicesIconView.getTag();
            if (remindLifeServicesInfo != null) {
                if (remindLifeServicesInfo.getServiceId() == lifeServiceId) {
                    imageView = remindLifeServicesIconView.getIconView();
                    // This is the same five-per-row formula used in judgeBubble, so the two values
                    // compare directly; for example cellX 3 and cellY 2 give 13.
                    mBubbleLocation = remindLifeServicesInfo.getCellX() + remindLifeServicesInfo.getCellY() * 5;
                }
            }
        }
        return imageView;
    }
}
