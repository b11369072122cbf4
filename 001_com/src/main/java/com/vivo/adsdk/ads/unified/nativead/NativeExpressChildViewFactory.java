/*
 * Picks the concrete child view class for an ad from the template id in its style info. Its single
 * method returns null when the model has no materials and otherwise always builds a view, falling
 * back to DefaultView when style info is missing or the id is not handled. Video templates receive
 * the isVideo flag while image templates are built without it.
 */
package com.vivo.adsdk.ads.unified.nativead;

import android.content.Context;

import com.vivo.adsdk.ads.unified.nativead.view.BaseNativeExpressChildView;
import com.vivo.adsdk.ads.unified.nativead.view.main.AppbarImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.AppbarScoreImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.AppbarScoreVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.AppbarVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.BigButtonImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.BigButtonVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.DefaultView;
import com.vivo.adsdk.ads.unified.nativead.view.main.DescriptionImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.DescriptionVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.EndingCardVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.LabelImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.LabelVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.PopularImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.PopularVideoView;
import com.vivo.adsdk.ads.unified.nativead.view.main.SmallButtonImageView;
import com.vivo.adsdk.ads.unified.nativead.view.main.SmallButtonVideoView;
import com.vivo.adsdk.common.model.ADModel;

public class NativeExpressChildViewFactory {
    public NativeExpressChildViewFactory() {
    }


    /**
     * Callers must handle a null result, which occurs only when the material list is null or
     * empty.
     */
    public BaseNativeExpressChildView createNativeExpressChildView(Context context, ADModel adModel, boolean isVideo, int adWidth, int adFrom) {

        if (adModel.getMaterials() == null || adModel.getMaterials().size() == 0) {
            return null;
        }
        // Without style info there is no template id to switch on, so the default layout is used.
        if (adModel.getStyleInfo() == null) {
            return new DefaultView(context, adModel, isVideo, adWidth);
        }
        int template = adModel.getStyleInfo().getTemplateId();
        // Odd ids 1 to 11 plus 17, 19, 20 and 22 build video views, while even ids 2 to 12 plus
        // 18, 21 and 23 build image views; 0, negatives, 13 to 16 and anything above 23 fall
        // through to DefaultView.
        switch (template) {
            case 1:  // 标签1
                return new LabelVideoView(context, adModel, 1, isVideo, adWidth);
            case 2: // 标签1图
                return new LabelImageView(context, adModel, 1, adWidth);
            // Ids 3 and 4 build the same views as 1 and 2, both with the argument 1.
            case 3:
                return new LabelVideoView(context, adModel, 1, isVideo, adWidth);
            case 4:
                return new LabelImageView(context, adModel, 1, adWidth);
            // Ids 5 and 6 reuse the label views but pass 2 instead of 1; for example template 6
            // yields new LabelImageView(context, adModel, 2, adWidth).
            case 5:
                return new LabelVideoView(context, adModel, 2, isVideo, adWidth);
            case 6:
                return new LabelImageView(context, adModel, 2, adWidth);
            case 7:
                return new AppbarVideoView(context, adModel, isVideo, adWidth);
            case 8:
                return new AppbarImageView(context, adModel, adWidth);
            case 9:
                return new PopularVideoView(context, adModel, isVideo, adWidth);
            case 10:
                return new PopularImageView(context, adModel, adWidth);
            case 11:
                return new AppbarScoreVideoView(context, adModel, isVideo, adWidth);
            case 12:
                return new AppbarScoreImageView(context, adModel, adWidth);
            case 17:  // 文案-视频
                return new DescriptionVideoView(context, adModel, isVideo, adWidth);
            case 18:  // 文案-图片
                return new DescriptionImageView(context, adModel, adWidth);
            case 19:  // 结尾卡片
                return new EndingCardVideoView(context, adModel, isVideo, adWidth);
            case 20:  // 小按钮-视频
                return new SmallButtonVideoView(context, adModel, isVideo, adWidth);
            case 21:  // 小按钮-图片
                return new SmallButtonImageView(context, adModel, adWidth);
            case 22:  // 大按钮-视频
                return new BigButtonVideoView(context, adModel, isVideo, adWidth);
            case 23:  // 大按钮-图片
                return new BigButtonImageView(context, adModel, adWidth);
            default:
                return new DefaultView(context, adModel, isVideo, adWidth);
        }
    }
}
