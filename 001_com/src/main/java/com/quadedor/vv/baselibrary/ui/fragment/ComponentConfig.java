/*
 * Holds a process-wide component type; isDefaultComponentType is true when it equals 0, including
 * when never set.
 */
package com.quadedor.vv.baselibrary.ui.fragment;

/**
 * 组件信息配置
 */
public class ComponentConfig {

    private static int componentType;

    public static void setComponentType(@ComponentType int type) {
        componentType = type;
    }

    public static boolean isDefaultComponentType() {
        return componentType == 0;
    }

    public @interface ComponentType {
    }

}
