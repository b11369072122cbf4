/*
 * Base class for card engine services that CardEngineRegistry creates by reflection through this
 * (Context, ICardConfig) constructor, so subclasses must keep that signature public. The lifecycle
 * and state callbacks are empty defaults, onCommandExtra returns null unless overridden, and
 * hasInit, init and release must be implemented.
 */
package com.vivo.card.engine.core;

import android.content.Context;
import android.os.Bundle;

public abstract class CardEngineService implements ICardLifecycle, IStateChanged, IFeedBack, IServerLifecycle {

    public CardEngineService(Context context, ICardConfig cardConfig) {

    }
    @Override
    public void pause() {

    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void stateChange(int state, int flag, Bundle extra) {

    }

    @Override
    public void stateChange(int widgetId, int state, Bundle extra, CardInfo cardInfo) {

    }

    public abstract boolean hasInit();
    public abstract void init();
    public abstract void release();

    public Bundle onCommandExtra(int cmd, int widgetId, Object data, Bundle extras) {
        return null;
    }
}
