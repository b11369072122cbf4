// Stand-in for the vivo upgrade library's update description (no registry serves it): what the upgrade server says
// about a newer version: whether to update, its name, code, package size and upgrade level.
package com.vivo.upgradelibrary.upmode.appdialog;

public class AppUpdateInfo {
    public boolean needUpdate;
    public String vername;
    public int vercode;
    public long size;
    public int level;

    @Override
    public String toString() {
        return "AppUpdateInfo{needUpdate=" + needUpdate + ", vername=" + vername + ", vercode=" + vercode
                + ", size=" + size + ", level=" + level + "}";
    }
}
