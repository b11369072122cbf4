/*
 * Derives a lowercase file extension from a URI string, and looks up a MIME type for an extension
 * through the MimeTypeMap singleton. An empty string means no extension was found.
 */
package commonutil;

import com.vivo.v5.webkit.MimeTypeMap;

public class MimeUtil {
    public static String getFileExtension(final String strUri) {
        String value = strUri.toLowerCase();
        int length = value.length();
        if (length > 0) {

            // The fragment is cut before the query. For example, "/a/File.TAR.GZ?v=1#top" becomes
            // "/a/file.tar.gz", and the result is "gz". A '#' or '?' at index 0 is not cut,
            // because the check is greater than zero.
            int fragmentPos = value.lastIndexOf('#');
            if (fragmentPos > 0) {
                value = value.substring(0, fragmentPos);
            }

            int queryPos = value.lastIndexOf('?');
            if (queryPos > 0) {
                value = value.substring(0, queryPos);
            }

            // Only the last path segment is kept, so a dot in a directory name such as "/a.b/file"
            // yields no extension.
            int filenamePos = value.lastIndexOf('/');
            if (filenamePos >= 0) {
                value = value.substring(filenamePos + 1);
            }

            if (!value.isEmpty()) {
                int dotPos = value.lastIndexOf('.');
                // A leading dot still counts, so ".bashrc" gives "bashrc".
                if (0 <= dotPos) {
                    return value.substring(dotPos + 1);
                }
            }
        }
        return "";
    }

    public static String getMimeType(final String extension) {
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
    }
}
