/*
 * Singleton that opens the more window of a top operation card with a single ignore item. Picking
 * that item reports the close to the card and, when the card has a container, collapses it with
 * animation. The click callback matches the picked text against the same string it put into the
 * list.
 */
package com.vivo.hiboard.operation;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.vivo.hiboard.widgetcard.R;
import com.vivo.mirafen.operation.baseview.BaseTopOperationView;
import com.vivo.mirafen.operation.bean.OperationBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles the more button of the top operation card: shows the more window with the ignore item,
 * and ignoring closes the card (the card reports the close, the container collapses it).
 */
public class OperationActionHandler {
    /**
     * Volatile, so a thread that sees the instance in the double-checked lookup sees it fully
     * built.
     */
    private static volatile OperationActionHandler sInstance;

    private OperationActionHandler() {
    }

    public static OperationActionHandler getInstance() {
        // The first check skips the lock once the instance exists; the second, under the lock,
        // keeps two racing threads from creating two instances.
        if (sInstance == null) {
            synchronized (OperationActionHandler.class) {
                if (sInstance == null) {
                    sInstance = new OperationActionHandler();
                }
            }
        }
        return sInstance;
    }

    public void handle(Context context, View anchor, final OperationBean operationBean,
                       final BaseTopOperationView operationView) {
        // This one string is both the item label and the key that onItemClick compares against.
        final String ignoreText = context.getString(R.string.ignore_this_card);
        List<String> items = new ArrayList<>();
        items.add(ignoreText);
        OperationCardOpHelper.getInstance().showMoreWindow(anchor, items,
                new OperationCardOpHelper.OpItemClickCallback() {
                    @Override
                    public void onItemClick(String text) {
                        if (TextUtils.equals(text, ignoreText)) {
                            // The close is reported first; if the card has no container, nothing
                            // else happens.
                            operationView.onCloseClick(operationBean);
                            if (operationView.getTopOperationContainer() != null) {
                                operationView.getTopOperationContainer().hideOpContainerWithAnimation();
                            }
                        }
                    }
                }, null, 0, false, null);
    }
}
