/*
 * Container for the link and button types shared by the railway beans. ActionButton points to a
 * JumpUrl, while Button and the beans' jumpLink point to a JumpBean, and each of those two offers
 * either a DeepLink or a web URL. The nested classes are non-static inner classes, so creating one
 * in code needs an enclosing ChinaRailwayBeanUtil instance.
 */
package com.vivo.railwaysdk.business.data;

import androidx.annotation.Keep;

/**
 * 接口Bean
 */
public class ChinaRailwayBeanUtil {
    //操作按钮
    @Keep
    public class ActionButton{
        //按钮名称
        public String name;
        //按钮点击跳转到的URL
        public JumpUrl jumpUrl;

        @Override
        public String toString() {
            return "actionButton{" +
                    "jumpUrl=" + jumpUrl +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
    //按钮
    @Keep
    public class Button{
        //按钮名称
        public String name;
        //按钮点击跳转到的URL
        public JumpBean jumpUrl;

        @Override
        public String toString() {
            return "Button{" +
                    "name='" + name + '\'' +
                    ", jumpUrl=" + jumpUrl +
                    '}';
        }
    }

    /**
     * Same two fields as JumpBean, and its toString also prints the JumpBean label, so logs do not
     * show which of the two types a value is.
     */
    @Keep
    public class JumpUrl{
        public DeepLink deepLink;        //DeepLink跳转

        public String webUrl;  //H5网络跳转

        @Override
        public String toString() {
            return "JumpBean{" +
                    "deepLink=" + deepLink +
                    ", webUrl='" + webUrl + '\'' +
                    '}';
        }
    }

    @Keep
    public class JumpBean{
        public DeepLink deepLink;        //DeepLink跳转

        public String webUrl;  //H5网络跳转

        @Override
        public String toString() {
            return "JumpBean{" +
                    "deepLink=" + deepLink +
                    ", webUrl='" + webUrl + '\'' +
                    '}';
        }
    }

    /**
     * Describes an app target for a link. Its minimum version and Android API level are held as
     * strings that must be parsed before comparing.
     */
    @Keep
    public class DeepLink {
        public String appName;
        public String appPackage;
        public String minVersion;
        public String minAndroidApiLevel;
        public String url;

        @Override
        public String toString() {
            return "DeepLink{" +
                    "appName='" + appName + '\'' +
                    ", appPackage='" + appPackage + '\'' +
                    ", minVersion='" + minVersion + '\'' +
                    ", minAndroidApiLevel='" + minAndroidApiLevel + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }
    }
}
