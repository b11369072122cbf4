package com.vivo.mirafen.card.cardimpl.widgetcard.editsheet.ui;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * Item animator of the edit sheet's page list (PagerRecyclerview); pages are added, removed and
 * moved with the default animations.
 */
public class PagerItemAnimator extends DefaultItemAnimator {
}
