package fragment;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.util.ScrollOffsetListener;

/**
 * The authorization management list. It tells its page how far the list has scrolled, and re-binds its rows
 * when the fold state or orientation changes, so each row takes the padding that fits the screen.
 */
public class AuthManagementFragment extends PreferenceFragmentCompat {
    private final ScrollOffsetListener scrollOffsetListener;

    public AuthManagementFragment() {
        this(null);
    }

    public AuthManagementFragment(ScrollOffsetListener scrollOffsetListener) {
        this.scrollOffsetListener = scrollOffsetListener;
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        setPreferenceScreen(getPreferenceManager().createPreferenceScreen(requireContext()));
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

    public void updateLayout(boolean isFolded, int orientation) {
        RecyclerView list = getListView();
        if (list != null && list.getAdapter() != null) {
            list.getAdapter().notifyDataSetChanged();
        }
    }
}
