// Stand-in for the vivo ROM theme-icon framework (vivo.app.themeicon; not in android-all, no registry serves it): hears the system shadow change.
package vivo.app.themeicon;

public abstract class SystemShadowListener {
    public abstract void onSystemShadowChanged(int shadow);
}
