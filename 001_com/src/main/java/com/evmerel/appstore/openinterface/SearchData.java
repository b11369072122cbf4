/*
 * Carries a search request (an origin id, a module id, a keyword and an int named mNeedKeepStore)
 * as public fields that travel through an Android Parcel. writeToParcel writes int, string,
 * string, int, and both the Parcel constructor, used by CREATOR, and readFromParcel read them back
 * in that order.
 */
package com.evmerel.appstore.openinterface;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchData implements Parcelable {
	public int mOriginId;
	public String mModuleId;
	public String mKeyWord;
	public int mNeedKeepStore;
	
	public SearchData() {
		
	}
	
	public SearchData(Parcel in) {
		mOriginId = in.readInt();
		mModuleId = in.readString();
		mKeyWord = in.readString();
		mNeedKeepStore = in.readInt();
	}

	public static final Creator<SearchData> CREATOR = new Creator<SearchData>() {
		@Override
		public SearchData createFromParcel(Parcel source) {
			return new SearchData(source);
		}

		@Override
		public SearchData[] newArray(int size) {
			return new SearchData[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(mOriginId);
		dest.writeString(mModuleId);
		dest.writeString(mKeyWord);
		dest.writeInt(mNeedKeepStore);
	}

	/**
	 * Overwrites this instance's fields from the parcel; the four reads must stay in
	 * writeToParcel's order or values land in the wrong fields.
	 */
	public void readFromParcel(Parcel in) {
		mOriginId = in.readInt();
		mModuleId = in.readString();
		mKeyWord = in.readString();
		mNeedKeepStore = in.readInt();
	}

	@Override
	public String toString() {
		StringBuffer strBuf = new StringBuffer();
		strBuf.append(" mOriginId ").append(this.mOriginId)
				.append(" mModuleId ").append(this.mModuleId)
				.append(" mKeyWord ").append(this.mKeyWord).append("mNeedKeepStore ").append(this.mNeedKeepStore);
		return strBuf.toString();
	}
}
