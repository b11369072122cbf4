/*
 * Decides whether a commuter card should show a ride-code button, and opens outside apps for a
 * payment code, transit routes and navigation. requestQRSupportStatus first applies the bundled
 * city table through judgeLocalQRSupport and then posts the city name to a server.
 * QrSupportCallback either pushes the server's support type to the card or falls back to the
 * table, so refreshBusBottomButton can run twice for one request. Most launcher methods build a
 * URI string, set a target package and flags, call startActivity and log the failures they catch.
 * The only mutable state kept by the object is lastCity.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.commutingcard

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.Intent.FLAG_ACTIVITY_CLEAR_TOP
import android.content.Intent.FLAG_ACTIVITY_NEW_TASK
import android.net.Uri
import com.vivo.mirafen.basemodules.util.BaseUtils
import com.vivo.mirafen.card.cardimpl.recommandcard.model.bean.CommuteQRCodeBean
import app.http.HttpUtils2
import app.http.RequestCallback2
import app.log.AppLog
import org.json.JSONObject

object CommuterCardHelper {
    private const val TAG = "CommuterCardHelper"

    /**
     * Set to each non-empty city passed to requestQRSupportStatus, before the network request is
     * sent.
     */
    private var lastCity = ""

    /**
     * Entries are "name|value" strings. judgeLocalQRSupport splits each one on the bar and passes
     * the integer after it to refreshBusBottomButton. Some names carry the 市 suffix and some do
     * not, which matters because matching is by substring: "深圳" matches both "深圳市南山区" and "深圳".
     */
    private val cityTable = arrayOf(
        "厦门市|3", "蚌埠市|1", "潍坊市|3", "许昌市|1", "焦作市|1", "大连市|1",
        "盐城市|1", "西宁市|3", "济南市|1", "淮安市|1", "邢台市|1", "云浮市|1",
        "宿迁市|3", "鹤壁市|1", "漯河市|1", "三门峡市|1", "南通市|1", "苏州市|3",
        "东营市|3", "武汉市|1", "南京市|1", "湖州市|3", "绍兴市|1", "金华市|1",
        "天津市|3", "嘉兴市|1", "温州市|1", "菏泽市|3", "十堰市|1", "石家庄市|3",
        "青岛市|1", "枣庄市|3", "泰安市|3", "秦皇岛市|1", "徐州市|3", "南昌市|3",
        "丽水市|1", "抚州市|1", "安阳市|1", "临沂市|3", "保定市|1", "衢州市|1",
        "商丘市|1", "张家口市|3", "临汾市|3", "九江市|1", "滨州市|3", "沈阳市|3",
        "杭州市|1", "绵阳市|1", "成都市|1", "德阳市|1", "恩施土家族苗族自治州|1",
        "济宁市|3", "烟台市|3", "襄阳市|3", "珠海市|3", "重庆市|1", "衡水市|1",
        "廊坊市|1", "威海市|1", "宣城市|1", "沧州市|1", "上海市|3", "北京市|3",
        "常州市|1", "吕梁市|1", "乌海市|1", "伊春市|3", "台州市|1", "福州市|3",
        "莆田市|1", "漳州市|1", "南平市|1", "肇庆市|3", "清远市|1", "潮州市|1",
        "揭阳市|1", "金昌市|1", "白银市|1", "武威市|1", "张掖市|1", "平凉市|3",
        "酒泉市|1", "庆阳市|1", "泉州市|3", "邯郸市|3", "承德市|1", "太原市|1",
        "大同市|1", "阳泉市|1", "长治市|3", "晋城市|3", "朔州市|1", "晋中市|3",
        "运城市|3", "忻州市|1", "呼和浩特市|3", "包头市|1", "赤峰市|1", "鄂尔多斯市|3",
        "锡林郭勒盟|1", "呼伦贝尔市|1", "巴彦淖尔市|1", "乌兰察布市|1", "鞍山市|1",
        "丹东市|1", "锦州市|1", "阜新市|1", "辽阳市|1", "盘锦市|3", "铁岭市|3",
        "朝阳市|1", "葫芦岛市|1", "吉林市|1", "齐齐哈尔市|1", "鸡西市|3", "鹤岗市|3",
        "双鸭山市|3", "大庆市|1", "佳木斯市|3", "七台河市|3", "牡丹江市|1", "绥化市|1",
        "无锡市|1", "连云港市|1", "扬州市|1", "镇江市|1", "泰州市|3", "宁波市|3",
        "舟山市|1", "合肥市|3", "芜湖市|1", "马鞍山市|3", "淮北市|1", "铜陵市|3",
        "安庆市|1", "黄山市|1", "滁州市|1", "阜阳市|3", "宿州市|1", "六安市|1",
        "亳州市|3", "池州市|3", "三明市|1", "龙岩市|1", "宁德市|1", "景德镇市|1",
        "萍乡市|1", "新余市|1", "赣州市|1", "吉安市|1", "宜春市|1", "上饶市|1",
        "淄博市|3", "日照市|3", "德州市|1", "聊城市|3", "郑州市|3", "开封市|1",
        "洛阳市|1", "平顶山市|1", "新乡市|1", "濮阳市|1", "南阳市|1", "信阳市|1",
        "周口市|1", "驻马店市|3", "黄石市|3", "孝感市|3", "宜昌市|1", "鄂州市|1",
        "荆门市|3", "荆州市|1", "黄冈市|1", "咸宁市|1", "随州市|1", "长沙市|1",
        "株洲市|1", "湘潭市|1", "衡阳市|3", "邵阳市|1", "岳阳市|3", "常德市|3",
        "益阳市|1", "郴州市|3", "永州市|3", "怀化市|1", "娄底市|3", "湘西土家族苗族自治州|1",
        "韶关市|3", "佛山市|3", "江门市|3", "湛江市|1", "茂名市|3", "梅州市|3",
        "汕尾市|3", "河源市|3", "阳江市|3", "东莞市|3", "中山市|3", "柳州市|3",
        "梧州市|3", "北海市|3",
        "防城港市|3", "钦州市|3", "贵港市|3", "玉林市|1", "百色市|3", "贺州市|3",
        "河池市|3", "来宾市|3", "崇左市|3", "海口市|3", "三亚市|3", "儋州市|3",
        "重庆郊县|1", "自贡市|1", "攀枝花市|3", "泸州市|3", "广元市|1", "内江市|3",
        "乐山市|1", "南充市|1", "眉山市|3", "宜宾市|3", "广安市|1", "达州市|1",
        "雅安市|1", "巴中市|1", "甘孜藏族自治州|1", "凉山彝族自治州|1", "毕节市|1",
        "黔东南苗族侗族自治州|1", "黔南布依族苗族自治州|1", "昆明市|3", "玉溪市|1",
        "宝鸡市|1", "咸阳市|1", "延安市|3", "汉中市|1", "榆林市|1", "安康市|1",
        "商洛市|1", "兰州市|3", "铜川市|1", "保山市|1", "昭通市|1", "丽江市|3",
        "临沧市|1", "楚雄彝族自治州|1", "红河哈尼族彝族自治州|1", "文山壮族苗族自治州|1",
        "大理白族自治州|3", "怒江傈僳族自治州|1", "西安市|3", "嘉峪关市|1",
        "天水市|3", "临夏回族自治州|1", "甘南藏族自治州|1", "海东市|1", "银川市|1",
        "中卫市|1", "乌鲁木齐市|3", "克拉玛依市|1", "吐鲁番市|1", "阿克苏地区|1",
        "营口市|1", "哈尔滨市|1", "广州市|1", "资阳市|1", "定西市|1", "海北藏族自治州|1",
        "长春市|1", "惠州市|2", "莱芜市|2", "锡林浩特|2", "临海市|2", "济源市|2",
        "石河子|2", "凯里|2", "荣成|2", "抚顺|2", "瑞安|2", "延吉|2", "巢湖|2",
        "郑蒲港|2", "汕头|2", "六盘水|2", "简阳|2", "邹平|2", "深圳|2", "白城|2",
        "南宁|2", "青州|2", "阳春|2"
    )

    /**
     * Keeps the city the request was made for, so every failure path reruns the table lookup for
     * that same city. Both handlers cast objectParams straight to the card, relying on it being
     * the card given as the last argument to postFormData.
     */
    class QrSupportCallback(private val currentCity: String) : RequestCallback2 {
        override fun onError(meg: String?, objectParams: Any?) {
            AppLog.debugLegacy(TAG, "requestQRSupportStatus error meg: $meg")
            val commuteCard: CommuterRecommandCard = objectParams as CommuterRecommandCard
            judgeLocalQRSupport(currentCity, commuteCard)
        }

        override fun onSusscess(data: String?, type: Int, objectParams: Any?) {
            AppLog.debugLegacy(TAG, "onSusscess data: $data")
            val commuteCard: CommuterRecommandCard = objectParams as CommuterRecommandCard
            // A null or empty body, a non-zero code and a parse exception each fall back to the
            // table lookup for currentCity.
            if (data.isNullOrEmpty()) {
                AppLog.debugLegacy(TAG, "requestQRSupportStatus data is null!")
                judgeLocalQRSupport(currentCity, commuteCard)
                return
            }
            try {
                val dataObject = JSONObject(data)
                // optInt returns 0 when "code" is missing, so a body without a code field is
                // handled as a success.
                val errCode = dataObject.optInt("code")
                if (errCode != 0) {
                    AppLog.debugLegacy(TAG, "requestQRSupportStatus code error")
                    judgeLocalQRSupport(currentCity, commuteCard)
                    return
                }
                // A missing "data" object gives a null bean, and the button is then refreshed with
                // 0, not with the table result. Only an empty body, an error code or an exception
                // reaches the fallback.
                val bean: CommuteQRCodeBean? = dataObject.optJSONObject("data")?.let {
                    CommuteQRCodeBean(it)
                }
                val qrSupportStatus = bean?.supportType ?: 0
                commuteCard.refreshBusBottomButton(qrSupportStatus)
            } catch (e: Exception) {
                judgeLocalQRSupport(currentCity, commuteCard)
                AppLog.errorWithThrowable(TAG, "requestQRSupportStatus parse error, ", e)
            }
        }
    }

    /**
     * Reports to the card instead of returning a value, and an empty city gives 0. For "苏州市吴中区"
     * the scan stops at "苏州市|3" and calls refreshBusBottomButton(3). A city that matches no entry,
     * such as "拉萨市", reaches the final call with 0.
     */
    private fun judgeLocalQRSupport(currentCity: String, commuteCard: CommuterRecommandCard) {
        if (currentCity.isEmpty()) {
            commuteCard.refreshBusBottomButton(0)
            AppLog.debugLegacy(TAG, "judgeLocalQRSupportCityData currentCity is null")
            return
        }
        // Each entry is "city|supportType"; the first city contained in currentCity wins
        cityTable.forEach { qrSupportInfo ->
            val infoArray = qrSupportInfo.split("|")
            // The size check skips entries that lack exactly one bar. Because forEach is inline,
            // the return below exits judgeLocalQRSupport itself, not just the lambda, so only one
            // refresh happens per lookup.
            if (infoArray.size == 2 && currentCity.contains(infoArray[0])) {
                // The text after the bar must parse as an Int, since toInt throws
                // NumberFormatException otherwise.
                val pos = infoArray[1].toInt()
                commuteCard.refreshBusBottomButton(pos)
                return
            }
        }
        commuteCard.refreshBusBottomButton(0)
    }

    /**
     * An empty city short-circuits with 0 and sends no request. Otherwise the local result is
     * applied at once, so the button is set before the network answers, and the server reply later
     * overwrites it.
     */
    fun requestQRSupportStatus(currentCity: String, commuteCard: CommuterRecommandCard) {
        if (currentCity.isEmpty()) {
            commuteCard.refreshBusBottomButton(0)
            AppLog.debugLegacy(TAG, "requestQRSupportStatus currentCity is null")
            return
        }
        AppLog.debugLegacy(TAG, "requestQRSupportStatus currentCity: $currentCity")
        // The city goes out as the form field cityName. QrSupportCallback gets its own copy of the
        // city, so its fallback does not read lastCity.
        val parameter = HashMap<String, String>()
        parameter["cityName"] = currentCity
        lastCity = currentCity
        //直接默认使用本地判断的结果
        judgeLocalQRSupport(currentCity, commuteCard)
        // 请求接口判断是否支持乘车码
        HttpUtils2.postFormData("https://smartboard.example/app/city/traffic", QrSupportCallback(currentCity), parameter, commuteCard)
    }

    /**
     * * 跳转支付宝
     */
    fun startAliBusCode(context: Context) {
        // Opens a fixed alipays scheme URI limited to the package set below. A missing app or an
        // unresolvable intent is caught and only logged.
        try {
            val intent = Intent()
            intent.data =
                Uri.parse("alipays://platformapi/startapp?appId=YOUR_APP_ID&chInfo=YOUR_CHANNEL_INFO")
            // NEW_TASK is needed to start an activity from a context that is not an Activity.
            // CLEAR_TOP clears activities above an existing instance of the target in its task.
            // Every launcher in this object sets the same pair.
            intent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP
            intent.setPackage("com.eg.android.AlipayGphone")
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.errorWithThrowable(TAG, "startAliBusCode error!, ", e)
        }
    }

    /**
     * Builds a transit route request by concatenating the raw names and coordinates into the URI,
     * latitude first. For example, startLatlng 30.5 and startLon 114.3 become "latlng:30.5,114.3".
     * The doubles print through toString, so 30.0 appears as "30.0".
     */
    fun startBDMoreRoute(
        startName: String,
        startLatlng: Double,
        startLon: Double,
        desName: String,
        desLatlng: Double,
        desLon: Double,
        context: Context
    ) {
        try {
            val intent = Intent()
            // When the map app is installed, the intent carries only the baidumap URI and no
            // package, so the system resolves it. Otherwise the same route goes as a web URL to
            // the browser package set below.
            if (BaseUtils.isAppInstalled(context, "com.baidu.BaiduMap")) {
                intent.data = Uri.parse(
                    "baidumap://map/direction?origin=name:" + startName + "" +
                            "|latlng:" + startLatlng + "," + startLon +
                            "&destination=name:" + desName +
                            "|latlng:" + desLatlng + "," + desLon + "&mode=transit&src=" +
                            "com.vivo.mirafen.bus"
                )
            } else {
                val uri: String = "https://api.map.baidu.com/direction?" +
                        "origin=name:" + startName + "" +
                        "|latlng:" + startLatlng + "," + startLon +
                        "&destination=name:" + desName +
                        "|latlng:" + desLatlng + "," + desLon + "&mode=transit&region=中国&output=html&src=" +
                        "com.vivo.mirafen.busweb"
                intent.setPackage("com.vivo.browser")
                intent.action = "android.intent.action.VIEW"
                intent.data = Uri.parse(uri)
            }
            intent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.error(TAG, "startBDMoreRoute error")
        }
    }

    /**
     * Same two-branch shape as startBDMoreRoute, but the web form lists longitude before latitude.
     * startLon 114.3, startLatlng 30.5 and startName "A" give "from=114.3,30.5,A", while the app
     * URI uses separate slat and slon fields.
     */
    fun startGDMoreRoute(
        startName: String,
        startLatlng: Double,
        startLon: Double,
        desName: String,
        desLatlng: Double,
        desLon: Double,
        context: Context
    ) {
        try {
            val intent = Intent()
            // Unlike the Baidu branch, the app branch here also pins the intent to the map
            // package.
            if (BaseUtils.isAppInstalled(context, "com.autonavi.minimap")) {
                intent.action = "android.intent.action.VIEW"
                intent.addCategory("android.intent.category.DEFAULT")
                val uriString = "amapuri://route/plan/?" +
                        "slat=" + startLatlng +
                        "&slon=" + startLon +
                        "&sname=" + startName +
                        "&dlat=" + desLatlng +
                        "&dlon=" + desLon +
                        "&dname=" + desName +
                        "&dev=0&t=1"
                AppLog.debugLegacy(TAG, "startGDMoreRoute: uri = $uriString")
                intent.data = Uri.parse(uriString)
                intent.setPackage("com.autonavi.minimap")
            } else {
                val uriString = "https://uri.amap.com/navigation?" +
                        "from=" + startLon +
                        "," + startLatlng +
                        "," + startName +
                        "&to=" + desLon + "," +
                        desLatlng + "," + desName +
                        "&mode=bus"
                intent.setPackage("com.vivo.browser")
                intent.action = "android.intent.action.VIEW"
                intent.data = Uri.parse(uriString)
            }
            intent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.error(TAG, "startGDMoreRoute error")
        }
    }

    /**
     * Navigation goes straight to the given point. The location field is latitude first, and
     * coord_type declares the pair as gcj02, so callers must pass coordinates in that system. Only
     * ActivityNotFoundException is caught, so other runtime exceptions reach the caller.
     */
    fun startNaviForBD(
        longitude: Double,
        latitude: Double,
        desAddress: String,
        context: Context
    ) {
        try {
            val intent = Intent()
            intent.data =
                Uri.parse("baidumap://map/navi?location=$latitude,$longitude&coord_type=gcj02&query=${desAddress}&src=${context.packageName}")
            intent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP
            intent.setPackage("com.baidu.BaiduMap")
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLog.debugLegacy(TAG, "e in startNaviForBD is $e")
        }
    }

    /**
     * Takes no destination name, so the poiname field stays fixed. The intent is fully built
     * before the try, which guards only startActivity against ActivityNotFoundException.
     */
    fun startNaviForGD(
        longitude: Double,
        latitude: Double,
        context: Context
    ) {
        val intent = Intent()
        intent.action = "android.intent.action.VIEW"
        intent.addCategory("android.intent.category.DEFAULT")
        intent.data =
            Uri.parse(
                "androidamap://navi?sourceApplication=${context.packageName}" +
                        "&poiname=fangheng&lat=${latitude}&lon=" +
                        "${longitude}&dev=0&style=2"
            )
        intent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP
        intent.setPackage("com.autonavi.minimap")
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLog.debugLegacy(TAG, "e is $e")
        }
    }

    /**
     * Opens a driving route plan that has a destination but no origin field, unlike
     * startBDMoreRoute's transit request. Any exception, including one for a missing app, is
     * caught and logged.
     */
    fun startNaviPlanForBD(
        longitude: Double,
        latitude: Double,
        desAddress: String,
        context: Context
    ) {
        try {
            // 初始化Intent
            val intent = Intent()
            intent.data =
                Uri.parse("baidumap://map/direction?destination=name:$desAddress|latlng:$latitude,$longitude&mode=driving&src=com.vivo.mirafen.commuter")
            intent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP
            intent.setPackage("com.baidu.BaiduMap")
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.debugLegacy(TAG, "e in startNaviPlanForBD is $e")
        }
    }

    /**
     * Builds a route plan from the destination alone. sourceApplication comes from
     * context.packageName, and the t field always carries the local constant type, which is 0.
     */
    fun startNaviPlanForGD(
        longitude: Double,
        latitude: Double,
        desAddress: String,
        context: Context
    ) {
        try {
            // 初始化Intent
            val intent = Intent()
            intent.action = "android.intent.action.VIEW"
            intent.addCategory("android.intent.category.DEFAULT")
            val type = 0
            AppLog.debugLegacy(TAG, "type:$type")
            intent.data =
                Uri.parse("amapuri://route/plan/?sourceApplication=${context.packageName}" +
                        "&dlat=${latitude}&dlon=" +
                        "${longitude}&dname=$desAddress&dev=0&t=$type")
            intent.flags = FLAG_ACTIVITY_NEW_TASK or FLAG_ACTIVITY_CLEAR_TOP
            intent.setPackage("com.autonavi.minimap")
            context.startActivity(intent)
        } catch (e: Exception) {
            AppLog.debugWithThrowable(TAG, "error in startNaviPlanForGD ", e)
        }
    }

    /**
     * Delegates entirely to BaseUtils.openWeChatMiniProgram and adds no URI, flags or exception
     * handling here.
     */
    fun openCommuterPage(context: Context) {
        BaseUtils.openWeChatMiniProgram(context)
    }
}
