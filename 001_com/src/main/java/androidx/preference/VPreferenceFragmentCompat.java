package androidx.preference;

/**
 * PreferenceFragmentCompat 扩展：整个列表是否以卡片样式显示。
 * The flag is adapter-wide: VPreference reads it when a preference is inflated, so a screen sets
 * it before setPreferencesFromResource / addPreferencesFromResource.
 */
public abstract class VPreferenceFragmentCompat extends PreferenceFragmentCompat {

    /** 列表是否使用卡片样式 */
    static boolean sCardStyle;

    public void setCardStyle(boolean isCardStyle) {
        sCardStyle = isCardStyle;
    }

    public boolean isCardStyle() {
        return sCardStyle;
    }
}
