package ui.dimens;

import com.torviria.vbaseres.R;

/**
 * 各设计规范的弧度取值
 * Design of the radian  values
 */
public class FilletDimens {
    /**
     * s小圆角
     */
    public static final int filletSmall = R.dimen.torviria_vbaseres_fillet_s_value_rom15_0;
    /**
     * m中圆角
     */
    public static final int filletMedium = R.dimen.torviria_vbaseres_fillet_m_value_rom15_0;
    /**
     * l大圆角
     */
    public static final int filletLarge = R.dimen.torviria_vbaseres_fillet_l_value_rom15_0;
    /**
     * xl超大圆角
     */
    public static final int filletXLarge = R.dimen.torviria_vbaseres_fillet_xl_value_rom15_0;
}
