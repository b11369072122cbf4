/*
 * Builds a VButton as the blank view's control and colors it from a caller color, the app theme or
 * the system color. The base constructor calls createView, which picks a style from the type (and,
 * for type 0, the ROM version) and stores the button. applyTheme then decides text and stroke
 * colors, falling back to applyThemeColor when no explicit color is given. The size and text
 * setters just forward to the button once it exists.
 */
package com.torviria.widget.blank;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

import com.torviria.core.utils.VThemeIconUtils;
import com.torviria.core.utils.DeviceUtils;
import com.torviria.core.utils.AppContextHolder;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.widget.button.R;
import com.torviria.widget.button.VButton;

public class ButtonBlankView extends BlankView {
    /**
     * Assigned inside createView during the super constructor; it must keep no initializer, or
     * field initialization after super() would reset it to null.
     */
    private VButton button;

    public ButtonBlankView(Context context, int type) {
        super(context, type);
    }

    @Override
    public View createView(Context context, int type) {
        switch (type) {
            case 0:
                int style;
                // Type 0 picks an oval stroke style by ROM version, for example 6.5 fails the
                // first test, passes the second and gets VBlank_Button_Stroke_Oval.
                float os = OsVersionUtils.getRomVersion(context);
                if (os >= 7) {
                    style = com.torviria.widget.button.R.style.VBlank_Button_Stroke_Oval_vos7_0;
                } else if (os >= 6) {
                    style = com.torviria.widget.button.R.style.VBlank_Button_Stroke_Oval;
                } else {
                    style = com.torviria.widget.button.R.style.VBlank_Button_Stroke_Oval_vos5_0;
                }
                button = new VButton(context, null, 0, style);
                break;
            case 1:
                button = new VButton(context, null, 0, R.style.VButton_S);
                break;
            case 2:
                button = new VButton(context, null, 0, R.style.VButton_M);
                break;
            case 3:
                button = new VButton(context, null, 0, R.style.VButton_L);
                break;
            case 4:
                button = new VButton(context, null, 0, R.style.VButton_XL);
                break;
            case 5:
                button = new VButton(context, null, 0, R.style.VButton_PAD);
                break;
            // Any type outside 0 to 5 gets the large style, and draw type 2 when the app uses the
            // stroke style.
            default:
                button = new VButton(context, null, 0, R.style.VButton_L);
                if (AppContextHolder.isStrokeStyle()) {
                    button.setDrawType(2);
                }
                break;
        }

        return button;
    }

    @Override
    public void applyTheme(int color, float fillet, boolean followColor) {
        super.applyTheme(color, fillet, followColor);
        if (button != null) {
            // Fillet following is always switched on; the fillet argument is not read here.
            button.setFollowFillet(true);
            button.setFollowColor(followColor);
            if (themeFollow) {//跟随主题
                // A nonzero color is applied directly; the stroke is colored only outside the
                // stroke style.
                if (color != 0) {
                    button.setTextColor(color);
                    if (!AppContextHolder.isStrokeStyle()) {
                        button.setStrokeColor(color);
                    }
                } else {
                    //设置默认主题色
                    if (!followColor) {
                        //不适配系统主题色
                        applyThemeColor();
                    } else {
                        //适配系统主题色
                        int themeColor;
                        // With system colors enabled and the stroke style, the system primary
                        // color is used for text only, and every other case falls back to
                        // applyThemeColor.
                        if (VThemeIconUtils.isSystemColorEnabled(context) && AppContextHolder.isStrokeStyle()) {
                            themeColor = VThemeIconUtils.getSystemColor(context, VThemeIconUtils.SYSTEM_COLOR_KEY, VThemeIconUtils.COLOR_PRIMARY);
                            button.setTextColor(themeColor);
                        } else {
                            applyThemeColor();
                        }
                    }
                }
            } else {
                // Without theme following, only an explicit nonzero color changes the button; 0
                // leaves it as styled.
                if (color != 0) {
                    button.setTextColor(color);
                    if (!AppContextHolder.isStrokeStyle()) {
                        button.setStrokeColor(color);
                    }
                }
            }
        }
    }

    @Override
    public void setMaxWidth(int maxWidth) {
        if (button != null) {
            button.setMaxWidth(maxWidth);
        }
    }

    @Override
    public void setMinHeight(int minHeight) {
        if (button != null) {
            button.setMinHeight(minHeight);
        }
    }

    @Override
    public void setMinWidth(int minWidth) {
        if (button != null) {
            button.setMinWidth(minWidth);
        }
    }

    @Override
    public void setText(CharSequence text) {
        if (button != null) {
            button.setText(text);
        }
    }

    /**
     * Chooses between the app theme color and a named system color resource, the latter only when
     * system colors are available and the stroke style is off.
     */
    private void applyThemeColor() {
        //设置默认主题色
        int themeColor = VThemeIconUtils.getThemeColor(context);
        if (!DeviceUtils.isSystemColorAvailable(context) || AppContextHolder.isStrokeStyle()) {
            // A theme color of 0 means none was found, so the button keeps its current colors.
            if (themeColor != 0) {
                button.setTextColor(themeColor);
                if (!AppContextHolder.isStrokeStyle()) {
                    button.setStrokeColor(themeColor);
                }
            }
        } else {
            Context themeContext = context;
            // The lookup must run on the base context, not the bridge wrapper.
            if (themeContext instanceof ContextBridge) {
                themeContext = ((ContextBridge) themeContext).getBaseContext();//注意是baseContext
            }
            int colorId = DeviceUtils.getIdentifier(themeContext, "dialog_btn_text_normal_light", "color", "vivo");
            // An identifier of 0 means the resource does not exist, so nothing is changed.
            if (colorId != 0) {
                Resources res = themeContext.getResources();
                themeColor = res.getColor(colorId);
                // Draw type 2 also gets a matching stroke; other draw types only recolor the text.
                if (button.getDrawType() == 2) {
                    button.setTextColor(themeColor);
                    button.setStrokeColor(themeColor);
                } else {
                    button.setTextColor(themeColor);
                }
            }
        }
    }

}
