// Stand-in for Google Maps' initializer: there is no map renderer to prepare.
package com.google.android.gms.maps;

import android.content.Context;

public final class MapsInitializer {
    public static int initialize(Context context) {
        return 0;
    }
}
