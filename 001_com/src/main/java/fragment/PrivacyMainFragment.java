package fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.settings.PrivacyAgreementFragment;
import com.vivo.mirafen.util.ScrollOffsetListener;

/**
 * The privacy page's list: the privacy policy and the permission-use instructions. It tells its
 * page how far the list has scrolled, and re-binds its rows when the fold state or orientation
 * changes.
 */
public class PrivacyMainFragment extends PrivacyAgreementFragment {
    private final ScrollOffsetListener scrollOffsetListener;

    public PrivacyMainFragment() {
        this(null);
    }

    public PrivacyMainFragment(ScrollOffsetListener scrollOffsetListener) {
        this.scrollOffsetListener = scrollOffsetListener;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getListView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                // Scrolled away from the top gives a negative offset.
                if (scrollOffsetListener != null) {
                    scrollOffsetListener.onScrollOffsetChanged(-recyclerView.computeVerticalScrollOffset());
                }
            }
        });
    }

    public void updateLayoutState(boolean isFolded, int orientation) {
        RecyclerView list = getListView();
        if (list != null && list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }
}
