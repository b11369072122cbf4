package com.vivo.card.engine.core;

public final class R {
    private R() {}
}
