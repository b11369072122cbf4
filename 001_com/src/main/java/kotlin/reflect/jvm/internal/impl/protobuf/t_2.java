/*
 * Wraps another l_2 as a read-only list of strings. size, get and m forward to the wrapped object,
 * and so do the list and iterator views built here. Every call that would change contents throws
 * UnsupportedOperationException. Nothing is copied, so changes made through the wrapped object
 * show up here.
 */
package kotlin.reflect.jvm.internal.impl.protobuf;

import java.util.AbstractList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.RandomAccess;

/**
 * Read-only view over another l_2; every mutating call throws.
 */
public class t_2 extends AbstractList<String> implements RandomAccess, l_2 {
    /**
     * Target of every forwarded read. It is fixed at construction and never exposed for writing.
     */
    private final l_2 delegate;

    public t_2(l_2 delegate) {
        this.delegate = delegate;
    }

    @Override
    public String get(int index) {
        return this.delegate.get(index);
    }

    @Override
    public Iterator<String> iterator() {
        // The anonymous iterator's own field is also named delegate, so the outer one is reached
        // as t_2.this.delegate. Only remove is blocked.
        return new Iterator<String>() {
            Iterator<String> delegate = t_2.this.delegate.iterator();

            @Override
            public String next() {
                return delegate.next();
            }

            @Override
            public boolean hasNext() {
                return delegate.hasNext();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public l_2 k() {
        return this;
    }

    @Override
    public List<?> l() {
        return this.delegate.l();
    }

    @Override
    public ListIterator<String> listIterator(final int index) {
        // The index is passed straight to the wrapped list, so its range and bounds checks apply.
        // Movement calls forward, while add, set and remove throw.
        return new ListIterator<String>() {
            ListIterator<String> delegate = t_2.this.delegate.listIterator(index);

            @Override
            public void add(String e) {
                throw new UnsupportedOperationException();
            }

            @Override
            public String next() {
                return delegate.next();
            }

            @Override
            public String previous() {
                return delegate.previous();
            }

            @Override
            public void set(String e) {
                throw new UnsupportedOperationException();
            }

            @Override
            public boolean hasNext() {
                return delegate.hasNext();
            }

            @Override
            public boolean hasPrevious() {
                return delegate.hasPrevious();
            }

            @Override
            public int nextIndex() {
                return delegate.nextIndex();
            }

            @Override
            public int previousIndex() {
                return delegate.previousIndex();
            }

            @Override
            public void remove() {
                throw new UnsupportedOperationException();
            }
        };
    }

    @Override
    public d_2 m(int i) {
        return this.delegate.m(i);
    }

    @Override
    public void n(d_2 byteString) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int size() {
        return this.delegate.size();
    }
}
