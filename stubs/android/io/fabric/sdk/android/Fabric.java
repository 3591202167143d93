// Stand-in for Fabric's start: there is no crash reporting here, so it does nothing.
package io.fabric.sdk.android;

import android.content.Context;

public final class Fabric {
    public static void with(Context context, Object... kits) {
    }
}
