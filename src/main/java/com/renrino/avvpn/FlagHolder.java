package com.renrino.avvpn;

public final class FlagHolder {
    public static final boolean flagA;
    public static final boolean flagB;

    static {
        // Set in a static block, so these are not compile-time constants; callers read them at
        // runtime.
        flagA = false;
        flagB = false;
    }

    // The names the callers read: flagA and flagB each switch one part off.
    public static final boolean isSubLabelDisabled = flagA, isOfferDisabled = flagB,
            playServicesCheckDisabled = flagA, playServicesDialogDisabled = flagB, tvUserValueEnabled = !flagA;
}
