/*
 * Read-only delegate contract that yields a ViewBinding of type V from an owner R.
 */
package com.vivo.mirafen.ktx

import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty

interface BindingDelegate<in R, V : ViewBinding> : ReadOnlyProperty<R, V>
