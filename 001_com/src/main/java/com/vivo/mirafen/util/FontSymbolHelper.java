/*
 * Creates and updates font-symbol icons through the shared ImageLoader, with drawable resources as
 * the fallback. Nearly every entry point first checks SystemPropertyUtil2.isRomVersionAtLeast16().
 * Below that version it returns false or null, does nothing, or shows fallbackResId. Most public
 * setters are thin aliases over a few workers: createSymbolDrawable for standalone drawables, and
 * applySymbolImage or setSymbolImageNoScale, which build a request via buildSymbolRequest and pass
 * it to ImageLoader.applyToView. Scaled variants multiply the size by system density and
 * fontScale, and animation helpers set callbacks, repeat counts and state before playback starts.
 */
package com.vivo.mirafen.util;

import android.content.Context;
import android.graphics.drawable.Animatable2;
import android.graphics.drawable.Drawable;
import android.graphics.text.fontsymbol.FontSymbolDrawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.common.R;
import com.vivo.mirafen.utils.common.SystemPropertyUtil2;

import ui.textsize.ScreenDensity;
import symbol.ImageLoader;
import symbol.ImageLoader.ImageRequestBuilder;

public class FontSymbolHelper {
    // Font symbol code points
    public static int symbolCodeExtraA = 0x100528;
    public static int symbolCodeExtraB = 0x103052;
    public static int symbolCodeExtraC = 0xE0097;
    public static int symbolCodeExtraD = 0xE0194;
    public static int symbolCodeExtraE = 0xE009A;
    public static int symbolCodeExtraF = 0xE0193;

    /**
     * Codes G through L are the values getSymbolDrawableByCode maps icon types onto.
     */
    public static int symbolCodeA = 0x10605F;
    public static int symbolCodeB = 0x103009;
    public static int symbolCodeC = 0x10005C;
    public static int symbolCodeD = 0x103042;
    public static int symbolCodeE = 0x10303F;
    public static int symbolCodeF = 0x10304B;
    public static int symbolCodeG = 0x10323A;
    public static int symbolCodeH = 0x103C12;
    public static int symbolCodeI = 0x103C10;
    public static int symbolCodeJ = 0x1030AB;
    public static int symbolCodeK = 0x103C11;
    public static int symbolCodeL = 0x1030B4;
    public static int symbolCodeM = 0x103976;
    public static int symbolCodeN = 0x10300F;
    public static int symbolCodeO = 0x1030A6;
    public static int symbolCodeP = 0x103055;
    public static int symbolCodeQ = 0x103C13;
    public static int symbolCodeR = 0x103075;
    public static int symbolCodeS = 0x103097;
    public static int symbolCodeT = 0x103116;
    public static int symbolCodeU = 0x103072;
    public static int symbolCodeV = 0x10011D;
    public static int symbolCodeW = 0x10311D;
    public static int symbolCodeX = 0x10325B;
    public static int symbolCodeY = 0x10306D;
    public static int symbolCodeZ = 0x1030A7;

    // Menu symbols: the same glyphs the feed's feedback menu uses for its "not interested" and
    // "report" items.
    public static int SYMBOL_NOT_INTERESTED = symbolCodeZ;
    /**
     * Same value as symbolCodeL, which getSymbolDrawableByCode uses for icon type 10007.
     */
    public static int SYMBOL_FEEDBACK = symbolCodeL;
    // Back arrow: the glyph SecondaryVideoDetailDelegate puts on its back button (ic_common_left_back).
    public static int SYMBOL_BACK = symbolCodeA;
    /**
     * SYMBOL_BACK and BACK_SYMBOL copy symbolCodeA at class initialization, so reassigning
     * symbolCodeA later leaves both unchanged.
     */
    public static int BACK_SYMBOL = symbolCodeA;
    // Search: the glyph SearchIconHelper.createSearchIconWithVisibility and the video detail search icon use.
    public static int SYMBOL_SEARCH = symbolCodeB;
    /**
     * Follows the same copy-at-initialization rule as the back symbols, taken from symbolCodeB.
     */
    public static int SEARCH_SYMBOL = symbolCodeB;
    // No glyph is known for these: 0 is the "no symbol" code (see getSymbolDrawableByCode), which
    // fails the support check, so the callers show their drawable resources.
    public static int SYMBOL_LIKE = 0;
    public static int SYMBOL_UNLIKE = 0;
    public static int SYMBOL_FAVORITE = 0;
    public static int SYMBOL_UNFAVORITE = 0;
    public static int SYMBOL_FAVORITE_ANIM = 0;
    public static int SYMBOL_FAVORITE_ANIM_CLICK = 0;
    public static int SYMBOL_SHARE = 0;
    public static int AUTHOR_SQUARE_SYMBOL = 0;
    public static int SYMBOL_COLLECTED = 0;
    public static int SYMBOL_UNCOLLECTED = 0;
    public static int SYMBOL_SHIELD = 0;
    public static int SYMBOL_REFRESH = 0;
    public static int SYMBOL_HISTORY = 0;
    public static int SYMBOL_CENTER = 0;
    public static int SYMBOL_NEWS_CENTER = 0;
    public static int SYMBOL_FONT_SIZE = 0;
    public static int symbolAdd = 0;
    public static int SYMBOL_DELETE = 0;
    public static int MESSAGE_SYMBOL = 0;
    public static int SETTING_SYMBOL = 0;

    public static void releaseDrawable(Drawable drawable) {
        // No-op on older ROMs and for null drawables, so callers can pass whatever they hold.
        if (!SystemPropertyUtil2.isRomVersionAtLeast16()) {
            return;
        }
        if (drawable != null) {
            ImageLoader.getInstance().release(drawable);
        }
    }

    public static void removeAnimationCallback(Drawable drawable, Animatable2.AnimationCallback callback) {
        if (!SystemPropertyUtil2.isRomVersionAtLeast16()) {
            return;
        }
        if (drawable != null && callback != null) {
            ImageLoader.getInstance().removeAnimationCallback(drawable, callback);
        }
    }

    /**
     * No ROM or support check is made here; getSymbolDrawableByCode and the scaled variants do
     * that first. colorId goes straight into color slot 0, and those callers pass a color already
     * resolved through context.getColor, not a resource id. A loader result that is not a Drawable
     * becomes null.
     */
    public static Drawable createSymbolDrawable(Context context, int unicode, int colorId, int weight, int size, int animation, int fallbackResId) {
        Object result = ImageLoader.getInstance().createDrawable(context, new ImageRequestBuilder().setResetAnimation(true)
                .setUnicode(unicode).setColor(0, colorId).setWeight(weight)
                .setSize(size).setAnimation(animation).setFallbackResId(fallbackResId));
        if (result instanceof Drawable) {
            return (Drawable) result;
        } else {
            return null;
        }
    }

    public static Drawable createNamedSymbolDrawable(Context context, int unicode, String namedSys, int weight, float size, boolean isDp, int animation, int fallbackResId) {
        // The size is in sp unless isDp is set, in which case the dp conversion replaces it.
        int symbolSize = BaseUtils.spToPx(context, size);
        if (isDp) {
            symbolSize = BaseUtils.dpToPx(context, size);
        }
        if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
            Object result = ImageLoader.getInstance().createDrawable(context, new ImageRequestBuilder().setResetAnimation(true)
                    .setUnicode(unicode).setWeight(weight).setSize(symbolSize).setFallbackResId(fallbackResId));
            // The named symbol is applied to the loader result before its type is checked.
            ImageLoader.getInstance().setNamedSymbol(result, namedSys);
            if (result instanceof Drawable) {
                return (Drawable) result;
            } else {
                // Both a non-Drawable result and an older ROM fall back to fallbackResId.
                return ContextCompat.getDrawable(context, fallbackResId);
            }
        } else {
            return ContextCompat.getDrawable(context, fallbackResId);
        }
    }

    public static Drawable getSymbolDrawableByCode(Context context, boolean isDarkMode, int iconType, int res2d) {
        int symbolCode = 0;
        // Icon types without a case, such as 10002 or 10006, keep code 0 and go to the support
        // check with it.
        switch (iconType) {
            case 10001:
                symbolCode = FontSymbolHelper.symbolCodeH;
                break;
            case 10003:
                symbolCode = FontSymbolHelper.symbolCodeI;
                break;
            case 10004:
                symbolCode = FontSymbolHelper.symbolCodeJ;
                break;
            case 10005:
                symbolCode = FontSymbolHelper.symbolCodeK;
                break;
            case 10007:
                symbolCode = FontSymbolHelper.symbolCodeL;
                break;
            case 10008:
                symbolCode = FontSymbolHelper.symbolCodeG;
                break;
            default:
                break;
        }
        // An unsupported code, or any code on an older ROM, shows res2d instead.
        if (!isSymbolCodeSupported(symbolCode)) {
            return ContextCompat.getDrawable(context, res2d);
        }
        // Fixed look: weight 400, 16dp taken from resources, no animation (-1), and a light or
        // dark color chosen by isDarkMode.
        Drawable drawable = createSymbolDrawable(context, symbolCode,
                context.getColor(isDarkMode ? R.color.color_E6FFFFFF : R.color.color_333333),
                400, context.getResources().getDimensionPixelSize(R.dimen.dp_16), -1, res2d);
        // The fixed drawable size is set only when the loader actually returned a
        // FontSymbolDrawable; any other drawable is returned untouched.
        if (drawable instanceof FontSymbolDrawable) {
            ((FontSymbolDrawable) drawable).setIsFixedDrawableSize(true);
        }
        return drawable;
    }

    public static Drawable createScaledSymbolDrawable(Context context, int unicode, int colorId, int weight, int size, int animation, int fallbackResId) {
        // Support is checked per code before any size work; on failure the plain resource comes
        // back without symbol styling.
        if (!isSymbolCodeSupported(unicode)) {
            return ContextCompat.getDrawable(context, fallbackResId);
        }
        // size is treated as dp and follows the user's font scale: 16 at density 3 and fontScale
        // 1.12 gives 53.76, cast down to 53 pixels.
        float textSize = size * ScreenDensity.getSystemDensity() * context.getResources().getConfiguration().fontScale;
        Drawable drawable = createSymbolDrawable(context, unicode,
                context.getColor(colorId),
                weight, (int) textSize, animation, fallbackResId);
        if (drawable instanceof FontSymbolDrawable) {
            ((FontSymbolDrawable) drawable).setIsFixedDrawableSize(true);
        }
        return drawable;
    }

    public static Drawable createScaledSymbolDrawableIfEnabled(Context context, boolean disableSymbol, int unicode, int colorId, int weight, int size, int animation, int fallbackResId) {
        // Unlike createScaledSymbolDrawable, this checks only the flag and the ROM, not
        // ImageLoader.isSupported, so unsupported codes still go to the loader together with
        // fallbackResId.
        if (disableSymbol || !SystemPropertyUtil2.isRomVersionAtLeast16()) {
            return ContextCompat.getDrawable(context, fallbackResId);
        }
        float textSize = size * ScreenDensity.getSystemDensity() * context.getResources().getConfiguration().fontScale;
        Drawable drawable = createSymbolDrawable(context, unicode,
                context.getColor(colorId),
                weight, (int) textSize, animation, fallbackResId);
        if (drawable instanceof FontSymbolDrawable) {
            ((FontSymbolDrawable) drawable).setIsFixedDrawableSize(true);
        }
        return drawable;
    }

    public static void initSymbolSupport() {
        // Only fetches the shared loader on newer ROMs; the reference is not kept.
        if (SystemPropertyUtil2.isRomVersionAtLeast16()) {
            ImageLoader loader = ImageLoader.getInstance();
        }
    }

    public static boolean isSymbolDrawable(Drawable drawable) {
        // True only for a real FontSymbolDrawable on a newer ROM, so a fallback resource drawable
        // reports false.
        return SystemPropertyUtil2.isRomVersionAtLeast16() && drawable instanceof FontSymbolDrawable;
    }

    public static boolean isSymbolCodeSupported(int unicode) {
        // Checks one code; isSymbolEnabled instead asks whether the loader is enabled at all.
        return SystemPropertyUtil2.isRomVersionAtLeast16() && ImageLoader.isSupported(unicode);
    }

    public static boolean hasUnsupportedSymbol(int[] unicodes) {
        // A null array throws here; an empty array counts as unsupported, and so does any older
        // ROM.
        int length = unicodes.length;
        if (length == 0) {
            return true;
        }
        if (!SystemPropertyUtil2.isRomVersionAtLeast16()) {
            return true;
        }
        // Stops at the first code ImageLoader reports as unsupported.
        for (int code : unicodes) {
            if (!ImageLoader.isSupported(code)) {
                return true;
            }
        }

        return false;
    }

    public static boolean isSupported() {
        // isSymbolFontSupported and isSupported both end in isSymbolEnabled.
        return isSymbolEnabled();
    }

    public static boolean isSymbolFontSupported() {
        return isSupported();
    }

    public static Object setSymbolIcon(ImageView imageView, int unicode, int colorId, int weight, int size, int fallbackResId) {
        // Goes through setSymbolImageDefault to setSymbolImageNoScale, so size is used unscaled
        // and no animation (-1) is requested.
        return setSymbolImageDefault(imageView, unicode, colorId, weight, size, fallbackResId);
    }

    public static boolean isSymbolSupported(int unicode) {
        return isSymbolCodeSupported(unicode);
    }

    public static boolean startAnimation(Drawable drawable, Animatable2.AnimationCallback callback) {
        return startSymbolAnimation(drawable, callback);
    }

    public static void unregisterAnimationCallback(Drawable drawable, Animatable2.AnimationCallback callback) {
        removeAnimationCallback(drawable, callback);
    }

    public static boolean isSymbolEnabled() {
        // Needs both the ROM check and ImageLoader's global enabled switch; support for individual
        // codes is not checked.
        return SystemPropertyUtil2.isRomVersionAtLeast16() && ImageLoader.getInstance().isEnabled();
    }

    /**
     * The shared request shape for the view-based setters; the color always goes into slot 0.
     */
    private static ImageRequestBuilder buildSymbolRequest(
            boolean resetAnimation,
            int unicode,
            int colorId,
            int weight,
            int size,
            int animation,
            int fallbackResId
    ) {
        return new ImageRequestBuilder()
                .setResetAnimation(resetAnimation)
                .setUnicode(unicode)
                .setColor(0, colorId)
                .setWeight(weight)
                .setSize(size)
                .setAnimation(animation)
                .setFallbackResId(fallbackResId);
    }

    public static void addAnimationCallback(Drawable drawable, Animatable2.AnimationCallback callback) {
        if (!SystemPropertyUtil2.isRomVersionAtLeast16()) {
            return;
        }
        // Nothing is registered unless both drawable and callback are non-null.
        if (drawable != null && callback != null) {
            ImageLoader.getInstance().addAnimationCallback(drawable, callback);
        }
    }

    public static void limitAnimationRepeat(Drawable drawable, boolean isLimited, int maxRepeat) {
        if (drawable == null) {
            return;
        }
        if (!SystemPropertyUtil2.isRomVersionAtLeast16()) {
            return;
        }
        // Example: a repeat count of 5 with maxRepeat 2 is set to 3, and a count at or below
        // maxRepeat is left alone; the unlimited case sets -1.
        if (isLimited) {
            int remainingCount = ImageLoader.getInstance().getRepeatCount(drawable);
            if (remainingCount > maxRepeat) {
                ImageLoader.getInstance().setRepeatCount(drawable, remainingCount - maxRepeat);
            }
        } else {
            ImageLoader.getInstance().setRepeatCount(drawable, -1);
        }
    }

    public static Drawable setExclusiveSymbolImage(ImageView imageView, int unicode, int colorId, int weight, int size) {
        // When symbols are disabled the view is not touched; no fallback resource is ever set, and
        // a non-Drawable result also gives null.
        if (isSymbolEnabled()) {
            Object result = ImageLoader.getInstance().applyToView(imageView, new ImageRequestBuilder().setResetAnimation(true)
                    .setUnicode(unicode)
                    .setColor(0, colorId)
                    .setWeight(weight)
                    .setStyle("exclusive")
                    .setSize(size));
            if (result instanceof Drawable) {
                return (Drawable) result;
            }
        }
        return null;
    }

    public static Object setSymbolImage(ImageView imageView, int unicode, int colorId, int weight, int size, int fallbackResId) {
        // Scaled size, no animation and zero margins, so the layout becomes exactly the scaled
        // size on both axes.
        return setSymbolImageWithMargins(imageView, unicode, colorId, weight, size, -1, 0, fallbackResId);
    }

    public static Object setSymbolImageWithPadding(ImageView imageView, int unicode, int colorId, int weight, int size, int animation, int fallbackResId) {
        // The margin is 0 here; only the animation argument differs from setSymbolImage.
        return setSymbolImageWithMargins(imageView, unicode, colorId, weight, size, animation, 0, fallbackResId);
    }

    public static Object setSymbolImageWithMargins(ImageView imageView, int unicode, int colorId, int weight, int size, int animation, int padding, int fallbackResId) {
        // The same margin value is added to both width and height.
        return setSymbolImageWithSize(imageView, unicode, colorId, weight, size, animation, padding, padding, fallbackResId);
    }

    public static Object setSymbolImageWithSize(ImageView imageView, int unicode, int colorId, int weight, int size, int animation, int widthMargin, int heightMargin, int fallbackResId) {
        return applySymbolImage(imageView, unicode, colorId, weight, size, animation, widthMargin, heightMargin, fallbackResId, true);
    }

    public static Object setSymbolImageAuto(ImageView imageView, int unicode, int colorId, int weight, int size, int animation, int fallbackResId, boolean updateSize) {
        // Zero margins; updateSize decides whether the layout size is rewritten.
        return applySymbolImage(imageView, unicode, colorId, weight, size, animation, 0, 0, fallbackResId, updateSize);
    }

    public static Object setSymbolImageFixedSize(ImageView imageView, int unicode, int colorId, int weight, int size, int animation, int width, int height, int fallbackResId) {
        if (imageView == null) {
            return null;
        }
        if (!SystemPropertyUtil2.isRomVersionAtLeast16()) {
            imageView.setImageResource(fallbackResId);
            return null;
        }
        // Uses the same density and fontScale scaling as applySymbolImage, but the layout takes
        // the given width and height. The view must already have layout params.
        float textSize = size * ScreenDensity.getSystemDensity() * imageView.getResources().getConfiguration().fontScale;
        Object result = ImageLoader.getInstance().applyToView(imageView, buildSymbolRequest(false, unicode, colorId, weight, (int) textSize, animation, fallbackResId));
        if (result instanceof FontSymbolDrawable) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;
            return result;
        }
        return null;
    }

    public static Object setSymbolImageDefault(ImageView imageView, int unicode, int colorId, int weight, int size, int fallbackResId) {
        return setSymbolImageNoScale(imageView, unicode, colorId, weight, size, -1, fallbackResId);
    }

    public static Object setSymbolImageNoScale(ImageView imageView, int unicode, int colorId, int weight, int size, int animation, int fallbackResId) {
        // Unlike applySymbolImage, the size is passed unscaled, resetAnimation is true, and the
        // loader's result is returned whatever its type.
        if (imageView == null) {
            return null;
        }
        if (!SystemPropertyUtil2.isRomVersionAtLeast16()) {
            imageView.setImageResource(fallbackResId);
            return null;
        }
        return ImageLoader.getInstance().applyToView(imageView, buildSymbolRequest(true, unicode, colorId, weight, size, animation, fallbackResId));
    }

    public static boolean setSymbolColor(ImageView imageView, int colorId) {
        // imageView must be non-null. Returns the drawable's own setColor result, or false on an
        // older ROM or when there is no symbol drawable to recolor.
        if (imageView.getDrawable() == null) {
            return false;
        }
        if (!SystemPropertyUtil2.isRomVersionAtLeast16()) {
            return false;
        }
        if (!(imageView.getDrawable() instanceof FontSymbolDrawable)) {
            return false;
        }
        return ((FontSymbolDrawable) imageView.getDrawable()).setColor(0, colorId);
    }

    /**
     * Lets a symbol drawable mirror itself in right-to-left layouts.
     */
    public static void setAutoMirrored(Object drawable, boolean mirrored) {
        // Applies to any Drawable, with no ROM check.
        if (drawable instanceof Drawable) {
            ((Drawable) drawable).setAutoMirrored(mirrored);
        }
    }

    public static void setSymbolAnimationEnabled(Object drawable, boolean enabled) {
        if (drawable == null) {
            return;
        }
        if (!SystemPropertyUtil2.isRomVersionAtLeast16()) {
            return;
        }
        // Non-symbol drawables are ignored even on newer ROMs.
        if (drawable instanceof FontSymbolDrawable) {
            ImageLoader.getInstance().setAnimationEnabled(drawable, enabled);
        }
    }

    public static boolean startSymbolAnimation(Drawable drawable, Animatable2.AnimationCallback callback) {
        if (!SystemPropertyUtil2.isRomVersionAtLeast16()) {
            return false;
        }
        if (drawable == null) {
            return false;
        }
        // The callback is added before starting and stays registered, so remove it with
        // removeAnimationCallback when done.
        if (callback != null) {
            FontSymbolHelper.addAnimationCallback(drawable, callback);
        }
        return ImageLoader.getInstance().startAnimation(drawable);
    }

    private static Object applySymbolImage(
            ImageView imageView,
            int unicode,
            int colorId,
            int weight,
            int size,
            int animation,
            int widthMargin,
            int heightMargin,
            int fallbackResId,
            boolean updateSize
    ) {
        if (imageView == null) {
            return null;
        }
        if (!SystemPropertyUtil2.isRomVersionAtLeast16()) {
            imageView.setImageResource(fallbackResId);
            return null;
        }
        float textSize = size * ScreenDensity.getSystemDensity() * imageView.getResources().getConfiguration().fontScale;
        // This request sets resetAnimation to false, unlike setSymbolImageNoScale.
        Object result = ImageLoader.getInstance().applyToView(imageView, buildSymbolRequest(false, unicode, colorId, weight, (int) textSize, animation, fallbackResId));
        if (result instanceof FontSymbolDrawable) {
            if (updateSize) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                // Example: size 20 at density 2.75 and fontScale 1.0 gives 55.0, and widthMargin 8
                // makes the width 63. Layout params must already exist.
                layoutParams.width = (int) (widthMargin + textSize);
                layoutParams.height = (int) (heightMargin + textSize);
            }
            return result;
        }
        return null;
    }

    /**
     * Shows the (animatable) symbol in the view, reset to its first frame, and returns its
     * drawable; null on older ROMs or when the loader yields no Drawable.
     */
    public static Drawable createSymbolAnimDrawable(ImageView imageView, int unicode, int color, int weight, int size) {
        if (imageView == null || !SystemPropertyUtil2.isRomVersionAtLeast16()) {
            return null;
        }
        // Requests no animation (-1) and passes 0 as the fallback resource id.
        Object result = ImageLoader.getInstance().applyToView(imageView, buildSymbolRequest(true, unicode, color, weight, size, -1, 0));
        return result instanceof Drawable ? (Drawable) result : null;
    }

    public static Drawable createSymbolDrawable(ImageView imageView, int unicode, int color, int weight, int size) {
        // Has the same name as the Context overload, but takes a view and applies the symbol to
        // it.
        return createSymbolAnimDrawable(imageView, unicode, color, weight, size);
    }

    /** Puts the symbol in its selected or plain state and sets how often its animation repeats. */
    public static void setSymbolState(Drawable drawable, boolean selected, int repeatCount) {
        if (drawable == null || !SystemPropertyUtil2.isRomVersionAtLeast16()) {
            return;
        }
        // An empty state set clears every state, not just selected, before the repeat count is
        // set.
        drawable.setState(selected ? new int[] { android.R.attr.state_selected } : new int[0]);
        ImageLoader.getInstance().setRepeatCount(drawable, repeatCount);
    }

    /** Like setSymbolState, then plays the animation toward that state. */
    public static boolean playSymbolAnimation(Drawable drawable, boolean selected, int repeatCount) {
        setSymbolState(drawable, selected, repeatCount);
        // No callback is registered; returns false on older ROMs or for a null drawable.
        return startSymbolAnimation(drawable, null);
    }
}
