/*
 * Holds one button of an operation ad, parsed from a JSON object by the second constructor.
 * OperationAdBean builds one for each entry of the newsTemplate buttonArray.
 */
package com.vivo.mirafen.operation.opype.operationAd.model

import com.vivo.mirafen.basemvvm.BaseBean

import org.json.JSONObject

class OpAdButtonBean : BaseBean {
    var buttonId = 0
    var name: String? = null
    var jumpType = 0
    var url: String? = null
    var versionCode: String? = null
    var packageName: String? = null
    var standbyH5: String? = null
    var standbyRpkLink: String? = null
    var standbyRpkPackage: String? = null
    var clickMonitorUrl: String? = null
    
    constructor() : super()
    /**
     * Missing keys do not fail here: optInt gives 0 and optString gives an empty string, so every
     * string field is non-null after this constructor. The no-arg constructor leaves them null.
     */
    constructor(jsonObject: JSONObject) : this() {
        buttonId = jsonObject.optInt("buttonId")
        name = jsonObject.optString("name")
        jumpType = jsonObject.optInt("jumpType")
        url = jsonObject.optString("url")
        versionCode = jsonObject.optString("versionCode")
        packageName = jsonObject.optString("packageName")
        standbyH5 = jsonObject.optString("standbyH5")
        standbyRpkLink = jsonObject.optString("standbyRpkLink")
        standbyRpkPackage = jsonObject.optString("standbyRpkPackage")
        clickMonitorUrl = jsonObject.optString("clickMonitorUrl")
    }
}
