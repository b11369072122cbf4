package com.vivo.hybrid.game;

import android.content.Context;
import android.view.View;

/** The platform's game card view as GameCard finds it in the platform package's code. */
public class GameCardView extends View {

    public GameCardView(Context context) {
        super(context);
    }

    public static View create(String hostPkgName, Context hostContext, Context pluginContext, String gameId,
            Object listener, int apiVersion) {
        return new GameCardView(hostContext);
    }
}
