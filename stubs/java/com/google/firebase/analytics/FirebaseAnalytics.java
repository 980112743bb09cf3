// Stand-in for Firebase Analytics: keeps the user id and every logged event in memory, sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {
  private static final FirebaseAnalytics INSTANCE = new FirebaseAnalytics();

  /**
   * Not in Firebase's class: public records of every logged event.
   */
  public final List<String> eventNames = new ArrayList<>();
  public final List<Bundle> eventParams = new ArrayList<>();
  public String userId;

  public static FirebaseAnalytics getInstance(Context context) {
    return INSTANCE;
  }

  public void logEvent(String name, Bundle params) {
    eventNames.add(name);
    eventParams.add(params);
  }

  public void setUserId(String id) {
    userId = id;
  }
}
