package com.vivo.hiboard.basemodules.message

/**
 * Posted after a top card opened a page while the keyguard is not locked, asking to fold the
 * operation area away.
 */
class HideOperationEvent
