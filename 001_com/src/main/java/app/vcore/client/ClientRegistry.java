package app.vcore.client;

/**
 * Holds the listener of the engine's client service (service 1); a later register replaces the
 * earlier listener.
 */
public final class ClientRegistry {
    private static volatile ClientListener sListener;

    private ClientRegistry() {
    }

    public static void register(ClientListener listener) {
        sListener = listener;
    }

    public static ClientListener getListener() {
        return sListener;
    }
}
