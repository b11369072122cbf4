/*
 * Holds four lookup tables keyed by integer card type, one each for layout resource, icon
 * drawable, title string and height in pixels, and answers lookups from them. The init block fills
 * layouts, then icons, then titles, then sizes, the first time the object is touched. For a few
 * types the icon and title depend on version or system-property checks made at that moment, and
 * heights are converted using the application instance. Getters return -1 for a missing resource
 * and 0 for a missing height, and two of them hand out the live maps. The four tables do not share
 * one key set, so a type can be found in one table and missing from another.
 */
package card2

import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.basemodules.util.AppUtils2
import com.vivo.mirafen.basemodules.util.SystemPropertyUtil2
import com.vivo.mirafen.card.WidgetCardApplication
import com.vivo.mirafen.frameapi.frame.BaseModuleApplication
import com.vivo.mirafen.widgetcard.R

/**
 * Layout, icon, title and height of the built-in cards, looked up by card type.
 */
object CardHeightHelper {

    /**
     * Layout resource per card type; holds the same 25 keys as iconIds.
     */
    private val layoutIds: HashMap<Int, Int> = HashMap()
    /**
     * Icon drawable per card type; the entries for types 32 and 11 are chosen at init time by the
     * helpers below.
     */
    private val iconIds: HashMap<Int, Int> = HashMap()
    /**
     * Title string per card type; holds every layout key plus 14, 20 and 13, which have a title
     * but no layout or icon.
     */
    private val titleIds: HashMap<Int, Int> = HashMap()
    /**
     * Height in pixels per card type; many keys here exist in no other table, and types 12, 4 and
     * 31 have a layout but no height.
     */
    private val sizes: HashMap<Int, Int> = HashMap()

    /**
     * Used only for type 32; switches icons on BaseUtils.isFavoriteNewVersion() as it reads when
     * initIcons runs.
     */
    private fun favoriteIconRes(): Int {
        return if (BaseUtils.isFavoriteNewVersion()) R.drawable.favorite_app_icon_new else R.drawable.favorite_app_icon
    }

    /**
     * Title counterpart of favoriteIconRes for type 32, switched on the same check.
     */
    private fun favoriteTitleRes(): Int {
        return if (BaseUtils.isFavoriteNewVersion()) R.string.vivo_suggest_remember else R.string.collect
    }

    /**
     * Used as the title of type 30; gives the old title unless SystemPropertyUtil2.isOsAtLeast13()
     * is true.
     */
    private fun sportsTitleRes(): Int {
        return if (!SystemPropertyUtil2.isOsAtLeast13()) R.string.sports_card_title_old else R.string.sports_card_title
    }

    /**
     * Icon for type 11, chosen by three checks in order. If the installed version code of
     * securePkgName is 830000 or more, the _830 icon is used. Otherwise isUnsupported() selects
     * the monster icon, and anything else gets the fos icon. Example: version code 829999 with
     * isUnsupported() false gives iqoo_secure_card_icon_fos.
     */
    private fun iqooSecureIconRes(): Int {
        val securePkgName = "com.cymerio.secure"
        val currentVer: Int =
            AppUtils2.getAppVersionCode(BaseModuleApplication.getApplication(), securePkgName)

        return if (currentVer >= 830000) {
            R.drawable.iqoo_secure_card_icon_830
        } else if (SystemPropertyUtil2.isUnsupported()) {
            R.drawable.iqoo_secure_card_icon_monster
        } else {
            R.drawable.iqoo_secure_card_icon_fos
        }
    }


    /**
     * Runs once, on first access to the object. The version- and property-dependent icon and title
     * choices are made here and never refreshed, so later changes to the installed package or
     * system properties are not picked up. WidgetCardApplication.getInstance() must already be
     * available when this first runs, because initSizes reads it.
     */
    init {
        // Each fill writes its own map, so their order does not change the results. initIcons also
        // needs BaseModuleApplication.getApplication() for the version lookup behind type 11.
        initLayouts()
        initIcons()
        initTitles()
        initSizes()
    }

    private fun initSizes() {
        // with makes the application the receiver, so each dpToPx call converts against that
        // context. The pixel values are fixed here, so a later change in display metrics is not
        // reflected in getCardHeight.
        with(WidgetCardApplication.getInstance()) {
            sizes[37] = BaseUtils.dpToPx(this, 358f)
            sizes[7] = BaseUtils.dpToPx(this, 294.7f)
            sizes[0] = BaseUtils.dpToPx(this, 122f)
            // Type 15 takes its height from a dimension resource; getDimensionPixelSize already
            // returns pixels, so no dpToPx call is needed.
            sizes[15] = this.resources.getDimensionPixelSize(R.dimen.calculate_card_height)
            sizes[26] = BaseUtils.dpToPx(this, 377.7f)
            sizes[27] = BaseUtils.dpToPx(this, 286.3f)
            sizes[24] = BaseUtils.dpToPx(this, 244f)
            sizes[22] = BaseUtils.dpToPx(this, 363f)
            sizes[33] = BaseUtils.dpToPx(this, 227f)
            sizes[32] = BaseUtils.dpToPx(this, 49f)
            sizes[10483] = BaseUtils.dpToPx(this, 326.7f)
            sizes[35] = BaseUtils.dpToPx(this, 129f)
            sizes[30] = BaseUtils.dpToPx(this, 168f)
            sizes[11] = BaseUtils.dpToPx(this, 241f)
            sizes[34] = BaseUtils.dpToPx(this, 278f)
            sizes[36] = BaseUtils.dpToPx(this, 137f)
            sizes[3] = BaseUtils.dpToPx(this, 134f)
            sizes[29] = BaseUtils.dpToPx(this, 210f)
            sizes[16] = BaseUtils.dpToPx(this, 158f)
            sizes[14] = BaseUtils.dpToPx(this, 294.7f)
            sizes[2] = BaseUtils.dpToPx(this, 181f)
            sizes[5] = BaseUtils.dpToPx(this, 144f)
            sizes[17] = BaseUtils.dpToPx(this, 148f)
            sizes[23] = BaseUtils.dpToPx(this, 298f)
            sizes[20] = BaseUtils.dpToPx(this, 261f)

            // Keys from here down to 11715 appear in no other table: getCardHeight returns a
            // height for them, while getCardLayout, getCardIcon and getCardTitle return -1.
            sizes[11621] = BaseUtils.dpToPx(this, 197f)
            sizes[10519] = BaseUtils.dpToPx(this, 245f)
            sizes[11032] = BaseUtils.dpToPx(this, 254f)
            sizes[11213] = BaseUtils.dpToPx(this, 178f)
            sizes[11533] = BaseUtils.dpToPx(this, 197.3f)
            sizes[11542] = BaseUtils.dpToPx(this, 257.7f)
            sizes[11385] = BaseUtils.dpToPx(this, 185.7f)
            sizes[11350] = BaseUtils.dpToPx(this, 286.3f)
            sizes[11311] = BaseUtils.dpToPx(this, 153.3f)
            sizes[11051] = BaseUtils.dpToPx(this, 372.7f)
            sizes[10138] = BaseUtils.dpToPx(this, 256f)
            sizes[10257] = BaseUtils.dpToPx(this, 210f)
            sizes[246] = BaseUtils.dpToPx(this, 233.3f)
            sizes[10143] = BaseUtils.dpToPx(this, 236f)
            sizes[219] = BaseUtils.dpToPx(this, 266.7f)
            sizes[201] = BaseUtils.dpToPx(this, 258.3f)
            sizes[10495] = BaseUtils.dpToPx(this, 286f)
            sizes[253] = BaseUtils.dpToPx(this, 222.3f)
            sizes[10240] = BaseUtils.dpToPx(this, 166.7f)
            sizes[10052] = BaseUtils.dpToPx(this, 226f)
            sizes[10248] = BaseUtils.dpToPx(this, 229.7f)
            sizes[237] = BaseUtils.dpToPx(this, 195.7f)
            sizes[10175] = BaseUtils.dpToPx(this, 215f)
            sizes[11384] = BaseUtils.dpToPx(this, 237.3f)
            sizes[11387] = BaseUtils.dpToPx(this, 182f)
            sizes[11359] = BaseUtils.dpToPx(this, 256.3f)
            sizes[11349] = BaseUtils.dpToPx(this, 217.3f)
            sizes[10048] = BaseUtils.dpToPx(this, 234.3f)
            sizes[11186] = BaseUtils.dpToPx(this, 234.3f)
            sizes[11082] = BaseUtils.dpToPx(this, 200.7f)
            sizes[10916] = BaseUtils.dpToPx(this, 261f)
            sizes[10964] = BaseUtils.dpToPx(this, 183.3f)
            sizes[239] = BaseUtils.dpToPx(this, 178.3f)
            sizes[11005] = BaseUtils.dpToPx(this, 169.3f)
            sizes[11005] = BaseUtils.dpToPx(this, 169.3f)
            sizes[11083] = BaseUtils.dpToPx(this, 161.3f)
            sizes[11083] = BaseUtils.dpToPx(this, 242.7f)
            sizes[10914] = BaseUtils.dpToPx(this, 217f)
            sizes[11065] = BaseUtils.dpToPx(this, 251.3f)
            sizes[10883] = BaseUtils.dpToPx(this, 256.7f)
            sizes[10920] = BaseUtils.dpToPx(this, 260.7f)
            sizes[10211] = BaseUtils.dpToPx(this, 190f)
            sizes[10976] = BaseUtils.dpToPx(this, 270.7f)
            sizes[10253] = BaseUtils.dpToPx(this, 260f)
            sizes[10085] = BaseUtils.dpToPx(this, 215.7f)
            sizes[10094] = BaseUtils.dpToPx(this, 149.7f)
            sizes[11026] = BaseUtils.dpToPx(this, 247.3f)
            sizes[206] = BaseUtils.dpToPx(this, 205.7f)
            sizes[10512] = BaseUtils.dpToPx(this, 172f)
            sizes[10033] = BaseUtils.dpToPx(this, 270.7f)
            sizes[10646] = BaseUtils.dpToPx(this, 154f)
            sizes[221] = BaseUtils.dpToPx(this, 191.7f)
            sizes[10758] = BaseUtils.dpToPx(this, 277.3f)
            sizes[10040] = BaseUtils.dpToPx(this, 265.7f)
            sizes[10032] = BaseUtils.dpToPx(this, 217.7f)
            sizes[10195] = BaseUtils.dpToPx(this, 184f)
            sizes[10918] = BaseUtils.dpToPx(this, 242f)
            sizes[212] = BaseUtils.dpToPx(this, 266.3f)
            sizes[10617] = BaseUtils.dpToPx(this, 256.3f)
            sizes[10917] = BaseUtils.dpToPx(this, 263.7f)
            sizes[10946] = BaseUtils.dpToPx(this, 199f)
            sizes[10463] = BaseUtils.dpToPx(this, 266.7f)
            sizes[10637] = BaseUtils.dpToPx(this, 183.7f)
            sizes[10207] = BaseUtils.dpToPx(this, 266.3f)
            sizes[10641] = BaseUtils.dpToPx(this, 251f)
            sizes[10610] = BaseUtils.dpToPx(this, 227.7f)
            sizes[10172] = BaseUtils.dpToPx(this, 265.7f)
            sizes[10262] = BaseUtils.dpToPx(this, 246.3f)
            sizes[250] = BaseUtils.dpToPx(this, 201.7f)
            sizes[10206] = BaseUtils.dpToPx(this, 230.3f)
            sizes[243] = BaseUtils.dpToPx(this, 230f)
            sizes[259] = BaseUtils.dpToPx(this, 171.7f)
            sizes[11741] = BaseUtils.dpToPx(this, 328.3f)
            sizes[11715] = BaseUtils.dpToPx(this, 162.3f)
            // Type 13 has a height and a title (copilot_name) but no layout or icon.
            sizes[13] = BaseUtils.dpToPx(this, 294.5f)
        }
    }


    /**
     * 25 keys, matching layoutIds. Only types 32 and 11 vary, through favoriteIconRes and
     * iqooSecureIconRes.
     */
    private fun initIcons() {
        iconIds[37] = R.drawable.aircrafbattle_icon
        iconIds[7] = R.drawable.applet_card_icon
        iconIds[0] = R.drawable.app_recommand_card_icon
        iconIds[15] = R.drawable.calculator_card_icon
        iconIds[26] = R.drawable.calendar_card_icon
        iconIds[27] = R.drawable.childrenmode_card_icon
        iconIds[24] = R.drawable.contact_card_icon
        iconIds[22] = R.drawable.app_countdown_day_card_icon
        iconIds[33] = R.drawable.focusenews_icon
        iconIds[32] = favoriteIconRes()
        iconIds[12] = R.drawable.game_card_icon
        iconIds[35] = R.drawable.game_square_icon
        iconIds[30] = R.drawable.health_card_icon
        iconIds[11] = iqooSecureIconRes()
        iconIds[34] = R.drawable.dinosaur_icon
        iconIds[36] = R.drawable.realtime_bus_card_icon
        iconIds[3] = R.drawable.schedule_card_icon
        iconIds[29] = R.drawable.screen_time_card_icon
        iconIds[16] = R.drawable.app_timer_card_icon
        iconIds[4] = R.drawable.tips_card_icon
        iconIds[2] = R.drawable.weather_card_icon
        iconIds[5] = R.drawable.word_card_cion
        iconIds[17] = R.drawable.world_clock
        iconIds[23] = R.drawable.quick_news_card_icon
        iconIds[31] = R.drawable.jovi_schedule_icon
    }

    /**
     * Every entry is a fixed resource; unlike icons and titles, no layout depends on a runtime
     * check.
     */
    private fun initLayouts() {
        layoutIds[37] = R.layout.aircraft_battle_card_layout
        layoutIds[7] = R.layout.applet_recommand_card_view
        layoutIds[0] = R.layout.app_recommand_card_view
        layoutIds[15] = R.layout.calculator_card_view
        layoutIds[26] = R.layout.calendar_card_layout
        layoutIds[27] = R.layout.childrenmode_card_view
        layoutIds[24] = R.layout.contact_card_view
        layoutIds[22] = R.layout.countdown_day_card_view
        layoutIds[33] = R.layout.epidemic_card_view
        layoutIds[32] = R.layout.favorite_card_view
        layoutIds[12] = R.layout.game_card_layout
        layoutIds[35] = R.layout.game_square_card_view
        layoutIds[30] = R.layout.health_card_layout
        layoutIds[11] = R.layout.iqoo_secure_card_layout
        layoutIds[34] = R.layout.dinosaur_card_layout
        layoutIds[36] = R.layout.realtime_bus_card_view
        layoutIds[3] = R.layout.schedule_card_view
        layoutIds[29] = R.layout.screen_time_view
        layoutIds[16] = R.layout.timer_card_view
        layoutIds[4] = R.layout.tips_card_view
        layoutIds[2] = R.layout.weather_card_view
        layoutIds[5] = R.layout.word_card_view
        layoutIds[17] = R.layout.worldclock_card_view
        layoutIds[23] = R.layout.news_card_view
        layoutIds[31] = R.layout.jovi_schedule_card_view
    }

    /**
     * Types 32 and 30 take their title from the helpers, so those two entries reflect the checks
     * made at init.
     */
    private fun initTitles() {
        titleIds[37] = R.string.game_card_aircraft_title
        titleIds[7] = R.string.applet_recommand_card_title1
        titleIds[0] = R.string.app_recommand_card_title
        titleIds[15] = R.string.quick_function_title_calculator
        titleIds[26] = R.string.calendar_card_title
        titleIds[27] = R.string.childrenmode_card_title
        titleIds[24] = R.string.contact_card_title
        titleIds[22] = R.string.countdown_day_card_name
        titleIds[33] = R.string.epidemic_card_title
        titleIds[32] = favoriteTitleRes()
        titleIds[12] = R.string.game_card_title
        titleIds[35] = R.string.game_square_card_title
        titleIds[30] = sportsTitleRes()
        titleIds[11] = R.string.secure_card_title
        titleIds[34] = R.string.game_card_dinosaur_title
        titleIds[36] = R.string.realtime_bus_title
        titleIds[3] = R.string.schedule_card_title
        titleIds[29] = R.string.screen_time_card_title
        titleIds[16] = R.string.timer_plugin_card_name
        titleIds[4] = R.string.tips_card_title
        // Type 14 shares its title with type 4 but has no layout or icon.
        titleIds[14] = R.string.tips_card_title
        titleIds[2] = R.string.weather_card_title
        titleIds[5] = R.string.word_card_title
        titleIds[17] = R.string.world_clock_custom_card_name
        titleIds[23] = R.string.news_card_title
        titleIds[31] = R.string.jovi_schedule_title
        titleIds[20] = R.string.browser_novel_card_title
        titleIds[13] = R.string.copilot_name
    }

    /**
     * Missing types give 0 rather than -1. For example, type 12 has game_card_layout from
     * getCardLayout, but getCardHeight(12) returns 0 because initSizes sets no key 12.
     */
    fun getCardHeight(cardType: Int): Int {
        return sizes[cardType] ?: 0
    }

    /**
     * -1 marks a type with no icon entry, such as 14 or any key found only in sizes.
     */
    fun getCardIcon(cardType: Int): Int {
        return iconIds[cardType] ?: -1
    }

    /**
     * -1 marks a type with no title entry; 14, 20 and 13 resolve here even though getCardLayout
     * returns -1 for them.
     */
    fun getCardTitle(cardType: Int): Int {
        return titleIds[cardType] ?: -1
    }

    /**
     * -1 marks a type with no layout; only the 25 keys set in initLayouts resolve.
     */
    fun getCardLayout(cardType: Int): Int {
        return layoutIds[cardType] ?: -1
    }

    /**
     * Returns the map itself, not a copy, so entries a caller adds or removes change what
     * getCardLayout returns afterwards.
     */
    fun getLayoutIds(): HashMap<Int, Int> {
        return layoutIds
    }

    /**
     * The recorded heights by card type, the map itself as with getLayoutIds; a type missing here
     * has no height data.
     */
    fun getCardHeights(): HashMap<Int, Int> {
        return sizes
    }
}
