package attention;

import expose.ExposeUtils;

/** The follows and fans page, as its user rows see it. */
public interface AttentionListener extends ExposeUtils {
}
