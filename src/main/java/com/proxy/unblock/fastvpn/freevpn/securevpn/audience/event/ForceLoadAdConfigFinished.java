/*
 * Empty marker event with no fields, so its type alone carries the signal.
 */
package com.proxy.unblock.fastvpn.freevpn.securevpn.audience.event;

import androidx.annotation.Keep;

@Keep
public class ForceLoadAdConfigFinished {
	public ForceLoadAdConfigFinished() {
	}
}
