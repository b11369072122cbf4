/*
 * Reusable argument holder for handler messages, recycled through a static free list of at most 10
 * instances guarded by one lock. obtain pops a pooled instance or allocates a new one. recycle
 * clears every field and pushes the instance back unless its refCount is nonzero or the pool is
 * full; recycling an instance that is already pooled throws.
 */
package vipc.client;

public final class PooledArgs {
    static private final Object sPoolLock = new Object();
    /**
     * Head of the singly linked free list chained through nextPooled; sPoolSize counts its
     * entries.
     */
    static private PooledArgs sPool;
    static private int sPoolSize;

    private PooledArgs nextPooled;
    private boolean inPool;

    public Object arg1;
    public Object arg2;
    public Object arg3;
    public Object arg4;
    public Object arg5;
    public Object arg6;
    public Object arg7;
    public Object arg8;
    public Object arg9;
    public int argi1;
    public int argi2;
    public int argi3;
    public int argi4;
    public int argi5;
    public int argi6;

    /**
     * While this is nonzero, recycle returns without clearing or pooling the instance.
     */
    int refCount = 0;

    private PooledArgs() {
    }

    private void clearFields() {
        this.arg1 = null;
        this.arg2 = null;
        this.arg3 = null;
        this.arg4 = null;
        this.arg5 = null;
        this.arg6 = null;
        this.arg7 = null;
        this.arg8 = null;
        this.arg9 = null;
        this.argi1 = 0;
        this.argi2 = 0;
        this.argi3 = 0;
        this.argi4 = 0;
        this.argi5 = 0;
        this.argi6 = 0;
    }

    public static PooledArgs obtain() {
        synchronized (sPoolLock) {
            if (sPoolSize <= 0) {
                return new PooledArgs();
            } else {
                PooledArgs args = sPool;
                // Unlinking the instance and clearing inPool lets it be recycled again later
                // without tripping the double-recycle check.
                sPool = sPool.nextPooled;
                args.nextPooled = null;
                args.inPool = false;
                sPoolSize--;
                return args;
            }
        }
    }

    public void recycle() {
        synchronized (this) {
            if (refCount != 0) {
                return;
            }
        }
        synchronized (sPoolLock) {
            if (inPool) {
                throw new IllegalStateException("Already recycled.");
            }

            // Fields are cleared even when the pool is full, so instances that are dropped rather
            // than pooled also lose their references.
            clearFields();
            if (sPoolSize < 10) {
                nextPooled = sPool;
                inPool = true;
                sPool = this;
                sPoolSize++;
            }
        }
    }

    @Override
    public String toString() {
        return "SomeArgs{" +
                "arg1=" + arg1 +
                ", arg2=" + arg2 +
                ", arg3=" + arg3 +
                ", arg4=" + arg4 +
                ", arg5=" + arg5 +
                ", arg6=" + arg6 +
                ", arg7=" + arg7 +
                ", arg8=" + arg8 +
                ", arg9=" + arg9 +
                ", argi1=" + argi1 +
                ", argi2=" + argi2 +
                ", argi3=" + argi3 +
                ", argi4=" + argi4 +
                ", argi5=" + argi5 +
                ", argi6=" + argi6 +
                '}';
    }
}
