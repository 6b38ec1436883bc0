// Stand-in for the AppLovin MAX SDK's configuration (an ad service that can't be had here).
package com.applovin.sdk;

/**
 * Empty here, unlike the SDK's configuration, which has getters such as getCountryCode.
 */
public final class AppLovinSdkConfiguration {
}
