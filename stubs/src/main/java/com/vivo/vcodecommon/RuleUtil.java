// Stand-in for the vivo VCode tracker's common library (com.vivo.vcodecommon; no registry serves it):
// tag and input rules: tags are "VCode-<name>"; module ids are 1-32 letters/digits; a file is at most 10 MB; an
// uploaded file's uri must be an http(s) URL.
package com.vivo.vcodecommon;

import android.text.TextUtils;

public final class RuleUtil {
    public static final int MAX_FILE_SIZE = 10 * 1024 * 1024;

    private RuleUtil() { }

    public static String genTag(String name) { return "VCode-" + name; }

    public static boolean isLegalModuleId(String moduleId) {
        return !TextUtils.isEmpty(moduleId) && moduleId.length() <= 32 && moduleId.matches("[A-Za-z0-9]+");
    }

    public static boolean isLegalFileSize(long size) { return size > 0 && size <= MAX_FILE_SIZE; }

    public static boolean isLegalFileUri(String uri) {
        return !TextUtils.isEmpty(uri) && (uri.startsWith("http://") || uri.startsWith("https://"));
    }
}
