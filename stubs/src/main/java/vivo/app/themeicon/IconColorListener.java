// Stand-in for the vivo ROM theme-icon framework (vivo.app.themeicon; not in android-all, no registry serves it): hears the icon color style change.
package vivo.app.themeicon;

public interface IconColorListener {
    void onIconColorChanged(int mode, int backColor, int foreColor, int mainColor, boolean isBackColorBright, boolean isMonoStyle);
}
