package com.vivo.upgradelibrary.network;

import android.text.TextUtils;

import com.vivo.upgradelibrary.log.LogPrinter;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Turns a base URL and a parameter map into one GET URL by URL-encoding each key and value in
 * UTF-8 and appending it.
 */
public class CombineUrl {
	
	public final static String TAG = "CombineUrl";
	
	private String mUrlStr = null;
	private Map mParams = null;
	private String mEncodeType = "UTF-8";

	public CombineUrl(String urlStr, Map params) {
		this.mUrlStr = urlStr;
		this.mParams = params;
	}
	
	private String combineUrl() {
		StringBuilder buf = new StringBuilder(mUrlStr);
		try {
			Set<Map.Entry> set = mParams.entrySet();
			Iterator<Map.Entry> it = set.iterator();
			while (it.hasNext()) {
				Map.Entry entry = it.next();
				String key = (String) entry.getKey();
				String value = (String) entry.getValue();
				if(key != null) {
					key = URLEncoder.encode(key, mEncodeType);
				}
				if(value != null) {
					value = URLEncoder.encode(value, mEncodeType);
				}
				// A null key or value is appended as the text "null" by StringBuilder.
				buf.append("&").append(key).append("=").append(value);
			}
		} catch (UnsupportedEncodingException e) {
			LogPrinter.print(TAG, "not support encoding type", mEncodeType);
		}
		
		String flagString = buf.toString();
		if(flagString.contains("?")) {
			// do nothing
		} else {
			flagString = flagString.replaceFirst("&", "?");
		}
		
		return flagString;
	}

	public String getCombineUrl() {
		// An empty URL or a null map throws before any string is built.
		if (TextUtils.isEmpty(mUrlStr) || mParams == null) {
			throw new IllegalArgumentException(" url and params can't be null");
		}
		return combineUrl();
	}
}
