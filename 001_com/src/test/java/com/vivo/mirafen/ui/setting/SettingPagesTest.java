/*
 * Opens each setting activity under Robolectric and checks two things: the toolbar shows the
 * expected title, and the fragment in the page's container is a preference list whose list view
 * sits inside that container. The helpers work in sequence. open builds the activity and idles it,
 * title reads the toolbar, and list finds the fragment and walks up from its list view. Most pages
 * are opened by class. The authorization page is opened by component name, with the extra its card
 * sets.
 */
package com.vivo.mirafen.ui.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;

import com.torviria.widget.toolbar.VToolbar;
import com.vivo.mirafen.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import fragment.AuthManagementNoSystemUidFragment;
import fragment.DynamicSettingsFragment;
import fragment.PrivacyMainFragment;
import settings.SettingsFragment;

/** The setting pages that hold one preference list: each shows its title and its list under it. */
@RunWith(RobolectricTestRunner.class)
public class SettingPagesTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through create, start, post-create, resume and visible. Idling
     * the main looper afterwards lets pending fragment transactions and posted work finish, so
     * findFragmentById can see the list.
     */
    private <T extends FragmentActivity> T open(Class<T> page, Intent intent) {
        T activity = Robolectric.buildActivity(page, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private CharSequence title(FragmentActivity activity) {
        // Assumes the view with the toolbar id is a VToolbar. Any other type fails here with a
        // ClassCastException.
        return ((VToolbar) activity.findViewById(R.id.toolbar)).getTitle();
    }

    /** The list stands in the page's container. */
    private Fragment list(FragmentActivity activity, int container) {
        Fragment f = activity.getSupportFragmentManager().findFragmentById(container);
        // An empty container fails here with a NullPointerException. A fragment that is not a
        // PreferenceFragmentCompat fails with a ClassCastException.
        ViewParent parent = ((PreferenceFragmentCompat) f).getListView().getParent();
        // Climbs the parents until it reaches the container view. If it runs past the top of the
        // tree, parent becomes null, and the assertion turns that into a failure.
        while (parent != null && parent != activity.findViewById(container)) {
            parent = parent.getParent();
        }
        assertNotNull(parent);
        return f;
    }

    @Test
    public void dynamicSettingsPage() {
        DynamicSettingsActivity page = open(DynamicSettingsActivity.class, new Intent(app, DynamicSettingsActivity.class));
        // The toolbar must carry the activity's own title, whatever that is, rather than a fixed
        // string.
        assertEquals(page.getTitle(), title(page));
        assertTrue(list(page, R.id.dynamic_settings_container) instanceof DynamicSettingsFragment);
    }

    @Test
    public void privacyPageListsPolicyAndPermissionUse() {
        PrivacyMainSettingsActivity page = open(PrivacyMainSettingsActivity.class, new Intent(app, PrivacyMainSettingsActivity.class));
        assertEquals(app.getString(R.string.privacy), title(page));
        PrivacyMainFragment privacy = (PrivacyMainFragment) list(page, R.id.dynamic_settings_container);
        // Exactly two rows are expected: the policy entry and the permission use entry, whose
        // titles are checked by key below.
        assertEquals(2, privacy.getListView().getAdapter().getItemCount());
        // These titles come from the setting module's R class, not the app's.
        assertEquals(app.getString(com.vivo.mirafen.setting.R.string.mirafen_privacy_policy),
                privacy.findPreference("permission_privacy").getTitle());
        assertEquals(app.getString(com.vivo.mirafen.setting.R.string.mirafen_permission_use_instruction),
                privacy.findPreference("permission_instructions").getTitle());
    }

    @Test
    public void upgradeSettingPage() {
        UpgradeSettingActivity page = open(UpgradeSettingActivity.class, new Intent(app, UpgradeSettingActivity.class));
        assertEquals(app.getString(R.string.check_update), title(page));
        assertTrue(list(page, R.id.upgrade_settings_container) instanceof SettingsFragment);
    }

    @Test
    public void authorizationPageFromThePermissionsCard() {
        // as the permissions card opens it
        Intent intent = new Intent();
        intent.putExtra("firstFrom", 1);
        intent.setClassName("com.vivo.mirafen", "com.vivo.mirafen.ui.setting.AuthorizationSettingActivity");
        AuthorizationSettingActivity page = open(AuthorizationSettingActivity.class, intent);
        assertEquals(page.getTitle(), title(page));
        // an app without the system uid on a phone
        assertTrue(list(page, R.id.settings_container) instanceof AuthManagementNoSystemUidFragment);
    }
}
