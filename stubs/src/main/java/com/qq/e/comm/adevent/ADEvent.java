// Stand-in for the Tencent GDT ads SDK (com.qq.e; not served by any registry): an ad event (type and arguments).
package com.qq.e.comm.adevent;

public class ADEvent {
    private final int type;
    private final Object[] params;

    public ADEvent(int type, Object... params) {
        this.type = type;
        this.params = params == null ? new Object[0] : params;
    }

    public int getType() { return type; }

    public Object[] getParams() { return params; }
}
