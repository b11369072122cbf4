// Stand-in for the assistant's widget-data SDK entity ServiceInfo (com.vivo.assistant.vcorewdsdk, the device
// maker's SDK, not served by any registry): a suggested service card: id, texts, icon, size (21/22) and style type, background, extra zone, corner mark and jump.
package com.vivo.assistant.vcorewdsdk.entity;

public class ServiceInfo {
    private String serviceId;
    private String title;
    private String subTitle;
    private String pkgName;
    private String serviceIconUrl;
    private int cardSize;
    private int cardType;
    private int switchType;
    private BgImage bgImage;
    private ExtraZoneInfo extraZoneInfo;
    private Subscript subscript;
    private JumpInfo jumpInfo;
    private int protVersion;

    public int getProtVersion() {
        return protVersion;
    }

    public void setProtVersion(int protVersion) {
        this.protVersion = protVersion;
    }

    public String getServiceId() {
        return serviceId;
    }

    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getServiceIconUrl() {
        return serviceIconUrl;
    }

    public void setServiceIconUrl(String serviceIconUrl) {
        this.serviceIconUrl = serviceIconUrl;
    }

    public int getCardSize() {
        return cardSize;
    }

    public void setCardSize(int cardSize) {
        this.cardSize = cardSize;
    }

    public int getCardType() {
        return cardType;
    }

    public void setCardType(int cardType) {
        this.cardType = cardType;
    }

    public int getSwitchType() {
        return switchType;
    }

    public void setSwitchType(int switchType) {
        this.switchType = switchType;
    }

    public BgImage getBgImage() {
        return bgImage;
    }

    public void setBgImage(BgImage bgImage) {
        this.bgImage = bgImage;
    }

    public ExtraZoneInfo getExtraZoneInfo() {
        return extraZoneInfo;
    }

    public void setExtraZoneInfo(ExtraZoneInfo extraZoneInfo) {
        this.extraZoneInfo = extraZoneInfo;
    }

    public Subscript getSubscript() {
        return subscript;
    }

    public void setSubscript(Subscript subscript) {
        this.subscript = subscript;
    }

    public JumpInfo getJumpInfo() {
        return jumpInfo;
    }

    public void setJumpInfo(JumpInfo jumpInfo) {
        this.jumpInfo = jumpInfo;
    }

    /** Background picture of the card and whether it is dark. */
    public static class BgImage {
        private String bgImageUrl;
        private boolean isDarkBg;

        public String getBgImageUrl() {
            return bgImageUrl;
        }

        public void setBgImageUrl(String bgImageUrl) {
            this.bgImageUrl = bgImageUrl;
        }

        public boolean isDarkBg() {
            return isDarkBg;
        }

        public void setDarkBg(boolean darkBg) {
            isDarkBg = darkBg;
        }
    }

    /** Corner mark text and its color. */
    public static class Subscript {
        private String text;
        private String color;

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getColor() {
            return color;
        }

        public void setColor(String color) {
            this.color = color;
        }
    }

    /** Lower area of the card: main and description texts, an image and a sub icon or button. */
    public static class ExtraZoneInfo {
        private String mainText;
        private String despText;
        private String extraImageUrl;
        private SubIconInfo subIconInfo;

        public String getMainText() {
            return mainText;
        }

        public void setMainText(String mainText) {
            this.mainText = mainText;
        }

        public String getDespText() {
            return despText;
        }

        public void setDespText(String despText) {
            this.despText = despText;
        }

        public String getExtraImageUrl() {
            return extraImageUrl;
        }

        public void setExtraImageUrl(String extraImageUrl) {
            this.extraImageUrl = extraImageUrl;
        }

        public SubIconInfo getSubIconInfo() {
            return subIconInfo;
        }

        public void setSubIconInfo(SubIconInfo subIconInfo) {
            this.subIconInfo = subIconInfo;
        }
    }

    /** The sub icon: kind (1 button, 2 image that jumps, 3 plain image), urls, texts, colors, jump. */
    public static class SubIconInfo {
        private int iconType;
        private String iconUrl;
        private String iconDarkUrl;
        private String iconText;
        private String iconDesp;
        private String iconColor;
        private String iconColorDark;
        private JumpInfo jumpInfo;

        public int getIconType() {
            return iconType;
        }

        public void setIconType(int iconType) {
            this.iconType = iconType;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            this.iconUrl = iconUrl;
        }

        public String getIconDarkUrl() {
            return iconDarkUrl;
        }

        public void setIconDarkUrl(String iconDarkUrl) {
            this.iconDarkUrl = iconDarkUrl;
        }

        public String getIconText() {
            return iconText;
        }

        public void setIconText(String iconText) {
            this.iconText = iconText;
        }

        public String getIconDesp() {
            return iconDesp;
        }

        public void setIconDesp(String iconDesp) {
            this.iconDesp = iconDesp;
        }

        public String getIconColor() {
            return iconColor;
        }

        public void setIconColor(String iconColor) {
            this.iconColor = iconColor;
        }

        public String getIconColorDark() {
            return iconColorDark;
        }

        public void setIconColorDark(String iconColorDark) {
            this.iconColorDark = iconColorDark;
        }

        public JumpInfo getJumpInfo() {
            return jumpInfo;
        }

        public void setJumpInfo(JumpInfo jumpInfo) {
            this.jumpInfo = jumpInfo;
        }
    }
}
