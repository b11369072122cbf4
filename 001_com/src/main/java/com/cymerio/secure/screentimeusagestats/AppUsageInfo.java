/*
 * Serializable holder for one app's usage entry: package, display label, a long usage value, bar
 * width and type id, plus a nested list of further entries; toString prints package, label and
 * value.
 */
package com.cymerio.secure.screentimeusagestats;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppUsageInfo implements Serializable {

    public String packageName;

    public long values;

    public int barWidth;

    public String label;

    public List<AppUsageInfo> mAppUsageInfoList = new ArrayList<>();

    public String mIndex;

    public String mPinYin;

    public int typeId;

    @Override
    public String toString() {
        return "packageName = " + packageName +
                " label = " + label +
                " values = " + values;
    }
}
