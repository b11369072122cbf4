/*
 * LinearLayout base that can swap a card's content for a forbidden view, open the card list for a
 * category, and remove the card. showForbiddenView depends on a subclass returning a container
 * from getContentView. It inflates CardForbiddenView once, reuses it with fresh classify data and
 * button callbacks, and puts it into the container under a background chosen by night mode.
 * resetContentView empties the container and hides that view. The press-scale helper is reset
 * through doUpAnim.
 */
package com.vivo.mirafen.card.cardimpl.customcard.common.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vivo.mirafen.basemodules.animation.PressScaleHelper;
import com.vivo.mirafen.basemodules.util.CardUtils2;
import com.vivo.mirafen.basemodules.util.NightModeManager;
import com.vivo.mirafen.frameapi.frame.ServiceManager2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.widgetcard.R;

import app.log.AppLog;

public class CardForbiddenLinearLayout extends LinearLayout{

    private Context mContext;
    protected IMainAppModuleService mMainAppModuleService;
    // 上滑动画控制类
    private PressScaleHelper mCardAnimatorUtils;

    /**
     * Defaults to true; not read in this class.
     */
    protected boolean mCanLongClick = true;

    /**
     * AbstractCardLinearLayoutView writes this on each touch dispatch; this class does not read
     * it.
     */
    protected int mViewCardType;
    private CardForbiddenView mCardForbiddenView;
    public CardForbiddenLinearLayout(Context context) {
        super(context);
    }

    public CardForbiddenLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CardForbiddenLinearLayout(Context context, @Nullable AttributeSet attrs,
                                     int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CardForbiddenLinearLayout(Context context, AttributeSet attrs, int defStyleAttr,
                                     int defStyleRes) {
        // Only this constructor sets the context, service, press helper and click listener; the
        // shorter constructors leave them null.
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        mMainAppModuleService = (IMainAppModuleService) ServiceManager2.getInstance().getService("mainapp");
        mCardAnimatorUtils = new PressScaleHelper(context, this);
        // An empty listener makes the layout clickable, so it consumes taps.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    public void doUpAnim() {
        // Null when a shorter constructor built the view, in which case the reset is skipped.
        if (mCardAnimatorUtils != null) {
            mCardAnimatorUtils.reset();
        }
    }

    @Nullable
    public ViewGroup getContentView() {
        // Null by default, so showForbiddenView returns early and resetContentView skips clearing
        // until a subclass overrides this.
        return null;
    }

    public String getForbiddenBtnType() {
        if(mCardForbiddenView != null){
            return mCardForbiddenView.getBtnType();
        }
        return "";
    }

    protected int getCardPos() {
        // -1 unless overridden; initView receives it as the position.
        return -1;
    }

    public void onClickMoreBtn(int categoryId, @NonNull String categoryName) {
        AppLog.debugLegacy("IStaticCardForbidden", "onClickMoreBtn: ");
        String temp = String.format("mirafen://cardlist/params?" +
                "come_from=mirafen&" +
                "category_id=%s&" +
                "category_name=%s", categoryId, categoryName);
        // A bad URI or a missing target activity is logged and swallowed; NEW_TASK lets a
        // non-Activity context start it.
        try {
            Intent intent = Intent.parseUri(temp, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            AppLog.debugLegacyWithThrowable("IStaticCardForbidden", "onClickMoreBtn: e = ", e);
        }
    }

    public void onClickRemoveBtn(int cardType) {
        AppLog.debugLegacy("IStaticCardForbidden", "onClickRemoveBtn: " + cardType);
        // Removes the card of this type from the database asynchronously through CardUtils2; the
        // third argument is passed as false.
        CardUtils2.removeCardFromDbAsync(mContext, cardType, false);
    }

    public void resetContentView(int cardType) {
        AppLog.debugLegacy("IStaticCardForbidden", "resetContentView: ");
        // Empties the container before hiding the forbidden view; restoring the real content is
        // left to the subclass.
        if(getContentView() != null){
            getContentView().removeAllViews();
        }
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
            // A reused view is re-initialised and given a new listener, so later calls with
            // different classify data or card type replace the old ones.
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
        // The container is cleared first, so the forbidden view replaces the card content rather
        // than adding to it.
        getContentView().removeAllViews();
        getContentView().addView(mCardForbiddenView);
        // Background follows the current NightModeManager state at the moment the view is shown.
        setForbiddenBg(NightModeManager.getInstance().isNightMode());
    }
}
