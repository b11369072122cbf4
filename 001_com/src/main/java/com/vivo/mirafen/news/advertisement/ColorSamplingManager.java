/*
 * Maps a base color to a fixed palette for the feeds or small-video scene. Each palette array
 * holds the base color at element 0, and the static block keys both maps by that element.
 * Small-video palettes have three entries; feeds palettes have four, read by getFeedsColor with
 * the POSITION_FEEDS constants. getCommonColorList supplies candidate colors, getDefaultColor
 * supplies the blue fallback, and colorIntToHexString formats values for logging.
 */
package com.vivo.mirafen.news.advertisement;

import android.graphics.Color;

import app.log.AppLog;

import java.util.HashMap;
import java.util.Map;

public class ColorSamplingManager {

    private static final String TAG = "ColorSamplingManager";

    /**
     * feeds场景下的颜色吸取色
     */
    public static final int SCENE_FEEDS = 0;
    /**
     * 小视频场景下的颜色吸取色
     */
    public static final int SCENE_SMALL_VIDEO = 1;

    /**
     * Keyed by element 0 of each small-video palette and filled once in the static block with nine
     * entries. The key is the full opaque int, so a color with the same RGB but a different alpha
     * does not match.
     */
    public static final Map<Integer, int[]> SMALL_VIDEO_COLOR_LIST = new HashMap<>();
    /**
     * Keyed by element 0 of each four-entry feeds palette, nine entries, filled in the static
     * block.
     */
    public static final Map<Integer, int[]> FEEDS_COLOR_LIST = new HashMap<>();

    /**
     * feeds颜色数组中遮罩、按钮背景、按钮文字的位置
     */
    public static final int POSITION_FEEDS_OVERLAY = 1;
    /**
     * Indices into a feeds palette; index 0 is the base color that serves as the map key.
     */
    public static final int POSITION_FEEDS_BTN_BG = 2;
    public static final int POSITION_FEEDS_BTN_TEXT = 3;
    /**
     * Small-video palette with three entries, where element 0 is the base color and the lookup
     * key.
     */
    public static final int[] SMALL_VIDEO_COLOR_BLUE = new int[]{Color.parseColor("#415fff"),
            Color.parseColor("#C0CEFF"), Color.parseColor("#B5C5FF")};
    public static final int[] SMALL_VIDEO_COLOR_RED = new int[]{Color.parseColor("#FA5A55"),
            Color.parseColor("#FDC7C5"), Color.parseColor("#FDBDBB")};
    private static final int[] SMALL_VIDEO_COLOR_ORANGE = new int[]{Color.parseColor("#FF852E"),
            Color.parseColor("#FFD5B8"), Color.parseColor("#FFCEAB")};
    private static final int[] SMALL_VIDEO_COLOR_YELLOW = new int[]{Color.parseColor("#F6C135"),
            Color.parseColor("#FCEFBE"), Color.parseColor("#FBECB3")};
    private static final int[] SMALL_VIDEO_COLOR_GREEN = new int[]{Color.parseColor("#28C785"),
            Color.parseColor("#B6ECD5"), Color.parseColor("#A9E9CE")};
    private static final int[] SMALL_VIDEO_COLOR_GREEN_LOWER = new int[]{Color.parseColor("#66C468"),
            Color.parseColor("#CBEBCC"), Color.parseColor("#C2E7C3")};
    private static final int[] SMALL_VIDEO_COLOR_BLUE_LOWEST = new int[]{Color.parseColor("#0EBDC9"),
            Color.parseColor("#ADE9EC"), Color.parseColor("#9FE5E9")};
    private static final int[] SMALL_VIDEO_COLOR_BLUE_LOWER = new int[]{Color.parseColor("#579CF8"),
            Color.parseColor("#C6DDFC"), Color.parseColor("#BCD7FC")};
    private static final int[] SMALL_VIDEO_COLOR_PURPLE = new int[]{Color.parseColor("#C158F5"),
            Color.parseColor("#EAC6FC"), Color.parseColor("#E6BCFB")};

    /**
     * The nine small-video base colors plus #333333, black and white; those last three have no
     * palette, so getColorList returns null for them.
     */
    private static final int[] SMALL_VIDEO_COMMON_COLOR_LIST = {
            SMALL_VIDEO_COLOR_RED[0],
            SMALL_VIDEO_COLOR_YELLOW[0],
            SMALL_VIDEO_COLOR_GREEN[0],
            SMALL_VIDEO_COLOR_ORANGE[0],
            SMALL_VIDEO_COLOR_PURPLE[0],
            SMALL_VIDEO_COLOR_GREEN_LOWER[0],
            SMALL_VIDEO_COLOR_BLUE[0],
            SMALL_VIDEO_COLOR_BLUE_LOWEST[0],
            SMALL_VIDEO_COLOR_BLUE_LOWER[0],
            Color.parseColor("#333333"),
            Color.BLACK,
            Color.WHITE
    };

    /**
     * feeds场景下的遮罩、按钮背景、按钮文字吸取色
     */
    public static final int[] FEEDS_COLOR_BLUE = new int[]{Color.parseColor("#415fff"),
            Color.parseColor("#40456FFF"), Color.parseColor("#3453BF"), Color.parseColor("#233880")};
    /**
     * In each feeds palette, element 1 uses eight-digit #AARRGGBB notation with alpha 0x40 and the
     * base RGB; for example, #40FF9C12 pairs with base #FF9C12.
     */
    private static final int[] FEEDS_COLOR_ORANGE = new int[]{Color.parseColor("#FF9C12"),
            Color.parseColor("#40FF9C12"), Color.parseColor("#BF750D"), Color.parseColor("#804E09")};
    private static final int[] FEEDS_COLOR_GREEN_LOWER = new int[]{Color.parseColor("#0EBDC9"),
            Color.parseColor("#400EBDC9"), Color.parseColor("#0A8E97"), Color.parseColor("#075F65")};
    private static final int[] FEEDS_COLOR_RED = new int[]{Color.parseColor("#FA5A55"),
            Color.parseColor("#40FA5A55"), Color.parseColor("#BC4340"), Color.parseColor("#7D2D2B")};
    private static final int[] FEEDS_COLOR_PURPLE = new int[]{Color.parseColor("#C158F5"),
            Color.parseColor("#40C158F5"), Color.parseColor("#9142B8"), Color.parseColor("#602C7A")};
    private static final int[] FEEDS_COLOR_GREEN = new int[]{Color.parseColor("#66C468"),
            Color.parseColor("#4066C468"), Color.parseColor("#4D934E"), Color.parseColor("#336234")};
    private static final int[] FEEDS_COLOR_BLUE_LOWER = new int[]{Color.parseColor("#579CF8"),
            Color.parseColor("#40579CF8"), Color.parseColor("#4175BA"), Color.parseColor("#2C4E7C")};
    private static final int[] FEEDS_COLOR_ORANGE_LOWER = new int[]{Color.parseColor("#F6CF40"),
            Color.parseColor("#40F6CF40"), Color.parseColor("#B89B30"), Color.parseColor("#7B6820")};
    private static final int[] FEEDS_COLOR_GREEN_LOWEST = new int[]{Color.parseColor("#28C785"),
            Color.parseColor("#4028C785"), Color.parseColor("#1E9564"), Color.parseColor("#146342")};

    /**
     * The nine feeds base colors plus #333333, black and white; getColorList returns null for
     * those last three in the feeds scene.
     */
    private static final int[] FEEDS_COMMON_COLOR_LIST = {
            FEEDS_COLOR_BLUE[0],
            FEEDS_COLOR_RED[0],
            FEEDS_COLOR_GREEN_LOWER[0],
            FEEDS_COLOR_ORANGE[0],
            FEEDS_COLOR_PURPLE[0],
            FEEDS_COLOR_GREEN[0],
            FEEDS_COLOR_BLUE_LOWER[0],
            FEEDS_COLOR_ORANGE_LOWER[0],
            FEEDS_COLOR_GREEN_LOWEST[0],
            Color.parseColor("#333333"),
            Color.BLACK,
            Color.WHITE
    };

    static {
        // Static initializers run in textual order, so the palette arrays above already exist
        // here; moving this block above them would put null arrays into the maps.
        SMALL_VIDEO_COLOR_LIST.put(SMALL_VIDEO_COLOR_RED[0], SMALL_VIDEO_COLOR_RED);
        SMALL_VIDEO_COLOR_LIST.put(SMALL_VIDEO_COLOR_BLUE[0], SMALL_VIDEO_COLOR_BLUE);
        SMALL_VIDEO_COLOR_LIST.put(SMALL_VIDEO_COLOR_YELLOW[0], SMALL_VIDEO_COLOR_YELLOW);
        SMALL_VIDEO_COLOR_LIST.put(SMALL_VIDEO_COLOR_ORANGE[0], SMALL_VIDEO_COLOR_ORANGE);
        SMALL_VIDEO_COLOR_LIST.put(SMALL_VIDEO_COLOR_PURPLE[0], SMALL_VIDEO_COLOR_PURPLE);
        SMALL_VIDEO_COLOR_LIST.put(SMALL_VIDEO_COLOR_GREEN[0], SMALL_VIDEO_COLOR_GREEN);
        SMALL_VIDEO_COLOR_LIST.put(SMALL_VIDEO_COLOR_GREEN_LOWER[0], SMALL_VIDEO_COLOR_GREEN_LOWER);
        SMALL_VIDEO_COLOR_LIST.put(SMALL_VIDEO_COLOR_BLUE_LOWER[0], SMALL_VIDEO_COLOR_BLUE_LOWER);
        SMALL_VIDEO_COLOR_LIST.put(SMALL_VIDEO_COLOR_BLUE_LOWEST[0], SMALL_VIDEO_COLOR_BLUE_LOWEST);
        FEEDS_COLOR_LIST.put(FEEDS_COLOR_BLUE[0], FEEDS_COLOR_BLUE);
        FEEDS_COLOR_LIST.put(FEEDS_COLOR_RED[0], FEEDS_COLOR_RED);
        FEEDS_COLOR_LIST.put(FEEDS_COLOR_GREEN_LOWER[0], FEEDS_COLOR_GREEN_LOWER);
        FEEDS_COLOR_LIST.put(FEEDS_COLOR_ORANGE[0], FEEDS_COLOR_ORANGE);
        FEEDS_COLOR_LIST.put(FEEDS_COLOR_PURPLE[0], FEEDS_COLOR_PURPLE);
        FEEDS_COLOR_LIST.put(FEEDS_COLOR_GREEN[0], FEEDS_COLOR_GREEN);
        FEEDS_COLOR_LIST.put(FEEDS_COLOR_BLUE_LOWER[0], FEEDS_COLOR_BLUE_LOWER);
        FEEDS_COLOR_LIST.put(FEEDS_COLOR_ORANGE_LOWER[0], FEEDS_COLOR_ORANGE_LOWER);
        FEEDS_COLOR_LIST.put(FEEDS_COLOR_GREEN_LOWEST[0], FEEDS_COLOR_GREEN_LOWEST);
    }

    /**
     * Color components range from 0 to 255, so at most one pad digit is needed; for example, 10
     * becomes "a" and then "0a".
     */
    private static String hexString(int v) {
        String result = Integer.toHexString(v);
        if (result.length() == 1) {
            result = "0" + result;
        }
        return result;
    }

    /**
     * Produces lowercase #aarrggbb; for example, an opaque 0xFF415FFF gives "#ff415fff".
     */
    public static String colorIntToHexString(int color) {
        StringBuffer sb = new StringBuffer();
        sb.append("#").append(hexString(Color.alpha(color))).append(hexString(Color.red(color))).append(hexString(Color.green(color)))
                .append(hexString(Color.blue(color)));
        return sb.toString();
    }

    /**
     * Any scene other than SCENE_SMALL_VIDEO uses the feeds map, and an unkeyed color yields null.
     */
    public static int[] getColorList(int color, int scene) {
        int[] result;
        if (scene == SCENE_SMALL_VIDEO) {
            result = SMALL_VIDEO_COLOR_LIST.get(color);
        } else {
            result = FEEDS_COLOR_LIST.get(color);
        }
        return result;
    }

    /**
     * Returns the shared static array itself, so writes by a caller change it for everyone.
     */
    public static int[] getCommonColorList(int scene) {
        int[] result;
        if (scene == SCENE_SMALL_VIDEO) {
            result = SMALL_VIDEO_COMMON_COLOR_LIST;
        } else {
            result = FEEDS_COMMON_COLOR_LIST;
        }
        return result;
    }

    public static int getDefaultColor(int scene) {
        int defaultColor;
        if (scene == SCENE_SMALL_VIDEO) {
            defaultColor = SMALL_VIDEO_COLOR_BLUE[0];
        } else {
            defaultColor = FEEDS_COLOR_BLUE[0];
        }
        return defaultColor;
    }

    /**
     * Picks one entry of the feeds palette whose base is originColor, falling back to the blue
     * palette when the color is unknown.
     */
    public static int getFeedsColor(int originColor, int colorPosition) {
        AppLog.debugLegacy(TAG, "getFeedsColor: originColor " + colorIntToHexString(originColor) + ", colorPosition " + colorPosition);
        int[] result = null;
        // Position 0 ignores originColor and yields FEEDS_COLOR_BLUE[0], even when originColor has
        // its own palette.
        if (colorPosition > POSITION_FEEDS_BTN_TEXT || colorPosition <= 0) {
            result = FEEDS_COLOR_BLUE;
        } else {
            // For example, opaque #FA5A55 at position 2 gives FEEDS_COLOR_RED[2], #BC4340, while
            // an unknown color at position 3 gives #233880.
            result = FEEDS_COLOR_LIST.get(originColor);
            if (result == null) {
                result = FEEDS_COLOR_BLUE;
            }
        }
        AppLog.debugLegacy(TAG, "getFeedsColor: result " + colorIntToHexString(result[colorPosition]));
        return result[colorPosition];
    }

}
