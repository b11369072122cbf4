// Stand-in for the vivo ROM theme-icon framework (vivo.app.themeicon; not in android-all, no registry serves it): hears the system color change.
package vivo.app.themeicon;

public abstract class SystemColorListener {
    public abstract void onSystemColorChanged(int mode, int primaryColor, int secondaryColor);
}
