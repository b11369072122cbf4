// Stand-in for the Tencent GDT ads SDK (com.qq.e; not served by any registry): hears ad events.
package com.qq.e.comm.adevent;

public interface ADListener {
    void onADEvent(ADEvent event);
}
