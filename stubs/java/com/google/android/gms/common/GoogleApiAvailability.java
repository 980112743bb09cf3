// Stand-in for Play services' availability check: answers from whether the Play services package is installed.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageManager;

public class GoogleApiAvailability {
  private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

  public static GoogleApiAvailability getInstance() {
    return INSTANCE;
  }

  /**
   * Checks only that the package exists; Play services would report an outdated or disabled
   * install instead of SUCCESS.
   */
  public int isGooglePlayServicesAvailable(Context context) {
    try {
      context.getPackageManager().getPackageInfo("com.google.android.gms", 0);
      return ConnectionResult.SUCCESS;
    } catch (PackageManager.NameNotFoundException e) {
      return ConnectionResult.SERVICE_MISSING;
    }
  }

  /** A missing Play services package is one the user can install. */
  public boolean isUserResolvableError(int errorCode) {
    return errorCode == ConnectionResult.SERVICE_MISSING;
  }

  public Dialog getErrorDialog(Activity activity, int errorCode, int requestCode) {
    if (!isUserResolvableError(errorCode)) return null;
    return new AlertDialog.Builder(activity)
        .setMessage("Google Play services is not installed on this device.")
        .setPositiveButton(android.R.string.ok, null)
        .create();
  }
}
