/*
 * Event carrying the place id of a successful ad load; ExitNativeAdView then fetches the cached ad
 * for that place and shows it.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.audience.event;

import androidx.annotation.Keep;

@Keep
public class LoadAdsSuccessEvent {
	public String adPlaceId;

	public LoadAdsSuccessEvent(String adPlaceId) {
		this.adPlaceId = adPlaceId;
	}

	public String getAdPlaceId() {
		return adPlaceId;
	}

	public void setAdPlaceId(String adPlaceId) {
		this.adPlaceId = adPlaceId;
	}
}
