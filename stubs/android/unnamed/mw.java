// Stand-in for Fabric's start (Fabric.with under its shrunk name): there is no crash reporting here, so it does nothing.
package unnamed;

import android.content.Context;

public final class mw {
    public static void a(Context context, Object... kits) {
    }
}
