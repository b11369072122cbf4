package com.torviria.widget.dialog;

import android.content.Context;

/**
 * The alert dialog builder under the name the news comment helper uses; the second argument is the
 * same theme id or style code as {@link AlertDialogBuilder}'s.
 */
public class DialogBuilder extends AlertDialogBuilder {
    public DialogBuilder(Context context, int style) {
        super(context, style);
    }
}
