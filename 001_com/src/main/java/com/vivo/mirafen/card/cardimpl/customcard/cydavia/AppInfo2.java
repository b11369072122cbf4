/*
 * Holds one app entry (icon, display name, component and an integer type) and sorts entries
 * alphabetically by a spelling key built once in the constructor. The key is the upper-cased
 * output of PinyinUtils.toPinyin on the name. Both compareTo and getFirstLetter read that key, so
 * sort order and letter grouping agree.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia;

import android.content.ComponentName;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.vivo.mirafen.util.PinyinUtils;

public class AppInfo2 implements Comparable<AppInfo2> {
    private Drawable icon; //应用icon
    private String appName; //应用描述名称
    private ComponentName componentName; //应用package及组件
    private int appType; // 应用类型

    /**
     * Set only by the four-argument constructor; the no-argument constructor leaves it null.
     */
    private String spell; //应用名称拼音

    public AppInfo2(Drawable icon, String appName,
            ComponentName componentName, int appType) {
        this.icon = icon;
        this.appName = appName;
        this.componentName = componentName;
        this.appType = appType;
        PinyinUtils.init();
        this.spell = PinyinUtils.toPinyin(appName).toUpperCase();
    }

    @Override
    public int compareTo(@NonNull AppInfo2 app) {
        return this.spell.compareTo(app.spell);
    }

    public String getAppName() {
        return appName;
    }

    public int getAppType() {
        return appType;
    }

    public ComponentName getComponentName() {
        return componentName;
    }

    public Drawable getIcon() {
        return icon;
    }

    /**
     * Returns the first character of the spelling key, or '0' when the key is null or empty, for
     * example for an entry made with the no-argument constructor or one with an empty name.
     */
    public char getFirstLetter() {
        if (spell != null && spell.length() > 0) {
            return spell.toUpperCase().charAt(0);
        } else {
            return '0';
        }
    }

    public void setAppType(int type) {
        this.appType = type;
    }

    public void setComponentName(ComponentName componentName) {
        this.componentName = componentName;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    @Override
    public String toString() {
        return "MyAppInfo{" +
                ", draw='" + icon + '\'' +
                ", appName='" + appName + '\'' +
                ", compName='" + componentName + '\'' +
                ",appType='" + appType + '\'' +
                ",spell='" + spell + '\'' +
                '}';
    }

    public AppInfo2() {}

}
