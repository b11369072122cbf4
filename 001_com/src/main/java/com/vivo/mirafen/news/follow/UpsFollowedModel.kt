/*
 * Shared helpers for showing an author's verification: one sets an ImageView's badge from an auth
 * code, and the other picks the text line for an AuthorInfo. Neither keeps any state.
 */
package com.vivo.mirafen.news.follow

import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.core.content.ContextCompat
import com.vivo.mirafen.news.info.AuthorInfo

/**
 * Description: UP主关注 相关展示共用方法封装,
 */
object UpsFollowedModel {

    private const val TAG = "UpsFollowedModel"


    /**
     * authCode 2 shows the vPerson drawable and 1 shows vGov; any other code hides the view with
     * GONE so it takes no layout space. vPerson and vGov are drawable resource ids, loaded with
     * the view's own context.
     */
    fun displayUpAuthenticationDrawableWithSource(mFollowUpStyle: ImageView, authCode: Int,
            vPerson: Int, vGov: Int) {
        when (authCode) {
            2 -> {
                mFollowUpStyle.visibility = View.VISIBLE
                mFollowUpStyle.setImageDrawable(ContextCompat.getDrawable(mFollowUpStyle.context, vPerson))
            }
            1 -> {
                mFollowUpStyle.visibility = View.VISIBLE
                mFollowUpStyle.setImageDrawable(ContextCompat.getDrawable(mFollowUpStyle.context, vGov))
            }
            else -> mFollowUpStyle.visibility = View.GONE
        }
    }

    /**
     * 获取认证或者简介，认证信息不为空时，展示认证信息
     * 认证和简介都为空时，显示""
     */
    fun getUpAuthenticationStr(authorInfo: AuthorInfo?): String =
            when {
                authorInfo == null -> ""
                // TextUtils.isEmpty treats null and "" alike, so an empty authentication falls
                // through to the description.
                !TextUtils.isEmpty(authorInfo.mAuthentication) -> authorInfo.mAuthentication
                !TextUtils.isEmpty(authorInfo.mDescription) -> authorInfo.mDescription
                else -> ""
            }


}
