/*
 * Lazily created process-wide helper that fills the shared card-operation popup with one list of
 * text items and shows it over the highlight mask anchor. Each item click logs and passes that
 * item's text to the caller's callback. The success and state listeners are handed to the window
 * before it is shown, and the window is DefaultCardOpWindow's single instance.
 */
package com.vivo.hiboard.operation;

import android.content.Context;
import android.view.View;

import app.log.AppLog;
import com.vivo.mirafen.BaseCardOpWindow;
import com.vivo.mirafen.basemodules.animation.HighLightHelper;
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication;
import com.vivo.mirafen.opwindow.CardOpWindowData;
import com.vivo.mirafen.opwindow.DefaultCardOpWindow;
import com.vivo.hiboard.widgetcard.R;

import java.util.ArrayList;
import java.util.List;

public class OperationCardOpHelper {
    /**
     * Volatile, so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private volatile static OperationCardOpHelper instance;
    private BaseCardOpWindow opWindow;
    private Context context;
    private String ignoreText;

    private OperationCardOpHelper() {
        opWindow = DefaultCardOpWindow.Companion.getInstance();
        this.context = BaseModuleApplication.getApplication();
        this.ignoreText = context.getString(R.string.ignore_this_card);
    }

    public static OperationCardOpHelper getInstance() {
        if (null == instance) {
            synchronized (OperationCardOpHelper.class) {
                if (null == instance) {
                    instance = new OperationCardOpHelper();
                }
            }
        }
        return instance;
    }

    public void showMoreWindow(View mView, List<String> widgetList, OpItemClickCallback callback, BaseCardOpWindow.OnSuccessListener listener, int offset, boolean showHighLight, BaseCardOpWindow.OnStateChangeListener stateChangeListener) {

        // Copied so that later changes to the caller's list do not alter the texts the click
        // listeners read.
        List<String> itemText = new ArrayList<>(widgetList);
        List<BaseCardOpWindow.OnItemClickListener> listeners = new ArrayList<>();
        for (int i = 0; i < itemText.size(); i++) {
            // The index is captured per item, so each listener reports its own text.
            final int index = i;
            listeners.add(new BaseCardOpWindow.OnItemClickListener() {
                @Override
                public void onItemClick() {
                    AppLog.debugLegacy("OperationCardOpAbility", "operation card more view click : " + itemText.get(index));
                    callback.onItemClick(itemText.get(index));
                }
            });
        }
        List<Integer> splitLines = new ArrayList<>();
        // A single split line goes after the last item; for example, three items give split index
        // 2, and an empty list gives -1.
        splitLines.add(widgetList.size()-1);
        CardOpWindowData[] data = new CardOpWindowData[1];
        data[0] = new CardOpWindowData(itemText, null, splitLines, new ArrayList<>(listeners));
        opWindow.setListeners(null, listener, stateChangeListener);

        opWindow.showWithOffset(HighLightHelper.INSTANCE.getMaskAnchorView(), showHighLight, offset, data);
    }

    public interface OpItemClickCallback {
        void onItemClick(String text);

    }
}
