/*
 * Screen that lists cards with pending updates and lets the user update one card by tapping its
 * row, or all of them with a single button. The card list comes from the CardRecommandManager
 * singleton and is shared with a CardsUpdateAdapter, which is also registered with that manager as
 * an update listener and removed again in onDestroy. Size totals and starting updates are
 * delegated to a CardsUpdateController built with this activity, while the public methods
 * showTotalSize, showAllUpdatedHint, showDataFlowReminder and updateItemState change this screen's
 * views. onCreate must create the controller before initCardList, which hands it to the adapter.
 */
package com.vivo.hiboard.appletstore.settings;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torviria.widget.scrollbar.VFastListView;
import com.vivo.mirafen.BaseActivity;
import com.vivo.hiboard.R;
import com.vivo.hiboard.appletstore.cardrecommand.CardRecommandManager;
import com.vivo.hiboard.appletstore.settings.controller.CardsUpdateController;
import com.vivo.hiboard.basemodules.report.ReportManager;
import com.vivo.hiboard.basemodules.log.Logger;
import com.vivo.hiboard.basemodules.network.NetworkStateManager;
import utils.ToastUtils2;
import com.vivo.mirafen.basemodules.util.BaseUtils;
import com.vivo.mirafen.util.SystemSimpleStyleManager;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CardsUpdateActivity extends BaseActivity {
    private static final String TAG = "CardsUpdateActivity";
    private LinearLayout updateAllLayout;
    private TextView updateAllText;
    private CardsUpdateController controller;
    private CardsUpdateAdapter cardsAdapter;
    /**
     * Replaced in initCardList by the manager's list, so the update-all click iterates that same
     * list.
     */
    private List<CardUpdateItem> cardList = new ArrayList<>();
    private VFastListView cardsListView;
    private ViewGroup contentLayout;
    private ViewGroup finishHint;
    private View.OnClickListener updateAllClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Joins every card type with a trailing comma for the report, e.g. types 3 and 7 give
            // "3,7,".
            String str = "";
            for (int i = 0; i < cardList.size(); i++) {
                int cardId = cardList.get(i).getCardType();
                str = str + String.valueOf(cardId) + ",";
            }
            ReportManager.getInstance().reportUpdateAll(str);
            // Network state 0 stops here with an error toast, and nothing is started.
            if (NetworkStateManager.getInstance().getNetworkState() == 0) {
                ToastUtils2.showToast(CardsUpdateActivity.this,
                        getString(R.string.cards_update_download_progress_error));
            } else {
                // Only in network state 1 with a total above 1024, in whatever unit
                // calculateCardsSize returns, does the user get a confirmation dialog first; every
                // other case starts the update at once.
                int totalSize = controller.calculateCardsSize(cardList, true);
                if (1 == NetworkStateManager.getInstance().getNetworkState()
                        && totalSize > 1024) {
                    showDataFlowReminder(BaseUtils.formatSizeWithUnit(totalSize), -1);
                } else {
                    controller.startUpdate(-1, true);
                }
            }
        }
    };

    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            Logger.debug(TAG, "update item clicked, position: " + position + ", list size: "
                    + CardRecommandManager.getInstance().getUpdateCardList().size());
            // Position 0 is the header view added in initCardList, so rows are shifted by one:
            // tapping position 1 updates list index 0. The size check skips taps on rows whose
            // entry has since left the list.
            if (position >= 1 && CardRecommandManager.getInstance().getUpdateCardList().size() > (position - 1)) {
                controller.updateCard(CardRecommandManager.getInstance().getUpdateCardList().get(position - 1).getCardType());
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initViews and initCardList because the adapter and the size calculation
        // both use it.
        controller = new CardsUpdateController(this);
        initViews();
        initCardList();
        CardRecommandManager.getInstance().addCardsUpdateListener(cardsAdapter);
    }

    @Override
    public void setContentView() {
        setContentView(R.layout.cards_update_layout);
    }

    private void initViews() {
        getTitleView().setTitle(getString(R.string.applet_card_update));
        contentLayout = (ViewGroup) findViewById(R.id.cards_update_content);
        finishHint = (ViewGroup) findViewById(R.id.all_update_finish_hint);
        cardsListView = (VFastListView) findViewById(R.id.cards_listview);
        // The spring and edge effects are looked up by reflection; if the list class lacks either
        // method, the exception is printed and the list keeps its default scrolling.
        try {
            Method setSpringEffectMehtod = cardsListView.getClass().getMethod("setSpringEffect",
                    new Class[]{Boolean.TYPE});
            Method setEdgeEffectMethod = cardsListView.getClass().getMethod("setEdgeEffect",
                    new Class[]{Boolean.TYPE});
            setSpringEffectMehtod.invoke(cardsListView, true);
            setEdgeEffectMethod.invoke(cardsListView, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        updateAllLayout = (LinearLayout) findViewById(R.id.all_update_layout);
        updateAllText = (TextView) findViewById(R.id.all_update_text);
        //按钮设置点击事件
        updateAllText.setOnClickListener(updateAllClickListener);
        // In simple style the list and the button area drop their backgrounds.
        if (SystemSimpleStyleManager.INSTANCE.isSimpleStyle()) {
            cardsListView.setBackground(null);
            updateAllLayout.setBackground(null);
        }
        //点击标题栏回到顶部
        getTitleView().getTitleTextView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cardsListView != null) {
                    // Cancelling first ends any touch sequence the list is tracking before it
                    // jumps to the top row.
                    MotionEvent cancelEvent = MotionEvent.obtain(SystemClock.uptimeMillis(),
                            SystemClock.uptimeMillis(), MotionEvent.ACTION_CANCEL, 0, 0, 0);
                    cardsListView.dispatchTouchEvent(cancelEvent);
                    cardsListView.setSelection(0);
                }
            }
        });
    }

    private void initCardList() {
        cardsAdapter = new CardsUpdateAdapter(this, controller);
        cardList = CardRecommandManager.getInstance().getUpdateCardList();
        cardsAdapter.setCardList(cardList);
        // Called with false here, while the update-all click passes true; the returned total is
        // not used at this point.
        controller.calculateCardsSize(cardList, false);
        View headerView = LayoutInflater.from(this)
                .inflate(R.layout.cards_update_header_view, null);
        // The header is added as selectable, which is why item click positions start one past the
        // list indices.
        cardsListView.addHeaderView(headerView, null, true);
        cardsListView.setHoldingModeEnabled(false);
        cardsListView.setDivider(null);
        cardsListView.setAdapter(cardsAdapter);
        cardsListView.setOnItemClickListener(itemClickListener);
        CardRecommandManager.getInstance().addCardsUpdateListener(cardsAdapter);
    }

    public void showAllUpdatedHint() {
        contentLayout.setVisibility(View.GONE);
        finishHint.setVisibility(View.VISIBLE);
    }

    public void showTotalSize(int size) {
        updateAllText.setText(getString(R.string.all_cards_update_amount, BaseUtils.formatSizeWithUnit(size)));
    }

    /**
     * Confirming calls startUpdate(-1, true), the same call the update-all button makes without
     * the dialog; cancelling only dismisses the dialog.
     */
    public void showDataFlowReminder(String totalSize, final int cardId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.data_flow_reminder_dialog_title);
        builder.setMessage(getString(R.string.data_flow_reminder_dialog_message, totalSize));
        builder.setCancelable(true);
        builder.setPositiveButton(R.string.download_dialog_continue,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        controller.startUpdate(-1, true);
                    }
                });
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the adapter so the manager stops notifying it once the screen is gone.
        CardRecommandManager.getInstance().removeCardsUpdateListener(cardsAdapter);
    }

    @Override
    protected void onHomeBtnClicked() {
        finish();
    }

    /**
     * which selects the row state: 0 shows the update button, 1 hides it behind a spinner, 2 shows
     * a grey wait label, 3 shows the added text but keeps the previous color and background, and
     * any other value only logs a warning. The item view must contain both text_update and the
     * progress bar.
     */
    public void updateItemState(View itemView, int which) {
        TextView updateText = (TextView) itemView.findViewById(R.id.text_update);
        ProgressBar loadingProgress = (ProgressBar) itemView.findViewById(R.id.card_update_loading_progress_bar);
        switch (which) {
            case 0:
                updateText.setVisibility(View.VISIBLE);
                updateText.setText(getString(R.string.cards_update_end_text_update));
                updateText.setTextColor(getResources().getColor(R.color.cards_recommand_text_selected_color_selector));
                updateText.setBackgroundResource(R.drawable.mycard_textview_round_border_selector);
                loadingProgress.setVisibility(View.GONE);
                break;
            case 1:
                updateText.setVisibility(View.GONE);
                loadingProgress.setVisibility(View.VISIBLE);
                break;
            case 2:
                updateText.setVisibility(View.VISIBLE);
                updateText.setText(getString(R.string.cards_update_end_text_wait));
                updateText.setTextColor(getResources().getColor(R.color.card_update_textview_round_border_grey_color));
                updateText.setBackgroundResource(R.drawable.card_update_textview_round_border_grey);
                loadingProgress.setVisibility(View.GONE);
                break;
            case 3:
                updateText.setVisibility(View.VISIBLE);
                updateText.setText(getString(R.string.cards_detail_bottom_added_text));
                loadingProgress.setVisibility(View.GONE);
                break;
            default:
                Logger.warn(TAG, "cards update state error!");
        }
    }
}
