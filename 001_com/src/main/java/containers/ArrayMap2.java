/*
 * Maps keys to values using two parallel arrays. hashes holds each key's hash code in ascending
 * order, and array holds the entries interleaved, with the key at 2i and the value at 2i+1, for
 * the first count slots. Lookups binary-search the hash, then scan the run of equal hashes
 * comparing keys with equals, treating a null key as hash 0. put and removeAt shift both arrays to
 * keep this order. Arrays of capacity 4 and 8 are recycled through two static pools shared by all
 * instances and guarded by the class lock. Nothing is synchronized per instance, and
 * binarySearchHashes, put and removeAt throw ConcurrentModificationException when count or array
 * bounds change under them.
 */
package containers;

import androidx.annotation.Nullable;

import java.util.ConcurrentModificationException;
import java.util.Map;

public class ArrayMap2<K, V> {
    /**
     * Head of a singly linked pool of freed entry arrays whose hashes capacity was 4; each pooled
     * array holds the next pooled array in slot 0 and its own hashes array in slot 1.
     */
    @Nullable
    static Object[] sBaseCache;
    /**
     * Number of arrays linked from sBaseCache, capped at 10 by freeArrays.
     */
    static int sBaseCacheSize;
    /**
     * Same pool layout as sBaseCache, but for hashes capacity 8.
     */
    @Nullable
    static Object[] sTwiceBaseCache;
    static int sTwiceBaseCacheSize;
    /**
     * Capacity is hashes.length and array is twice as long; only the first count hashes and the
     * first 2*count array slots hold entries.
     */
    int[] hashes;
    int count;
    Object[] array;

    /**
     * An index past the end during the search means count and hashes disagree, so it is reported
     * as a concurrent modification rather than as an array error.
     */
    private static int binarySearchHashes(int[] hashes, int count, int hash) {
        try {
            return ArrayHelpers.binarySearch(hashes, count, hash);
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new ConcurrentModificationException();
        }
    }

    /**
     * Starts with shared zero-length arrays, so no storage is allocated until the first put.
     */
    public ArrayMap2() {
        this.hashes = ArrayHelpers.EMPTY_INTS;
        this.array = ArrayHelpers.EMPTY_OBJECTS;
        this.count = 0;
    }

    /**
     * Returns a capacity-4 or capacity-8 pair to its pool while that pool holds fewer than 10
     * arrays; any other capacity is left to the garbage collector. Slots 0 and 1 are overwritten
     * with the pool link and the hashes array, so callers must stop using both arrays afterwards.
     */
    private static void freeArrays(int[] hashes, Object[] array, int size) {

        if (hashes.length == 8) {
            synchronized(ArrayMap2.class) {
                if (sTwiceBaseCacheSize < 10) {
                    array[0] = sTwiceBaseCache;
                    array[1] = hashes;

                    // Only the first size entries can be non-null, so clearing stops at slot
                    // 2*size-1; for example, size 3 clears slots 5 down to 2 and keeps pooled
                    // arrays from holding entries reachable.
                    for(int i = (size << 1) - 1; i >= 2; --i) {
                        array[i] = null;
                    }

                    sTwiceBaseCache = array;
                    ++sTwiceBaseCacheSize;
                }
            }
        } else if (hashes.length == 4) {
            synchronized(ArrayMap2.class) {
                if (sBaseCacheSize < 10) {
                    array[0] = sBaseCache;
                    array[1] = hashes;

                    for(int i = (size << 1) - 1; i >= 2; --i) {
                        array[i] = null;
                    }

                    sBaseCache = array;
                    ++sBaseCacheSize;
                }
            }
        }
    }

    /**
     * Sets hashes and array to capacity size. For sizes 4 and 8 it pops a pooled pair when one is
     * available; otherwise it allocates new arrays of size and 2*size. Existing contents are not
     * copied, so callers keep the old arrays first.
     */
    private void allocArrays(int size) {
        Object[] array;
        if (size == 8) {
            synchronized(ArrayMap2.class) {
                if (sTwiceBaseCache != null) {
                    array = sTwiceBaseCache;
                    this.array = array;
                    sTwiceBaseCache = (Object[])array[0];
                    this.hashes = (int[])array[1];
                    // Slots 0 and 1 held the pool link and the hashes reference; clearing them
                    // leaves the reused array empty.
                    array[1] = null;
                    array[0] = null;
                    --sTwiceBaseCacheSize;
                    return;
                }
            }
        } else if (size == 4) {
            synchronized(ArrayMap2.class) {
                if (sBaseCache != null) {
                    array = sBaseCache;
                    this.array = array;
                    sBaseCache = (Object[])array[0];
                    this.hashes = (int[])array[1];
                    array[1] = null;
                    array[0] = null;
                    --sBaseCacheSize;
                    return;
                }
            }
        }

        this.hashes = new int[size];
        this.array = new Object[size << 1];
    }

    public boolean containsKey(@Nullable Object key) {
        return this.indexOfKey(key) >= 0;
    }

    /**
     * A null result cannot tell an absent key from a key mapped to null; containsKey can.
     */
    @Nullable
    public V get(Object key) {
        return this.getOrDefault(key, null);
    }

    /**
     * Equal to another ArrayMap2 or any java.util.Map of the same size whose get returns an equal
     * value for each key here. A null value here also requires the other map to contain the key. A
     * NullPointerException or ClassCastException from the other map's lookups yields false.
     */
    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        } else {
            if (object instanceof ArrayMap2) {
                ArrayMap2<?,?> map = (ArrayMap2<?,?>) object;
                if (size() != map.size()) {
                    return false;
                } else {
                    int i = 0;
                    try {
                        for (; i < count; i++) {
                            Object key = keyAt(i);
                            Object mine = valueAt(i);
                            Object theirs = map.get(key);
                            if (mine == null) {
                                if (theirs != null || !map.containsKey(key)) {
                                    return false;
                                }
                            } else if (!mine.equals(theirs)) {
                                return false;
                            }
                        }
                        return true;
                    } catch (NullPointerException ignored) {
                        return false;
                    } catch (ClassCastException ignored) {
                        return false;
                    }
                }
            } else if (object instanceof Map) {
                Map<?,?> map = (Map<?,?>) object;
                if (size() != map.size()) {
                    return false;
                } else {
                    int i = 0;

                    try {
                        for (; i < count; i++) {
                            Object key = keyAt(i);
                            Object mine = valueAt(i);
                            Object theirs = map.get(key);
                            if (mine == null) {
                                if (theirs != null || !map.containsKey(key)) {
                                    return false;
                                }
                            } else if (!mine.equals(theirs)) {
                                return false;
                            }
                        }
                        return true;
                    } catch (NullPointerException ignored) {
                        return false;
                    } catch (ClassCastException ignored) {
                        return false;
                    }
                }
            } else {
                return false;
            }
        }
    }

    /**
     * Returns defaultValue only when the key is absent; a key present with a null value returns
     * null.
     */
    public V getOrDefault(Object key, V defaultValue) {
        int index = this.indexOfKey(key);
        return index >= 0 ? (V) this.array[(index << 1) + 1] : defaultValue;
    }

    /**
     * Returns the index of the entry whose key equals key, or ~i where i is the slot a new entry
     * with this hash should take; key must be non-null. The binary search can land anywhere in a
     * run of equal hashes, so the code scans forward and then backward through the run. On a miss
     * the result points just past the run; for example, hashes [3,5,5,9] and a new key with hash 5
     * give ~3, placing it after both 5s.
     */
    int indexOfKeyHash(Object key, int hash) {
        int N = this.count;
        if (N == 0) {
            // An empty map needs no search; ~0 means insert at slot 0.
            return ~0;
        } else {
            int index = binarySearchHashes(this.hashes, N, hash);
            if (index < 0) {
                return index;
            } else if (key.equals(this.array[index << 1])) {
                return index;
            } else {
                int end;
                for (end = index + 1; end < N && this.hashes[end] == hash; ++end) {
                    if (key.equals(this.array[end << 1])) {
                        return end;
                    }
                }

                for (int i = index - 1; i >= 0 && this.hashes[i] == hash; --i) {
                    if (key.equals(this.array[i << 1])) {
                        return i;
                    }
                }

                return ~end;
            }
        }
    }

    /**
     * Null keys have no hashCode, so they go through indexOfNull and are stored with hash 0.
     */
    public int indexOfKey(@Nullable Object key) {
        return key == null ? this.indexOfNull() : this.indexOfKeyHash(key, key.hashCode());
    }

    /**
     * Sums hash ^ valueHash over the entries. Because stored hashes are the keys' hashCode, or 0
     * for null, this matches the java.util.Map hashCode definition, and equal maps of either kind
     * hash alike.
     */
    @Override
    public int hashCode() {
        int[] hashes = this.hashes;
        Object[] array = this.array;
        int result = 0;
        int i = 1;

        for(int index = 0; index < size(); ++index) {
            Object value = array[i];
            int hash = hashes[index];
            result += hash ^ (value == null ? 0 : value.hashCode());
            i += 2;
        }

        return result;
    }

    /**
     * Same search as indexOfKeyHash, but for the null key: it binary-searches hash 0, then scans
     * the run of zero hashes for a null key slot, since non-null keys may also hash to 0.
     */
    int indexOfNull() {
        int N = this.count;
        if (N == 0) {
            return ~0;
        } else {
            int index = binarySearchHashes(this.hashes, N, 0);
            if (index < 0) {
                return index;
            } else if (this.array[index << 1] == null) {
                return index;
            } else {
                int end;
                for (end = index + 1; end < N && this.hashes[end] == 0; ++end) {
                    if (this.array[end << 1] == null) {
                        return end;
                    }
                }

                for (int i = index - 1; i >= 0 && this.hashes[i] == 0; --i) {
                    if (this.array[i << 1] == null) {
                        return i;
                    }
                }

                return ~end;
            }
        }
    }

    public boolean isEmpty() {
        return this.count <= 0;
    }

    /**
     * index must be in [0, count) to name a stored entry.
     */
    public K keyAt(int index) {
        return (K) this.array[index << 1];
    }

    /**
     * When the key exists, replaces its value in place and returns the old value. Otherwise it
     * inserts at the slot from the lookup, growing the arrays first if full, and returns null.
     */
    public @Nullable V put(K key, V value) {
        int index;
        int hash;
        int N = this.count;
        if (key == null) {
            hash = 0;
            index = this.indexOfNull();
        } else {
            hash = key.hashCode();
            index = this.indexOfKeyHash(key, hash);
        }

        int v;
        if (index >= 0) {
            v = (index << 1) + 1;
            Object old = this.array[v];
            this.array[v] = value;
            return (V) old;
        } else {
            v = ~index;
            int[] ohashes;
            Object[] oarray;
            // Growth goes from fewer than 4 entries to capacity 4, from 4 to 7 entries to 8, and
            // from 8 or more to half again; for example, N=0 gives 4, N=4 gives 8 and N=8 gives
            // 12.
            if (N >= this.hashes.length) {
                int n = 8;
                if (N >= 8) {
                    n = N + (N >> 1);
                } else if (N < 4) {
                    n = 4;
                }

                ohashes = this.hashes;
                oarray = this.array;
                this.allocArrays(n);
                // allocArrays never changes count, so a different count means the map was modified
                // during the resize.
                if (N != this.count) {
                    throw new ConcurrentModificationException();
                }

                if (this.hashes.length > 0) {
                    System.arraycopy(ohashes, 0, this.hashes, 0, ohashes.length);
                    System.arraycopy(oarray, 0, this.array, 0, oarray.length);
                }

                // The old arrays go back to the pool only after their contents are copied, because
                // freeArrays overwrites slots 0 and 1.
                freeArrays(ohashes, oarray, N);
            }

            if (v < N) {

                // Shifts hashes from v, and entry pairs from 2v, one position right to open slot
                // v; for example, N=3 and v=1 move hashes 1..2 to 2..3 and array slots 2..5 to
                // 4..7.
                System.arraycopy(this.hashes, v, this.hashes, v + 1, N - v);

                System.arraycopy(this.array, v << 1, this.array, v + 1 << 1, this.count - v << 1);
            }

            // Rechecks count and capacity before writing, so a concurrent change surfaces as an
            // exception instead of a corrupt entry.
            if (N == this.count && v < this.hashes.length) {
                this.hashes[v] = hash;
                this.array[v << 1] = key;
                this.array[(v << 1) + 1] = value;
                ++this.count;
                return null;
            } else {
                throw new ConcurrentModificationException();
            }
        }
    }


    public  @Nullable V remove(Object key) {
        int index = this.indexOfKey(key);
        return index >= 0 ? this.removeAt(index) : null;
    }

    /**
     * Removes the entry at index, which must be in [0, count), and returns its value. Removing the
     * last entry releases both arrays to the pool and reverts to the empty arrays; otherwise later
     * entries shift left.
     */
    public V removeAt(int index) {
        Object old = this.array[(index << 1) + 1];
        int osize = this.count;
        int nsize = 0;
        if (this.count <= 1) {
            freeArrays(this.hashes, this.array, osize);
            this.hashes = ArrayHelpers.EMPTY_INTS;
            this.array = ArrayHelpers.EMPTY_OBJECTS;
        } else {
            nsize = this.count - 1;
            int n;
            // Shrinks only when capacity exceeds 8 and entries fill less than a third of it. The
            // new capacity is 1.5 times the old count, or 8 when that count is 8 or less. For
            // example, capacity 24 with 7 entries shrinks to 8, and capacity 36 with 11 entries
            // shrinks to 16.
            if (this.hashes.length > 8 && this.count < this.hashes.length / 3) {
                n = osize > 8 ? osize + (osize >> 1) : 8;
                int[] ohashes = this.hashes;
                Object[] oarray = this.array;
                this.allocArrays(n);
                if (osize != this.count) {
                    throw new ConcurrentModificationException();
                }

                // The new arrays start empty, so entries before and after index are copied around
                // the removed slot rather than shifted in place.
                if (index > 0) {
                    System.arraycopy(ohashes, 0, this.hashes, 0, index);
                    System.arraycopy(oarray, 0, this.array, 0, index << 1);
                }

                if (index < nsize) {

                    System.arraycopy(ohashes, index + 1, this.hashes, index, nsize - index);
                    System.arraycopy(oarray, index + 1 << 1, this.array, index << 1, nsize - index << 1);
                }
            } else {
                if (index < nsize) {

                    System.arraycopy(this.hashes, index + 1, this.hashes, index, nsize - index);
                    System.arraycopy(this.array, index + 1 << 1, this.array, index << 1, nsize - index << 1);
                }

                // Clears the vacated last pair so the array does not keep removed or shifted-out
                // objects reachable.
                this.array[nsize << 1] = null;
                this.array[(nsize << 1) + 1] = null;
            }
        }

        if (osize != this.count) {
            throw new ConcurrentModificationException();
        }

        this.count = nsize;

        return (V) old;
    }

    public int size() {
        return this.count;
    }

    public V valueAt(int index) {
        return (V) this.array[(index << 1) + 1];
    }

    /**
     * Writes {k=v, ...} in index order and prints (this Map) where a key or value is the map
     * itself, which avoids endless recursion.
     */
    @Override
    public String toString() {
        if (this.isEmpty()) {
            return "{}";
        } else {
            StringBuilder buffer = new StringBuilder(this.count * 28);
            buffer.append('{');

            for(int i = 0; i < this.count; ++i) {
                if (i > 0) {
                    buffer.append(", ");
                }

                Object key = this.keyAt(i);
                if (key != this) {
                    buffer.append(key);
                } else {
                    buffer.append("(this Map)");
                }

                buffer.append('=');
                Object value = this.valueAt(i);
                if (value != this) {
                    buffer.append(value);
                } else {
                    buffer.append("(this Map)");
                }
            }

            buffer.append('}');
            return buffer.toString();
        }
    }
}
