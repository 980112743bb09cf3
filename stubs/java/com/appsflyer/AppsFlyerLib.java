// Stand-in for the AppsFlyer SDK: keeps the dev key, customer id, uninstall token and events in memory, sends nothing.
package com.appsflyer;

import android.content.Context;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Keeps the dev key, ids and logged events in these fields and sends nothing; the AppsFlyer SDK
 * reports them to its servers.
 */
public class AppsFlyerLib {
  private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

  public final List<String> eventNames = new ArrayList<>();
  public final List<Map<String, ?>> eventValues = new ArrayList<>();
  public String devKey;
  public String customerUserId;
  public String uninstallToken;
  public boolean started;
  private String uid;

  public static AppsFlyerLib getInstance() {
    return INSTANCE;
  }

  public AppsFlyerLib init(String devKey, Object conversionListener, Context context) {
    this.devKey = devKey;
    return this;
  }

  public void start(Context context) {
    started = true;
  }

  public void setCustomerUserId(String id) {
    customerUserId = id;
  }

  public void logEvent(Context context, String eventName, Map<String, ?> eventValues) {
    eventNames.add(eventName);
    this.eventValues.add(eventValues);
  }

  /** The install id is made on the first start, so there is none before it. */
  public String getAppsFlyerUID(Context context) {
    if (started && uid == null) uid = UUID.randomUUID().toString();
    return uid;
  }

  public void updateServerUninstallToken(Context context, String token) {
    uninstallToken = token;
  }
}
