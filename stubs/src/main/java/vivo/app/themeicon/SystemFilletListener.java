// Stand-in for the vivo ROM theme-icon framework (vivo.app.themeicon; not in android-all, no registry serves it): hears the system fillet (corner) change.
package vivo.app.themeicon;

public abstract class SystemFilletListener {
    public abstract void onSystemFilletChanged(int level, int fillet);
}
