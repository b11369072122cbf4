/*
 * Binds one secure-info entry to a card made of name, value and unit texts plus a progress view.
 * bindViews stores the views and limits their font size. bindData then fills the texts and
 * progress from the entry and installs a click handler that reports the entry and logs a card
 * click. bindViews must run before bindData, because bindData uses every view without a null
 * check. setNightMode only reaches the progress view, and does nothing until bindViews has
 * supplied one.
 */
package app.card.secure;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vivo.mirafen.aidl.IqooSecureInfo;
import com.vivo.mirafen.basemodules.bigdata.DataReportHelper2;
import com.vivo.mirafen.basemodules.util.AppContextProvider;
import com.vivo.mirafen.card.cardimpl.customcard.iqoosecure.widget.CardProgressView;
import com.vivo.mirafen.util.FontSizeUtils;
import com.vivo.mirafen.utils.common.FastClickUtils;
import com.vivo.mirafen.widgetcard.R;
import ostype.OsTypeUtils;

public class SecureCardBinder {
    private TextView nameView;
    private TextView valueView;
    private TextView unitView;
    private RelativeLayout container;
    private CardProgressView progressView;
    private IqooSecureInfo info;

    public void setNightMode(boolean nightMode) {
        if (progressView != null) {
            progressView.onNightModeChanged(nightMode);
        }
    }

    public void bindData(IqooSecureInfo secureInfo, String sourceId, String moduleId, String cardIdValue, String nameValue, int actionPos) {
        // The click listener reads this field, not the parameter, so after a rebind it reports
        // whichever entry was bound last.
        this.info = secureInfo;
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that come too quickly are dropped before any report is sent.
                if (FastClickUtils.INSTANCE.isRapidClick()) {
                    return;
                }
                OsTypeUtils.reportSecureInfo(info);
                DataReportHelper2.getInstance().reportCardClick(11, sourceId, moduleId, cardIdValue, nameValue, actionPos, info.getTitle());
            }
        });
        // the title has the form "name/unit"
        String[] nameArray = secureInfo.getTitle().split("/");
        // For example, "Storage/GB" gives name "Storage" and unit "GB". A title without a slash,
        // or with only a trailing slash such as "Storage/" (split drops trailing empty parts),
        // goes entirely into the name, and the unit falls back to a string resource.
        nameView.setText(nameArray[0]);
        if (nameArray.length > 1) {
            unitView.setText(nameArray[1]);
        } else {
            unitView.setText(R.string.secure_card_space_clean);
        }
        valueView.setText(secureInfo.getSummary());
        progressView.setProgress(secureInfo.getProgress(), secureInfo.getColorType());
    }

    public void bindViews(TextView nameView,
                          TextView valueView,
                          TextView unitView,
                          RelativeLayout bgLayout,
                          CardProgressView progressView) {
        this.nameView = nameView;
        this.valueView = valueView;
        this.unitView = unitView;
        this.container = bgLayout;
        this.progressView = progressView;
        // All three text views get the same limit once, here at binding time, instead of on every
        // bindData.
        FontSizeUtils.limitFontSize(AppContextProvider.getContext(), this.nameView, 6);
        FontSizeUtils.limitFontSize(AppContextProvider.getContext(), this.valueView, 6);
        FontSizeUtils.limitFontSize(AppContextProvider.getContext(), this.unitView, 6);
    }
}
