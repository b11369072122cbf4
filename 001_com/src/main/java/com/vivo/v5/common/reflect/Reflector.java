/*
 * Reflection helper that selects one field, method or constructor on a target class, then sets,
 * invokes or constructs through it, optionally on a bound target object. Lookups go through a
 * shared static ClassCache that holds one MemberCache per class. Its maps are keyed by name and
 * parameter types, and they also store placeholder members for misses, so a repeated miss fails
 * without searching again. Reflector's own methods throw ReflectException. ReflectAdapter wraps
 * each one to record the Throwable in exception and return itself or null, so calls can chain. A
 * typical chain is forName, wrapClass or wrapObject, then an init or get call, then setValue,
 * invoke or newInstance.
 */
package com.vivo.v5.common.reflect;

import android.text.TextUtils;

import com.vivo.v5.common.DebugFlags;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.concurrent.ConcurrentHashMap;

public class Reflector {
    /**
     * Shared by every Reflector, so a member found once is reused by all later adapters for the
     * same class.
     */
    static final ClassCache cache = new ClassCache();
    /**
     * The placeholders are set in the static block. If that block failed they are null, and misses
     * are then not cached, because the put methods ignore null members.
     */
    private static Constructor NO_SUCH_CONSTRUCTOR;
    private static Field NO_SUCH_FIELD;
    private static Method NO_SUCH_METHOD;
    /**
     * Only the most recently initialised constructor, field and method are held; a new init of the
     * same kind replaces the old one.
     */
    protected Constructor constructor;
    protected Field field;
    /**
     * Cache entry for targetClass. wrapResult assigns it, and copies share it.
     */
    protected ClassCache.MemberCache memberCache;
    protected Method method;
    protected Object target;
    protected Class<?> targetClass;

    static final class ClassCache {
        private ConcurrentHashMap<Class, MemberCache> classCache;

        /**
         * Per-class maps, each holding found members and placeholders alike.
         */
        static final class MemberCache {
            ConcurrentHashMap<String, Constructor> constructorCache;
            ConcurrentHashMap<String, Field> fieldCache;
            ConcurrentHashMap<String, Method> methodCache;
            private Class type;

            public MemberCache(Class cls) {
                this.type = cls;
                this.fieldCache = new ConcurrentHashMap<>();
                this.methodCache = new ConcurrentHashMap<>();
                this.constructorCache = new ConcurrentHashMap<>();
            }

            public final void putField(String str, Field field) {
                // Empty names and null members are dropped, so a null placeholder is never stored.
                if (!TextUtils.isEmpty(str) && field != null) {
                    this.fieldCache.put(str, field);
                }
            }

            public final void putMethod(String str, Method method, Class... clsArr) {
                String buildKey = buildKey(str, clsArr);
                if (!TextUtils.isEmpty(buildKey) && method != null) {
                    this.methodCache.put(buildKey, method);
                }
            }

            public final void putConstructor(Constructor constructor, Class... clsArr) {
                String buildKey = buildKey("constructor", clsArr);
                if (!TextUtils.isEmpty(buildKey) && constructor != null) {
                    this.constructorCache.put(buildKey, constructor);
                }
            }

            /**
             * The key is the name followed by the decimal hashCode of each parameter class, with
             * no separator. For example, "setText" with one String parameter becomes "setText"
             * followed by the digits of String.class.hashCode(). A null array and an empty array
             * give the same key, and an empty name gives null, which the put methods ignore.
             */
            static String buildKey(String str, Class... clsArr) {
                if (TextUtils.isEmpty(str)) {
                    return null;
                }
                StringBuilder sb = new StringBuilder(str);
                if (clsArr != null) {
                    for (Class cls : clsArr) {
                        sb.append(cls.hashCode());
                    }
                }
                return sb.toString();
            }
        }

        private ClassCache() {
            this.classCache = new ConcurrentHashMap<>();
        }

        @SuppressFBWarnings({"AT_OPERATION_SEQUENCE_ON_CONCURRENT_ABSTRACTION", "NP_LOAD_OF_KNOWN_NULL_VALUE"})
        public final MemberCache getEntry(Class cls) {
            // A null class gets a fresh entry that is not cached, so adapters for a failed class
            // load never fill the shared cache.
            if (cls == null) {
                return new MemberCache(cls);
            }
            // The get and the put are separate steps. Two threads meeting a new class can each
            // create an entry, and the later put replaces the earlier one, which only costs
            // repeated lookups.
            MemberCache memberCache = this.classCache.get(cls);
            if (memberCache != null) {
                return memberCache;
            }
            MemberCache newEntry = new MemberCache(cls);
            this.classCache.put(cls, newEntry);
            return newEntry;
        }
    }

    /**
     * Non-throwing wrapper: each override routes to a Safely variant, so callers test isFailed or
     * exception instead of catching.
     */
    public static final class ReflectAdapter extends Reflector {
        /**
         * Set by the last failing step and cleared at the start of every wrapped step; null means
         * that step succeeded or was skipped.
         */
        public Throwable exception;

        /**
         * Copies share the member cache, the target and the selected members, but start with
         * exception null.
         */
        public final ReflectAdapter copy() {
            ReflectAdapter reflectAdapter = new ReflectAdapter();
            reflectAdapter.memberCache = this.memberCache;
            reflectAdapter.target = this.target;
            reflectAdapter.constructor = this.constructor;
            reflectAdapter.field = this.field;
            reflectAdapter.method = this.method;
            reflectAdapter.targetClass = this.targetClass;
            return reflectAdapter;
        }

        protected ReflectAdapter() {
        }

        /**
         * Every factory below ends here; the cache entry is fetched even for a null class.
         */
        private static ReflectAdapter wrapResult(Class cls, Throwable th) {
            ReflectAdapter reflectAdapter = new ReflectAdapter();
            reflectAdapter.targetClass = cls;
            reflectAdapter.exception = th;
            reflectAdapter.memberCache = Reflector.cache.getEntry(cls);
            return reflectAdapter;
        }

        public static ReflectAdapter wrapClass(Class cls) {
            return wrapResult(cls, null);
        }

        public static ReflectAdapter forName(String str, ClassLoader classLoader) {
            Class cls = null;
            try {
                if (classLoader != null) {
                    if (str != null) {
                        // The true argument runs the class's static initialisers on load; errors
                        // from them are caught below like a missing class.
                        cls = Class.forName(str, true, classLoader);
                        return wrapResult(cls, null);
                    }
                }
                // A null loader or a null name is reported as ClassNotFoundException, so the
                // adapter comes back failed with targetClass null.
                throw new ClassNotFoundException(str + " classloader is null");
            } catch (Throwable th) {
                return wrapResult(cls, th);
            }
        }

        public static ReflectAdapter wrapObject(Object obj) {
            if (obj == null) {
                // A null object yields an adapter whose targetClass is null, so every later step
                // is skipped.
                return wrapResult(null, new NullPointerException("obj class is null"));
            }
            ReflectAdapter wrapClass = wrapClass(obj.getClass());
            wrapClass.setTarget(obj);
            return wrapClass;
        }

        @Override
        public final Reflector setTarget(Object obj) {
            super.setTarget(obj);
            return this;
        }

        @Override
        public final Reflector initField(String str) {
            return initFieldSafely(str);
        }

        @Override
        public final Reflector initMethod(String str, Class... clsArr) {
            return initMethodSafely(str, clsArr);
        }

        @Override
        public final Reflector initConstructor(Class... clsArr) {
            return initConstructorSafely(clsArr);
        }

        @Override
        public final Reflector setValue(Object obj) {
            return setValueSafely(obj);
        }

        public final ReflectAdapter initFieldSafely(String str) {
            // exception is cleared first, so isFailed here only reflects a null targetClass. A
            // lookup that failed earlier in the chain does not block this one, and the same holds
            // for every Safely method and for invoke and newInstance.
            this.exception = null;
            if (!isFailed()) {
                try {
                    super.initField(str);
                } catch (Throwable th) {
                    this.exception = th;
                    if (DebugFlags.isEnabled()) {
                        th.printStackTrace();
                    }
                }
            }
            return this;
        }

        public final ReflectAdapter initMethodSafely(String str, Class... clsArr) {
            this.exception = null;
            if (!isFailed()) {
                try {
                    super.initMethod(str, clsArr);
                } catch (Throwable th) {
                    this.exception = th;
                    if (DebugFlags.isEnabled()) {
                        th.printStackTrace();
                    }
                }
            }
            return this;
        }

        @Override
        public final <T> T newInstance(Object... objArr) {
            this.exception = null;
            if (isFailed()) {
                return null;
            }
            try {
                return (T) super.newInstance(objArr);
            } catch (Throwable th) {
                this.exception = th;
                if (DebugFlags.isEnabled()) {
                    th.printStackTrace();
                }
                return null;
            }
        }

        public final ReflectAdapter initConstructorSafely(Class... clsArr) {
            this.exception = null;
            if (!isFailed()) {
                try {
                    super.initConstructor(clsArr);
                } catch (Throwable th) {
                    this.exception = th;
                    if (DebugFlags.isEnabled()) {
                        th.printStackTrace();
                    }
                }
            }
            return this;
        }

        @Override
        public final <T> T invoke(Object... objArr) {
            this.exception = null;
            if (isFailed()) {
                return null;
            }
            try {
                // Abstract methods are refused up front with a recorded exception instead of being
                // passed to Method.invoke.
                if (this.method != null && Modifier.isAbstract(this.method.getModifiers())) {
                    throw new Exception(this.method.getName() + " is a abstract method!");
                }
                return (T) super.invoke(objArr);
            } catch (Throwable th) {
                this.exception = th;
                if (DebugFlags.isEnabled()) {
                    th.printStackTrace();
                }
                return null;
            }
        }

        @Override
        public final <T> T invokeMethod(Object obj, Object... objArr) {
            this.exception = null;
            if (isFailed()) {
                return null;
            }
            try {
                if (this.method != null && Modifier.isAbstract(this.method.getModifiers())) {
                    throw new Exception(this.method.getName() + " is a abstract method!");
                }
                return (T) super.invokeMethod(obj, objArr);
            } catch (Throwable th) {
                this.exception = th;
                if (DebugFlags.isEnabled()) {
                    th.printStackTrace();
                }
                return null;
            }
        }

        @Override
        public final Reflector setFieldValue(Object obj, Object value) {
            return setFieldValueSafely(obj, value);
        }

        private ReflectAdapter setFieldValueSafely(Object obj, Object value) {
            this.exception = null;
            if (!isFailed()) {
                try {
                    super.setFieldValue(obj, value);
                } catch (Throwable th) {
                    this.exception = th;
                    if (DebugFlags.isEnabled()) {
                        th.printStackTrace();
                    }
                }
            }
            return this;
        }

        public final ReflectAdapter setValueSafely(Object obj) {
            this.exception = null;
            if (!isFailed()) {
                try {
                    super.setValue(obj);
                } catch (Throwable th) {
                    this.exception = th;
                    if (DebugFlags.isEnabled()) {
                        th.printStackTrace();
                    }
                }
            }
            return this;
        }

        /**
         * True when the class could not be resolved or the last wrapped step threw.
         */
        public final boolean isFailed() {
            return this.targetClass == null || this.exception != null;
        }

        /** A fresh copy of this adapter, so a cached adapter is not changed by later member lookups. */
        public final ReflectAdapter getAdapter() {
            return copy();
        }

        /**
         * Alias of isFailed; getMethod, getConstructor and getField below are likewise aliases of
         * the Safely init calls.
         */
        public final boolean isMissing() {
            return isFailed();
        }

        public static ReflectAdapter wrap(Object obj) {
            return wrapObject(obj);
        }

        public final ReflectAdapter getMethod(String str, Class... clsArr) {
            return initMethodSafely(str, clsArr);
        }

        public final ReflectAdapter getConstructor(Class... clsArr) {
            return initConstructorSafely(clsArr);
        }

        public final ReflectAdapter getField(String str) {
            return initFieldSafely(str);
        }
    }

    public static final class ReflectException extends Exception {
        public ReflectException(String str) {
            super(str);
        }

        public ReflectException(String str, Throwable th) {
            super(str, th);
        }
    }

    /**
     * Searches public members first, inherited ones included, then the declared members of each
     * class up to Object, so private and protected fields of superclasses are found too. If
     * nothing matches, the first NoSuchFieldException is rethrown.
     */
    private Field findField(String str) throws NoSuchFieldException {
        try {
            return this.targetClass.getField(str);
        } catch (NoSuchFieldException e) {
            Class<?> cls = this.targetClass;
            while (cls != null) {
                try {
                    return cls.getDeclaredField(str);
                } catch (NoSuchFieldException ignored) {
                    if (cls == Object.class) {
                        throw e;
                    }
                    cls = cls.getSuperclass();
                }
            }
            throw e;
        }
    }

    /**
     * Same two-stage search as findField, matching the parameter types exactly.
     */
    private Method findMethod(String str, Class... clsArr) throws NoSuchMethodException {
        try {
            return this.targetClass.getMethod(str, clsArr);
        } catch (NoSuchMethodException e) {
            Class<?> cls = this.targetClass;
            while (cls != null) {
                try {
                    return cls.getDeclaredMethod(str, clsArr);
                } catch (NoSuchMethodException ignored) {
                    if (cls == Object.class) {
                        throw e;
                    }
                    cls = cls.getSuperclass();
                }
            }
            throw e;
        }
    }

    /**
     * Rules: a member must be present, and an instance member needs a non-null receiver. Any
     * non-null receiver, even for a static member, must be an instance of targetClass.
     */
    private void checkMember(Object obj, Member member) throws ReflectException {
        if (member == null) {
            throw new ReflectException("reflector Member is null");
        } else if (obj != null || Modifier.isStatic(member.getModifiers())) {
            if (obj != null && !this.targetClass.isInstance(obj)) {
                throw new ReflectException("reflector [" + obj + "] not instance of [" + this.targetClass + "]");
            }
        } else {
            throw new ReflectException("reflector [" + member.getName() + "] need a caller");
        }
    }

    public Reflector setTarget(Object obj) {
        this.target = obj;
        return this;
    }

    public Reflector setValue(Object obj) throws ReflectException {
        // Uses the object bound by setTarget; with no target only a static field passes
        // checkMember.
        return setFieldValue(this.target, obj);
    }

    public <T> T invoke(Object... objArr) throws ReflectException {
        return (T) invokeMethod(this.target, objArr);
    }

    public <T> T newInstance(Object... objArr) throws ReflectException {
        try {
            return (T) this.constructor.newInstance(objArr);
        } catch (Throwable th) {
            throw new ReflectException("reflector", th);
        }
    }

    public Reflector initField(String str) throws ReflectException {
        try {
            ClassCache.MemberCache entry = this.memberCache;
            // An empty name skips the cache read, and its later failure reaches putField with an
            // empty key, which is ignored.
            Field cachedField = TextUtils.isEmpty(str) ? null : entry.fieldCache.get(str);
            this.field = cachedField;
            if (cachedField == null) {
                // Example: the first initField("x") on a class without x leaves field null when
                // findField throws, so the placeholder is stored under "x". A second call finds
                // the placeholder and throws NoSuchFieldException without searching.
                Field foundField = findField(str);
                this.field = foundField;
                // If setAccessible throws, this.field already holds the found field, so the
                // finally block caches nothing and the next call searches again.
                foundField.setAccessible(true);
                this.memberCache.putField(str, this.field);
            } else if (cachedField.equals(NO_SUCH_FIELD)) {
                throw new NoSuchFieldException(str);
            }
        } catch (Throwable th) {
            throw new ReflectException("reflector", th);
        } finally {
            // A failed lookup is cached with the placeholder field.
            if (this.field == null) {
                Field placeholder = NO_SUCH_FIELD;
                this.field = placeholder;
                this.memberCache.putField(str, placeholder);
            }
        }
        return this;
    }

    public Reflector initMethod(String str, Class... clsArr) throws ReflectException {
        try {
            ClassCache.MemberCache entry = this.memberCache;
            // The key includes the parameter types, so overloads are cached separately.
            Method cachedMethod = TextUtils.isEmpty(str) ? null : entry.methodCache.get(ClassCache.MemberCache.buildKey(str, clsArr));
            this.method = cachedMethod;
            if (cachedMethod == null) {
                Method foundMethod = findMethod(str, clsArr);
                this.method = foundMethod;
                foundMethod.setAccessible(true);
                this.memberCache.putMethod(str, this.method, clsArr);
            } else if (cachedMethod.equals(NO_SUCH_METHOD)) {
                throw new NoSuchMethodException(str);
            }
        } catch (Throwable th) {
            throw new ReflectException("reflector", th);
        } finally {
            // A failed lookup is cached with the placeholder method.
            if (this.method == null) {
                Method placeholder = NO_SUCH_METHOD;
                this.method = placeholder;
                this.memberCache.putMethod(str, placeholder, clsArr);
            }
        }
        return this;
    }

    public Reflector initConstructor(Class... clsArr) throws ReflectException {
        try {
            ClassCache.MemberCache entry = this.memberCache;
            // The key starts with the fixed name "constructor", so it is never empty and the cache
            // is always consulted.
            Constructor cachedConstructor = TextUtils.isEmpty(ClassCache.MemberCache.buildKey("constructor", clsArr)) ? null : entry.constructorCache.get(ClassCache.MemberCache.buildKey("constructor", clsArr));
            this.constructor = cachedConstructor;
            if (cachedConstructor == null) {
                // Only public constructors of targetClass itself are found, and no setAccessible
                // call is made on them, unlike fields and methods.
                Constructor<?> foundConstructor = this.targetClass.getConstructor(clsArr);
                this.constructor = foundConstructor;
                this.memberCache.putConstructor(foundConstructor, clsArr);
            } else if (cachedConstructor.equals(NO_SUCH_CONSTRUCTOR)) {
                throw new NoSuchMethodException("constructor");
            }
        } catch (Throwable th) {
            throw new ReflectException("reflector", th);
        } finally {
            // A failed lookup is cached with the placeholder constructor.
            if (this.constructor == null) {
                Constructor placeholder = NO_SUCH_CONSTRUCTOR;
                this.constructor = placeholder;
                this.memberCache.putConstructor(placeholder, clsArr);
            }
        }
        return this;
    }

    public Reflector setFieldValue(Object obj, Object value) throws ReflectException {
        checkMember(obj, this.field);
        try {
            this.field.set(obj, value);
            return this;
        } catch (Throwable th) {
            throw new ReflectException("reflector", th);
        }
    }

    public <T> T invokeMethod(Object obj, Object... objArr) throws ReflectException {
        checkMember(obj, this.method);
        try {
            // An exception thrown by the invoked method arrives wrapped in
            // InvocationTargetException, which becomes the cause of the ReflectException.
            return (T) this.method.invoke(obj, objArr);
        } catch (Throwable th) {
            throw new ReflectException("reflector", th);
        }
    }

    protected Reflector() {
    }

    // Members of Field itself serve as placeholders that mark failed lookups in the cache.
    static {
        try {
            // Only these objects' equality matters: cached entries are compared against them with
            // equals.
            NO_SUCH_CONSTRUCTOR = Field.class.getDeclaredConstructor(new Class[0]);
            NO_SUCH_FIELD = Field.class.getDeclaredField("accessFlags");
            NO_SUCH_METHOD = Field.class.getDeclaredMethod("getName", new Class[0]);
        } catch (Throwable ignored) {
            // If any of the three lookups throws, all three stay null and misses are no longer
            // cached.
            NO_SUCH_CONSTRUCTOR = null;
            NO_SUCH_METHOD = null;
            NO_SUCH_FIELD = null;
        }
    }
}
