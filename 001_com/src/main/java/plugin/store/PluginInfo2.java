/*
 * Holds the stored record of one plugin: ids, version, file paths, url, md5, preload and local
 * flags, activity and receiver lists, extra JSON and priority. Fields are set by the constructors,
 * by setters or, for public ones, directly. The getters return the stored references as they are.
 */
package plugin.store;

import android.content.Context;

import java.util.List;

import app.plugin.PluginPathUtil;
import plugin.loader.PluginActivityInfo;
import plugin.loader.ReceiverInfo;

import org.json.JSONObject;

public class PluginInfo2 {


    /**
     * Short form for a new record. uniqueId is boxed from the long, and every other field keeps
     * its default of null, false or priority 0.
     */
    public PluginInfo2(long uniqueId, int id, int version, String apkFilePath) {
        this.uniqueId = uniqueId;
        this.id = id;
        this.version = version;
        this.apkFilePath = apkFilePath;
    }

    public void setClassPaths(String classPaths) {
        this.classPaths = classPaths;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public void setExtractSo(boolean extractSo) {
        this.extractSo = extractSo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setUniqueId(Long uniqueId) {
        this.uniqueId = uniqueId;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * 插件activity的信息
     */

    public List<PluginActivityInfo> activityInfos;

    /**
     * Returns the list itself, so a caller's changes show up in this record.
     */
    public List<PluginActivityInfo> getActivityInfos() {
        return activityInfos;
    }

    /**
     * 唯一ID
     */
    public Long uniqueId;

    /**
     * 插件ID
     */
    public int id;

    /**
     * 版本号
     */
    public int version;

    /**
     * 插件路径
     */
    public String apkFilePath;

    /**
     * class的路径
     */
    protected String classPaths;

    public String getApkFilePath() {
        return apkFilePath;
    }

    public String getClassPaths() {
        return classPaths;
    }

    /**
     * The path is derived from this record by PluginPathUtil on each call, not stored.
     */
    public String getInstallPath(Context context) {
        return PluginPathUtil.getInstallPath(context, this);
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public boolean isExtractSo() {
        return extractSo;
    }

    public int getId() {
        return id;
    }

    public boolean isLocalPlugin() {
        return isLocalPlugin;
    }

    public String getMd5() {
        return md5;
    }

    public boolean isNeedPreLoad() {
        return needPreLoad;
    }

    public int getPriority() {
        return priority;
    }

    public List<ReceiverInfo> getReceiverInfos() {
        return receiverInfos;
    }

    public Long getUniqueId() {
        return uniqueId;
    }

    public String getUrl() {
        return url;
    }

    public int getVersion() {
        return version;
    }

    /**
     * 是否需要预加载
     */
    protected boolean needPreLoad;

    /**
     * 插件包的md5值
     */
    private String md5;

    private String url;

    // 静态广播列表
    public List<ReceiverInfo> receiverInfos;

    /**
     * 是否是本地插件
     */
    protected boolean isLocalPlugin;


    /**
     * Whether to extract so
     */
    private boolean extractSo;

    /**
     * 扩展的json数据
     */
    private JSONObject extraJson;

    /**
     * Empty record. Every field is null, false or 0 until set.
     */
    public PluginInfo2() {

    }

    /**
     * Full form that sets every field. The priority argument replaces the default 0, because field
     * initializers run before the constructor body.
     */
    public PluginInfo2(Long uniqueId, int id, int version,
                      String apkFilePath, String classPaths, String url,
                      boolean needPreLoad, String md5, List<PluginActivityInfo> activityInfos,
                      List<ReceiverInfo> receiverInfos, boolean isLocalPlugin,
                      boolean extractSo,  JSONObject extraJson, int priority) {
        this.uniqueId = uniqueId;
        this.id = id;
        this.version = version;
        this.apkFilePath = apkFilePath;
        this.classPaths = classPaths;
        this.url = url;
        this.needPreLoad = needPreLoad;
        this.md5 = md5;
        this.activityInfos = activityInfos;
        this.receiverInfos = receiverInfos;
        this.isLocalPlugin = isLocalPlugin;
        this.extractSo = extractSo;
        this.extraJson = extraJson;
        this.priority = priority;
    }

    // 优先级
    public int priority = 0;

    /**
     * Returns the same value as isExtractSo.
     */
    public boolean isExtractSoEnabled()
    {
        return extractSo;
    }

    /**
     * Returns the same value as isNeedPreLoad.
     */
    public boolean isPreLoadNeeded()
    {
        return needPreLoad;
    }

    public void setNeedPreLoad(boolean needPreLoad) {
        this.needPreLoad = needPreLoad;
    }

    public void setLocalPlugin(boolean isLocalPlugin) {
        this.isLocalPlugin = isLocalPlugin;
    }

    public void setApkFilePath(String apkFilePath) {
        this.apkFilePath = apkFilePath;
    }



    /**
     * Lists every field except priority. The lists and extraJson print through their own toString.
     */
    @Override
    public String toString()
    {
        return "Plugin{" +
                "uniqId=" + uniqueId +
                ", id=" + id +
                ", version=" + version +
                ", apkFilePath='" + apkFilePath + '\'' +
                ", classPaths='" + classPaths + '\'' +
                ", url='" + url + '\'' +
                ", needPreLoad=" + needPreLoad +
                ", md5='" + md5 + '\'' +
                ", activityInfos=" + activityInfos +
                ", receiverInfos=" + receiverInfos +
                ", isLocalPlugin=" + isLocalPlugin +
                ", extractSo=" + extractSo +
                ", extraJson=" + extraJson +
                '}';
    }

}
