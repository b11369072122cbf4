/*
 * A preference fragment whose screen is created empty. Once its list view exists, every scroll
 * reports the list's total vertical offset, negated, to a listener handed to the constructor.
 */
package settings;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.vivo.mirafen.util.ScrollOffsetListener;

/**
 * The upgrade settings list. It tells its page how far the list has scrolled.
 */
public class SettingsFragment extends PreferenceFragmentCompat {
    /**
     * Null when built by the no-argument constructor; scrolling is then not reported.
     */
    private final ScrollOffsetListener scrollOffsetListener;

    /**
     * Android recreates fragments through this constructor, so a recreated fragment has no
     * listener.
     */
    public SettingsFragment() {
        this(null);
    }

    public SettingsFragment(ScrollOffsetListener scrollOffsetListener) {
        this.scrollOffsetListener = scrollOffsetListener;
    }

    @Override
    public void onCreatePreferences(@Nullable Bundle savedInstanceState, @Nullable String rootKey) {
        // No preferences are added here, so the list starts empty.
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
                    // Scrolled 120 px down gives -120; back at the top gives 0.
                    scrollOffsetListener.onScrollOffsetChanged(-recyclerView.computeVerticalScrollOffset());
                }
            }
        });
    }
}
