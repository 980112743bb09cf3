// Stand-in for the Amplitude client: keeps the key, user, device id, user properties and events in memory, sends nothing.
package com.amplitude.api;

import android.app.Application;
import android.content.Context;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import org.json.JSONObject;

/**
 * In this stub, events and identify calls are only kept in these lists and this map; the Amplitude
 * SDK uploads them to its servers.
 */
public class AmplitudeClient {
  public final List<String> eventNames = new ArrayList<>();
  public final List<JSONObject> eventProperties = new ArrayList<>();
  public final Map<String, Object> userProperties = new HashMap<>();
  public String apiKey;
  public String userId;
  public String deviceId = UUID.randomUUID().toString();
  public boolean foregroundTracking;

  public AmplitudeClient initialize(Context context, String apiKey) {
    this.apiKey = apiKey;
    return this;
  }

  public AmplitudeClient enableForegroundTracking(Application app) {
    foregroundTracking = true;
    return this;
  }

  public AmplitudeClient setUserId(String userId) {
    this.userId = userId;
    return this;
  }

  public void regenerateDeviceId() {
    deviceId = UUID.randomUUID().toString();
  }

  public void logEvent(String eventType) {
    logEvent(eventType, null);
  }

  public void logEvent(String eventType, JSONObject properties) {
    eventNames.add(eventType);
    eventProperties.add(properties);
  }

  public void identify(Identify identify) {
    userProperties.putAll(identify.properties);
  }
}
