/*
 * Holds a Wi-Fi name label and, when built with the tagged constructor, a connected-status label;
 * in that case both labels get a font size limit.
 */
package com.vivo.mirafen.news.viewholder;

import android.view.View;
import android.widget.TextView;

import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.news.R;
import com.vivo.mirafen.util.FontSizeUtils;

public class ViewHolderWlanConnect extends BaseViewHolder {

    public TextView wlanName;

    public TextView wlanConnect;
    /**
     * wlanConnect is not looked up here and stays null, and no font limit is applied to wlanName.
     */
    public ViewHolderWlanConnect(View itemView) {
        super(itemView);
        wlanName = itemView.findViewById(R.id.wifi_name);
    }

    public ViewHolderWlanConnect(View itemView, String tag) {
        super(itemView);
        wlanName = itemView.findViewById(R.id.wifi_name);
        wlanConnect = itemView.findViewById(R.id.wifi_connected_tv);
        FontSizeUtils.limitFontSize(AppContextProvider.getContext(), wlanName, 5);
        FontSizeUtils.limitFontSize(AppContextProvider.getContext(), wlanConnect, 5);
    }


}
