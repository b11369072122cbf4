/*
 * View and resource helpers: reading a raw resource as text, setting visibility on a view that may
 * be null, detecting and applying night mode, and switching a WebView page between dark and
 * default styles with injected JavaScript. Failures are logged through TipsLog and turned into a
 * fallback return value.
 */
package tips.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.view.View;
import android.webkit.WebView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;

public class UIUtil2 {

    /**
     * Each line gets "\n" appended, so non-empty output always ends with a newline. An IOException
     * while reading returns "" rather than partial text, because str is set only after the loop.
     * openRawResource is outside the try, so an unknown id throws to the caller.
     */
    public static String readRawResource(Context context, int id) {
        String str = "";
        Resources res = context.getResources();
        if (res != null) {
            InputStream input = res.openRawResource(id);
            BufferedReader in = new BufferedReader(new InputStreamReader(input));
            StringBuilder buffer = new StringBuilder();
            String line;
            try {
                while ((line = in.readLine()) != null) {
                    buffer.append(line).append("\n");
                }
                str = buffer.toString();
            } catch (IOException e) {
                TipsLog.error("UIUtil","e = " + e);
            } finally {
                try {
                    input.close();
                } catch (IOException e) {
                    TipsLog.error("UIUtil", "e = " + e.getMessage());
                }
            }
        }

        return str;
    }

    public static void setViewVisibility(View view, int visibility) {
        if (view != null) {
            view.setVisibility(visibility);
        }
    }

    /**
     * 通过反射实现日夜间模式适配
     * @param view
     * @param nightMode
     */
    public static void setViewNightMode(View view, boolean nightMode) {
        if (view == null) {
            return;
        }
        try {
            Method method;
            Class viewClass;
            // Uses the same lookup as ReflectUtil.setViewNightMode; true becomes mode 1 and false
            // becomes mode 0.
            if (Build.VERSION.SDK_INT >= 29) {
                viewClass = Class.forName("android.view.View");
            } else {
                viewClass = Class.forName("android.view.VivoBaseView");
            }
            method = viewClass.getDeclaredMethod("setNightMode", int.class);
            method.setAccessible(true);
            method.invoke(view, nightMode ? 1 : 0);
        } catch (Exception e) {
            TipsLog.error("UIUtil", "e = " + e.getMessage());
        }

    }

    public static  boolean isNightMode(Context context) {
        try {
            int mode = context.getResources().getConfiguration().uiMode;
            // Only the night bits of uiMode are compared, so UI_MODE_NIGHT_NO and
            // UI_MODE_NIGHT_UNDEFINED both give false.
            return  (mode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
        } catch (Exception e) {
            TipsLog.errorWithThrowable("UIUtil", "getNightMode: ex", e);
        }
        return false;
    }

    /** 修改webview 日夜间模式显示
     *
     * @param js             注入的js
     * @param webView
     * @param isNightModeOn     开关是否日夜间
     */
    public static boolean applyWebViewNightMode(String js, WebView webView, boolean isNightModeOn, String darkModeFunc, String defaultModeFunc) {
        // A null webView or js returns false before any script runs.
        if (webView == null || js == null) {
            return false;
        }
        try {
            // The script is loaded first so that it can define the function called next.
            webView.loadUrl("javascript:" + js);

            String jsFunc;
            if (isNightModeOn) {
                //调用函数方法
                jsFunc = "javascript:" + darkModeFunc + "()";

            } else {
                jsFunc = "javascript:" + defaultModeFunc + "()";

            }
            // evaluateJavascript runs asynchronously and no callback is given, so true means the
            // calls were issued, not that the page has changed.
            webView.evaluateJavascript(jsFunc, null);
            return true;
        } catch (Exception e) {
            TipsLog.errorWithThrowable("UIUtil", "applyWebViewNightMode: ", e);
            return false;
        }
    }
}
