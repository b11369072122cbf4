/*
 * Reads images and dimension values out of a zip archive kept in external storage, and copies it
 * there from the app assets first if it is missing. The constructor opens the archive, and the
 * open ZipFile is the state that every later read uses. Each lookup resolves a name through
 * density folders such as "images/drawable-xxhdpi/" before it reads the entry. The async setters
 * decode on the shared worker thread and then post the view update to the main thread through
 * HandlerHolder. A dimension value comes from the AppletManager2 configuration for this zip name
 * if it has one, and otherwise from dimens.xml.
 */
package app.resource;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.NinePatchDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.basemodules.util.ImageUtils;
import com.vivo.mirafen.filemanager.StorageManager;
import com.vivo.ninepatchchunk.NinePatchChunk;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.log.AppLog;
import applet.manifest.AppletConfig;
import applet.manifest.AppletManager2;

/**
 * zip格式资源加载
 */
public class ResourceLoader {

    /**
     * Used only when the class loads, to read the device density in dpi.
     */
    private static final Resources systemResources = Resources.getSystem();
    /**
     * densityName and densityType are shared by every instance and set once by the static block
     * below; type numbers 1 to 6 run from ldpi to xxxhdpi and match the cases in getDensityFolder.
     */
    private static String densityName;
    private static final int densityDpi = systemResources.getDisplayMetrics().densityDpi;
    private static int densityType = -1;
    private Context context;
    private int[] densityTypes = null;
    /**
     * Stays null when the archive could not be opened or after closeZipFile; every lookup then
     * reports no resource and every stream comes back null.
     */
    protected ZipFile zipFile = null;
    private String zipName;

    static {
        // Only exact dpi values are matched; any other value, for example 420 or 560, falls back
        // to the xxhdpi name with type 5.
        if(densityDpi == 120) {
            densityName = "ldpi";
            densityType = 1;
        } else if(densityDpi == 160) {
            densityName = "mdpi";
            densityType = 2;
        } else if(densityDpi == 240) {
            densityName = "hdpi";
            densityType = 3;
        } else if(densityDpi == 320) {
            densityName = "xhdpi";
            densityType = 4;
        } else if(densityDpi == 480) {
            densityName = "xxhdpi";
            densityType = 5;
        } else if(densityDpi == 640) {
            densityName = "xxxhdpi";
            densityType = 6;
        } else {
            densityName = "xxhdpi";
            densityType = 5;
        }
    }

    /**
     * 构造函数
     * @param context  context
     * @param zipName zip 包名
     */
    public ResourceLoader(Context context, String zipName) {
        // init only opens the archive, so it may run before densityTypes and zipName are set, but
        // no lookup may happen until the constructor has returned.
        this.context = context;
        // 1. 打开zip文件
        init(zipName, context);
        // 2.创建资源分辨率优选策略：用于寻找最合适的资源
        densityTypes = new int[] {1, 2, 3, 4, 5, 6};
        this.zipName = zipName;
    }

    /**
     * 查找最合适分辨率目录下的资源路径并写入pathOut，仅当当前分辨率目录中存在该资源时返回true
     */
    private boolean resolveResourcePath(String fileName, String folderName, StringBuilder pathOut) {
        // Tries the current density folder first and returns true only for that hit; every
        // fallback path returns false even when the file is found, which lets callers tell an
        // exact match from a substitute.
        String typePrefix = folderName + '/';
        String currentDensityName = getDensityFolderName(folderName);
        AppLog.debugLegacy("ResourceLoader", "getExtraResourceFolder, currentDensityName: "
                + currentDensityName);
        int currentDensityType = getDensityType();
        int[] densityTypes = getDensityTypes();
        int count = densityTypes.length;
        int currentIndex = -1;

        // An exact match ends the search, so the scans below run only when the current density
        // folder lacks the file.
        if (!TextUtils.isEmpty(currentDensityName)) {
            String path = typePrefix + currentDensityName + "/" + fileName;
            AppLog.debugLegacy("ResourceLoader", "path: " + path + ", resource exist: " + hasResource(path));
            if (hasResource(path)) {
                pathOut.append(path);
                return true;
            }
        }

        int hdpiIndex = -1;
        // currentIndex stays -1 if the device type is missing from densityTypes; the scans then
        // start from index 0.
        for(int index= 0; index < count; ++index) {
            int densityType = densityTypes[index];
            if(densityType == currentDensityType) {
                currentIndex = index;
            }
        }
        int start;
        String densityFolder;
        // For xhdpi and above, higher densities are tried before lower ones; for xxhdpi (type 5,
        // index 4) the order is xxhdpi, xxxhdpi, then xhdpi, hdpi, mdpi and ldpi.
        if(currentDensityType >= 4) {
            for(start = currentIndex + 1; start < count; ++start) {
                densityFolder = typePrefix + getDensityFolder(folderName, densityTypes[start]) + "/" + fileName;
                if(hasResource(densityFolder)) {
                    pathOut.append(densityFolder);
                    return false;
                }
            }
            for(start = currentIndex - 1; start >= 0; --start) {
                densityFolder = typePrefix + getDensityFolder(folderName, densityTypes[start]) + "/" + fileName;
                if(hasResource(densityFolder)) {
                    pathOut.append(densityFolder);
                    return false;
                }
            }
        } else {
            // For lower densities the search moves up only as far as hdpi, then tries lower
            // folders, then the rest from hdpi upward; for mdpi the order is mdpi, hdpi, ldpi,
            // then hdpi, xhdpi, xxhdpi and xxxhdpi.
            for(start = 0; start < count; ++start) {
                if(densityTypes[start] == 3) {
                    hdpiIndex = start;
                }
            }
            for(start = currentIndex + 1; start <= hdpiIndex; ++start) {
                densityFolder = typePrefix + getDensityFolder(folderName, densityTypes[start]) + "/" + fileName;
                if(hasResource(densityFolder)) {
                    pathOut.append(densityFolder);
                    return false;
                }
            }
            for(start = currentIndex - 1; start >= 0; --start) {
                densityFolder = typePrefix + getDensityFolder(folderName, densityTypes[start]) + "/" + fileName;
                if(hasResource(densityFolder)) {
                    pathOut.append(densityFolder);
                    return false;
                }
            }
            for(start = hdpiIndex; start < count; ++start) {
                densityFolder = typePrefix + getDensityFolder(folderName, densityTypes[start]) + "/" + fileName;
                if(hasResource(densityFolder)) {
                    pathOut.append(densityFolder);
                    return false;
                }
            }
        }
        // The last resort is the folder without a density suffix, then the bare file name; that
        // path is written even if the entry is absent, so the read that follows yields null.
        String filePath = typePrefix + fileName;
        if(hasResource(filePath)) {
            pathOut.append(filePath);
            return false;
        } else {
            pathOut.append(fileName);
            return false;
        }
    }

    /**
     * 关闭zip文件.
     */
    public void closeZipFile() {
        // Close errors are ignored, and the field is cleared so that later lookups take the null
        // branches instead of touching a closed ZipFile, which would throw IllegalStateException.
        if(this.zipFile != null) {
            try {
                this.zipFile.close();
            } catch (IOException ignored) {
            }

            this.zipFile = null;
        }
    }


    /**
     * 加载图片.
     * @param name 名称
     * @return Bitmap 图片
     */
    public Bitmap loadBitmap(String name) {
        StringBuilder path = new StringBuilder();
        // The boolean result is ignored, so any density folder or fallback path is accepted for
        // images.
        resolveResourcePath(name, "images", path);
        Bitmap bitmap = null;
        InputStream inputStream = null;
        try {
            inputStream = this.getInputStream(path.toString());
            bitmap = BitmapFactory.decodeStream(inputStream);
        } catch (Exception e) {
            // Decode failures are logged and produce a null bitmap rather than an exception.
            AppLog.errorWithThrowable("ResourceLoader", "decode bitmap error", e);
        } finally {
            BaseUtils.closeQuietly(inputStream);
        }
        return bitmap;
    }

    /**
     * 读取当前分辨率目录下dimens.xml的根节点
     * @return Element
     */
    public Element getDimensElement() {
        StringBuilder path = new StringBuilder();
        // Only the exact density dimens.xml is parsed; a fallback path is discarded, so a device
        // without its own values folder always gets null here.
        boolean hasCurrentDensFolder = resolveResourcePath("dimens.xml", "values", path);
        AppLog.debugLegacy("ResourceLoader", "getCurrentDimensXmlParser, hasCurrentDensFolder: "
                + hasCurrentDensFolder + ", path: " + path.toString());

        InputStream inputStream = null;
        if (hasCurrentDensFolder) {
            try {
                inputStream = getInputStream(path.toString());
                if (inputStream == null) {
                    return null;
                }
                // A new parser and a full parse run on every call, and getValue calls this once
                // for each lookup that the configuration cannot answer.
                DocumentBuilder builder = DocumentBuilderFactory.newInstance().newDocumentBuilder();
                Document doc = builder.parse(inputStream);
                Element docEle = doc.getDocumentElement();
                return docEle;
            } catch (Exception e) {
                AppLog.errorWithThrowable("ResourceLoader", "can not found corresponding dimens file", e);
            } finally {
                // The stream can be closed while the Element is still in use, because parse has
                // already built the whole DOM in memory.
                BaseUtils.closeQuietly(inputStream);
            }
        }
        return null;
    }

    /**
     * 获取当前系统dpi类型
     * @return int
     */
    public int getDensityType() {
        return densityType;
    }

    /**
     * 获取资源分辨率
     * @return String
     */
    public String getDensityFolderName(String folderName) {
        // "images" gives "drawable-xxhdpi" and "values" gives "values-xxhdpi" on an xxhdpi device;
        // any other folder name gets the bare density name, such as "xxhdpi".
        String prefix = "";
        if (TextUtils.equals(folderName, "images")) {
            prefix = "drawable-";
        } else if (TextUtils.equals(folderName, "values")) {
            prefix = "values-";
        }
        return prefix + densityName;
    }

    /**
     * 资源文件存放在密度不同的文件夹.
     * @param pathPrefix 路径前缀
     * @param whichDensity 获取哪个dpi
     * @return String
     */
    public String getDensityFolder(String pathPrefix, int whichDensity) {
        // Uses the same prefix rule as getDensityFolderName but takes the density from the type
        // argument; unknown types fall back to xxhdpi, as the static block does.
        String prefix = "";
        if (TextUtils.equals(pathPrefix, "images")) {
            prefix = "drawable-";
        } else if (TextUtils.equals(pathPrefix, "values")) {
            prefix = "values-";
        }
        String postfix;
        switch (whichDensity) {
            case 1:
                postfix = "ldpi";
                break;
            case 2:
                postfix = "mdpi";
                break;
            case 3:
                postfix = "hdpi";
                break;
            case 4:
                postfix = "xhdpi";
                break;
            case 5:
                postfix = "xxhdpi";
                break;
            case 6:
                postfix = "xxxhdpi";
                break;
            default:
                postfix = "xxhdpi";
                break;
        }
        return prefix + postfix;
    }

    /**
     * 获取资源分辨率优选的顺序
     * @return int[]
     */
    public int[] getDensityTypes() {
        return densityTypes;
    }

    /**
     * 获取inputSteam.
     * @param path  path
     * @return InputStream
     */
    public InputStream getInputStream(String path) {
        // Returns null when the archive is not open, when the entry is absent or when opening the
        // entry fails; the caller owns the returned stream and must close it.
        if (zipFile != null) {
            AppLog.debugLegacy("ResourceLoader", "getInputStream, path: " + path + ", mResourcesZipFile: "
                    + zipFile.getName());
            try {
                ZipEntry entry = zipFile.getEntry(path);
                if(entry == null) {
                    return null;
                }
                InputStream inputStream = zipFile.getInputStream(entry);
                return inputStream;
            } catch (Exception e) {
                AppLog.error("ResourceLoader", "can not found such file in zip file: " + path);
            }
        }
        return null;
    }

    /**
     * 读取NinePatchDrawable图片资源.
     * @param name 图片名称
     * @return NinePatchDrawable
     */
    public NinePatchDrawable getNinePatchDrawable(String name) {
        // The bitmap is resolved through the images folders exactly as in loadBitmap, then passed
        // to the nine-patch helper with its name.
        Bitmap bitMap = loadBitmap(name);
        return NinePatchChunk.create9PatchDrawable(context, bitMap, name);
    }

    public ZipFile getZipFile() {
        return zipFile;
    }

    /**
     * 读取dimens.xml文件中对应的值
     * @param name 待查询的寸出数据，如textSize等
     * @return dimens.xml中对应name的字符串值
     */
    public String getValue(String name) {
        AppLog.debugLegacy("ResourceLoader", "getValue, name: " + name);
        // The configuration value wins when it is non-null. For example, with no configured value
        // and a dimens.xml holding <dimen name="textSize">14sp</dimen>, getValue("textSize")
        // returns "14sp"; if neither source has it, the result is "0dp".
        AppletConfig appletConfig = AppletManager2.getInstance().getAppletConfig(zipName);
        String value = "0dp";
        if (appletConfig != null && appletConfig.getValue(name) != null) {
            value = appletConfig.getValue(name);
        } else {
            Element values = getDimensElement();
            if (values == null) {
                return value;
            }
            NodeList nodeList = values.getChildNodes();
            AppLog.debugLegacy("ResourceLoader", "values nodeList size: " + nodeList.getLength());
            if (nodeList.getLength() > 0) {
                for (int i = 0; i < nodeList.getLength(); i++) {
                    // Text and other non-element nodes are skipped. A match is any attribute, not
                    // only name, of a direct child element whose value equals the requested name,
                    // and the first match in document order wins.
                    if (nodeList.item(i) instanceof Element) {
                        Element elem = (Element) nodeList.item(i);
                        NamedNodeMap map = elem.getAttributes();
                        if (map != null && map.getLength() > 0) {
                            for (int index = 0; index < map.getLength(); index++) {
                                Node item = map.item(index);
                                if (TextUtils.equals(item.getNodeValue(), name)) {
                                    return elem.getTextContent();
                                }
                            }
                        }
                    }
                }
            }
        }

        return value;
    }

    /**
     * 读取对应zip包名的压缩文件.
     * @param zipName 压缩包名称
     * @param context 上下文
     * @return ZipFile
     */
    public ZipFile openZipFile(String zipName, Context context) {
        // The local copy always lives under the storage root, in the ".applet" folder, with the
        // same file name as the asset.
        String fullPathName = StorageManager.getAppletExternalFile().getAbsolutePath() +
                "/.applet/" + zipName;
        AppLog.info("ResourceLoader", "getZipFile, path: " + fullPathName);
        InputStream inputStream = null;
        try {
            File file = new File(fullPathName);
            // An existing file is opened as it is, with no check against the asset, so a later
            // change to the asset does not replace an earlier copy.
            if (fullPathName != null && file.exists()) {
                return new ZipFile(fullPathName);
            } else {
                if (!file.exists()) {
                    // 代码执行到这次，说明本地缺失zip包，只能从assets下去找了
                    AppLog.info("ResourceLoader", "local does not exist zip file for this card, try to search assets");
                    FileOutputStream fileOutputStream = null;
                    try {
                        // mkdir creates only the last directory level, so the storage root itself
                        // must already exist.
                        if (!file.getParentFile().exists()) {
                            AppLog.info("ResourceLoader", "applet path does not exist, make it");
                            file.getParentFile().mkdir();
                        }
                        // On first use the asset of the same name is copied in 5 KB chunks and
                        // then opened from the local path; later calls reuse that copy.
                        inputStream = context.getAssets().open(zipName);
                        if (inputStream != null) {
                            // 如果文件不存在，创建并写入文件
                            file.createNewFile();
                            if (file.exists()) {
                                fileOutputStream = new FileOutputStream(file);
                                byte[] buffer = new byte[5 * 1024];
                                int byteCount;
                                while ((byteCount = inputStream.read(buffer)) != -1) {
                                    fileOutputStream.write(buffer, 0, byteCount);
                                }
                                fileOutputStream.flush();
                                return new ZipFile(fullPathName);
                            }
                        }
                    } catch (Exception e) {
                        // A failed copy deletes the partly written file, so the next attempt
                        // copies again from the assets instead of opening an incomplete archive.
                        AppLog.errorWithThrowable("ResourceLoader", "copy zip file from assets to local fail", e);
                        BaseUtils.closeQuietly(fileOutputStream);
                        file.delete();
                    } finally {
                        BaseUtils.closeQuietly(inputStream);
                        BaseUtils.closeQuietly(fileOutputStream);
                    }
                }
            }
        } catch (Exception e) {
            AppLog.warnWithThrowable("ResourceLoader", "Exception at getZipFile", e);
        }
        // Null is returned when neither a local file nor an asset could be opened; every load then
        // comes back empty.
        return null;
    }

    public String getZipName() {
        return zipName;
    }

    /**
     * 初始化函数
     * @param name 压缩包名称
     * @param context 上下文
     */
    public void init(String name, Context context) {
        AppLog.info("ResourceLoader", "init, zip name: " + name + ", mCurrentDensityName: " + densityName
                + ", mCurrentDensityDpiType: " + densityType);
        this.zipFile = openZipFile(name, context);
    }

    /**
     * Each probe checks the archive directory only; no entry data is read.
     */
    protected boolean hasResource(String filePath) {
        return zipFile != null && zipFile.getEntry(filePath) != null;
    }

    /**
     * 为View设置背景图.
     * @param bgName 背景图名称
     * @param view View
     */
    public void setBackgroundAsync(final String bgName, final View view) {
        // An empty name or a null view is ignored with no callback and no error.
        if (TextUtils.isEmpty(bgName) || view == null) {
            return;
        }

        Runnable bgRunnable = new Runnable() {

            @Override
            public void run() {
                // Decoding runs on the worker thread, and only the view change is posted to the
                // main thread, since Android views must be touched there; a null bitmap leaves the
                // old background in place.
                final Bitmap bitmap = loadBitmap(bgName);
                Runnable ninePatchRunnable = new Runnable() {

                    @Override
                    public void run() {
                        if (bitmap != null) {
                            BitmapDrawable bitmapDrawable = new BitmapDrawable(null, bitmap);
                            view.setBackground(bitmapDrawable);
                        }
                    }
                };
                HandlerHolder.getMainHandler().post(ninePatchRunnable);
            }
        };
        HandlerHolder.getWorkerHandler().post(bgRunnable);
    }

    /**
     * Decodes an app resource id instead of a zip entry. A style of -1 shows the plain bitmap, and
     * a style of 0 or more applies the icon style on the worker thread first; any style below -1,
     * or a null bitmap, changes nothing.
     */
    public void setImageResourceAsync(final ImageView imageView, final int resourceId, final Context context, final int style) {
        Runnable imageResourceRunnable = new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId);
                if (bitmap != null && style == -1) {
                    Runnable imageRunnable = new Runnable() {
                        @Override
                        public void run() {
                            // The background is cleared before the bitmap is set so that only the
                            // new image shows.
                            imageView.setBackground(null);
                            imageView.setImageBitmap(bitmap);
                        }
                    };
                    HandlerHolder.getMainHandler().post(imageRunnable);
                } else if (bitmap != null && style > -1) {
                    final Bitmap styledBitmap = ImageUtils.applyIconStyle(ResourceLoader.this.context, bitmap, imageView, style);
                    Runnable imageRunnable = new Runnable() {
                        @Override
                        public void run() {
                            imageView.setBackground(null);
                            imageView.setImageBitmap(styledBitmap);
                        }
                    };
                    HandlerHolder.getMainHandler().post(imageRunnable);
                }
            }
        };
        HandlerHolder.getWorkerHandler().post(imageResourceRunnable);
    }

    /**
     * 为ImageView设置图片.
     * @param picName 图片名称
     * @param imageView ImageView
     */
    public void setImageAsync(final String picName, final ImageView imageView, final int style) {
        // Works like setImageResourceAsync, but reads the image from the zip through the density
        // search; an empty name or a null ImageView returns at once.
        if (TextUtils.isEmpty(picName) || imageView == null) {
            return;
        }


        Runnable imageRunnable = new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(picName);
                if (bitmap != null && style == -1) {
                    Runnable imageRunnable = new Runnable() {
                        @Override
                        public void run() {
                            imageView.setBackground(null);
                            imageView.setImageBitmap(bitmap);
                        }
                    };
                    HandlerHolder.getMainHandler().post(imageRunnable);
                } else if (bitmap != null && style > -1) {
                    final Bitmap styledBitmap;
                    // Styling runs on the worker thread and uses the loader's own context.
                    styledBitmap = ImageUtils.applyIconStyle(ResourceLoader.this.context, bitmap, imageView, style);
                    Runnable imageRunnable = new Runnable() {
                        @Override
                        public void run() {
                            imageView.setBackground(null);
                            imageView.setImageBitmap(styledBitmap);
                        }
                    };
                    HandlerHolder.getMainHandler().post(imageRunnable);
                }
            }
        };
        HandlerHolder.getWorkerHandler().post(imageRunnable);
    }

    /**
     * 为View设置NinePatch背景图.
     * @param nPatchName 背景图名称
     * @param view View
     */
    public void setNinePatchBackgroundAsync(final String nPatchName, final View view) {
        if (TextUtils.isEmpty(nPatchName) || view == null) {
            return;
        }
        Runnable ninePatchRunnable = new Runnable() {

            @Override
            public void run() {
               // The nine-patch drawable is built on the worker thread; a null result leaves the
               // view's background unchanged.
               final NinePatchDrawable drawable = getNinePatchDrawable(nPatchName);
               Runnable ninePatchRunnable = new Runnable() {

                    @Override
                    public void run() {
                        if(drawable != null) {
                            view.setBackground(drawable);
                        }
                    }
                };
                HandlerHolder.getMainHandler().post(ninePatchRunnable);
            }
        };
        HandlerHolder.getWorkerHandler().post(ninePatchRunnable);
    }

    /**
     * 为TextView设置字符.
     * @param text 字符串
     * @param textView TextView
     */
    public void setTextAsync(final String text, final TextView textView) {
        // The text is set on the main thread even when the caller is already there, so it appears
        // on a later message-loop pass; empty or null text leaves the view as it is.
        Runnable textRunnable = new Runnable() {

            @Override
            public void run() {
                if(!TextUtils.isEmpty(text)) {
                    textView.setBackground(null);
                    textView.setText(text);
                }
            }
        };
        HandlerHolder.getMainHandler().post(textRunnable);
    }
}
