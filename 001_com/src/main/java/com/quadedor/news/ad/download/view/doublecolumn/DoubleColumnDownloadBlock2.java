/*
 * A download button block for double-column ad cards that inflates its layout into a given parent
 * and switches an icon, a progress area and a status label according to an integer download state.
 * Callers bind the view first, then push state through showStatusText or setShowContent, which
 * store the state with updateDownloadState and redraw with updateDisplay. setProgress redraws the
 * progress area directly. Redraws are gated by the enabled flag that setCanNotDownload clears and
 * by a non-empty package name. Style values come from the nested Builder, which substitutes
 * resource defaults for a zero color or size.
 */
package com.quadedor.news.ad.download.view.doublecolumn;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quadedor.news.ad.download.view.AdDownloadButton;
import com.quadedor.news.base.font.KNFontTypeFaceUtils;
import com.quadedor.news.base.utils.NightModeUtils2;
import com.quadedor.news.base.utils.ResourceUtils;
import com.quadedor.news.base.utils.StringUtils2;
import com.quadedor.news.base.utils.ViewUtils;
import com.quadedor.news.bundle.R;

import java.util.List;

import app.log4.AppContextHolder;
import app.log4.LogUtil2;

public class DoubleColumnDownloadBlock2 implements AdDownloadButton {

    private static final String TAG = "KNAdDoubleColumnDownLoadApkBlockV2";

    /**
     * Holds whatever list bindServerColors receives.
     */
    public List<String> imageUrls;
    protected int textSize;
    protected int textColor;
    public boolean bold;

    private TextView statusText;

    private float progress;
    private TextView progressText;
    private ImageView statusIcon;
    private LinearLayout progressLayout;

    /**
     * Last state accepted by updateDownloadState; the initial 0 selects the install-now layout in
     * updateDisplay.
     */
    protected int downloadState = 0;
    /**
     * Custom label from setFlowButtonText, shown in state 0 and in the cannot-download view when
     * it is non-empty.
     */
    private String btnInfo;
    /**
     * When false, updateDisplay returns at once, so only setFlowButtonText and setCanNotDownload
     * still change the views.
     */
    private boolean enabled = true;

    /**
     * A null builder leaves the style fields at zero and false.
     */
    public DoubleColumnDownloadBlock2(Builder builder) {
        if (builder == null) {
            return;
        }
        this.textSize = builder.textSize;
        this.textColor = builder.textColor;
        this.bold = builder.bold;
    }

    @Override
    public void setDownloadTextAndBgColor(String textColor) {

    }

    @Override
    public void bindServerColors(List<String> colorList) {
        this.imageUrls = colorList;
    }

    @Override
    public String getContent() {
        return "";
    }

    @Override
    public void showStatusText(int downloadStatus, String btn_info) {
        LogUtil2.info(TAG, "downloadStatus====" + downloadStatus + "==btn_info==" + btn_info);
        // The state is stored before redrawing because updateDisplay reads downloadState to choose
        // the layout.
        updateDownloadState(downloadStatus);
        updateDisplay(btn_info, "", false);
    }

    @Override
    public void setShowContent(int nDownloadStatus, String btnInfo, String imgUrl, String color) {
        LogUtil2.info(TAG, "downloadStatus====" + nDownloadStatus + "==btn_info==" + btnInfo + "==pkgName==" + imgUrl);
        updateDownloadState(nDownloadStatus);
        // A null label skips the redraw, but the new state is still kept for the next one.
        if (btnInfo != null) {
            updateDisplay(btnInfo, imgUrl, false);
        }
    }

    @Override
    public void bindView(Context mContext, ViewGroup layout) {
        // With a non-null parent, View.inflate attaches the layout and returns the parent, so
        // bindViews looks the ids up across the whole parent.
        View view = View.inflate(mContext, getLayoutId(), layout);
        bindViews(view);
    }

    @Override
    public void setContent(String btnInfo) {
        updateDisplay(btnInfo, "", false);
    }

    @Override
    public void setProgress(float value, String pkgName, String color) {
        // Only values above 100 are clamped; the int cast truncates, so 42.9 shows 42% and 130
        // shows 100%.
        progress = value;
        setDownloadTextAndBgColor(color);
        if (progress > 100.0f) {
            progress = 100.0f;
        }
        updateDisplay((int) progress + "%", pkgName, true);
    }

    @Override
    public void setContentByType(int type) {
        // type is a string resource id, resolved through ResourceUtils.getStringSafe.
        updateDisplay(ResourceUtils.getStringSafe(type), "", false);
    }

    @Override
    public void setFlowButtonText(String text) {
        this.btnInfo = text;
        // The label is stored in every state but shown at once only in state 0; other states show
        // it when a later updateDisplay runs in state 0. The views must already be bound, since
        // statusIcon and statusText are used without null checks.
        if (downloadState == 0) {
            ViewUtils.setVisibilityIfChanged(progressLayout, View.GONE);
            ViewUtils.setVisibilityIfChanged(statusIcon, View.VISIBLE);
            statusIcon.setBackgroundResource(R.drawable.kn_ad_download_small);
            statusText.setText(StringUtils2.isEmpty(text) ? ResourceUtils.getStringSafe(R.string.kn_ad_string_download_install_now) : btnInfo);
        }
    }

    @Override
    public void setCanNotDownload(boolean cannotDownload) {
        // Passing true also blocks later updateDisplay calls; passing false re-enables them
        // without redrawing anything.
        enabled = !cannotDownload;
        if (!cannotDownload) {
            return;
        }
        ViewUtils.setVisibilityIfChanged(progressLayout, View.GONE);
        ViewUtils.setVisibilityIfChanged(statusIcon, View.VISIBLE);
        statusIcon.setBackgroundResource(R.drawable.kn_ad_view_detail_icon);
        statusText.setText(StringUtils2.isEmpty(btnInfo) ? ResourceUtils.getStringSafe(R.string.kn_ad_string_download_open_detail) : btnInfo);
    }

    public int getLayoutId() {
        return R.layout.kn_ad_layout_double_column_download_block_v2;
    }

    /**
     * Called by bindView; a null view returns early and leaves all view fields unset.
     */
    public void bindViews(View view) {
        if (view == null) {
            return;
        }
        NightModeUtils2.setNightMode(view, 0);
        statusIcon = view.findViewById(R.id.kn_ad_statue_icon);
        progressLayout = view.findViewById(R.id.kn_ad_download_process_ll);
        statusIcon = view.findViewById(R.id.kn_ad_statue_icon);
        progressText = view.findViewById(R.id.kn_ad_download_process_status);
        statusText = view.findViewById(R.id.kn_ad_download_status);
        KNFontTypeFaceUtils.setFontWeight(statusText, KNFontTypeFaceUtils.FontWeight.REGULAR_400);
    }

    @SuppressLint("SetTextI18n")
    public void updateDownloadState(int downloadState) {
        if (downloadState == 0) {
            this.downloadState = 0;
        } else if (1 == downloadState) {
            this.downloadState = 1;
        } else if (4 == downloadState) {
            this.downloadState = 4;
        } else if (5 == downloadState) {
            this.downloadState = 5;
        } else if (9 == downloadState) {
            this.downloadState = 9;
        } else if (2 == downloadState) {
            this.downloadState = 2;
        } else if (8 == downloadState) {
            this.downloadState = 8;
        } else if (6 == downloadState) {
            this.downloadState = 6;
        } else if (3 == downloadState) {
            this.downloadState = 3;
        } else if (7 == downloadState) {
            this.downloadState = 7;
        }
    }

    @SuppressLint("SetTextI18n")
    public void updateDisplay(String str, String pkgName, boolean isUpdateProgress) {
        // Nothing is redrawn while downloads are disabled or when pkgName is empty, whatever the
        // state.
        if (!enabled || StringUtils2.isEmpty(pkgName)) {
            return;
        }
        LogUtil2.info(TAG, "setText:,text>>>>>" + str + "pkgName>>>>>>" + pkgName + "isUpdateProgress>>>>>>" + isUpdateProgress);
        // A progress update shows the percentage and the pause-download label regardless of
        // downloadState, the same layout as state 1.
        if (isUpdateProgress) {
            ViewUtils.setVisibilityIfChanged(progressLayout, View.VISIBLE);
            ViewUtils.setVisibilityIfChanged(statusIcon, View.GONE);
            progressText.setText((int) progress + "%");
            statusText.setText(R.string.kn_ad_download_pause_download);
        } else {
            // Each case sets both visibilities, so switching from any earlier state leaves no
            // stale icon or progress area; a state with no case keeps the current views.
            switch (downloadState) {
                case 0:
                    ViewUtils.setVisibilityIfChanged(progressLayout, View.GONE);
                    ViewUtils.setVisibilityIfChanged(statusIcon, View.VISIBLE);
                    statusIcon.setBackgroundResource(R.drawable.kn_ad_download_small);
                    statusText.setText(StringUtils2.isEmpty(btnInfo) ? ResourceUtils.getStringSafe(R.string.kn_ad_string_download_install_now) : btnInfo);
                    break;
                case 1:
                    ViewUtils.setVisibilityIfChanged(progressLayout, View.VISIBLE);
                    ViewUtils.setVisibilityIfChanged(statusIcon, View.GONE);
                    progressText.setText((int) progress + "%");
                    statusText.setText(R.string.kn_ad_download_pause_download);
                    break;
                case 2:
                    ViewUtils.setVisibilityIfChanged(progressLayout, View.GONE);
                    ViewUtils.setVisibilityIfChanged(statusIcon, View.GONE);
                    statusText.setText(R.string.kn_ad_string_download_installing);
                    break;
                case 3:
                case 4:
                case 8:
                    ViewUtils.setVisibilityIfChanged(progressLayout, View.GONE);
                    ViewUtils.setVisibilityIfChanged(statusIcon, View.GONE);
                    statusText.setText(R.string.kn_ad_string_download_open_now);
                    break;
                // States 5 and 6 both show the failure text in the progress area and differ only
                // in the action label, reinstall versus redownload.
                case 5:
                    ViewUtils.setVisibilityIfChanged(progressLayout, View.VISIBLE);
                    ViewUtils.setVisibilityIfChanged(statusIcon, View.GONE);
                    progressText.setText(R.string.kn_ad_download_fail);
                    statusText.setText(R.string.kn_ad_string_download_reinstall);
                    break;
                case 6:
                    ViewUtils.setVisibilityIfChanged(progressLayout, View.VISIBLE);
                    ViewUtils.setVisibilityIfChanged(statusIcon, View.GONE);
                    progressText.setText(R.string.kn_ad_download_fail);
                    statusText.setText(R.string.kn_ad_string_download_redownload);
                    break;
                case 7:
                    ViewUtils.setVisibilityIfChanged(progressLayout, View.GONE);
                    ViewUtils.setVisibilityIfChanged(statusIcon, View.GONE);
                    statusText.setText(R.string.kn_ad_string_download_waiting);
                    break;
                case 9:
                case 13:
                    ViewUtils.setVisibilityIfChanged(progressLayout, View.VISIBLE);
                    ViewUtils.setVisibilityIfChanged(statusIcon, View.GONE);
                    progressText.setText(R.string.kn_ad_download_pause);
                    statusText.setText(R.string.kn_ad_string_download_continue);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Extending BlockStyleParams lets the block constructor read textSize, textColor and bold
     * straight from the builder.
     */
    public static class Builder extends BlockStyleParams {

        public DoubleColumnDownloadBlock2 build() {
            return new DoubleColumnDownloadBlock2(this);
        }

        public DoubleColumnDownloadBlock2.Builder withTextColor(int textColor) {
            // A color of 0 counts as unset and is replaced by the kn_ad_download_text_color
            // resource.
            super.setTextColor(textColor == 0 ? ResourceUtils.getColorValue(R.color.kn_ad_download_text_color) : textColor);
            return this;
        }

        public DoubleColumnDownloadBlock2.Builder withTextSize(int textSize) {
            // A size of 0 becomes the pixel size of the 13dp dimension; if requireAppContext
            // returns null, 0 is kept.
            super.setTextSize(textSize == 0 && AppContextHolder.requireAppContext() != null ? AppContextHolder.requireAppContext().getResources().getDimensionPixelSize(R.dimen.kn_common_dimen_dp_13) : textSize);
            return this;
        }

        public DoubleColumnDownloadBlock2.Builder withBold(boolean bold) {
            super.setBold(bold);
            return this;
        }
    }

}
