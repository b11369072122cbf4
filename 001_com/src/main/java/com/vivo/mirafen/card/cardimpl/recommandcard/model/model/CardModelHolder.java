/*
 * Wraps one card data model, chosen by a numeric card type, and forwards every call to it. The
 * nested builder collects the type, parameter and listener, and build() hands the builder to the
 * constructor, which picks the model once. After that, loadData, onDataReceived, onLifeCycle,
 * onPackageChanged, onPenetration and setFrozen only delegate, so the model reports card changes
 * to the listener given to the builder.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.model;

import com.vivo.hiboard.card.cardimpl.recommandcard.model.model.JoviCardModel;
import com.vivo.hiboard.card.cardimpl.recommandcard.model.model.JoviRecommendModel;

/**
 * 卡片数据处理类型总的持有者
 */
public class CardModelHolder {
    private CardModelBase model;
    private int cardType;
    private CardModelListener listener;
    private String cardParam;

    /**
     * The builder's fields are read before the switch because some models start a request in their
     * constructors. For example, type 6 builds the commuter model, which requests data with action
     * 3 at once. Types 1 and 9 are the only ones also given cardParam.
     */
    public CardModelHolder(CardModelBuilder builder) {
        cardType = builder.cardType;
        cardParam = builder.cardParam;
        listener = builder.listener;
        // 按卡片来源类型选择对应的model
        switch (cardType) {
            case 1:
                model = new JoviCardModel(cardParam, listener);
                break;
            case 3:
                model = new ScheduleCardModel(listener);
                break;
            case 4:
                model = new AuthorizeModel(listener);
                break;
            case 5:
                model = new AntForestCardModel(listener);
                break;
            case 6:
                model = new CommuterCardModel(listener);
                break;
            case 10:
                model = new IotCardModel(listener);
                break;

            case 7:
                model = new SportCardModel(listener);
                break;
            case 8:
                model = new AccountBindingModel(listener);
                break;
            case 9:
                model = new JoviHybridCardModel(cardParam, listener);
                break;
            case 11:
                model = new JoviRecommendModel(listener);
                break;
            case 13:
                model = new UmeCardModel(listener);
                break;
            case 15:
                model = new OfficialExpressCardModel(listener);
                break;
            case 16:
                model = new Norsabex2CardModel(listener);
                break;
            case 17:
                model = new GuideCardModel(listener);
                break;
            case 18:
                model = new GuoTieCardModel(listener);
                break;
            case 19:
                model = new ChinaRailwayCardModel(listener);
                break;
        }
    }

    public void loadData(String params, int action) {
        model.loadData(params, action);
    }

    public void onDataReceived(String dataStr) {
        model.onDataReceived(dataStr);
    }

    public void onLifeCycle(int action) {
        model.onLifeCycle(action);
    }

    public void onPackageChanged(String pkgName) {
        model.onPackageChanged(pkgName);
    }

    public void onPenetration(String dataStr) {
        model.onPenetration(dataStr);
    }

    public void setFrozen(boolean isFrozen) {
        model.setFrozen(isFrozen);
    }

    public static final class CardModelBuilder {
        /**
         * Defaults to type 1, so a builder with no setCardType call yields the case 1 model.
         */
        private int cardType = 1;
        private String cardParam;
        private CardModelListener listener;

        /**
         * Each build() makes a new holder and so a new model. The setters return the builder so
         * calls can be chained before it.
         */
        public CardModelHolder build() {
            return new CardModelHolder(this);
        }

        public CardModelBuilder setCardType(int cardType) {
            this.cardType = cardType;
            return this;
        }

        public CardModelBuilder setListener(CardModelListener listener) {
            this.listener = listener;
            return this;
        }

        public CardModelBuilder setParam(String param) {
            this.cardParam = param;
            return this;
        }
    }
}
