package callback;

/**
 * Told about every account change; result is JSON {stat, msg, fromcontext}.
 */
public interface AccountChangeCallback {
    void onChange(String result);
}
