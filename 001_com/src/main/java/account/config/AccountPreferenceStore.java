package account.config;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Values of the signed-in account kept for this process (token, phone, email and the like), keyed
 * by name. Nothing is written to disk.
 */
public class AccountPreferenceStore {
    private static final AccountPreferenceStore INSTANCE = new AccountPreferenceStore();
    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static AccountPreferenceStore getInstance() {
        return INSTANCE;
    }

    public boolean contains(String key) {
        return key != null && values.containsKey(key);
    }

    /** The stored value, or null when none is stored. */
    public String get(String key) {
        return key == null ? null : values.get(key);
    }

    /** Stores the value; a null value removes the key. */
    public void put(String key, String value) {
        if (key == null) {
            return;
        }
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }
}
