/*
 * Has no fields, so the type itself is the whole message.
 */
package com.vivo.mirafen.news.message

class HomeBackToMirafenStartMessage
