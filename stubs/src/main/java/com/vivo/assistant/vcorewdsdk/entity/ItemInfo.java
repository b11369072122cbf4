// Stand-in for the assistant's widget-data SDK entity ItemInfo (com.vivo.assistant.vcorewdsdk, the device
// maker's SDK, not served by any registry): one app or service slot of a suggestion widget, keyed by type, package, user and unique id.
package com.vivo.assistant.vcorewdsdk.entity;

public class ItemInfo {
    private int type;
    private String packageName;
    private int userId;
    private int widgetId;
    private String title;
    private String uniqueId;
    private String appInfo;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getWidgetId() {
        return widgetId;
    }

    public void setWidgetId(int widgetId) {
        this.widgetId = widgetId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUniqueId() {
        return uniqueId;
    }

    public void setUniqueId(String uniqueId) {
        this.uniqueId = uniqueId;
    }

    /** Extra description of the app slot, passed on as the launch source's app info. */
    public String getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    /** Same slot content: equal type, package, user and unique id. */
    public boolean isSameItem(ItemInfo other) {
        if (other == null) {
            return false;
        }
        return type == other.type && userId == other.userId
                && java.util.Objects.equals(packageName, other.packageName)
                && java.util.Objects.equals(uniqueId, other.uniqueId);
    }
}
