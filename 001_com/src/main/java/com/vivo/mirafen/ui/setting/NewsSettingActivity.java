/*
 * Shows two settings switches, news and no-picture mode, and keeps them in step with stored
 * settings. A tap on a checkbox or on its row stores the new value and reports it through
 * ReportManager. The picture switch is enabled only while the news switch is checked. Each time
 * the screen resumes, both checkboxes are set again from the "mirafen_setting_prefs" preferences.
 */
package com.vivo.mirafen.ui.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.vivo.mirafen.R;
import com.vivo.mirafen.model.database.MiraFenSettingProvider;
import com.vivo.mirafen.ui.BaseActivity;
import com.vivo.mirafen.util.CommonUtils;

import report.ReportManager;

public class NewsSettingActivity extends BaseActivity {

    private AppCompatCheckBox newsCheckBox;
    private AppCompatCheckBox picCheckBox;
    private RelativeLayout newsLayout;
    private RelativeLayout picLayout;

    /**
     * 新闻开关操作
     */
    private void applyNewsState(boolean isChecked) {
        // Ties the picture checkbox's enabled state to the news switch, so no-picture mode cannot
        // be changed while news is off.
        if (isChecked) {
            picCheckBox.setEnabled(true);
        } else {
            picCheckBox.setEnabled(false);
        }
        // A checked box stores MiraFenSettingProvider.defaultOff and an unchecked box stores
        // defaultOn, so "checked" maps to the Off constant. The restore methods rely on this same
        // mapping.
        int stateValue = isChecked ? MiraFenSettingProvider.defaultOff : MiraFenSettingProvider.defaultOn;
        CommonUtils.putSettingValue(this, "news_switch_state", stateValue);
        int status = isChecked ? 1 : 0;
        // Reports switch id 1 with status 1 when checked and 0 when unchecked.
        ReportManager.getInstance().reportSwitchState(1, status);
    }

    /**
     * 无图模式开关操作
     */
    private void applyNoPictureMode(boolean isChecked) {
        // Uses the same checked-to-defaultOff mapping as the news switch, stored under
        // "no_picture_mode" and reported as switch id 2.
        int stateValue = isChecked ? MiraFenSettingProvider.defaultOff : MiraFenSettingProvider.defaultOn;
        CommonUtils.putSettingValue(this, "no_picture_mode", stateValue);
        int status = isChecked ? 1 : 0;
        ReportManager.getInstance().reportSwitchState(2, status);
    }

    /**
     * 恢复新闻开关的状态
     */
    private void restoreNewsState() {
        int screenShowEnable = CommonUtils.getPrefsInt(this, "mirafen_setting_prefs", "news_switch_state");
        // Only a stored value equal to defaultOff counts as on. Any other value shows the news
        // switch unchecked and disables the picture checkbox.
        if (MiraFenSettingProvider.defaultOff == screenShowEnable) {
            newsCheckBox.setChecked(true);
            picCheckBox.setEnabled(true);
        } else {
            newsCheckBox.setChecked(false);
            picCheckBox.setEnabled(false);
        }
    }

    /**
     * 恢复无图模式开关的状态
     */
    private void restoreNoPictureState() {
        // As with the news switch, only defaultOff shows the box checked.
        int showImages = CommonUtils.getPrefsInt(this, "mirafen_setting_prefs", "no_picture_mode");
        if (MiraFenSettingProvider.defaultOff == showImages) {
            picCheckBox.setChecked(true);
        } else {
            picCheckBox.setChecked(false);
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.news_setting_activity);

        newsLayout = (RelativeLayout) findViewById(R.id.rela_news);
        picLayout =  (RelativeLayout) findViewById(R.id.rela_pic);
        newsCheckBox = (AppCompatCheckBox) findViewById(R.id.checkbox_news);
        picCheckBox = (AppCompatCheckBox) findViewById(R.id.checkbox_pic);

        newsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applyNewsState(isChecked);
            }
        });

        picCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                applyNoPictureMode(isChecked);
            }
        });

        // The whole row toggles the news checkbox, so the user does not have to hit the box
        // itself.
        newsLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isChecked = !newsCheckBox.isChecked();
                newsCheckBox.setChecked(isChecked);
                applyNewsState(isChecked);
            }
        });

        // 无图模式仅在新闻开关打开时可切换
        picLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The row click does nothing while news is unchecked, which matches the disabled
                // picture checkbox.
                if (newsCheckBox.isChecked()) {
                    boolean isChecked = !picCheckBox.isChecked();
                    picCheckBox.setChecked(isChecked);
                    applyNoPictureMode(isChecked);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        // The news state is restored first, so the picture checkbox's enabled state is settled
        // before its checked state is restored.
        restoreNewsState();
        restoreNoPictureState();
        super.onResume();
    }

}
