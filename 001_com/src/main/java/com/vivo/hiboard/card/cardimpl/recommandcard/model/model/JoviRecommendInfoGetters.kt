package com.vivo.hiboard.card.cardimpl.recommandcard.model.model

import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.JoviRecommendInfo

/** The card data parsed from the payload, in the getter form the recommend model reads it by. */
fun JoviRecommendInfo.getCardInfo(): JoviRecommendInfo.CardInfo2? = cardInfo

/** 1 makes the card appear and 0 makes it disappear. */
fun JoviRecommendInfo.getType(): Int = type
