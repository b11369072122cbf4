/*
 * Describes one card: type, string id, content view, extra Bundle, an arbitrary object and a
 * widget component, all exposed only through getters. Instances come from the Builder, whose
 * fields the private constructor copies, or from the public constructor for widget cards, which
 * takes an int id and a component. Each path sets only some fields: the Builder never sets the
 * widget component, and the widget constructor leaves the view and object null.
 */
package com.vivo.card.engine.core;

import android.content.ComponentName;
import android.os.Bundle;
import android.view.View;

public final class CardInfo {

    public static final String CARD_ID_KEY = "id";
    private Object mObj;
    private Bundle mExData;
    private int mCardType;
    private View mContentView;
    private ComponentName mWidgetComponent;
    private String mCardId;

    private CardInfo(Builder builder) {
        mCardType = builder.mCardType;
        mContentView = builder.mContentView;
        // A null bundle becomes an empty one; the widget constructor also creates one, so
        // getExData never returns null.
        mExData = (builder.mExData == null) ? new Bundle() : builder.mExData;
        mCardId = builder.mCardId;
        mObj = builder.mObj;
    }

    public CardInfo(int cardType, int cardId, ComponentName componentName) {
        mCardType = cardType;
        mCardId = String.valueOf(cardId);
        mWidgetComponent = componentName;
        mExData = new Bundle();
    }

    public String getCardId() {
        return mCardId;
    }

    /**
     * Returns 0 for a null, empty or non-numeric id, and for a number too large for an int: "42"
     * gives 42, while "abc" and "99999999999" both give 0. A real id of 0 cannot be told apart
     * from these cases.
     */
    public int getCardIdToInt() {
        if (mCardId == null || mCardId.isEmpty()) {
            return 0;
        }
        try {
            return Integer.parseInt(mCardId);
        } catch (Exception e) {}
        return 0;
    }

    public int getCardType() {
        return mCardType;
    }

    public Bundle getExData() {
        return mExData;
    }

    public Object getObj() {
        return mObj;
    }

    public View getView() {
        return mContentView;
    }

    public ComponentName getWidgetComponent() {
        return mWidgetComponent;
    }

    public static class Builder {
        private Object mObj;
        private int mCardType;
        private View mContentView;
        private String mCardId;
        private Bundle mExData;

        public Builder() {}

        public Builder(int cardType, View contentView) {
            mCardType = cardType;
            mContentView = contentView;
        }

        /**
         * Copies type, view, object and the same Bundle reference, so changes to the bundle show
         * in both cards. The card id is not copied and must be set again, and the widget component
         * cannot be carried over.
         */
        public Builder(CardInfo cardInfo) {
            mCardType = cardInfo.mCardType;
            mContentView = cardInfo.mContentView;
            mExData = cardInfo.mExData;
            mObj = cardInfo.mObj;
        }

        public CardInfo build() {
            return new CardInfo(this);
        }

        public Builder setCardId(String cardId) {
            mCardId = cardId;
            return this;
        }

        /**
         * Stores the decimal string of the int, so getCardIdToInt later returns the same number.
         */
        public Builder setCardId(int cardId) {
            mCardId = String.valueOf(cardId);
            return this;
        }

        public Builder setCardType(int type) {
            mCardType = type;
            return this;
        }

        public Builder setContentView(View contentView) {
            mContentView = contentView;
            return this;
        }

        public Builder setExData(Bundle bundle) {
            mExData = bundle;
            return this;
        }

        public Builder setObject(Object obj) {
            mObj = obj;
            return this;
        }

    }

}
