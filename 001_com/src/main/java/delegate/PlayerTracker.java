/*
 * Shows one survey option as a label row that is selected when the item's selectStatus is 1. A tap
 * toggles that status on the item before telling the listener, so the item object carries the
 * choice the survey receives.
 */
package delegate;

import android.content.Context;
import android.widget.TextView;

import com.quadedor.vv.baselibrary.ui.view.recyclerview.BaseViewHolder;
import com.quadedor.vv.baselibrary.ui.view.recyclerview.ExtraViewDelegate;
import com.quadedor.vv.export.R;
import com.quadedor.vv.small.detail.detailpage.view.bottomtiparea.SurveyOptionItem;
import com.quadedor.vv.small.survey.ItemClickListener;

/**
 * One option row of an information survey: a tap flips the row's selection and tells the survey.
 */
public class PlayerTracker implements ExtraViewDelegate<SurveyOptionItem> {

    private final ItemClickListener listener;

    public PlayerTracker(Context context, ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.kn_news_survey_label_item;
    }

    @Override
    public boolean isForViewType(SurveyOptionItem item, int position) {
        return item != null;
    }

    @Override
    public void bind(BaseViewHolder holder, SurveyOptionItem item, int position) {
        TextView label = holder.getView(R.id.kn_news_survey_label);
        // If the layout has no label view, the row is still bound and stays clickable.
        if (label != null) {
            label.setText(item.optionStr);
        }
        // Only selectStatus 1 shows as selected; any other value shows unselected.
        holder.getItemView().setSelected(item.selectStatus == 1);
        holder.getItemView().setOnClickListener(v -> {
            // 1 becomes 0 and any other value becomes 1, so 0 or 2 both turn into 1. Only the item
            // changes here; the row's selected look is set in bind.
            item.selectStatus = item.selectStatus == 1 ? 0 : 1;
            if (listener != null) {
                listener.onItemClick(item, position);
            }
        });
    }
}
