/*
 * Runs on a worker thread to look up where the card sits, then posts a DialogShowTask to the main
 * looper, which reads this task's context, card id and service to launch the dialog.
 */
package com.vivo.mirafen.card.cardimpl.plugincard.assistant;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.vivo.mirafen.basemodules.util.CardUtils2;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;

class AssistantDialogTask implements Runnable{
    final Context context;
    final int cardId;
    final IMainAppModuleService service;

    AssistantDialogTask(Context context, int id, IMainAppModuleService iMainAppModuleService) {
        this.context = context;
        this.cardId = id;
        this.service = iMainAppModuleService;
    }

    @Override
    public void run() {
        // The position lookup stays on the worker thread. Only its result is passed on to the main
        // thread.
        int positon = CardUtils2.getCardPosition(context, cardId);
        new Handler(Looper.getMainLooper()).post(new DialogShowTask(this,positon));
    }
}
