// Stand-in for the vivo network SDK (com.vivo.network.okhttp3: a relocated OkHttp 3 with vivo additions; not served
// by any registry). Handed on to the served OkHttp 4.12 (okhttp3.*): small helpers of okhttp3.internal.Util.
package com.vivo.network.okhttp3.internal;

import java.io.Closeable;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public final class Util {
    public static final byte[] EMPTY_BYTE_ARRAY = new byte[0];
    public static final String[] EMPTY_STRING_ARRAY = new String[0];
    public static final Charset UTF_8 = StandardCharsets.UTF_8;
    private static final Pattern VERIFY_AS_IP_ADDRESS = Pattern.compile("([0-9a-fA-F]*:[0-9a-fA-F:.]*)|([\\d.]+)");

    private Util() { }

    public static <T> List<T> immutableList(List<T> list) { return Collections.unmodifiableList(new ArrayList<>(list)); }

    @SafeVarargs
    public static <T> List<T> immutableList(T... elements) { return Collections.unmodifiableList(Arrays.asList(elements.clone())); }

    /** True if host is an IPv4 or IPv6 address literal, not a host name. */
    public static boolean verifyAsIpAddress(String host) { return host != null && VERIFY_AS_IP_ADDRESS.matcher(host).matches(); }

    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) return;
        try { closeable.close(); } catch (RuntimeException rethrown) { throw rethrown; } catch (Exception ignored) { }
    }
}
