// Stand-in for AdMob's MobileAds (not the real library): nothing to initialize.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static void initialize(Context context) {
    }
}
