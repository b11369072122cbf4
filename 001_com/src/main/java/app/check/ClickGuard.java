package app.check;

import android.util.Base64;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Text helpers of the code scan: reads a per-class result file and encodes the collected output
 * before it is handed to the listener.
 */
final class ClickGuard {

    private ClickGuard() {
    }

    /**
     * Whole file as UTF-8 text.
     */
    static String readText(File file) throws IOException {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }

    /**
     * UTF-8 bytes of the text as Base64 on one line; null gives "".
     */
    static String encode(String text) {
        if (text == null) {
            return "";
        }
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
