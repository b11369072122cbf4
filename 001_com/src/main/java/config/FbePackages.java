package config;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Apps that run before the user unlocks a file-encrypted device and must not read account data
 * until then.
 */
public final class FbePackages {
    public static final Set<String> PACKAGE_NAMES = Collections.unmodifiableSet(new HashSet<>(
            java.util.Arrays.asList("com.evmerel.account")));

    private FbePackages() {
    }
}
