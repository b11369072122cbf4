/*
 * Contract for one link of a chain that processes a message string.
 */
package event.dispatch;

import android.content.Context;

/**
 * Description： 处理链接口
 */

public interface EventHandler {
    void handle(String message, Context context);
}
