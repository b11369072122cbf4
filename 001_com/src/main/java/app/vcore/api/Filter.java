/*
 * Contract for one check on an incoming request; returning true makes the chain reject it.
 */
package app.vcore.api;

import android.content.Context;

import com.vivo.assistant.baseapp.entity.BaseDTO;

public interface Filter {
    /**
     * 是否过滤
     *
     * @return true表示过滤，false表示不过滤
     */
    boolean isFiltered(Context context, BaseDTO entity);
}
