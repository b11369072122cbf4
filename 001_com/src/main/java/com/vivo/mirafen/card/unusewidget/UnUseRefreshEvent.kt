package com.vivo.mirafen.card.unusewidget

/**
 * Carries no data; subscribers re-read tip state from MiraFenCardUnUseManager.
 */
class UnUseRefreshEvent
