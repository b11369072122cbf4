/*
 * Static, mutable list of package names, filled with one entry at class load.
 */
package app.constants2;

import java.util.ArrayList;

public class PackageWhitelist {
    public static final ArrayList<String> allowedPackages = new ArrayList<>();
    static {
        allowedPackages.add("com.vivo.findphone");
    }
}
