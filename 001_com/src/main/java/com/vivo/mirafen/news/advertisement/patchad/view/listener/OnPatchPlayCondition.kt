/*
 * Declares an empty interface, so implementing it adds no methods.
 */
package com.vivo.mirafen.news.advertisement.patchad.view.listener

interface OnPatchPlayCondition {
}
