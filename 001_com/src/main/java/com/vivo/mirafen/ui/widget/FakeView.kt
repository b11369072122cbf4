package com.vivo.mirafen.ui.widget

import android.content.Context
import android.widget.ImageView

/**
 * The stand-in image of a dropped card: it shows the card's cached bitmap while the drop
 * animation carries it to the card's place in the list.
 */
class FakeView(context: Context) : ImageView(context)
