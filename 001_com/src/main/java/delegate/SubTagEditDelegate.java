/*
 * Binds the description box under a chosen report reason and keeps the typed text per reason index
 * in a map, so the text survives the row being recycled and bound again. Each bind swaps out the
 * box's text watcher, restores the saved text and reports at once whether there is text. Each
 * later edit saves the text and reports again. The listener gets the same flag twice, plus the
 * reason index.
 */
package delegate;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.util.HashMap;
import java.util.Map;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.accusation.AccusationData;
import com.quadedor.vv.online.accusation.AccusationListener;

import model.AccusationType;

/**
 * The detail row under the chosen reason (row type 2): the description box. Each change tells the
 * page whether there is text, for the reason the row belongs to (its index).
 */
public class SubTagEditDelegate implements ExtraViewDelegate<AccusationType> {
    private final Context context;
    private final AccusationData data;
    private final AccusationListener listener;
    /**
     * Typed text keyed by reason index. It lives as long as this delegate, and nothing here
     * removes entries.
     */
    private final Map<Integer, String> texts = new HashMap<>();

    public SubTagEditDelegate(Context context, AccusationData data, AccusationListener listener) {
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kxk_accusation_sub_tag_edit_item;
    }

    @Override
    public boolean isForViewType(AccusationType item, int position) {
        // Only type-2 rows match; the selected flag is not checked.
        return item != null && item.itemType == 2;
    }

    @Override
    public void bind(BaseViewHolder holder, AccusationType item, int position) {
        EditText editText = holder.getView(R.id.edit_text);
        // The watcher of the previous bind is kept in the view's tag. Removing it first stops a
        // recycled box from saving its new text under the previous reason's index.
        Object old = editText.getTag();
        if (old instanceof TextWatcher) {
            editText.removeTextChangedListener((TextWatcher) old);
        }
        // This runs before the new watcher is attached, so setting the text saves nothing. An
        // index with no saved text gets null, which empties the box.
        editText.setText(texts.get(item.index));
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                texts.put(item.index, s.toString());
                // Reports after every change: typing "a" reports true, and deleting it again
                // reports false.
                notifyCommitState(s, item.index);
            }
        };
        // Stores the watcher in the tag so the next bind of this view can remove it.
        editText.setTag(watcher);
        editText.addTextChangedListener(watcher);
        // Reports the restored text at once, so the page's commit state matches the box even
        // before any typing.
        notifyCommitState(editText.getText(), item.index);
    }

    private void notifyCommitState(CharSequence text, int type) {
        if (listener != null) {
            // Trimming makes text of only spaces count as empty, so "   " reports false. Null also
            // reports false.
            boolean hasText = text != null && text.toString().trim().length() > 0;
            listener.onCommitStateChanged(hasText, hasText, type);
        }
    }
}
