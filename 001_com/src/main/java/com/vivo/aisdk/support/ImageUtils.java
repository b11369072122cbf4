/*
 * Downscales, optionally rotates and re-encodes images as JPEG or WEBP. Input can be a Bitmap, a
 * local path, a URL, or a path that FileUtils says must be reached through MediaStore. The
 * settings-map entry points read size, quality, rotation and format keys, falling back to 600,
 * 600, 80, 0 and AISdkConstant.DEFAULT_FORMAT, then hand off to the compress overloads. Those call
 * resizeBitmap or resizeAndRotateBitmap and then a quality encoder, which either writes a file or
 * MediaStore entry and returns its path or content URI string, or round-trips through memory and
 * returns a new Bitmap. Several helpers recycle the bitmap they are given, so callers must stop
 * using it afterwards. Failures surface as "INVALID_PARAMS", an empty string, false or null,
 * depending on the method.
 */
package com.vivo.aisdk.support;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.vivo.aisdk.AISdkConstant;
import com.vivo.aisdk.fbe.FbeCompat;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Map;

/**
 * 文件描述: 图片操作
 */
public class ImageUtils {

    /**
     * Built from the external storage root plus Pictures/aisdk/.cv and ends with a separator, so a
     * file name can be appended directly; qualityCompress2File derives a MediaStore relative path
     * from a directory of this shape.
     */
    public static final String PUBLIC_PATH = Environment.getExternalStorageDirectory() + File.separator + "Pictures"
            + File.separator + "aisdk" + File.separator + ".cv" + File.separator;

    /**
     * 60 KiB, i.e. 61440 bytes; checkNeedCompress uses a strict greater-than, so a file of exactly
     * 61440 bytes is left uncompressed.
     */
    private static final int MIN_SIZE = 60 * 1024;

    /**
     * File.length() gives 0 for a missing file, so a missing path reports no compression needed;
     * compress checks existence before calling this.
     */
    private static boolean checkNeedCompress(String path) {
        File file = new File(path);
        long length = file.length();
        boolean result = length > MIN_SIZE;
        LogUtils.d("file size = " + length + ", needCompress " + result);
        return result;
    }

    /**
     * Passing null for the directory and format makes qualityCompress2File fall back to
     * getDefaultImageDir and getCompressFormat to fall back to DEFAULT_FORMAT.
     */
    public static String compress(String path, int maxWidth, int maxHeight, int quality, boolean keepRatio) {
        return compress(path, maxWidth, maxHeight, quality, keepRatio, null, null);
    }

    /**
     * The rotation is first turned into its complement (90 becomes 270), then the resized bitmap
     * is re-encoded in memory; qualityCompress2File recycles that intermediate bitmap but never
     * touches srcBitmap, because resizeAndRotateBitmap always returns a separate object.
     */
    public static Bitmap compress2(Bitmap srcBitmap, int maxWidth, int maxHeight, int quality, int rotate, boolean keepRatio, String format) {
        long startCompressTime = System.currentTimeMillis();
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            Bitmap resBitmap = resizeAndRotateBitmap(srcBitmap, maxWidth, maxHeight, keepRatio, getRotateOrientation(rotate));
            return qualityCompress2File(resBitmap, quality, format);
        }
        return null;
    }

    /**
     * Unlike compressImage, compression here is off unless the settings say otherwise, so by
     * default the method only loads the bitmap. The source is srcBitmap when usable; otherwise
     * imgPath is read as a URL, as a plain file via decodeFile, or through a MediaStore content
     * URI looked up for the path.
     */
    public static Bitmap compressBitmap(Map<String, String> settings, Bitmap srcBitmap, String imgPath) {
        long startTime = System.currentTimeMillis();
        String imgFormat = MapUtils.get(settings, "imgFormat", AISdkConstant.DEFAULT_FORMAT);
        String strIsNeedCompress = MapUtils.get(settings, "_AISDK_INNER_compressIsNeed", null); // 是否需要压缩图片
        boolean isNeedCompress = false;
        if (strIsNeedCompress != null) {
            isNeedCompress = Utils.parse2Bool(strIsNeedCompress, false);
        }
        Bitmap bitmap = srcBitmap;
        // A recycled input is dropped so that a recycled bitmap is never returned; with imgPath
        // null as well, the result is null.
        if (bitmap == null || bitmap.isRecycled()) {
            bitmap = null;
            if (imgPath != null) {
                if (URLUtil.isValidUrl(imgPath)) {
                    // 从url获取图片
                    bitmap = FileUtils.getBitmapFromUrl(FbeCompat.getGlobalContext(), Uri.parse(imgPath),null);
                } else {
                    if (!FileUtils.isNeedMediaStore(FbeCompat.getGlobalContext(), imgPath)) {
                        bitmap = BitmapFactory.decodeFile(imgPath);
                    } else {
                        //需要通过uri访问的文件
                        String uri = FileUtils.getImageContentUri(FbeCompat.getGlobalContext(), imgPath);
                        // An empty lookup result means no MediaStore entry was found, and the
                        // bitmap stays null.
                        if (!TextUtils.isEmpty(uri)) {
                            bitmap = FileUtils.getBitmapFromUrl(FbeCompat.getGlobalContext(), Uri.parse(uri),null);
                        }
                    }
                }
            }
        }

        // The returned object is the caller's own srcBitmap when one was usable, not a copy.
        if (!isNeedCompress) {
            LogUtils.d("compressBitmap isNeedCompress = " + isNeedCompress + ", cost: " + (System.currentTimeMillis() - startTime));
            return bitmap; // isNeedCompress 为false的时候，不进行压缩操作
        }

        String compressHeightStr = MapUtils.get(settings, "_AISDK_INNER_compressHeightSize", null);

        // Width and height limits default to 600 and quality to 80 when a key is absent;
        // StringUtils.parse2Int supplies the same defaults for unparsable text.
        int compressHeightSize = 600;
        if (compressHeightStr != null) {
            compressHeightSize = StringUtils.parse2Int(compressHeightStr, 600);
        }

        String compressSizeStr = MapUtils.get(settings, "_AISDK_INNER_compressSize", null);
        int compressSize = 600;
        if (compressSizeStr != null) {
            compressSize = StringUtils.parse2Int(compressSizeStr, 600);
        }
        String compressQualityStr = MapUtils.get(settings, "_AISDK_INNER_compressQuality", null); // 压缩质量
        int compressQuality = 80;
        if (compressQualityStr != null) {
            compressQuality = StringUtils.parse2Int(compressQualityStr, 80);
        }
        // The rotation is in degrees and is complemented later by getRotateOrientation, so a value
        // of 90 rotates the bitmap by 270.
        String strRotateAngle = MapUtils.get(settings, "rotation", null);
        int rotateAngle = 0;
        if (strRotateAngle != null) {
            rotateAngle = StringUtils.parse2Int(strRotateAngle, 0);
        }
        LogUtils.d("compressBitmap isNeedCompress = " + isNeedCompress + ""
                + ",compressSize = " + compressSize + ",compressHeightSize = " + compressHeightSize
                + ", compressQuality = " + compressQuality + ",format = " + imgFormat);

        Bitmap resBitmap = bitmap;
        if (bitmap != null && !bitmap.isRecycled()) {
            // keepRatio is false, so the bitmap is scaled until its relatively shorter side meets
            // its limit: 1200x2400 with 600x600 limits gives ratio 0.5 and a 600x1200 result.
            // compress2 returns null if encoding fails, and that null is returned here.
            resBitmap = compress2(bitmap, compressSize, compressHeightSize, compressQuality, rotateAngle, false, imgFormat);
        }
        LogUtils.d("compressBitmap compress bitmap Time = " + (System.currentTimeMillis() - startTime));
        return resBitmap;
    }

    public static String compressImage(Map<String, String> settings, Bitmap srcBitmap, String imgPath) {
        return compressImage(settings, srcBitmap, imgPath, null);
    }

    /**
     * Null or empty falls back to DEFAULT_FORMAT; only the exact lowercase strings "jpeg" and
     * "webp" are matched, and every other value, "png" included, yields JPEG.
     */
    public static Bitmap.CompressFormat getCompressFormat(String fmt) {
        if(TextUtils.isEmpty(fmt)) {
            fmt = AISdkConstant.DEFAULT_FORMAT;
        }

        Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;
        switch (fmt) {
            case "jpeg":
                compressFormat = Bitmap.CompressFormat.JPEG;
                break;
            case "webp":
                compressFormat = Bitmap.CompressFormat.WEBP;
                break;
            default:
                break;
        }
        return compressFormat;
    }

    /**
     * Points into the app's external files directory rather than PUBLIC_PATH, with a trailing
     * separator so file names can be appended; returns null when no global context is available.
     */
    private static String getDefaultImageDir() {
        Context context = FbeCompat.getGlobalContext();
        if (context != null) {
            return context.getExternalFilesDir(null) + File.separator + "aisdk" + File.separator + ".cv" + File.separator;
        }
        LogUtils.w("getDefaultImageDir fail, context null");
        return null;
    }

    /**
     * 通过exif获取图片旋转信息
     *
     * @param filepath 文件路径
     * @return 方向
     */
    public static int getOrientation(String filepath) {
        int degree = 0;
        // A missing file short-circuits to 0 without opening ExifInterface.
        if (!new File(filepath).exists()) {
            return degree;
        }

        long startTime = System.currentTimeMillis();
        try {
            ExifInterface exif = new ExifInterface(filepath);
            if (exif != null) {
                int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

                // Only the three pure rotation tags map to degrees; normal, mirrored or transposed
                // orientations, and any IOException, leave the result at 0.
                switch (orientation) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        degree = 90;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        degree = 180;
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        degree = 270;
                        break;
                    default:
                        break;
                }
            }
        } catch (IOException e) {
            LogUtils.e("get Orientation error: " + e);
        } finally {
            LogUtils.d("getOrientation cost = " + (System.currentTimeMillis() - startTime) + " orientation = " + degree);
        }
        return degree;
    }

    /**
     * dirPath must end with a separator because it is concatenated directly. With no source the
     * name is time-based, e.g. "/x/" and "WEBP" give "/x/temp_<millis>.WEBP". Otherwise the parent
     * directory and the string from FileUtils.getFileSuffix are cut from the path, and "_compress"
     * plus the format are appended, so one source always maps to the same destination.
     * String.replace removes every occurrence of the suffix text, not only the trailing one.
     */
    public static String getTempImagePath(String dirPath, String srcPath, String format) {
        String destPath;
        if (TextUtils.isEmpty(srcPath)) {
            destPath = dirPath + "temp_" + System.currentTimeMillis() + "." + format;
        } else {
            File srcFile = new File(srcPath);
            String fileName = srcFile.getPath().replace(srcFile.getParent() + "/", "").
                    replace(FileUtils.getFileSuffix(srcFile), "");
            destPath = dirPath + fileName + "_compress" + "." + format;
        }
        return destPath;
    }

    /**
     * 通过指定图片质量压缩图片
     *
     * @param bitmap 位图对象
     * @param quality 图片质量 0-100
     * @param format 图片格式，判断是否支持webp格式
     * @return 位图对象
     */
    public static Bitmap qualityCompress2Bmp(Bitmap bitmap, int quality, String format) {
        ByteArrayOutputStream out = null;
        ByteArrayInputStream inputStream = null;
        try {
            out = new ByteArrayOutputStream();
            // The bitmap is encoded to bytes and decoded back, so the result has the same pixel
            // size and shows only the quality loss of the chosen format.
            bitmap.compress(getCompressFormat(format), quality, out);
            inputStream = new ByteArrayInputStream(out.toByteArray());
            LogUtils.d("size = " + out.toByteArray().length);

            // decodeStream can return null when the bytes cannot be decoded; the input bitmap is
            // neither recycled nor otherwise changed in any path of this method.
            return BitmapFactory.decodeStream(inputStream, null, null); // 返回位图
        } catch (Exception e) {
            LogUtils.e("compress error = " + e);
            // Unlike the qualityCompress2File(Bitmap, ...) overload, a failure here hands back the
            // original bitmap rather than null.
            return bitmap; // 返回源位图
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (inputStream != null) {
                    inputStream.close();
                }
            } catch (IOException e) {
                LogUtils.w("closeFile error:  " + e);
            }
        }
    }

    /**
     * 通过指定图片质量压缩图片
     *
     * @param originPath originPath 原始路径
     * @param bitmap 位图对象
     * @param quality 图片质量 0-100
     * @param dstParentPath 目标路径
     * @param format 图片格式，判断是否支持webp格式
     * @return 文件路径
     */
    public static String qualityCompress2File(final String originPath, Bitmap bitmap, int quality, String dstParentPath, String format) {
        FileOutputStream outputStream = null;
        ContentResolver resolver = null;
        OutputStream os = null;
        Bitmap.CompressFormat compressFormat = getCompressFormat(format);
        if (TextUtils.isEmpty(dstParentPath)) {
            dstParentPath = getDefaultImageDir();
        }
        // The destination directory decides the write path: FileUtils.isNeedMediaStore sends it
        // either to direct file output or to a MediaStore insert.
        boolean isNeedMediaStore = FileUtils.isNeedMediaStore(FbeCompat.getGlobalContext(), dstParentPath);
        String finalPath;
        try {
            if (!isNeedMediaStore) {
                File file = new File(dstParentPath);
                // The mkdirs result is ignored; if the directory cannot be created, the
                // FileOutputStream constructor throws and the catch returns "".
                file.mkdirs();
                // The extension is the enum name, so files end in ".JPEG" or ".WEBP".
                finalPath = getTempImagePath(dstParentPath, originPath, compressFormat.name());
                file = new File(finalPath);
                // Because the temp name reuses the same pattern, an old file at the same path is
                // removed before writing.
                if (file.exists()) {
                    file.delete();
                }
                outputStream = new FileOutputStream(file);
                bitmap.compress(compressFormat, quality, outputStream);
                LogUtils.d("bitmap width = " + bitmap.getWidth() + ", image height = " + bitmap.getHeight());
                outputStream.flush();
            } else {
                String displayName;
                if (TextUtils.isEmpty(originPath)) {
                    displayName = "temp_" + System.currentTimeMillis() + "." + compressFormat.name();
                } else {
                    File srcFile = new File(originPath);
                    displayName = srcFile.getPath().replace(srcFile.getParent() + "/", "").
                            replace(FileUtils.getFileSuffix(srcFile), "");
                    displayName = displayName + "_compress" + "." + compressFormat.name();
                }

                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DESCRIPTION, "This is an image");
                // The MIME type also uses the enum name, giving "image/JPEG" or "image/WEBP".
                values.put(MediaStore.Images.Media.MIME_TYPE, "image/" + compressFormat.name());
                values.put(MediaStore.Images.Media.TITLE, displayName);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
                    // Strips the external storage root from the directory: with root
                    // "/storage/emulated/0", "/storage/emulated/0/Pictures/aisdk/.cv/" becomes
                    // "Pictures/aisdk/.cv/". The RELATIVE_PATH column is only available from
                    // Android Q, so older releases get only the display name.
                    String relativePath = dstParentPath.replace(Environment.getExternalStorageDirectory()+File.separator, "");
                    values.put(MediaStore.Images.Media.RELATIVE_PATH, relativePath);
                } else {
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, displayName);
                }
                Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                resolver = FbeCompat.getGlobalContext().getContentResolver();
                // insert returns null when the provider rejects the row; that case returns ""
                // before any bytes are written.
                Uri insertedUri = resolver.insert(external, values);
                if (insertedUri != null) {
                    os = resolver.openOutputStream(insertedUri);
                    bitmap.compress(compressFormat, quality, os);
                    LogUtils.d("bitmap width = " + bitmap.getWidth() + ", image height = " + bitmap.getHeight());
                    os.flush();
                    finalPath = insertedUri.toString();
                } else {
                    LogUtils.i("compress bitmap  uri is null ");
                    return "";
                }
            }
        } catch (Exception e) {
            LogUtils.e("compress bitmap fail " + e);
            return "";
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
            }
            try {
                if (os != null) {
                    os.close();
                }
            } catch (IOException e) {
            }

            // Runs on every path, including the early "" returns, so callers must not use the
            // bitmap after this call.
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
        return finalPath;
    }

    /**
     * 将角度转换为其在一周内的补角
     *
     * @param angle 偏转角度
     * @return 旋转角度
     */
    private static int getRotateOrientation(int angle) {
        if (angle == 0) {
            return 0;
        }
        return 360 - angle;
    }

    /**
     * @param bmpObj 原位图
     * @param maxWidth 图片最大宽度
     * @param maxHeight 图片最大高度
     * @param keepRatio 是否保持比例
     * @param rotatePieces 偏转角度
     * @return 返回压缩后的图片
     */
    public static Bitmap resizeAndRotateBitmap(Bitmap bmpObj, int maxWidth, int maxHeight, boolean keepRatio, int rotatePieces) {
        if (bmpObj == null || bmpObj.isRecycled()) {
            return null;
        }

        int srcWidth = bmpObj.getWidth();
        int srcHeight = bmpObj.getHeight();
        LogUtils.d("srcBitmap width = " + srcWidth + ", height = " + srcHeight);
        // Without keepRatio, a bitmap is left at its size once either side is within its limit;
        // with keepRatio, only when both sides are. The early return gives a mutable copy, and the
        // matrix is not applied.
        if (!keepRatio) {
            if (srcWidth <= maxWidth || srcHeight <= maxHeight) {
                return bmpObj.copy(bmpObj.getConfig(), true);
            }
        } else {
            if (srcWidth <= maxWidth && srcHeight <= maxHeight) {
                return bmpObj.copy(bmpObj.getConfig(), true);
            }
        }
        long createTime = System.currentTimeMillis();

        float widthRatio = (maxWidth * 1.0f) / srcWidth;
        float heightRatio = (maxHeight * 1.0f) / srcHeight;
        float ratio = heightRatio;
        // Without keepRatio the larger ratio is used, so the other side stays above its limit:
        // 1200x2400 with 600x600 limits gives 0.5 and 600x1200. With keepRatio the smaller ratio
        // is used, so the image fits the box: the same input gives 0.25 and 300x600.
        if (!keepRatio) {
            if (widthRatio > heightRatio) {
                ratio = widthRatio;
            }
        } else {
            if (widthRatio < heightRatio) {
                ratio = widthRatio;
            }
        }

        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        // Scaling comes before rotation; createBitmap places the transformed bounds at the origin,
        // so rotating about (0,0) does not shift the image out of frame.
        matrix.postRotate(rotatePieces);
        Bitmap bitmap = Bitmap.createBitmap(bmpObj, 0, 0, srcWidth, srcHeight, matrix, true);
        // createBitmap can hand back the source itself when the matrix changes nothing; copying
        // keeps the distinct-object rule that callers depending on recycling rely on.
        if (bitmap == bmpObj) {
            return bitmap.copy(bitmap.getConfig(), true);
        }
        LogUtils.d("resizeAndRotate bitmap cost = " + (System.currentTimeMillis() - createTime));
        return bitmap;
    }

    /**
     * Always uses the non-ratio-keeping mode and complements the angle the same way compress2
     * does; a null or recycled source yields null.
     */
    public static Bitmap resizeAndRotate(Bitmap srcBitmap, int maxWidth, int maxHeight,  int rotate) {
        long startCompressTime = System.currentTimeMillis();
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            Bitmap resBitmap = ImageUtils.resizeAndRotateBitmap(srcBitmap, maxWidth, maxHeight, false, getRotateOrientation(rotate));
            LogUtils.d("resizeAndRotate cost = " + (System.currentTimeMillis() - startCompressTime));
            return resBitmap;
        }
        return null;
    }

    /**
     * Same size rules as resizeAndRotateBitmap without the rotation step; compress(String, ...)
     * relies on the result being separate from bmpObj so it can recycle the decoded bitmap
     * afterwards.
     */
    public static Bitmap resizeBitmap(Bitmap bmpObj, int maxWidth, int maxHeight, boolean keepRatio) {
        if (bmpObj == null || bmpObj.isRecycled()) {
            return null;
        }

        int srcWidth = bmpObj.getWidth();
        int srcHeight = bmpObj.getHeight();
        LogUtils.d("srcBitmap width = " + srcWidth + ", height = " + srcHeight);
        if (!keepRatio) {
            if (srcWidth <= maxWidth || srcHeight <= maxHeight) {
                return bmpObj.copy(bmpObj.getConfig(), true);
            }
        } else {
            if (srcWidth <= maxWidth && srcHeight <= maxHeight) {
                return bmpObj.copy(bmpObj.getConfig(), true);
            }
        }
        long createTime = System.currentTimeMillis();

        float widthRatio = (maxWidth * 1.0f) / srcWidth;
        float heightRatio = (maxHeight * 1.0f) / srcHeight;
        float ratio = heightRatio;
        if (!keepRatio) {
            if (widthRatio > heightRatio) {
                ratio = widthRatio;
            }
        } else {
            if (widthRatio < heightRatio) {
                ratio = widthRatio;
            }
        }

        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        Bitmap bitmap = Bitmap.createBitmap(bmpObj, 0, 0, srcWidth, srcHeight, matrix, true);
        if (bitmap == bmpObj) {
            return bitmap.copy(bitmap.getConfig(), true);
        }
        LogUtils.d("resize bitmap cost = " + (System.currentTimeMillis() - createTime));
        return bitmap;
    }

    public static Bitmap rotateBitmap(Bitmap bmpObj, int angle) {
        // An angle of 0 returns the very same object, so callers cannot assume a new bitmap.
        if (angle == 0 || bmpObj == null || bmpObj.isRecycled()) {
            return bmpObj;
        }

        long startTime = System.currentTimeMillis();
        Matrix matrix = new Matrix();
        // Rotation is about the centre; a 90 or 270 degree turn swaps width and height in the
        // result.
        matrix.setRotate(angle, bmpObj.getWidth() / 2.0f, bmpObj.getHeight() / 2.0f);
        Bitmap bitmap = Bitmap.createBitmap(bmpObj, 0, 0, bmpObj.getWidth(), bmpObj.getHeight(), matrix, true);
        // The source is recycled whenever a new bitmap was produced, so the caller must switch to
        // the returned reference.
        if (bitmap != bmpObj) {
            bmpObj.recycle();
        }
        LogUtils.d("rotateBitmap cost = " + (System.currentTimeMillis() - startTime));
        return bitmap;
    }

    /**
     * 通过指定图片质量压缩图片
     *
     * @param quality 图片质量 0-100
     * @param dstFilePath 目标路径
     * @param format 图片格式，判断是否支持webp格式
     * @return bool
     */
    public static boolean saveBitmap2File(Bitmap srcBitmap, String dstFilePath, int quality, String format) {
        FileOutputStream outputStream = null;
        Bitmap.CompressFormat compressFormat = getCompressFormat(format);
        try {
            File file = new File(dstFilePath);
            File parentFile = file.getParentFile();
            // Missing parent directories are created; a failure there shows up as an exception
            // from the stream constructor and a false result.
            if (parentFile != null && !parentFile.exists()) {
                parentFile.mkdirs();
            }

            outputStream = new FileOutputStream(file);
            srcBitmap.compress(compressFormat, quality, outputStream);
            LogUtils.d("bitmap width = " + srcBitmap.getWidth() + ", image height = " + srcBitmap.getHeight());
            outputStream.flush();
        } catch (Exception e) {
            LogUtils.e("compress bitmap fail " + e);
            return false;
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                LogUtils.w("closeFile error: " + e);
            }
            // The bitmap is recycled on both the true and the false path.
            if (!srcBitmap.isRecycled()) {
                srcBitmap.recycle();
            }
        }
        return true;
    }

    /**
     * 通过指定图片尺寸压缩图片
     *
     * @param path 原始路径
     * @param maxWidth 压缩后最大宽度
     * @param maxHeight 压缩后最大高度
     * @param quality 压缩质量0-100
     * @param keepRatio 是否保持比例
     * @param dstParentPath 目的相对路径
     * @param format 压缩格式
     * @return 压缩后的图片路径
     */
    public static String compress(String path, int maxWidth, int maxHeight, int quality, boolean keepRatio, String dstParentPath, String format) {
        String localPath = path;
        if (path == null) {
            return "INVALID_PARAMS";
        }
        if (!URLUtil.isValidUrl(path)) {
            if (FileUtils.isNeedMediaStore(FbeCompat.getGlobalContext(), path)) {
                //需要通过uri访问的文件
                String uri = FileUtils.getImageContentUri(FbeCompat.getGlobalContext(), path);
                if (!TextUtils.isEmpty(uri)) {
                    localPath = uri;
                } else {
                    return "INVALID_PARAMS";
                }
            } else {
                File file = new File(path);
                if (!file.exists()) {
                    return "INVALID_PARAMS";
                }

                if (!checkNeedCompress(path)) { // 小于60Kb不需要压缩
                    return path;
                }
            }
        }

        long startTime = System.currentTimeMillis();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first decode reads only the dimensions; if it fails, outWidth and outHeight stay at
        // -1, the loop stops at once and sampling falls back to none.
        options.inJustDecodeBounds = true;
        FileUtils.getBitmapFromPathOrUrl(FbeCompat.getGlobalContext(), localPath, options);

        int bmpWidth = options.outWidth;
        int bmpHeight = options.outHeight;
        LogUtils.d("bmpWidth = " + bmpWidth + ", bmpHeight = " + bmpHeight);
        options.inSampleSize = 1;

        // Finds the first sample size at which either dimension drops below its limit and steps
        // back one, so the decoded image stays at or above the limits. For 4000x3000 with 600x600,
        // size 6 gives 666x500, which stops the loop, and 5 is kept. BitmapFactory may round this
        // down to a power of two, here 4, which decodes 1000x750. An image already under the
        // limits ends at 0, which the decoder treats as 1.
        while (true) {
            if ((bmpWidth / options.inSampleSize) < maxWidth || (bmpHeight / options.inSampleSize) < maxHeight) {
                break;
            }
            options.inSampleSize++;
        }
        options.inSampleSize -= 1;

        options.inJustDecodeBounds = false;
        Bitmap bitmap = FileUtils.getBitmapFromPathOrUrl(FbeCompat.getGlobalContext(), localPath, options);
        if (bitmap == null) {
            return "INVALID_PARAMS";
        }

        // The exact fit is done by resizeBitmap after the coarse sampling; dstBmp is recycled
        // inside qualityCompress2File, and the full decoded bitmap is recycled here.
        Bitmap dstBmp = resizeBitmap(bitmap, maxWidth, maxHeight, keepRatio);
        String pathPatch = qualityCompress2File(null, dstBmp, quality, dstParentPath, format);
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        LogUtils.d("compress patch = " + pathPatch + ", cost = " + (System.currentTimeMillis() - startTime));
        return pathPatch;
    }

    public static String compress(Bitmap srcBitmap, int maxWidth, int maxHeight, int quality, int rotate, boolean keepRatio) {
        return compress(srcBitmap, maxWidth, maxHeight, quality, rotate, keepRatio, null, null);
    }

    /**
     * srcBitmap is left to the caller; only the intermediate bitmap from resizeAndRotateBitmap is
     * recycled by the encoder.
     */
    public static String compress(Bitmap srcBitmap, int maxWidth, int maxHeight, int quality, int rotate, boolean keepRatio, String dstParentPath, String format) {
        long startCompressTime = System.currentTimeMillis();
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            return "INVALID_PARAMS";
        }
        Bitmap dstBmp = resizeAndRotateBitmap(srcBitmap, maxWidth, maxHeight, keepRatio, getRotateOrientation(rotate));
        String pathPatch = qualityCompress2File(null, dstBmp, quality, dstParentPath, format);
        long costTime = System.currentTimeMillis() - startCompressTime;
        LogUtils.d("compress patch = " + pathPatch + ", cost = " + costTime);
        return pathPatch;
    }

    /**
     * 通过指定图片质量压缩位图，返回压缩后的位图，源位图会被回收
     *
     * @param bitmap 位图对象
     * @param quality 图片质量 0-100
     * @param format 图片格式
     * @return 位图对象，失败返回null
     */
    public static Bitmap qualityCompress2File(Bitmap bitmap, int quality, String format) {
        ByteArrayOutputStream out = null;
        try {
            out = new ByteArrayOutputStream();
            bitmap.compress(getCompressFormat(format), quality, out);
            return BitmapFactory.decodeStream(new ByteArrayInputStream(out.toByteArray()), null, null);
        } catch (Exception e) {
            LogUtils.e("compress bitmap fail " + e);
            return null;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                }
            }
            if (!bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * 通过指定图片质量压缩图片
     *
     * @param settings 压缩配置
     * @param srcBitmap 位图
     * @param strPath 原始路径
     * @param dstPath 目标路径
     * @return 文件路径
     */
    public static String compressImage(Map<String, String> settings, Bitmap srcBitmap, String strPath, String dstPath) {
        long startTime = System.currentTimeMillis();
        String imgFormat = MapUtils.get(settings, "imgFormat", AISdkConstant.DEFAULT_FORMAT);
        String strIsNeedCompress = MapUtils.get(settings, "_AISDK_INNER_compressIsNeed", null); // 是否需要压缩图片
        boolean isNeedCompress = true;
        if (strIsNeedCompress != null) {
            isNeedCompress = Utils.parse2Bool(strIsNeedCompress, true);
        }
        String pathPatch = "";
        if (!isNeedCompress) {
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                Bitmap bitmap = srcBitmap.copy(srcBitmap.getConfig(), true);
                pathPatch = qualityCompress2File(null, bitmap, 100, dstPath, imgFormat);
            } else if (strPath != null) {
                pathPatch = strPath;
            }
            LogUtils.d("isNeedCompress = " + isNeedCompress + ", file path = " + pathPatch);
            return pathPatch;
        }
        String compressHeightStr = MapUtils.get(settings, "_AISDK_INNER_compressHeightSize", null);

        int compressHeightSize = 600;
        if (compressHeightStr != null) {
            compressHeightSize = StringUtils.parse2Int(compressHeightStr, 600);
        }
        String compressSizeStr = MapUtils.get(settings, "_AISDK_INNER_compressSize", null);
        int compressSize = 600;
        if (compressSizeStr != null) {
            compressSize = StringUtils.parse2Int(compressSizeStr, 600);
        }
        String compressQualityStr = MapUtils.get(settings, "_AISDK_INNER_compressQuality", null);
        int compressQuality = 80;
        if (compressQualityStr != null) {
            compressQuality = StringUtils.parse2Int(compressQualityStr, 80);
        }
        String strRotateAngle = MapUtils.get(settings, "rotation", null);
        int rotateAngle = 0;
        if (strRotateAngle != null) {
            rotateAngle = StringUtils.parse2Int(strRotateAngle, 0);
        }
        LogUtils.d("isNeedCompress = " + isNeedCompress + ""
                + ",compressSize = " + compressSize + ",compressHeightSize = " + compressHeightSize
                + ", compressQuality = " + compressQuality + ",format = " + imgFormat);
        // A bitmap takes precedence over the path. Both branches use keepRatio false, and only the
        // bitmap branch applies the rotation setting.
        if (srcBitmap != null && !srcBitmap.isRecycled()) { // 图片对象不为空，优先使用图片对象
            pathPatch = compress(srcBitmap, compressSize, compressHeightSize, compressQuality, rotateAngle, false, dstPath, imgFormat);
            LogUtils.d("compress Time = " + (System.currentTimeMillis() - startTime));
        } else if (strPath != null) { // 路径不为空，根据路径进行压缩
            pathPatch = compress(strPath, compressSize, compressHeightSize, compressQuality, false, dstPath, imgFormat);
            LogUtils.d("compress Time = " + (System.currentTimeMillis() - startTime));
        }
        return pathPatch;
    }

    /**
     * @param bmpObj 原位图
     * @param maxWidth     图片最大宽度
     * @param maxHeight    图片最大高度
     * @return 返回压缩后的图片
     */
    public static Bitmap resizeBitmap(Bitmap bmpObj, int maxWidth, int maxHeight) {
        return resizeBitmap(bmpObj, maxWidth, maxHeight, true);
    }
}
