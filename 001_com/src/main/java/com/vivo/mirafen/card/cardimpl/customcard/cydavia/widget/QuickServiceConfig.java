/*
 * Holds static resource tables for a quick-service widget: a list of integer function type codes,
 * and two pairs of parallel arrays that map each entry to an icon drawable id and a title string
 * id. Each pair is read by a shared index, so entry i of an icon array is shown with entry i of
 * its title array. The dorroRia pair holds 20 entries and the lifeService pair holds 12. There are
 * no methods and no instance state; every member is static and shared by all callers in the
 * process.
 */
package com.vivo.mirafen.card.cardimpl.customcard.cydavia.widget;

import com.vivo.mirafen.widgetcard.R;

import java.util.Arrays;
import java.util.List;

/**
 * Description:快速服务设置
 */

public class QuickServiceConfig {
    /**
     * Arrays.asList gives a fixed-size list backed by the array, so add or remove throw
     * UnsupportedOperationException while set replaces an element in place. The field is public
     * and not final, so any caller can also swap the whole list, and every other reader then sees
     * that change.
     */
    public static List<Integer> functionTypes = Arrays.asList(new Integer[]{100, 102, 101, 103});

    /**
     * Parallel to dorroRiaTitles: entry i here is drawn with title i there. Both arrays hold
     * 20 entries, so add, remove or reorder entries in both together.
     */
    public static final int[] dorroRiaIcons = new int[]{
            R.drawable.qf_icon_wechat_scan,         //扫一扫
            R.drawable.qf_icon_wechat_paycode,      //收付款
            R.drawable.qf_icon_alipay_scan,         //扫一扫
            R.drawable.qf_icon_alipay_paycode,      //收付款
            R.drawable.qf_icon_paypass_scan,        //扫一扫
            R.drawable.qf_icon_voice_translate,     //语音翻译
            R.drawable.qf_icon_camera_question,     //拍照搜题
            R.drawable.qf_icon_calculator,          //计算器
            R.drawable.qf_icon_super_screenshot,     //超级截屏
            //分身
            R.drawable.qf_icon_wechat_scan_dual,
            R.drawable.qf_icon_wechat_paycode_dual,
            R.drawable.qf_icon_ali_bus,
            R.drawable.qf_icon_wechat_bus,
            R.drawable.qf_icon_nfcpay_paycode,
            R.drawable.qf_icon_flash_light,
            R.drawable.qf_icon_vivo_recognition,
            R.drawable.qf_icon_guard_card,
            R.drawable.qf_icon_bus_card,
            R.drawable.qf_icon_vivo_pay,
            R.drawable.qf_icon_eid
    };

    /**
     * Parallel to dorroRiaIcons. The two wechat titles appear twice: entries 9 and 10 reuse
     * the titles of entries 0 and 1 for the dual icons.
     */
    public static final int[] dorroRiaTitles = new int[]{
            R.string.quick_function_title_wechat_scan,
            R.string.quick_function_title_wechat_paycode,
            R.string.quick_function_title_alipay_scan,
            R.string.quick_function_title_alipay_paycode,
            R.string.quick_function_title_paypass_scan,
            R.string.quick_function_title_voice_translate,
            R.string.quick_function_title_camera_question,
            R.string.quick_function_title_calculator,
            R.string.quick_function_title_super_screenshot,
            R.string.quick_function_title_wechat_scan,
            R.string.quick_function_title_wechat_paycode,
            R.string.quick_function_title_alipay_bus_code,
            R.string.quick_function_title_wechat_bus_code,
            R.string.quick_function_title_nfcpay_paycode,
            R.string.quick_function_flash_light,
            R.string.quick_function_vivo_recognition,
            R.string.qf_guard_card_name,
            R.string.qf_bus_card_name,
            R.string.qf_vivo_pay_name,
            R.string.qf_ied_name,
    };

    /**
     * Twelve icons, paired by index with lifeServiceTitles. Entry 1 uses the life_service_ prefix
     * rather than life_services_, so match entries by position, not by name pattern.
     */
    public static final int[] lifeServiceIcons = new int[]{
            R.drawable.life_services_life_charge_icon,
            R.drawable.life_service_mobile_charge_icon,
            R.drawable.life_services_xiecheng_icon,
            R.drawable.life_services_didi_icon,
            R.drawable.life_services_weipinhui_icon,
            R.drawable.life_services_fengchao_icon,
            R.drawable.life_services_mymovie_icon,
            R.drawable.life_services_movieticket_icon,
            R.drawable.life_services_scenicguide_icon,
            R.drawable.life_services_cainiaogg_icon,
            R.drawable.life_services_cityservice_icon,
            R.drawable.life_services_mttakeaway_icon,
    };

    /**
     * Titles for lifeServiceIcons at the same index, twelve entries. Entry 1 is the mobile title
     * paired with the mobile charge icon, so reordering one array without the other mismatches
     * labels and icons.
     */
    public static final int[] lifeServiceTitles = new int[]{
            R.string.life_services_life_charge_title,
            R.string.life_services_life_mobile_title,
            R.string.life_services_xiecheng_title,
            R.string.life_services_didi_title,
            R.string.life_services_weipinhui_title,
            R.string.life_services_fengchao_title,
            R.string.life_services_mymovie_title,
            R.string.life_services_movieticket_title,
            R.string.life_services_scenicguide_title,
            R.string.life_services_cainiaogg_title,
            R.string.life_services_cityservice_title,
            R.string.life_services_mttakeaway_title,
    };
}
