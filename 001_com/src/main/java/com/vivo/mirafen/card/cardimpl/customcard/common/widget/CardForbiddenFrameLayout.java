/*
 * FrameLayout base that can replace a card's content with a forbidden view and that holds a
 * press-scale helper. showForbiddenView needs a subclass to return a container from
 * getContentView. It inflates CardForbiddenView once, reuses it later, and re-initialises it with
 * classify and position data. It wires the view's buttons to onClickMoreBtn and onClickRemoveBtn,
 * then swaps it into the container with a background that follows night mode. The more button
 * opens the card list deep link for the category; removal does nothing here.
 */
package com.vivo.mirafen.card.cardimpl.customcard.common.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.animation.PressScaleHelper;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;

public class CardForbiddenFrameLayout extends FrameLayout {

    private Context mContext;
    private PressScaleHelper mCardAnimatorUtils;

    /**
     * Card type for subclasses to set; not read in this class.
     */
    protected int mViewCardType;
    private CardForbiddenView mCardForbiddenView;
    public IMainAppModuleService mainAppModuleService;

    public CardForbiddenFrameLayout(@NonNull Context context) {
        super(context);
    }

    public CardForbiddenFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardForbiddenFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                    int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only this constructor stores the context, fetches the service, creates the press helper and
     * sets the click listener; the shorter ones leave all of these unset.
     */
    public CardForbiddenFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs,
                                    int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mainAppModuleService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        mCardAnimatorUtils = new PressScaleHelper(mContext, this);
        // An empty listener makes the layout clickable, so it consumes taps.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }


    public void doUpAnim() {
        // The helper is null when a shorter constructor built the view, so the check keeps this
        // call a no-op then.
        if (mCardAnimatorUtils != null) {
            mCardAnimatorUtils.reset();
        }
    }

    @Nullable
    public ViewGroup getContentView() {
        // Returns null here, so showForbiddenView returns early unless a subclass overrides this.
        return null;
    }

    public String getForbiddenBtnType() {
        if(mCardForbiddenView != null){
            return mCardForbiddenView.getBtnType();
        }
        return "";
    }

    protected int getCardPos() {
        // -1 unless overridden; initView receives it as the card position.
        return -1;
    }

    public void onClickMoreBtn(int categoryId, String categoryName) {
        AppLog.debugLegacy("IStaticCardForbidden", "onClickMoreBtn: ");
        String temp = String.format("mirafen://cardlist/params?" +
                "come_from=mirafen&" +
                "category_id=%s&" +
                "category_name=%s", categoryId, categoryName);
        // Parse failures and launch failures, such as no activity matching the URI, are logged and
        // swallowed.
        try {
            AppLog.debugLegacy("IStaticCardForbidden", "onClickMoreBtn: temp = " + temp);
            Intent intent = Intent.parseUri(temp, 0);
            // NEW_TASK lets startActivity work when mContext is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable("IStaticCardForbidden", "onClickMoreBtn: e = ", e);
        }
    }

    public void onClickRemoveBtn(int cardType) {
    }

    /**
     * Only hides the forbidden view; unlike the linear variant, it leaves the container's children
     * in place.
     */
    public void resetContentView(int cardType) {
        if (mCardForbiddenView != null) {
            mCardForbiddenView.hiddenForbiddenView();
        }
    }

    public void setForbiddenBg(boolean isNightMode) {
        if (isNightMode) {
            setBackgroundResource(R.drawable.card_bg_night_new);
        } else {
            setBackgroundResource(R.drawable.card_bg_new);
        }
    }

    public void showForbiddenView(int cardTypeId, int classifyId, String classifyName) {
        AppLog.debugLegacy("IStaticCardForbidden", "showForbiddenView: ");
        if (getContentView() == null) {
            AppLog.error("IStaticCardForbidden", "showForbiddenView: contentview is null!!!");
            return;
        }

        if (mCardForbiddenView == null) {
            try {
                // Inflated without a parent; if the root is not a CardForbiddenView, the field
                // stays null.
                View cardView = LayoutInflater.from(mContext).inflate(R.layout.card_online_forbidden_view_layout, null);
                AppLog.debugLegacy("IStaticCardForbidden", "showForbiddenView: view = " + cardView);
                if(cardView instanceof CardForbiddenView) {
                    mCardForbiddenView = (CardForbiddenView) cardView;
                    mCardForbiddenView.initView(classifyId, classifyName, getCardPos(), cardTypeId);
                    mCardForbiddenView.setOnBtnClickListener(new CardForbiddenView.OnBtnClickListener() {
                        @Override
                        public void onMoreClick(int classifyId, String classifyName) {
                            onClickMoreBtn(classifyId, classifyName);
                            onClickRemoveBtn(cardTypeId);
                        }

                        @Override
                        public void onRemoveClick(int cardType) {
                            onClickRemoveBtn(cardType);
                        }
                    });
                }
            } catch (Exception e) {
                AppLog.debugLegacyWithThrowable("IStaticCardForbidden", "showForbiddenView: e = ", e);
            }
        } else {
            // A reused view is re-initialised and gets a fresh listener, so the latest classify
            // data and card type take effect.
            mCardForbiddenView.initView(classifyId, classifyName, getCardPos(), cardTypeId);
            mCardForbiddenView.setOnBtnClickListener(new CardForbiddenView.OnBtnClickListener() {
                @Override
                public void onMoreClick(int classifyId, String classifyName) {
                    onClickMoreBtn(classifyId, classifyName);
                    onClickRemoveBtn(cardTypeId);
                }

                @Override
                public void onRemoveClick(int cardType) {
                    onClickRemoveBtn(cardType);
                }
            });
        }
        // Clearing the container first makes the forbidden view replace the card content instead
        // of stacking on it.
        getContentView().removeAllViews();
        getContentView().addView(mCardForbiddenView);
        setForbiddenBg(NightModeManager.getInstance().isNightMode());
    }
}
