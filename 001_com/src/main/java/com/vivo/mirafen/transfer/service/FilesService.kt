/*
 * Exposes the framework's EasyTransferService under this app's own service class, unchanged.
 */
package com.vivo.mirafen.transfer.service

import com.vivo.easytransfer.service.EasyTransferService

class FilesService : EasyTransferService()
