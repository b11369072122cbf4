/*
 * Static helpers for bidding setup: they count the slots in a comma-separated string, pick its
 * first slot, and filter a position's bidding configs by type using the SDK's global config.
 */
package ads.support;

import android.text.TextUtils;

import com.vivo.adsdk.ads.config.PositionConfig;
import com.vivo.adsdk.ads.config.PstBiddingConfigDTO;
import com.vivo.adsdk.common.util.VivoADSdkConfig;

import java.util.ArrayList;
import java.util.List;

public class BiddingConfigUtils {
    /**
     * Returns 1 for empty or comma-free input, otherwise the split count: "a,b,c" gives 3.
     * String.split drops trailing empty pieces, so "a,b," gives 2.
     */
    public static int countSlots(String str) {
        if (TextUtils.isEmpty(str) || !str.contains(",")) {
            return 1;
        }
        return str.split(",").length;
    }

    /**
     * Returns "" for empty input, otherwise the text before the first comma: "a,b" gives "a".
     */
    public static String firstSlot(String str) {
        return TextUtils.isEmpty(str) ? "" : str.contains(",") ? str.split(",")[0] : str;
    }

    /**
     * Always returns a new list. It is empty when the position ID has no config or no entries, and
     * otherwise holds, in their original order, the non-null entries whose type equals i.
     */
    public static ArrayList<PstBiddingConfigDTO> getBiddingConfigs(String str, int i) {
        PositionConfig positionConfigFromID;
        ArrayList<PstBiddingConfigDTO> arrayList = new ArrayList<>();
        if ((positionConfigFromID = VivoADSdkConfig.getInstance().getPositionConfigFromID(str)) != null) {
            List<PstBiddingConfigDTO> pstBiddingConfigDTOList = positionConfigFromID.getPstBiddingConfigDTOList();
            if (pstBiddingConfigDTOList != null && pstBiddingConfigDTOList.size() > 0) {
                for (PstBiddingConfigDTO pstBiddingConfigDTO : pstBiddingConfigDTOList) {
                    if (pstBiddingConfigDTO != null && pstBiddingConfigDTO.getType() == i) {
                        arrayList.add(pstBiddingConfigDTO);
                    }
                }
            }
        }
        return arrayList;
    }
}
