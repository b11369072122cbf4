package com.quadedor.vv.small.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import utils.ToastUtils2;

/** Hands the debug layer's page text out: to the clipboard, or into a text file of the app. */
class DebugExporter {

    static void exportText(Context context, CharSequence text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard == null) {
            return;
        }
        clipboard.setPrimaryClip(ClipData.newPlainText("kxk_debug", text));
        ToastUtils2.showToast("已复制");
    }

    /** Writes the text to files/kxk_debug/debug_<time>.txt and shows where it went. */
    static void exportFile(Context context, CharSequence text) {
        File dir = new File(context.getFilesDir(), "kxk_debug");
        if (!dir.exists() && !dir.mkdirs()) {
            ToastUtils2.showToast("导出失败");
            return;
        }
        File file = new File(dir, "debug_" + System.currentTimeMillis() + ".txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.toString().getBytes(StandardCharsets.UTF_8));
            ToastUtils2.showToast(file.getAbsolutePath());
        } catch (IOException e) {
            ToastUtils2.showToast("导出失败");
        }
    }
}
