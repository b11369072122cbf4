package com.vivo.hiboard.card.recommandcard.timertask

/** EventBus event posted by JoviTimertaskReceiver when a card timer task fires. */
class CalendarCardCallback(val requestCode: Int)
