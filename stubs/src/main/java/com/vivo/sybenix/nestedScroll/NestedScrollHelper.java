// Stand-in for the vivo SpringKit nested-scroll widgets (package com.vivo.sybenix; not served by any registry):
// turning the spring effect on a view; the stand-in has no spring effect and leaves the view as it is.
package com.vivo.sybenix.nestedScroll;

import android.content.Context;
import android.view.View;

public final class NestedScrollHelper {
    private NestedScrollHelper() {}
    public static void setSpringEffect(Context context, View view, boolean enable) { }
}
