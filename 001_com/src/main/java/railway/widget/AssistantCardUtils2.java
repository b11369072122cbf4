package railway.widget;

import com.vivo.mirafen.utils.common.RomUtils;
import com.vivo.railwaysdk.common.BusinessType;

/**
 * Style level of the railway cards. The cards follow the ROM design line: the level is the ROM
 * version (16.x = OS 6, which has its own artwork), the same for every business that shows them.
 */
public final class AssistantCardUtils2 {

    private AssistantCardUtils2() {
    }

    /**
     * ROM version the card style of the business follows, e.g. 16.0 on OS 6.
     */
    public static float getScale(BusinessType businessType) {
        return RomUtils.getRomVersion();
    }

    /**
     * Style level of the assistant's railway cards (the ROM version, as {@link #getScale}).
     */
    public static float getAssistantScale() {
        return getScale(BusinessType.ASSISTANT);
    }
}
