/*
 * Adds nothing to the base list; both constructors hand the scroll listener, or null, up to it.
 */
package fragment;

import com.vivo.mirafen.util.ScrollOffsetListener;

/**
 * The authorization management list on a pad.
 */
public class AuthManagementPadFragment extends AuthManagementFragment {

    public AuthManagementPadFragment() {
        this(null);
    }

    public AuthManagementPadFragment(ScrollOffsetListener scrollOffsetListener) {
        super(scrollOffsetListener);
    }
}
