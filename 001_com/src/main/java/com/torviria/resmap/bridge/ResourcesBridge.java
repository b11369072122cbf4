/*
 * Wraps an existing Resources so that most typed lookups first pass the requested id through a
 * pluggable MapInterface and then read the result from the wrapped instance. By reflection, the
 * bridge adopts the wrapped instance's internal implementation object, so superclass code reached
 * from here resolves against the same data. The factory method picks a constructor from the
 * platform level and a ResMapManager check. If construction fails, it falls back to a
 * compatibility constructor that tolerates failed sharing. In each mapped getter, a failure on the
 * mapped id is logged and the original id is retried, and a failure on that retry reaches the
 * caller.
 */
package com.torviria.resmap.bridge;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;

import com.torviria.core.utils.LogUtils2;
import com.torviria.resmap.ResMapManager;
import com.torviria.resmap.map.MapInterface;

import java.io.InputStream;
import java.lang.reflect.Field;

public class ResourcesBridge extends Resources {
    /**
     * The wrapped instance that answers every overridden lookup except the getFont branch below
     * API 26 and the getFloat branch below API 29; checkImpl copies its impl object into this one.
     */
    private final Resources mBase;
    /**
     * Starts as the EmptyResHelper placeholder and is replaced only through resMapHelper, which
     * also turns null into that placeholder, so getMapId never dereferences null.
     */
    private MapInterface mapHelper = ContextBridge.EmptyResHelper.INSTANCE;
    static final String TAG = "ResourcesBridge";
    /**
     * Reflected handle to the superclass field mResourcesImpl; it is looked up once and then
     * cached for all instances.
     */
    private static Field mResourcesImplField;
    // 标记是否是国内模式
    private boolean mIsDemesticPattern;
    /**
     * Becomes true only when checkImpl finishes without an exception; the two throwing
     * constructors use it to reject an instance whose impl could not be shared.
     */
    private boolean mImplShared;

    /**
     * Passes the context's class loader to the superclass and requires checkImpl to succeed;
     * otherwise it throws IllegalStateException, which the factory method catches.
     */
    public ResourcesBridge(Resources base, Context ctx) {
        super(ctx.getClassLoader());
        mBase = base;
        checkImpl();
        if (!mImplShared) {
            throw new IllegalStateException("ResourcesBridge has no resources impl");
        }
    }

    /**
     * Uses the context-based constructor on VANILLA_ICE_CREAM and later when
     * ResMapManager.isFitClassLoad() agrees, and the null-argument constructor otherwise. Both
     * throw if sharing fails, and that throw or any other Exception is logged and answered by the
     * compat constructor, which does not check mImplShared.
     */
    static ResourcesBridge from(Resources base, Context ctx) {
        try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM && ResMapManager.isFitClassLoad()) {
				return new ResourcesBridge(base, ctx);
			} else {
				return new ResourcesBridge(base);
			}
        } catch (Exception | NoSuchMethodError e) {
            // NoSuchMethodError is listed separately because it is an Error, so a plain Exception
            // catch would let a link failure from the chosen constructor escape instead of
            // reaching the compat path.
            LogUtils2.f(TAG, "ResourcesBridge init error:", e);
        }
        return new ResourcesBridge(base,true);
    }

    /**
     * Builds the superclass from the base's assets, display metrics and configuration, so this
     * instance has a usable impl of its own even when checkImpl cannot replace it.
     */
    public ResourcesBridge(Resources base, boolean compat) {
        super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
        mBase = base;
        checkImpl();
    }

    /**
     * Passes null to the superclass and depends entirely on checkImpl to supply an impl, so it
     * throws when sharing fails.
     */
    public ResourcesBridge(Resources base) {
        super(null);
        mBase = base;
        checkImpl();
        if (!mImplShared) {
            throw new IllegalStateException("ResourcesBridge has no resources impl");
        }
    }

    // 通过反射让本实例与 mBase 共用同一个 mResourcesImpl
    void checkImpl() {
        // Any reflection failure is swallowed and leaves mImplShared false, so each caller decides
        // whether an unshared impl is fatal.
        try {
            if (mResourcesImplField == null) {
                mResourcesImplField = Resources.class.getDeclaredField("mResourcesImpl");
                mResourcesImplField.setAccessible(true);
            }
            Object baseImpl = mResourcesImplField.get(mBase);
            Object currentImpl = mResourcesImplField.get(this);
            // The comparison is by identity. Only a differing object is written and logged, so a
            // repeat call after the base's impl changes brings this instance back in step.
            if (baseImpl != currentImpl) {
                mResourcesImplField.set(this, baseImpl);
                LogUtils2.b(TAG, "checkImpl(), impl changed");
            }
            // Reached only after both reads and the optional write have succeeded.
            mImplShared = true;
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public XmlResourceParser getAnimation(int id) {
        // Every mapped getter here works the same way. It looks up the mapped id on the base; if
        // that throws, it logs both entry names and retries with the untranslated id, so only a
        // second failure propagates.
        try {
            return getBase().getAnimation(getMapId(id));
        } catch (Exception e) {
            // Logging sits in its own try because getResourceEntryName throws for an id that has
            // no entry, and that throw must not skip the retry below. getMapId runs again here
            // only to name the mapped entry.
            try {
                LogUtils2.h(TAG, "getAnimation exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getAnimation exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getAnimation(id);
    }

    Resources getBase() {
        return mBase;
    }

    @Override
    public boolean getBoolean(int id) {
        try {
            // Example: if the helper maps A to B and B is missing from the base, this line throws.
            // B's name lookup in the log block also throws and is swallowed, and the boolean
            // stored under A is returned.
            return getBase().getBoolean(getMapId(id));
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getBoolean exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getBoolean exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getBoolean(id);
    }

    @Override
    public int getColor(int id, Theme theme) {
        try {
            // The same theme goes to the mapped attempt and to the retry, so only the id differs
            // between the two.
            return getBase().getColor(getMapId(id), theme);
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getColor exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getColor exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getColor(id, theme);
    }

    @Override
    public ColorStateList getColorStateList(int id, Theme theme) {
        try {
            return getBase().getColorStateList(getMapId(id), theme);
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getColorStateList exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getColorStateList exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getColorStateList(id, theme);
    }

    @Override
    public Configuration getConfiguration() {
        // Read from the base, so the reported configuration follows the wrapped instance rather
        // than the one the compat constructor received at construction.
        return getBase().getConfiguration();
    }

    @Override
    public float getDimension(int id) {
        try {
            return getBase().getDimension(getMapId(id));
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getDimension exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getDimension exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getDimension(id);
    }

    @Override
    public int getDimensionPixelOffset(int id) {
        try {
            return getBase().getDimensionPixelOffset(getMapId(id));
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getDimensionPixelOffset exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getDimensionPixelOffset exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getDimensionPixelOffset(id);
    }

    @Override
    public int getDimensionPixelSize(int id) {
        try {
            return getBase().getDimensionPixelSize(getMapId(id));
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getDimensionPixelSize exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getDimensionPixelSize exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getDimensionPixelSize(id);
    }

    @Override
    public Drawable getDrawableForDensity(int id, int density, Theme theme) {
        try {
            return getBase().getDrawableForDensity(getMapId(id), density, theme);
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getDrawableForDensity exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getDrawableForDensity exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getDrawableForDensity(id, density, theme);
    }

    @Override
    public float getFloat(int id) {
        // The base is asked for getFloat only from API 29. Earlier levels read through the
        // superclass with the untranslated id, so no mapping applies there.
        if (Build.VERSION.SDK_INT >= 29) {
            try {
                return getBase().getFloat(getMapId(id));
            } catch (Exception e) {
                try {
                    LogUtils2.h(TAG, "getFloat exception:" + getResourceEntryName(id));
                    LogUtils2.h(TAG, "getFloat exception mapID:" + getResourceEntryName(getMapId(id)));
                } catch (Exception ex) {
                }
            }
            return getBase().getFloat(id);
        } else {
            return super.getFloat(id);
        }
    }

    @Override
    public Typeface getFont(int id) {
        // From API 26 the mapped-then-original lookup runs. Below that, the mapped id goes to the
        // superclass with no retry, so any failure there reaches the caller.
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                return getBase().getFont(getMapId(id));
            } catch (Exception e) {
                try {
                    LogUtils2.h(TAG, "getFont exception:" + getResourceEntryName(id));
                    LogUtils2.h(TAG, "getFont exception mapID:" + getResourceEntryName(getMapId(id)));
                } catch (Exception ex) {
                }
            }
            return getBase().getFont(id);
        } else {
            return super.getFont(getMapId(id));
        }
    }

    @Override
    public int[] getIntArray(int id) {
        try {
            return getBase().getIntArray(getMapId(id));
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getIntArray exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getIntArray exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getIntArray(id);
    }

    @Override
    public int getInteger(int id) {
        try {
            return getBase().getInteger(getMapId(id));
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getInteger exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getInteger exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getInteger(id);
    }

    @Override
    public XmlResourceParser getLayout(int id) {
        try {
            // The returned parser reads the mapped layout's XML, so inflation follows the mapping;
            // only after a failure does the original layout come back.
            return getBase().getLayout(getMapId(id));
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getLayout exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getLayout exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getLayout(id);
    }

    /**
     * These three value lookups are not translated: by id, by name and per density, they always
     * read the original resource from the base.
     */
    @Override
    public void getValue(int id, TypedValue outValue, boolean resolveRefs) {
        getBase().getValue(id, outValue, resolveRefs);
    }

    @Override
    public void getValue(String name, TypedValue outValue, boolean resolveRefs) {
        getBase().getValue(name, outValue, resolveRefs);
    }

    @Override
    public void getValueForDensity(int id, int density, TypedValue outValue, boolean resolveRefs) {
        getBase().getValueForDensity(id, density, outValue, resolveRefs);
    }

    @Override
    public XmlResourceParser getXml(int id) {
        try {
            return getBase().getXml(getMapId(id));
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getXml exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getXml exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getXml(id);
    }

    /**
     * Example: a helper that returns 0x7f020010 for 0x7f020001 makes this true, and an identity
     * answer makes it false. Each call also reapplies the pattern flag through getMapId and may
     * log.
     */
    public boolean hasMapId(int origin) {
        int dest = getMapId(origin);
        return dest != origin;
    }

    /**
     * Passes this bridge itself, not mBase, to the helper along with the id; what gets loaded
     * depends on the installed helper.
     */
    public void loadIsolateResourceXml(int resId) {
        mapHelper.loadIsolateResourceXml(this, resId);
    }

    @Override
    public TypedArray obtainTypedArray(int id) {
        try {
            return getBase().obtainTypedArray(getMapId(id));
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "obtainTypedArray exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "obtainTypedArray exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().obtainTypedArray(id);
    }

    @Override
    public InputStream openRawResource(int id) {
        try {
            // The stream comes from the base and the caller must close it; if the mapped open
            // fails, the original resource is opened instead.
            return getBase().openRawResource(getMapId(id));
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "openRawResource exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "openRawResource exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().openRawResource(id);
    }

    @Override
    public InputStream openRawResource(int id, TypedValue value) {
        try {
            // The same TypedValue goes to both attempts, so the retry overwrites whatever the
            // failed mapped attempt may have left in it.
            return getBase().openRawResource(getMapId(id), value);
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "openRawResource value exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "openRawResource value exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().openRawResource(id, value);
    }

    @Override
    public AssetFileDescriptor openRawResourceFd(int id) {
        try {
            return getBase().openRawResourceFd(getMapId(id));
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "openRawResourceFd value exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "openRawResourceFd value exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().openRawResourceFd(id);
    }

    /**
     * Returns this so that creation and helper installation can be chained. It does not push
     * mIsDemesticPattern into the new helper; getMapId does that on every lookup.
     */
    ResourcesBridge resMapHelper(MapInterface mapHelper) {
        this.mapHelper = mapHelper == null ? ContextBridge.EmptyResHelper.INSTANCE : mapHelper;
        return this;
    }

    public void setDemesticPattern(boolean isDemesticPattern) {
        // The flag is forwarded at once, and getMapId sends it again before each lookup, so a
        // helper installed later, or shared with other bridges, still gets this instance's value.
        mIsDemesticPattern = isDemesticPattern;
        this.mapHelper.setDemesticPattern(mIsDemesticPattern);
    }

    /**
     * Returns id unchanged whenever the helper does; hasMapId and the log check below both rely on
     * that equality.
     */
    int getMapId(int id) {
        mapHelper.setDemesticPattern(mIsDemesticPattern);
        int destId = mapHelper.getMapId(mBase, id);
        if (destId != id) {
            // Names are resolved only when the id changed and LogUtils2.b is set. They are
            // resolved on mBase directly, so the log does not re-enter this class's mapped
            // getResourceName.
            if (LogUtils2.b) {
                LogUtils2.b(TAG, "getMapId(), origin:" + mBase.getResourceName(id) + ",  dest:" + mBase.getResourceName(destId));
            }
        }
        return destId;
    }

    @Override
    public String getQuantityString(int id, int quantity) {
        try {
            // quantity selects the plural form inside the mapped resource; the formatArgs overload
            // below follows the same translate-then-retry path.
            return getBase().getQuantityString(getMapId(id), quantity);
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getQuantityString exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getQuantityString exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getQuantityString(id, quantity);
    }

    @Override
    public String getQuantityString(int id, int quantity, Object... formatArgs) {
        try {
            return getBase().getQuantityString(getMapId(id), quantity, formatArgs);
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getQuantityString formatArgs exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getQuantityString formatArgs exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getQuantityString(id, quantity, formatArgs);
    }

    @Override
    public CharSequence getQuantityText(int id, int quantity) {
        // Unlike getQuantityString, this reads the original id, so for a mapped id the two can
        // return text from different resources.
        return getBase().getQuantityText(id, quantity);
    }

    @Override
    public String getResourceName(int id) {
        try {
            // For a mapped id this reports the destination's full name; the original's name is
            // returned only if that lookup throws.
            return getBase().getResourceName(getMapId(id));
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getResourceName exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getResourceName exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getResourceName(id);
    }

    @Override
    public String getString(int id) {
        try {
            // Both getString overloads, the getText overloads and getTextArray share this path:
            // translate the id first, and fall back to the original id on an exception.
            return getBase().getString(getMapId(id));
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getString exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getString exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getString(id);
    }

    @Override
    public String getString(int id, Object... formatArgs) {
        try {
            return getBase().getString(getMapId(id), formatArgs);
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getString formatArgs exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getString formatArgs exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getString(id, formatArgs);
    }

    @Override
    public String[] getStringArray(int id) {
        try {
            return getBase().getStringArray(getMapId(id));
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getStringArray exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getStringArray exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getStringArray(id);
    }

    @Override
    public CharSequence getText(int id) {
        try {
            return getBase().getText(getMapId(id));
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getText exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getText exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getText(id);
    }

    @Override
    public CharSequence getText(int id, CharSequence def) {
        try {
            // def is handed to both attempts, so whichever attempt completes decides between
            // returning the resource text and returning def.
            return getBase().getText(getMapId(id), def);
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getText exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getText exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getText(id, def);
    }

    @Override
    public CharSequence[] getTextArray(int id) {
        try {
            // The base's array is returned as is; the mapping decides only which array id is read.
            return getBase().getTextArray(getMapId(id));
        } catch (Exception e) {
            try {
                LogUtils2.h(TAG, "getTextArray exception:" + getResourceEntryName(id));
                LogUtils2.h(TAG, "getTextArray exception mapID:" + getResourceEntryName(getMapId(id)));
            } catch (Exception ex) {
            }
        }
        return getBase().getTextArray(id);
    }
}
