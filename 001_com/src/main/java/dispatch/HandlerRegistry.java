/*
 * Maps an action type to a cached handler: 1 gives BusinessHandler2, 2 gives AssistantSender and
 * any other value a FallbackHandler. The first instance made for a type is stored in the map and
 * returned on later calls.
 */
package dispatch;

import action.CardActionHandler;

import app.ipc.BusinessHandler2;

import java.util.HashMap;
import java.util.Map;

public class HandlerRegistry {
    private static Map<Integer, CardActionHandler> handlers = new HashMap();

    public static CardActionHandler getHandler(int type) {
        CardActionHandler ret = null;
        if (handlers.containsKey(Integer.valueOf(type))) {
            return (CardActionHandler) handlers.get(Integer.valueOf(type));
        }
        if (type == 1) {
            ret = new BusinessHandler2();
        } else if (type != 2) {
            ret = new FallbackHandler();
        } else {
            ret = new AssistantSender();
        }
        handlers.put(Integer.valueOf(type), ret);
        return ret;
    }
}
