package fragment;

import com.vivo.mirafen.util.ScrollOffsetListener;

/**
 * The authorization management list for an app without the system uid.
 */
public class AuthManagementNoSystemUidFragment extends AuthManagementFragment {

    public AuthManagementNoSystemUidFragment() {
        this(null);
    }

    public AuthManagementNoSystemUidFragment(ScrollOffsetListener scrollOffsetListener) {
        super(scrollOffsetListener);
    }
}
