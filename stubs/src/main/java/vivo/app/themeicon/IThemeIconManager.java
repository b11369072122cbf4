// Stand-in for the vivo ROM theme-icon framework (vivo.app.themeicon; not in android-all, no registry serves it):
// the theme service's binder interface. No ROM service runs here, so Stub.asInterface answers only a local object
// (there is no remote proxy): null for a remote or missing binder.
package vivo.app.themeicon;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

/**
 * Declares the theme service's binder calls. Stub attaches itself under DESCRIPTOR. asInterface
 * returns only a same-process interface: it gives null for a null binder, or for a binder whose
 * local interface is missing or of another type. This differs from AIDL-generated stubs, which
 * wrap a remote binder in a proxy. Stub also leaves onTransact to Binder's default, so no call
 * arrives by transaction.
 */
public interface IThemeIconManager extends IInterface {
    int getMaskType(String packageName) throws RemoteException;
    boolean isMaskToastString(String packageName) throws RemoteException;
    String getThemePath() throws RemoteException;
    boolean isInThemeCustomPrimaryColor(String packageName) throws RemoteException;
    List<String> getThemeCustomPrimaryColorList() throws RemoteException;
    boolean isInThemeCustomSecondaryColor(String packageName) throws RemoteException;
    List<String> getThemeCustomSecondaryColorList() throws RemoteException;
    boolean isInThemeCustomFillet(String packageName) throws RemoteException;
    List<String> getThemeCustomFilletList() throws RemoteException;
    boolean isInThemeCustomShadow(String packageName) throws RemoteException;
    boolean isInThemeCustomFontSize(String packageName) throws RemoteException;
    boolean pickColorForIcon(Bitmap srcBitmap) throws RemoteException;
    boolean pickColorForSystem(Bitmap srcBitmap) throws RemoteException;
    boolean setColorForIcon(int backColor, int foreColor, int mainColor, boolean isBackColorBright, boolean isMonoStyle) throws RemoteException;
    boolean setColorModeForIcon(int mode) throws RemoteException;
    boolean setColorForSystem(int systemPrimaryColor, int systemSecondaryColor) throws RemoteException;
    boolean setColorModeForSystem(int mode) throws RemoteException;
    boolean setFilletForSystem(int level, int fillete) throws RemoteException;
    boolean setShadowForSystem(int shadow) throws RemoteException;
    boolean setFontSizeForSystem(int level) throws RemoteException;
    int getSystemPrimaryColor() throws RemoteException;
    int getSystemSecondaryColor() throws RemoteException;
    int getSystemFillet() throws RemoteException;
    int getSystemFilletLevel() throws RemoteException;
    int getSystemShadow() throws RemoteException;
    int getSystemFontSize() throws RemoteException;
    int getIconBackColor() throws RemoteException;
    int getIconForeColor() throws RemoteException;
    int getIconMainColor() throws RemoteException;
    boolean getIconIsBackColorBright() throws RemoteException;
    boolean getIconIsMonoStyle() throws RemoteException;
    int getSystemColorMode() throws RemoteException;
    int getSystemColorPreMode() throws RemoteException;
    int getIconColorMode() throws RemoteException;
    int getIconColorPreMode() throws RemoteException;
    boolean registerSystemColorChangeListener(SystemColorListener listener) throws RemoteException;
    boolean unregisterSystemColorChangeListener(SystemColorListener listener) throws RemoteException;
    boolean registerIconColorChangeListener(IconColorListener listener) throws RemoteException;
    boolean unregisterIconColorChangeListener(IconColorListener listener) throws RemoteException;
    boolean registerSystemFilletChangeListener(SystemFilletListener listener) throws RemoteException;
    boolean unregisterSystemFilletChangeListener(SystemFilletListener listener) throws RemoteException;
    boolean registerSystemShadowChangeListener(SystemShadowListener listener) throws RemoteException;
    boolean unregisterSystemShadowChangeListener(SystemShadowListener listener) throws RemoteException;
    boolean registerSystemFontSizeChangeListener(SystemFontSizeListener listener) throws RemoteException;
    boolean unregisterSystemFontSizeChangeListener(SystemFontSizeListener listener) throws RemoteException;

    abstract class Stub extends Binder implements IThemeIconManager {
        public static final String DESCRIPTOR = "vivo.app.themeicon.IThemeIconManager";

        public Stub() { attachInterface(this, DESCRIPTOR); }

        public static IThemeIconManager asInterface(IBinder binder) {
            if (binder == null) return null;
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            return local instanceof IThemeIconManager ? (IThemeIconManager) local : null;
        }

        @Override public IBinder asBinder() { return this; }
    }
}
