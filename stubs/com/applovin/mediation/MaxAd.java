// Stand-in for the AppLovin MAX SDK's ad (an ad service that can't be had here): a blank ad that
// knows its ad unit.
package com.applovin.mediation;

/**
 * Only getAdUnitId here, unlike the SDK's MaxAd, which has more getters such as getNetworkName.
 */
public interface MaxAd {
    String getAdUnitId();
}
