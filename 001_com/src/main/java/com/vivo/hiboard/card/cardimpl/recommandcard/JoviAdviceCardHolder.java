package com.vivo.hiboard.card.cardimpl.recommandcard;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Plain holder; all binding is done through MiraFenCardManager.
 */
public class JoviAdviceCardHolder extends RecyclerView.ViewHolder {
    public JoviAdviceCardHolder(View itemView) {
        super(itemView);
    }
}
