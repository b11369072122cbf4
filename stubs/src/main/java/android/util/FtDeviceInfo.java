// Stand-in for a vivo ROM framework class (android.util.FtDeviceInfo; absent from android-all): the device form.
// No vivo ROM here: a plain phone ("phone"), never a foldable or tablet.
package android.util;

public final class FtDeviceInfo {
    private FtDeviceInfo() { }

    public static String getDeviceType() { return "phone"; }
}
