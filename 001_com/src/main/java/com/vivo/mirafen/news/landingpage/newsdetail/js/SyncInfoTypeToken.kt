/*
 * Gives Gson the full nullable SyncInfo type for deserializing.
 */
package com.vivo.mirafen.news.landingpage.newsdetail.js

import com.vivo.hiboard.news.landingpage.newsdetail.js.RecommendJSInterface
import com.google.gson.reflect.TypeToken

class SyncInfoTypeToken : TypeToken<RecommendJSInterface.SyncInfo?>()
