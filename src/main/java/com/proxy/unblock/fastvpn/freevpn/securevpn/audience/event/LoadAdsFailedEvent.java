/*
 * Event carrying the place id of a failed ad load; ExitNativeAdView hides itself when the id
 * matches its own place.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.audience.event;

import androidx.annotation.Keep;

@Keep
public class LoadAdsFailedEvent {
	public String adPlaceId;

	public LoadAdsFailedEvent(String adPlaceId) {
		this.adPlaceId = adPlaceId;
	}

	public String getAdPlaceId() {
		return adPlaceId;
	}

	public void setAdPlaceId(String adPlaceId) {
		this.adPlaceId = adPlaceId;
	}
}
