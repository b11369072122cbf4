package com.vivo.mirafen.ui.drag.stack

import androidx.recyclerview.widget.RecyclerView

// 拖拽计算的返回值，保存移动类型和目标ViewHolder
data class StackOrSwapResult (val moveType: Int, val target: RecyclerView.ViewHolder)
