/*
 * Checks the account binding page opened from a mirafen link. The first test resolves the link
 * through the package manager to the binding activity and expects the page's title to be the
 * china_railway_name string. The second test delivers a follow-up link without a cpId to a running
 * page and expects the page not to finish.
 */
package com.vivo.mirafen.settings.cpaccountbind;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.TextView;
import com.vivo.mirafen.setting.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The binding page a cp's link opens (as ChinaRailwayHelper builds it) shows that cp. */
@RunWith(RobolectricTestRunner.class)
public class CpAccountBindingActivityTest {
    @Test
    public void theRailwayLinkOpensTheRailwayBindingPage() {
        Application app = RuntimeEnvironment.getApplication();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mirafen://vivo.com/cpaccountbinding?cpId=12306"));
        // Resolving through the package manager exercises the manifest's intent filter, so a
        // changed scheme, host or path fails here before the page is built.
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        assertEquals(CpAccountBindingActivity.class.getName(), target.activityInfo.name);

        CpAccountBindingActivity page = Robolectric.buildActivity(CpAccountBindingActivity.class, link).setup().get();
        assertEquals(app.getString(R.string.china_railway_name),
                ((TextView) page.findViewById(R.id.cp_account_binding_cp_title)).getText().toString());
    }

    @Test
    public void anOpenPageTakesALinkWithoutACpId() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("mirafen://vivo.com/cpaccountbinding?cpId=12306"));
        ActivityController<CpAccountBindingActivity> page = Robolectric.buildActivity(CpAccountBindingActivity.class, link).setup();

        // newIntent delivers the link to the page that is already set up. A missing cpId must
        // leave it open.
        page.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("mirafen://vivo.com/cpaccountbinding")));
        assertFalse(page.get().isFinishing());
    }
}
