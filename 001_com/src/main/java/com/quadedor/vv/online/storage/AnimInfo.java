/*
 * Animation configuration entity, stored by AnimInfoDao in table anim_info, where location is the
 * primary key. It holds end, selected and unselected icon addresses, a version range, a start/end
 * time window and a list of UrlBean animation addresses. The DAO flattens that list into one text
 * column through UrlBeanListConverter. The LOCATION_ constants and VERSION_NO_LIMIT are values for
 * the location and version fields, and nothing in this class checks them.
 */
package com.quadedor.vv.online.storage;

import androidx.annotation.Keep;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.util.List;

@Keep
public class AnimInfo {

    //区别从哪里展示
    private long location;
    /** 动画结束显示的icon*/
    private String endIcon;
    /** 选中的icon*/
    private String selectIcon;
    /** 正常的icon*/
    private String unSelectIcon;
    /** 地址集合*/
    private List<UrlBean> mUrlBeans;

    /** 版本不限*/
    public static final int  VERSION_NO_LIMIT = -1;
    /** 版本起始*/
    public int startVersion;
    /** 版本结束*/
    public int endVersion;
    /** 开始时间点*/
    public long gmtStart;
    /** 结束时间点*/
    public long gmtEnd;


    /**
     * 首页按钮图标位置
     */
    public static final int LOCATION_ICON = 1;
    /**
     * 视频信息流
     */
    public static final int LOCATION_VIDEO = 2;


    /**
     * The parameter order matches columns 0 to 8 as AnimInfoDao.readEntity reads them. location
     * doubles as the row key.
     */
    public AnimInfo(long location, String endIcon, String selectIcon, String unSelectIcon, int startVersion, int endVersion,
                    long gmtStart, long gmtEnd, List<UrlBean> mUrlBeans) {
        this.location = location;
        this.endIcon = endIcon;
        this.selectIcon = selectIcon;
        this.unSelectIcon = unSelectIcon;
        this.startVersion = startVersion;
        this.endVersion = endVersion;
        this.gmtStart = gmtStart;
        this.gmtEnd = gmtEnd;
        this.mUrlBeans = mUrlBeans;
    }

    /**
     * A primitive long, so the DAO always has a key to bind. It is 0 on an instance from the
     * no-arg constructor.
     */
    public long getLocation() {
        return this.location;
    }

    public String getEndIcon() {
        return this.endIcon;
    }

    public String getSelectIcon() {
        return this.selectIcon;
    }

    public String getUnSelectIcon() {
        return this.unSelectIcon;
    }

    public int getEndVersion() {
        return this.endVersion;
    }

    public int getStartVersion() {
        return this.startVersion;
    }

    public long getGmtEnd() {
        return this.gmtEnd;
    }

    public long getGmtStart() {
        return this.gmtStart;
    }

    /**
     * The list stored here is the one the DAO converts to text. A null list is saved as NULL and
     * read back as null.
     */
    public List<UrlBean> getMUrlBeans() {
        return this.mUrlBeans;
    }

    public void setEndIcon(String endIcon) {
        this.endIcon = endIcon;
    }

    public void setEndVersion(int endVersion) {
        this.endVersion = endVersion;
    }

    public void setGmtEnd(long gmtEnd) {
        this.gmtEnd = gmtEnd;
    }

    public void setGmtStart(long gmtStart) {
        this.gmtStart = gmtStart;
    }

    /**
     * The DAO also calls this after an insert, writing in the returned row id.
     */
    public void setLocation(long location) {
        this.location = location;
    }

    public void setMUrlBeans(List<UrlBean> mUrlBeans) {
        this.mUrlBeans = mUrlBeans;
    }

    public void setSelectIcon(String selectIcon) {
        this.selectIcon = selectIcon;
    }

    public void setStartVersion(int startVersion) {
        this.startVersion = startVersion;
    }

    public void setUnSelectIcon(String unSelectIcon) {
        this.unSelectIcon = unSelectIcon;
    }

    /**
     * Leaves location 0, versions 0 (not VERSION_NO_LIMIT), times 0, and the icons and URL list
     * null.
     */
    public AnimInfo() {

    }

    /**
     * One entry of the animation address list, pairing an animation URL with its download-cached
     * flag. It is persisted only inside the text column that the converter produces, not in a
     * table of its own.
     */
    @Keep
    @SuppressFBWarnings("URF_UNREAD_PUBLIC_OR_PROTECTED_FIELD")
    public static class UrlBean {
        /** 动画地址*/
        public String animUrl;
        /** 是否下载成功*/
        public boolean isCached;

        /**
         * The only constructor, so every UrlBean starts with both fields given. isCached can still
         * be reassigned directly since it is public.
         */
        public UrlBean(String animUrl, boolean isCached) {
            this.animUrl = animUrl;
            this.isCached = isCached;
        }
    }
}
