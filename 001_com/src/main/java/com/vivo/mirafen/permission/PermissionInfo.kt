/*
 * Holds one permission entry parsed by PermissionDataUtils, and detail is mutable so
 * PermissionInstructionView can swap in the card or wallpaper text.
 */
package com.vivo.mirafen.permission

/**
 * 权限申请弹窗数据
 */
class PermissionInfo(val id: String, val title : String, var detail:String){
    override fun toString(): String{
        return "PermissionInfo(id='$id', title='$title', detail='$detail', detailCard='$detailCard', detailPic='$detailPic')"
    }

    //卡片权限文案，只有id为"4"的权限有
    var detailCard = ""
    //壁纸权限文案，只有id为"4"的权限有
    var detailPic = ""
}
