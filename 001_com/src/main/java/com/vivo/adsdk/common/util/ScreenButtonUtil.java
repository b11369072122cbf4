/*
 * Turns a screen button config into one carrying a Lottie load task, taken either from a bundled
 * asset animation or from a downloaded material file. toRealScreenButton is the entry point. It
 * first checks that the Lottie view class exists, then branches on button type 1, 7 or 2. A URL
 * equal to that type's built-in address loads the matching asset, a reported download loads from
 * the material path, and anything else falls back to buildLocalScreenButton. A throwable or null
 * outcome is replaced by ScreenButton.getDefault().
 */
package com.vivo.adsdk.common.util;

import android.content.Context;
import android.text.TextUtils;

import com.airbnb.lottie.LottieCompositionFactory;
import com.vivo.adsdk.ads.immersive.utlis.StreamCloseUtil;
import com.vivo.adsdk.common.marterial.MaterialHelper;
import com.vivo.adsdk.common.model.ScreenButton;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class ScreenButtonUtil {
    static final String TAG = "ScreenButtonUtil";

    /**
     * 构建本地的按钮icon
     *
     * @param context
     */
    private static void buildLocalBtnScreenButton(Context context, ScreenButton mScreenButton) throws IOException {
        // Opens the button_default.zip asset as a zip stream and passes it to
        // LottieCompositionFactory.fromZipStream, with the asset name as the cache key. The
        // returned LottieTask is stored on the given button.
        InputStream inputStream = context.getAssets().open("lottie/button_default.zip");
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        mScreenButton.setLottieTask(LottieCompositionFactory.fromZipStream(zipInputStream, "button_default.zip"));
    }

    /**
     * 构建本地的小手灵动icon
     *
     * @param mScreenButton
     */
    private static ScreenButton buildLocalScreenButton(Context context, ScreenButton mScreenButton, boolean islocal) throws IOException {
        //兜底的本地icon
        if (islocal) {
            // When islocal is true the passed-in button is ignored, even if null. A fresh slide
            // config is parsed from inline JSON, loaded from the slide asset and marked actualType
            // -3.
            ScreenButton localScreenButton = new ScreenButton("{\"defaultText\":\"跳转详情页或第三方应用\",\"type\":2,\"cyclePlay\":0,\"url\":\"https://brandads-static.example/Y72boqwTE4HYhUsT/202208220/79e3e6d124828dde1227bfaddf8ced53.json\",\"cartoonW\":858,\"cartoonH\":360,\"cartoonY1\":84,\"cartoonY2\":264,\"cartoonO\":6,\"hotW\":1,\"hotH\":1,\"hotX\":0,\"hotY\":0,\"slideY\":200,\"id\":403,\"defaultId\":-2,\"shakeDegree\":60}");
            buildLocalSlideScreenButton(context, localScreenButton);
            localScreenButton.setActualType(-3);
            return localScreenButton;
        }
        /**
         * 构建本地摇一摇icon（兜底）
         */
        if (mScreenButton != null && mScreenButton.getDefaultId() == -2) {
            // Otherwise defaultId picks the fallback: -2 gives the shake asset with actualType -2,
            // and -3 gives the slide asset with actualType -3. Any other value, or a null button,
            // returns null, which toRealScreenButton replaces with the default button.
            ScreenButton localScreenButton = new ScreenButton("{\"defaultId\":-2,\"defaultText\":\"跳转详情页或第三方应用\",\"cartoonW\":\"1080\",\"cartoonH\":\"400\",\"cyclePlay\":\"1\",\"cartoonO\":\"6\",\"cartoonY1\":\"114\",\"cartoonY2\":\"295\",\"type\":7,\"hotW\":\"1\",\"hotH\":\"1\",\"hotX\":\"0\",\"hotY\":\"0\",\"url\":\"https://brandads-static.example/Y72boqwTE4HYhUsT/202308226/fe52c65b48b354bd8541835416d1dd5f.json\",\"acSpeed\":15,\"shakeDegree\":30}");
            buildLocalShakeScreenButton(context, localScreenButton);
            localScreenButton.setActualType(-2);
            return localScreenButton;
        } else if (mScreenButton != null && mScreenButton.getDefaultId() == -3) { //构建本地小手软引导icon（兜底）
            ScreenButton localScreenButton = new ScreenButton("{\"defaultText\":\"跳转详情页或第三方应用\",\"type\":2,\"cyclePlay\":0,\"url\":\"https://brandads-static.example/Y72boqwTE4HYhUsT/202208220/79e3e6d124828dde1227bfaddf8ced53.json\",\"cartoonW\":858,\"cartoonH\":360,\"cartoonY1\":84,\"cartoonY2\":264,\"cartoonO\":6,\"hotW\":1,\"hotH\":1,\"hotX\":0,\"hotY\":0,\"slideY\":200,\"id\":403,\"defaultId\":-2,\"shakeDegree\":60}");
            buildLocalSlideScreenButton(context, localScreenButton);
            localScreenButton.setActualType(-3);
            return localScreenButton;
        } else {
            return null;
        }
    }

    private static void buildLocalShakeScreenButton(Context context, ScreenButton mScreenButton) throws IOException {
        // Same zip-stream loading as the default button, using the shake asset and its own cache
        // key.
        InputStream inputStream = context.getAssets().open("lottie/shake_default.zip");
        ZipInputStream zipInputStream = new ZipInputStream(inputStream);
        mScreenButton.setLottieTask(LottieCompositionFactory.fromZipStream(zipInputStream, "shake_default.zip"));
    }

    private static void buildLocalSlideScreenButton(Context context, ScreenButton mScreenButton) throws IOException {
        // Unlike the other asset builders, this one reads only the first zip entry into memory and
        // parses it as JSON, so the animation JSON must be the first entry. An empty zip leaves
        // the button without a task. Example: a 2500-byte entry is read in chunks of 1024, 1024
        // and 452 bytes before read returns -1. Both streams are closed in finally, even on
        // failure.
        InputStream inputStream = null;
        ZipInputStream zipInputStream = null;
        try {
            inputStream = AssetsTool.getInputStream(context, "lottie/slide_default.zip");
            zipInputStream = new ZipInputStream(inputStream);
            ByteArrayOutputStream baos;
            if (zipInputStream.getNextEntry() != null) {
                baos = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = zipInputStream.read(buffer)) != -1) {
                    baos.write(buffer, 0, len);
                }
                mScreenButton.setLottieTask(LottieCompositionFactory.fromJsonInputStream(new ByteArrayInputStream(baos.toByteArray()), "slide_default.zip"));
            }
        } finally {
            StreamCloseUtil.close(inputStream);
            StreamCloseUtil.close(zipInputStream);
        }
    }

    /**
     * 构建已下载的在线按钮icon
     */
    private static ScreenButton buildOnlineScreenButton(ScreenButton mScreenButton) throws FileNotFoundException {
        // Looks up the local file for the URL through MaterialHelper and returns null if it is
        // missing. The loader is chosen by URL suffix: .json goes to fromJsonInputStream and .zip
        // to fromZipStream. Any other suffix returns the button with no task set.
        String url = mScreenButton.getUrl();
        String materialPath = MaterialHelper.from().getScreenButtonMaterialPath(url);
        File file = new File(materialPath);
        if (!file.exists()) {
            return null;
        }
        if (url.endsWith(".json")) {
            mScreenButton.setLottieTask(LottieCompositionFactory.fromJsonInputStream(new FileInputStream(materialPath), file.getName()));
        } else if (url.endsWith(".zip")) {
            mScreenButton.setLottieTask(LottieCompositionFactory.fromZipStream(new ZipInputStream(new FileInputStream(materialPath)), file.getName()));
        }
        return mScreenButton;
    }

    public static boolean isLocalScreenButtonUrl(String screenButtonUrl) {
        //用来区分是否命中本地小手icon、引导按钮icon、摇一摇icon
        return "https://brandads-static.example/Y72boqwTE4HYhUsT/202204108/a8c034fcf88a0e349a2b2076a3a3774a.json".
                equals(screenButtonUrl)
                || "https://brandads-static.example/Y72boqwTE4HYhUsT/202208220/79e3e6d124828dde1227bfaddf8ced53.json".
                equals(screenButtonUrl)
                || "https://brandads-static.example/Y72boqwTE4HYhUsT/202308226/fe52c65b48b354bd8541835416d1dd5f.json".
                equals(screenButtonUrl);
    }

    /**
     * 转化为真实的按钮icon数据
     * 1、如果button为null或者为不可用数据，则构建本地的按钮icon（小手灵动）；如果button为可用数据，则进行判断。
     * 2、如果url为本地url，则也构建本地的按钮icon，否则走在线的逻辑。
     * 3、当网络加载存在失败的情况，则构建本地的按钮icon。
     *
     * @param button
     * @return
     */

    public static ScreenButton toRealScreenButton(Context context, ScreenButton button, boolean islocal) {
        try {
            // Without the Lottie view class no animation can be shown, so button becomes null and
            // the default is returned.
            if (ClassUtil.isExistClass("com.airbnb.lottie.LottieAnimationView")) {
                // A null or unusable config goes straight to the local fallback, where islocal and
                // defaultId decide the result.
                if (button == null || !button.isScreenButtonConfigUsable()) {
                    button = buildLocalScreenButton(context, button, islocal);
                } else if (button.getType() == 1) {
                    if ("https://brandads-static.example/Y72boqwTE4HYhUsT/202204108/a8c034fcf88a0e349a2b2076a3a3774a.json".equals(button.getUrl())) {
                        buildLocalBtnScreenButton(context, button);
                        button.setScreenButtonLoadSuccess(true);
                        button.setActualType(button.getType());
                    } else {
                        String url = button.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            boolean result = MaterialHelper.from().isScreenButtonDownload(url);
                            if (result) {
                                // The flags are set on the incoming object before the file check.
                                // If the file is missing, buildOnlineScreenButton returns null and
                                // the default button replaces this one.
                                button.setScreenButtonLoadSuccess(true);
                                button.setActualType(button.getType());
                                button = buildOnlineScreenButton(button);
                            } else {
                                button = buildLocalScreenButton(context, button, islocal);
                            }
                        } else {
                            button = buildLocalScreenButton(context, button, islocal);
                        }
                    }
                } else if (button.getType() == 7) {
                    if ("https://brandads-static.example/Y72boqwTE4HYhUsT/202308226/fe52c65b48b354bd8541835416d1dd5f.json".equals(button.getUrl())) {
                        buildLocalShakeScreenButton(context, button);
                        button.setScreenButtonLoadSuccess(true);
                        button.setActualType(button.getType());
                    } else {
                        String url = button.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            boolean result = MaterialHelper.from().isScreenButtonDownload(url);
                            if (result) {
                                button.setScreenButtonLoadSuccess(true);
                                button.setActualType(button.getType());
                                button = buildOnlineScreenButton(button);
                            } else {
                                button = buildLocalScreenButton(context, button, islocal);
                            }
                        } else {
                            button = buildLocalScreenButton(context, button, islocal);
                        }
                    }
                } else if (button.getType() == 2) {
                    if ("https://brandads-static.example/Y72boqwTE4HYhUsT/202208220/79e3e6d124828dde1227bfaddf8ced53.json".equals(button.getUrl())) {
                        buildLocalSlideScreenButton(context, button);
                        button.setScreenButtonLoadSuccess(true);
                        button.setActualType(button.getType());
                    } else {
                        String url = button.getUrl();
                        if (!TextUtils.isEmpty(url)) {
                            boolean result = MaterialHelper.from().isScreenButtonDownload(url);
                            if (result) {
                                button.setScreenButtonLoadSuccess(true);
                                button.setActualType(button.getType());
                                button = buildOnlineScreenButton(button);
                            } else {
                                button = buildLocalScreenButton(context, button, islocal);
                            }
                        } else {
                            button = buildLocalScreenButton(context, button, islocal);
                        }
                    }

                } else {
                    // Any other type skips loading and uses the default button as it is.
                    button = ScreenButton.getDefault();
                }
            } else {
                button = null;
            }
        } catch (Throwable t) {
            // Asset IO errors and any other throwable, including class loading errors, are logged
            // and turned into null.
            VOpenLog.w(TAG, "toRealScreenButton error: " + t.getMessage());
            button = null;
        }
        // A null from any branch is replaced by ScreenButton.getDefault().
        return button == null ? ScreenButton.getDefault() : button;
    }
}
