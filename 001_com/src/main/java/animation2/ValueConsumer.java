package animation2;

/**
 * Callback that receives a value.
 *
 * @param <T> The type of the value.
 */
public interface ValueConsumer<T> {
    /**
     * Handles the given value.
     *
     * @param value The value.
     */
    void accept(T value);
}
