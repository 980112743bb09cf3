// Stand-in for Google Mobile Ads' entry point: initializes at once and keeps the request configuration.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public final class MobileAds {
    private static RequestConfiguration configuration = new RequestConfiguration.Builder().build();

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        // This stub calls back at once, inside this call; the SDK calls back later, after it
        // finishes initializing.
        listener.onInitializationComplete(new com.google.android.gms.ads.initialization.InitializationStatus());
    }

    public static RequestConfiguration getRequestConfiguration() {
        return configuration;
    }

    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
        configuration = requestConfiguration;
    }
}
