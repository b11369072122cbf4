/*
 * Builds the value on the first get, using double-checked locking on a volatile field, so create
 * runs once unless it returns null, in which case later calls try again.
 */
package app.util4;

public abstract class LazyValue<T> {
    private volatile T value;

    protected abstract T create();

    public T get() {
        if (this.value == null) {
            synchronized (this) {
                if (null == this.value) {
                    this.value = create();
                }
            }
        }
        return this.value;
    }
}
