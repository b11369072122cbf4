package detailfactory;

import com.quadedor.vv.baselibrary.config.FragmentParam;
import com.quadedor.vv.baselibrary.ui.fragment.BaseFragment;
import com.quadedor.vv.small.SmallVideoExportFragment;

/**
 * Builds the small-video detail fragment the host embeds.
 */
public class SmallVideoDetailFragmentFactory {

    public static BaseFragment create(FragmentParam param) {
        return SmallVideoExportFragment.newInstance(param);
    }
}
