// Stand-in for Firebase Crashlytics: keeps the user id, keys, log lines and recorded exceptions in memory, sends nothing.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FirebaseCrashlytics {
  private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

  /**
   * Unbounded here; Crashlytics keeps at most 64 custom keys and caps the log size.
   */
  public final List<String> logs = new ArrayList<>();
  public final List<Throwable> exceptions = new ArrayList<>();
  public final Map<String, String> customKeys = new HashMap<>();
  public String userId;

  public static FirebaseCrashlytics getInstance() {
    return INSTANCE;
  }

  public void setUserId(String id) {
    userId = id;
  }

  public void log(String message) {
    logs.add(message);
  }

  public void recordException(Throwable throwable) {
    exceptions.add(throwable);
  }

  public void setCustomKey(String key, String value) {
    customKeys.put(key, value);
  }
}
