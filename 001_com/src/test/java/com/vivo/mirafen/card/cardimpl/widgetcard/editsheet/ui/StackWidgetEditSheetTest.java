package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.vivo.mirafen.card.Board;
import com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.drag.BellaVelManager;
import com.vivo.mirafen.card.cardimpl.widgetcard.host.MirafenAddWidgetActivity;
import com.vivo.mirafen.card.cardimpl.widgetcard.view.StackWidgetsWrapperView;
import com.vivo.mirafen.news.model.config.WidgetCardInfo;
import com.vivo.mirafen.ui.OriginMainViewManager;
import com.vivo.mirafen.ui.drag.stack.StackWidgetManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

/**
 * Two widgets dropped one on the other make a stack (on an OS 15 board); pressing and holding the stack opens its
 * menu, whose "edit stack" opens the edit sheet over the board with the stack's widgets as pages. A page's remove
 * button takes its widget out, and a tap outside the pages closes the sheet: the stack card shows what is left.
 */
@RunWith(RobolectricTestRunner.class)
public class StackWidgetEditSheetTest {
    @Test
    public void theStacksMenuOpensItsEditSheet() throws Exception {
        // stacks are on an OS 15 device
        ShadowSystemProperties.override("ro.vivo.os.version", "15.0");
        Application app = RuntimeEnvironment.getApplication();
        ComponentName clock = widget(app, "com.example.clock");
        ComponentName notes = widget(app, "com.example.notes");
        Board.open();
        add(app, clock);
        add(app, notes);
        // the user drops the notes widget onto the clock widget (what the drop hands to the stack manager)
        RecyclerView feed = OriginMainViewManager.INSTANCE.getServiceFeed();
        StackWidgetManager.INSTANCE.onWidgetStack(holder(feed, notes), holder(feed, clock));
        Board.run(60);
        RecyclerView.ViewHolder stack = holder(feed, clock);
        WidgetCardInfo info = ((StackWidgetsWrapperView) stack.itemView).getMWidgetCardInfo();
        assertEquals(2, info.getWidgetList().size());

        // the user presses the stack and holds
        View card = stack.itemView;
        card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, card.getWidth() / 2f, card.getHeight() / 2f, 0));
        Board.run(60);
        ListView menu = null;
        for (View window : WindowManagerGlobal.getInstance().getWindowViews()) {
            menu = menu != null ? menu : find(window, ListView.class);
        }
        TextView edit = find(menu, TextView.class);
        assertEquals(app.getString(com.vivo.mirafen.widgetcard.R.string.stack_widget_edit), edit.getText().toString());
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        Board.run(60);

        StackWidgetEditSheet sheet = BellaVelManager.getStackSheet();
        assertNotNull(sheet);
        assertTrue(sheet.isShown());
        assertEquals(2, sheet.getContentInfo().size());
        // the remove button of a page takes that widget out of the stack; a tap outside the pages leaves the sheet
        RecyclerView pages = sheet.getContentRv();
        BellaVelDragWrapperView page = null;
        for (int i = 0; i < pages.getChildCount() && page == null; i++) {
            page = pages.getChildAt(i) instanceof BellaVelDragWrapperView ? (BellaVelDragWrapperView) pages.getChildAt(i) : null;
        }
        page.findViewById(com.vivo.mirafen.widgetcard.R.id.remove_btn).performClick();
        Board.run(30);
        assertEquals(1, sheet.getContentInfo().size());
        sheet.performClick();
        Board.run(60);
        assertNull(BellaVelManager.getStackSheet());
        assertEquals(1, info.getWidgetList().size());
        assertEquals(1, ((StackWidgetsWrapperView) holder(feed, clock).itemView).getMWidgetViewParentList().size());
    }

    private static RecyclerView.ViewHolder holder(RecyclerView feed, ComponentName widget) throws Exception {
        // the board lays an added card out on a later frame; a loaded machine takes longer
        for (int round = 0; round < 300; round++) {
            for (int i = 0; i < feed.getChildCount(); i++) {
                View child = feed.getChildAt(i);
                if (child instanceof StackWidgetsWrapperView) {
                    WidgetCardInfo info = ((StackWidgetsWrapperView) child).getMWidgetCardInfo();
                    if (info != null && (widget.flattenToString().equals(info.getComponentNameStr())
                            || info.getWidgetList().stream().anyMatch(w -> widget.flattenToString().equals(w.getComponentNameStr())))) {
                        return feed.getChildViewHolder(child);
                    }
                }
            }
            // a card below the feed's height is laid out once the feed scrolls to it
            int index = Board.cards().indexOf(widget.flattenToString());
            if (index >= 0) {
                feed.scrollToPosition(index);
            }
            Board.run(1);
        }
        throw new AssertionError("no card for " + widget);
    }

    private static void add(Application app, ComponentName widget) throws Exception {
        Robolectric.buildActivity(MirafenAddWidgetActivity.class, new Intent(app, MirafenAddWidgetActivity.class)
                .putExtra("packageName", widget.getPackageName())
                .putExtra("widgetPackageName", widget.getPackageName())
                .putExtra("widgetClassName", widget.getClassName())
                .putExtra("uuid", widget.getPackageName())).setup();
        Board.run(60);
    }

    /** The host's part: an installed app with a half-width widget. */
    private static ComponentName widget(Application app, String pkg) throws Exception {
        ComponentName name = new ComponentName(pkg, pkg + ".Widget");
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.enabled = true;
        shadowOf(app.getPackageManager()).installPackage(info);
        AppWidgetProviderInfo provider = new AppWidgetProviderInfo();
        provider.provider = name;
        provider.providerInfo = new ActivityInfo();
        provider.providerInfo.packageName = pkg;
        provider.providerInfo.name = name.getClassName();
        provider.providerInfo.applicationInfo = app.getPackageManager().getApplicationInfo(pkg, 0);
        provider.targetCellWidth = 2;
        provider.targetCellHeight = 2;
        shadowOf(AppWidgetManager.getInstance(app)).addInstalledProvider(provider);
        return name;
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
