/*
 * Helpers for the time-manager feature. They pick which provider holds the list of apps over their
 * time limit and check support, installation and the on/off switch. They also query that list, dim
 * an icon, and prefix text with an hourglass icon. Two provider packages are handled: the
 * family-care package is preferred whenever it is installed and the other serves as fallback, the
 * same choice OutOfTimeAppObserver makes when it registers.
 */
package app.outoftime;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

import com.cymerio.secure.outoftimeapp.R;

import java.util.ArrayList;
import java.util.List;

public class OutOfTimeUtils {
    public static final Uri IQOO_PROVIDER_URI = Uri.parse(
            "content://com.cymerio.secure.TimeManagerAppProvider/" + "out_of_time_app_list");
    private static final String IQOO_SERVICE = "com.cymerio.secure";
    public static final Uri FAMILYCARE_PROVIDER_URI = Uri.parse(
            "content://com.vivo.familycare.local.TimeManagerAppProvider/"
                    + "out_of_time_app_list");
    static final String VIVO_FAMILY_SERVICE = "com.vivo.familycare.local";
    private static final String TIME_MANAGER_SUPPTOR_KEY = "time_manager_support";
    private static final String KEY_TIME_MANAGER_FUNCTION_SWITCH = "key_time_manager_function_switch";
    private static final String PACKAGE_COLUM = "package";
    //默认开启
    public static boolean defaultEnabled = true;
    /**
     * Projection for provider queries; only the package-name column is requested.
     */
    private static final String[] packageColumns = {PACKAGE_COLUM};

    // 将图片转换为灰色图片（颜色调整为45%）
    public static Bitmap toGrayscaleBitmap(Drawable drawable) {
        Bitmap result = null;
        // A null drawable gives a null bitmap.
        if (drawable == null) return null;
        ColorMatrix matrix = new ColorMatrix();
        // Scales red, green and blue to 45% and keeps alpha, so a pixel of (200, 100, 40) becomes
        // (90, 45, 18).
        matrix.setScale(0.45f, 0.45f, 0.45f, 1.0f);
        drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
        // Size comes from the underlying bitmap for a BitmapDrawable and from the intrinsic size
        // otherwise; drawables with no intrinsic size report -1, fail the check below and produce
        // null.
        int width = (drawable instanceof BitmapDrawable) ? ((BitmapDrawable) drawable).getBitmap()
                .getWidth() : drawable.getIntrinsicWidth();
        int height = (drawable instanceof BitmapDrawable) ?
                ((BitmapDrawable) drawable).getBitmap().getHeight() : drawable.getIntrinsicHeight();
        if (width > 0 && height > 0) {
            result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(result);
            // The filter and the new bounds are applied to the caller's drawable itself, and the
            // filter is cleared after drawing.
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            drawable.clearColorFilter();
        }
        return result;
    }


    public static Drawable toGrayDrawable(Context context, Drawable drawable) {
        // Returns null for a null context or drawable, or when no bitmap could be produced.
        if (drawable == null || context == null) return null;
        Bitmap grayBitmap = toGrayscaleBitmap(drawable);
        if (grayBitmap == null) return null;
        return new BitmapDrawable(context.getResources(), grayBitmap);
    }


    static class CenteredImageSpan extends ImageSpan {

        public CenteredImageSpan(Drawable drawable) {
            super(drawable);
        }

        @Override
        public void draw(@NonNull Canvas canvas, CharSequence text, int start, int end, float x,
                         int top, int y, int bottom, @NonNull Paint paint) {
            Drawable b = getDrawable();
            Paint.FontMetricsInt fontMetricsInt = paint.getFontMetricsInt();
            // Centers the image on the midpoint between ascent and descent around the baseline y.
            // For example, with y = 100, ascent = -40, descent = 10 and a 20 px tall drawable, the
            // midline is (110 + 60) / 2 = 85 and transY = 75, so the image spans 75 to 95.
            int transY = (y + fontMetricsInt.descent + y + fontMetricsInt.ascent) / 2 - b.getBounds().bottom / 2;
            canvas.save();
            canvas.translate(x, transY);
            b.draw(canvas);
            canvas.restore();
        }
    }

    public static CharSequence createClockPrefixText(Context context, String str, int i, boolean z) {
        if (context == null || str == null) {
            return null;
        }
        Drawable drawable;
        // z true selects the black hourglass drawable, otherwise the white one.
        if (z) {
            drawable = context.getResources().getDrawable(R.drawable.sand_clock_black, null);
        } else {
            drawable = context.getResources().getDrawable(R.drawable.sand_clock_white, null);
        }
        // i is the target height in pixels and the width keeps the icon's aspect ratio: a 24x32
        // intrinsic icon with i = 48 gets bounds of 36x48.
        drawable.setBounds(0, 0, (int) (((float) i) * (((float) drawable.getIntrinsicWidth()) / ((float) drawable.getIntrinsicHeight()))), i);
        CenteredImageSpan centeredImageSpan = new CenteredImageSpan(drawable);
        // The leading "i" is a placeholder character that the span replaces with the icon; the
        // space separates the icon from str.
        SpannableString spannableString = new SpannableString("i " + str);
        spannableString.setSpan(centeredImageSpan, 0, 1, 1);
        return spannableString;
    }

    public static boolean isTimeManagerSupported(Context context) {
        // A null context is treated as supported.
        if (context == null) {
            return true;
        }
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(VIVO_FAMILY_SERVICE, PackageManager.GET_META_DATA);
            // If the family-care package is installed with metadata, its time_manager_support flag
            // decides, and a missing key reads as false; only a missing package or missing
            // metadata falls through to the other package.
            if (appInfo.metaData != null) {
                return appInfo.metaData.getBoolean(TIME_MANAGER_SUPPTOR_KEY);
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(IQOO_SERVICE, PackageManager.GET_META_DATA);
            if (appInfo.metaData != null) {
                return appInfo.metaData.getBoolean(TIME_MANAGER_SUPPTOR_KEY);
            }
        }
        catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
        }
        // Neither package provided metadata, so the feature counts as unsupported.
        return false;
    }

    /**
     * 判断服务是否安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageInfo packageInfo = null;
        try {
            // Any lookup failure means not installed; flags 0 request no extra package details.
            packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return packageInfo != null;
    }


    public static boolean isFunctionEnabled(Context context) {
        // The switch counts as on only when the secure setting is exactly 1; an absent setting
        // defaults to 0 and reads as off.
        return Settings.Secure.getInt(context.getContentResolver(),
                KEY_TIME_MANAGER_FUNCTION_SWITCH, 0) == 1;
    }

    public static List<String> queryOutOfTimeApps(Context context) {
        // Every early or failing path returns an empty, non-null list: null context, switch off,
        // null cursor or any exception during the query.
        List<String> apps = new ArrayList<>();
        if (context == null) {
            return apps;
        }
        if (!isFunctionEnabled(context)) {
            return apps;
        }
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = null;
        try {
            // Queries the same provider that OutOfTimeAppObserver.AppListObserver registers on,
            // chosen by whether the family-care package is installed.
            if (OutOfTimeUtils.isPackageInstalled(context, OutOfTimeUtils.VIVO_FAMILY_SERVICE)) {
                cursor = resolver.query(OutOfTimeUtils.FAMILYCARE_PROVIDER_URI,
                        packageColumns, null, null, null);
            } else {
                cursor = resolver.query(OutOfTimeUtils.IQOO_PROVIDER_URI, packageColumns,
                        null, null, null);
            }
            if (cursor != null) {
                int index = cursor.getColumnIndex(PACKAGE_COLUM);
                if (cursor.getCount() > 0) {
                    apps.clear();
                }
                while (cursor.moveToNext()) {
                    String pkg = cursor.getString(index);
                    // Duplicates are dropped with a linear contains check, keeping the order in
                    // which rows first appear.
                    if (!apps.contains(pkg)) {
                        apps.add(pkg);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed in all cases, including after an exception, and a failure to
            // close is only printed.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return apps;
    }
}
