// Stand-in for the vivo VCode data-report SDK (com.vivo.vcode; no registry serves it):
// a component module registered with initByComponent.
package com.vivo.vcode.bean;

/**
 * Holds a component module's id, version code and name, package and type, all fixed at
 * construction.
 */
public class ModuleInfo {
    public static final int TYPE_NET = 1;

    private final String moduleId;
    private final String versionCode;
    private final String versionName;
    private final String packageName;
    private final int type;

    public ModuleInfo(String moduleId, String versionCode, String versionName, String packageName, int type) {
        this.moduleId = moduleId;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.packageName = packageName;
        this.type = type;
    }

    public String getModuleId() { return moduleId; }
    public String getVersionCode() { return versionCode; }
    public String getVersionName() { return versionName; }
    public String getPackageName() { return packageName; }
    public int getType() { return type; }

    @Override public String toString() { return "ModuleInfo{" + moduleId + ", " + versionName + ", " + packageName + ", " + type + "}"; }
}
