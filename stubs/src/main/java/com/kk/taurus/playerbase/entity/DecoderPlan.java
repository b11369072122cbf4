// Stand-in for PlayerBase (com.kk.taurus.playerbase 3.x as modified by the app maker; not served by any registry):
// a decoder plan: a decoder class (a BaseInternalPlayer subclass) registered under an id.
package com.kk.taurus.playerbase.entity;

public class DecoderPlan {
    private final int idNumber;
    private final String classPath;
    private final String desc;

    public DecoderPlan(int idNumber, String classPath, String desc) {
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
