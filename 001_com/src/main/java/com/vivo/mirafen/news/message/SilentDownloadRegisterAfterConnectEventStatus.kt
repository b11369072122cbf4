/*
 * Wraps a single read-only isConnected flag that is fixed at construction.
 */
package com.vivo.mirafen.news.message

class SilentDownloadRegisterAfterConnectEventStatus(val isConnected: Boolean)
