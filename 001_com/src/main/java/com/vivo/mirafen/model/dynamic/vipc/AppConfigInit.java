/*
 * Describes one app config initialisation. It records which source started it (application,
 * broadcast or normal init, values 0 to 2), the isUiMoiveIn and fromHome flags, and a process id.
 * Only type is set by the constructor; the two flags stay false and pid stays 0 until their
 * setters run.
 */
package com.vivo.mirafen.model.dynamic.vipc;

public class AppConfigInit {

    public static final int TYPE_FROM_APPLICATION_INIT = 0;
    public static final int TYPE_FROM_BROADCAST_INIT = 1;
    public static final int TYPE_FROM_NORMAL_INIT = 2;
    private int type;

    private boolean isUiMoiveIn = false;
    private boolean fromHome;
    private int pid;

    public AppConfigInit(int type) {
        this.type = type;
    }

    public int getPid() {
        return pid;
    }

    public int getType() {
        return type;
    }

    public boolean isFromHome() {
        return fromHome;
    }

    public boolean isUiMoiveIn() {
        return isUiMoiveIn;
    }

    public void setFromHome(boolean formHome) {
        this.fromHome = formHome;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUiMoiveIn(boolean uiMoiveIn) {
        isUiMoiveIn = uiMoiveIn;
    }

    @Override
    public String toString() {
        return "AppConfigInit{" +
                "type=" + type +
                ", isUiMoiveIn=" + isUiMoiveIn +
                ", fromHome=" + fromHome +
                ", pid=" + pid +
                '}';
    }
}
