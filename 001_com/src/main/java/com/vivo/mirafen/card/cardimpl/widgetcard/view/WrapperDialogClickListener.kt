/*
 * Every click, from whichever button, reaches onDeleteDialogConfirm with the dialog, the button
 * index and the five values given at construction; no button check is made here.
 */
package com.vivo.mirafen.card.cardimpl.widgetcard.view

import android.content.DialogInterface
import java.util.HashMap
import kotlin.jvm.internal.Ref

/**
 * Dialog listener that passes the click, with its captured arguments, to
 * MiraFenWidgetWrapperView.onDeleteDialogConfirm.
 */
class WrapperDialogClickListener(
	val flag: Boolean,
	val wrapperView: MiraFenWidgetWrapperView,
	val targetRef: Ref.ObjectRef<*>,
	val sourceRef: Ref.ObjectRef<*>,
	val extras: HashMap<*, *>
) :
   DialogInterface.OnClickListener {
   override fun onClick(di: DialogInterface?, i: Int) {
	  MiraFenWidgetWrapperView.onDeleteDialogConfirm(
		 flag, wrapperView, targetRef, sourceRef, extras,
		 di, i)
   }
}
