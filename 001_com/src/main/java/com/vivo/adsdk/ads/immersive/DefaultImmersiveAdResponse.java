/*
 * Adapts an ADModel to the immersive ad response interface. Display strings come from fallback
 * chains over the model's source fields, app info, rpk app info and the first entry of its
 * material list. No getter dereferences a null model: each returns an empty string, false, or a
 * fixed fallback title instead. The view registration methods do nothing here, and no method in
 * this class reads mStartX or mStartY.
 */
package com.vivo.adsdk.ads.immersive;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.vivo.adsdk.common.model.ADMaterial;
import com.vivo.adsdk.common.model.ADModel;
import com.vivo.adsdk.common.util.ADModelUtil;

import java.util.ArrayList;
import java.util.List;

public class DefaultImmersiveAdResponse implements IImmersiveAdResponse {
    /**
     * May be null. Every accessor that reads it checks for null first, so a response built without
     * a model yields empty values.
     */
    protected final ADModel mADModel;
    public float mStartX;
    public float mStartY;

    public DefaultImmersiveAdResponse(ADModel aDModel) {
        this.mADModel = aDModel;
    }

    @Override
    public String getAdUUID() {
        return this.mADModel == null ? "" : this.mADModel.getAdUUID();
    }

    @Override
    public String getToken() {
        return this.mADModel == null ? "" : this.mADModel.getToken();
    }

    /**
     * Returns the first non-empty of: source, app info name, rpk app name, ad text. For example,
     * an empty source with app name "Foo" yields "Foo". A null model, or all four being empty,
     * returns the same fixed fallback string.
     */
    @Override
    public String getTitle() {
        if (this.mADModel == null) {
            return "\u53ef\u7231\u7684\u5e7f\u544a\u541b";
        }
        if (!TextUtils.isEmpty(this.mADModel.getSource())) {
            return this.mADModel.getSource();
        }
        if (!(this.mADModel.getAppInfo() == null || TextUtils.isEmpty(this.mADModel.getAppInfo().getName()))) {
            return this.mADModel.getAppInfo().getName();
        }
        if (!(this.mADModel.getRpkApp() == null || TextUtils.isEmpty(this.mADModel.getRpkApp().getName()))) {
            return this.mADModel.getRpkApp().getName();
        }
        if (TextUtils.isEmpty(this.mADModel.getAdText())) {
            return "\u53ef\u7231\u7684\u5e7f\u544a\u541b";
        }
        return this.mADModel.getAdText();
    }

    @Override
    public String getSource() {
        return "";
    }

    /**
     * The fallback order here differs from getTitle. It tries source avatar, then the rpk app icon
     * before the app info icon, then the ad logo, the preview image and the first material's
     * picture URL, and otherwise returns an empty string.
     */
    @Override
    public String getAvatarUrl() {
        if (this.mADModel == null) {
            return "";
        }
        if (!TextUtils.isEmpty(this.mADModel.getSourceAvatar())) {
            return this.mADModel.getSourceAvatar();
        }
        if (!(this.mADModel.getRpkApp() == null || TextUtils.isEmpty(this.mADModel.getRpkApp().getIconUrl()))) {
            return this.mADModel.getRpkApp().getIconUrl();
        }
        if (!(this.mADModel.getAppInfo() == null || TextUtils.isEmpty(this.mADModel.getAppInfo().getIconUrl()))) {
            return this.mADModel.getAppInfo().getIconUrl();
        }
        if (!TextUtils.isEmpty(this.mADModel.getAdLogo())) {
            return this.mADModel.getAdLogo();
        }
        if (ADModelUtil.hasPreviewImage(this.mADModel)) {
            return ADModelUtil.getPreviewImage(this.mADModel);
        }
        // Each check guards the next. A null or empty material list, a null first item or an empty
        // picture URL all end in an empty string.
        return (this.mADModel.getMaterials() == null || this.mADModel.getMaterials().size() <= 0 || this.mADModel.getMaterials().get(0) == null || TextUtils.isEmpty(this.mADModel.getMaterials().get(0).getPicUrl())) ? "" : this.mADModel.getMaterials().get(0).getPicUrl();
    }

    @Override
    public boolean isBiddingAd() {
        return false;
    }

    /**
     * Only the first material's title is used. The empty prefix is concatenated, so a non-empty
     * title comes back unchanged and anything else gives an empty string.
     */
    @Override
    public String getDesc() {
        if (this.mADModel == null) {
            return "";
        }
        if (this.mADModel.getMaterials() == null || this.mADModel.getMaterials().size() == 0) {
            return "";
        }
        ADMaterial aDMaterial = this.mADModel.getMaterials().get(0);
        if (aDMaterial == null) {
            return "";
        }
        String str = "";
        if (!TextUtils.isEmpty(aDMaterial.getMaterialTitle())) {
            return str + aDMaterial.getMaterialTitle();
        }
        return str;
    }

    @Override
    public String getAppName() {
        return "";
    }

    @Override
    public ADModel getADModel() {
        return this.mADModel;
    }

    /**
     * Decided only by the first material's video flag; later materials are ignored.
     */
    @Override
    public boolean isVideo() {
        ADModel aDModel = this.mADModel;
        if (aDModel == null) {
            return false;
        }
        ArrayList<ADMaterial> materials = aDModel.getMaterials();
        if (materials != null && materials.size() != 0) {
            ADMaterial aDMaterial = materials.get(0);
            if (aDMaterial == null) {
                return false;
            }
            return aDMaterial.getVideoFlag();
        }
        return false;
    }

    @Override
    public String getUrl() {
        if (this.mADModel == null) {
            return "";
        }
        ArrayList<ADMaterial> materials = this.mADModel.getMaterials();
        if (materials != null && materials.size() != 0) {
            ADMaterial aDMaterial = materials.get(0);
            if (aDMaterial == null) {
                return "";
            }
            return aDMaterial.getPicUrl();
        }
        return "";
    }

    /**
     * Returns the same value as getUrl, the first material's picture URL, not a separate field.
     */
    @Override
    public String getVideoUrl() {
        return getUrl();
    }

    @Override
    public String getPositionID() {
        return this.mADModel == null ? "" : this.mADModel.getPositionID();
    }

    /**
     * A no-op in this class, so calling it binds no click or exposure handling.
     */
    @Override
    public void registerAdView(ViewGroup viewGroup, List<View> list) {
    }

    @Override
    public void registerAdView(List<View> list, AdDownLoadButton adDownLoadButton) {
    }

    @Override
    @Deprecated
    public void registerSlideAdView(List<View> list, AdDownLoadButton adDownLoadButton) {
    }

    /**
     * Follows the same first-material rule as getUrl: a null model, an empty list or a null first
     * item gives an empty string.
     */
    @Override
    public String getMaterialUUID() {
        if (this.mADModel == null) {
            return "";
        }
        ArrayList<ADMaterial> materials = this.mADModel.getMaterials();
        if (materials != null && !materials.isEmpty()) {
            ADMaterial aDMaterial = materials.get(0);
            if (aDMaterial != null) {
                return aDMaterial.getMaterialUUID();
            }
        }
        return "";
    }
}
