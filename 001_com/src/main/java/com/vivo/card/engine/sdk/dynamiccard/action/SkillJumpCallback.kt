/*
 * Lets a skill jump report its result bundle once the skill completes.
 */
package com.vivo.card.engine.sdk.dynamiccard.action

import android.os.Bundle

interface SkillJumpCallback {
    fun onJumpComplete(info: Bundle?)
}
