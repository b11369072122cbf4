package com.torviria.resmap;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.SparseIntArray;

import com.torviria.core.utils.FeatureUtils;
import com.torviria.core.utils.LogUtils2;
import com.torviria.core.utils.OsVersionUtils;
import com.torviria.resmap.bridge.ContextBridge;
import com.torviria.resmap.map.MapInterface;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Contexts that read the library's resources in the variant for this ROM or device.
 * <p>
 * The library's resources come in versions named by suffix, e.g. {@code x_rom13_5},
 * {@code x_rom15_0}, {@code x_rom16_0}. Through {@link #byRomVer(Context)} an id of any version
 * reads the newest version that is not newer than the running ROM (on a ROM of unknown version
 * the id stays as asked). Through {@link #byDeviceType(Context)} a pad reads {@code x_pad_romA_B}
 * where that exists.
 */
public class ResMapManager {
    private static final String TAG = "ResMapManager";
    private static final Pattern ROM_SUFFIX = Pattern.compile("^(.*)_rom(\\d+)_(\\d+)$");
    private static final String[] ROM_VERSIONS = {"16_0", "15_0", "14_0", "13_5", "13_0", "12_0", "11_0"};

    private static final MapInterface ROM_MAP = new NameMap(false);
    private static final MapInterface DEVICE_MAP = new NameMap(true);
    private static Boolean sFitClassLoad;

    /** A context reading the ROM's version of each resource. */
    public static ContextBridge byRomVer(Context context) {
        return wrap(context, ROM_MAP);
    }

    /** A context reading the device type's version of each resource (pads: {@code _pad}). */
    public static ContextBridge byDeviceType(Context context) {
        return wrap(context, DEVICE_MAP);
    }

    private static ContextBridge wrap(Context context, MapInterface map) {
        if (context instanceof ContextBridge && ((ContextBridge) context).getMap() == map) {
            return (ContextBridge) context;
        }
        return new ContextBridge(context, map);
    }

    /** Styled attributes read through the ROM-version context. */
    public static TypedArray obtainTypedArray(Context context, AttributeSet set, int[] attrs, int defStyleAttr,
                                              int defStyleRes) {
        return byRomVer(context).obtainStyledAttributes(set, attrs, defStyleAttr, defStyleRes);
    }

    /** The framework's Resources has the class-loader constructor the bridge prefers. */
    public static boolean isFitClassLoad() {
        if (sFitClassLoad == null) {
            boolean fit;
            try {
                Resources.class.getConstructor(ClassLoader.class);
                fit = true;
            } catch (Throwable t) {
                fit = false;
            }
            sFitClassLoad = fit;
        }
        return sFitClassLoad;
    }

    /** Maps ids by the version suffix of their entry names; results are kept per id. */
    private static final class NameMap implements MapInterface {
        private final boolean mByDevice;
        private final SparseIntArray mCache = new SparseIntArray();
        private boolean mDemestic = true;

        NameMap(boolean byDevice) {
            mByDevice = byDevice;
        }

        @Override
        public synchronized int getMapId(Resources res, int id) {
            if (id == 0 || res == null) {
                return id;
            }
            int cached = mCache.get(id, -1);
            if (cached != -1) {
                return cached;
            }
            int dest = id;
            try {
                String name = res.getResourceEntryName(id);
                Matcher m = ROM_SUFFIX.matcher(name);
                if (m.matches()) {
                    String type = res.getResourceTypeName(id);
                    String pkg = res.getResourcePackageName(id);
                    dest = mByDevice ? byDevice(res, m, type, pkg, id) : byRom(res, m, type, pkg, id);
                }
            } catch (Resources.NotFoundException e) {
                LogUtils2.e(TAG, "getMapId " + id + " " + e);
            }
            mCache.put(id, dest);
            return dest;
        }

        private int byRom(Resources res, Matcher m, String type, String pkg, int id) {
            float rom = OsVersionUtils.getRomVersion();
            if (rom <= 0) {
                return id;
            }
            for (String v : ROM_VERSIONS) {
                if (Float.parseFloat(v.replace('_', '.')) > rom) {
                    continue;
                }
                int found = res.getIdentifier(m.group(1) + "_rom" + v, type, pkg);
                if (found != 0) {
                    return found;
                }
            }
            return id;
        }

        private int byDevice(Resources res, Matcher m, String type, String pkg, int id) {
            if (!FeatureUtils.isPad()) {
                return id;
            }
            int found = res.getIdentifier(m.group(1) + "_pad_rom" + m.group(2) + "_" + m.group(3), type, pkg);
            return found != 0 ? found : id;
        }

        @Override
        public void setDemesticPattern(boolean demestic) {
            mDemestic = demestic;
        }

        @Override
        public void loadIsolateResourceXml(Resources res, int resId) {
            // Every version is found by name; no extra map is read.
        }
    }
}
