package com.vivo.mirafen.news.landingpage.newsdetail.js

import com.google.gson.reflect.TypeToken

class SyncInfoTypeToken : TypeToken<RecommendJSInterface.SyncInfo?>()
