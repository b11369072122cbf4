// Stand-in for the vivo ROM theme-icon framework (vivo.app.themeicon; not in android-all, no registry serves it): hears the system font size change.
package vivo.app.themeicon;

public abstract class SystemFontSizeListener {
    public abstract void onSystemFontSizeChanged(int level);
}
