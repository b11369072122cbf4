package localserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the local stand-in for the maker's servers (see LocalServer): the game square's game
 * list (DaltaDorPresenter.requestGameList). Data: localserver/game/games.json. The answer is
 * {retcode 0, data: [games]}, each game with id, liveCate2, name, pkgName and a logo picture.
 */
final class GameSquare {
    private final LocalServer server;

    GameSquare(LocalServer server) {
        this.server = server;
    }

    void register() {
        server.route("/getGames", this::games);
    }

    @SuppressWarnings("unchecked")
    private LocalServer.Reply games(LocalServer.Call call) throws IOException {
        List<Object> games = new ArrayList<>();
        for (Object item : (List<Object>) Json.parseObject(LocalServer.readData("game/games.json")).get("games")) {
            Map<String, Object> game = new LinkedHashMap<>((Map<String, Object>) item);
            game.put("logo", call.base + "/localserver/img/game_" + game.get("id") + ".png");
            games.add(game);
        }
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("retcode", 0);
        body.put("data", games);
        return LocalServer.Reply.json(body);
    }
}
