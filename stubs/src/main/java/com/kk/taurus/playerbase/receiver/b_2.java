// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// obfuscated name under which the controller cover extends BaseCover.
package com.kk.taurus.playerbase.receiver;

import android.content.Context;

public abstract class b_2 extends BaseCover {
    public b_2(Context context) { super(context); }
}
