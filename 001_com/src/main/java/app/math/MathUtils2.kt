@file:JvmName("MathUtils2")
@file:JvmMultifileClass

package app.math
