package com.vivo.card.engine.sdk.widget;

public final class R {

    private R() {
    }
}
