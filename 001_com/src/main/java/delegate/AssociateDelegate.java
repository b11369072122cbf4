/*
 * Binds one search suggestion row. isForViewType accepts every non-null AssociateModel. bind
 * writes the suggestion with the current query in bold through highlight. It then gives two taps
 * to the shared listener: the text reports the suggestion with its position, and the icon reports
 * the suggestion alone. The query is the only changeable state, and it is read each time bind
 * runs.
 */
package delegate;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.graphics.Typeface;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.search.model.AssociateModel;

import searchcontract.AssociateItemListener;

/**
 * One suggestion of the search box: the typed query shows in bold inside the suggestion, a tap
 * searches it, the icon puts it into the search box.
 */
public class AssociateDelegate implements ExtraViewDelegate<AssociateModel> {

    private String query;
    private final AssociateItemListener listener;

    public AssociateDelegate(String query, AssociateItemListener listener) {
        this.query = query;
        this.listener = listener;
    }

    /**
     * Affects only rows bound from now on; rows already on screen keep their old bold span until
     * they are bound again.
     */
    public void setQuery(String query) {
        this.query = query;
    }

    @Override
    public int getLayoutId() {
        return R.layout.ugc_search_associate_item;
    }

    @Override
    public boolean isForViewType(AssociateModel item, int position) {
        return item != null;
    }

    @Override
    public void bind(BaseViewHolder holder, AssociateModel item, int position) {
        TextView wordView = holder.getView(R.id.title);
        wordView.setText(highlight(item.sug, query));
        // The position passed on is the one captured when the row was bound.
        wordView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onAssociateClick(item.sug, position);
            }
        });
        holder.getView(R.id.icon).setOnClickListener(v -> {
            if (listener != null) {
                listener.onAssociateFill(item.sug);
            }
        });
    }

    private static CharSequence highlight(String word, String query) {
        // An empty word or query returns the word as plain text; this also covers a null query.
        if (TextUtils.isEmpty(word) || TextUtils.isEmpty(query)) {
            return word;
        }
        // Only the first match is bolded, and the match is case-sensitive. For example, word "java
        // tutorial" with query "tut" gives start 5, so characters 5 to 7 are bolded.
        int start = word.indexOf(query);
        if (start < 0) {
            return word;
        }
        SpannableString text = new SpannableString(word);
        // SPAN_EXCLUSIVE_EXCLUSIVE stops the bold from spreading to text inserted at either edge
        // of the match.
        text.setSpan(new StyleSpan(Typeface.BOLD), start, start + query.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return text;
    }
}
