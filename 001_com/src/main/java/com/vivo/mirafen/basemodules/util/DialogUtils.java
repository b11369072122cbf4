package com.vivo.mirafen.basemodules.util;

import android.app.Dialog;
import android.content.Context;

public class DialogUtils {

    /**
     * The body is empty, so calling this never shows the dialog.
     */
    public static void showDialog(Dialog dialog, Context context){
    }
}
