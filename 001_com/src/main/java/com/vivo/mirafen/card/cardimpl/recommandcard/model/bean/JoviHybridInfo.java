/*
 * Holds one hybrid-rendered recommendation card parsed from a JSON message. parseCardInfo reads
 * the cardData block and packs its rendering settings into a JSON string through getHybridPath. It
 * then reads the action, the message id and the first order of the data block. That order's start
 * timestamp drives expiry: isCardInfoInvalid turns true once the timestamp has passed, and
 * checkNeedRemoveAuto reuses that test. updateCardInfo reruns the parse after the superclass
 * update.
 */
package com.vivo.mirafen.card.cardimpl.recommandcard.model.bean;

import com.vivo.mirafen.card.cardimpl.recommandcard.RecommandCardInfo;

import app.log.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

public class JoviHybridInfo extends RecommandCardInfo {
	private static final String TAG = "JoviHybridInfo";
	private int action;
	private String cardTitle;
	private String cpString;
	private String hybridPath;
	private String iconUrl;
	private String msgId;
	private int refreshDuraInMobile;
	private int refreshDuraInWlan;

	private String startDateTime;

	/**
	 * Epoch milliseconds taken from the first order; zero when the key is missing, which keeps the
	 * card from ever expiring.
	 */
	private long startTimeStamp;

	private int ticketStatus;

	private int versionCode;

	public JoviHybridInfo(String cardId, JSONObject json) {
		super(cardId, json);
	}

	@Override
	public boolean checkNeedRemoveAuto() {
		return isCardInfoInvalid();
	}

	public int getAction() {
		return this.action;
	}

	public String getCardTitle() {
		return this.cardTitle;
	}

	public int getCardVersionCode() {
		return this.versionCode;
	}

	public String getCpString() {
		return this.cpString;
	}

	@Override
	public long getEventStartTime() {
		return 0;
	}

	public String getHybridPath() {
		return this.hybridPath;
	}

	public String getIconUrl() {
		return this.iconUrl;
	}

	public String getMsgId() {
		return this.msgId;
	}

	@Override
	public int getRecommendCardType() {
		return 1012;
	}

	public int getRefreshDuraInMobile() {
		return this.refreshDuraInMobile;
	}

	public int getRefreshDuraInWlan() {
		return this.refreshDuraInWlan;
	}

	public String getStartDateTime() {
		return this.startDateTime;
	}

	public long getStartTimeStamp() {
		return this.startTimeStamp;
	}

	public int getTicketStatus() {
		return this.ticketStatus;
	}

	@Override
	public int getTopSort() {
		return 0;
	}

	@Override
	public boolean isCardInfoInvalid() {
		long currentTimeMillis = System.currentTimeMillis();
		long startTimeStamp = this.startTimeStamp;
		// Expired only when a start time is known and already past. With a stamp of 1000 and a
		// clock of 2000 the difference 1000 is positive, so the result is true; a zero stamp
		// always gives false.
		return currentTimeMillis - startTimeStamp > 0 && startTimeStamp != 0;
	}

	@Override
	public boolean isFromJoviAssistantModel() {
		return false;
	}

	@Override
	public void parseCardInfo(JSONObject json) {
		if (json != null) {
			try {
				// A missing cardData or data block makes a later call in this try throw; the catch
				// logs it and leaves every field not yet assigned at its previous value.
				JSONObject cardData = json.optJSONObject("cardData");
				this.hybridPath = getHybridPath(cardData);
				this.cardTitle = cardData.optString("cardName");
				this.iconUrl = cardData.optString("iconUrl");
				JSONObject data = json.optJSONObject("data");
				this.action = data.optInt("action");
				this.msgId = data.optString("msgId");
				// The nested data object is kept whole as its string form, while the next line
				// walks into it for the order list.
				this.cpString = data.optString("data");
				// Only the first order is read; an empty or missing orderList throws and is caught
				// below.
				JSONObject order = data.optJSONObject("data").optJSONArray("orderList").getJSONObject(0);
				this.ticketStatus = order.optInt("statusCN");
				this.startTimeStamp = order.optLong("startTimeStamp");
				this.startDateTime = order.optString("startDateTime");
			} catch (Exception e) {
				AppLog.errorWithThrowable(TAG, "parseCardInfo error", e);
			}
		} else {
			AppLog.debugLegacy(TAG, "jovi hybrid object is null, return!");
		}
	}

	@Override
	public void updateCardInfo(JSONObject json) {
		super.updateCardInfo(json);
		parseCardInfo(json);
	}

	/**
	 * Returns the card's rendering settings as a JSON string, or null when cardData is null. It
	 * also stores the two refresh durations and the version code as a side effect, and those
	 * assignments must come before the fields are copied into the JSON.
	 */
	private String getHybridPath(JSONObject cardData) {
		if (cardData == null) {
			AppLog.debugLegacy(TAG, "cardData is null!");
			return null;
		}
		JSONObject hybridInfo = new JSONObject();
		try {
			this.refreshDuraInMobile = cardData.optInt("refreshDuration");
			this.refreshDuraInWlan = cardData.optInt("refreshDurationWifi");
			this.versionCode = cardData.optInt("versionCode");
			hybridInfo.put("rpkName", cardData.optString("rpkName"));
			hybridInfo.put("rpkCardPath", cardData.optString("rpkCardPath"));
			hybridInfo.put("minEngineVersion", cardData.optInt("minEngineVersion"));
			hybridInfo.put("cardUrl", cardData.optString("cardUrl"));
			hybridInfo.put("versionCode", cardData.optInt("versionCode"));
			hybridInfo.put("enableFold", cardData.optInt("enableFold"));
			hybridInfo.put("iconUrl", cardData.optString("iconUrl"));
			hybridInfo.put("minHeight", cardData.optString("minHeight"));
			// The refresh durations go into the JSON under the field names, not under the source
			// keys.
			hybridInfo.put("refreshDuraInMobile", this.refreshDuraInMobile);
			hybridInfo.put("refreshDuraInWlan", this.refreshDuraInWlan);
		} catch (JSONException e) {
			AppLog.errorWithThrowable(TAG, "getHybridPath error", e);
		}
		return hybridInfo.toString();
	}
}
