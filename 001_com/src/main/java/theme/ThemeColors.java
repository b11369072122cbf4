/*
 * Holds colour ints that Color.parseColor parses once, when the class loads. There are no methods,
 * so callers read the public static fields directly. The fields are not final, so assigning one
 * changes it for every later reader.
 */
package theme;

import android.graphics.Color;

/**
 * Colours of the phone-security card's states (normal, warning, risk): the score button and its
 * background, the space bar's gradient; one set per security-app style.
 */
public class ThemeColors {
    public static int normalColor = Color.parseColor("#2BC46B");
    public static int warningColor = Color.parseColor("#FF8A00");
    public static int riskColor = Color.parseColor("#F2403C");
    /**
     * An eight-digit string is read as #AARRGGBB, so each background keeps the RGB of its state
     * colour above under alpha 0x1A, which is 26 of 255 or about 10% opacity.
     */
    public static int bgNormalColor = Color.parseColor("#1A2BC46B");
    public static int bgWarningColor = Color.parseColor("#1AFF8A00");
    public static int bgRiskColor = Color.parseColor("#1AF2403C");

    public static int altNormalColor = Color.parseColor("#00C2A8");
    public static int altWarningColor = Color.parseColor("#FFA41C");
    public static int altRiskColor = Color.parseColor("#FF4D4F");
    public static int altBgNormalColor = Color.parseColor("#1A00C2A8");
    public static int altBgWarningColor = Color.parseColor("#1AFFA41C");
    public static int altBgRiskColor = Color.parseColor("#1AFF4D4F");

    public static int newBeginNormalColor = Color.parseColor("#5EDB8F");
    public static int newBeginWarningColor = Color.parseColor("#FFB14D");
    public static int newBeginRiskColor = Color.parseColor("#FF7A6E");
    public static int newEndNormalColor = Color.parseColor("#1FAE5B");
    public static int newEndWarningColor = Color.parseColor("#F27A00");
    public static int newEndRiskColor = Color.parseColor("#E0302B");
    /**
     * These keep the RGB of normalColor, warningColor and riskColor under a lower alpha of 0x14,
     * which is 20 of 255 or about 8%. The three button colours after them are exactly normalColor,
     * warningColor and riskColor.
     */
    public static int newBgNormalColor = Color.parseColor("#142BC46B");
    public static int newBgWarningColor = Color.parseColor("#14FF8A00");
    public static int newBgRiskColor = Color.parseColor("#14F2403C");
    public static int newBtnNormalColor = Color.parseColor("#2BC46B");
    public static int newBtnWarningColor = Color.parseColor("#FF8A00");
    public static int newBtnRiskColor = Color.parseColor("#F2403C");
}
