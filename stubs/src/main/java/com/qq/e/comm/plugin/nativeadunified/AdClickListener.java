// Stand-in for the Tencent GDT ads SDK (com.qq.e; not served by any registry): hears clicks on a native ad's views.
package com.qq.e.comm.plugin.nativeadunified;

import android.view.View;

public interface AdClickListener {
    void onClick(View view);
}
