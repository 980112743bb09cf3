// Stand-in for the AppsFlyer attribution SDK: it tracks nothing and has no device id.
package com.appsflyer;

import android.content.Context;
import java.util.Map;

public class AppsFlyerLib {
    private static final AppsFlyerLib instance = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return instance;
    }

    public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
        return this;
    }

    public void start(Context context) {
    }

    public void setCustomerUserId(String id) {
    }

    public void logEvent(Context context, String eventName, Map<String, ?> values) {
    }

    public void updateServerUninstallToken(Context context, String token) {
    }

    public String getAppsFlyerUID(Context context) {
        return null;
    }
}
