package com.vivo.mirafen.aidl;

import android.content.Intent;

/**
 * One item of the phone-security card as delivered by the security app: type, title, summary,
 * progress (0 to 100), color type (0 normal, 1 warning, 2 risk) and the intent to start on click.
 */
public class IqooSecureInfo {
    private final String type;
    private final String title;
    private final String summary;
    private final int progress;
    private final int colorType;
    private final Intent intent;

    public IqooSecureInfo(String type, String title, String summary, int progress, int colorType, Intent intent) {
        this.type = type;
        this.title = title;
        this.summary = summary;
        this.progress = progress;
        this.colorType = colorType;
        this.intent = intent;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }

    public int getProgress() {
        return progress;
    }

    public int getColorType() {
        return colorType;
    }

    public Intent getIntent() {
        return intent;
    }
}
