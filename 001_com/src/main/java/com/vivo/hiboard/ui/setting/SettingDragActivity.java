/*
 * Shows a drag-sortable list of cards so the user can reorder them. A DataLoader using loader id
 * 10 queries the card provider through a CardCursorLoader, and each loaded cursor is swapped into
 * a DragCardAdapter. Drops are handled by a CardDropListener, and requestOrderUpdate restarts the
 * same loader to query the list again.
 */
package com.vivo.hiboard.ui.setting;

import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;

import com.vivo.hiboard.R;
import com.vivo.mirafen.model.MiraFenProvider;
import com.vivo.hiboard.model.loader.CardCursorLoader;
import com.vivo.hiboard.model.loader.DataListener;
import com.vivo.hiboard.model.loader.DataLoader;
import com.vivo.mirafen.ui.BaseActivity;
import com.vivo.hiboard.ui.presenter.setting.SettingDragPresenter;
import com.vivo.hiboard.ui.setting.widget.DragSortListView;
import com.vivo.hiboard.util.CardViewUtils;

import java.lang.reflect.Method;

public class SettingDragActivity extends BaseActivity implements DataListener {
    DragCardAdapter listAdapter;
    private DataLoader dataLoader;
    private boolean orderDirty = false;
    private DragSortListView dragList;
    SettingDragPresenter presenter;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        dataLoader = new DataLoader("settingActivity", this, true);
        // requestOrderUpdate restarts this load using the same id, 10.
        dataLoader.initLoader(10, new Bundle(), this);
        presenter = new SettingDragPresenter(this);
        initList();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.setting_drag);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        String selection;
        // Rows with a negative orderIndex are left out. When extra cards are disabled, types 50
        // and above are also excluded; 50 is the number the settings screen uses for its extra
        // card toggle. Results are sorted by orderIndex in ascending order.
        if (CardViewUtils.isExtraCardsEnabled(getApplicationContext())) {
            selection = "orderIndex>=0";
        } else {
            selection = "orderIndex>=0" + " and type<50";
        }
        return new CardCursorLoader(getApplicationContext(), MiraFenProvider.CARD_URI, null, selection, null, "orderIndex");
    }

    @Override
    public void onDataLoaded(Loader loader, Object data) {
        // The loaders created here return a Cursor, so the cast holds for this activity's loads.
        swapCardCursor(loader, (Cursor) data);
    }

    public void swapCardCursor(Loader cursorLoader, Cursor cursor) {
        listAdapter.swapCursor(cursor);
    }

    @Override
    public void onDataReset(Loader loader) {
        // On reset the adapter is only notified; its cursor is not swapped out here.
        listAdapter.notifyDataSetChanged();
    }

    private void initList() {
        getTitleView().setCenterText(getString(R.string.card_order));
        dragList = (DragSortListView) findViewById(R.id.dslvList);
        try {
            // The list class may not declare these methods, so they are looked up by reflection.
            // Any exception is printed, and the list keeps its default effects.
            Method springEffectMethod = dragList.getClass().getMethod("setSpringEffect", new Class[]{Boolean.TYPE});
            Method edgeEffectMethod = dragList.getClass().getMethod("setEdgeEffect", new Class[]{Boolean.TYPE});
            springEffectMethod.invoke(dragList, new Object[]{Boolean.FALSE});
            edgeEffectMethod.invoke(dragList, new Object[]{Boolean.FALSE});
        } catch (Exception e) {
            e.printStackTrace();
        }
        dragList.setDivider(null);
        // Starts with no cursor, so rows appear only once onDataLoaded swaps one in. The title
        // column is bound to the item's name view.
        listAdapter = new DragCardAdapter(this, R.layout.setting_drag_item, null, new String[]{"title"}, new int[]{R.id.setting_item_name}, 0);
        dragList.setAdapter(listAdapter);
        dragList.setDragEnabled(true);
        CardDropListener listener = new CardDropListener(this);
        dragList.setDropListener(listener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        presenter.onDestroy();
    }

    public void requestOrderUpdate() {
        dataLoader.restartLoader(10, new Bundle(), this);
    }
}
