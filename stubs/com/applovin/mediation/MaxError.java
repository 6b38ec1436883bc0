// Stand-in for the AppLovin MAX SDK's error (an ad service that can't be had here).
package com.applovin.mediation;

/**
 * Empty here, unlike the SDK's MaxError, which has getCode and getMessage.
 */
public interface MaxError {
}
