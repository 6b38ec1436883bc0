package com.zalderix.game_for_couples;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

/**
 * Passed to initializeSdk by MainActivity. The configuration it receives is ignored.
 */
public final class SdkInitListener implements AppLovinSdk.SdkInitializationListener
{
    @Override
    public final void onSdkInitialized(final AppLovinSdkConfiguration configuration)
    {
        // nothing to do once the SDK has initialized
    }
}
