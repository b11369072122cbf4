/*
 * Runs on the main thread. It fills a DialogInfo with the card id and position, wraps it in an
 * Intent for TransparentDialogActivity, and asks the main-app service to start that activity.
 */
package com.vivo.mirafen.card.cardimpl.plugincard.assistant;

import android.content.Intent;

import com.vivo.mirafen.mainapp.api.IMainAppModuleService;
import com.vivo.mirafen.news.model.config.DialogInfo;

class DialogShowTask implements Runnable {
    final AssistantDialogTask task;
    final int position;

    DialogShowTask(AssistantDialogTask task,int position) {
        this.task = task;
        this.position = position;
    }

    @Override
    public void run() {
        // The title, message and both button texts are set to null. Only the extra info and the
        // position carry data.
        DialogInfo dialogInfo = new DialogInfo(10);
        dialogInfo.setDialogTitle(null);
        dialogInfo.setDialogMessage(null);
        dialogInfo.setNegativeStr(null);
        dialogInfo.setPositiveStr(null);
        // The card id is passed as a string, so card 7 becomes "7".
        dialogInfo.setExtraInfo(task.cardId+"");
        dialogInfo.setPosition(position);
        Intent intent = new Intent();
        // NEW_TASK is needed because the context may not be an activity. CLEAR_TASK first clears
        // any activities already in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("dialoginfo", dialogInfo);
        intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.ui.TransparentDialogActivity");
        IMainAppModuleService service = task.service;
        // If the service is null, nothing is launched and the task ends silently.
        if(service != null){
            service.startToActivityFromDismiss(intent,task.context,-1,"alert_dialog_card_ability");
        }
    }
}
