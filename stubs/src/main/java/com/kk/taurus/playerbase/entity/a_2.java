// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// obfuscated name of PlayerBase's DecoderPlan: a decoder class (a BaseInternalPlayer subclass) registered under an id.
package com.kk.taurus.playerbase.entity;

public class a_2 {
    private final int idNumber;
    private final String classPath;
    private final String desc;

    public a_2(int idNumber, String classPath, String desc) {
        this.idNumber = idNumber;
        this.classPath = classPath;
        this.desc = desc;
    }

    public int getIdNumber() { return idNumber; }

    public String getClassPath() { return classPath; }

    public String getDesc() { return desc; }

    @Override public String toString() {
        return "DecoderPlan{id=" + idNumber + ", class='" + classPath + "', desc='" + desc + "'}";
    }
}
