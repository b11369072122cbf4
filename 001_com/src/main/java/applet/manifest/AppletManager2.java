/*
 * Caches per-applet ResourceLoaders, AppletConfigs and AppletInfos, keyed by package name.
 * loadAppletAsync runs on HeavyWorkerThread and reads manifest.xml through the applet's loader. It
 * parses the manifest namespace-aware into an AppletInfo and into an AppletConfig that also
 * collects the loader's dimens entries, caches both, and posts the callback to the main thread.
 * getAppletInfo returns the cached info or parses the manifest synchronously. setContext must run
 * first, because getApplet creates loaders only when a context is present.
 */
package applet.manifest;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import app.log.AppLog;
import app.resource.ResourceLoader;
import app.threading.HeavyWorkerThread;

import com.vivo.mirafen.basemodules.util.BaseUtils;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * applet manager 处理器，用于启动applet的解析工作
 */
public class AppletManager2 {
    private static final String TAG = "AppletManager";
    private static AppletManager2 instance = null;
    private Context context = null;
    /**
     * Filled only after a full parse; an entry here makes later loadAppletAsync calls skip the
     * work.
     */
    private HashMap<String, AppletConfig> appletConfigs = new HashMap<String, AppletConfig>();
    private HashMap<String, ResourceLoader> applets = new HashMap<String, ResourceLoader>();
    /**
     * Written only by loadAppletAsync; getAppletInfo reads this map but never stores what it
     * parses itself.
     */
    private HashMap<String, AppletInfo> appletInfos = new HashMap<String, AppletInfo>();
    /**
     * Bound to the main looper, so callbacks from the worker path run on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * appletmanager单例
     * @return appletManager
     */
    public static AppletManager2 getInstance() {
        if (instance == null) {
            synchronized (AppletManager2.class) {
                if (instance == null) {
                    instance = new AppletManager2();
                }
            }
        }
        return instance;
    }

    /**
     * 私有化构造方法
     */
    private AppletManager2() {
    }


    /**
     * 将清单文件解析成AppletInfo对象
     * @param dom 清单文件
     */
    private AppletInfo parseAppletInfo(Element dom) {
        // Every attribute is read in this namespace, so the manifest must declare it and the
        // parser must be namespace-aware, as both callers configure. A missing attribute comes
        // back as an empty string.
        String xmlsn = "http://schemas.android.com/apk/res/mirafen";
        AppletInfo ret = new AppletInfo();
        String appletName = dom.getAttributeNS(xmlsn, "appletName");
        String appletVersion = dom.getAttributeNS(xmlsn, "appletVersion");
        String minEngineVersion = dom.getAttributeNS(xmlsn, "minEngineVersion");
        String minAppSupportVersion = dom.getAttributeNS(xmlsn, "minAppSupportVersion");
        String appletPackageName = dom.getAttributeNS(xmlsn, "appletPackageName");
        String appletIcon = dom.getAttributeNS(xmlsn, "appletIcon");
        String updateUrl= dom.getAttributeNS(xmlsn, "updateUrl");
        String nativePackageName = dom.getAttributeNS(xmlsn, "nativePackageName");
        String nativeClassName = dom.getAttributeNS(xmlsn, "nativeClassName");
        String minHeight = dom.getAttributeNS(xmlsn, "minHeight");
        String maxHeight = dom.getAttributeNS(xmlsn, "maxHeight");
        String refreshDuration = dom.getAttributeNS(xmlsn, "refreshDuration");
        String refreshDurationInWiFi = dom.getAttributeNS(xmlsn, "refreshDurationInWifi");
        String preferredJumpDestination = dom.getAttributeNS(xmlsn, "preferredJumpDestination");
        String updateInAppstore = dom.getAttributeNS(xmlsn, "updateInAppstore");
        String updateClassName = dom.getAttributeNS(xmlsn, "updateClassName");
        String flexibleHeight= dom.getAttributeNS(xmlsn, "flexibleHeight");

        ret.setAppletName(appletName);
        ret.setMirafenVersion(minEngineVersion);
        ret.setAppletVersion(appletVersion);
        ret.setAppletIcon(appletIcon);
        ret.setNativeClassName(nativeClassName);
        ret.setNativePackageName(nativePackageName);
        ret.setUpdateUrl(updateUrl);
        ret.setAppletPackageName(appletPackageName);
        ret.setMinAppSupportVersion(minAppSupportVersion);
        ret.setMinHeight(minHeight);
        ret.setMaxHeight(maxHeight);
        ret.setRefreshDuration(refreshDuration);
        ret.setRefreshDurationInWifi(refreshDurationInWiFi);
        // Only the exact text "apk" selects 0; any other value, including a missing attribute,
        // selects 1.
        ret.setPreferredJumpDestination(TextUtils.equals(preferredJumpDestination, "apk") ? 0 : 1);
        try {
            // Boolean.valueOf yields true only for "true" in any letter case, so an absent
            // attribute gives false rather than the field's default of true.
            ret.setUpdateInAppstore(Boolean.valueOf(updateInAppstore));
        } catch (Exception exception){
            AppLog.errorWithThrowable(TAG, "invalid boolean format", exception);
            ret.setUpdateInAppstore(true);
        }
        ret.setUpdateClassName(updateClassName);
        ret.setFlexibleHeight(flexibleHeight);
        AppLog.info(TAG, "appletName: " + appletName + ", appletVersion: " + appletVersion
                + ", engineVersion: " + minEngineVersion + ", appletPackageName: " + appletPackageName+
                ", minHeight: "+minHeight+", maxHeight: "+ maxHeight+ ", refreshDuration: " + refreshDuration+ ", preferredJumpDest"+
                preferredJumpDestination);

        return ret;
    }

    /**
     * 获取applet的相关信息
     * @param packageName applet包名
     * @return applet信息，解析失败时为null
     */
    public AppletInfo getAppletInfo(String packageName){
        // When no cached info exists, the manifest is parsed on the calling thread and the result
        // is returned uncached.
        if (appletInfos.get(packageName) != null) {
            return appletInfos.get(packageName);
        }

        // getApplet returns null for an empty name or when no context is set; the resulting
        // exception is caught, and the method returns null.
        ResourceLoader loader = getApplet(packageName);
        InputStream manifest = null;
        try {
            manifest = loader.getInputStream("manifest.xml");
            if (manifest != null) {
                DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                factory.setNamespaceAware(true);
                DocumentBuilder builder = factory.newDocumentBuilder();
                Document doc = builder.parse(manifest);
                Element dom = doc.getDocumentElement();
                AppletInfo appletInfo = parseAppletInfo(dom);
                return appletInfo;
            }
        } catch (Exception e) {
        } finally {
            BaseUtils.closeQuietly(manifest);
        }

        return null;
    }

    /**
     * 获取指定包名的applet配置
     * @param packageName applet包名
     * @return applet配置
     */
    public AppletConfig getAppletConfig(String packageName) {
        return appletConfigs.get(packageName);
    }

    /**
     * 通过包名获取 applet的资源加载器
     * @param packageName 包名
     * @return applet资源加载器
     */
    public ResourceLoader getApplet(String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }
        ResourceLoader loader = applets.get(packageName);
        // A cached loader with a null zip file is rebuilt. Without a context, the existing loader,
        // possibly null, is returned unchanged.
        if (loader == null || loader.getZipFile() == null) {
            if (context != null) {
                loader = new ResourceLoader(context, packageName);

                applets.put(packageName, loader);
            }
        }

        return loader;
    }

    /**
     * 设置上下文
     * @param c 上下文
     */
    public void setContext(Context c) {
        context = c;
    }

    /**
     * 根据包名，清除applet的配置信息
     * @param packageName applet包名
     */
    public void removeAppletConfig(final String packageName) {
        // Leaves appletInfos untouched; a later loadAppletAsync reparses the manifest and
        // overwrites that entry.
        appletConfigs.remove(packageName);
    }

    /**
     * 根据包名，移除applet信息
     * @param packageName applet包名
     */
    public void removeApplet(final String packageName) {
        applets.remove(packageName);
    }

    /**
     * 将清单文件解析为applet配置
     * @param packageName applet包名
     */
    public void loadApplet(final String packageName) {
        loadAppletAsync(packageName, null);
    }

    /**
     * 异步加载指定包名的applet，解析其清单文件和数值资源
     * @param packageName applet包名
     * @param callback 回调方法
     */
    public void loadAppletAsync(final String packageName, final LoadCallback callback) {
        // The config is cached only after the whole parse succeeds, so a failed load leaves
        // nothing cached and the next call tries again.
        if (appletConfigs.get(packageName) == null) {
            HeavyWorkerThread.getInstance().execute(new Runnable() {
                public void run() {
                    AppletConfig ret = new AppletConfig();

                    ResourceLoader loader = getApplet(packageName);
                    if (loader == null) {
                        return;
                    }

                    InputStream values = null;
                    try {
                        values = loader.getInputStream("manifest.xml");
                        if (values != null) {
                            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
                            factory.setNamespaceAware(true);
                            DocumentBuilder builder = factory.newDocumentBuilder();
                            Document doc = builder.parse(values);
                            Element dom = doc.getDocumentElement();
                            ret.setManifestElement(dom);
                            AppletInfo appletInfo = parseAppletInfo(dom);
                            // Stored before the dimens scan, so an exception there can leave an
                            // entry in appletInfos with none in appletConfigs.
                            appletInfos.put(packageName, appletInfo);

                            // Each element child of this node adds one value per attribute, using
                            // the attribute's value as the key and the element's text as the
                            // value. For example, <item name="card_w">120dp</item> stores "card_w"
                            // → "120dp". Elements without attributes are skipped.
                            Node valuesNode = loader.getDimensElement();
                            if (valuesNode != null) {
                                NodeList nodeList = valuesNode.getChildNodes();
                                AppLog.debugLegacy(TAG, "values nodeList size: " + nodeList.getLength());
                                if (nodeList.getLength() > 0) {
                                    for (int i = 0; i < nodeList.getLength(); i ++) {
                                        if (nodeList.item(i) instanceof Element) {
                                            Element element = (Element)nodeList.item(i);
                                            NamedNodeMap attris = element.getAttributes();
                                            if (attris == null || attris.getLength() <= 0) {
                                                continue;
                                            }
                                            for (int k = 0; k < attris.getLength(); k++) {
                                                ret.putValue(attris.item(k).getNodeValue(), element.getTextContent());
                                            }
                                        }
                                    }
                                }
                            }

                            appletConfigs.put(packageName, ret);
                            if (callback != null && handler != null) {
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onLoaded();
                                    }
                                });
                            }
                        } else {
                            // A missing manifest, a missing loader or any exception ends the task
                            // without calling back, so the caller is never told of the failure.
                            AppLog.debugLegacy(TAG, "run: return!!!");
                        }
                    } catch (Exception e) {
                        AppLog.debugLegacyWithThrowable(TAG, "run: e = ", e);
                    } finally {
                        BaseUtils.closeQuietly(values);
                    }
                }
            });
        } else if (callback != null) {
            // An already cached config invokes the callback synchronously on the caller's thread,
            // not through the main-thread handler.
            callback.onLoaded();
        }
    }

    /**
     * 加载回调函数
     */
    public interface LoadCallback {
        void onLoaded();
    }
}
