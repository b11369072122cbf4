// Stand-in for the assistant's widget-data SDK entity JumpInfo (com.vivo.assistant.vcorewdsdk, the device
// maker's SDK, not served by any registry): how a suggested service opens: type "native" (an app by url, class or action) or "wxsdk" (a mini program).
package com.vivo.assistant.vcorewdsdk.entity;

public class JumpInfo {
    private String type;
    private NativeApp nativeApp;
    private WxSdk wxSdk;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public NativeApp getNativeApp() {
        return nativeApp;
    }

    public void setNativeApp(NativeApp nativeApp) {
        this.nativeApp = nativeApp;
    }

    public WxSdk getWxSdk() {
        return wxSdk;
    }

    public void setWxSdk(WxSdk wxSdk) {
        this.wxSdk = wxSdk;
    }

    /** Opening an app: its package plus a url, a class name or an action with extras. */
    public static class NativeApp {
        private String pkgName;
        private String url;
        private String className;
        private String action;
        private String extras;

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getClassName() {
            return className;
        }

        public void setClassName(String className) {
            this.className = className;
        }

        public String getAction() {
            return action;
        }

        public void setAction(String action) {
            this.action = action;
        }

        public String getExtras() {
            return extras;
        }

        public void setExtras(String extras) {
            this.extras = extras;
        }
    }

    /** Opening a mini program: its user name and page path. */
    public static class WxSdk {
        private String userName;
        private String path;

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getPath() {
            return path;
        }

        public void setPath(String path) {
            this.path = path;
        }
    }
}
