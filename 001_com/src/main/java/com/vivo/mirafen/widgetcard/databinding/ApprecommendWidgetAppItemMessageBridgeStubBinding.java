/*
 * ViewBinding holding only a MessageBadgeView root; getRoot returns that field with the
 * MessageBadgeView type, so callers can use its own methods without casting.
 */
package com.vivo.mirafen.widgetcard.databinding;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.vivo.mirafen.card.cardimpl.widgetcard.card.apprecommend.view.MessageBadgeView;

public final class ApprecommendWidgetAppItemMessageBridgeStubBinding implements ViewBinding {
    @NonNull
    private MessageBadgeView rootView;

    @Override
    @NonNull
    public MessageBadgeView getRoot() {
        return rootView;
    }
}
