/*
 * Shows one permission's title and detail as a row of the permission instruction list. Its two
 * text views are looked up once inflation finishes, and PermissionRecyclerviewAdapter then fills
 * them through setPermissionInstruction.
 */
package com.vivo.mirafen.permission

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import android.widget.TextView
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.common.R
import com.vivo.mirafen.util.FontUtils

class PermissionInstructionItemView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet?=null,
    defStyleAttr: Int = 0
) : LinearLayout(ctx, attrs, defStyleAttr) {
    val TAG = "PermissionInstructionItemView"
    var mPermissionTitle: TextView? = null
    var mPermissionDetail: TextView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()

        // Both ids must exist in the inflated layout, and both views get the same typeface from
        // FontUtils.
        mPermissionTitle = findViewById(R.id.permission_instruction_title)
        mPermissionDetail = findViewById(R.id.permission_instruction_detail)
        mPermissionTitle!!.typeface = FontUtils.getDefaultTypefaceWithWdth(60)
        mPermissionDetail!!.typeface = FontUtils.getDefaultTypefaceWithWdth(60)
    }

    /**
     * Before inflation finishes the text views are null, so this call then changes nothing. Both
     * strings pass through BaseUtils.getStringResource instead of being shown exactly as given.
     */
    fun setPermissionInstruction(
        title: String,
        detail: String
    ) {
        mPermissionTitle?.text = BaseUtils.getStringResource(context, title)
        mPermissionDetail?.text = BaseUtils.getStringResource(context, detail)
    }
}
