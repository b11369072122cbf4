/*
 * Runs the "more interests" page in a set order of calls: initView finds the list and the submit
 * button, then loadData builds the adapter from the shared label's more-tags. The picked tags live
 * in the InterestSelectionManager singleton, which this class only reads. Nothing here clears it,
 * so picks kept there still count the next time the page opens. The presenter passes itself to the
 * adapter twice, and as tag style provider it works out day or night colours afresh on each call.
 */
package interest;

import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadedor.vv.baselibrary.ui.view.InterestCardCallBack;
import com.quadedor.vv.export.R;
import com.quadedor.vv.online.interest.InterestLabel;
import com.quadedor.vv.online.interest.InterestMore;
import com.quadedor.vv.small.interest.InterestHelper;
import com.quadedor.vv.small.interest.InterestRecommendViewUtils;
import com.quadedor.vv.small.interest.interestmore.InterestMoreActivity;
import com.quadedor.vv.small.interest.interestmore.InterestTypeAdapter;

import java.util.List;

import eventbus.EventBus;
import events.InterestMoreSubmitEvent;
import style.InterestStyleProvider;
import utils.ResourceUtils;
import utils.ViewUtils;

/**
 * Screen logic of the "more interests" page: lists the categories of the shared interest label,
 * keeps the picked tags in InterestSelectionManager and sends them on submit.
 */
public class InterestMorePresenter implements InterestSelectListener, InterestStyleProvider {
    /**
     * Serves as the Context of the layout manager and the adapter, and is finished after a
     * successful submit.
     */
    private final InterestMoreActivity activity;
    private RecyclerView typeList;
    private TextView submitView;
    private InterestTypeAdapter adapter;

    public InterestMorePresenter(InterestMoreActivity activity) {
        this.activity = activity;
    }

    /** The screen is started without extras; its data is the shared interest label. */
    public void handleIntent() {
    }

    public void initView(View contentView) {
        // With no content view both views stay null; every later use checks them first, so the
        // page then does nothing.
        if (contentView == null) {
            return;
        }
        typeList = contentView.findViewById(R.id.interest_card_recycler_view);
        submitView = contentView.findViewById(R.id.interest_card_button_text);
        if (typeList != null) {
            typeList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        }
        if (submitView != null) {
            submitView.setOnClickListener(v -> submit());
            // Sets the starting state: disabled with no picks, enabled when picks are left in the
            // singleton from before.
            updateSubmitState();
        }
    }

    /**
     * Must follow initView: if typeList is still null, the adapter is built but never attached,
     * because initView does not attach it later.
     */
    public void loadData() {
        InterestLabel label = InterestHelper.getInterestLabel();
        List<InterestMore> types = label == null ? null : label.moreTags;
        adapter = new InterestTypeAdapter(activity, types, this, this);
        if (typeList != null) {
            typeList.setAdapter(adapter);
        }
    }

    /** Rows pick two or three columns by screen width when bound, so they are bound again. */
    public void onConfigurationChanged(Configuration newConfig) {
        if (adapter != null) {
            // A full rebind makes every row work out its column count again for the new width.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onInterestClick(String tag) {
        // The tag itself is unused; the state is read again from the shared selection.
        updateSubmitState();
    }

    private void updateSubmitState() {
        if (submitView != null) {
            // Example: two picked tags give a non-empty list and an enabled button; zero tags
            // disable it.
            submitView.setEnabled(!InterestSelectionManager.getInstance().getSelectedInterests().isEmpty());
        }
    }

    /** Sends the picked tags joined by commas; on success the feed card is told and the page closes. */
    private void submit() {
        List<String> selected = InterestSelectionManager.getInstance().getSelectedInterests();
        // The selection is read again here because it may have changed since the button state was
        // last set.
        if (selected.isEmpty()) {
            return;
        }
        // Tags go as one comma-joined string, for example ["a","b"] becomes "a,b". Only success is
        // handled, so on any other outcome the page stays open.
        InterestRecommendViewUtils.postInterestCard(TextUtils.join(",", selected), new InterestCardCallBack() {
            @Override
            public void onSuccess() {
                // The label is refreshed before the event is posted, then the page closes.
                InterestHelper.refreshInterestLabel();
                EventBus.getDefault().post(new InterestMoreSubmitEvent());
                // Skips finish when the activity is already closing, for example when the user
                // left while the request was running.
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        });
    }

    @Override
    public int getTitleTextColor() {
        // Night mode is checked on each call, so a rebind after a mode change picks the matching
        // colour.
        return ResourceUtils.getColor(ViewUtils.isNightMode()
                ? R.color.kxk_color_sheet_title_dark : R.color.kxk_color_sheet_title_light);
    }

    @Override
    public Drawable getNormalBackground() {
        return tagBackground(ResourceUtils.getColor(ViewUtils.isNightMode()
                ? R.color.kxk_color_bg_page_secondary_dark : R.color.kxk_color_bg_page_secondary_light));
    }

    @Override
    public int getNormalTextColor() {
        // Unpicked tag text uses the title colour.
        return getTitleTextColor();
    }

    @Override
    public Drawable getSelectedBackground() {
        return tagBackground(ResourceUtils.getColor(ViewUtils.isNightMode()
                ? R.color.kxk_color_tab_bar_text_page_highlight_dark : R.color.kxk_color_tab_bar_text_page_highlight_light));
    }

    @Override
    public int getSelectedTextColor() {
        // The same colour is used in day and night mode.
        return ResourceUtils.getColor(R.color.kxk_color_btn_common_text_default_dark);
    }

    private static Drawable tagBackground(int color) {
        // A new plain rectangle for each call, so no two tags share one drawable.
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(color);
        return drawable;
    }
}
