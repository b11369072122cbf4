/*
 * Plain Exception subclass that carries only a message string and adds nothing else.
 */
package com.vivo.mirafen.news.plugin

class KxkInitException (message:String):Exception(message)
