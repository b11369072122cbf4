/*
 * Base presenter that binds one card view to the card data of a single card type. It asks
 * CardDataManager to load when the card turns visible or starts moving. Incoming CardData is
 * filtered by type key, parsed from JSON with Gson into the subclass's type argument D, stored,
 * and handed to refreshCard on the view's thread only while the card state is 1. Clicks and
 * deeplinks are wrapped in ViewClick objects built from the last stored CardData, so they do
 * nothing until data has arrived. Parse and refresh failures are logged and sent to ErrorReporter.
 */
package com.vivo.hiboard.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.vivo.mirafen.model.config.ViewClick;
import com.vivo.hiboard.model.dynamic.bean.ParameterizedTypeImpl;
import com.vivo.mirafen.model.dynamic.vipc.CardData;
import com.vivo.hiboard.ui.card.AbstractCardFrameLayoutView;
import com.vivo.hiboard.ui.card.base.BaseCard;
import com.vivo.mirafen.util.LogUtils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import annotation.PresenterMarker;
import app.card.CardDataManager;
import carddata.CardTypeHelper;
import errorreport.ErrorReporter;
import errorreport.ReportEvent;

@PresenterMarker
public abstract class AssistantPresenter<D> extends BaseCard {
    /**
     * Last accepted data for this card type; its type key, key and card id feed every ViewClick
     * built below.
     */
    public CardData cardData;
    /**
     * Parsed payload of cardData. It is set before the posted refresh runs, so getCardInfo returns
     * it even when the card was not visible and refreshCard was skipped.
     */
    public D baseAssistantInfo;
    /**
     * Identity hash taken once at construction and used only to tell presenter instances apart in
     * the logs.
     */
    private final int hashKey = this.hashCode();

    @Override
    public abstract int getCardType();

    public String getTypeKey() {
        return CardTypeHelper.getTypeKeyByCardType(getCardType());
    }

    public AssistantPresenter(AbstractCardFrameLayoutView cardView) {
        super(cardView);
    }

    @Override
    public void onCardDataChange(Object data) {
        // The cast throws ClassCastException for any object that is not CardData; null passes the
        // cast and is dropped by the typed overload.
        onCardDataChange((CardData) data);
    }

    @Override
    public void onCardStateChange(int state) {
        LogUtils.d(getTag(), "onCardStateChange : mCardState:" + mCardState + " state:" + state + " hashKey :" + hashKey);
        // Loads only on the change from state 0 to state 1, so repeated reports of state 1 do not
        // reload. The new state is stored before the hint view is updated, so the update can read
        // it.
        if(state == 1 && mCardState == 0) {
            startLoad();
        }
        mCardState = state;
        mCardView.updateHintView();
    }

    @Override
    public void onMovingStateChange(boolean moving) {
        LogUtils.d(getTag(), "onMovingStateChange : in : " + moving + " mCardState:" + mCardState + " hashKey :" + hashKey);
        // Moving while in state 1 always triggers a load, even right after the load done on
        // becoming visible.
        if(mCardState ==  1 && moving) {
            startLoad();
        }
    }

    @Override
    public void updateData(boolean force) {
        // The force flag is ignored here; subclasses such as the match presenter give it a
        // meaning.
        LogUtils.d(getTag(), "updateData");
        CardDataManager.getInstance().loadCardData(getCardType());
    }

    public void startLoad() {
        LogUtils.d(getTag(), "startLoad");
        CardDataManager.getInstance().loadCardData(getCardType());
    }

    public void onCardDataChange(CardData data) {
        if (data == null) {
            return;
        }
        // Data for another card type is dropped by comparing the type mapped from its key with
        // this presenter's type.
        if (CardTypeHelper.getCardTypeByKey(data.getTypeKey()) != getCardType()) {
            return;
        }
        LogUtils.i(getTag(), "onCardDataChange");
        // Stored before parsing, so later clicks use this data even if parsing fails and nothing
        // is redrawn.
        cardData = data;
        D assistantInfo = parseAssistantInfo(data);
        if (assistantInfo != null) {
            onCardRefresh(assistantInfo);
        } else {
            ErrorReporter.INSTANCE.report(new ReportEvent(2, 1, "10078_10", "10078_10_2", "", "onCardDataChange error, card data:" + cardData));
        }

    }

    private void onCardRefresh(D assistantInfo) {
        baseAssistantInfo = assistantInfo;
        if (mCardView != null && assistantInfo != null) {
            // Posting moves refreshCard onto the view's thread and checks visibility when the task
            // runs, not when the data arrived. A card that left state 1 in between keeps the data
            // but is not redrawn.
            mCardView.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        LogUtils.d(getTag(), "onCardRefresh type : mCardState : " + mCardState + " hashKey :" + hashKey);
                        if (mCardState == 1) {
                            refreshCard(assistantInfo);
                        } else {
                            LogUtils.i(getTag(), "onCardRefresh not visible , ignore : hashKey :" + hashKey);
                        }
                    } catch (Exception e) {
                        LogUtils.e(getTag(), "onCardRefresh " + e.getMessage(), e);
                        ReportEvent reportEvent = new ReportEvent(2, 1, "10078_10", "10078_10_2", "", "onCardRefresh error, card data:" + cardData);
                        ErrorReporter.INSTANCE.report(reportEvent);
                    }
                }
            });
        } else {
            LogUtils.w(getTag(),"mCardView  is null or cardinfo is null");
        }
    }

    @Override
    protected void onFoldStatusChange() {
        super.onFoldStatusChange();
    }

    @Override
    protected void onFoldOrientationChanged() {
        super.onFoldOrientationChanged();
    }

    private D parseAssistantInfo(CardData data) {
        if (data == null) {
            return null;
        }
        D assistantInfo = (D) fromJsonObject(data.getData());
        return assistantInfo;
    }

    public void onCardViewClick(int flag, String buttonData) {
        LogUtils.i(getTag(), "onCardViewClick flag :" + flag);
        // Sends nothing when no card data has been received yet.
        if (cardData != null) {
            ViewClick build = new ViewClick.Builder()
                    .setTypeKey(cardData.getTypeKey())
                    .setKey(cardData.getKey())
                    .setCardId(cardData.getCardId())
                    .setFlag(flag)
                    .setData(buttonData)
                    .build();
            CardDataManager.getInstance().sendCardClick(build);
        }
    }

    public void onCardViewDeeplink(int flag, String buttonData) {
        onCardViewDeeplink(getContext(), flag, buttonData);
    }

    public void onCardViewDeeplink(Context context, int flag, String buttonData) {
        LogUtils.i(getTag(), "onCardViewDeeplink flag :" + flag);
        if (cardData != null) {
            ViewClick build = new ViewClick.Builder()
                    .setTypeKey(cardData.getTypeKey())
                    .setKey(cardData.getKey())
                    .setCardId(cardData.getCardId())
                    .setFlag(flag)
                    .setData(buttonData)
                    .build();
            // An Activity context goes to the manager's Activity overload; any other context uses
            // the overload without one.
            if (context instanceof Activity) {
                Activity activity = (Activity) context;
                CardDataManager.getInstance().openCardDeeplink(activity, build);
            } else {
                CardDataManager.getInstance().openCardDeeplink(build);
            }
        }
    }

    protected abstract void refreshCard(D assistantInfo);

    /**
     * Returns null at once for null or empty JSON. Otherwise D is resolved at run time from this
     * class's generic superclass, so this only works for a class that directly extends
     * AssistantPresenter with a concrete class, for example CollectCardPresenter with CollectInfo.
     * If that cast fails, or if the JSON is malformed, control ends in the catch and the result is
     * null.
     */
    public D fromJsonObject(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            Type superclass = getClass().getGenericSuperclass();
            Class<?> typeArgument = (Class<?>) ((ParameterizedType) superclass).getActualTypeArguments()[0];
            // The resolved class is passed both as the raw type and as the single type argument.
            Type type = new ParameterizedTypeImpl(typeArgument, new Class[]{typeArgument});
            Gson gson = new Gson();
            D entity = gson.fromJson(json, type);
            return entity;
        } catch (Exception e) {
            LogUtils.e(getTag(), "fromJsonObject error " + e.getMessage());
            return null;
        }
    }

    public D getCardInfo() {
        return baseAssistantInfo;
    }

}
