package com.norsabex.android.sdk.net.utils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Finds the code files (apk / dex) the given class was loaded from, as listed by its class
 * loader's dex path.
 */
public class SignUtil {
    private static final Pattern CODE_FILE = Pattern.compile("(?:zip|dex) file \"([^\"]+)\"");

    public static List<String> getCodePath(Class<?> cls) {
        List<String> paths = new ArrayList<>();
        ClassLoader loader = cls == null ? null : cls.getClassLoader();
        if (loader == null) {
            return paths;
        }
        Matcher matcher = CODE_FILE.matcher(loader.toString());
        while (matcher.find()) {
            String path = matcher.group(1);
            if (!paths.contains(path)) {
                paths.add(path);
            }
        }
        return paths;
    }
}
