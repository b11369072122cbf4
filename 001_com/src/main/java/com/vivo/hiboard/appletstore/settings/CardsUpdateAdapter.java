/*
 * Lists the cards of the update page. As a CardUpdateListener, it refreshes its rows, the total
 * size and the all-updated hint whenever the list it holds changes.
 */
package com.vivo.hiboard.appletstore.settings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.vivo.hiboard.R;
import com.vivo.hiboard.appletstore.cardrecommand.CardUpdateListener;
import com.vivo.hiboard.appletstore.settings.controller.CardsUpdateController;

import java.util.ArrayList;
import java.util.List;

/** The rows of the update page: a card's name and its update button. */
public class CardsUpdateAdapter extends BaseAdapter implements CardUpdateListener {
    private final CardsUpdateActivity activity;
    private final CardsUpdateController controller;
    /**
     * Stored as given, not copied. update() re-reads it, so the rows follow the manager's changes
     * only when this is the manager's own list.
     */
    private List<CardUpdateItem> cardList = new ArrayList<>();

    public CardsUpdateAdapter(CardsUpdateActivity activity, CardsUpdateController controller) {
        this.activity = activity;
        this.controller = controller;
    }

    public void setCardList(List<CardUpdateItem> cardList) {
        this.cardList = cardList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return cardList.size();
    }

    @Override
    public CardUpdateItem getItem(int position) {
        return cardList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The card type doubles as the row id.
        return getItem(position).getCardType();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given, so only the name and the state are set again.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.cards_update_item, parent, false);
        ((TextView) view.findViewById(R.id.card_name)).setText(getItem(position).getTitle());
        // Every row, new or reused, is passed 0 on every bind.
        activity.updateItemState(view, 0);
        return view;
    }

    /** The list changed: the rows and the total follow it, and an empty list means all are updated. */
    @Override
    public void update() {
        notifyDataSetChanged();
        // Passing false makes the controller show the new total on the page.
        controller.calculateCardsSize(cardList, false);
        if (cardList.isEmpty()) {
            activity.showAllUpdatedHint();
        }
    }
}
