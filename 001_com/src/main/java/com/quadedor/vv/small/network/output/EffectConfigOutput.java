/*
 * Carries two SDK package descriptions from an effect configuration response, each with names,
 * version, download location, checksum, size and icon.
 */
package com.quadedor.vv.small.network.output;

import androidx.annotation.Keep;

@Keep
public class EffectConfigOutput {

	public SdkPackage sdkPackage;
	public SdkPackage sdkCompletePackage;

	@Keep
	public static class SdkPackage {

		public String fileName;
		public String packageName;
		public String version;
		public int versionCode;
		public long appId;
		public String downloadUrl;
		public String md5;
		public long size;
		public String iconUrl;
	}

}
