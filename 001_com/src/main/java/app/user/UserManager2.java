/*
 * Static entry point for user state. Login queries and callbacks are forwarded to a LoginProvider
 * set through setProvider, with empty results when none is set. UserListener objects are kept only
 * through weak references, and adding or removing them is marked for the main thread. The shared
 * avatar ImageLoadOptions are built once when the class loads.
 */
package app.user;

import androidx.annotation.MainThread;

import com.quadedor.news.base.config.StrategyConfigManager;
import com.quadedor.news.bundle.R;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArrayList;

import app.image.loader.ImageLoadOptions;

public class UserManager2 {
    private static LoginProvider provider;

    public static String defaultName;
    public static String defaultAvatar;

    /**
     * Built once at class load, so the speed switch is read only then; maxWidth 2 selects NORMAL
     * priority in GlideImageLoader, while -1 keeps the default.
     */
    private static final ImageLoadOptions avatarOptions = new ImageLoadOptions
            .ImageOptionsBuilder().setDiskCache(true).setCrossFade(true).setForceCircle(true).setCornerRadius(16)
            .setPlaceholderResId(R.drawable.kn_base_default_user_icon)
            .setMaxWidth(StrategyConfigManager.getInstance().isImageLoadSpeedSwitch() ? 2 : -1)
            .setErrorResId(R.drawable.kn_base_default_user_icon)
            .build();

    /**
     * Weak references let listeners be collected without removing themselves; cleared entries stay
     * in the list and are skipped when read.
     */
    private static final CopyOnWriteArrayList<WeakReference<UserListener>> listeners
            = new CopyOnWriteArrayList<>();

    @MainThread
    public static void addListener(UserListener listener) {
        // A listener already present among the live ones, compared by equals, is not added again.
        final CopyOnWriteArrayList<UserListener> userListeners = getListeners();
        if (userListeners == null || !userListeners.contains(listener)) {
            listeners.add(new WeakReference<>(listener));
        }
    }

    /**
     * Without a provider a fresh empty UserInfo is returned, never null.
     */
    public static UserInfo getUserInfo() {
        if (provider == null) {
            return new UserInfo();
        }
        return provider.getUserInfo();
    }

    /**
     * Returns a new snapshot of listeners still reachable, so changing it does not affect
     * registration.
     */
    public static CopyOnWriteArrayList<UserListener> getListeners() {
        final CopyOnWriteArrayList<UserListener> list = new CopyOnWriteArrayList<>();
        if (listeners != null) {
            for (WeakReference<UserListener> userListenerRef : listeners) {
                if (userListenerRef.get() != null) {
                    list.add(userListenerRef.get());
                }
            }
        }
        return list;
    }

    public static ImageLoadOptions getAvatarOptions() {
        return avatarOptions;
    }

    public static boolean isLoggedIn() {
        return provider != null && provider.isLogin();
    }

    @MainThread
    public static void removeListener(UserListener listener) {
        // Removing while looping is allowed because CopyOnWriteArrayList iterates over a snapshot;
        // only the first match is removed.
        for (WeakReference<UserListener> userListenerRef : listeners) {
            final UserListener userListener = userListenerRef.get();
            if (userListener != null && userListener.equals(listener)) {
                listeners.remove(userListenerRef);
                break;
            }
        }
    }

    public static void setProvider(LoginProvider provider) {
        UserManager2.provider = provider;
    }

    public static void dispatchLoginCallback(LoginCallback loginCallback) {
        if (provider == null) {
            return;
        }
        provider.setLoginCallback(loginCallback);
    }

    public interface UserEventTag {
    }

    public interface UserListener {
        void onUserInfoChanged(UserInfo info);

        void onLogin();

        void onLogout();
    }
}
