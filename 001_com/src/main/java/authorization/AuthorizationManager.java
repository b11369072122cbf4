package authorization;

import com.vivo.mirafen.model.dynamic.bean.RecommandCardInfo;
import com.vivo.mirafen.util.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import b3.CardDataChangeListener;

/**
 * Holds the listeners of the dynamic (recommended) card data, the card areas of the board, and
 * whether the board is moved in. A card the user ignores is taken off every listener.
 */
public class AuthorizationManager {
    private static final String TAG = "AuthorizationManager";
    private static volatile AuthorizationManager sInstance;

    private final List<CardDataChangeListener> mCardDataListeners = new CopyOnWriteArrayList<>();
    private boolean mMovingIn;
    private boolean mMovingAccurate;

    private AuthorizationManager() {
    }

    public static AuthorizationManager getInstance() {
        if (sInstance == null) {
            synchronized (AuthorizationManager.class) {
                if (sInstance == null) {
                    sInstance = new AuthorizationManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * A listener is kept once however often it registers.
     */
    public void registerCardDataListener(CardDataChangeListener listener) {
        if (listener != null && !mCardDataListeners.contains(listener)) {
            mCardDataListeners.add(listener);
        }
    }

    public void unregisterCardDataListener(CardDataChangeListener listener) {
        mCardDataListeners.remove(listener);
    }

    /**
     * movingIn: the board is moved in (shown); accurate: the move is exact rather than a partial
     * scroll.
     */
    public void setMovingState(boolean movingIn, boolean accurate) {
        LogUtils.d(TAG, "setMovingState movingIn:" + movingIn + ", accurate:" + accurate);
        mMovingIn = movingIn;
        mMovingAccurate = accurate;
    }

    public void removeCard(RecommandCardInfo cardInfo) {
        if (cardInfo == null) {
            return;
        }
        LogUtils.d(TAG, "removeCard " + cardInfo.getKey());
        for (CardDataChangeListener listener : mCardDataListeners) {
            listener.onCardRemove(cardInfo);
        }
    }
}
