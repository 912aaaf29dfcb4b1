/*
 * Stand-in for the AppLovin MAX SDK, which is not rebuilt here: the configuration given when it starts.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
