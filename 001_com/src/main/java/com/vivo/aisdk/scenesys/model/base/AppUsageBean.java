/*
 * Mutable pair of a package name and a count, set by the constructor and changeable by setters,
 * with no validation of either value.
 */
package com.vivo.aisdk.scenesys.model.base;

public class AppUsageBean {

    private String pkgName;
    private int count;


    public AppUsageBean(String pkgName, int count) {
        this.pkgName = pkgName;
        this.count = count;
    }

    public String getPkgName() {
        return pkgName;
    }

    public int getCount() {
        return count;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
