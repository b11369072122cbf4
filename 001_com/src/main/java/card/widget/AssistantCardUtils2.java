package card.widget;

import com.dorrelix.trainsdk.common.BusinessType;
import com.vivo.mirafen.utils.common.RomUtils;

/**
 * Style level of the train cards, as in railway.widget.AssistantCardUtils2: the ROM version the
 * cards follow (16.x = OS 6, which has its own artwork), the same for every business.
 */
public final class AssistantCardUtils2 {

    private AssistantCardUtils2() {
    }

    public static float getCardScale() {
        return RomUtils.getRomVersion();
    }

    public static float getCardScaleFor(BusinessType businessType) {
        return getCardScale();
    }
}
