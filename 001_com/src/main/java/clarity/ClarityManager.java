package clarity;

import android.content.Context;
import android.util.Pair;
import android.view.View;

import com.quadedor.vv.player.PlayerBean;
import com.vivo.playengine.engine.IRealPlayer;
import com.vivo.playengine.engine.PlayerType;
import com.vivo.playengine.engine.RealPlayerFactory;
import com.vivo.playengine.engine.UnitedPlayerView;
import com.vivo.playengine.model.IPlayModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The players of beans with an extra payload (long videos with several clarities): one engine and
 * one render view per video, kept while the video is shown so a clarity switch reuses them.
 */
public class ClarityManager {

    private static final ClarityManager INSTANCE = new ClarityManager();

    private final Map<String, Pair<IRealPlayer, IPlayModel>> players = new ConcurrentHashMap<>();
    private final Map<String, Pair<View, UnitedPlayerView>> views = new ConcurrentHashMap<>();
    private final Map<IPlayModel, Integer> clarities = new ConcurrentHashMap<>();

    public static ClarityManager getInstance() {
        return INSTANCE;
    }

    private static String keyOf(PlayerBean bean) {
        return bean == null ? null : bean.videoId;
    }

    /** The player kept for the bean; create: make one when none is kept. */
    public Pair<IRealPlayer, IPlayModel> obtainPlayer(PlayerBean bean, boolean create) {
        String key = keyOf(bean);
        if (key == null) {
            return null;
        }
        Pair<IRealPlayer, IPlayModel> pair = players.get(key);
        if (pair == null && create) {
            IRealPlayer player = RealPlayerFactory.create(PlayerType.UNITED_PLAYER, "com.kaixinkan.ugc.video");
            player.init();
            pair = new Pair<>(player, bean);
            players.put(key, pair);
        }
        return pair;
    }

    /** The render view kept for the bean, made on first use. */
    public Pair<View, UnitedPlayerView> obtainPlayView(PlayerBean bean, Context context) {
        String key = keyOf(bean);
        if (key == null || context == null) {
            return null;
        }
        Pair<View, UnitedPlayerView> pair = views.get(key);
        if (pair == null) {
            UnitedPlayerView view = new UnitedPlayerView(context);
            pair = new Pair<>(view, view);
            views.put(key, pair);
        }
        return pair;
    }

    /** Switches the model to the clarity; selected is the clarity remembered as chosen. */
    public void switchClarity(IRealPlayer player, IPlayModel model, int clarity, int selected) {
        if (player == null || model == null) {
            return;
        }
        clarities.put(model, selected);
        player.changeDefinition(model, clarity);
    }

    public int getClarity(IPlayModel model, int fallback) {
        Integer clarity = model == null ? null : clarities.get(model);
        return clarity == null ? fallback : clarity;
    }

    /** A player kept here for the bean is released here (forget), not by the controller. */
    public boolean canRelease(IRealPlayer player, IPlayModel model, PlayerBean bean) {
        String key = keyOf(bean);
        if (player == null) {
            return false;
        }
        Pair<IRealPlayer, IPlayModel> pair = key == null ? null : players.get(key);
        return pair == null || pair.first != player;
    }

    /** Drops the player and view kept for the bean. */
    public void forget(PlayerBean bean) {
        String key = keyOf(bean);
        if (key == null) {
            return;
        }
        Pair<IRealPlayer, IPlayModel> pair = players.remove(key);
        views.remove(key);
        if (pair != null) {
            clarities.remove(pair.second);
            pair.first.release();
        }
    }
}
