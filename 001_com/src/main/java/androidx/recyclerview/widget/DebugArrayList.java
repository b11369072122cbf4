/*
 * An ArrayList of ViewHolders that writes an error-level log line for each clear, single add and
 * single remove, then delegates to ArrayList. Each line is tagged with the name given at
 * construction. Mutators that are not overridden, such as addAll, pass through without logging.
 */
package androidx.recyclerview.widget;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import app.log.AppLog;

import java.util.ArrayList;

@RestrictTo(RestrictTo.Scope.TESTS)
class DebugArrayList extends ArrayList<RecyclerView.ViewHolder> {

    private String name;

    public DebugArrayList(String name) {
        super();
        this.name = name;
    }

    private String toString(RecyclerView.ViewHolder viewHolder) {
        if (viewHolder == null) return "null";

        // size is read at log time: before insertion for add and after removal for remove. For
        // example, adding to a 3-element list logs size:3.
        return "viewType:" + viewHolder.getItemViewType() + ", position:" + viewHolder.getBindingAdapterPosition() + ", size:" + this.size();
    }

    @Override
    public void clear() {
        AppLog.error(name, "clear");
        super.clear();
    }

    @Override
    public RecyclerView.ViewHolder remove(int i) {
        RecyclerView.ViewHolder result = super.remove(i);
        AppLog.error(name, "remove index:" + i + ", " + toString(result));
        return result;
    }

    @Override
    public boolean add(RecyclerView.ViewHolder viewHolder) {
        AppLog.error(name, "add " + toString(viewHolder));
        return super.add(viewHolder);
    }

    @Override
    public boolean remove(@Nullable Object o) {
        // Logs only when an element was actually removed and the argument is a ViewHolder.
        boolean result = super.remove(o);
        if (result && o instanceof RecyclerView.ViewHolder) {
            RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) o;
            AppLog.error(name, "remove " + toString(viewHolder));
        }
        return result;
    }

    @Override
    public void add(int i, RecyclerView.ViewHolder viewHolder) {
        AppLog.error(name, "add index:" + i + ", " + toString(viewHolder));
        super.add(i, viewHolder);
    }
}
