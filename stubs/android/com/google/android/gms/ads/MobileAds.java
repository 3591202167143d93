// Stand-in for the Google Mobile Ads SDK's MobileAds: there is no ad network to start here.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
