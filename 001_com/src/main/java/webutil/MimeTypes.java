/*
 * Looks up a MIME type from a URL's file extension through the platform MimeTypeMap, and returns
 * null when the URL has no extension or the extension is unknown.
 */
package webutil;

import android.text.TextUtils;
import android.webkit.MimeTypeMap;

public class MimeTypes {

    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (!TextUtils.isEmpty(extension)) {
            final MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }
}
