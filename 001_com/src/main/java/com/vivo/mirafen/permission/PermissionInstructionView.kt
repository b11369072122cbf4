/*
 * Shows a scrollable list of permission descriptions taken from PermissionDataUtils.permissionMap.
 * After inflation it wires a RecyclerView to a height-capped layout manager and a
 * PermissionRecyclerviewAdapter. setPermissionType then picks which PermissionInfo entries to show
 * and hands them to the adapter, which binds each one to a PermissionInstructionItemView row.
 * setPermissionType has to come after onFinishInflate, because the adapter is null until then.
 */
package com.vivo.mirafen.permission

import android.Manifest
import android.content.Context
import android.graphics.Rect
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.common.R

class PermissionInstructionView @JvmOverloads constructor(
    ctx: Context, attrs: AttributeSet?=null,
    defStyleAttr: Int = 0
) : LinearLayout(ctx, attrs, defStyleAttr) {
    companion object {
        const val TAG = "PermissionInstructionView"
    }
    var mAdapter : PermissionRecyclerviewAdapter? = null
    var mRecyclerView : RecyclerView? = null

    override fun onFinishInflate() {
        super.onFinishInflate()
        mRecyclerView = findViewById(R.id.permission_dialog_recyclerView)
        mRecyclerView?.layoutManager = MaxHeightLinearLayoutManager(context)
        mAdapter = PermissionRecyclerviewAdapter()
        mRecyclerView?.adapter = mAdapter
    }

    /**
     * Types 2 and 3 show only entry "4", with its detail replaced by the card or wallpaper text
     * when that text is non-empty. Any other type shows every entry except the filtered ones.
     */
    fun setPermissionType(type: Int, isOnlyBasicService: Boolean) {
        val permissionList: MutableList<PermissionInfo> = mutableListOf()
        when(type) {
            2 -> {
                // run edits the shared map entry in place, so its detail keeps the new text for
                // any later reader of permissionMap.
                PermissionDataUtils.permissionMap["4"]?.run {
                    //设置为卡片权限文案
                    if (!TextUtils.isEmpty(detailCard)) {
                        detail = detailCard
                    }
                    permissionList.add(this)
                }
            }
            3 -> {
                PermissionDataUtils.permissionMap["4"]?.run {
                    //设置为壁纸权限文案
                    if (!TextUtils.isEmpty(detailPic)) {
                        detail = detailPic
                    }
                    permissionList.add(this)
                }
            }
            else -> {
                // Entries come out in HashMap iteration order, not in the order of the JSON file.
                PermissionDataUtils.permissionMap.forEach { entity ->
                    //仅基础服务且为nex机型时，不显示第2项权限
                    if (isOnlyBasicService && SystemPropertyUtil2.isNexSeries()
                        && entity.value.id == "2") {
                        return@forEach
                    }
                    //未授予蓝牙连接权限时，不显示第6项权限
                    if (!PermissionManager.getInstance().arePermissionsGranted(context,
                            30, Manifest.permission.BLUETOOTH_CONNECT) && entity.value.id == "6") {
                        return@forEach
                    }
                    permissionList.add(entity.value)
                }
            }
        }
        // With isOnlyBasicService only the first three collected entries are kept, so five
        // collected entries show as three rows.
        if (isOnlyBasicService) {
            mAdapter?.setData(permissionList.subList(0, 3))
        } else {
            mAdapter?.setData(permissionList)
        }
    }

    /**
     * Measures the list with an AT_MOST spec of 270dp, whatever spec the parent gave. Content
     * taller than that scrolls inside the cap, and shorter content keeps its own height.
     */
    class MaxHeightLinearLayoutManager(private val context: Context) : LinearLayoutManager(context) {
        override fun setMeasuredDimension(childrenBounds: Rect, wSpec: Int, hSpec: Int) {
            val heightSize :Int = BaseUtils.dpToPx(context,270F)
            val heightSpec = View.MeasureSpec.makeMeasureSpec(heightSize, View.MeasureSpec.AT_MOST)
            super.setMeasuredDimension(childrenBounds, wSpec, heightSpec)
        }
    }

    class PermissionRecyclerviewAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        private var list: MutableList<PermissionInfo>? = null

        override fun getItemCount() = list?.size?: 0

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // Positions outside the current list bind nothing.
            val data = if (list != null && position < list?.size!!)
                list!![position] else null
            data ?: return

            // If the inflated row is not a PermissionInstructionItemView, the cast yields null and
            // the row stays unfilled.
            val itemView = (holder.itemView as? PermissionInstructionItemView)
            itemView?.setPermissionInstruction(data.title, data.detail)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.mirafen_permission_instruction_item_view, parent, false)
            return ViewHolder(view)
        }

        /**
         * Keeps a reference to the caller's list rather than a copy, and rebinds all rows.
         */
        fun setData(list: MutableList<PermissionInfo>) {
            this.list = list
            notifyDataSetChanged()
        }

        class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view)
    }
}
