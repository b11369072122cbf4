/*
 * Opens the assistant dialog for a card by queuing an AssistantDialogTask on the heavy worker
 * thread, then reports a big-data event keyed by the card id.
 */
package com.vivo.mirafen.card.cardimpl.plugincard.assistant;

import android.content.Context;

import app.threading.HeavyWorkerThread;
import com.vivo.mirafen.basemodules.bigdata.BigDataReporter;
import com.vivo.mirafen.mainapp.api.IMainAppModuleService;

import java.util.HashMap;
import java.util.Map;

public class AssistantDialogLauncher {
    public static void show(IMainAppModuleService iMainAppModuleService, Context context, int id) {
        // This call returns right away, so the report below goes out before the dialog shows, or
        // even if it never does.
        HeavyWorkerThread.getInstance().execute(new AssistantDialogTask(context, id, iMainAppModuleService));
        Map<String,String> map = new HashMap<>();
        map.put("card_id",String.valueOf(id));
        BigDataReporter.getInstance().reportChecked(0, 0,"001|030|01|035", map);
    }
}
