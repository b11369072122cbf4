/*
 * Shows the stored countdown days as a list and lets the user select several and delete them.
 * onResume reads the repository on a ThreadManager thread, wraps each entry so it can carry a
 * selection flag, and then on the UI thread refills wrapperList and sets a new adapter over it.
 * The title's right button toggles edit mode. The left button selects all in edit mode and closes
 * the screen otherwise. A row tap either opens the detail screen or toggles that row's selection.
 * Deletion runs on a worker thread over a copy of the list, then removes the deleted entries from
 * wrapperList on the UI thread and leaves edit mode.
 */
package com.vivo.hiboard.card.customcard.countdownday.list;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.vivo.common.BbkTitleView;
import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.basemodules.thread.ThreadManager;
import com.vivo.hiboard.card.customcard.countdownday.CountdownDayInfo;
import com.vivo.hiboard.card.customcard.countdownday.CountdownDayRepository;
import com.vivo.hiboard.model.PrivacyManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Set;

public class CountdownDayListActivity extends BaseActivity {

    /**
     * Backing list handed to each new adapter; it is cleared, refilled and trimmed only on the UI
     * thread, and changes show once notifyDataSetChanged is called.
     */
    private ArrayList<WrapperCountdownDayInfo> wrapperList = new ArrayList<>();
    /**
     * Null until the first load in onResume finishes; every listener checks for null and then acts
     * as if the screen were not in edit mode.
     */
    private CountdownDayListAdapter adapter;

    private Button deleteButton;
    private ListView listView;
    /**
     * Count of selected entries, kept in step with the wrappers' flags: reset to 0 on entering or
     * leaving edit mode, set to the list size by select all, and moved by one per tap. The delete
     * dialog's message shows this value.
     */
    private int selectedCount;


    /**
     * Switches the title to Cancel and select all, shows the delete button disabled, and clears
     * every flag, so edit mode always starts with nothing selected; the adapter is told last so it
     * redraws with the cleared flags.
     */
    private void enterEditMode() {
        getTitleView().setRightButtonText(getResources().getString(R.string.cancel));

        getTitleView().setLeftButtonText(getResources().getString(R.string.countdown_day_all_select));
        deleteButton.setVisibility(View.VISIBLE);
        deleteButton.setEnabled(false);
        selectedCount = 0;

        for (WrapperCountdownDayInfo info : wrapperList) {
            info.setSelected(false);
        }
        if (adapter != null) {
            adapter.setEditMode(true);
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Reverses enterEditMode: restores the Edit text and back icon, hides the delete button and
     * clears all selections; INVISIBLE keeps the button's space in the layout.
     */
    private void exitEditMode() {
        getTitleView().setRightButtonText(getString(R.string.edit));
        getTitleView().setLeftButtonText("");
        getTitleView().setLeftButtonIcon(BbkTitleView.TITLE_BTN_BACK);

        deleteButton.setVisibility(View.INVISIBLE);
        deleteButton.setEnabled(false);
        selectedCount = 0;

        for (WrapperCountdownDayInfo info : wrapperList) {
            info.setSelected(false);
        }
        if (adapter != null) {
            adapter.setEditMode(false);
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen drops edit mode and any selection, so coming back shows the plain
        // list.
        exitEditMode();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitleView();
        initViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.activity_countdown_day_list);
    }

    private void initTitleView() {
        getTitleView().setCenterText(getResources().getString(R.string.countdown_day_list));
        getTitleView().showRightButton();
        getTitleView().setRightButtonText(getString(R.string.edit));
        getTitleView().setRightButtonClickListener(editClickListener);
        getTitleView().setLeftButtonClickListener(selectAllClickListener);
        getTitleView().setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the title scrolls the list back to its first row.
                listView.setSelection(0);
            }
        });
    }

    private View.OnClickListener editClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // With an empty list or an adapter not yet loaded there is nothing to edit, so the tap
            // does nothing.
            if (wrapperList.size() == 0 || adapter == null) {
                return;
            }
            // The adapter's flag is the only record of the mode, so the button flips whatever the
            // adapter reports.
            boolean isEdit = !adapter.isEditMode();
            if (isEdit) {
                enterEditMode();
            } else {
                exitEditMode();
            }
        }
    };

    // In edit mode the left button selects all items, otherwise it closes the screen
    private View.OnClickListener selectAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (adapter == null || !adapter.isEditMode()) {
                finish();
                return;
            }
            for (WrapperCountdownDayInfo info : wrapperList) {
                info.setSelected(true);
            }
            adapter.notifyDataSetChanged();

            // Every entry is now selected, so the count equals the list size; for example 4
            // entries give a count of 4 and an enabled delete button.
            selectedCount = wrapperList.size();
            deleteButton.setEnabled(true);
        }
    };


    private void initViews() {
        listView = findViewById(R.id.countdown_day_list_layout);
        listView.setHoldingModeEnabled(false);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past the list size are ignored.
                if (position < wrapperList.size()) {
                    WrapperCountdownDayInfo info = wrapperList.get(position);
                    if (adapter == null || !adapter.isEditMode()) {
                        openDetail(position);
                    } else {
                        // Toggles one entry and moves the count by one; for example with 2
                        // selected, tapping a selected row gives 1 and leaves delete enabled, and
                        // then tapping the last selected row gives 0 and disables it.
                        boolean isSel = !info.isSelected();
                        info.setSelected(isSel);
                        adapter.notifyDataSetChanged();
                        if (isSel) {
                            selectedCount++;
                        } else {
                            selectedCount--;
                        }
                        if (selectedCount > 0) {
                            deleteButton.setEnabled(true);
                        } else {
                            deleteButton.setEnabled(false);
                        }
                    }
                }
            }
        });
        deleteButton = findViewById(R.id.countdown_day_list_delete_btn);
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (adapter != null && adapter.isEditMode()) {
                    // The confirmation message is formatted with the current selectedCount.
                    AlertDialog mAlertDialog = new AlertDialog.Builder(CountdownDayListActivity.this).setTitle("")
                            .setMessage(getResources().getString(R.string.countdown_day_delete_countdown_day_list_tip, selectedCount))
                            .setNegativeButton(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .setPositiveButton(getResources().getString(R.string.delete_button), new
                                    DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The copy is taken on the UI thread, so the worker
                                            // iterates its own list while wrapperList can still be
                                            // cleared and refilled by onResume.
                                            final ArrayList<WrapperCountdownDayInfo> snapshot = new ArrayList<>(wrapperList);
                                            final Set<WrapperCountdownDayInfo> removed = Collections.newSetFromMap(new IdentityHashMap<WrapperCountdownDayInfo, Boolean>());
                                            ThreadManager.getInstance().post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // Runs on a ThreadManager thread over a copy of
                                                    // wrapperList. Entries leave wrapperList, the list the
                                                    // adapter shows, only on the UI thread, followed by
                                                    // exitEditMode. The removed set matches by identity,
                                                    // since the wrappers' equals reads an id field they
                                                    // never set.
                                                    Iterator<WrapperCountdownDayInfo> iterator = snapshot.iterator();
                                                    while (iterator.hasNext()) {
                                                        WrapperCountdownDayInfo info = iterator.next();
                                                        if (info.isSelected()) {
                                                            // The repository row is deleted before the entry
                                                            // is queued for removal from the list.
                                                            CountdownDayRepository.INSTANCE.deleteCountdownDay(CountdownDayListActivity.this, info.getId());
                                                            removed.add(info);
                                                        }
                                                    }
                                                    // Removal and exitEditMode run together on the UI
                                                    // thread; the notifyDataSetChanged inside
                                                    // exitEditMode is what redraws the shorter list.
                                                    runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            wrapperList.removeAll(removed);
                                                            exitEditMode();
                                                        }
                                                    });

                                                }
                                            });

                                        }
                                    }).create();

                    // Back or a touch outside closes the dialog without deleting anything.
                    mAlertDialog.setCancelable(true);
                    mAlertDialog.setCanceledOnTouchOutside(true);
                    try {
                        // Any exception from show is dropped, and the tap then has no effect.
                        mAlertDialog.show();
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Opens the detail screen in modify mode for the tapped entry, passing the wrapped
     * CountdownDayInfo rather than the wrapper. The start goes through PrivacyManager's check with
     * the two fixed arguments shown, and any exception is dropped, so a failed start leaves the
     * list as it is.
     */
    private void openDetail(int position) {
        try {
            Intent intent = new Intent();
            intent.putExtra("actionType", "modify");
            intent.putExtra("countdownInfo", wrapperList.get(position).getInfo());
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setClassName("com.vivo.hiboard",
                    "com.vivo.hiboard.card.customcard.countdownday.detail.CountdownDayDetailActivity");
            PrivacyManager.getInstance().checkAndStartActivity(intent, this,
                    15,
                    String.valueOf(22));
        } catch (Exception e) {

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The list is reloaded on every resume, so repository changes made while the screen was
        // away show on return.
        ThreadManager.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Runs off the UI thread. The new entries are built here, and only on the UI thread
                // is wrapperList refilled and a new adapter built and set.
                ArrayList<CountdownDayInfo> list = CountdownDayRepository.INSTANCE.getCountdownDayList(CountdownDayListActivity.this);
                final ArrayList<WrapperCountdownDayInfo> loaded = new ArrayList<>();
                for (CountdownDayInfo info : list) {
                    // Every wrapper is built new with its flag false, so no selection survives a
                    // reload.
                    WrapperCountdownDayInfo wrapperCountdownDayInfo = new WrapperCountdownDayInfo(info);
                    loaded.add(wrapperCountdownDayInfo);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        wrapperList.clear();
                        wrapperList.addAll(loaded);
                        adapter = new CountdownDayListAdapter(CountdownDayListActivity.this, wrapperList);
                        listView.setAdapter(adapter);
                    }
                });
            }
        });
    }

    @Override
    protected void onHomeBtnClicked() {
        // The home button closes the screen, as the left button does outside edit mode.
        finish();
    }
}
